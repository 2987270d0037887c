/*
 * Robolectric tests for the six video feed fragments shown on the two short-video home screens,
 * with data from the TestSupport server. open builds ActivityLoveTikShortHome when where is null,
 * and otherwise ActivityExtraShortHome with a "where" extra; feed takes the fragment in flHomeq.
 * Subclasses override each feed's URL method: DeadFeed always asks for a missing path and counts
 * its calls. The Flaky feeds send exactly one request, the first made once their grid has an
 * adapter, to a missing path, and record themselves in the static FAILED set. setUp clears the
 * static arrayVideo lists that the tests measure, and field reads private paging state up the
 * class chain.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityExtraShortHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortPlayer;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFrgShort;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFrgSocial;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFunnyVideo;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveHotVideo;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveTikShortFrgPopular;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveTikShortFrgRecent;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * The server address comes from the app's resources and is read once when the class loads.
     */
    private static final String SERVER = RuntimeEnvironment.getApplication().getString(R.string.server_address);

    /** A hot feed whose endpoint is gone (404); counts its requests. */
    public static class DeadFeed extends LoveHotVideo {
        int requests;

        @Override
        public String FunnyVideo() {
            // Each call of the URL method is counted as one request, and every one goes to a path
            // the server answers with 404.
            requests++;
            return SERVER + "gone";
        }
    }

    /**
     * Fragment equality is identity, so each feed instance gets at most one failure; every test
     * builds new instances.
     */
    private static final Set<Fragment> FAILED = new HashSet<>();

    /** The feed's first request once its grid has an adapter (its first load-more) goes to a missing endpoint. */
    private static String failOnce(Fragment feed, String url) {
        View view = feed.getView();
        // A feed whose view or adapter is not ready yet gets its real URL. The first call after
        // the adapter is set is diverted, because add returns true only once; later calls get the
        // real URL again.
        boolean loaded = view != null && ((RecyclerView) view.findViewById(R.id.rvVideo)).getAdapter() != null;
        return loaded && FAILED.add(feed) ? SERVER + "gone/" : url;
    }

    public static class FlakyFunny extends LoveFunnyVideo {
        @Override
        public String FunnyVideo() {
            return failOnce(this, super.FunnyVideo());
        }
    }

    public static class FlakyShort extends LoveFrgShort {
        @Override
        public String TiktokPopular() {
            return failOnce(this, super.TiktokPopular());
        }
    }

    public static class FlakySocial extends LoveFrgSocial {
        @Override
        public String Tiktik() {
            return failOnce(this, super.Tiktik());
        }
    }

    public static class FlakyPopular extends LoveTikShortFrgPopular {
        @Override
        public String TiktokPopular() {
            return failOnce(this, super.TiktokPopular());
        }
    }

    public static class FlakyRecent extends LoveTikShortFrgRecent {
        @Override
        public String RecentTiktok() {
            return failOnce(this, super.RecentTiktok());
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Some feeds keep their items in these static lists, which would otherwise carry items
        // over from an earlier test.
        LoveFunnyVideo.arrayVideo.clear();
        LoveFrgShort.arrayVideo.clear();
        LoveFrgSocial.arrayVideo.clear();
        LoveTikShortFrgPopular.arrayVideo.clear();
    }

    private static ActivityController<? extends FragmentActivity> open(String where) {
        if (where == null) {
            return Robolectric.buildActivity(ActivityLoveTikShortHome.class).setup();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityExtraShortHome.class).putExtra("where", where);
        return Robolectric.buildActivity(ActivityExtraShortHome.class, intent).setup();
    }

    private static Fragment feed(String where) {
        return open(where).get().getSupportFragmentManager().findFragmentById(R.id.flHomeq);
    }

    private static RecyclerView grid(Fragment feed) throws InterruptedException {
        RecyclerView grid = feed.getView().findViewById(R.id.rvVideo);
        // The wait lasts until the feed has set an adapter on its grid.
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    private static Object field(Fragment feed, String name) {
        // The search starts at the fragment's own class and moves up through each superclass, so
        // fields of a base feed are found from subclasses such as DeadFeed.
        for (Class<?> c = feed.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(feed);
            } catch (NoSuchFieldException notHere) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Each of the six feeds (POST items / GET array) shows its endpoint's clips; a tile opens the player. */
    @Test
    public void eachFeedShowsItsClipsAndATileOpensThePlayer() throws Exception {
        // The categories are listed in the order the feeds are found. The empty where and the null
        // home screen together show three feeds, all from the short category, which makes six.
        String[] categories = {"hot", "funny", "social", "short", "short", "short"};
        int i = 0;
        for (String where : new String[]{"Hot", "Funny", "Tiktik", "", null}) {
            ActivityController<? extends FragmentActivity> screen = open(where);
            for (Fragment feed : screen.get().getSupportFragmentManager().getFragments()) {
                // Fragments without a view are held by the manager but not shown, so they are
                // skipped and not counted.
                if (feed.getView() == null) {
                    continue;
                }
                RecyclerView grid = grid(feed);
                // Eight items and at least two children are required so that the tile at index 1
                // exists.
                TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 8 && grid.getChildCount() > 1);
                grid.getChildAt(1).findViewById(R.id.cvMain).performClick();
                // This idle gives a delayed player start time to run before the started intent is
                // read.
                TestSupport.idleFor(2100);
                Intent player = shadowOf(screen.get()).getNextStartedActivity();
                assertEquals(ActivityLoveTikShortPlayer.class.getName(), player.getComponent().getClassName());
                // The player gets the whole list plus the tapped tile's index, 1.
                assertEquals(1, player.getIntExtra("position", -1));
                @SuppressWarnings("unchecked")
                List<Videoitem> items = (List<Videoitem>) player.getSerializableExtra("itemsList");
                assertEquals(8, items.size());
                for (Videoitem item : items) {
                    assertTrue(item.getVideo(), item.getVideo().startsWith(SERVER + "media/" + categories[i] + "-"));
                    assertTrue(item.getImage().endsWith(".jpg") && item.getTitle() != null && item.getUser() != null);
                }
                i++;
            }
            // Each screen is torn down before the next one is opened.
            screen.pause().stop().destroy();
        }
        assertEquals(6, i);
    }

    /** Items (first page and the next) whose video is a stored favourite, case ignored, are liked; others not. */
    @Test
    public void favouritesMarkItemsLiked() throws Exception {
        Videoitem fave = new Videoitem();
        // The stored favourite is upper-cased, so only a case-insensitive comparison can match it.
        fave.setVideo((SERVER + "media/funny-8.mp4").toUpperCase());
        // Favourites are a Gson JSON list of Videoitem stored under "MyFave" in the "Like"
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("Like", 0).edit()
                .putString("MyFave", new Gson().toJson(Collections.singletonList(fave))).commit();
        grid(feed("Funny"));
        TestSupport.idleUntil(() -> LoveFunnyVideo.arrayVideo.size() == 8);
        for (Videoitem item : LoveFunnyVideo.arrayVideo) {
            // Only the item ending in /funny-8.mp4 may be liked, and that holds for items from
            // both pages.
            assertEquals(item.getVideo(), item.getVideo().endsWith("/funny-8.mp4"), item.isLike());
        }
    }

    /** Scrolling loads page 1 (6 -> 8 items), then page 2 is empty and paging ends. */
    @Test
    public void scrollingPagesUntilAnEmptyPage() throws Exception {
        Fragment feed = feed("Funny");
        RecyclerView grid = grid(feed);
        // Each poll scrolls 40 px, which drives load-more until page 1 has taken the list from 6
        // to 8 items.
        TestSupport.idleUntil(() -> {
            grid.scrollBy(0, 40);
            return LoveFunnyVideo.arrayVideo.size() == 8;
        });
        TestSupport.idleUntil(() -> {
            grid.scrollBy(0, 40);
            // Scrolling goes on until the empty page 2 clears isPageNext.
            return !(Boolean) field(feed, "isPageNext");
        });
        // One more scroll after paging ends, with time allowed for a response, must leave 8 items
        // and the page at 2.
        grid.scrollBy(0, 40);
        Thread.sleep(500);
        TestSupport.idleFor(1000);
        assertEquals(8, LoveFunnyVideo.arrayVideo.size());
        assertEquals(2, field(feed, "page"));
    }

    /** A failing endpoint is retried on the next page until five requests in a row have failed. */
    @Test
    public void failedRequestsStopAfterFive() throws Exception {
        Fragment hot = feed("Hot");
        // The hot screen's first load, seen through LoveFunnyVideo's list, is awaited before its
        // feed is replaced.
        TestSupport.idleUntil(() -> LoveFunnyVideo.arrayVideo.size() == 8);
        DeadFeed dead = new DeadFeed();
        // commitNow swaps in DeadFeed at once, so its requests start straight away.
        hot.getParentFragmentManager().beginTransaction().replace(R.id.flHomeq, dead).commitNow();
        // The sleep and idle after the fifth request show that no sixth one follows; failcounts
        // ends at 5 and page at 4.
        TestSupport.idleUntil(() -> dead.requests == 5);
        Thread.sleep(500);
        TestSupport.idleFor(1000);
        assertEquals(5, dead.requests);
        assertEquals(5, field(dead, "failcounts"));
        assertEquals(4, field(dead, "page"));
    }

    /** A failed load-more is retried on the next page as a load-more: the first page's rows stay. */
    @Test
    public void failedLoadMoreKeepsTheRowsShown() throws Exception {
        // Settling the Tiktik screen is only a way to get a fragment manager whose flHomeq can
        // host each flaky feed.
        FragmentManager screen = settled(feed("Tiktik"));
        for (Fragment feed : new Fragment[]{new FlakyFunny(), new FlakyShort(), new FlakySocial(), new FlakyPopular(), new FlakyRecent()}) {
            screen.beginTransaction().replace(R.id.flHomeq, feed).commitNow();
            TestSupport.idleUntil(() -> FAILED.contains(feed) && !(Boolean) field(feed, "isPageNext"));
            // The count stays at 6: the first page is kept. The failed load-more was for the page
            // with the other two items, and its retry asked for the next page, which is empty.
            assertEquals(feed.getClass().getSimpleName(), 6, grid(feed).getAdapter().getItemCount());
        }
    }

    /** A feed whose view is made again (detach, attach) fills its new grid from the first page. */
    @Test
    public void recreatedViewGetsItsGridAgain() throws Exception {
        FragmentManager screen = settled(feed("Tiktik"));
        for (Fragment feed : new Fragment[]{new LoveHotVideo(), new LoveFunnyVideo(), new LoveFrgSocial(), new LoveFrgShort(), new LoveTikShortFrgPopular(), new LoveTikShortFrgRecent()}) {
            screen.beginTransaction().replace(R.id.flHomeq, feed).commitNow();
            RecyclerView first = grid(feed);
            settled(feed);
            // Detaching and attaching again destroys the feed's view and builds a new one, so the
            // grid is a different object that must fill again to 8.
            screen.beginTransaction().detach(feed).commitNow();
            screen.beginTransaction().attach(feed).commitNow();
            RecyclerView grid = grid(feed);
            assertNotSame(first, grid);
            TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 8);
        }
    }

    /** Waits until the feed shows both its pages; returns its screen's fragment manager. */
    private static FragmentManager settled(Fragment feed) throws InterruptedException {
        RecyclerView grid = grid(feed);
        TestSupport.idleUntil(() -> grid.getAdapter().getItemCount() == 8);
        // Eight items means the first page of six plus the second page of two have both arrived.
        return feed.getParentFragmentManager();
    }
}
