/*
 * Robolectric tests for the effects list screen, run against the local server that
 * TestSupport.startServer starts before each test. Helpers open the screen and wait for a given
 * adapter count, collect effect names, and read the private isFetching and hasMoreContents flags
 * by reflection. They also force scroll events and switch connectivity through the shadow
 * ConnectivityManager. The tests cover the popular and newest tabs, paging up to an empty page,
 * recovery after going offline, and the daily what's-new check kept in the "account" preferences.
 * They also cover a tab switch during a load, a failed request and the API key check. Names are
 * compared as sets, so order within a page is never asserted.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.net.*;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityListofVideo;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortPlayer;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.VideoListAdapter;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.EffectClass;
import com.pribelio.videomaker.lovevideovideomaker.Service.VideoStatusClient;
import com.pribelio.videomaker.lovevideovideomaker.Service.VideoStatusService;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;
import com.pribelio.videomaker.lovevideovideomaker.utils.Utils;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class EffectsListTest {

    /**
     * These are the popular tab's first page of ten names; NEWEST15 holds the newest tab's
     * ten-item first page followed by its five-item second page.
     */
    private static final List<String> POPULAR10 = List.of(("Neon Heart,Sweet Kiss,Valentine Card,Rose Petals,"
            + "Bubble Love,Sunset Love,Candle Light,Starry Night,Sparkle Ring,Love Hearts").split(","));
    private static final List<String> NEWEST15 = List.of(("Sparkle Ring,Romantic Rain,Bubble Love,Forever Us,"
            + "Neon Heart,Sunset Love,Pink Glow,Sweet Kiss,Starry Night,Candle Light,Golden Frame,Dream Couple,"
            + "Rose Petals,Valentine Card,Love Hearts").split(","));

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // the checker static is bound to an earlier test's Application
        java.lang.reflect.Field f = InternetAvailabilityChecker.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static ActivityListofVideo open(int items) throws Exception {
        ActivityListofVideo a = Robolectric.buildActivity(ActivityListofVideo.class).setup().get();
        // The first page counts as loaded once the adapter holds the expected number of items.
        TestSupport.idleUntil(() -> adapter(a).getItemCount() == items);
        return a;
    }

    private static VideoListAdapter adapter(ActivityListofVideo a) {
        return (VideoListAdapter) rv(a).getAdapter();
    }

    private static RecyclerView rv(ActivityListofVideo a) {
        return a.findViewById(R.id.rv_frame_list);
    }

    private static List<String> names(ActivityListofVideo a) {
        List<String> out = new ArrayList<>();
        // The names are read straight from the adapter's effectList, so the test sees what the
        // adapter holds, not only the rows that are bound.
        for (EffectClass e : adapter(a).effectList) out.add(e.getName());
        return out;
    }

    /**
     * This reads a private boolean of the screen by name; a renamed or missing field fails the
     * test instead of reading as false.
     */
    private static boolean flag(ActivityListofVideo a, String name) {
        try {
            java.lang.reflect.Field f = ActivityListofVideo.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(a);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void scrollToEnd(ActivityListofVideo a) {
        // The 1 px move up first makes sure the large move down really scrolls, even when the list
        // already sits at its end, so scroll callbacks fire every time.
        rv(a).scrollBy(0, -1);
        rv(a).scrollBy(0, 1_000_000);
    }

    private static void setConnected(boolean on) {
        // The shadow reports a Wi-Fi network whose connected flag and detailed state follow on.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on));
    }

    private static SharedPreferences account(Context c) {
        // Mode 0 is Context.MODE_PRIVATE; the screen keeps its version-check time here.
        return c.getSharedPreferences("account", 0);
    }

    // The popular first page from the server fills the grid, the watermark is copied, a tap plays the effect.
    @Test
    public void opensWithPopularFirstPageAndTapPlaysEffect() throws Exception {
        ActivityListofVideo a = open(10);
        assertEquals(new HashSet<>(POPULAR10), new HashSet<>(names(a)));
        assertEquals(View.GONE, a.findViewById(R.id.lv_progress_container).getVisibility());
        assertTrue(new File(Utils.getDataDirectoryPath(a) + "appwatermark.png").exists());

        // Idling briefly lets the grid bind its rows, so position 0 has a view holder to tap.
        TestSupport.idleFor(100);
        rv(a).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_theme_image).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityLoveTikShortPlayer.class.getName(), started.getComponent().getClassName());
        Videoitem item = ((ArrayList<Videoitem>) started.getSerializableExtra("itemsList")).get(0);
        assertEquals(adapter(a).effectList.get(0).getVideo_url(), item.getVideo());
        // Each effect's video URL is built from the server_address resource followed by
        // media/effect-.
        assertTrue(item.getVideo().startsWith(a.getString(R.string.server_address) + "media/effect-"));
    }

    // Newest tab moves the highlight and reloads in newest order; scrolling appends pages until an empty one.
    @Test
    public void newestTabReloadsAndScrollPagesUntilEmpty() throws Exception {
        ActivityListofVideo a = open(10);
        a.findViewById(R.id.fl_newest).performClick();
        // The tab reload is done once the screen's isFetching flag drops.
        TestSupport.idleUntil(() -> !flag(a, "isFetching"));
        // The selected tab's label turns black and gets a background, while the other tab's label
        // turns white and loses its background.
        assertEquals(0xFF000000, ((TextView) a.findViewById(R.id.tv_newest)).getCurrentTextColor());
        assertEquals(0xFFFFFFFF, ((TextView) a.findViewById(R.id.tv_popular)).getCurrentTextColor());
        assertNotNull(a.findViewById(R.id.layout_newest).getBackground());
        assertNull(a.findViewById(R.id.layout_popular).getBackground());
        // After the switch only newest's first page of ten is shown; popular's items are not kept.
        assertEquals(new HashSet<>(NEWEST15.subList(0, 10)), new HashSet<>(names(a)));

        TestSupport.idleFor(100);
        scrollToEnd(a);
        // The second page adds its five items to the ten already shown, giving all 15.
        TestSupport.idleUntil(() -> adapter(a).getItemCount() == 15);
        assertEquals(new HashSet<>(NEWEST15), new HashSet<>(names(a)));
        TestSupport.idleFor(100);
        scrollToEnd(a);
        TestSupport.idleUntil(() -> !flag(a, "isFetching"));
        // The third page comes back empty, which clears hasMoreContents.
        assertFalse(flag(a, "hasMoreContents"));
        assertEquals(15, adapter(a).getItemCount());
        scrollToEnd(a);
        assertFalse("no request after the empty page", flag(a, "isFetching"));
        a.findViewById(R.id.fl_popular).performClick();
        TestSupport.idleUntil(() -> !flag(a, "isFetching"));
        // Going back to popular replaces the 15 newest items with popular's first page of 10
        // rather than appending to them.
        assertEquals(new HashSet<>(POPULAR10), new HashSet<>(names(a)));
        assertEquals(10, adapter(a).getItemCount());
    }

    // Offline with an empty list shows the no-internet view; connectivity coming back loads the list.
    @Test
    public void offlineShowsNoInternetThenReconnectLoads() throws Exception {
        // The network is turned off before the screen is built, so its first load finds no
        // connection.
        setConnected(false);
        ActivityListofVideo a = Robolectric.buildActivity(ActivityListofVideo.class).setup().get();
        TestSupport.idleFor(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_no_internet).getVisibility());
        assertEquals(View.GONE, rv(a).getVisibility());

        setConnected(true);
        // A connectivity broadcast after reconnecting is enough to start the load and swap the
        // no-internet view for the grid.
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.idleUntil(() -> adapter(a).getItemCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.rv_no_internet).getVisibility());
        assertEquals(View.VISIBLE, rv(a).getVisibility());
    }

    // Version check: first run only stores the time, a recent check skips, one over a day old shows what's new.
    @Test
    public void whatsNewAtMostOnceADay() throws Exception {
        ActivityListofVideo first = open(10);
        String stored = account(first).getString("checkAppVersionTime", "");
        // The first run only stores a time; no dialog is shown.
        assertFalse(stored.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        // A check made right after the first one returns false and leaves the stored time as it
        // was.
        assertFalse(first.checkLatestVersionTime());
        assertEquals(stored, account(first).getString("checkAppVersionTime", ""));

        // The stored time is set 26 hours back, more than a day, in the yyyy-MM-dd HH:mm:ss form
        // and the default locale.
        String old = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 26 * 3600_000L));
        account(first).edit().putString("checkAppVersionTime", old).commit();
        ActivityListofVideo a = open(10);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("New love effects and faster loading.", ((TextView) d.findViewById(R.id.tv_whats_new)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_version_name)).getText().toString().startsWith("1.1 "));
        // Showing the dialog also writes a new check time.
        assertNotEquals(old, account(a).getString("checkAppVersionTime", ""));
    }

    // Newest, then Popular again before newest's page has come: Popular shows its own first page only.
    @Test
    public void tabSwitchWhileLoadingShowsTheNewTab() throws Exception {
        ActivityListofVideo a = open(10);
        // Both taps come before any idling, so newest's request is still in flight when popular's
        // request starts.
        a.findViewById(R.id.fl_newest).performClick();
        a.findViewById(R.id.fl_popular).performClick();
        TestSupport.idleUntil(() -> !flag(a, "isFetching"));
        // The real sleep gives a late newest response time to arrive, and idleFor then runs it. A
        // stale page would then show up in the count of 10.
        Thread.sleep(500);
        TestSupport.idleFor(500);
        assertEquals(10, adapter(a).getItemCount());
        assertEquals(new HashSet<>(POPULAR10), new HashSet<>(names(a)));
    }

    // A failed list request (nothing listens on the port) hides the progress view.
    @Test
    public void failedRequestHidesTheProgressView() throws Exception {
        java.lang.reflect.Field client = VideoStatusClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        java.net.URI server = java.net.URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_address));
        int port;
        // Port 0 picks a free port, and try-with-resources closes it again, so nothing listens
        // there and connections fail.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // This replaces the static Retrofit instance with a copy of the app's client whose base
        // URL points at the closed port.
        client.set(null, VideoStatusClient.getClient().newBuilder().baseUrl("http://" + server.getHost() + ":" + port + "/").build());
        try {
            ActivityListofVideo a = Robolectric.buildActivity(ActivityListofVideo.class).setup().get();
            TestSupport.idleUntil(() -> !flag(a, "isFetching"));
            assertEquals(View.GONE, a.findViewById(R.id.lv_progress_container).getVisibility());
        } finally {
            // The static is set back to null even when an assertion fails.
            client.set(null, null);
        }
    }

    // The service refuses a wrong api key and accepts the native library's.
    @Test
    public void wrongApiKeyRefused() throws Exception {
        // The screen is opened so that ApiKey() can be called on a live activity.
        ActivityListofVideo a = open(10);
        VideoStatusService s = VideoStatusClient.getClient().create(VideoStatusService.class);
        // The same request with the key "wrong" gets HTTP 401; with the screen's ApiKey() it
        // succeeds.
        retrofit2.Response<?> bad = s.getEffectsList("wrong", null, 10, 2, null).execute();
        assertFalse(bad.isSuccessful());
        assertEquals(401, bad.code());
        assertTrue(s.getEffectsList(a.ApiKey(), null, 10, 2, null).execute().isSuccessful());
    }
}
