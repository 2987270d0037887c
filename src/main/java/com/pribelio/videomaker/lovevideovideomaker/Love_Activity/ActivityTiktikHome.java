/*
 * Routes five category cards to video list screens, with an interstitial ad shown before each
 * navigation. Each card click stores its destination code in Where, then checks that card's static
 * flag in Activity_MyAdvertisement. The first click in the process loads a Facebook interstitial
 * behind a blocking progress dialog. Later clicks show a Unity ad if one is ready, else a Google
 * interstitial for the short video card or an AppNext interstitial for the rest. Whichever ad path
 * ends, its callback reads Where to pick the screen to start, so Where must be set before any ad
 * is requested.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.pribelio.videomaker.lovevideovideomaker.AD.AppNextADs;
import com.pribelio.videomaker.lovevideovideomaker.AD.Fb_Native;
import com.pribelio.videomaker.lovevideovideomaker.AD.GoogleAds;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.mApplication;

public class ActivityTiktikHome extends AppCompatActivity {

    mApplication mGlobal;
    int ads=0;
    int adsGoogle=0;
    /**
     * Kept in a field so onResume can register this same instance again.
     */
    UnityAdsListenerHome unityAdsListener;
    /**
     * Current Facebook interstitial; replaced on each loadintertialads call, then destroyed and
     * cleared when the user closes it.
     */
    InterstitialAd interstitial;
    /**
     * Destination code shared by the click handlers and every ad callback: 1 short video home, 2
     * "Hot", 3 "Funny", 4 empty "where" extra, 5 "Tiktik". While it is still 0 the callbacks start
     * nothing.
     */
    int Where=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiktik_home);
        mGlobal = (mApplication) getApplication();

        // native ad-------------
        final LinearLayout linearLayout = findViewById(R.id.native_ad_container);
        // Requests one native ad; on success the returned view is appended to native_ad_container,
        // and on failure or close the container is left as it is.
        Fb_Native.getInstance().NativeAds(this, 1, getString(R.string.fb_native), new Fb_Native.MyCallback() {
            @Override
            public void callbackCallSuccess(View view) {
                linearLayout.addView(view);
            }

            @Override
            public void callbackCallFail(String error) {

            }

            @Override
            public void callbackCallClose() {

            }
        });
//unity--------------------------
        unityAdsListener = new UnityAdsListenerHome();
        // The listener is set globally and also passed to initialize, so finish events reach
        // UnityAdsListenerHome.
        UnityAds.setListener(unityAdsListener);
        UnityAds.initialize(this, getString(R.string.unity), unityAdsListener);
        findViewById(R.id.rlBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // short video
        findViewById(R.id.cvShortVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Where = 1;
                // TikTIkMain is static, so the Facebook path runs once per process for this card.
                // For example, on the first tap the flag is 0, so it is set to 1 and the Facebook
                // ad loads; every later tap, even after leaving and reopening this screen, takes
                // the else branch.
                if (Activity_MyAdvertisement.TikTIkMain==0){
                    Activity_MyAdvertisement.TikTIkMain=1;

                    loadintertialads(ActivityTiktikHome.this, getString(R.string.fb_interstial1));
                } else {

                    // When Unity has an ad ready, navigation waits for onUnityAdsFinish, which
                    // reads Where; otherwise the fallback interstitial's callback starts the
                    // screen directly.
                    if (UnityAds.isReady()) {
                        UnityAds.show(ActivityTiktikHome.this);
                    } else {

                        // Only this card falls back to Google; the other four cards use AppNext.
                        GoogleAds.getInstance().displayInterstitial(ActivityTiktikHome.this, new GoogleAds.MyCallback() {
                            @Override
                            public void callbackCall() {
                                startActivity(new Intent(ActivityTiktikHome.this, ActivityLoveTikShortHome.class));
                            }
                        });
                    }
                }

            }
        });

        // Hot And Viral
        findViewById(R.id.cvHotVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Where = 2;
                // Same once-per-process Facebook gate as the short video card, using the Hot flag
                // and the second placement.
                if (Activity_MyAdvertisement.Hot==0){
                    Activity_MyAdvertisement.Hot=1;

                    loadintertialads(ActivityTiktikHome.this, getString(R.string.fb_interstial2));
                } else {

                    if (UnityAds.isReady()) {
                        UnityAds.show(ActivityTiktikHome.this);
                    } else {

                        AppNextADs.getInstance().displayInterstitial(ActivityTiktikHome.this, new AppNextADs.MyCallback1() {
                            @Override
                            public void callbackCall1() {
                                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Hot"));
                            }
                        });
                    }
                }


            }
        });

        // Funny or Comedy
        findViewById(R.id.cvFunnyVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Where = 3;
                // Funny flag and third placement; later taps follow the same Unity-then-AppNext
                // order.
                if (Activity_MyAdvertisement.Funny==0){
                    Activity_MyAdvertisement.Funny=1;

                    loadintertialads(ActivityTiktikHome.this, getString(R.string.fb_interstial3));
                } else {

                    if (UnityAds.isReady()) {
                        UnityAds.show(ActivityTiktikHome.this);
                    } else {

                        AppNextADs.getInstance().displayInterstitial(ActivityTiktikHome.this, new AppNextADs.MyCallback1() {
                            @Override
                            public void callbackCall1() {
                                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Funny"));
                            }
                        });
                    }
                }

            }
        });

        // Social Video
        findViewById(R.id.cvSocial).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Social uses code 5 although it is wired before Short Only (4); the dispatch
                // blocks map 5 to the "Tiktik" extra.
                Where = 5;
                if (Activity_MyAdvertisement.Social==0){
                    Activity_MyAdvertisement.Social=1;

                    // Social reuses the first Facebook placement, and Short Only below reuses the
                    // second.
                    loadintertialads(ActivityTiktikHome.this, getString(R.string.fb_interstial1));
                } else {

                    if (UnityAds.isReady()) {
                        UnityAds.show(ActivityTiktikHome.this);
                    } else {

                        AppNextADs.getInstance().displayInterstitial(ActivityTiktikHome.this, new AppNextADs.MyCallback1() {
                            @Override
                            public void callbackCall1() {
                                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Tiktik"));
                            }
                        });
                    }
                }


            }
        });


        // Only Short Video
        findViewById(R.id.cvShortOnlyVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Where = 4;
                // Short flag gate; its destination passes an empty "where" extra, the same as code
                // 4 in the dispatch blocks.
                if (Activity_MyAdvertisement.Short==0){
                    Activity_MyAdvertisement.Short=1;

                    loadintertialads(ActivityTiktikHome.this, getString(R.string.fb_interstial2));
                } else {

                    if (UnityAds.isReady()) {
                        UnityAds.show(ActivityTiktikHome.this);
                    } else {

                        AppNextADs.getInstance().displayInterstitial(ActivityTiktikHome.this, new AppNextADs.MyCallback1() {
                            @Override
                            public void callbackCall1() {
                                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where",""));
                            }
                        });
                    }
                }
            }
        });





    }

    /**
     * Shows a non-cancelable progress dialog, loads a Facebook interstitial for placementId and
     * reacts to the outcome. When the ad loads, the dialog closes and the ad is shown. When the
     * user closes the ad, it is released and the screen for Where starts. On error, the failure is
     * logged and an AppNext interstitial is shown, whose callback navigates by Where.
     */
    public void loadintertialads(Activity activity, String placementId) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait Ads Loading");
        // Non-cancelable, so no other card can be tapped while the ad loads; only the listener
        // callbacks remove the dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();

        interstitial = new InterstitialAd(activity, placementId);
        interstitial.loadAd();
        interstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {


            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                progressDialog.dismiss();
                // Destroying and clearing the ad after it is closed means the next load starts
                // from a new InterstitialAd.
                if (interstitial != null) {
                    interstitial.destroy();

                    interstitial = null;
                }
                // Same Where dispatch as the Unity finish callback and the error fallback; adding
                // a card means updating all three.
                if (Where==1){
                    startActivity(new Intent(ActivityTiktikHome.this, ActivityLoveTikShortHome.class));
                }else if (Where==2){
                    startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Hot"));
                }else if (Where==3){
                    startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Funny"));
                }else if (Where==4){
                    startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where",""));
                }else if (Where==5){
                    startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Tiktik"));
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();


                Log.d("AdStatus", adError.getErrorCode() + " " + adError.getErrorMessage());

                // On load failure the user still reaches the destination, through an AppNext
                // interstitial whose callback repeats the Where dispatch.
                AppNextADs.getInstance().displayInterstitial(ActivityTiktikHome.this, new AppNextADs.MyCallback1() {
                    @Override
                    public void callbackCall1() {

                        if (Where==1){
                            startActivity(new Intent(ActivityTiktikHome.this, ActivityLoveTikShortHome.class));
                        }else if (Where==2){
                            startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Hot"));
                        }else if (Where==3){
                            startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Funny"));
                        }else if (Where==4){
                            startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where",""));
                        }else if (Where==5){
                            startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Tiktik"));
                        }



                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {

                progressDialog.dismiss();
                // Shown as soon as it loads; navigation happens later, in onInterstitialDismissed.
                interstitial.show();


                Log.d("AdStatus", "FB Ad loaded");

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
     * Receives Unity ad events; only onUnityAdsFinish acts. It starts the screen for Where
     * whatever the finish state, so a skipped or errored playback still navigates.
     */
    private class UnityAdsListenerHome implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {


        }

        @Override
        public void onUnityAdsStart(String s) {


        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {


            if (Where==1){
                startActivity(new Intent(ActivityTiktikHome.this, ActivityLoveTikShortHome.class));
            }else if (Where==2){
                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Hot"));
            }else if (Where==3){
                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Funny"));
            }else if (Where==4){
                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where",""));
            }else if (Where==5){
                startActivity(new Intent(ActivityTiktikHome.this, ActivityExtraShortHome.class).putExtra("where","Tiktik"));
            }

        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

        }


        private void toast(String string, String title) {


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen's listener again each time it returns to the foreground, so finish
        // events reach this activity even if another screen set its own Unity listener in the
        // meantime.
        UnityAds.setListener(unityAdsListener);
    }
}
