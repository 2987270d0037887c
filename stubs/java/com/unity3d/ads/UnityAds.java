// Stand-in for the Unity Ads SDK (not served here): there is no ad network, so initialize reports
// INITIALIZE_FAILED ("No fill") and show reports SHOW_ERROR ("Not ready"), each later on the main
// thread to the listener set by then; nothing is ever ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    private static IUnityAdsListener listener;

    public static void setListener(IUnityAdsListener l) { listener = l; }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener l) {
        listener = l;
        report(UnityAdsError.INITIALIZE_FAILED, "No fill");
    }

    public static boolean isReady() { return false; }

    public static void show(Activity activity) { report(UnityAdsError.SHOW_ERROR, "Not ready"); }

    private static void report(UnityAdsError error, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onUnityAdsError(error, message);
        });
    }
}
