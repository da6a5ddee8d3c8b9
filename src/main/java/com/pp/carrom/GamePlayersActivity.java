/*
 * Lets the user mark each of two or four seats as human or computer, then starts GameActivity with
 * that choice. onCreate binds the views, reads the seat count from the launching intent and uses
 * updateProgress to show or hide the extra two rows. onClick turns the radio buttons into the
 * players array, which is passed on only when at least one counted seat is human. The other
 * buttons open settings, help, about, the store page or a share sheet. A banner loads on create,
 * and an interstitial loads and shows each time the activity restarts.
 */
package com.pp.carrom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class GamePlayersActivity extends Activity implements View.OnClickListener {

    /**
     * Only the human button of each pair is read in onClick; a seat whose human button is
     * unchecked counts as a computer.
     */
    RadioButton rb1stHuman, rb1stComputer, rb2ndHuman,
            rb2ndComputer, rb3rdHuman, rb3rdComputer,
            rb4thHuman, rb4thComputer;
    /**
     * Number of seats in play; onCreate replaces it with the intent extra, which also defaults to
     * 2.
     */
    int numberofPlayers = 2;
    TextView tvTitle, tvNext,tvSettings,tvHelp,tvAboutUs,tvRateUs,tvShare;
    LinearLayout llFourPlayers;
    /**
     * One code per seat, 0 for human and 1 for computer. All four slots are filled on each Start
     * press, even in a two-player game.
     */
    int players[] = new int[4];
    /**
     * Assigned only from the load callback in onRestart, so it stays null until an ad arrives.
     */
    InterstitialAd mInterstitialAd;

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_players);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        tvSettings = findViewById(R.id.tvSettings);
        tvHelp = findViewById(R.id.tvHelp);
        tvAboutUs = findViewById(R.id.tvAbout);
        tvRateUs = findViewById(R.id.tvRateUs);
        tvShare = findViewById(R.id.tvShare);

        tvTitle = findViewById(R.id.tvTitle);
        tvNext = findViewById(R.id.tvNext);
        llFourPlayers = findViewById(R.id.llFourPlayers);
        rb1stHuman = findViewById(R.id.rb1stHuman);
        rb1stComputer = findViewById(R.id.rb1stComputer);
        rb2ndHuman = findViewById(R.id.rb2ndHuman);
        rb2ndComputer = findViewById(R.id.rb2ndComputer);
        rb3rdHuman = findViewById(R.id.rb3rdHuman);
        rb3rdComputer = findViewById(R.id.rb3rdComputer);
        rb4thHuman = findViewById(R.id.rb4thHuman);
        rb4thComputer = findViewById(R.id.rb4thComputer);
        tvNext.setOnClickListener(this);

        tvSettings.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        // The default of 2 applies when the launching intent carries no such extra. updateProgress
        // must run after this line so the visible rows match the count.
        numberofPlayers = getIntent().getIntExtra("numberofPlayers", 2);
        updateProgress();
    }


    @Override
    public void onClick(View view) {
        // All four codes are filled from the human buttons before validation, so hidden seats also
        // get a value.
        if (view == tvNext) {
            if (rb1stHuman.isChecked()) {
                players[0] = 0;
            } else {
                players[0] = 1;
            }
            if (rb2ndHuman.isChecked()) {
                players[1] = 0;
            } else {
                players[1] = 1;
            }
            if (rb3rdHuman.isChecked()) {
                players[2] = 0;
            } else {
                players[2] = 1;
            }
            if (rb4thHuman.isChecked()) {
                players[3] = 0;
            } else {
                players[3] = 1;
            }
            // Only the first numberofPlayers seats are checked. With 2 players and codes {1, 1, 0,
            // 0}, the hidden human seats are ignored, flag stays false and the toast is shown.
            boolean flag = false;
            for (int i = 0; i < numberofPlayers; i++) {
                if (players[i] == 0) {
                    flag = true;
                }
            }

            if (flag) {
                Intent game_activity = new Intent(this, GameActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("numberofPlayers", numberofPlayers);
                // GameActivity receives the whole four-slot array together with the count, which
                // tells it how many slots matter.
                bundle.putIntArray("players", players);
                game_activity.putExtras(bundle);
                startActivity(game_activity);
                // Finishing removes this screen from the back stack, so leaving the game does not
                // return here.
                finish();
            } else { //if all players are computer
                Toast.makeText(this, "Select at least one Human player", Toast.LENGTH_SHORT).show();
            }
        }else if(view == tvSettings){
            Intent settings_activity = new Intent(this,SettingsActivity.class);
            startActivity(settings_activity);
        }  else if (view == tvHelp) {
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
            Intent share_intent = new Intent(Intent.ACTION_SEND);
            share_intent.setType("text/*");
            share_intent.putExtra(Intent.EXTRA_TEXT, "Hay there! I'm playing Carrom,\n Why don't you check it on your Android phone?\n Download url=https://play.google.com/store/apps/details?id=com.pp.carrom");
            startActivity(share_intent);
        }
    }

    /**
     * Any count other than 2 shows the third and fourth rows; GONE also frees their space in the
     * layout.
     */
    private void updateProgress() {
        if (numberofPlayers == 2) {
            llFourPlayers.setVisibility(View.GONE);
        } else {
            llFourPlayers.setVisibility(View.VISIBLE);
        }
        tvNext.setText("Start");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // onRestart runs on each return from another activity, such as settings or help, so every
        // return requests a new interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        super.onAdLoaded(interstitialAd);
                        // The loaded ad is stored and shown at once over this activity. A failed
                        // load leaves the field unchanged and shows nothing.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(GamePlayersActivity.this);

                    }
                });

    }
}
