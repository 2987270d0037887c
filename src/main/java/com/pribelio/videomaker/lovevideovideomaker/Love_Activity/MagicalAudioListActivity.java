/*
 * Reads the public Music directory once in onCreate, keeps the files with one of five audio
 * extensions, sorts them by name and shows the names in a list whose positions index audioFiles. A
 * tap releases any earlier player, prepares and starts the file synchronously, then shows
 * AudioCutBottomFragment with the track's duration and the caller's fixGap. The sheet calls back
 * into changedAudioStartTime to move the preview and into audioSelected to return the result. The
 * player is paused in onPause and released in onDestroy or before the next file opens.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.pribelio.videomaker.lovevideovideomaker.ActivityFragment.AudioCutBottomFragment;
import com.pribelio.videomaker.lovevideovideomaker.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the audio files in the Music folder. Tapping one previews it and opens the sheet that
 * picks the start second; "use" returns "audioPath" and "audioStartTime" to the caller.
 */
public class MagicalAudioListActivity extends AppCompatActivity {
    /**
     * Same order as the adapter's names, so a row position indexes it directly.
     */
    private final ArrayList<File> audioFiles = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    /**
     * Set only after a file starts playing; null until then.
     */
    private String selectedPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magical_audio_list);

        findViewById(R.id.rlBack).setOnClickListener(v -> onBackPressed());

        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)
                .listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(mp3|m4a|aac|wav|ogg)"));
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            // Plain String order is case-sensitive, so "B.mp3" comes before "a.mp3".
            Arrays.sort(files, Comparator.comparing(File::getName));
            for (File f : files) {
                audioFiles.add(f);
                names.add(f.getName());
            }
        }

        ListView listView = findViewById(R.id.lvAudio);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.row_audio, R.id.tvAudioName, names));
        listView.setOnItemClickListener((parent, view, position, id) -> openAudio(audioFiles.get(position)));
    }

    private void openAudio(File file) {
        releasePlayer();
        int duration;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            // prepare() finishes before it returns, so getDuration is valid just after it.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Milliseconds, handed to the sheet unchanged.
            duration = mediaPlayer.getDuration();
        } catch (IOException | RuntimeException e) {
            Log.e("MagicalAudioList", "cannot play " + file, e);
            // A file that fails opens no sheet and leaves selectedPath at any earlier choice.
            releasePlayer();
            return;
        }
        selectedPath = file.getPath();

        Bundle args = new Bundle();
        args.putInt("duration", duration);
        // Taken from the Intent that opened this screen, 30 when not given.
        args.putInt("fixGap", getIntent().getIntExtra("fixGap", 30));
        AudioCutBottomFragment sheet = new AudioCutBottomFragment();
        sheet.setArguments(args);
        sheet.show(getSupportFragmentManager(), "AudioCutBottomFragment");
    }

    /** Called by the sheet when a drag ends: the preview plays from that second. */
    public void changedAudioStartTime(int seconds) {
        if (mediaPlayer != null) {
            // Seconds to milliseconds: 12 becomes 12000.
            mediaPlayer.seekTo(seconds * 1000);
            mediaPlayer.start();
        }
    }

    /** Called by the sheet's "use": hands the track and its start second back to the caller. */
    public void audioSelected(int seconds) {
        setResult(RESULT_OK, new Intent().putExtra("audioPath", selectedPath).putExtra("audioStartTime", seconds));
        finish();
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused but kept, so changedAudioStartTime can seek and start it again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Released before super, so no player stays open after the screen is destroyed.
        releasePlayer();
        super.onDestroy();
    }
}
