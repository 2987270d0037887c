// Stand-in for the Appnext SDK (not served here): there is no ad network, so loadAd reports
// adError("No Ads") later on the main thread to the error callback set by then; showAd does nothing.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private OnAdError onAdError;

    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) { onAdError = callback; }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (onAdError != null) onAdError.adError("No Ads");
        });
    }

    public boolean isAdLoaded() { return false; }

    public void showAd() {
    }
}
