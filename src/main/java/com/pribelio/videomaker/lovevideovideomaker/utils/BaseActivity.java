package com.pribelio.videomaker.lovevideovideomaker.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

/**
 * Base of the screens that talk to the video-status service: keeps the stored account values and,
 * when the screen listens for connectivity, registers it for changes while it lives.
 */
public class BaseActivity extends AppCompatActivity {

    public AccountProvider accountProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountProvider = new AccountProvider(this);
        if (this instanceof InternetConnectivityListener) {
            InternetAvailabilityChecker.init(this).addInternetConnectivityListener((InternetConnectivityListener) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (this instanceof InternetConnectivityListener) {
            InternetAvailabilityChecker.getInstance().removeInternetConnectivityListener((InternetConnectivityListener) this);
        }
        super.onDestroy();
    }

    /**
     * Values kept in SharedPreferences; an unset value reads as "".
     */
    public static class AccountProvider {

        private final SharedPreferences preferences;

        AccountProvider(Context context) {
            preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        }

        public String getCheckAppVersionTime() {
            return preferences.getString("checkAppVersionTime", "");
        }

        public void setCheckAppVersionTime(String time) {
            preferences.edit().putString("checkAppVersionTime", time).apply();
        }
    }
}
