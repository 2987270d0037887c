/*
 * Initializes the AppNext and Facebook Audience Network SDKs at startup and gives static access to
 * the application and its context.
 */
package com.pribelio.videomaker.lovevideovideomaker;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.appnext.base.Appnext;
import com.facebook.ads.AudienceNetworkAds;

public class mApplication extends Application {

    Bitmap image;

    private static mApplication Instance;
    /**
     * Set in onCreate, so getContext returns null until then, while getInstance already works once
     * the constructor has run.
     */
    private static Context context;


    public mApplication() {
        Instance = this;
    }

    public static Context getContext() {
        return context;
    }


    public static mApplication getInstance() {
        synchronized (mApplication.class) {
            return Instance;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Appnext.init(this);
        AudienceNetworkAds.initialize(this);
        context = getApplicationContext();
    }


    public void setImage(Bitmap imageBitmap) {
        this.image = imageBitmap;
    }


}
