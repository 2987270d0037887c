/*
 * Screen that shows a banner ad, a title and one video-list fragment picked by the "where" string
 * extra of the launching intent. The values "Hot", "Funny" and "Tiktik" select LoveHotVideo,
 * LoveFunnyVideo and LoveFrgSocial with matching titles; any other value, or no extra at all,
 * falls back to LoveFrgShort. The back control calls onBackPressed.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.pribelio.videomaker.lovevideovideomaker.AD.GoogleAds;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFrgShort;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFrgSocial;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveFunnyVideo;
import com.pribelio.videomaker.lovevideovideomaker.frgment.LoveHotVideo;

public class ActivityExtraShortHome extends AppCompatActivity {
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_extra_home);
        activity = ActivityExtraShortHome.this;

        loadAd();


        TextView tvTitle = findViewById(R.id.tvTitle);
        // getStringExtra returns null when the extra is absent, and the null checks send that case
        // to the short-video branch; matching is exact and case-sensitive.
        String where = getIntent().getStringExtra("where");

        if (where != null && where.equals("Hot")) {
            tvTitle.setText("Hot Video");
            LoveHotVideo fragment = new LoveHotVideo();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // replace removes whatever flHomeq holds before adding, so when onCreate runs again
            // after recreation the container still ends up with one fragment.
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        } else if (where != null && where.equals("Funny")) {
            tvTitle.setText("Funny Video");
            LoveFunnyVideo fragment = new LoveFunnyVideo();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        } else if (where != null && where.equals("Tiktik")) {
            tvTitle.setText("Social Video");
            LoveFrgSocial fragment = new LoveFrgSocial();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        } else {
            tvTitle.setText("Short Video");
            LoveFrgShort fragment = new LoveFrgShort();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.flHomeq, fragment);
            transaction.commit();
        }


        findViewById(R.id.rlBack).setOnClickListener(v -> onBackPressed());

    }


    private void loadAd() {
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Clearing the container first keeps it at a single banner view each time loadAd runs.
        adContainer.removeAllViews();
        adContainer.addView(GoogleAds.getInstance().banner(this));
    }


}
