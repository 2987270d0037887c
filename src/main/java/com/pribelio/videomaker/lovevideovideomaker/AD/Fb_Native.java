/*
 * Loads one Facebook native ad per NativeAds call and hands the caller a ready NativeAdLayout
 * through a callback. NativeAds requests the ad only when isFbAd is 1; otherwise it reports
 * failure with an empty message. FacebookAds creates the ad and its listener, and on load
 * inflateAd builds the layout, binds the ad's text and views and passes the layout to
 * callbackCallSuccess. The singleton keeps only the latest ad and callback, so a newer call
 * replaces both before an older request finishes.
 */
package com.pribelio.videomaker.lovevideovideomaker.AD;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.pribelio.videomaker.lovevideovideomaker.R;

import java.util.ArrayList;
import java.util.List;

public class Fb_Native {
    /**
     * Latest request; onAdLoaded compares the loaded ad against it to drop results from replaced
     * requests.
     */
    private NativeAd nativeAd;
    /**
     * Shared by all requests, so an older request's error goes to the newest caller's callback.
     */
    private MyCallback myCallback;

    private static Fb_Native mInstance;
    private LinearLayout adView;
    private NativeBannerAd nativeBannerAd;

    public static Fb_Native getInstance() {

        if (mInstance == null) {
            mInstance = new Fb_Native();
        }
        return mInstance;


    }

    /**
     * Example: isFbAd 0 reports callbackCallFail with an empty message and makes no request.
     * isFbAd 1 ends in callbackCallSuccess, or in callbackCallFail with the SDK's error message.
     */
    public void NativeAds(Activity activity, int isFbAd, String fb_id, MyCallback myCallback) {

        this.myCallback = myCallback;
        if (isFbAd == 1) {
            FacebookAds(activity, fb_id);
        } else {
            if (myCallback != null) {
                myCallback.callbackCallFail("");
            }
        }

    }


    private void FacebookAds(Activity activity, String fb_id) {
        nativeAd = new NativeAd(activity, fb_id);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (myCallback != null) {
                    myCallback.callbackCallFail(adError.getErrorMessage());

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // A stale ad from an earlier call is dropped: the current nativeAd's own request
                // is still pending and inflates when it loads.
                if (nativeAd != null && nativeAd == ad) {
                    inflateAd(nativeAd, activity);
                }

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();

    }

    /**
     * Runs only for the current ad; unregisterView first detaches views registered earlier for it,
     * before new ones are bound.
     */
    private void inflateAd(NativeAd nativeAd, Activity activity) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(activity);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) inflater.inflate(R.layout.native_new_ads, null, false);
        // adView takes layout params from nativeAdLayout but is attached by hand; the caller
        // receives the whole nativeAdLayout.
        adView = (LinearLayout) inflater.inflate(R.layout.native_ad_container, nativeAdLayout, false);
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // removeAllViews keeps a single options view in the container.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);


        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // You can use the following to specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and call-to-action button are clickable; media and icon are passed
        // separately.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);


        if (myCallback != null) {
            myCallback.callbackCallSuccess(nativeAdLayout);

        }
    }


    /**
     * callbackCallClose is declared but never called by this class.
     */
    public interface MyCallback {
        void callbackCallSuccess(View adview);

        void callbackCallFail(String error);

        void callbackCallClose();

    }
}
