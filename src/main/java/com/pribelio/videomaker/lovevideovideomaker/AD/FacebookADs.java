/*
 * Manages a shared Facebook interstitial that rotates through three placement ids, shows it behind
 * a two-second loader dialog, and fills native ad layouts. loadintertialads builds the next
 * interstitial and registers a listener whose dismiss handler runs the stored callback, destroys
 * the ad and loads the next placement. displayInterstitial stores the callback and, while the
 * 30-second cooldown flag isshow is on, shows the loader, then either shows a loaded ad or reloads
 * and runs the callback. showprogress and hideprogress own alertDialog, which AppNextADs also
 * reads to ignore repeated taps. The native methods request an ad and bind its metadata into a
 * caller-given view once it loads.
 */
package com.pribelio.videomaker.lovevideovideomaker.AD;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.pribelio.videomaker.lovevideovideomaker.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FacebookADs {
    private static FacebookADs mInstance;
    /**
     * Current interstitial: each of the first three loadintertialads calls replaces it, and later
     * calls leave the last one in place.
     */
    public InterstitialAd interstitial;

    /**
     * The loader dialog, set by showprogress and nulled by hideprogress; it is package-visible so
     * AppNextADs can ignore a display while it is up.
     */
    AlertDialog alertDialog;

    public interface MyCallback1 {
        void callbackCall1();
    }

    MyCallback1 myCallback1;
    /**
     * Public, so other code can read it; setting it back to 0 would start the rotation again at
     * fb_interstial1.
     */
    public int isfbcount = 0;
    public boolean isshowoncake = false;


    public static FacebookADs getInstance() {
        if (mInstance == null) {
            mInstance = new FacebookADs();
        }
        return mInstance;

    }

    boolean isloading = false;
    /**
     * False for 30 seconds after setdelay; while false, displayInterstitial runs the callback
     * without a loader or an ad.
     */
    boolean isshow = true;

    public void loadintertialads(Activity activity) {

        // isfbcount selects the placement: 0 gives fb_interstial1, 1 gives fb_interstial2 and 2
        // gives fb_interstial3. On the fourth call, 3 becomes 4: the callers switch to AppNext and
        // the destroyed ad is not loaded again.
        if (isfbcount == 0) {
            isfbcount = 1;
            interstitial = new InterstitialAd(activity, activity.getString(R.string.fb_interstial1));
            interstitial.loadAd();

        } else if (isfbcount == 1) {
            isfbcount = 2;
            interstitial = new InterstitialAd(activity, activity.getString(R.string.fb_interstial2));
            interstitial.loadAd();

        } else if (isfbcount == 2) {
            isfbcount = 3;
            interstitial = new InterstitialAd(activity, activity.getString(R.string.fb_interstial3));
            interstitial.loadAd();
        } else {
            isfbcount = 4;
            return;
        }

        interstitial.loadAd();
        isloading = true;
        // The listener captures activity, which the dismiss handler passes on to the next
        // loadintertialads call.
        interstitial.setAdListener(new InterstitialAdListener() {
            // A failed load starts the 30-second cooldown but makes no retry. The next display
            // after it finds no ad and no pending request, and moves to the next placement.
            @Override
            public void onError(Ad ad, AdError adError) {
                isloading = false;
                setdelay();

                Log.d("AdStatus", adError.getErrorCode() + " " + adError.getErrorMessage());


            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                isloading = false;

                Log.d("AdStatus", "Ad loaded");
            }

            // Example: closing the ad from fb_interstial1 (isfbcount 1) runs the callback,
            // destroys that ad, requests fb_interstial2 with isfbcount becoming 2, and starts the
            // cooldown.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                try {
                    if (myCallback1 != null) {
                        myCallback1.callbackCall1();
                        myCallback1 = null;

                    }
                    interstitial.destroy();
                    loadintertialads(activity);
                    setdelay();
                    // When the rotation has ended no request was made, yet this leaves isloading
                    // true. Later displays that find no loaded ad therefore only run the callback.
                    isloading = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * Example: with isshow true and an ad loaded, the loader shows for 2 seconds, the ad appears
     * and the callback waits for onInterstitialDismissed. With no ad loaded and no request
     * pending, the ad is destroyed, the next placement is requested and the callback runs at once.
     */
    public void displayInterstitial(Activity activity, MyCallback1 callback1) {
        // A call while the loader is still up (a double tap) is dropped, so the pending callback
        // runs and the loader is dismissed.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        this.myCallback1 = callback1;


        if (!isshow) {
            if (myCallback1 != null) {
                myCallback1.callbackCall1();
                myCallback1 = null;

            }
        } else {
            showprogress(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideprogress();


                    // null only before the first loadintertialads call; then the callback runs
                    // without an ad.
                    if (interstitial != null) {
                        if (interstitial.isAdLoaded()) {
                            interstitial.show();
                        } else {
                            // With no request pending, as after onError, the current placement is
                            // dropped for the next one rather than retried.
                            if (!isloading) {

                                interstitial.destroy();
                                loadintertialads(activity);

                                Log.d("AdStatus", "Ad Load");


                                isloading = true;


                                if (myCallback1 != null) {

                                    myCallback1.callbackCall1();
                                    myCallback1 = null;

                                }

                            } else {
                                // A request is still in flight, so the user is not kept waiting:
                                // the callback runs now and the ad can show on a later display.
                                if (myCallback1 != null) {

                                    myCallback1.callbackCall1();
                                    myCallback1 = null;

                                }

                            }
                        }
                    } else {
                        if (myCallback1 != null) {

                            myCallback1.callbackCall1();
                            myCallback1 = null;

                        }

                    }

                }
            }, 2000);


        }
    }

    /**
     * Public so other code can start the cooldown. Each call posts its own 30-second timer and the
     * first to fire sets isshow back to true, so overlapping calls end the cooldown 30 seconds
     * after the earliest.
     */
    public void setdelay() {


        isshow = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isshow = true;
            }
        }, 30000);


    }


    /**
     * Requests a native ad from the fb_native placement. Only when it loads is native_ad added to
     * nativeAdContainer and filled with the advertiser name, social context, body and
     * call-to-action text. An exception while binding, such as a view id missing from native_ad,
     * is caught and printed, leaving in place whatever was added before it.
     */
    public void showNativeAd(Activity activity, LinearLayout nativeAdContainer, LinearLayout native_ad) {
        NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // Errors are ignored, so nothing is added to the container and the caller is not told.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            // Adding native_ad when it already has a parent, as on a second call with the same
            // view, throws and lands in the catch below.
            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                try {

                    // Add the ad view to your activity layout
                    nativeAdContainer.addView(native_ad);

                    // Create native UI using the ad metadata.

                    AdIconView nativeAdIcon = native_ad.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = native_ad.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = native_ad.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = native_ad.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = native_ad.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = native_ad.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                    // Add adChoices icon
                    LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
                    nativeAd.getAdIcon();
                    // The AdChoices container is looked up in the activity rather than in
                    // native_ad, so that id must exist in the activity's current layout.
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);


                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            native_ad,
                            nativeAdMedia,
                            nativeAdIcon,
                            Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Same flow as showNativeAd, for a RelativeLayout ad view. Each call creates and requests its
     * own NativeAd, so repeated calls can add several AdChoices views to the same container.
     */
    public void showNativeAd1(Activity activity, LinearLayout nativeAdContainer, RelativeLayout native_ad) {
        NativeAd nativeAd = new NativeAd(activity, activity.getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            // Errors are ignored here as well, leaving the container untouched.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                try {

                    // Add the ad view to your activity layout
                    nativeAdContainer.addView(native_ad);

                    // Create native UI using the ad metadata.

                    AdIconView nativeAdIcon = native_ad.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = native_ad.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = native_ad.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = native_ad.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = native_ad.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = native_ad.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());


                    // Add adChoices icon
                    LinearLayout adChoicesContainer = activity.findViewById(R.id.ad_choices_container);
                    nativeAd.getAdIcon();
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);


                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            native_ad,
                            nativeAdMedia,
                            nativeAdIcon,
                            Arrays.asList(new View[]{nativeAdTitle, nativeAdCallToAction}));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }


    /**
     * Creates a new dialog on each call and keeps only the newest in alertDialog, so hideprogress
     * dismisses only that one. Outside touches do not close it, and the transparent window
     * background leaves just the loader_dialog layout visible.
     */
    public void showprogress(Activity activity) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.loader_dialog, null);
        dialogBuilder.setView(dialogView);
        alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();


    }


    /**
     * dismiss is wrapped because it can throw once the dialog's activity is gone.
     */
    public void hideprogress() {

        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Once its wait is over no loader counts as up, even one that a dead activity kept.
        alertDialog = null;
    }


}
