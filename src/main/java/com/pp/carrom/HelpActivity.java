/*
 * Shows the help screen with a banner ad and a row of links to the dashboard, settings, the about
 * screen, the app's store page or a share sheet. onCreate binds every link to the single onClick
 * handler, which picks the action by comparing the clicked view with each field.
 */
package com.pp.carrom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends Activity implements View.OnClickListener {

    TextView tvHome,tvSettings,tvAboutUs,tvRateUs,tvShare;
    AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        tvHome = findViewById(R.id.tvHome);
        tvSettings = findViewById(R.id.tvSettings);
        tvAboutUs = findViewById(R.id.tvAbout);
        tvRateUs = findViewById(R.id.tvRateUs);
        tvShare = findViewById(R.id.tvShare);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner request is built with default options and loads in the background while the
        // screen is shown.
        adView.loadAd(adRequest);

        tvHome.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == tvHome){
            Intent dashboard_activity = new Intent(this, DashboardActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing dashboard, and finish
            // closes this screen too, so Back from the dashboard does not reopen help.
            dashboard_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboard_activity);
            finish();
        }else if(view == tvSettings){
            // Settings and about are pushed on top without finishing, so Back returns here.
            Intent settings_activity = new Intent(this,SettingsActivity.class);
            startActivity(settings_activity);
        } else if (view == tvAboutUs) {
            Intent about_us_activity = new Intent(this, AboutActivity.class);
            startActivity(about_us_activity);
        } else if (view == tvRateUs) {
            // ACTION_VIEW hands the store link to whatever app can open it; startActivity raises
            // ActivityNotFoundException if no app can.
            Intent browse_intent = new Intent(Intent.ACTION_VIEW);
            browse_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pp.carrom"));
            startActivity(browse_intent);
        }else if(view == tvShare){
            Intent share_intent = new Intent(Intent.ACTION_SEND);
            // A text MIME type combined with EXTRA_TEXT lets any app that accepts shared text
            // receive the message.
            share_intent.setType("text/*");
            share_intent.putExtra(Intent.EXTRA_TEXT,"Hay there! I'm playing Carrom,\n Why don't you check it on your Android phone?\n Download url=https://play.google.com/store/apps/details?id=com.pp.carrom");
            startActivity(share_intent);
        }
    }
}
