/*
 * Home screen that fills a looping banner slider and a promoted-app list from the bundled
 * data.json, writes the watermark image to external storage and opens other screens behind
 * interstitial ads. The parsed lists and five per-card ad flags are public statics shared with
 * ActivityTiktikHome, so they last for the whole process. onCreate writes the watermark and
 * preloads Facebook and AppNext interstitials. It then either reuses the static lists or fills
 * them through GetMore. Each of the three buttons picks an ad network from an instance counter
 * before starting its target screen.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.gson.Gson;
import com.pribelio.videomaker.lovevideovideomaker.AD.AppNextADs;
import com.pribelio.videomaker.lovevideovideomaker.AD.FacebookADs;
import com.pribelio.videomaker.lovevideovideomaker.AD.GoogleAds;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.Adapter_MoreApp;
import com.pribelio.videomaker.lovevideovideomaker.Love_Adapter.Adapter_Slider;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.BannerAd;
import com.pribelio.videomaker.lovevideovideomaker.Pojo.MoreAppModel;
import com.pribelio.videomaker.lovevideovideomaker.R;
import com.pribelio.videomaker.lovevideovideomaker.mApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_MyAdvertisement extends AppCompatActivity {


    mApplication mGlobal;
    LoopingViewPager loopingViewPager;
    /**
     * Static, so parsed entries persist across instances; onCreate reuses them rather than parsing
     * again, which would append the same entries a second time.
     */
    public static ArrayList<MoreAppModel> arrayMore = new ArrayList<>();
    public static ArrayList<BannerAd> arrayBanner = new ArrayList<>();
    Adapter_Slider adapterSlider;
    RecyclerView rvMoreapp;
    /**
     * ads switches between 0 and 1 on each Start tap. adsGoogle goes from 0 to 1 on the first My
     * Video or Short Video tap and stays 1.
     */
    int ads = 0;
    int adsGoogle = 0;

    /**
     * Per-card first-tap flags read and set by ActivityTiktikHome. A value of 0 means that card's
     * Facebook interstitial has not been tried in this process. The shown code only ever sets them
     * to 1.
     */
    public static int TikTIkMain=0;
    public static int Hot=0;
    public static int Funny=0;
    public static int Short=0;
    public static int Social=0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mGlobal = (mApplication) getApplication();


        // Runs on the main thread every time this screen is created, before the ad preloads.
        storeWatermark();
        // Preloaded so the button handlers below have interstitials ready to display.
        FacebookADs.getInstance().loadintertialads(this);
        AppNextADs.getInstance().loadintertialads(this);

        loopingViewPager = findViewById(R.id.viewpager);
        rvMoreapp = findViewById(R.id.rvMoreapp);
        rvMoreapp.setLayoutManager(new GridLayoutManager(Activity_MyAdvertisement.this, 1));

        loopingViewPager.setClipToPadding(false);
        // Side padding with clipping turned off lets the edges of neighbouring banner pages show.
        loopingViewPager.setPadding(50, 0, 50, 0);


        // A non-empty list means GetMore already ran in this process; for example, reopening the
        // screen reuses the filled lists instead of appending the same entries again.
        if (Activity_MyAdvertisement.arrayMore.size() > 0 || Activity_MyAdvertisement.arrayBanner.size() > 0) {
            Adapter_MoreApp adapter = new Adapter_MoreApp(Activity_MyAdvertisement.this, arrayMore);
            rvMoreapp.setAdapter(adapter);

            adapterSlider = new Adapter_Slider(Activity_MyAdvertisement.this, arrayBanner, true);
            loopingViewPager.setAdapter(adapterSlider);

        } else {
            GetMore();
        }



        // MagicVideo
        findViewById(R.id.cvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Alternates networks: tap 1 shows Facebook (or AppNext when FacebookADs'
                // isfbcount equals 4), tap 2 shows AppNext, tap 3 shows Facebook again, and so on.
                if (ads == 0) {
                    ads = 1;

                    if (FacebookADs.getInstance().isfbcount != 4) {

                        FacebookADs.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new FacebookADs.MyCallback1() {
                            @Override
                            public void callbackCall1() {
                                startActivity(new Intent(Activity_MyAdvertisement.this, ActivityListofVideo.class));
                            }
                        });
                    } else {
                        AppNextADs.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new AppNextADs.MyCallback1() {
                            @Override
                            public void callbackCall1() {
                                startActivity(new Intent(Activity_MyAdvertisement.this, ActivityListofVideo.class));
                            }
                        });
                    }

                } else {
                    ads = 0;
                    AppNextADs.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new AppNextADs.MyCallback1() {
                        @Override
                        public void callbackCall1() {
                            startActivity(new Intent(Activity_MyAdvertisement.this, ActivityListofVideo.class));
                        }
                    });
                }


            }
        });

        // MyVideo
        findViewById(R.id.myvideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // adsGoogle is shared with the Short Video button and both branches leave it at 1.
                // So only the first tap of either button goes through Google, and every later tap
                // goes through AppNext.
                if (adsGoogle == 0) {
                    adsGoogle = 1;

                    GoogleAds.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new GoogleAds.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(Activity_MyAdvertisement.this, SavedVideoActivity.class));
                        }
                    });
                } else {
                    adsGoogle = 1;

                    AppNextADs.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new AppNextADs.MyCallback1() {
                        @Override
                        public void callbackCall1() {
                            startActivity(new Intent(Activity_MyAdvertisement.this, SavedVideoActivity.class));
                        }
                    });

                }


            }
        });


        //short video
        findViewById(R.id.cvShortVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (adsGoogle == 0) {
                    adsGoogle = 1;

                    GoogleAds.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new GoogleAds.MyCallback() {
                        @Override
                        public void callbackCall() {
                            startActivity(new Intent(Activity_MyAdvertisement.this, ActivityTiktikHome.class));
                        }
                    });
                } else {
                    adsGoogle = 1;

                    AppNextADs.getInstance().displayInterstitial(Activity_MyAdvertisement.this, new AppNextADs.MyCallback1() {
                        @Override
                        public void callbackCall1() {
                            startActivity(new Intent(Activity_MyAdvertisement.this, ActivityTiktikHome.class));
                        }
                    });

                }
            }
        });

    }

    // Reads data.json from the assets folder
    public String loadJSONFromAsset() {


        try {
            InputStream is = getAssets().open("data.json");
            // available() is taken as the full asset size and a single read fills the buffer; the
            // method returns null if the asset cannot be opened or read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Parses the "moreApp" and "bannerAds" arrays, turning each element into its model with Gson
     * and appending it to the static lists, then attaches both adapters. On a JSONException the
     * adapters are not set, and entries appended before the error stay in the lists.
     */
    public void GetMore() {
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset());
            JSONArray moreAppArray = obj.getJSONArray("moreApp");
            for (int i = 0; i < moreAppArray.length(); i++) {
                JSONObject more = moreAppArray.getJSONObject(i);
                MoreAppModel moreApp = new Gson().fromJson(more.toString(), MoreAppModel.class);


                Activity_MyAdvertisement.arrayMore.add(moreApp);
            }

            JSONArray bannerArray = obj.getJSONArray("bannerAds");
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject banner = bannerArray.getJSONObject(i);
                BannerAd bannerAd = new Gson().fromJson(banner.toString(), BannerAd.class);


                Activity_MyAdvertisement.arrayBanner.add(bannerAd);
            }


            Adapter_MoreApp adapter = new Adapter_MoreApp(Activity_MyAdvertisement.this, arrayMore);
            rvMoreapp.setAdapter(adapter);

            adapterSlider = new Adapter_Slider(Activity_MyAdvertisement.this, arrayBanner, true);
            loopingViewPager.setAdapter(adapterSlider);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //                                            **********************************
    //                                            WaterMark Store----------------------
    private void storeWatermark() {

        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.appwatermark);
        // The folder sits directly under the external storage root; mkdir creates only this one
        // level.
        String root = Environment.getExternalStorageDirectory().toString();
        File folder = new File(root + "/Magic Video Editor");

        if (!folder.exists()) {
            folder.mkdir();

        }
        File file = new File(folder, "appwatermark.png");
        // Any earlier copy is removed, so the file is rewritten from the current drawable each
        // time the screen is created.
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 does not change the output.
            watermark.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();


        } catch (Exception e) {
            e.printStackTrace();

        }
    }




}
