/*
 * Shows the activitynetworkvpn layout and nothing else; the back-key handler is empty and skips
 * super, so pressing back does not close this screen.
 */
package com.pribelio.videomaker.lovevideovideomaker.Love_Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pribelio.videomaker.lovevideovideomaker.R;

public class ActivitynetworkVpn extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activitynetworkvpn);
    }

    @Override
    public void onBackPressed() {

    }
}
