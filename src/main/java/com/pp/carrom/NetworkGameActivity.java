/*
 * Runs a networked carrom match on one screen. onCreate scales the static GamePanel frame to a
 * 350-pixel base, builds the pause, settings and scoreboard dialogs, and reads the player count,
 * position, ids and names from the intent extras. It then adds a GamePanel that shares
 * MyApplication's socket. GamePanel's static gameState is the shared pause flag: the back press,
 * onPause and the settings menu set PAUSED before showing a dialog, and the resume paths set
 * PLAYING. The static methods changeRound, changePoints, gameOver and updateHelp work on static
 * view fields, so they only have views to update once onCreate has assigned them. Settings persist
 * in the private "Carrom" preferences under aim_line_width, scoreboard_type and isfirsttime.
 */
package com.pp.carrom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.pp.carrom.Adapter.ScoreBoardAdapter;
import com.pp.carrom.DataModel.ScoreBoardItem;
import com.pp.carrom.GameClasses.CarromBoard;
import com.pp.carrom.GameClasses.GamePanel;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a game played over the network
 */

public class NetworkGameActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener{

    //ads object
    AdView adView;
    /**
     * Holds the most recent interstitial loaded by onBackPressed or onRestart; each load
     * overwrites it and shows it as soon as it arrives.
     */
    static InterstitialAd mInterstitialAd;

    //layout objects
    GamePanel gameView;
    //main layout of the activity
    LinearLayout llGame, llScoreBoard, llScore1, llScore2;
    /**
     * Static so that the static changePoints can show the third and fourth player rows for four
     * players and remove them for two.
     */
    static LinearLayout llPlayer3, llPlayer4;
    //number of rounds played(in case of multiple rounds)
    static TextView tvRound;
    //game menus
    TextView tvSettings, tvRestart, tvHelp, tvShare;
    //players name
    TextView tvPlayer1, tvPlayer2, tvPlayer3, tvPlayer4;
    //to display points of each player
    static TextView tvPoints1, tvPoints2;
    //to draw strikers and carrommens and red state
    static ImageView ivStriker1,ivStriker2, ivStriker3, ivStriker4, ivCarrommen1, ivCarrommen2, ivRed1, ivRed2;
    //to get previous state
    static ImageView ivReturnState;
    //to move to next state
    static ImageView ivStrikerState;
    //to display number of coins left on carrom board
    static TextView tvDues1, tvDues2;
    //menu dialogs
    Dialog dialogPauseGame, dialogSettings;
    /**
     * tvResume and tvExit belong to the pause dialog; tvClose belongs to the settings dialog.
     */
    TextView tvResume, tvExit, tvClose;
    /**
     * Both seek bars live in the settings dialog and report to onProgressChanged.
     */
    SeekBar sbVolume, sbAimLineWidth;
    /**
     * Drives and reflects the music stream volume through sbVolume.
     */
    AudioManager am;
    //dialog to display score after each round
    static Dialog dialogScoreBoard;
    /**
     * Views inside the scoreboard dialog, filled in by gameOver before it shows the dialog.
     */
    static TextView tvWinner, tvGroupA, tvGroupB, tvNextRound, tvLeaveGame;
    //help layout objects
    static RelativeLayout rlHelp;
    /**
     * Help overlay views that updateHelp switches between the four tutorial steps.
     */
    static ImageView ivAnimationFinger, ivClose;
    static TextView tvSteps, tvInstruction, tvInstruction1, tvNext, tvPrev;
    static LinearLayout llFingerContainer, llInstructionContainer;
    //animation for animating finger
    static Animation animLeftRight, animTopDown, animBlink;
    /**
     * The private "Carrom" preferences, read in onCreate and written by the exit, help and
     * settings handlers.
     */
    SharedPreferences sp;
    //whether to show help
    static boolean show_help;
    //spinner to select scoreboard type
    Spinner spScoreBoard;
    /**
     * Spinner positions follow the order the items are added in onCreate, 0 Full, 1 Mini, 2 Hide,
     * which is the same numbering stored as scoreboard_type.
     */
    ScoreBoardAdapter adapter;
    ArrayList<ScoreBoardItem> list = new ArrayList<>();

    /**
     * Defaults only; onCreate overwrites both from the intent extras and passes them to GamePanel.
     */
    int numberofPlayers = 2, myPosition = 0;
    /**
     * Replaced by the "players" int array from the extras; onCreate reads players[0], so the
     * extras must carry at least one entry.
     */
    int[] players = new int[4];

    //screen ratio
    float screen_ratio = 1.0f;

    /**
     * Connection taken from MyApplication; GamePanel gets the same socket, and the exit paths
     * write "exit" to it.
     */
    Socket socket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Raw display size in pixels, written into GamePanel's static frame size before the
        // scaling step below changes it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        GamePanel.frameWidth = displayMetrics.widthPixels;
        GamePanel.frameHeight = displayMetrics.heightPixels;

        // Final so the exit listener can clear the application's socket.
        final MyApplication app = (MyApplication) getApplication();
        socket = app.getSocket();

        // Must come before the findViewById calls, which search this layout.
        setContentView(R.layout.activity_game);

        //load ads
        adView = (AdView) findViewById(R.id.adView);
        // Requests a banner ad for the adView in the game layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //menus
        tvSettings = (TextView) findViewById(R.id.tvSettings);
        tvRestart = (TextView) findViewById(R.id.tvRestart);
        tvHelp = (TextView) findViewById(R.id.tvHelp);
        tvShare = (TextView) findViewById(R.id.tvShare);

        //layout loading
        llScoreBoard = (LinearLayout) findViewById(R.id.llScoreBoard);
        llGame = (LinearLayout) findViewById(R.id.llGame);
        llScore1 = (LinearLayout) findViewById(R.id.llScore1);
        llScore2 = (LinearLayout) findViewById(R.id.llScore2);
        llPlayer3 = (LinearLayout) findViewById(R.id.llPlayer3);
        llPlayer4 = (LinearLayout) findViewById(R.id.llPlayer4);
        tvRound = (TextView) findViewById(R.id.tvRound);
        tvPlayer1 = (TextView) findViewById(R.id.tvPlayer1);
        tvPlayer2 = (TextView) findViewById(R.id.tvPlayer2);
        tvPlayer3 = (TextView) findViewById(R.id.tvPlayer3);
        tvPlayer4 = (TextView) findViewById(R.id.tvPlayer4);
        ivStriker1 = (ImageView) findViewById(R.id.ivStriker1);
        ivStriker2 = (ImageView) findViewById(R.id.ivStriker2);
        ivStriker3 = (ImageView) findViewById(R.id.ivStriker3);
        ivStriker4 = (ImageView) findViewById(R.id.ivStriker4);
        ivCarrommen1 = (ImageView) findViewById(R.id.ivCarrommen1);
        ivCarrommen2 = (ImageView) findViewById(R.id.ivCarrommen2);
        ivRed1 = (ImageView) findViewById(R.id.ivRed1);
        ivRed2 = (ImageView) findViewById(R.id.ivRed2);
        ivStrikerState = (ImageView) findViewById(R.id.ivStrikerState);
        ivReturnState = (ImageView) findViewById(R.id.ivReturnState);
        tvPoints1 = (TextView) findViewById(R.id.tvPoints1);
        tvDues1 = (TextView) findViewById(R.id.tvDues1);
        tvPoints2 = (TextView) findViewById(R.id.tvPoints2);
        tvDues2 = (TextView) findViewById(R.id.tvDues2);

        //help objects
        rlHelp = (RelativeLayout) findViewById(R.id.rlHelp);
        ivAnimationFinger = (ImageView) findViewById(R.id.ivAnimationFinger);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvSteps = (TextView) findViewById(R.id.tvSteps);
        tvInstruction = (TextView) findViewById(R.id.tvInstruction);
        tvInstruction1 = (TextView) findViewById(R.id.tvInstruction1);
        tvNext = (TextView) findViewById(R.id.tvNext);
        tvPrev = (TextView) findViewById(R.id.tvPrev);
        llFingerContainer = (LinearLayout) findViewById(R.id.llFingerContainer);
        llInstructionContainer = (LinearLayout) findViewById(R.id.llInstructionContainer);

        //loading animations for help
        animLeftRight = AnimationUtils.loadAnimation(this, R.anim.left_right_anim);
        // Finger animations for help steps 1 and 3; the blink animation is attached once to
        // tvInstruction1, which steps 2 and 4 show.
        animTopDown = AnimationUtils.loadAnimation(this, R.anim.top_bottom_anim);
        animBlink = AnimationUtils.loadAnimation(this, R.anim.blink_anim);
        tvInstruction1.setAnimation(animBlink);

        // MODE_PRIVATE keeps these settings to this app.
        sp = getSharedPreferences("Carrom", MODE_PRIVATE);

        // Scales by the shorter screen side to a 350-pixel square. For a 1080x2340 portrait
        // screen, ratio = 1080/350 ≈ 3.086 and the frame becomes 350x350. In landscape,
        // CarromBoard.right and bottom first get the raw height, for example 720, and then the
        // ratio is 720/350 ≈ 2.057. If the shorter side is 350 or less, the ratio stays 1.0 and
        // the frame keeps its raw, non-square size.
        try {
            if (GamePanel.frameWidth < GamePanel.frameHeight) {
                if (350 < GamePanel.frameWidth) {
                    screen_ratio = ((float) GamePanel.frameWidth) / 350;
                    GamePanel.screenRatio = screen_ratio;
                    GamePanel.frameWidth = 350;
                    GamePanel.frameHeight = 350;

                    Log.e("ratio w", "" + screen_ratio);
                }
            } else {
                // Only the landscape branch sets the board edges, and it uses the unscaled height.
                CarromBoard.right = GamePanel.frameHeight;
                CarromBoard.bottom = GamePanel.frameHeight;
                if (350 < GamePanel.frameHeight) {
                    screen_ratio = ((float) GamePanel.frameHeight) / 350;
                    GamePanel.screenRatio = screen_ratio;
                    GamePanel.frameWidth = 350;
                    GamePanel.frameHeight = 350;
                    Log.e("ratio h", "" + screen_ratio);
                }
            }
        } catch (Exception e) {
        }

        //Dialog to show when game is paused for any reason.
        dialogPauseGame = new Dialog(this);
        dialogPauseGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPauseGame.setContentView(R.layout.layout_pause_game);

        tvResume = (TextView) dialogPauseGame.findViewById(R.id.tvResume);
        tvExit = (TextView) dialogPauseGame.findViewById(R.id.tvExit);
        tvResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePanel.gameState = GamePanel.GameState.PLAYING;
                dialogPauseGame.dismiss();
            }
        });

        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor edit = sp.edit();
                // Saves the current help flag so the next onCreate reads it back as show_help.
                edit.putBoolean("isfirsttime", show_help);
                edit.commit();
                try {
                    DataOutputStream d_out = new DataOutputStream(socket.getOutputStream());
                    // writeUTF sends a two-byte length followed by modified UTF-8, so the peer
                    // must read it with readUTF or an equivalent.
                    d_out.writeUTF("exit");
             }catch (Exception e){}
                // Clears the shared socket in the application object before the process ends.
                app.setSocket(null);
                System.exit(0);
            }
        });

        // Cancelling with back resumes play; touches outside the dialog are ignored, so it closes
        // only through Resume, back or Exit.
        dialogPauseGame.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GamePanel.gameState = GamePanel.GameState.PLAYING;
            }
        });
        dialogPauseGame.setCanceledOnTouchOutside(false);


        //Dialog for game settings. Volume, aim line width and scoreboard type.
        dialogSettings = new Dialog(this);
        // The settings dialog pauses the game while open; closing or cancelling it sets PLAYING
        // again.
        dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSettings.setContentView(R.layout.layout_settings);

        dialogSettings.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GamePanel.gameState = GamePanel.GameState.PLAYING;
            }
        });

        sbVolume = (SeekBar) dialogSettings.findViewById(R.id.sbVolume);
        sbAimLineWidth = (SeekBar) dialogSettings.findViewById(R.id.sbAimLineWidth);
        spScoreBoard = (Spinner) dialogSettings.findViewById(R.id.spScoreBoard);
        tvClose = (TextView) dialogSettings.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GamePanel.gameState = GamePanel.GameState.PLAYING;
                dialogSettings.dismiss();
            }
        });

        // The adapter wraps the list field, so the three adds below fill both.
        adapter = new ScoreBoardAdapter(this, list);
        spScoreBoard.setAdapter(adapter);
        adapter.add(new ScoreBoardItem("Full"));
        adapter.add(new ScoreBoardItem("Mini"));
        adapter.add(new ScoreBoardItem("Hide"));

        am = (AudioManager) getSystemService(AUDIO_SERVICE);

        // The bar's range is the device's music stream maximum, and it starts at the current
        // level, so bar positions map one-to-one to volume steps.
        sbVolume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Aim line width runs from 0 to 20 with a default of 5. It is also pushed to CarromBoard
        // at once, so the saved width applies before the settings dialog is ever opened.
        sbAimLineWidth.setMax(20);
        sbAimLineWidth.setProgress(sp.getInt("aim_line_width", 5));
        CarromBoard.aimLineWidth = sp.getInt("aim_line_width", 5);

        // 0 shows the full scoreboard, 1 hides the per-team score rows, and any other value hides
        // the whole scoreboard. The spinner is set to match so the dialog opens on the saved
        // choice.
        int scoreboard_type = sp.getInt("scoreboard_type", 0);
        if(scoreboard_type == 0){
            llScore1.setVisibility(View.VISIBLE);
            llScore2.setVisibility(View.VISIBLE);
            llScoreBoard.setVisibility(View.VISIBLE);
            spScoreBoard.setSelection(0);
        }else if(scoreboard_type == 1){
            llScore1.setVisibility(View.GONE);
            llScore2.setVisibility(View.GONE);
            llScoreBoard.setVisibility(View.VISIBLE);
            spScoreBoard.setSelection(1);
        }else{
            llScoreBoard.setVisibility(View.GONE);
            spScoreBoard.setSelection(2);
        }


        //Dialog that displays scoreboard after each round
        dialogScoreBoard = new Dialog(this);
        dialogScoreBoard.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogScoreBoard.setContentView(R.layout.layout_scoreboard);
        dialogScoreBoard.setCanceledOnTouchOutside(false);
        dialogScoreBoard.setCancelable(false);
        dialogScoreBoard.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        tvWinner = (TextView) dialogScoreBoard.findViewById(R.id.tvWinner);
        tvGroupA = (TextView) dialogScoreBoard.findViewById(R.id.tvGroupA);
        tvGroupB = (TextView) dialogScoreBoard.findViewById(R.id.tvGroupB);
        tvNextRound = (TextView) dialogScoreBoard.findViewById(R.id.tvNextRound);
        tvLeaveGame = (TextView) dialogScoreBoard.findViewById(R.id.tvLeaveGame);


        // The intent must carry extras, because their values are used right away with no null
        // check.
        Bundle extras = getIntent().getExtras();
        numberofPlayers = extras.getInt("numberofPlayers", 2);
        myPosition = extras.getInt("myPosition", 0);
        players = extras.getIntArray("players");

        // Expects a JSON array of objects that each have a "name". Only lengths 2 and 4 fill the
        // name labels; any other length, or a parse error, which is only printed, leaves the
        // labels from the layout.
        String player_names = extras.getString("player_names");
        Log.e("player_names", "player names " +player_names);
        try {
            JSONArray jsonArray = new JSONArray(player_names);
            if(jsonArray.length() == 2){
                JSONObject player1 = jsonArray.getJSONObject(0);
                tvPlayer1.setText(""+player1.getString("name"));
                JSONObject player2 = jsonArray.getJSONObject(1);
                tvPlayer2.setText(""+player2.getString("name"));
            }else if(jsonArray.length() == 4){
                JSONObject player1 = jsonArray.getJSONObject(0);
                tvPlayer1.setText(""+player1.getString("name"));
                JSONObject player2 = jsonArray.getJSONObject(1);
                tvPlayer2.setText(""+player2.getString("name"));
                JSONObject player3 = jsonArray.getJSONObject(2);
                tvPlayer3.setText(""+player3.getString("name"));
                JSONObject player4 = jsonArray.getJSONObject(3);
                tvPlayer4.setText(""+player4.getString("name"));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // Created only after the static frame size, screen ratio and aim width above have their
        // final values, then added as the game area.
        gameView = new GamePanel(this, numberofPlayers, players, socket, myPosition);
        llGame.addView(gameView);

        // Help shows when the stored flag is true, or on first run since the default is true, and
        // only if players[0] is 0.
        show_help = sp.getBoolean("isfirsttime", true);

        //showing help for new users
        if(show_help && players[0] == 0) {
            // Starts the tutorial at step 1, which is progress 0.
            progress = 0;
            updateHelp();
            rlHelp.setVisibility(View.VISIBLE);
        }



        // All these views share the one onClick, which dispatches on the view's identity.
        ivStrikerState.setOnClickListener(this);
        ivReturnState.setOnClickListener(this);
        tvSettings.setOnClickListener(this);
        tvRestart.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvShare.setOnClickListener(this);

        sbVolume.setOnSeekBarChangeListener(this);
        sbAimLineWidth.setOnSeekBarChangeListener(this);
        spScoreBoard.setOnItemSelectedListener(this);

        ivClose.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvPrev.setOnClickListener(this);
        tvNextRound.setOnClickListener(this);
        tvLeaveGame.setOnClickListener(this);
    }

    /**
     * this is used to set layout corresponding to start of new round
     * @param round round no.
     */
    public static void changeRound(int round){
        // Even rounds put black in slot 1 and yellow in slot 2, and odd rounds swap them; round 3,
        // for example, shows yellow in slot 1 and the label "Round 3".
        if(round % 2 == 0){
            ivCarrommen1.setImageResource(R.drawable.ic_black);
            ivCarrommen2.setImageResource(R.drawable.ic_yellow);
        }else{
            ivCarrommen1.setImageResource(R.drawable.ic_yellow);
            ivCarrommen2.setImageResource(R.drawable.ic_black);
        }
        tvRound.setText("Round "+round);
    }

    /**
     * this is used to change layout when there is any change in points
     * @param numberOfPlayers number of players
     * @param round round number
     * @param striker striker state
     * @param score points of team a
     * @param dues dues of team a
     * @param score_team_b points of team b
     * @param dues_team_b dues of team b
     * @param redState state of the red coin
     */
    public static void changePoints(int numberOfPlayers, int round, int striker, int score, int dues, int score_team_b, int dues_team_b, int redState){
        // Uses the same even/odd swap as changeRound, so each slot's score stays next to its coin
        // colour. For round 1, score 10 and score_team_b 4, slot 1 shows 4 and slot 2 shows 10.
        if(round % 2 == 0){
            tvPoints1.setText(""+score);
            tvDues1.setText("Dues : "+dues);
            tvPoints2.setText(""+score_team_b);
            tvDues2.setText("Dues : "+dues_team_b);
        }else{
            tvPoints1.setText(""+score_team_b);
            tvDues1.setText("Dues : "+dues_team_b);
            tvPoints2.setText(""+score);
            tvDues2.setText("Dues : "+dues);
        }
        // redState 0 or 2 marks slot 1, 1 or 3 marks slot 2, and any other value hides both red
        // markers.
        if(redState == 0 || redState == 2){
            ivRed1.setVisibility(View.VISIBLE);
            ivRed2.setVisibility(View.INVISIBLE);
        }else if(redState == 1 || redState == 3){
            ivRed1.setVisibility(View.INVISIBLE);
            ivRed2.setVisibility(View.VISIBLE);
        }else{
            ivRed1.setVisibility(View.INVISIBLE);
            ivRed2.setVisibility(View.INVISIBLE);
        }
        // With two players only striker values 0 and 1 move the marker, and with four players only
        // 0 to 3. Other striker values, or player counts other than 2 and 4, leave the current
        // visibility as it is.
        if(numberOfPlayers == 2){
            llPlayer3.setVisibility(View.GONE);
            llPlayer4.setVisibility(View.GONE);
            if(striker == 0){
                ivStriker1.setVisibility(View.VISIBLE);
                ivStriker2.setVisibility(View.INVISIBLE);
                ivStriker3.setVisibility(View.INVISIBLE);
                ivStriker4.setVisibility(View.INVISIBLE);
            }else if(striker == 1){
                ivStriker1.setVisibility(View.INVISIBLE);
                ivStriker2.setVisibility(View.VISIBLE);
                ivStriker3.setVisibility(View.INVISIBLE);
                ivStriker4.setVisibility(View.INVISIBLE);
            }
        }else if(numberOfPlayers == 4){
            llPlayer3.setVisibility(View.VISIBLE);
            llPlayer4.setVisibility(View.VISIBLE);
            if(striker == 0){
                ivStriker1.setVisibility(View.VISIBLE);
                ivStriker2.setVisibility(View.INVISIBLE);
                ivStriker3.setVisibility(View.INVISIBLE);
                ivStriker4.setVisibility(View.INVISIBLE);
            }else if(striker == 1){
                ivStriker1.setVisibility(View.INVISIBLE);
                ivStriker2.setVisibility(View.VISIBLE);
                ivStriker3.setVisibility(View.INVISIBLE);
                ivStriker4.setVisibility(View.INVISIBLE);
            }else if(striker == 2){
                ivStriker1.setVisibility(View.INVISIBLE);
                ivStriker2.setVisibility(View.INVISIBLE);
                ivStriker3.setVisibility(View.VISIBLE);
                ivStriker4.setVisibility(View.INVISIBLE);
            }else if(striker == 3){
                ivStriker1.setVisibility(View.INVISIBLE);
                ivStriker2.setVisibility(View.INVISIBLE);
                ivStriker3.setVisibility(View.INVISIBLE);
                ivStriker4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * this is used to change layout to display scoreboard
     * @param winner winner team
     * @param pointsA points scored by team a
     * @param pointsB points scored by team b
     */
    public static void gameOver(String winner, String pointsA, String pointsB){
        // The text is built by concatenation, so a null argument shows as "null" rather than
        // throwing.
        tvWinner.setText(""+winner);
        tvGroupA.setText(""+pointsA);
        tvGroupB.setText(""+pointsB);

        // Shows the non-cancelable dialog; play continues only through tvNextRound or tvLeaveGame.
        dialogScoreBoard.show();
    }

    @Override
    public void onBackPressed() {
        // Acts only while PLAYING: it pauses, shows the pause dialog and requests an interstitial
        // that is shown as soon as it loads. super is never called, so back never finishes the
        // activity, and a back press while paused does nothing here.
        if(GamePanel.gameState == GamePanel.GameState.PLAYING) {
            GamePanel.gameState = GamePanel.GameState.PAUSED;
            dialogPauseGame.show();

            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            mInterstitialAd = interstitialAd;
                            mInterstitialAd.show(NetworkGameActivity.this);
                        }
                    });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing on leave means the pause dialog is already showing when the user returns; unlike
        // a back press, no ad is loaded here.
        if(GamePanel.gameState == GamePanel.GameState.PLAYING) {
            GamePanel.gameState = GamePanel.GameState.PAUSED;
            dialogPauseGame.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Advancing the state makes the return button visible; pressing return hides it again, so
        // only one step back is offered after each advance.
        if(v == ivStrikerState){
            ivReturnState.setVisibility(View.VISIBLE);
            gameView.nextState();
        }else if(v == ivReturnState){
            ivReturnState.setVisibility(View.GONE);
            gameView.previousState();
        }else if(v == tvRestart){
            gameView.restartGame();
        }else if(v == tvSettings){
            // Settings open only while PLAYING, so the game cannot be paused twice by stacking
            // dialogs.
            if(GamePanel.gameState == GamePanel.GameState.PLAYING) {
                GamePanel.gameState = GamePanel.GameState.PAUSED;
                dialogSettings.show();
            }
        }else if(v == tvHelp || v == ivClose){
            // The same control opens and closes help. Opening restarts at step 1 with show_help
            // true; closing resets progress and clears show_help without saving it.
            if(rlHelp.getVisibility() == View.GONE){
                rlHelp.setVisibility(View.VISIBLE);
                llFingerContainer.setVisibility(View.VISIBLE);
                progress = 0;
                show_help = true;
                updateHelp();
            }else{
                rlHelp.setVisibility(View.GONE);
                llInstructionContainer.setVisibility(View.INVISIBLE);
                progress = 0;
                show_help = false;
            }
        }else if(v == tvShare){
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hay there! Let's play Carrom,\n Why don't you join me?\n Download " +
                    "url=https://play.google.com/store/apps/details?id=com.pp.carrom");
            sendIntent.setType("text/*");
            startActivity(sendIntent);
        }else if(v == tvPrev){
            progress--;
            updateHelp();
        }else if(v == tvNext){
            // Saves after updateHelp has run. After DONE on step 4, progress goes from 3 to 4,
            // updateHelp's last branch clears show_help, and false is stored, so first-run help
            // does not appear again.
            progress++;
            updateHelp();
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("isfirsttime", show_help);
            edit.commit();
        } else if(v == tvNextRound){
            // Moves GamePanel to the next round before dismissing the scoreboard.
            gameView.nextRound();
            dialogScoreBoard.dismiss();
        }else if(v == tvLeaveGame){
            // Tells the peer this player is leaving, then lets GamePanel end the game; a failed
            // send is ignored.
            try {
                DataOutputStream d_out = new DataOutputStream(socket.getOutputStream());
                d_out.writeUTF("exit");
            }catch (Exception e){}
            gameView.exitGame();
        }
    }

    /**
     * Current tutorial step from 0 to 3; updateHelp clamps values below 0 back to 0 and resets to
     * 0 after the last step.
     */
    public static int progress = 0;
    /**
     * Does nothing unless show_help is set. Each step swaps which container is visible and
     * relabels the buttons: BACK is blank on step 1, and NEXT becomes DONE on step 4. Going past
     * step 4 hides the overlay and the return button, then ends help.
     */
    public static void updateHelp() {
        if(show_help){
            // Clamping here keeps BACK on step 1 from leaving progress at -1.
            if(progress <= 0){
                progress = 0;
                ivAnimationFinger.setAnimation(animLeftRight);
                llFingerContainer.setVisibility(View.VISIBLE);
                tvInstruction.setText("Move finger <<- LEFT or RIGHT ->>");
                llInstructionContainer.setVisibility(View.INVISIBLE);
                tvPrev.setText("");
                tvSteps.setText("STEP 1");
            }else if(progress == 1) {
                llFingerContainer.setVisibility(View.INVISIBLE);
                tvInstruction.setText("");
                llInstructionContainer.setVisibility(View.VISIBLE);
                tvInstruction1.setText("Take\nAim");
                tvPrev.setText("BACK");
                tvSteps.setText("STEP 2");
            }else if(progress == 2){
                llFingerContainer.setVisibility(View.VISIBLE);
                tvInstruction.setText("Pull Striker in Opposite direction to take Aim");
                ivAnimationFinger.setAnimation(animTopDown);
                llInstructionContainer.setVisibility(View.INVISIBLE);
                tvNext.setText("NEXT");
                tvSteps.setText("STEP 3");
            }else if(progress == 3){
                llFingerContainer.setVisibility(View.INVISIBLE);
                tvInstruction.setText("");
                llInstructionContainer.setVisibility(View.VISIBLE);
                tvInstruction1.setText("Hit");
                tvNext.setText("DONE");
                tvSteps.setText("STEP 4");
            }else if(progress > 3){
                ivReturnState.setVisibility(View.GONE);
                rlHelp.setVisibility(View.GONE);
                llInstructionContainer.setVisibility(View.INVISIBLE);
                tvNext.setText("NEXT");
                progress = 0;
                show_help = false;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(seekBar == sbVolume){
            am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }else if(seekBar == sbAimLineWidth){
            SharedPreferences.Editor carrom = sp.edit();
            carrom.putInt("aim_line_width", progress);
            carrom.commit();
            CarromBoard.aimLineWidth = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if(position == 0){
            llScore1.setVisibility(View.VISIBLE);
            llScore2.setVisibility(View.VISIBLE);
            llScoreBoard.setVisibility(View.VISIBLE);
        }else if(position == 1){
            llScore1.setVisibility(View.GONE);
            llScore2.setVisibility(View.GONE);
            llScoreBoard.setVisibility(View.VISIBLE);
        }else if(position == 2){
            llScoreBoard.setVisibility(View.GONE);
        }
        SharedPreferences.Editor carrom = sp.edit();
        carrom.putInt("scoreboard_type", position);
        carrom.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads an interstitial each time the activity returns from the stopped state and shows it
        // as soon as it loads.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(NetworkGameActivity.this);
                    }
                });
    }
}
