/*
 * Reads the .mp4 files in the "Magic Video Editor" folder at the root of external storage once in
 * onCreate, sorts them newest first by modification time and hands their absolute paths to
 * VideoListAdapter in a two-column staggered grid. checkAndOpenVideoPlayerActivity turns a path
 * into a one-item Videoitem titled with the file name and opens ActivityLoveTikShortPlayer on it.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pribelio.videomaker.lovevideovideomaker.Custom.VideoThemeItemDecoration;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.VideoListAdapter;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.EffectClass;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Two-column grid of the .mp4 files in the "Magic Video Editor" folder, newest first. A tap plays
 * the file.
 */
public class SavedVideoActivity extends AppCompatActivity {
    public static boolean isCheckActivity;
    RecyclerView rvSavedVideos;
    VideoListAdapter savedVideoListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_video);

        rvSavedVideos = findViewById(R.id.rvSavedVideos);
        rvSavedVideos.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        savedVideoListAdapter = new VideoListAdapter(this, true);
        rvSavedVideos.addItemDecoration(new VideoThemeItemDecoration(this, 8));
        rvSavedVideos.setAdapter(savedVideoListAdapter);
        // Read only here, so files saved while this screen is open show only after it is opened
        // again.
        savedVideoListAdapter.replaceDownloadedVideoList(getSavedVideos());

        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // A missing folder lists nothing, so the grid stays empty.
    private ArrayList<String> getSavedVideos() {
        ArrayList<File> videos = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), "Magic Video Editor").listFiles();
        if (files != null) {
            for (File file : files) {
                // The extension test ignores case, so "clip.MP4" is listed; folders are skipped.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Arguments are swapped to sort descending: a file modified at 2000 ms comes
                // before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> paths = new ArrayList<>();
        for (File video : videos) {
            paths.add(video.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Called by VideoListAdapter with a null effect and the tapped file's path.
     */
    public void checkAndOpenVideoPlayerActivity(EffectClass effect, String path) {
        Videoitem item = new Videoitem();
        item.setVideo(path);
        // Only the video and title are set; user stays null, which the player's text view shows as
        // empty, and like starts false.
        item.setTitle(new File(path).getName());
        ActivityLoveTikShortPlayer.open(this, item);
    }
}
