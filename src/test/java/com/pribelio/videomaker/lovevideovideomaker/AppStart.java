/*
 * Runs the home screen under Robolectric and prints its view tree. start() starts the stub server
 * through TestSupport and builds Activity_MyAdvertisement through its full lifecycle. It calls
 * TestSupport.idleFor(500), then prints the application class, the screen's name and every view
 * below android.R.id.content. print walks the tree depth first, adding two spaces of indent for
 * each level.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.Activity_MyAdvertisement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command, not a test (the default test run leaves it out): with the stub server up,
 * Robolectric creates mApplication from the manifest, the launcher activity is opened and the home
 * screen's views are printed with their texts and list sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started first, so the server is already up while the activity is being set up.
        TestSupport.startServer();
        // setup() drives the activity through create, start, resume and becoming visible.
        Activity_MyAdvertisement home = Robolectric.buildActivity(Activity_MyAdvertisement.class).setup().get();
        TestSupport.idleFor(500);
        System.out.println("Application: " + home.getApplication().getClass().getName());
        System.out.println("Screen: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Prints the id's entry name without its package, such as #lvAudio for R.id.lvAudio.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            // Buttons and other TextView subclasses print their text too.
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" items=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof LoopingViewPager && ((LoopingViewPager) view).getAdapter() != null) {
            // For the slider, the looping adapter's list count is printed rather than the pager's
            // page count.
            line.append(" items=").append(((LoopingPagerAdapter<?>) ((LoopingViewPager) view).getAdapter()).getListCount());
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Recurses into each child with two more spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
