/*
 * Builds the short-video home as a two-page view pager, Popular at index 0 and Recent at index 1.
 * The adapter's page titles fill the tab strip through setupWithViewPager, and the back control
 * acts as the system back.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveTikShortFrgPopular;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveTikShortFrgRecent;

/**
 * Short-video home: Popular and Recent tabs, one feed fragment each.
 */
public class ActivityLoveTikShortHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_tik_short_home);

        ViewPager viewPager = findViewById(R.id.vpShort);
        // With this behaviour only the page on screen reaches the resumed state, so the feed that
        // is off screen is not resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The pager calls getItem only for a page that has no fragment yet; any index
                // other than 0 gives the Recent feed.
                return position == 0 ? new LoveTikShortFrgPopular() : new LoveTikShortFrgRecent();
            }

            @Override
            public int getCount() {
                // Must match the two cases handled in getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.popular : R.string.recent);
            }
        });
        ((TabLayout) findViewById(R.id.tabShort)).setupWithViewPager(viewPager);

        findViewById(R.id.rlBack).setOnClickListener(v -> onBackPressed());
    }
}
