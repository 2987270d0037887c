/*
 * Shows a two-column grid of videos read from a remote feed posted to with form parameters, and
 * fetches further pages as the user scrolls. onCreateView resets paging and, unless GoogleAds
 * reports a VPN, calls GetVideo. GetVideo shows a blocking dialog, replaces this class's static
 * list with the first page and shuffles it; on its first success it builds the adapter and the
 * scroll listener. The listener moves page on and calls GetVideoMore, which appends to the same
 * list and stops paging after an empty page. Both requests read rows from an "items" array and
 * flag as liked any row whose video URL matches a saved favorite.
 */
package com.pribelio.videomaker.lovevideovideomaker.frgment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoveFunnyVideo extends Fragment {
    /**
     * Static, so every instance of this class shares one list. It is kept apart from the other
     * fragments' lists. The adapter holds this same list object and sees its changes after
     * notifyDataSetChanged.
     */
    public static ArrayList<Videoitem> arrayVideo;

    static {
        // Binds the native FunnyVideo method once, when the class loads, before any request needs
        // its URL.
        System.loadLibrary("native-lib");
        arrayVideo = new ArrayList();
    }

    Activity activity;
    ProgressBar pbLoadMore;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    int failcount = 0;
    /**
     * Failed requests in a row for both request paths, reset to zero by any success with a
     * non-empty body. Retries end when it reaches 5.
     */
    int failcounts = 0;
    /**
     * Gate for the scroll listener, cleared by GetVideoMore after a page with no items.
     */
    boolean isPageNext;
    /**
     * Sent as the "page" form field. Each load-more and each failure adds one.
     */
    int page = 0;
    RecyclerView rvVideo;
    VideoLoveTikShortAdapter shortVideoAdapterTikTok;

    public LoveFunnyVideo() {
        isPageNext = true;
    }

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
        // When a VPN is reported, nothing is requested and the grid stays empty.
        if (!GoogleAds.getInstance().isvpn(getActivity())) {
            GetVideo();
        }
        return view;
    }

    public void GetVideo() {
        System.gc();
        // Not cancellable by the user. Both callbacks dismiss it before anything else.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        // 50000 milliseconds, that is 50 seconds.
        client.setResponseTimeout(50000);
        client.addHeader("key", "YOUR_API_KEY");
        RequestParams params = new RequestParams();
        params.add("type", "category");
        params.add("page", page +"");
        params.add("tags", "");
        params.add("filter", "home");

        // POSTs the params as a form body: type=category, page=N, an empty tags field and
        // filter=home. The page number travels in the body, not the URL.
        client.post(FunnyVideo(), params, new TextHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                progressDialog.dismiss();
                failcounts++;
                // Moves to the next page and runs GetVideo again with a fresh dialog. From page 0,
                // five failures in a row send requests for pages 0 to 4 and then stop with
                // failcounts at 5.
                if (failcounts < 5) {
                    page++;
                    GetVideo();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                // A null or empty body leaves the list, failcounts and the adapter unchanged.
                if (responseString != null && !responseString.equals("")) {
                    try {
                        arrayVideo.clear();
                        failcounts = 0;
                        // The body must be a JSON object holding an "items" array. Otherwise this
                        // throws after the list was cleared, and the catch notifies any existing
                        // adapter.
                        JSONArray items = new JSONObject(responseString).getJSONArray("items");
                        // Favorites come from the "Like" preferences under "MyFave". When Gson
                        // yields null, an empty list is used.
                        ArrayList<Videoitem> arrayFaveList = new Gson().fromJson(getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", ""), new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            // This feed's keys map onto the item: "pic" to the user image,
                            // "firstname" to the user, "video_thumb" to the image and "video_url"
                            // to the video. A missing key throws and ends the loop.
                            videoitem.setTitle(jsonObject.getString("title"));
                            videoitem.setUserimage(jsonObject.getString("pic"));
                            videoitem.setUser(jsonObject.getString("firstname"));
                            videoitem.setImage(jsonObject.getString("video_thumb"));
                            videoitem.setVideo(jsonObject.getString("video_url"));
                            boolean contain = false;
                            // Compares ignoring case and checks all favorites without breaking
                            // early.
                            for (int j = 0; j < arrayFaveList.size(); j++) {
                                if (arrayFaveList.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    contain = true;
                                }
                            }
                            if (contain) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }
                            arrayVideo.add(videoitem);
                        }
                        // Only the first page is shuffled; load-more pages are appended in server
                        // order.
                        Collections.shuffle(arrayVideo);
                        // The adapter is null only before the first successful load of this view.
                        // That load creates the grid, the adapter and one scroll listener.
                        if (shortVideoAdapterTikTok == null) {
                            GridLayoutManager layoutmanager = new GridLayoutManager(activity, 2);
                            rvVideo.setLayoutManager(layoutmanager);
                            shortVideoAdapterTikTok = new VideoLoveTikShortAdapter(activity, arrayVideo);
                            rvVideo.setAdapter(shortVideoAdapterTikTok);
                            endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutmanager) {
                                // The parameter named page hides the field, so the field is
                                // reached through LoveFunnyVideo.this.
                                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                    if (isPageNext) {
                                        LoveFunnyVideo.this.page++;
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

    /**
     * Loads the next page for endless scrolling under the bottom progress bar, with the page
     * already moved on by the caller and no "key" header.
     */
    public void GetVideoMore() {
        System.gc();
        pbLoadMore.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setResponseTimeout(50000);
        params.add("type", "category");
        params.add("page", page +"");
        params.add("tags", "");
        params.add("filter", "home");

        client.post(FunnyVideo(), params, new TextHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                pbLoadMore.setVisibility(View.GONE);
                failcounts++;
                // A failed load-more retries as a load-more on the next page, so the rows already
                // shown stay.
                if (failcounts < 5) {
                    page++;
                    GetVideoMore();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                pbLoadMore.setVisibility(View.GONE);
                if (responseString != null && !responseString.equals("")) {
                    try {
                        failcounts = 0;
                        JSONArray items = new JSONObject(responseString).getJSONArray("items");
                        ArrayList<Videoitem> arrayFaveList = new Gson().fromJson(getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", ""), new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }
                        // An empty array stops scroll paging, and any item turns it back on.
                        if (items == null || items.length() <= 0) {
                            isPageNext = false;
                        } else {
                            isPageNext = true;
                        }
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle(jsonObject.getString("title"));
                            videoitem.setUserimage(jsonObject.getString("pic"));
                            videoitem.setUser(jsonObject.getString("firstname"));
                            videoitem.setImage(jsonObject.getString("video_thumb"));
                            videoitem.setVideo(jsonObject.getString("video_url"));
                            boolean contain = false;
                            for (int j = 0; j < arrayFaveList.size(); j++) {
                                if (arrayFaveList.get(j).getVideo().equalsIgnoreCase(videoitem.getVideo())) {
                                    contain = true;
                                }
                            }
                            if (contain) {
                                videoitem.setLike(true);
                            } else {
                                videoitem.setLike(false);
                            }
                            // Added after the rows already shown, unshuffled.
                            arrayVideo.add(videoitem);
                        }

                        // Notifies only when a first load has already created the adapter.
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

    /**
     * Implemented in native-lib; its string is the URL that both requests post to.
     */
    public native String FunnyVideo();
}
