/*
 * Shows a two-column grid of videos read from a remote JSON array, and fetches further pages as
 * the user scrolls. onCreateView resets paging and, unless GoogleAds reports a VPN, calls
 * GetVideo. GetVideo shows a blocking dialog, replaces the shared static list with the first page
 * and shuffles it; on its first success it builds the adapter and the scroll listener. The
 * listener moves page on and calls GetVideoMore, which appends to the same list and stops paging
 * after an empty page. Both requests flag a row as liked when its video URL matches a saved
 * favorite, and both count failures in failcounts.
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

public class LoveFrgSocial extends Fragment {
    /**
     * One list for every instance of this class, held statically. The adapter is built over this
     * same list object, so rows added or cleared here show in the grid once notifyDataSetChanged
     * is called.
     */
    public static ArrayList<Videoitem> arrayVideo;
    static {
        // Runs once, when the class is loaded, so the native Tiktik method is bound before any
        // request builds its URL.
        System.loadLibrary("native-lib");
        arrayVideo = new ArrayList();
    }
    Activity activity;
    ProgressBar pbLoadMore;
    EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener;
    int failcount = 0;
    /**
     * Counts failed requests in a row across both request paths. Any success with a non-empty body
     * sets it back to zero, and retries stop once it reaches 5.
     */
    int failcounts = 0;
    /**
     * Lets the scroll listener ask for more. GetVideoMore clears it after a page with no items and
     * sets it again after a page that has items.
     */
    boolean isPageNext;
    /**
     * The page number placed in the request path. Each load-more and each failed request moves it
     * up by one, and it is never moved down except by the reset in onCreateView.
     */
    int page = 0;
    RecyclerView rvVideo;
    VideoLoveTikShortAdapter shortVideoAdapterTikTok;

    public LoveFrgSocial() {
        this.isPageNext = true;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout params from the XML are not applied against the
        // container.
        View view = View.inflate(getContext(), R.layout.frg_popular_love, null);
        this.activity = getActivity();
        this.rvVideo = view.findViewById(R.id.rvVideo);
        this.pbLoadMore = view.findViewById(R.id.pbLoadMore);
        // A new view (the fragment's view made again) starts from the first page with a new
        // adapter, as the first view did.
        this.page = 0;
        this.isPageNext = true;
        this.shortVideoAdapterTikTok = null;
        // When a VPN is reported, no request is sent and the grid stays empty with no adapter.
        if (!GoogleAds.getInstance().isvpn(getActivity())) {
            GetVideo();
        }
        return view;
    }

    public void GetVideo() {
        System.gc();
        // The dialog cannot be cancelled by the user. Each of the two callbacks below dismisses it
        // first, so it stays up only while this request is pending.
        final ProgressDialog progressDialog = new ProgressDialog(this.activity);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds: 50000 is 50 seconds.
        client.setResponseTimeout(50000);
        client.addHeader("key", "YOUR_API_KEY");
        RequestParams params = new RequestParams();
        params.add("type", "category");
        params.add("page", this.page+"");
        params.add("tags", "");
        params.add("filter", "home");
        // The page goes into the path after the native prefix. With page 3, the URL is that prefix
        // followed by "3/created/0/…/no".
        client.get(Tiktik() +page + "/created/0/YOUR_ACCESS_TOKEN/no", new TextHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                progressDialog.dismiss();
                LoveFrgSocial.this.failcounts++;
                // A failed first load tries the next page with a new GetVideo, which shows a new
                // dialog. If every attempt fails from page 0, failcounts runs 1 to 5. Requests go
                // out for pages 0 to 4, and the fifth failure sends none, leaving page at 4.
                if (LoveFrgSocial.this.failcounts < 5) {
                    LoveFrgSocial.this.page++;
                    LoveFrgSocial.this.GetVideo();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                // A null or empty body only removes the dialog. The list, failcounts and the
                // adapter are left as they were.
                if (responseString != null && !responseString.equals("")) {
                    try {
                        // Cleared before parsing. If a later getString throws because a key is
                        // missing, the items added before it stay in the list, and the adapter is
                        // not created; an existing one is told in the catch below.
                        LoveFrgSocial.arrayVideo.clear();
                        LoveFrgSocial.this.failcounts = 0;
                        // The body must be a top-level JSON array. Anything else throws here,
                        // after the list has been cleared, and is handled by the catch.
                        JSONArray items = new JSONArray(responseString);
                        // The saved favorites are a JSON list in the "Like" preferences under
                        // "MyFave". When Gson yields null for the stored text, an empty list
                        // stands in so the match loop below still runs.
                        ArrayList<Videoitem> arrayFaveList = new Gson().fromJson(LoveFrgSocial.this.getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", ""), new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle(jsonObject.getString("title"));
                            videoitem.setUserimage(jsonObject.getString("userimage"));
                            videoitem.setUser(jsonObject.getString("user"));
                            videoitem.setImage(jsonObject.getString("thumbnail"));
                            videoitem.setVideo(jsonObject.getString("video"));
                            boolean contain = false;
                            // The match ignores case, and the loop has no break: every favorite is
                            // checked for every row, so the cost grows with rows times favorites.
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
                            LoveFrgSocial.arrayVideo.add(videoitem);
                        }
                        // Only the first page is shuffled, so its rows come in a new order on each
                        // load. Pages added by GetVideoMore are appended after them in server
                        // order.
                        Collections.shuffle(LoveFrgSocial.arrayVideo);
                        // A null adapter means this is the first successful load since the view
                        // was made. It sets up the grid, the adapter over the shared list and one
                        // scroll listener. Later loads only notify.
                        if (LoveFrgSocial.this.shortVideoAdapterTikTok == null) {
                            GridLayoutManager layoutmanager = new GridLayoutManager(LoveFrgSocial.this.activity, 2);
                            LoveFrgSocial.this.rvVideo.setLayoutManager(layoutmanager);
                            LoveFrgSocial.this.shortVideoAdapterTikTok = new VideoLoveTikShortAdapter(LoveFrgSocial.this.activity, LoveFrgSocial.arrayVideo);
                            LoveFrgSocial.this.rvVideo.setAdapter(LoveFrgSocial.this.shortVideoAdapterTikTok);
                            LoveFrgSocial.this.endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(layoutmanager) {
                                // The listener's own page argument is not used. The fragment's
                                // page field picks the next request, and nothing is fetched once
                                // isPageNext is false.
                                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                                    if (LoveFrgSocial.this.isPageNext) {
                                        LoveFrgSocial.this.page++;
                                        LoveFrgSocial.this.GetVideoMore();
                                    }
                                }
                            };
                            LoveFrgSocial.this.rvVideo.addOnScrollListener(LoveFrgSocial.this.endlessRecyclerViewScrollListener);
                        } else {
                            LoveFrgSocial.this.shortVideoAdapterTikTok.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rows cleared or added before the error reach the grid too.
                        if (LoveFrgSocial.this.shortVideoAdapterTikTok != null) {
                            LoveFrgSocial.this.shortVideoAdapterTikTok.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches the next page for endless scrolling. It shows the small bottom progress bar instead
     * of a dialog, uses the page already moved on by the caller, and sends no "key" header.
     */
    public void GetVideoMore() {
        System.gc();
        this.pbLoadMore.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        client.setResponseTimeout(50000);
        params.add("type", "category");
        params.add("page", this.page+"");
        params.add("tags", "");
        params.add("filter", "home");

        client.get(Tiktik() +page + "/created/0/YOUR_ACCESS_TOKEN/no", new TextHttpResponseHandler() {
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("response", "no");
                LoveFrgSocial.this.pbLoadMore.setVisibility(View.GONE);
                LoveFrgSocial.this.failcounts++;
                // A failed load-more retries as a load-more on the next page, so the rows
                // already shown stay.
                if (LoveFrgSocial.this.failcounts < 5) {
                    LoveFrgSocial.this.page++;
                    LoveFrgSocial.this.GetVideoMore();
                }
            }

            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LoveFrgSocial.this.pbLoadMore.setVisibility(View.GONE);
                if (responseString != null && !responseString.equals("")) {
                    try {
                        LoveFrgSocial.this.failcounts = 0;
                        JSONArray items = new JSONArray(responseString);
                        ArrayList<Videoitem> arrayFaveList = new Gson().fromJson(LoveFrgSocial.this.getActivity().getSharedPreferences("Like", Context.MODE_PRIVATE).getString("MyFave", ""), new TypeToken<List<Videoitem>>() {
                        }.getType());
                        if (arrayFaveList == null) {
                            arrayFaveList = new ArrayList<>();
                        }
                        // An empty array turns off scroll paging. A page with at least one item
                        // turns it back on.
                        if (items.length() > 0) {
                            LoveFrgSocial.this.isPageNext = true;
                        } else {
                            LoveFrgSocial.this.isPageNext = false;
                        }
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject jsonObject = items.getJSONObject(i);
                            Videoitem videoitem = new Videoitem();
                            videoitem.setTitle(jsonObject.getString("title"));
                            videoitem.setUserimage(jsonObject.getString("userimage"));
                            videoitem.setUser(jsonObject.getString("user"));
                            videoitem.setImage(jsonObject.getString("thumbnail"));
                            videoitem.setVideo(jsonObject.getString("video"));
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
                            // Rows are appended after those already loaded and are not shuffled.
                            LoveFrgSocial.arrayVideo.add(videoitem);
                        }
                        // Only notifies; the adapter exists only once a first load succeeded.
                        if (LoveFrgSocial.this.shortVideoAdapterTikTok != null) {
                            LoveFrgSocial.this.shortVideoAdapterTikTok.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Rows cleared or added before the error reach the grid too.
                        if (LoveFrgSocial.this.shortVideoAdapterTikTok != null) {
                            LoveFrgSocial.this.shortVideoAdapterTikTok.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Implemented in native-lib. Its result is the start of both request URLs.
     */
    public native String Tiktik();
}
