/*
 * Drives ActivityLoveTikShortPlayer under Robolectric by building it from an Intent that carries a
 * "position" and a serialized "itemsList", then reads back the VideoView path and the title and
 * user text views. The like test also crosses screens. A like saved in the "Like" preferences
 * under "MyFave" must appear as isLike on items that the Funny feed loads into the static
 * LoveFunnyVideo.arrayVideo. That list is therefore cleared before every test. This test needs the
 * local video server from TestSupport.startServer.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityExtraShortHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortPlayer;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFunnyVideo;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * This is the feed's own spelling of the liked URL. The first player is given it upper-cased,
     * so finding it marked in the feed shows the like lookup ignores letter case.
     */
    private static final String FUNNY = "http://127.0.0.1:8089/media/funny-8.mp4";

    @Before
    public void reset() {
        // arrayVideo is static and outlives any activity. Without clearing it, the idleUntil in
        // the like test could pass at once on items left by an earlier test.
        LoveFunnyVideo.arrayVideo.clear();
    }

    /**
     * Sets only the three fields the player shows or plays; every other field keeps Videoitem's
     * defaults.
     */
    private static Videoitem item(String title, String user, String video) {
        Videoitem v = new Videoitem();
        v.setTitle(title);
        v.setUser(user);
        v.setVideo(video);
        return v;
    }

    /**
     * setup() runs create, start and resume, so the returned activity has already read both extras
     * and started the chosen item.
     */
    private static ActivityLoveTikShortPlayer open(int position, ArrayList<Videoitem> list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLoveTikShortPlayer.class)
                .putExtra("position", position).putExtra("itemsList", list);
        return Robolectric.buildActivity(ActivityLoveTikShortPlayer.class, intent).setup().get();
    }

    private static String text(ActivityLoveTikShortPlayer p, int id) {
        return ((TextView) p.findViewById(id)).getText().toString();
    }

    /**
     * Returns the raw stored string, or "" when nothing has been saved. The like test checks it
     * with contains, and after unliking it expects "[]".
     */
    private static String faves() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", "");
    }

    // A feed tile's intent plays the chosen item; each end moves on; the last item stays.
    @Test
    public void playsChosenItemThenNextOnCompletion() {
        ArrayList<Videoitem> list = new ArrayList<>();
        // Three items let position 1 have a next item and, after one completion, reach the last
        // item, which tests the stopping edge.
        for (int i = 0; i < 3; i++) {
            list.add(item("Clip " + i, "user" + i, "http://127.0.0.1:8089/media/clip-" + i + ".mp4"));
        }
        ActivityLoveTikShortPlayer player = open(1, list);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals(list.get(1).getVideo(), shadowOf(video).getVideoPath());
        assertEquals("Clip 1", text(player, R.id.tvTitle));
        assertEquals("user1", text(player, R.id.tvUser));

        // The shadow returns the listener the player registered. Calling it with a null
        // MediaPlayer simulates the end of playback, so this passes only if the listener does not
        // use its argument.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(list.get(2).getVideo(), shadowOf(video).getVideoPath());
        assertEquals("Clip 2", text(player, R.id.tvTitle));
        assertEquals("user2", text(player, R.id.tvUser));

        // Completion on index 2, the last of three, leaves the path and title on item 2 rather
        // than wrapping to index 0.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(list.get(2).getVideo(), shadowOf(video).getVideoPath());
        assertEquals("Clip 2", text(player, R.id.tvTitle));
    }

    // A like (stored with other letter case) marks the item in the funny feed; unliking it from the feed's list removes it.
    @Test
    public void likeMarksItemInFeedAndUnlikeRemovesIt() throws Exception {
        // The feed screen opened below fetches its list over the network, so the server must be
        // listening before that activity is built.
        TestSupport.startServer();
        ArrayList<Videoitem> one = new ArrayList<>();
        one.add(item("Funny clip 8", "user16", FUNNY.toUpperCase()));
        ActivityLoveTikShortPlayer first = open(0, one);
        TextView like = first.findViewById(R.id.ivLike);
        assertFalse(like.isSelected());
        like.performClick();
        assertTrue(like.isSelected());
        assertEquals(first.getString(R.string.liked), like.getText().toString());
        // contains rather than equals, because the test pins only that the stored string includes
        // the URL, not the format around it.
        assertTrue(faves().contains(FUNNY.toUpperCase()));

        Intent feed = new Intent(RuntimeEnvironment.getApplication(), ActivityExtraShortHome.class).putExtra("where", "Funny");
        Robolectric.buildActivity(ActivityExtraShortHome.class, feed).setup();
        // The feed loads asynchronously. idleUntil pumps the main looper in 100 ms steps until
        // arrayVideo fills, and fails after 10 s.
        TestSupport.idleUntil(() -> !LoveFunnyVideo.arrayVideo.isEmpty());
        // Copied so the second player receives the feed's items as loaded, with their isLike flags
        // already set.
        ArrayList<Videoitem> list = new ArrayList<>(LoveFunnyVideo.arrayVideo);
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            // For each item, isLike must be true exactly when its URL equals FUNNY. The URL is the
            // failure message, so a wrong item is named. position keeps the last match.
            assertEquals(list.get(i).getVideo(), FUNNY.equals(list.get(i).getVideo()), list.get(i).isLike());
            if (FUNNY.equals(list.get(i).getVideo())) {
                position = i;
            }
        }
        assertTrue(position >= 0);

        // The chosen item arrives already liked, so the click below toggles it to unliked.
        ActivityLoveTikShortPlayer second = open(position, list);
        like = second.findViewById(R.id.ivLike);
        assertTrue(like.isSelected());
        like.performClick();
        assertFalse(like.isSelected());
        assertEquals(second.getString(R.string.like), like.getText().toString());
        // Removing the only like leaves an empty list stored as "[]", not a missing key (missing
        // would read as "").
        assertEquals("[]", faves());
    }
}
