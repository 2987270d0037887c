/*
 * Loads a two-column, endlessly scrolling grid of effects from a remote service and lets the user
 * switch between the popular and the newest lists. Each request asks for 10 items beyond those
 * already shown, shuffles the page, appends it to effectList and hands the adapter the result.
 * isFetching keeps one request in flight, and a tab switch swaps in a new effectList, so late
 * callbacks from the old tab return early. On start it also writes a watermark image if absent,
 * asks for the latest release when the stored check time is over 24 hours old, and adds a banner
 * ad; taps on items open the player.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.treebo.internetavailabilitychecker.InternetConnectivityListener;
import com.pribelio.videomaker.lovevideovideomaker.AD.GoogleAds;
import com.pribelio.videomaker.lovevideovideomaker.Custom.CustomTextView;
import com.pribelio.videomaker.lovevideovideomaker.Custom.VideoThemeItemDecoration;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.VideoListAdapter;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.EffectClass;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.WhatsNewObject;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.Service.ResponseData;
import com.pribelio.videomaker.lovevideovideomaker.Service.VideoStatusClient;
import com.pribelio.videomaker.lovevideovideomaker.Service.VideoStatusService;
import com.pribelio.videomaker.lovevideovideomaker.mApplication;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;
import com.pribelio.videomaker.lovevideovideomaker.utils.BaseActivity;
import com.pribelio.videomaker.lovevideovideomaker.utils.EndlessOnScrollListener;
import com.pribelio.videomaker.lovevideovideomaker.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityListofVideo extends BaseActivity implements InternetConnectivityListener {
    RelativeLayout btn_back;
    RecyclerView frameListRecyclerView;
    VideoListAdapter homeVideoListAdapter;
    LinearLayout layout_newest;
    LinearLayout layout_popular;
    LinearLayout newestFrameLayout;
    CustomTextView newestTextView;

    RelativeLayout noInternetLayout;
    LinearLayout popularFrameLayout;
    CustomTextView popularTextView;
    LinearLayout progressContainer;
    TextView versionNameTextView;
    Dialog whatsNewDialog;

    TextView whatsNewTextView;
    /**
     * All items of the current tab in load order; its object identity also marks which tab a
     * pending request belongs to.
     */
    List<EffectClass> effectList = new ArrayList();
    /**
     * Set from each response: false after an empty page, which stops onScrolledToEnd from
     * requesting more.
     */
    boolean hasMoreContents = true;
    /**
     * True from the moment a request is sent until one of its current-tab callbacks runs; while it
     * is true, both fetch methods do nothing.
     */
    boolean isFetching = false;
    /**
     * Numeric list type sent with every request; starts as POPULAR, whose value is 2.
     */
    int listType = VideoListType.POPULAR.getValue();

    public enum VideoListType {

        NEWEST(1),
        POPULAR(2);

        private final int value;

        public int getValue() {
            return this.value;
        }

        private VideoListType(int value) {
            this.value = value;
        }
    }

    static {
        // Loads native-lib when the class is initialised, before ApiKey() can be called; if it
        // cannot load, class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.createmagiclavideo_activity);
        SavedVideoActivity.isCheckActivity = false;






        this.frameListRecyclerView = findViewById(R.id.rv_frame_list);
        this.layout_popular = findViewById(R.id.layout_popular);
        this.layout_newest = findViewById(R.id.layout_newest);
        this.newestFrameLayout = findViewById(R.id.fl_newest);
        this.newestTextView = findViewById(R.id.tv_newest);
        this.noInternetLayout = findViewById(R.id.rv_no_internet);
        this.btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ActivityListofVideo.this.onBackPressed();
            }
        });


        this.popularFrameLayout = findViewById(R.id.fl_popular);
        this.popularTextView = findViewById(R.id.tv_popular);
        this.progressContainer = findViewById(R.id.lv_progress_container);
        // The what's-new dialog is built up front, so the release callback only has to fill its
        // two text views and show it.
        this.whatsNewDialog = new Dialog(this);
        this.whatsNewDialog.setContentView(R.layout.dialog_whats_new);
        this.whatsNewTextView = this.whatsNewDialog.findViewById(R.id.tv_whats_new);
        this.versionNameTextView = this.whatsNewDialog.findViewById(R.id.tv_version_name);
        this.whatsNewDialog.findViewById(R.id.bt_ok).setOnClickListener(view -> this.whatsNewDialog.dismiss());


        // Catching Throwable means any failure to write the watermark, even an Error raised while
        // decoding the bitmap, is only logged and the screen still opens.
        try {
            addAppImageToDirectory();
        } catch (Throwable th) {
            th.printStackTrace();
        }

        callLatestVersionAPI();
        // Creates the adapter and starts the first load; the tab listeners below use
        // homeVideoListAdapter, which exists only after this call.
        setVideoListRecyclerViewAdapter();
        this.popularFrameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap on the tab already shown does nothing; otherwise the highlight moves, the
                // list is emptied and the new tab loads from the start.
                if (ActivityListofVideo.this.listType != VideoListType.POPULAR.getValue()) {
                    ActivityListofVideo.this.listType = VideoListType.POPULAR.getValue();
                    ActivityListofVideo.this.layout_popular.setBackgroundResource(R.drawable.customstartbg);
                    ActivityListofVideo.this.layout_newest.setBackgroundResource(0);
                    ActivityListofVideo.this.popularTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorBlack));
                    ActivityListofVideo.this.newestTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorWhite));
                    // A fresh list object, so callbacks still pending for the old tab see a
                    // different effectList and return early.
                    ActivityListofVideo.this.effectList = new ArrayList<>();
                    ActivityListofVideo.this.homeVideoListAdapter.replaceVideoList(ActivityListofVideo.this.effectList);
                    // The old request's callbacks will return early and never clear isFetching, so
                    // it is cleared here or the new fetch would be skipped.
                    ActivityListofVideo.this.isFetching = false;
                    ActivityListofVideo.this.fetchEffectsList(true);
                }
            }
        });
        this.newestFrameLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (ActivityListofVideo.this.listType != VideoListType.NEWEST.getValue()) {
                    ActivityListofVideo.this.listType = VideoListType.NEWEST.getValue();
                    ActivityListofVideo.this.layout_popular.setBackgroundResource(0);
                    ActivityListofVideo.this.layout_newest.setBackgroundResource(R.drawable.customstartbg);
                    ActivityListofVideo.this.newestTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorBlack));
                    ActivityListofVideo.this.popularTextView.setTextColor(ContextCompat.getColor(mApplication.getContext(), R.color.colorWhite));
                    ActivityListofVideo.this.effectList = new ArrayList<>();
                    ActivityListofVideo.this.homeVideoListAdapter.replaceVideoList(ActivityListofVideo.this.effectList);
                    ActivityListofVideo.this.isFetching = false;
                    ActivityListofVideo.this.fetchEffectsList(true);
                }
            }
        });


        LinearLayout adContainer = findViewById(R.id.admobBanner);
        adContainer.addView(GoogleAds.getInstance().banner(this));

    }

    public void setVideoListRecyclerViewAdapter() {
        // Two columns, vertical.
        this.frameListRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.homeVideoListAdapter = new VideoListAdapter(this, false);
        // 8 px on every side of each item, which leaves 16 px between neighbouring items.
        this.frameListRecyclerView.addItemDecoration(new VideoThemeItemDecoration(mApplication.getContext(), 8));
        this.frameListRecyclerView.setAdapter(this.homeVideoListAdapter);
        // With no item animator, adapter updates appear without RecyclerView's default animations.
        this.frameListRecyclerView.setItemAnimator(null);
        this.frameListRecyclerView.addOnScrollListener(new EndlessOnScrollListener() {
            public void onScrolledToEnd() {
                // After an empty page hasMoreContents is false and reaching the end loads nothing
                // more.
                if (ActivityListofVideo.this.hasMoreContents) {
                    // false, so with items already on screen the next page loads without the
                    // progress view.
                    ActivityListofVideo.this.fetchEffectsList2(false);
                }
            }
        });
        fetchEffectsList(true);
    }

    public void setProgressView() {
        this.progressContainer.setVisibility(View.VISIBLE);
    }

    public void hideProgressView() {
        this.progressContainer.setVisibility(View.GONE);
    }

    /**
     * Scroll-paging twin of fetchEffectsList with the same request and guards, except that a
     * successful response always passes the whole effectList to replaceVideoList.
     */
    public void fetchEffectsList2(boolean showProgress) {
        // Offline with items already shown, nothing changes; offline with an empty grid, the
        // no-internet layout takes the list's place.
        if (Utils.isConnectingToInternet(this)) {
            if (!this.isFetching) {
                // The progress view shows when asked for or when the grid is empty, so later pages
                // load quietly.
                if (showProgress || this.homeVideoListAdapter.getItemCount() == 0) {
                    setProgressView();
                }
                this.isFetching = true;
                // A tab switch gives effectList a new list; a response for the old one is dropped.
                final List<EffectClass> list = this.effectList;
                // Arguments: the key from native code, the number of items already shown (null
                // while the grid is empty, 20 after two full pages), page size 10, the current
                // list type and null.
                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(ApiKey(), this.homeVideoListAdapter.getItemCount() != 0 ? Integer.valueOf(this.homeVideoListAdapter.getItemCount()) : null, 10, this.listType, null).enqueue(new Callback<ResponseData<List<EffectClass>>>() {
              public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                  if (list != ActivityListofVideo.this.effectList) {
                      return;
                  }

                  try {
                          // Progress and isFetching are cleared before the success check, so an
                          // error status still lets the next fetch start.
                          ActivityListofVideo.this.hideProgressView();
                          ActivityListofVideo.this.isFetching = false;
                          if (response.isSuccessful()) {
                              // A successful response undoes the no-internet state left by an
                              // earlier offline attempt.
                              if (ActivityListofVideo.this.frameListRecyclerView.getVisibility() == View.GONE) {
                                  ActivityListofVideo.this.frameListRecyclerView.setVisibility(View.VISIBLE);
                                  ActivityListofVideo.this.noInternetLayout.setVisibility(View.GONE);
                              }
                              // A null body or data list throws here; the catch below only logs
                              // it, with isFetching already cleared.
                              ActivityListofVideo.this.hasMoreContents = !response.body().getData().isEmpty();

                              // effectList keeps every page; the shuffle mixes items within this
                              // page only.
                              List<EffectClass> _list = response.body().getData();
                              Collections.shuffle(_list);
                              ActivityListofVideo.this.effectList.addAll(_list);
                              ActivityListofVideo.this.homeVideoListAdapter.replaceVideoList(ActivityListofVideo.this.effectList);
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }


                  // Network or conversion failure: the progress view goes and isFetching clears,
                  // so a later scroll or tab tap can retry; the user sees no message.
                  public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable th) {
                      if (list != ActivityListofVideo.this.effectList) {
                          return;
                      }
                      ActivityListofVideo.this.hideProgressView();
                      ActivityListofVideo.this.isFetching = false;
                  }
              });
          }
      } else if (this.homeVideoListAdapter.getItemCount() <= 0) {
          this.frameListRecyclerView.setVisibility(View.GONE);
          this.noInternetLayout.setVisibility(View.VISIBLE);
      }
    }

    /**
     * Used for the first load, tab switches and reconnection; its success handling differs from
     * fetchEffectsList2 as noted below.
     */
    public void fetchEffectsList(boolean showProgress) {
        if (Utils.isConnectingToInternet(this)) {
            if (!this.isFetching) {
                if (showProgress || this.homeVideoListAdapter.getItemCount() == 0) {
                    setProgressView();
                }
                this.isFetching = true;
                // A tab switch gives effectList a new list; a response for the old one is dropped.
                final List<EffectClass> list = this.effectList;
                VideoStatusClient.getClient().create(VideoStatusService.class).getEffectsList(ApiKey(), this.homeVideoListAdapter.getItemCount() != 0 ? Integer.valueOf(this.homeVideoListAdapter.getItemCount()) : null, 10, this.listType, null).enqueue(new Callback<ResponseData<List<EffectClass>>>() {
                    public void onResponse(Call<ResponseData<List<EffectClass>>> call, Response<ResponseData<List<EffectClass>>> response) {
                        if (list != ActivityListofVideo.this.effectList) {
                            return;
                        }
                        try {
                            ActivityListofVideo.this.hideProgressView();
                            ActivityListofVideo.this.isFetching = false;
                            if (response.isSuccessful()) {
                                if (ActivityListofVideo.this.frameListRecyclerView.getVisibility() == View.GONE) {
                                    ActivityListofVideo.this.frameListRecyclerView.setVisibility(View.VISIBLE);
                                    ActivityListofVideo.this.noInternetLayout.setVisibility(View.GONE);
                                }
                                ActivityListofVideo.this.hasMoreContents = !response.body().getData().isEmpty();
                                List<EffectClass> _list = response.body().getData();
                                Collections.shuffle(_list);
                                ActivityListofVideo.this.effectList.addAll(_list);
                                // A non-empty page replaces the adapter contents with everything
                                // loaded so far; an empty one adds nothing.
                                if (ActivityListofVideo.this.hasMoreContents) {
                                    ActivityListofVideo.this.homeVideoListAdapter.replaceVideoList(ActivityListofVideo.this.effectList);
                                } else {
                                    ActivityListofVideo.this.homeVideoListAdapter.addToVideoList(_list);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    public void onFailure(Call<ResponseData<List<EffectClass>>> call, Throwable th) {
                        if (list != ActivityListofVideo.this.effectList) {
                            return;
                        }
                        ActivityListofVideo.this.hideProgressView();
                        ActivityListofVideo.this.isFetching = false;
                    }
                });
            }
        } else if (this.homeVideoListAdapter.getItemCount() <= 0) {
            this.frameListRecyclerView.setVisibility(View.GONE);
            this.noInternetLayout.setVisibility(View.VISIBLE);
        }
    }

    public void callLatestVersionAPI() {
        // The request goes out only when checkLatestVersionTime allows it, and that check has
        // already stored the new time, so a failed request waits for the next window.
        if (checkLatestVersionTime()) {
            VideoStatusClient.getClient().create(VideoStatusService.class).getLatestRelease().enqueue(new Callback<ResponseData<WhatsNewObject>>() {

                public void onResponse(Call<ResponseData<WhatsNewObject>> call, Response<ResponseData<WhatsNewObject>> response) {

                    try {
                        // A null body or data throws and is only logged, so no dialog appears.
                        if (1 < response.body().getData().getVersion()) {
                            ActivityListofVideo.this.whatsNewTextView.setText(response.body().getData().getWhats_new());
                            ActivityListofVideo.this.versionNameTextView.setText(response.body().getData().getVersion_name() + " " + ActivityListofVideo.this.getString(R.string.new_version_available));
                            ActivityListofVideo.this.whatsNewDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


                public void onFailure(Call<ResponseData<WhatsNewObject>> call, Throwable th) {
                }
            });
        }
    }

    // Returns true at most once per 24 hours, storing the time of the last check.
    public boolean checkLatestVersionTime() {
        try {
            // The time is formatted and parsed back with the same pattern, so both sides of the
            // subtraction are in whole seconds.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
            // With no stored time, it records now and returns false, so the first release check
            // waits for the next window.
            if (this.accountProvider.getCheckAppVersionTime() == "") {
                this.accountProvider.setCheckAppVersionTime(now);
                return false;
            }
            // toHours truncates: a gap of 24 h 59 min gives 24 and returns false, so true needs 25
            // whole hours; a stored time later than now gives a negative count and also returns
            // false.
            if (TimeUnit.MILLISECONDS.toHours(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(now).getTime() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(this.accountProvider.getCheckAppVersionTime()).getTime()) <= 24) {
                return false;
            }
            this.accountProvider.setCheckAppVersionTime(now);
            return true;
        } catch (Exception e) {
            // Any parse error returns false and leaves the stored time as it was.
            return false;
        }
    }

    /**
     * Refetches only if the adapter exists and is empty, so a reconnect never reloads a grid that
     * already has items.
     */
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            if (this.homeVideoListAdapter != null && this.homeVideoListAdapter.getItemCount() == 0) {
                fetchEffectsList(true);
            }
        }
    }

    public void addAppImageToDirectory() {
        // The path is the app data directory path joined directly with the app_mark string; the
        // file is written once and reused while it exists.
        String watermarkPath = Utils.getDataDirectoryPath(this) + getString(R.string.app_mark);
        if (!new File(watermarkPath).exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.appwatermark);
            // Scaled to 100 by 100 px; PNG is lossless, so the quality argument of 100 has no
            // effect.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream fileOutputStream = new FileOutputStream(watermarkPath)) {
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by VideoListAdapter on a tap: plays the effect's video in the player.
     */
    public void checkAndOpenVideoPlayerActivity(EffectClass effectClass, String path) {
        // The player item is built from the effect's name, image URL and video URL.
        Videoitem item = new Videoitem();
        item.setTitle(effectClass.getName());
        item.setImage(effectClass.getImage_url());
        item.setVideo(effectClass.getVideo_url());
        ActivityLoveTikShortPlayer.open(this, item);
    }

    /**
     * Both the back key and btn_back end here and finish the activity.
     */
    public void onBackPressed() {
        finish();
    }


    // API key supplied by the native library.
    public native String ApiKey();
}
