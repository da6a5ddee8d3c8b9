/*
 * Serves as the game's main menu. onCreate inflates the layout, starts a banner ad load, clears
 * the socket held by the application object, prepares an exit dialog and sends the clicks of nine
 * menu labels to onClick. onClick compares the clicked view against the stored label fields by
 * reference and launches the matching screen, store page or share intent. Pressing back shows the
 * prepared dialog instead of closing at once. Coming back to this screen through onRestart
 * requests an interstitial ad, which is shown as soon as it loads.
 */
package com.pp.carrom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class DashboardActivity extends Activity implements View.OnClickListener {

    /**
     * onClick matches each label by identity, so these fields must hold the exact views that
     * onCreate registers as listeners.
     */
    TextView tvTwoPlayer, tvFourPlayer, tvWifiCarrom, tvOnlineCarrom, tvSettings, tvHelp, tvAboutUs, tvRateUs, tvShare;
    /**
     * Built once in onCreate and reused by every back press, so its layout must be set before
     * onBackPressed looks up its buttons.
     */
    Dialog dialogExitApplication;
    AdView adView;
    TextView tvExit;
    /**
     * Assigned only when an interstitial finishes loading in onRestart, and null until then.
     */
    com.google.android.gms.ads.interstitial.InterstitialAd mInterstitialAd;


    public DashboardActivity() {
        // Required empty public constructor
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null and make the later setOnClickListener calls fail.
        setContentView(R.layout.activity_dashboard);
        tvTwoPlayer = (TextView) findViewById(R.id.tvTwoPlayer);
        tvFourPlayer = (TextView) findViewById(R.id.tvFourPlayer);
        tvWifiCarrom = (TextView) findViewById(R.id.tvWifiCarrom);
        tvOnlineCarrom = (TextView) findViewById(R.id.tvOnlineCarrom);
        tvSettings = (TextView) findViewById(R.id.tvSettings);
        tvHelp = (TextView) findViewById(R.id.tvHelp);
        tvAboutUs = (TextView) findViewById(R.id.tvAbout);
        tvRateUs = (TextView) findViewById(R.id.tvRateUs);
        tvShare = (TextView) findViewById(R.id.tvShare);
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The application-wide socket reference is cleared whenever this menu is created, so
        // earlier screens cannot keep one through it.
        MyApplication application = (MyApplication) getApplication();
        application.setSocket(null);
        // Inflating the dialog here rather than on each back press means repeated presses reuse
        // one dialog.
        dialogExitApplication = new Dialog(this);
        dialogExitApplication.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExitApplication.setContentView(R.layout.layout_exit_application);




        tvTwoPlayer.setOnClickListener(this);
        tvFourPlayer.setOnClickListener(this);
        tvWifiCarrom.setOnClickListener(this);
        tvOnlineCarrom.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // For example, tapping the four-player label fails this first comparison and matches the
        // next one, so GamePlayersActivity starts with the extra numberofPlayers set to 4.
        if (view == tvTwoPlayer) {
            Intent intent = new Intent(DashboardActivity.this, GamePlayersActivity.class);
            intent.putExtra("numberofPlayers", 2);
            startActivity(intent);
        } else if (view == tvFourPlayer) {
            Intent intent = new Intent(DashboardActivity.this, GamePlayersActivity.class);
            intent.putExtra("numberofPlayers", 4);
            startActivity(intent);
        } else if (view == tvWifiCarrom) {
            // Unlike the two local modes, the Wi-Fi and online screens receive no player-count
            // extra.
            Intent intent = new Intent(DashboardActivity.this, WifiPlayersActivity.class);
            startActivity(intent);
        } else if (view == tvOnlineCarrom) {
            Intent intent1 = new Intent(DashboardActivity.this, OnlinePlayersActivity.class);

            startActivity(intent1);
        } else if (view == tvSettings) {
            Intent intent = new Intent(DashboardActivity.this, SettingsActivity.class);
            startActivity(intent);
        } else if (view == tvRateUs) {
            // Opens the store listing through whatever app handles an https view intent.
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pp.carrom"));
            startActivity(intent2);
        } else if (view == tvShare) {
            // ACTION_SEND with a text MIME type lets the system offer any app that accepts shared
            // text.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/*");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hay there! I'm playing Carrom,\n Why don't you check it on your Android phone?\n " + "Download url=https://play.google.com/store/apps/details?id=com.pp.carrom");
            startActivity(sharingIntent);
        } else if (view == tvHelp) {
            Intent intent3 = new Intent(DashboardActivity.this, HelpActivity.class);
            startActivity(intent3);
        } else if (view == tvAboutUs) {
            Intent intent4 = new Intent(DashboardActivity.this, AboutActivity.class);
            startActivity(intent4);
        }
    }

    @Override
    public void onBackPressed() {
        // The listeners are attached on every back press. Each call replaces the previous
        // listener, so a tap still triggers one action.
        TextView tvYes = (TextView) dialogExitApplication.findViewById(R.id.tvYes);
        TextView tvNo = (TextView) dialogExitApplication.findViewById(R.id.tvNo);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The dialog is dismissed first, so its window is not leaked by finishing.
                    dialogExitApplication.dismiss();
                    finish();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogExitApplication.dismiss();
            }
        });
        dialogExitApplication.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity returns from being stopped, such as after leaving a game or
        // settings screen, and not on first launch. The ad is shown the moment the load callback
        // fires, and no failure callback is overridden, so a failed load shows nothing.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitialAd = interstitialAd;
                mInterstitialAd.show(DashboardActivity.this);
            }
        });
    }

}
