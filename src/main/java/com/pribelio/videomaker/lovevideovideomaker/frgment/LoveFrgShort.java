/*
 * Fetches pages of short videos over HTTP from an endpoint returned by the native TiktokPopular
 * method. Each entry becomes a Videoitem, marked liked when it matches the favourites stored in
 * shared preferences, and the entries are shown shuffled in a two-column grid through
 * VideoLoveTikShortAdapter. GetVideo loads a page behind a blocking dialog, clears and refills the
 * static arrayVideo, and builds the adapter and endless-scroll listener on its first success.
 * Scrolling near the end advances page and calls GetVideoMore, which appends a shuffled batch and
 * stops paging once a batch comes back empty. A failed request is retried, as the same request, on
 * the next page until five have failed in a row.
 */
package com.pribelio.videomaker.lovevideovideomaker.frgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pribelio.videomaker.lovevideovideomaker.AD.GoogleAds;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.VideoLoveTikShortAdapter;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;
import com.pribelio.videomaker.lovevideovideomaker.utils.EndlessRecyclerViewScrollListener;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoveFrgShort extends Fragment {


    RecyclerView rvVideo;
    ProgressBar pbLoadMore;
    Activity activity;
    /**
     * Page number sent with every request; advanced by the load-more listener and by each failed
     * attempt.
     */
    int page = 0;
    /**
     * Static, so the list outlives this fragment and is shared by every instance. The adapter
     * holds this same object, so clearing or appending here changes what it shows.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    VideoLoveTikShortAdapter shortVideoAdapterTikTok;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    /**
     * Cleared when a load-more response has an empty items array, which stops onLoadMore from
     * requesting further pages.
     */
    boolean isPageNext = true;
    /**
     * Counts consecutive failures across both requests; reset when a non-empty body arrives, and
     * retrying stops once it reaches 5.
     */
    int failcounts = 0;
    int failcount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_popular_love, null);

        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        pbLoadMore = view.findViewById(R.id.pbLoadMore);
        // A new view (the fragment's view made again) starts from the first page with a new
        // adapter, as the first view did.
        page = 0;
        isPageNext = true;
        shortVideoAdapterTikTok = null;
        // The first load runs only when the isvpn check returns false; otherwise the grid stays
        // empty and no scroll listener is attached.
        if (!GoogleAds.getInstance().isvpn(getActivity())) {
            GetVideo();
        }

        return view;
    }

    // Endpoint URL is provided by the native library
    public native String TiktokPopular();

    public void GetVideo() {
        System.gc();

        // Not cancelable, so the screen stays blocked until onSuccess or onFailure dismisses the
        // dialog.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // A 50-second response timeout. The key header is added only on this first-page request.
        client.setResponseTimeout(50000);
        client.addHeader("key", "YOUR_API_KEY");
        RequestParams requestParams = new RequestParams();
        requestParams.add("type", "category");
        requestParams.add("page", String.valueOf(page));
        requestParams.add("tags", "");
        requestParams.add("filter", "home");

        client.post(TiktokPopular(), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                progressDialog.dismiss();
                // Each failure moves to the next page before retrying. Failures on pages 0 through
                // 4 leave failcounts at 5 and page at 4, and no further request is made.
                failcounts++;
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                if (responseString != null) {
                    if (!responseString.equals("")) {
                        try {

                            // Cleared only after a non-empty body arrives, so a failed request
                            // keeps the current rows. The same list object is reused because the
                            // adapter shares it.
                            arrayVideo.clear();
                            failcounts = 0;
                            JSONObject jsonObject = new JSONObject(responseString);

                            JSONArray items = jsonObject.getJSONArray("items");

                            SharedPreferences myPrefs;
                            // Favourites are a Gson-encoded Videoitem list stored under MyFave in
                            // the Like preferences; when the decode yields null, an empty list is
                            // used instead.
                            myPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                            Gson gson = new Gson();

                            String json = myPrefs.getString("MyFave", "");
                            Type type = new TypeToken<List<Videoitem>>() {
                            }.getType();
                            ArrayList<Videoitem> arrLike = gson.fromJson(json, type);
                            if (arrLike == null) {
                                arrLike = new ArrayList<>();
                            }

                            // Each field is read with getString, which throws when a key is
                            // missing. The exception ends the whole parse in the catch below, so
                            // the adapter is not created; an existing one is told there.
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject itemObject = items.getJSONObject(i);
                                Videoitem videoitem = new Videoitem();
                                videoitem.setTitle(itemObject.getString("title"));
                                videoitem.setUserimage(itemObject.getString("pic"));

                                videoitem.setUser(itemObject.getString("firstname"));
                                videoitem.setImage(itemObject.getString("video_thumb"));
                                videoitem.setVideo(itemObject.getString("video_url"));
                                boolean flag = false;

                                // An item counts as liked when any stored favourite has the same
                                // video URL, compared ignoring case. The scan is linear, so a page
                                // of n items costs n times the number of favourites.
                                for (int j = 0; j < arrLike.size(); j++) {

                                    if (arrLike.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                        flag = true;
                                    }
                                }

                                if (flag) {
                                    videoitem.setLike(true);
                                } else {
                                    videoitem.setLike(false);
                                }
                                arrayVideo.add(videoitem);
                            }
                            // Shuffled so the same page comes back in a different order on each
                            // load.
                            Collections.shuffle(arrayVideo);

                            // Grid, adapter and scroll listener are created only once; later
                            // first-page loads just redraw, since the adapter already holds
                            // arrayVideo.
                            if (shortVideoAdapterTikTok == null) {
                                GridLayoutManager gridLayout = new GridLayoutManager(activity, 2);
                                rvVideo.setLayoutManager(gridLayout);
                                shortVideoAdapterTikTok = new VideoLoveTikShortAdapter(activity, arrayVideo);
                                rvVideo.setAdapter(shortVideoAdapterTikTok);

                                endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayout) {
                                    @Override
                                    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {


                                        if (isPageNext) {
                                            LoveFrgShort.this.page++;
                                            GetVideoMore();
                                        }
                                    }
                                };
                                rvVideo.addOnScrollListener(endlessRecyclerViewScrollListener);
                            } else {
                                shortVideoAdapterTikTok.notifyDataSetChanged();
                            }

                        } catch (Exception e) {

                            e.printStackTrace();
                            // Rows cleared or added before the error reach the grid too.
                            if (shortVideoAdapterTikTok != null) {
                                shortVideoAdapterTikTok.notifyDataSetChanged();
                            }
                        }
                    }
                }

            }

        });
    }

    public void GetVideoMore() {
        System.gc();
        // Shows the small footer spinner instead of a dialog, so the grid stays usable while the
        // next page loads.
        pbLoadMore.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams requestParams = new RequestParams();
        client.setResponseTimeout(50000);
        requestParams.add("type", "category");
        requestParams.add("page", String.valueOf(page));
        requestParams.add("tags", "");
        requestParams.add("filter", "home");

        client.post(TiktokPopular(), requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                pbLoadMore.setVisibility(View.GONE);
                failcounts++;
                if (failcounts < 5) {
                    page++;
                    // A failed load-more retries as a load-more on the next page, under the same
                    // five-failure limit, so the rows already shown stay.
                    GetVideoMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                pbLoadMore.setVisibility(View.GONE);
                if (responseString != null) {
                    if (!responseString.equals("")) {
                        try {
                            failcounts = 0;
                            JSONObject jsonObject = new JSONObject(responseString);

                            JSONArray items = jsonObject.getJSONArray("items");


                            SharedPreferences myPrefs;
                            myPrefs = getActivity().getSharedPreferences("Like", getActivity().MODE_PRIVATE);
                            Gson gson = new Gson();

                            String json = myPrefs.getString("MyFave", "");
                            Type type = new TypeToken<List<Videoitem>>() {
                            }.getType();
                            ArrayList<Videoitem> arrLike = gson.fromJson(json, type);
                            if (arrLike == null) {
                                arrLike = new ArrayList<>();
                            }

                            // getJSONArray throws when items is absent, so only an empty array
                            // clears isPageNext and stops further paging; any non-empty array
                            // keeps it set.
                            if (items != null && items.length() > 0) {
                                isPageNext = true;
                            } else {
                                isPageNext = false;
                            }

                            // The batch is shuffled on its own, so existing rows keep their
                            // positions and the new items follow them in random order.
                            ArrayList<Videoitem> arrayVideoMore = new ArrayList<>();
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject itemObject = items.getJSONObject(i);
                                Videoitem videoitem = new Videoitem();
                                videoitem.setTitle(itemObject.getString("title"));
                                videoitem.setUserimage(itemObject.getString("pic"));

                                videoitem.setUser(itemObject.getString("firstname"));
                                videoitem.setImage(itemObject.getString("video_thumb"));
                                videoitem.setVideo(itemObject.getString("video_url"));

                                boolean flag = false;

                                for (int j = 0; j < arrLike.size(); j++) {

                                    if (arrLike.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                        flag = true;
                                    }
                                }

                                if (flag) {
                                    videoitem.setLike(true);
                                } else {
                                    videoitem.setLike(false);
                                }
                                arrayVideoMore.add(videoitem);
                            }
                            Collections.shuffle(arrayVideoMore);
                            arrayVideo.addAll(arrayVideoMore);
                            // Guarded because GetVideoMore is public and could run before GetVideo
                            // has created the adapter.
                            if (shortVideoAdapterTikTok != null) {
                                shortVideoAdapterTikTok.notifyDataSetChanged();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Rows cleared or added before the error reach the grid too.
                            if (shortVideoAdapterTikTok != null) {
                                shortVideoAdapterTikTok.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
    }

    static {
        // Runs when the class is first initialised, so the native TiktokPopular method is linked
        // before GetVideo or GetVideoMore call it.
        System.loadLibrary("native-lib");
    }


}
