/*
 * Checks the saved-videos path from start to finish. The home screen's My Video button opens
 * SavedVideoActivity, whose grid lists files from the "Magic Video Editor" folder on external
 * storage. A tile tap then starts ActivityLoveTikShortPlayer with a one-item list. Test files are
 * written with a chosen modified time and registered with Robolectric's
 * ShadowMediaMetadataRetriever, so a width lookup for them finds a value. The second test asserts
 * the folder is absent at its start, so the folder exists only when a test creates it.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortPlayer;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.Activity_MyAdvertisement;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.SavedVideoActivity;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {

    /**
     * This is the folder the home screen puts its watermark into; both tests depend on this exact
     * name.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Magic Video Editor");
    }

    /**
     * Writes a one-byte file. Its content is never decoded because the metadata retriever is
     * shadowed. Only the name, location and lastModified matter.
     */
    private static File video(String name, long modified) throws Exception {
        File file = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        // The modified time sets the grid order. Tile 1 is expected to be older.mp4, so the grid
        // lists newest first.
        file.setLastModified(modified);
        // Without this entry the shadow retriever holds no metadata for the path. "540" is simply
        // a width for the screen to read.
        ShadowMediaMetadataRetriever.addMetadata(file.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "540");
        return file;
    }

    private static SavedVideoActivity openSaved(Intent intent) {
        SavedVideoActivity saved = Robolectric.buildActivity(SavedVideoActivity.class, intent).setup().get();
        // setup() alone can leave posted work waiting on the main looper. Idling lets the grid
        // finish loading before its adapter count is read.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    // My Video on the home screen opens the saved grid of the folder's .mp4 files; a tile plays its file.
    @Test
    public void myVideoShowsSavedVideosAndTapPlaysOne() throws Exception {
        // Building the home screen creates the folder and its appwatermark.png. video() does not
        // create directories, so the files can only be written into the folder after this step.
        Activity_MyAdvertisement home = Robolectric.buildActivity(Activity_MyAdvertisement.class).setup().get();
        assertTrue(new File(folder(), "appwatermark.png").isFile());
        File older = video("older.mp4", 1_000_000L);
        File newer = video("newer.mp4", 2_000_000L);

        home.findViewById(R.id.myvideo).performClick();
        // performClick only records the intent in Robolectric and does not start the activity, so
        // the saved screen is built by hand below.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SavedVideoActivity.class.getName(), started.getComponent().getClassName());

        SavedVideoActivity saved = openSaved(started);
        RecyclerView grid = saved.findViewById(R.id.rvSavedVideos);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Adapter position 1 is older.mp4: newer.mp4 (2 000 000 ms) sorts ahead of older.mp4 (1
        // 000 000 ms).
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_theme_image).performClick();

        Intent play = shadowOf(saved).getNextStartedActivity();
        assertEquals(ActivityLoveTikShortPlayer.class.getName(), play.getComponent().getClassName());
        ArrayList<Videoitem> items = (ArrayList<Videoitem>) play.getSerializableExtra("itemsList");
        // The player receives a one-item list holding only the tapped file, not the whole grid.
        assertEquals(1, items.size());
        assertEquals(older.getAbsolutePath(), items.get(0).getVideo());
        // Launching with the same intent shows the player accepts a local absolute path as its
        // video.
        ActivityLoveTikShortPlayer player = Robolectric.buildActivity(ActivityLoveTikShortPlayer.class, play).setup().get();
        assertEquals(older.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());
    }

    // A missing or empty folder gives an empty grid; the back arrow closes the screen.
    @Test
    public void noSavedVideosGivesEmptyGridAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavedVideoActivity.class);
        // Sets up the missing-folder case; this test never builds the home screen, so nothing has
        // created the folder.
        assertFalse(folder().exists());
        SavedVideoActivity saved = openSaved(intent);
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.rvSavedVideos)).getAdapter().getItemCount());

        // Second case: the folder exists but holds no files, which must also give zero items
        // rather than an error.
        assertTrue(folder().mkdirs());
        saved = openSaved(intent);
        assertEquals(0, ((RecyclerView) saved.findViewById(R.id.rvSavedVideos)).getAdapter().getItemCount());
        // isFinishing becomes true once finish() has been called, which is what the back arrow
        // must do.
        saved.findViewById(R.id.rlBack).performClick();
        assertTrue(saved.isFinishing());
    }
}
