/*
 * Retrofit interface declaring two calls relative to the base URL of whichever Retrofit instance
 * creates it. One is a form-encoded POST to videos that pages through effects, and the other is a
 * GET to latest-release. Both return Calls wrapping ResponseData, so callers choose between a
 * blocking execute and an async enqueue.
 */
package com.pribelio.videomaker.lovevideovideomaker.Service;

import com.pribelio.videomaker.lovevideovideomaker.Pojo.EffectClass;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.WhatsNewObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface VideoStatusService {

    /**
     * skip and limit select the page of results. Retrofit leaves out any form field whose argument
     * is null.
     */
    @FormUrlEncoded
    @POST("videos")
    Call<ResponseData<List<EffectClass>>> getEffectsList(@Field("api_key") String apiKey,
                                                        @Field("skip") Integer skip,
                                                        @Field("limit") Integer limit,
                                                        @Field("order_by") Integer order_by,
                                                        @Field("search") String searchTag);

    @GET("latest-release")
    Call<ResponseData<WhatsNewObject>> getLatestRelease();

}
