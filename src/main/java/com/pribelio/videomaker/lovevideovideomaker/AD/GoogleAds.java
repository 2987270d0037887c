/*
 * Keeps one shared instance that builds banner views and manages a single interstitial ad with a
 * pending callback. displayInterstitial stores the caller's callback and then either shows a
 * loaded ad or runs the callback at once and starts a load. When an ad closes, the stored callback
 * runs and a new load begins, so ads keep being requested. callback() clears the stored callback
 * before running it, so each one runs at most once. isvpn reads the active network's transports
 * and opens ActivitynetworkVpn as a side effect when it reports true.
 */
package com.pribelio.videomaker.lovevideovideomaker.AD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pribelio.videomaker.lovevideovideomaker.Love_Activity.ActivitynetworkVpn;
import com.pribelio.videomaker.lovevideovideomaker.R;

/**
 * AdMob banner and one shared interstitial, plus the VPN check of the video feeds.
 */
public class GoogleAds {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static GoogleAds mInstance;
    /**
     * Null until the first displayInterstitial call starts a load; each close replaces it with a
     * fresh one.
     */
    private InterstitialAd interstitial;

    public interface MyCallback {
        void callbackCall();
    }

    /**
     * Set by displayInterstitial and taken by callback(); a newer display replaces a callback that
     * has not run yet, so the older one never runs.
     */
    MyCallback myCallback;

    public static GoogleAds getInstance() {
        if (mInstance == null) {
            mInstance = new GoogleAds();
        }
        return mInstance;
    }

    public View banner(Activity activity) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.admob_banner));
        // Loading starts here, before the caller adds the view to a layout.
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    private void loadintertialads(Activity activity) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(activity.getString(R.string.admob_interstitial));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The callback runs before the reload, so the caller continues as soon as the ad
                // is dismissed.
                callback();
                loadintertialads(activity);
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * A loaded interstitial is shown and the callback runs when it closes; otherwise the callback
     * runs at once and the next interstitial is requested.
     */
    public void displayInterstitial(Activity activity, MyCallback callback) {
        this.myCallback = callback;
        // On the first call interstitial is null, so the callback runs at once and the first load
        // starts.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        } else {
            callback();
            loadintertialads(activity);
        }
    }

    private void callback() {
        if (myCallback != null) {
            MyCallback callback = myCallback;
            // Cleared before the call, so a callback that calls displayInterstitial again keeps
            // its new callback stored.
            myCallback = null;
            callback.callbackCall();
        }
    }

    /**
     * True while the active network is a VPN; the VPN screen is opened then.
     */
    public boolean isvpn(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager.getActiveNetwork();
        // With no connection getActiveNetwork is null, which reports no VPN.
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            activity.startActivity(new Intent(activity, ActivitynetworkVpn.class));
            return true;
        }
        return false;
    }
}
