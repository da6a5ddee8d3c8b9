/*
 * Edits three game settings: media volume, aim line width and scoreboard style. onCreate fills the
 * scoreboard spinner and restores the current values into the controls. It attaches the listeners
 * only afterwards, so restoring the seek bars does not trigger writes. Volume goes straight to the
 * audio service. The aim width and the scoreboard index are saved in the private "Carrom"
 * preferences, and the aim width is also copied into a static field of CarromBoard. The text links
 * navigate to other screens the same way as on the help screen.
 */
package com.pp.carrom;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pp.carrom.Adapter.ScoreBoardAdapter;
import com.pp.carrom.DataModel.ScoreBoardItem;
import com.pp.carrom.GameClasses.CarromBoard;

import java.util.ArrayList;

public class SettingsActivity extends Activity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener, View.OnClickListener {

    SeekBar sbVolume, sbAimLineWidth;
    AudioManager am;
    Spinner spScoreBoard;
    ScoreBoardAdapter adapter;
    /**
     * Backs the adapter. The order of the items fixes the saved index: 0 is Full, 1 is Mini and 2
     * is Hide.
     */
    ArrayList<ScoreBoardItem> list = new ArrayList<>();
    SharedPreferences sp;
    TextView tvHelp, tvHome, tvAboutUs, tvRateUs, tvShare;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        sbVolume = findViewById(R.id.sbVolume);
        sbAimLineWidth = findViewById(R.id.sbAimLineWidth);

        spScoreBoard = findViewById(R.id.spScoreBoard);
        adapter = new ScoreBoardAdapter(this, list);
        spScoreBoard.setAdapter(adapter);
        adapter.add(new ScoreBoardItem("Full"));
        adapter.add(new ScoreBoardItem("Mini"));
        adapter.add(new ScoreBoardItem("Hide"));


        sp = getSharedPreferences("Carrom", MODE_PRIVATE);


        am = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bar spans 0 to the device maximum for the music stream, so a progress value is a
        // volume index that can be used as is.
        sbVolume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

        sbAimLineWidth.setMax(20);
        // The width runs from 0 to 20; with no stored value, the bar starts at the top, 20.
        sbAimLineWidth.setProgress(sp.getInt("aim_line_width", 20));

        // The default of 0 selects Full. A stored index must stay within the three items added
        // above.
        int pos = sp.getInt("scoreboard_type", 0);
        spScoreBoard.setSelection(pos);

        tvHome = findViewById(R.id.tvHome);
        tvHelp = findViewById(R.id.tvHelp);
        tvAboutUs = findViewById(R.id.tvAbout);
        tvRateUs = findViewById(R.id.tvRateUs);
        tvShare = findViewById(R.id.tvShare);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        sbVolume.setOnSeekBarChangeListener(this);
        sbAimLineWidth.setOnSeekBarChangeListener(this);
        spScoreBoard.setOnItemSelectedListener(this);

        tvHome.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (seekBar == sbVolume) {
            // Flag 0 changes the volume without showing system UI or playing a sound.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
        } else if (seekBar == sbAimLineWidth) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("aim_line_width", i);
            // commit writes synchronously on every step of a drag. The static assignment updates
            // CarromBoard directly, alongside the value saved for later launches.
            editor.commit();
            CarromBoard.aimLineWidth = i;
        }
    }

    /**
     * Only progress changes matter, so the start and stop of a drag do nothing.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the spinner position as the scoreboard type; the order of the adapter's items
        // decides what each number means.
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("scoreboard_type", i);
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onClick(View view) {
        // Same navigation as the help screen, with help in place of settings. Home clears the
        // stack back to the dashboard and closes this screen.
        if (view == tvHome) {
            Intent dashboard_activity = new Intent(this, DashboardActivity.class);
            dashboard_activity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(dashboard_activity);
            finish();
        } else if (view == tvHelp) {
            Intent help_activity = new Intent(this, HelpActivity.class);
            startActivity(help_activity);
        } else if (view == tvAboutUs) {
            Intent about_us_activity = new Intent(this, AboutActivity.class);
            startActivity(about_us_activity);
        } else if (view == tvRateUs) {
            Intent browse_intent = new Intent(Intent.ACTION_VIEW);
            browse_intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pp.carrom"));
            startActivity(browse_intent);
        } else if (view == tvShare) {
            // Shares the same fixed text as the other screens through any app that accepts plain
            // shared text.
            Intent share_intent = new Intent(Intent.ACTION_SEND);
            share_intent.setType("text/*");
            share_intent.putExtra(Intent.EXTRA_TEXT, "Hay there! I'm playing Carrom,\n Why don't you check it on your Android phone?\n Download url=https://play.google.com/store/apps/details?id=com.pp.carrom");
            startActivity(share_intent);
        }
    }
}
