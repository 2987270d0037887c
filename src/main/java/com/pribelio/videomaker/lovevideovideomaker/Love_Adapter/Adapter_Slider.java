/*
 * Supplies the pages of a looping view pager from a list of BannerAd. Each page inflates
 * row_slider, Glide loads the banner image into ivBanner and a tap opens the banner's link with
 * ACTION_VIEW. isInfinite goes straight to LoopingPagerAdapter, and bindView uses listPosition as
 * an index into itemList.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.BannerAd;
import com.pribelio.videomaker.lovevideovideomaker.R;

import java.util.ArrayList;

/**
 * The home screen's looping banner slider; a tap opens the banner's link.
 */
public class Adapter_Slider extends LoopingPagerAdapter<BannerAd> {

    public Adapter_Slider(Activity activity, ArrayList<BannerAd> itemList, boolean isInfinite) {
        super(activity, itemList, isInfinite);
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        // context and itemList are fields of LoopingPagerAdapter, set by the super constructor.
        return LayoutInflater.from(context).inflate(R.layout.row_slider, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        // Final so the click listener below captures this page's banner.
        final BannerAd bannerAd = itemList.get(listPosition);
        Glide.with(context).load(bannerAd.getImage()).into((ImageView) convertView.findViewById(R.id.ivBanner));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerAd.getLink())));
            }
        });
    }
}
