/*
 * Robolectric tests for the Activity_MyAdvertisement home screen. setUp empties its static
 * more-app and banner lists, clears the mInstance static of the Facebook, Appnext and Google ad
 * wrappers, and parses src/main/assets/data.json as the expected data. open builds and idles the
 * screen. next reports the next started activity as a class name, or as action plus data for an
 * intent without a component, and tap and clickAll pair clicks with it. The tests check the lists,
 * the stored watermark and where each button lands. They also check how Start, My Video and Short
 * Video pass through the ad wrappers, with idleFor moving past their cooldowns.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.pribelio.videomaker.lovevideovideomaker.AD.AppNextADs;
import com.pribelio.videomaker.lovevideovideomaker.AD.FacebookADs;
import com.pribelio.videomaker.lovevideovideomaker.AD.GoogleAds;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityListofVideo;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivityTiktikHome;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.Activity_MyAdvertisement;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.SavedVideoActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * These are the class names that next() returns for each target screen.
     */
    private static final String LIST = ActivityListofVideo.class.getName();
    private static final String SAVED = SavedVideoActivity.class.getName();
    private static final String TIKTIK = ActivityTiktikHome.class.getName();
    private JSONObject data;

    @Before
    public void setUp() throws Exception {
        Activity_MyAdvertisement.arrayMore.clear();
        Activity_MyAdvertisement.arrayBanner.clear();
        resetAds();
        // The path is relative, so it is resolved from the working directory the tests run in.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/data.json")), "UTF-8"));
    }

    private static void resetAds() {
        for (Class<?> c : new Class<?>[]{FacebookADs.class, AppNextADs.class, GoogleAds.class}) {
            // Each wrapper's mInstance static is cleared, so the tests begin with no wrapper left
            // from an earlier test or opening.
            ReflectionHelpers.setStaticField(c, "mInstance", null);
        }
    }

    private static Activity_MyAdvertisement open() {
        Activity_MyAdvertisement home = Robolectric.buildActivity(Activity_MyAdvertisement.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // The result is null when nothing was started, the class name for an explicit intent, and
        // otherwise the action and data, such as android.intent.action.VIEW followed by a link.
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction() + " " + i.getDataString();
    }

    private static String tap(Activity home, int id) {
        home.findViewById(id).performClick();
        return next(home);
    }

    private static List<String> clickAll(Activity home, ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child is clicked in turn, and the intent it starts is recorded in the same
            // order.
            group.getChildAt(i).performClick();
            out.add(next(home));
        }
        return out;
    }

    private List<String> values(String array, String key) throws Exception {
        JSONArray a = data.getJSONArray(array);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i).getString(key));
        return out;
    }

    /** The manifest's application, lists from data.json, the watermark, each button's screen. */
    @Test
    public void homeOpensFillsListsStoresWatermarkAndEachButtonEndsOnItsScreen() throws Exception {
        Activity_MyAdvertisement home = open();
        assertTrue(RuntimeEnvironment.getApplication() instanceof mApplication);
        assertSame(RuntimeEnvironment.getApplication(), home.getApplication());
        assertNotNull(mApplication.getContext());

        RecyclerView rv = home.findViewById(R.id.rvMoreapp);
        List<String> shown = new ArrayList<>();
        // The names are read from the attached row views, so the rows must be shown in data.json's
        // order.
        for (int i = 0; i < rv.getChildCount(); i++) shown.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        assertEquals(values("moreApp", "name"), shown);
        LoopingViewPager pager = home.findViewById(R.id.viewpager);
        // The pager's adapter holds exactly one page for each bannerAds entry.
        assertEquals(data.getJSONArray("bannerAds").length(), ((LoopingPagerAdapter<?>) pager.getAdapter()).getListCount());

        File mark = new File(Environment.getExternalStorageDirectory(), "Magic Video Editor/appwatermark.png");
        assertTrue(mark.isFile());
        // The file must decode as an image with a non-zero width, not merely exist.
        assertTrue(BitmapFactory.decodeFile(mark.getPath()).getWidth() > 0);

        int[] buttons = {R.id.cvStart, R.id.myvideo, R.id.cvShortVideo};
        String[] screens = {LIST, SAVED, TIKTIK};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // Each button opens its screen only after a delay, so the test idles for 2500 ms
            // before reading it.
            TestSupport.idleFor(2500);
            assertEquals(screens[i], next(home));
        }
    }

    /** Reopening adds no duplicates; more-app rows and banner pages open their links. */
    @Test
    public void reopeningReusesListsAndRowsAndBannersOpenTheirLinks() throws Exception {
        open();
        Activity_MyAdvertisement home = open();
        // After a second opening the static lists still match data.json's sizes, so the screen
        // does not append to them again.
        assertEquals(values("moreApp", "name").size(), Activity_MyAdvertisement.arrayMore.size());
        assertEquals(values("bannerAds", "link").size(), Activity_MyAdvertisement.arrayBanner.size());

        List<String> rows = new ArrayList<>(), banners = new ArrayList<>();
        for (String link : values("moreApp", "link")) rows.add(Intent.ACTION_VIEW + " " + link);
        for (String link : values("bannerAds", "link")) banners.add(Intent.ACTION_VIEW + " " + link);
        assertEquals(rows, clickAll(home, home.findViewById(R.id.rvMoreapp)));
        // The order of the pager's children is not asserted, so only the set of links is compared.
        assertEquals(new HashSet<>(banners), new HashSet<>(clickAll(home, home.findViewById(R.id.viewpager))));
    }

    /** Start: Facebook (it reloads its next placement), then Appnext; Appnext alone at isfbcount 4; one callback each. */
    @Test
    public void startAlternatesFacebookAndAppNextAndCallsBackOnce() {
        Activity_MyAdvertisement home = open();
        TestSupport.idleFor(31000); // past both wrappers' no-fill cooldowns: each shows its loader
        FacebookADs fb = FacebookADs.getInstance();
        // Later counts are measured from this starting value.
        int count = fb.isfbcount;
        // The tap starts nothing at first, because the ad goes first; the list opens once after
        // the delay, and exactly once.
        assertNull(tap(home, R.id.cvStart));
        TestSupport.idleFor(2500);
        assertEquals(LIST, next(home));
        assertNull(next(home));
        assertEquals(count + 1, fb.isfbcount);

        assertNull(tap(home, R.id.cvStart)); // Facebook is in its cooldown now and would call back at once
        TestSupport.idleFor(2500);
        assertEquals(LIST, next(home));
        assertNull(next(home));
        // The count is unchanged, showing that this second Start went through Appnext and not
        // Facebook.
        assertEquals(count + 1, fb.isfbcount);

        resetAds();
        for (int i = 0; i < 3; i++) open(); // each opening preloads the next Facebook placement
        home = open();
        // After resetAds a fresh wrapper counts one preload per opening, so four openings give 4.
        assertEquals(4, FacebookADs.getInstance().isfbcount);
        TestSupport.idleFor(16000); // Appnext's cooldown is over, Facebook's is not
        assertNull(tap(home, R.id.cvStart));
        TestSupport.idleFor(2500);
        assertEquals(LIST, next(home));
        assertNull(next(home));
    }

    /** A double tap on Start (Facebook, then Appnext while the loader is up) opens the list once; no loader stays up. */
    @Test
    public void doubleTapOnStartOpensTheListOnce() {
        Activity_MyAdvertisement home = open();
        TestSupport.idleFor(31000);
        // The second tap comes while the first tap's loader is up, yet only one list start
        // follows.
        assertNull(tap(home, R.id.cvStart));
        assertNull(tap(home, R.id.cvStart));
        TestSupport.idleFor(2500);
        assertEquals(LIST, next(home));
        assertNull(next(home));
        // Every loader dialog shown along the way must be closed.
        for (android.app.Dialog loader : ShadowDialog.getShownDialogs()) assertFalse(loader.isShowing());
    }

    /** Google once per screen, shared by My Video and Short Video: at once; the other waits for Appnext's loader. */
    @Test
    public void googleOnceIsSharedByMyVideoAndShortVideo() {
        Activity_MyAdvertisement home = open();
        TestSupport.idleFor(16000);
        // My Video uses the screen's one Google chance and opens its screen right away.
        assertEquals(SAVED, tap(home, R.id.myvideo));
        // Short Video then finds Google used, goes through Appnext's loader, and opens only after
        // the delay.
        assertNull(tap(home, R.id.cvShortVideo));
        TestSupport.idleFor(2500);
        assertEquals(TIKTIK, next(home));
        assertNull(next(home));

        // With a fresh wrapper and screen the order is reversed: Short Video opens at once and My
        // Video waits.
        resetAds();
        home = open();
        TestSupport.idleFor(16000);
        assertEquals(TIKTIK, tap(home, R.id.cvShortVideo));
        assertNull(tap(home, R.id.myvideo));
        TestSupport.idleFor(2500);
        assertEquals(SAVED, next(home));
        assertNull(next(home));
    }
}
