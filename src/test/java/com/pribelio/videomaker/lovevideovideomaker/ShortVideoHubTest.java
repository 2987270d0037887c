/*
 * Exercises the short-video hub ActivityTiktikHome and the screens it opens. A card click goes
 * through the app's ad wrappers, whose loaders wait 2 s before starting the next screen. Tests
 * therefore advance the main looper's clock with TestSupport.idleFor and then read the recorded
 * intent. Five static int fields on Activity_MyAdvertisement are zeroed before each test; the
 * second-tap test shows they change what a later tap does. Category screens are
 * ActivityExtraShortHome chosen by the "where" extra. Their feeds load from the local server that
 * setUp starts, and the VPN test checks that a VPN transport sends them to ActivitynetworkVpn
 * instead.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityExtraShortHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityLoveTikShortHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityTiktikHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.Activity_MyAdvertisement;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivitynetworkVpn;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFrgShort;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFrgSocial;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFunnyVideo;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveHotVideo;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveTikShortFrgPopular;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveTikShortFrgRecent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoHubTest {

    /**
     * Parallel to WHERE: card i must open the screen described by WHERE[i].
     */
    private static final int[] CARDS = {R.id.cvShortVideo, R.id.cvHotVideo, R.id.cvFunnyVideo, R.id.cvSocial, R.id.cvShortOnlyVideo};
    /**
     * null means ActivityLoveTikShortHome with no "where" extra. Any other value, including "",
     * means ActivityExtraShortHome with exactly that extra; for example, cvSocial maps to
     * "Tiktik".
     */
    private static final String[] WHERE = {null, "Hot", "Funny", "Tiktik", ""};

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // The chained assignment zeroes all five fields. Because they are static, taps counted in
        // one test would otherwise change which path the next test's first tap takes.
        Activity_MyAdvertisement.TikTIkMain = Activity_MyAdvertisement.Hot = Activity_MyAdvertisement.Funny =
                Activity_MyAdvertisement.Short = Activity_MyAdvertisement.Social = 0;
    }

    /**
     * Clicks the card and runs 2.1 s of looper time so the 2 s wait passes. It then returns the
     * intent that was started; the assertNull fails if the tap started a second screen.
     */
    private static Intent tap(ActivityTiktikHome hub, int card) {
        hub.findViewById(card).performClick();
        TestSupport.idleFor(2100);
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertNull(shadowOf(hub).getNextStartedActivity());
        return opened;
    }

    private static void assertOpens(Intent intent, String where) {
        // Mirrors WHERE: a null value selects the short home, and anything else selects the
        // category screen.
        Class<?> screen = where == null ? ActivityLoveTikShortHome.class : ActivityExtraShortHome.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // getStringExtra returns null when the extra is absent, so for the short card this also
        // checks that no "where" was added.
        assertEquals(where, intent.getStringExtra("where"));
    }

    /**
     * Builds and resumes the screen but does not destroy it; a caller that builds several screens
     * tears each one down itself.
     */
    private static ActivityController<ActivityExtraShortHome> category(String where) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityExtraShortHome.class).putExtra("where", where);
        return Robolectric.buildActivity(ActivityExtraShortHome.class, intent).setup();
    }

    private static void awaitLoaded(Fragment feed) throws InterruptedException {
        // rvVideo is the grid inside every feed fragment checked here. 8 is the item count each
        // feed is expected to reach from the local server, and idleUntil fails after 10 s.
        RecyclerView grid = feed.getView().findViewById(R.id.rvVideo);
        TestSupport.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);
    }

    /** Each hub card, first tapped (Facebook no fill -> AppNext), opens its screen. */
    @Test
    public void eachCardOpensItsScreen() {
        // One hub serves all five taps in order. Each tap is a first tap for its card, because
        // setUp zeroed the counters.
        ActivityTiktikHome hub = Robolectric.buildActivity(ActivityTiktikHome.class).setup().get();
        for (int i = 0; i < CARDS.length; i++) {
            assertOpens(tap(hub, CARDS[i]), WHERE[i]);
        }
    }

    /** A second tap skips Facebook: the short card goes through Google at once, the others through AppNext. */
    @Test
    public void secondTapTakesTheFallbackChain() {
        ActivityTiktikHome hub = Robolectric.buildActivity(ActivityTiktikHome.class).setup().get();
        hub.findViewById(R.id.cvShortVideo).performClick();
        // Nothing starts synchronously on the first short-card tap; the intent appears only after
        // the 2.1 s idle.
        assertNull(shadowOf(hub).getNextStartedActivity());
        TestSupport.idleFor(2100);
        assertOpens(shadowOf(hub).getNextStartedActivity(), null);
        // The second short-card tap starts the home at once, with no looper time needed.
        hub.findViewById(R.id.cvShortVideo).performClick();
        assertOpens(shadowOf(hub).getNextStartedActivity(), null);
        // Hot waits on both its first and second taps, so both go through tap and its 2.1 s idle.
        assertOpens(tap(hub, R.id.cvHotVideo), "Hot");
        assertOpens(tap(hub, R.id.cvHotVideo), "Hot");
    }

    /** "where" picks the title and the feed; the banner is shown. */
    @Test
    public void categoryScreenShowsTheFeedForWhere() throws Exception {
        // Each pair is a where value and its expected title. "other" checks that an unknown value
        // falls back to the short feed and the "Short Video" title.
        String[][] cases = {{"Hot", "Hot Video"}, {"Funny", "Funny Video"}, {"Tiktik", "Social Video"}, {"other", "Short Video"}};
        Class<?>[] feeds = {LoveHotVideo.class, LoveFunnyVideo.class, LoveFrgSocial.class, LoveFrgShort.class};
        for (int i = 0; i < cases.length; i++) {
            ActivityController<ActivityExtraShortHome> screen = category(cases[i][0]);
            assertEquals(cases[i][1], ((TextView) screen.get().findViewById(R.id.tvTitle)).getText().toString());
            // The feed fragment sits in the flHomeq container; its class must be feeds[i] for the
            // same case.
            Fragment feed = screen.get().getSupportFragmentManager().findFragmentById(R.id.flHomeq);
            assertEquals(feeds[i], feed.getClass());
            ViewGroup banner = screen.get().findViewById(R.id.banner_container);
            // The banner container must hold exactly one child, and that child is an AdView.
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof AdView);
            awaitLoaded(feed);
            // Taking each screen through pause, stop and destroy keeps only one category screen
            // alive while the next case idles the looper.
            screen.pause().stop().destroy();
        }
    }

    /** The short-video home has Popular and Recent tabs with their feeds. */
    @Test
    public void shortHomeShowsPopularAndRecentTabs() throws Exception {
        ActivityLoveTikShortHome home = Robolectric.buildActivity(ActivityLoveTikShortHome.class).setup().get();
        ViewPager pager = home.findViewById(R.id.vpShort);
        // Two pages, titled from the popular and recent string resources in that order.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(home.getString(R.string.popular), pager.getAdapter().getPageTitle(0));
        assertEquals(home.getString(R.string.recent), pager.getAdapter().getPageTitle(1));
        // The first two fragments in the manager are treated as the pager's tabs in page order.
        // This relies on no other fragment having been added ahead of them.
        List<Fragment> tabs = home.getSupportFragmentManager().getFragments().subList(0, 2);
        assertTrue(tabs.get(0) instanceof LoveTikShortFrgPopular);
        assertTrue(tabs.get(1) instanceof LoveTikShortFrgRecent);
        for (Fragment tab : tabs) {
            awaitLoaded(tab);
        }
    }

    /** While a VPN is on, the feeds open ActivitynetworkVpn and load nothing; its back does nothing. */
    @Test
    public void vpnBlocksTheFeeds() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // ShadowNetworkCapabilities.newInstance gives an empty capabilities object. Adding
        // TRANSPORT_VPN and binding it to the active network makes the app see a VPN.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Intent vpn = null;
        // vpn keeps the last intent seen, which launches the block screen after the loop.
        for (String where : new String[]{"Funny", "Tiktik"}) {
            ActivityExtraShortHome screen = category(where).get();
            // After 500 ms of looper time the block screen must have been started, with no dialog
            // shown and no adapter set on the grid, meaning nothing loaded.
            TestSupport.idleFor(500);
            vpn = shadowOf(screen).getNextStartedActivity();
            assertEquals(ActivitynetworkVpn.class.getName(), vpn.getComponent().getClassName());
            assertNull(ShadowDialog.getLatestDialog());
            assertNull(((RecyclerView) screen.findViewById(R.id.rvVideo)).getAdapter());
        }
        ActivitynetworkVpn block = Robolectric.buildActivity(ActivitynetworkVpn.class, vpn).setup().get();
        // Sends a full back press, key down then key up; afterwards the block screen must not be
        // finishing.
        block.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        block.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(block.isFinishing());
    }
}
