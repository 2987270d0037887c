package com.pribelio.videomaker.lovevideovideomaker.Service;

import android.os.Handler;
import android.os.Looper;

import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.mApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the video-status service, on the server-address setting. Callbacks run on
 * the main thread, as Retrofit does on a phone.
 */
public class VideoStatusClient {

    private static Retrofit retrofit;

    public static synchronized Retrofit getClient() {
        if (retrofit == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(mApplication.getContext().getString(R.string.server_address))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(handler::post)
                    .build();
        }
        return retrofit;
    }
}
