/*
 * Loads pages of video items from an address made of a native method's string, the current page
 * number and a fixed path, marks each item liked when its video matches one saved under "MyFave"
 * in the "Like" preferences, and shows them in a two-column grid. GetVideo loads the first batch
 * behind a blocking dialog, shuffles it and, on its first success for a view, builds the adapter
 * and an endless-scroll listener. Scrolling near the end calls GetVideoMore, which appends the
 * next page without clearing. Both paths share page, failcounts and isPageNext, and arrayVideo is
 * static, so every instance of this fragment fills one list.
 */
package com.pribelio.videomaker.lovevideovideomaker.frgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.VideoLoveTikShortAdapter;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.model.Videoitem;
import com.pribelio.videomaker.lovevideovideomaker.utils.EndlessRecyclerViewScrollListener;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoveTikShortFrgPopular extends Fragment {
    Activity activity;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    ProgressBar pbLoadMore;
    /**
     * page is the number written into the request path; failcounts counts failed requests since
     * the last success and is shared by GetVideo and GetVideoMore.
     */
    int page = 0, failcounts = 0;
    VideoLoveTikShortAdapter shortVideoAdapterTikTok;

    RecyclerView rvVideo;
    /**
     * This is the list handed to the adapter, so a clear or add here shows in the grid once the
     * adapter is notified.
     */
    public static ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    int failcount = 0;

    /**
     * Only GetVideoMore changes this, setting it from whether the page it got had rows; the scroll
     * listener loads more only while it is true.
     */
    boolean isPageNext = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frg_popular_love, null);
        // GetVideo uses activity for its dialog, layout manager and adapter, so it must be set
        // before the call below.
        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        pbLoadMore = view.findViewById(R.id.pbLoadMore);
        // A new view (the fragment's view made again) starts from the first page with a new
        // adapter, as the first view did.
        page = 0;
        isPageNext = true;
        shortVideoAdapterTikTok = null;


        // Runs after the reset above, so this request asks for page 0 and its success builds a
        // fresh adapter and scroll listener.
        GetVideo();
        return view;
    }

    /**
     * Clears the list, fills it from one page of the response, shuffles it and either builds the
     * grid or notifies the adapter; a failure moves to the next page and calls itself again.
     */
    public void GetVideo() {
        System.gc();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // The dialog cannot be cancelled by the user; each callback dismisses it, and each retry
        // shows a new one.
        progressDialog.setCancelable(false);
        progressDialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        // The response timeout is 50000 ms (50 seconds) per request.
        client.setResponseTimeout(50000);
        RequestParams params = new RequestParams();

        params.add("oklol", "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");

        // Logs the base address returned by the native method, without the page or suffix.
        Log.e("Url", TiktokPopular());

        // With page 0 the address is the native string followed by "0" and the fixed
        // "/created/..." suffix.
        client.get(TiktokPopular() + page + "/created/0/8cve98hty47h2uf0dfg4re7fg0wdhn24ffr3er3reg67yu20/no", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                progressDialog.dismiss();
                // Trace from page 0: four failures in a row retry pages 1 to 4, and the fifth
                // leaves failcounts at 5 and stops, so at most five requests go out.
                failcounts++;
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                // A null or empty body skips everything below, leaving the list and grid as they
                // were.
                if (responseString != null && !responseString.equals("")) {
                    try {
                        // The list is cleared before parsing, so a body that is not a JSON array
                        // leaves it empty; the catch prints the exception and tells the grid.
                        arrayVideo.clear();
                        // A success resets the count, so a later failure gets its full set of
                        // retries again.
                        failcounts = 0;
                        JSONArray jsonArray = new JSONArray(responseString);

                        // The favourites are read once per response, at the time the callback
                        // runs.
                        SharedPreferences prefs = getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = prefs.getString("MyFave", "");

                        // With the empty default Gson returns null, which the check below turns
                        // into an empty list.
                        ArrayList<Videoitem> arrayFaveList = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isLike = false;
                            JSONObject jobj = jsonArray.getJSONObject(i);


                            // Each array element is turned back into text and parsed by Gson into
                            // a Videoitem.
                            Videoitem videoitem = gson.fromJson(jobj.toString(), Videoitem.class);

                            // The match is on the video field, ignoring case, so a saved "A.mp4"
                            // marks a new "a.mp4" as liked; the loop keeps going after a match.
                            for (int j = 0; j < arrayFaveList.size(); j++) {

                                if (arrayFaveList.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    isLike = true;
                                }

                            }
                            if (isLike) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }

                            arrayVideo.add(videoitem);

                        }
                        // The whole list is shuffled after each first-page load, so the same
                        // response can come out in a different order.
                        Collections.shuffle(arrayVideo);
                        if (shortVideoAdapterTikTok == null) {
                            // Two columns per row.
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                            rvVideo.setLayoutManager(gridLayoutManager);
                            shortVideoAdapterTikTok = new VideoLoveTikShortAdapter(activity, arrayVideo);
                            rvVideo.setAdapter(shortVideoAdapterTikTok);

                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                                @Override
                                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                    // isPageNext starts true, so the first scroll load always
                                    // runs.
                                    if (isPageNext) {
                                        LoveTikShortFrgPopular.this.page++;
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
        });
    }

    public void GetVideoMore() {
        System.gc();
        // Load-more shows the small bar instead of a blocking dialog.
        pbLoadMore.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setResponseTimeout(50000);

        params.add("oklol", "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");

        client.get(TiktokPopular() + page + "/created/0/8cve98hty47h2uf0dfg4re7fg0wdhn24ffr3er3reg67yu20/no", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                pbLoadMore.setVisibility(View.GONE);
                // Shares failcounts with GetVideo, so failures in either path add to the same
                // limit of five.
                failcounts++;
                // A failed load-more retries as a load-more on the next page, so the rows already
                // shown stay.
                if (failcounts < 5) {
                    LoveTikShortFrgPopular.this.page++;
                    GetVideoMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                pbLoadMore.setVisibility(View.GONE);
                if (responseString != null && !responseString.equals("")) {
                    try {
                        // A success resets the count shared with GetVideo.
                        failcounts = 0;
                        JSONArray jsonArray = new JSONArray(responseString);

                        SharedPreferences prefs = getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        String json = prefs.getString("MyFave", "");

                        ArrayList<Videoitem> arrayFaveList = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }
                        // An empty page sets isPageNext to false, and after that scrolling no
                        // longer starts requests.
                        if (jsonArray.length() > 0) {
                            isPageNext = true;
                        } else {
                            isPageNext = false;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isLike = false;
                            JSONObject jobj = jsonArray.getJSONObject(i);


                            Videoitem videoitem = gson.fromJson(jobj.toString(), Videoitem.class);

                            for (int j = 0; j < arrayFaveList.size(); j++) {

                                if (arrayFaveList.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    isLike = true;
                                }
                            }
                            if (isLike) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }

                            // Rows are appended after the existing ones without a shuffle, so rows
                            // already shown keep their places.
                            arrayVideo.add(videoitem);

                        }

                        // The null check covers a load-more that finishes when no adapter has been
                        // built.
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
        });
    }

    static {
        // Loads the native library when the class is first initialized, before any call to
        // TiktokPopular can run.
        System.loadLibrary("native-lib");
    }

    /**
     * Supplies the base address that both requests put in front of the page number.
     */
    public native String TiktokPopular();
}
