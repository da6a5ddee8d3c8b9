/*
 * Runs one online carrom match: it reads the game id, seat, player array and names from the
 * launching intent, shrinks the shared GamePanel frame to a 350-pixel logical square, and hosts a
 * GamePanel view that plays the board. Static views and the static methods changeRound,
 * changePoints, gameOver and updateHelp let callers update round, scores, turn markers, results
 * and the tutorial without an instance, so they depend on onCreate having bound those views first.
 * The pause, settings and scoreboard dialogs move GamePanel.gameState between PLAYING and PAUSED,
 * and settings persist in the "Carrom" preferences. The activity listens on the game's
 * carrom_games node and writes "exit" to its game_command child before leaving.
 */
package com.pp.carrom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pp.carrom.Adapter.ScoreBoardAdapter;
import com.pp.carrom.DataModel.ScoreBoardItem;
import com.pp.carrom.GameClasses.CarromBoard;
import com.pp.carrom.GameClasses.GamePanel;
import com.pp.carrom.GameClasses.GamePanel.GameState;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the listener for view clicks, both seek bars, the scoreboard spinner and
 * the game's database node, so each callback tells its sources apart by comparing the passed view
 * or seek bar by identity.
 */
public class OnlineGameActivity extends Activity implements OnClickListener, OnSeekBarChangeListener, OnItemSelectedListener, ValueEventListener
{

    public static final String TAG = "Activity";
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference mMatchmaker = database.getReference("matchmaker");
    DatabaseReference mGamesReference = database.getReference("games");
    /**
     * Root of the database, set in onCreate; every read and write here goes under carrom_games or
     * carrom_players from this root.
     */
    private DatabaseReference mDatabase;

    private AdView adView;

    private ArrayList<ScoreBoardItem> list = new ArrayList<ScoreBoardItem>();
    private TextView tvSettings, tvRestart, tvHelp, tvShare, tvClose, tvResume, tvExit;
    private TextView tvPlayer1, tvPlayer2, tvPlayer3, tvPlayer4;
    /**
     * These views are static so the static update methods can reach them; each onCreate overwrites
     * them with the newest screen's views.
     */
    private static TextView tvRound;
    private static ImageView ivCarrommen1, ivCarrommen2, ivRed1, ivRed2;
    private static ImageView ivStriker1, ivStriker2, ivStriker3, ivStriker4;
    private LinearLayout llGame;
    private static LinearLayout llPlayer3, llPlayer4;
    private LinearLayout llScoreBoard, llScore1, llScore2;
    private static ImageView ivReturnState, ivStrikerState, ivClose;

    private static TextView tvWinner, tvGroupA, tvGroupB, tvNextRound, tvLeaveGame;

    private static TextView tvPoints1, tvDues1, tvPoints2, tvDues2;

    private static TextView tvSteps, tvInstruction, tvInstruction1, tvNext, tvPrev;

    private GamePanel gameView;

    private SharedPreferences sp;
    private Dialog dialogPauseGame, dialogSettings;
    private static Dialog dialogScoreBoard;
    private SeekBar sbVolume, sbAimLineWidth;
    private Spinner spScoreBoard;

    private ScoreBoardAdapter adapter;

    private AudioManager am;

    /**
     * Defaults for a two-player game; onCreate replaces all three from the intent extras.
     */
    private int numberofPlayers = 2;
    private int myPosition = 0;
    private int[] players = {0, 0, 0, 0};

    private static RelativeLayout rlHelp;
    private static LinearLayout llFingerContainer, llInstructionContainer;
    private static ImageView ivAnimationFinger;
    private static Animation animLeftRight, animTopDown, animBlink;
    /**
     * True while the tutorial is running; it is saved as "isfirsttime", so a saved true makes the
     * tutorial show on the next launch.
     */
    private static boolean show_help;

    /**
     * Device pixels per logical pixel; it stays 1 when the screen's short side is 350 pixels or
     * less.
     */
    private float screen_ratio = 1;
    /**
     * Current tutorial step, 0 to 3; updateHelp clamps values below 0 to 0 and ends the tutorial
     * for values above 3.
     */
    public static int progress;

    private final String NONE = "none";
    /**
     * Key of this match under carrom_games, read from the intent extras in onCreate and used for
     * every game_command write and for the node listener.
     */
    private String game_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The real screen size goes into the GamePanel statics first, because the scaling block
        // below reads them and may then replace them with the logical size.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        GamePanel.frameWidth = metrics.widthPixels;
        GamePanel.frameHeight = metrics.heightPixels;
        mDatabase = FirebaseDatabase.getInstance().getReference();
        setContentView(R.layout.activity_game);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        tvSettings = (TextView) findViewById(R.id.tvSettings);
        tvRestart = (TextView) findViewById(R.id.tvRestart);
        tvHelp = (TextView) findViewById(R.id.tvHelp);
        tvShare = (TextView) findViewById(R.id.tvShare);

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

        //Help Section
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

        // Loaded once and shared by updateHelp, which attaches the sideways or up-down animation
        // to the finger image for each step.
        animLeftRight = AnimationUtils.loadAnimation(this, R.anim.left_right_anim);
        animTopDown = AnimationUtils.loadAnimation(this, R.anim.top_bottom_anim);
        animBlink = AnimationUtils.loadAnimation(this, R.anim.blink_anim);

        tvInstruction1.setAnimation(animBlink);
        // This preferences file holds isfirsttime, aim_line_width, scoreboard_type and
        // player_iemi.
        sp = getSharedPreferences("Carrom", Context.MODE_PRIVATE);

        try
        {

            // Scale everything to a 350px logical frame
            if (GamePanel.frameWidth < GamePanel.frameHeight)
            {

                // Portrait case: only the width is checked. For a 1080 x 1920 screen, screen_ratio
                // = 1080 / 350 ≈ 3.086 and both frame sizes become 350.
                if (350 < GamePanel.frameWidth)
                {

                    screen_ratio = (float) GamePanel.frameWidth / 350;
                    GamePanel.screenRatio = screen_ratio;
                    GamePanel.frameWidth = 350;
                    GamePanel.frameHeight = 350;
                    Log.e("ratio w", "" + screen_ratio);
                }
            }
            else
            {

                // Landscape case: the board's right and bottom edges are set to the raw short side
                // before scaling, so for 1920 x 1080 they become 1080 while the frame becomes 350
                // x 350 with the same ratio of about 3.086.
                CarromBoard.right = GamePanel.frameHeight;
                CarromBoard.bottom = GamePanel.frameHeight;
                if (350 < GamePanel.frameHeight)
                {

                    screen_ratio = (float) GamePanel.frameHeight / 350;
                    GamePanel.screenRatio = screen_ratio;
                    GamePanel.frameWidth = 350;
                    GamePanel.frameHeight = 350;
                    Log.e("ratio h", "" + screen_ratio);
                }
            }
        }
        catch (Exception e)
        {

        }

        // The pause dialog is built once and reused; onBackPressed and onPause show it after
        // setting the state to PAUSED.
        dialogPauseGame = new Dialog(OnlineGameActivity.this);
        dialogPauseGame.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogPauseGame.setContentView(R.layout.layout_pause_game);

        tvResume = (TextView) dialogPauseGame.findViewById(R.id.tvResume);
        tvExit = (TextView) dialogPauseGame.findViewById(R.id.tvExit);

        // Resume sets the state back to PLAYING before closing, so play continues as soon as the
        // dialog goes away.
        tvResume.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                GamePanel.gameState = GameState.PLAYING;
                dialogPauseGame.dismiss();

            }
        });

        tvExit.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // The tutorial flag is committed before the exit write, so it is saved even though
                // the process ends right after the write completes.
                Editor editor = sp.edit();
                editor.putBoolean("isfirsttime", show_help);
                editor.commit();

                // The exit command is written to this game's database node so the other players
                // see it. The write is asynchronous, so the process ends only once it is done.
                mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("exit", new DatabaseReference.CompletionListener()
                {
                    @Override
                    public void onComplete(DatabaseError error, DatabaseReference ref)
                    {
                        // This runs in the completion callback whether or not error is set,
                        // because error is not read.
                        System.exit(0);
                    }
                });

            }
        });

        // A back press on the pause dialog cancels it, and the game goes back to PLAYING the same
        // way as with Resume.
        dialogPauseGame.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {

                GamePanel.gameState = GameState.PLAYING;
            }
        });

        // Touches outside do not close the dialog, so play resumes only through Resume, Exit or a
        // back press.
        dialogPauseGame.setCanceledOnTouchOutside(false);

        dialogSettings = new Dialog(OnlineGameActivity.this);
        dialogSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSettings.setContentView(R.layout.layout_settings);

        // Settings can only be opened while playing, so cancelling or closing it always returns
        // the state to PLAYING.
        dialogSettings.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {

                GamePanel.gameState = GameState.PLAYING;
            }
        });

        sbVolume = (SeekBar) dialogSettings.findViewById(R.id.sbVolume);
        sbAimLineWidth = (SeekBar) dialogSettings.findViewById(R.id.sbAimLineWidth);
        spScoreBoard = (Spinner) dialogSettings.findViewById(R.id.spScoreBoard);
        tvClose = (TextView) dialogSettings.findViewById(R.id.tvClose);

        tvClose.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                GamePanel.gameState = GameState.PLAYING;
                dialogSettings.dismiss();
            }
        });

        // Spinner position 0, 1 and 2 stand for Full, Mini and Hide in this order; onItemSelected
        // and the stored scoreboard_type both use that index.
        adapter = new ScoreBoardAdapter(OnlineGameActivity.this, list);
        spScoreBoard.setAdapter(adapter);
        adapter.add(new ScoreBoardItem("Full"));
        adapter.add(new ScoreBoardItem("Mini"));
        adapter.add(new ScoreBoardItem("Hide"));

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The seek bar range equals the music stream's volume steps, so each bar position maps one
        // to one to a volume level.
        sbVolume.setMax(am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        sbVolume.setProgress(am.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Aim line width runs from 0 to 20 with a default of 5, and the same stored value is also
        // pushed into CarromBoard so drawing uses it at once.
        sbAimLineWidth.setMax(20);
        sbAimLineWidth.setProgress(sp.getInt("aim_line_width", 5));
        CarromBoard.aimLineWidth = sp.getInt("aim_line_width", 5);

        // Stored type 0 shows both score rows, 1 keeps only the scoreboard strip, and any other
        // value hides the whole scoreboard.
        int scoreboard_type = sp.getInt("scoreboard_type", 0);
        if (scoreboard_type == 0)
        {

            llScore1.setVisibility(View.VISIBLE);
            llScore2.setVisibility(View.VISIBLE);
            llScoreBoard.setVisibility(View.VISIBLE);

            spScoreBoard.setSelection(0);

        }
        else if (scoreboard_type == 1)
        {

            llScore1.setVisibility(View.GONE);
            llScore2.setVisibility(View.GONE);
            llScoreBoard.setVisibility(View.VISIBLE);

            spScoreBoard.setSelection(1);

        }
        else
        {

            llScoreBoard.setVisibility(View.GONE);

            spScoreBoard.setSelection(2);
        }

        // The result dialog cannot be cancelled by back or an outside touch; only Next Round or
        // Leave Game close it.
        dialogScoreBoard = new Dialog(this);
        dialogScoreBoard.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogScoreBoard.setContentView(R.layout.layout_scoreboard);
        dialogScoreBoard.setCanceledOnTouchOutside(false);
        dialogScoreBoard.setCancelable(false);
        dialogScoreBoard.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {

            }
        });

        tvWinner = (TextView) dialogScoreBoard.findViewById(R.id.tvWinner);
        tvGroupA = (TextView) dialogScoreBoard.findViewById(R.id.tvGroupA);
        tvGroupB = (TextView) dialogScoreBoard.findViewById(R.id.tvGroupB);
        tvNextRound = (TextView) dialogScoreBoard.findViewById(R.id.tvNextRound);
        tvLeaveGame = (TextView) dialogScoreBoard.findViewById(R.id.tvLeaveGame);

        Bundle extras = getIntent().getExtras();
        game_id = extras.getString("game_id");

        // Player count defaults to 2 and seat to 0 when the extras lack them.
        numberofPlayers = extras.getInt("numberofPlayers", 2);
        myPosition = extras.getInt("myPosition", 0);
        players = extras.getIntArray("players");

        // player_names is a JSON array of objects with a "name" field. Only arrays of 2 or 4 fill
        // the labels; other lengths leave the labels as they are, and a parse error is logged with
        // the names already set kept.
        String gameData = extras.getString("player_names");
        Log.e("player_names", "player names " + gameData);
        if (gameData != null)
        {
            JSONArray jsonarray = null;
            try
            {
                jsonarray = new JSONArray(gameData);

                if (jsonarray.length() == 2)
                {
                    JSONObject player1 = jsonarray.getJSONObject(0);
                    tvPlayer1.setText("" + player1.getString("name"));

                    JSONObject player2 = jsonarray.getJSONObject(1);
                    tvPlayer2.setText("" + player2.getString("name"));
                }
                else if (jsonarray.length() == 4)
                {
                    JSONObject player1 = jsonarray.getJSONObject(0);
                    tvPlayer1.setText("" + player1.getString("name"));

                    JSONObject player2 = jsonarray.getJSONObject(1);
                    tvPlayer2.setText("" + player2.getString("name"));

                    JSONObject player3 = jsonarray.getJSONObject(2);
                    tvPlayer3.setText("" + player3.getString("name"));

                    JSONObject player4 = jsonarray.getJSONObject(3);
                    tvPlayer4.setText("" + player4.getString("name"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }

        // The game view gets the shared database root and this game's id, and is added to the
        // layout only after the players and screen size are known.
        gameView = new GamePanel(this, numberofPlayers, players, myPosition, mDatabase, game_id);
        llGame.addView(gameView);

        // Every change anywhere under this game's node calls onDataChange; the listener is removed
        // in onDestroy.
        mDatabase.child("carrom_games").child(game_id).addValueEventListener(this);

        // The tutorial starts by itself only when isfirsttime is stored as true, or not stored at
        // all, and players[0] is 0.
        show_help = sp.getBoolean("isfirsttime", true);
        if (show_help)
        {

            if (players[0] == 0)
            {

                progress = 0;
                updateHelp();

                rlHelp.setVisibility(View.VISIBLE);
            }
        }

        // Every listener below goes to this activity, so all these clicks are handled in onClick
        // and the seek bar and spinner changes in their callbacks.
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
     * Even rounds put black in the first image slot and yellow in the second, and odd rounds swap
     * them. For round 3 the first slot shows yellow and the label reads "Round 3".
     */
    public static void changeRound(int round)
    {

        if (round % 2 == 0)
        {

            ivCarrommen1.setImageResource(R.drawable.ic_black);
            ivCarrommen2.setImageResource(R.drawable.ic_yellow);
        }
        else
        {

            ivCarrommen1.setImageResource(R.drawable.ic_yellow);
            ivCarrommen2.setImageResource(R.drawable.ic_black);
        }

        tvRound.setText("Round " + round);
    }

    /**
     * Scores swap slots on the same round parity as changeRound, so points1 and dues1 always sit
     * beside the black image. For round 1, tvPoints1 shows points2 and ivCarrommen1 shows yellow.
     */
    public static void changePoints(int gameType, int round, int current_player, int points1, int dues1,
                                    int points2, int dues2, int red_queen_state)
    {

        if (round % 2 == 0)
        {
            tvPoints1.setText("" + points1);
            tvDues1.setText("Dues : " + dues1);

            tvPoints2.setText("" + points2);
            tvDues2.setText("Dues : " + dues2);

        }
        else
        {

            tvPoints1.setText("" + points2);
            tvDues1.setText("Dues : " + dues2);

            tvPoints2.setText("" + points1);
            tvDues2.setText("Dues : " + dues1);
        }

        // States 0 and 2 show the red marker in the first slot, states 1 and 3 in the second, and
        // any other value hides both.
        if (red_queen_state == 0 || red_queen_state == 2)
        {
            ivRed1.setVisibility(View.VISIBLE);
            ivRed2.setVisibility(View.INVISIBLE);
        }
        else if (red_queen_state == 1 || red_queen_state == 3)
        {
            ivRed1.setVisibility(View.INVISIBLE);
            ivRed2.setVisibility(View.VISIBLE);
        }
        else
        {
            ivRed1.setVisibility(View.INVISIBLE);
            ivRed2.setVisibility(View.INVISIBLE);
        }

        // With two players the third and fourth rows are hidden and only turns 0 and 1 move the
        // striker marker; any other current_player leaves the markers as they were. Game types
        // other than 2 and 4 change neither rows nor markers.
        if (gameType == 2)
        {

            llPlayer3.setVisibility(View.GONE);
            llPlayer4.setVisibility(View.GONE);

            switch (current_player)
            {
                case 0:
                    ivStriker1.setVisibility(View.VISIBLE);
                    ivStriker2.setVisibility(View.INVISIBLE);
                    ivStriker3.setVisibility(View.INVISIBLE);
                    ivStriker4.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    ivStriker1.setVisibility(View.INVISIBLE);
                    ivStriker2.setVisibility(View.VISIBLE);
                    ivStriker3.setVisibility(View.INVISIBLE);
                    ivStriker4.setVisibility(View.INVISIBLE);
                    break;
            }

        }
        else if (gameType == 4)
        {

            llPlayer3.setVisibility(View.VISIBLE);
            llPlayer4.setVisibility(View.VISIBLE);

            switch (current_player)
            {
                case 0:
                    ivStriker1.setVisibility(View.VISIBLE);
                    ivStriker2.setVisibility(View.INVISIBLE);
                    ivStriker3.setVisibility(View.INVISIBLE);
                    ivStriker4.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    ivStriker1.setVisibility(View.INVISIBLE);
                    ivStriker2.setVisibility(View.VISIBLE);
                    ivStriker3.setVisibility(View.INVISIBLE);
                    ivStriker4.setVisibility(View.INVISIBLE);
                    break;

                case 2:
                    ivStriker1.setVisibility(View.INVISIBLE);
                    ivStriker2.setVisibility(View.INVISIBLE);
                    ivStriker3.setVisibility(View.VISIBLE);
                    ivStriker4.setVisibility(View.INVISIBLE);
                    break;

                case 3:
                    ivStriker1.setVisibility(View.INVISIBLE);
                    ivStriker2.setVisibility(View.INVISIBLE);
                    ivStriker3.setVisibility(View.INVISIBLE);
                    ivStriker4.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * The result texts are filled first and the result dialog is shown last; "" + turns a null
     * argument into the text "null".
     */
    public static void gameOver(String win, String a, String b)
    {

        tvWinner.setText("" + win);
        tvGroupA.setText("" + a);
        tvGroupB.setText("" + b);
        dialogScoreBoard.show();
    }

    /**
     * Holds the last interstitial ad that loaded; it is shown as soon as it loads.
     */
    private static InterstitialAd mInterstitialAd;

    /**
     * Back only acts while playing: it pauses, shows the pause dialog and loads an interstitial
     * that appears over it once loaded. In any other state nothing happens, and super is never
     * called, so back never closes this screen.
     */
    @Override
    public void onBackPressed()
    {

        if (GamePanel.gameState == GameState.PLAYING)
        {

            GamePanel.gameState = GameState.PAUSED;
            dialogPauseGame.show();

            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest.Builder().build(),
                                new InterstitialAdLoadCallback()
                                {
                                    @Override
                                    public void onAdLoaded(InterstitialAd interstitialAd)
                                    {
                                        super.onAdLoaded(interstitialAd);

                                        mInterstitialAd = interstitialAd;
                                        mInterstitialAd.show(OnlineGameActivity.this);

                                    }
                                });
        }
    }

    @Override
    protected void onPause()
    {

        super.onPause();
        // The game is paused and the pause dialog put up, so the player resumes through it or its
        // cancel.
        if (GamePanel.gameState == GameState.PLAYING)
        {

            GamePanel.gameState = GameState.PAUSED;
            dialogPauseGame.show();
        }
    }

    @Override
    public void onClick(View v)
    {

        // Tapping the striker state shows the return button and moves the game view to its next
        // state; the return button hides itself and moves back one state.
        if (v == ivStrikerState)
        {

            ivReturnState.setVisibility(View.VISIBLE);
            gameView.nextState();

        }
        else if (v == ivReturnState)
        {

            ivReturnState.setVisibility(View.GONE);
            gameView.previousState();

        }
        else if (v == tvRestart)
        {

            gameView.restartGame();

        }
        else if (v == tvSettings)
        {

            // Settings open only while playing, so a tap while paused or in any other state is
            // ignored.
            if (GamePanel.gameState == GameState.PLAYING)
            {

                GamePanel.gameState = GameState.PAUSED;
                dialogSettings.show();

            }

        }
        else if (v == tvHelp || v == ivClose)
        {

            // Help and the close icon toggle the tutorial. Opening restarts at step 0, and closing
            // resets the step, the NEXT label and the flag.
            if (rlHelp.getVisibility() == View.GONE)
            {

                rlHelp.setVisibility(View.VISIBLE);
                llFingerContainer.setVisibility(View.VISIBLE);
                progress = 0;
                show_help = true;
                updateHelp();

            }
            else
            {

                rlHelp.setVisibility(View.GONE);
                llInstructionContainer.setVisibility(View.INVISIBLE);
                tvNext.setText("NEXT");
                progress = 0;
                show_help = false;
            }

        }
        else if (v == tvShare)
        {

            // The share text goes out as a plain ACTION_SEND intent with no chooser.
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("text/*");

            share.putExtra(Intent.EXTRA_TEXT,
                           "Hay there! Let's play Carrom,\n Why don't you join me?\n Download url=https://play.google.com/store/apps/details?id=com.pp.carrom");

            startActivity(share);

        }
        else if (v == tvPrev)
        {

            // The step may fall below 0 here; updateHelp clamps it back to 0.
            progress--;
            updateHelp();

        }
        else if (v == tvNext)
        {

            // The flag is saved after the step, so pressing DONE on step 4 moves progress from 3
            // to 4, updateHelp sets show_help to false, and false is stored, which keeps the
            // tutorial from starting by itself again.
            progress++;
            updateHelp();

            Editor editor = sp.edit();
            editor.putBoolean("isfirsttime", show_help);
            editor.commit();

        }
        else if (v == tvNextRound)
        {

            // The next round starts before the result dialog is dismissed.
            gameView.nextRound();
            dialogScoreBoard.dismiss();

        }
        else if (v == tvLeaveGame)
        {

            // The other players are told before this client leaves the game: it leaves once the
            // write is done.
            mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("exit", new DatabaseReference.CompletionListener()
            {
                @Override
                public void onComplete(DatabaseError error, DatabaseReference ref)
                {
                    gameView.exitGame();
                }
            });
        }
    }

    /**
     * Nothing happens unless show_help is true. Steps 0 to 3 set the finger hint, the blinking
     * text and the button labels, and any step above 3 closes the tutorial and resets it.
     */
    public static void updateHelp()
    {

        if (show_help)
        {

            if (progress <= 0)
            {

                // Values below 0 from BACK are clamped here, and the BACK label is cleared on the
                // first step.
                progress = 0;

                ivAnimationFinger.setAnimation(animLeftRight);

                llFingerContainer.setVisibility(View.VISIBLE);
                tvInstruction.setText("Move finger <<- LEFT or RIGHT ->>");

                llInstructionContainer.setVisibility(View.INVISIBLE);

                tvPrev.setText("");
                tvSteps.setText("STEP 1");

            }
            else if (progress == 1)
            {

                llFingerContainer.setVisibility(View.INVISIBLE);
                tvInstruction.setText("");

                llInstructionContainer.setVisibility(View.VISIBLE);
                tvInstruction1.setText("Take\nAim");

                tvPrev.setText("BACK");
                tvSteps.setText("STEP 2");

            }
            else if (progress == 2)
            {

                llFingerContainer.setVisibility(View.VISIBLE);
                tvInstruction.setText("Pull Striker in Opposite direction to take Aim");
                ivAnimationFinger.setAnimation(animTopDown);

                llInstructionContainer.setVisibility(View.INVISIBLE);
                // The label goes back to NEXT here, in case BACK was pressed from step 4, where it
                // reads DONE.
                tvNext.setText("NEXT");

                tvSteps.setText("STEP 3");

            }
            else if (progress == 3)
            {

                llFingerContainer.setVisibility(View.INVISIBLE);
                tvInstruction.setText("");

                llInstructionContainer.setVisibility(View.VISIBLE);
                tvInstruction1.setText("Hit");

                tvNext.setText("DONE");
                tvSteps.setText("STEP 4");

            }
            else if (progress > 3)
            {

                // Finishing the tutorial also hides the return button and leaves progress at 0
                // with the flag off.
                ivReturnState.setVisibility(View.GONE);
                rlHelp.setVisibility(View.GONE);
                llInstructionContainer.setVisibility(View.INVISIBLE);

                tvNext.setText("NEXT");

                progress = 0;
                show_help = false;

            }
        }
    }

    /**
     * fromUser is not checked, so the volume and width also follow changes made in code after the
     * listeners are set; the setProgress calls in onCreate run before that, so they do not trigger
     * this.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {

        if (seekBar == sbVolume)
        {

            // Flag 0 sets the music volume without showing the system volume panel.
            am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
        else if (seekBar == sbAimLineWidth)
        {

            // Each step of a drag commits the new width and updates CarromBoard at once, so the
            // aim line follows the bar while it moves.
            Editor editor = sp.edit();
            editor.putInt("aim_line_width", progress);
            editor.commit();

            CarromBoard.aimLineWidth = progress;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }

    /**
     * The position is stored as scoreboard_type, and onCreate restores it to the same layout on
     * the next launch.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {

        if (position == 0)
        {

            // Full
            llScore1.setVisibility(View.VISIBLE);
            llScore2.setVisibility(View.VISIBLE);
            llScoreBoard.setVisibility(View.VISIBLE);

        }
        else if (position == 1)
        {
            // Mini
            llScore1.setVisibility(View.GONE);
            llScore2.setVisibility(View.GONE);
            llScoreBoard.setVisibility(View.VISIBLE);

        }
        else if (position == 2)
        {

            // Hide
            llScoreBoard.setVisibility(View.GONE);

        }

        Editor editor = sp.edit();
        editor.putInt("scoreboard_type", position);
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {

    }

    /**
     * Each return to this screen after it was stopped loads an interstitial and shows it once
     * loaded.
     */
    @Override
    protected void onRestart()
    {

        super.onRestart();
        InterstitialAd.load(OnlineGameActivity.this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                            new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
                {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd)
                    {
                        super.onAdLoaded(interstitialAd);

                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(OnlineGameActivity.this);
                    }
                });
    }

    @Override
    protected void onDestroy()
    {

        // The game node's listener added in onCreate goes with the screen.
        mDatabase.child("carrom_games").child(game_id).removeEventListener(this);
        super.onDestroy();
    }

    /**
     * The snapshot itself is not read: each change under the game node, and the first delivery of
     * its current data, just writes "engaged" to this player's status under carrom_players, keyed
     * by the stored player_iemi.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot)
    {
        mDatabase.child("carrom_players").child(sp.getString("player_iemi", "")).child("player_status")
                .setValue("engaged");
    }

    /**
     * Read errors on the game node are ignored, and the listener is left in place.
     */
    @Override
    public void onCancelled(DatabaseError error)
    {

    }
}
