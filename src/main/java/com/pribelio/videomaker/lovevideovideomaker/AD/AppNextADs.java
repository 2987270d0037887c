/*
 * Shows one shared AppNext interstitial behind the two-second loader dialog of FacebookADs.
 * loadintertialads must run first: it creates the ad from the ANId resource, requests it and wires
 * its close, error and load callbacks. Unless a loader is already up, displayInterstitial stores
 * the caller's callback and later either shows the ad, whose close runs the callback, or runs the
 * callback directly. The flags show and isloading are shared by these paths and their Handler
 * timers: a close or an error starts a 15-second cooldown, and setdelayAdsLoad requests a fresh ad
 * 10 seconds after it is called.
 */
package com.pribelio.videomaker.lovevideovideomaker.AD;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.AppnextAdCreativeType;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.pribelio.videomaker.lovevideovideomaker.R;

public class AppNextADs {

    private static AppNextADs mInstance;
    /**
     * Replaced on every loadintertialads call; the reload timer in setdelayAdsLoad acts on
     * whichever instance is current when it fires.
     */
    private Interstitial interstitial;
    private OnAdLoaded onAdLoaded;
    private OnAdError onAdError;
    private OnAdClosed onAdClosed;

    boolean isloading = false;

    public interface MyCallback1 {
        void callbackCall1();
    }

    /**
     * Callback of the pending display; every call site nulls it right after running it, so each
     * stored callback runs at most once.
     */
    MyCallback1 myCallback1;


    private String placementIDInter = "YOUR_APPNEXT_PLACEMENT_ID";


    public static AppNextADs getInstance() {
        if (mInstance == null) {
            mInstance = new AppNextADs();
        }
        return mInstance;

    }


    /**
     * False during a cooldown started by setdelay; while false, displayInterstitial runs the
     * callback at once without a loader or an ad.
     */
    boolean show = true;

    public void loadintertialads(final Activity activity) {


        interstitial = new Interstitial(activity, activity.getString(R.string.ANId));
        isloading = true;
        // Closing the ad runs the stored callback first, then schedules a reload for 10 seconds
        // later and starts the 15-second cooldown.
        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {

                try {
                    if (myCallback1 != null) {
                        myCallback1.callbackCall1();
                        myCallback1 = null;

                    }
                    setdelayAdsLoad();
                    setdelay();
                    isloading = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A failed load starts only the cooldown, with no retry. The next display after it finds
        // no loaded ad and schedules the reload.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String string) {
                isloading = false;
                Log.e("Error_Appnext", string);
                setdelay();


            }
        });

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerID, AppnextAdCreativeType creativeType) {
                isloading = false;
            }
        });
        interstitial.loadAd();


    }

    /**
     * Example: with show true and an ad loaded, the loader shows for 2 seconds, the ad appears and
     * the callback waits for onAdClosed. With no ad loaded, a reload is set for 10 seconds later,
     * a 15-second cooldown starts and the callback runs right away.
     */
    public void displayInterstitial(final Activity activity, MyCallback1 callback1) {
        // A call while the shared loader is still up (a double tap) is dropped, so the pending
        // callback runs and the loader is dismissed.
        if (FacebookADs.getInstance().alertDialog != null && FacebookADs.getInstance().alertDialog.isShowing()) {
            return;
        }
        this.myCallback1 = callback1;


        if (!show) {
            if (myCallback1 != null) {
                myCallback1.callbackCall1();
                myCallback1 = null;

            }
        } else {
            FacebookADs.getInstance().showprogress(activity);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FacebookADs.getInstance().hideprogress();


                    // interstitial is null only if loadintertialads has not run yet; then the
                    // callback runs without an ad.
                    if (interstitial != null) {
                        if (interstitial.isAdLoaded()) {
                            interstitial.showAd();
                        } else {
                            if (!isloading) {
                                setdelayAdsLoad();
                                isloading = true;
                                if (myCallback1 != null) {

                                    myCallback1.callbackCall1();
                                    myCallback1 = null;

                                }

                            } else {
                                setdelayAdsLoad();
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
     * This starts the 15 000 ms cooldown and calls loadAd on the current interstitial after
     * 10 000 ms.
     */
    private void setdelayAdsLoad() {

        setdelay();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitial.loadAd();
            }
        }, 10000);

    }


    /**
     * Each call posts its own 15-second timer, and the first one to fire sets show back to true.
     * With overlapping calls, the cooldown therefore ends 15 seconds after the earliest of them.
     */
    private void setdelay() {
        show = false;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show = true;
            }
        }, 15000);


    }

}
