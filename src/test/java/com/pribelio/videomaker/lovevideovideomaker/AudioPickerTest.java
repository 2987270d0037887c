/*
 * Robolectric tests drive the audio picker from list tap to returned result. openSheet puts a
 * track in the Music folder, gives it a duration through ShadowMediaPlayer and captures the player
 * it creates. It then starts the list activity with a fixGap of 10 and taps the only row so the
 * cut sheet opens. The tests read the sheet's time labels and drag the range bar with synthetic
 * touches placed by x(). They then check the player's position, the fixed gap, and what the
 * activity returns on trim or on cancel. openSheet sets the activity, trackPath and player fields,
 * so every test calls it first.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.pribelio.videomaker.lovevideovideomaker.ActivityFragment.AudioCutBottomFragment;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.MagicalAudioListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AudioPickerTest {
    private MagicalAudioListActivity activity;
    private String trackPath;
    /**
     * Set by the create listener registered in openSheet; it holds whichever player the picker
     * builds.
     */
    private android.media.MediaPlayer player;

    /** Puts a track of the given length (and a non-audio file) in Music, starts the picker with fixGap 10, taps row 0. */
    private AudioCutBottomFragment openSheet(int durationMs) throws Exception {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        File track = new File(music, "song.mp3");
        Files.write(track.toPath(), new byte[]{1});
        // The second file is not audio, and the row count of 1 asserted below shows the list
        // leaves it out.
        Files.write(new File(music, "notes.txt").toPath(), new byte[]{1});
        trackPath = track.getPath();
        // The picker takes the track's duration from this registered info, not from the one-byte
        // file; for example 95500 ms is later shown as 01:35.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(trackPath), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MagicalAudioListActivity.class)
                .putExtra("fixGap", 10);
        activity = Robolectric.buildActivity(MagicalAudioListActivity.class, start).setup().get();
        ListView list = activity.findViewById(R.id.lvAudio);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("song.mp3", list.getAdapter().getItem(0));
        // A fresh row view is passed because performItemClick only needs a view for the listener
        // call, not one that is on screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Running the main looper lets the sheet's fragment transaction complete, so the lookup by
        // tag below finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return (AudioCutBottomFragment) activity.getSupportFragmentManager().findFragmentByTag("AudioCutBottomFragment");
    }

    private static void touch(View bar, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // The event is placed at y 25, the vertical middle of the 50 px layout the tests give the
        // bar, with equal down and event times.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 25, 0);
        bar.dispatchTouchEvent(e);
        e.recycle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** x of a value on a 1000 px bar over [0, max] (thumb radius 10 px at mdpi). */
    private static float x(CrystalRangeSeekbar bar, int value, int max) {
        // This is linear interpolation between the two thumb centres. With zero padding, value 30
        // of max 95 gives 10 + 30 * 980 / 95 ≈ 319.5 px.
        return bar.getPaddingLeft() + 10 + value * (1000f - bar.getPaddingLeft() - bar.getPaddingRight() - 20) / max;
    }

    @Test
    public void pickStartOfTrackAndUseIt() throws Exception {
        AudioCutBottomFragment sheet = openSheet(95500);
        assertTrue(sheet.isAdded());
        // Playback is already running as soon as the sheet opens.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        View root = sheet.getView();
        assertEquals("01:35", text(root, R.id.tv_audio_end));
        // The cut starts at 0, so its end is 0 + fixGap 10 seconds, shown as 00:10.
        assertEquals("00:10", text(root, R.id.tv_cut_end));

        CrystalRangeSeekbar bar = root.findViewById(R.id.rangeSeekbar);
        // The bar gets the 1000 px width that x() assumes, so touch positions map to the intended
        // values.
        bar.layout(0, 0, 1000, 50);
        // The touch lands 2 px right of the minimum thumb's centre, within its 10 px radius, so
        // the drag takes the minimum thumb.
        touch(bar, MotionEvent.ACTION_DOWN, x(bar, 0, 95) + 2);
        touch(bar, MotionEvent.ACTION_MOVE, x(bar, 30, 95));
        touch(bar, MotionEvent.ACTION_UP, x(bar, 30, 95));
        assertEquals("00:30", text(root, R.id.tv_cut_start));
        // Moving the start to 30 carries the end along to 30 + 10 = 40, keeping the fixed gap.
        assertEquals("00:40", text(root, R.id.tv_cut_end));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the drag ends and the looper runs, the player has been moved to the new start, 30
        // s.
        assertEquals(30, player.getCurrentPosition() / 1000);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());

        root.findViewById(R.id.bt_trim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(trackPath, result.getStringExtra("audioPath"));
        // The start time comes back in whole seconds, not milliseconds.
        assertEquals(30, result.getIntExtra("audioStartTime", -1));
    }

    @Test
    public void timeFormatOverAnHourAndFixedGapWhileDragging() throws Exception {
        AudioCutBottomFragment sheet = openSheet(7_200_000);
        View root = sheet.getView();
        // 7,200,000 ms is 7200 s, which is shown as 02:00:00; 3725 s splits into 1 h, 2 min and 5
        // s.
        assertEquals("02:00:00", text(root, R.id.tv_audio_end));
        assertEquals("01:02:05", sheet.makeTimeFormatFromSeconds(3725));

        CrystalRangeSeekbar bar = root.findViewById(R.id.rangeSeekbar);
        bar.layout(0, 0, 1000, 50);
        // At the start the maximum thumb sits at 10 (0 + gap), so touching there grabs it.
        touch(bar, MotionEvent.ACTION_DOWN, x(bar, 10, 7200));
        touch(bar, MotionEvent.ACTION_MOVE, x(bar, 3600, 7200));
        // While the maximum is dragged toward 3600, the minimum follows so the gap stays exactly
        // 10.
        assertEquals(10, bar.getSelectedMaxValue().intValue() - bar.getSelectedMinValue().intValue());
        // x 1000 is past the bar's right end, so the maximum clamps to 7200 and the minimum
        // follows to 7190.
        touch(bar, MotionEvent.ACTION_MOVE, 1000);
        assertEquals(7200, bar.getSelectedMaxValue().intValue());
        assertEquals(7190, bar.getSelectedMinValue().intValue());
        touch(bar, MotionEvent.ACTION_UP, 1000);
        assertEquals("01:59:50", text(root, R.id.tv_cut_start));
        assertEquals("02:00:00", text(root, R.id.tv_cut_end));
    }

    @Test
    public void cancelClosesSheetAndReturnsNothing() throws Exception {
        AudioCutBottomFragment sheet = openSheet(95500);
        // Closing the sheet removes it but keeps the list activity open, and no result or intent
        // is set.
        sheet.getView().findViewById(R.id.bt_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("AudioCutBottomFragment"));
        assertFalse(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
