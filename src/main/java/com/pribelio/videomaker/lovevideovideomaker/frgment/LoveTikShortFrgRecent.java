/*
 * Loads pages of video items from an address made of a native method's string, the page number and
 * a fixed "/downloads/..." path, marks each item liked when its video matches one stored under
 * "MyFave" in the "Like" preferences, and lists them in a two-column grid. GetVideo fetches the
 * first batch behind a blocking dialog, shuffles it and builds the adapter and an endless-scroll
 * listener. Scrolling near the end runs GetVideoMore, which appends further pages. The two paths
 * share page, failcounts and isPageNext, while arrayVideo here belongs to each instance.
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

public class LoveTikShortFrgRecent extends Fragment {

    /**
     * The number put into the request path; it is raised before each load-more and after each
     * failure.
     */
    int page = 0;

    /**
     * An instance field, so each fragment instance keeps its own rows; it is the list passed to
     * the adapter.
     */
    ArrayList<Videoitem> arrayVideo = new ArrayList<>();
    Activity activity;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    RecyclerView rvVideo;
    ProgressBar pbLoadMore;
    VideoLoveTikShortAdapter shortVideoAdapterTikTok;
    int failcount = 0;
    /**
     * Failures since the last success, counted across both GetVideo and GetVideoMore.
     */
    int failcounts = 0;
    /**
     * Set only by GetVideoMore from whether the returned page was empty; the scroll listener
     * checks it before loading.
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
        // The dialog, layout manager and adapter in GetVideo all use activity, so it is set before
        // the request starts.
        activity = getActivity();
        rvVideo = view.findViewById(R.id.rvVideo);
        pbLoadMore = view.findViewById(R.id.pbLoadMore);
        // A new view (the fragment's view made again) starts from the first page with a new
        // adapter, as the first view did.
        page = 0;
        isPageNext = true;
        shortVideoAdapterTikTok = null;

        // Called after the reset, so the request asks for page 0 and the first success builds a
        // new grid.
        GetVideo();
        return view;
    }

    /**
     * Replaces the list with one page of the response in shuffled order and builds or refreshes
     * the grid; on failure it moves to the next page and calls itself again.
     */
    public void GetVideo() {
        System.gc();
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        // Not cancellable; dismissed in both callbacks, and each retry opens its own dialog.
        progressDialog.setCancelable(false);
        progressDialog.show();
        final AsyncHttpClient client = new AsyncHttpClient();
        // Each request may wait up to 50000 ms (50 seconds) for a response.
        client.setResponseTimeout(50000);
        RequestParams params = new RequestParams();
        params.add("oklol", "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");

        // For page 2 the address is the native string, then "2", then the fixed "/downloads/..."
        // suffix.
        client.get(RecentTiktok() + page + "/downloads/0/8cve98hty47h2uf0dfg4re7fg0wdhn24ffr3er3reg67yu20/no", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                progressDialog.dismiss();
                // From page 0, failures raise page to 1, 2, 3 and 4 and retry; the fifth failure
                // in a row makes failcounts 5 and ends the retries.
                failcounts++;
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                // With a null or empty body nothing changes: the list and grid stay as they were.
                if (responseString != null && !responseString.equals("")) {
                    try {
                        // Cleared ahead of parsing, so a malformed body ends with an empty list
                        // and a printed stack trace; the catch tells the grid.
                        arrayVideo.clear();
                        // Resetting here gives later failures the full number of retries.
                        failcounts = 0;
                        JSONArray jsonArray = new JSONArray(responseString);

                        SharedPreferences prefs = getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE);
                        Gson gson = new Gson();
                        // An empty default makes Gson return null, which is replaced by an empty
                        // list below.
                        String json = prefs.getString("MyFave", "");

                        ArrayList<Videoitem> arrayFaveList = gson.fromJson(json, new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {

                            boolean isLike = false;
                            JSONObject jobj = jsonArray.getJSONObject(i);

                            // Gson parses each JSON element's text into a Videoitem.
                            Videoitem videoitem = gson.fromJson(jobj.toString(), Videoitem.class);

                            // Compares video fields without regard to case; a single match is
                            // enough to mark the item liked.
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
                        // The order changes on each first-page load because the whole list is
                        // shuffled.
                        Collections.shuffle(arrayVideo);
                        if (shortVideoAdapterTikTok == null) {
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
                            rvVideo.setLayoutManager(gridLayoutManager);
                            shortVideoAdapterTikTok = new VideoLoveTikShortAdapter(activity, arrayVideo);
                            rvVideo.setAdapter(shortVideoAdapterTikTok);

                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(gridLayoutManager) {
                                @Override
                                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                    if (isPageNext) {
                                        LoveTikShortFrgRecent.this.page++;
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
        // Load-more uses the small progress bar, so the grid stays usable while it loads.
        pbLoadMore.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        client.setResponseTimeout(50000);
        RequestParams params = new RequestParams();
        params.add("oklol", "U0VkTFFWaENTa1kyOXRMbTEyMzQ1WjFibTV1ZVM1MGFXdDBiMnN1YlhWemFXTmhiR3g1TG5acFpHVnZjdz09U0VkTFFWaENTazFK");
        client.get(RecentTiktok() + page + "/downloads/0/8cve98hty47h2uf0dfg4re7fg0wdhn24ffr3er3reg67yu20/no", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                pbLoadMore.setVisibility(View.GONE);
                // This count is shared with GetVideo, so failures in both paths add toward the
                // same limit.
                failcounts++;
                // A failed load-more retries as a load-more, so the rows already shown stay.
                if (failcounts < 5) {
                    LoveTikShortFrgRecent.this.page++;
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
                        // After an empty page, isPageNext turns false and scrolling stops asking
                        // for more.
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

                            // New rows go after the existing ones without a shuffle, so earlier
                            // positions do not move.
                            arrayVideo.add(videoitem);

                        }
                        // Notifies only when an adapter exists.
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
        // Loads the native library when the class is initialized, before RecentTiktok can be
        // called.
        System.loadLibrary("native-lib");
    }

    /**
     * Gives the base address that both requests place before the page number.
     */
    public native String RecentTiktok();
}
