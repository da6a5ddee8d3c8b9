/*
 * Finds an online opponent for a two-player carrom game through Firebase Realtime Database, then
 * opens OnlineGameActivity with the seat details. onCreate loads the stored name and device id,
 * writes this player's record under carrom_players, and asks for a name when none is stored. The
 * search button then listens on carrom_games and either joins the first game with a free seat
 * through a transaction, or creates a WAITING game and listens on it until a second player raises
 * the count to 2. The same search logic exists twice: once as an anonymous listener, and once as
 * this activity's own onDataChange, which is registered when a join transaction loses. stopSearch
 * is called from Cancel, Back and onDestroy; it removes the listeners and, on Cancel and Back, the
 * waiting game. findMatch and its two helpers hold a separate matchmaking scheme on the matchmaker
 * and games nodes.
 */
package com.pp.carrom;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.pp.carrom.DataModel.GameItem;
import com.pp.carrom.DataModel.PlayerItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click handler for the clickable views. It is also a ValueEventListener, and that
 * role is used only when a lost join registers the activity itself on carrom_games as the search
 * listener.
 */
public class OnlinePlayersActivity extends Activity implements View.OnClickListener, ValueEventListener {

    EditText etPlayerName;
    TextView tvPlayerName, tvSearchOpponent, tvProceed, tvCancel;
    /**
     * Built once in onCreate. Its dismiss listener closes the screen when the name label is still
     * empty, so the search is never reached without a name.
     */
    Dialog dialog_player_name;
    /**
     * Root reference. Every path below is built from it, and its carrom_games child names the same
     * location as mGame.
     */
    DatabaseReference mDatabase;
    /**
     * The "Carrom" preferences hold player_name, player_iemi, player_country and player_status. Of
     * these, only player_name and player_iemi are written in this class.
     */
    SharedPreferences sp;
    /**
     * Field initialisers run when the activity object is built, before onCreate, so the three
     * references below are ready for every callback.
     */
    FirebaseDatabase database = FirebaseDatabase.getInstance();
    LinearLayout llSearchOpponent;
    /**
     * Parent of all game records, each keyed by its game id. The search listens here, and
     * stopSearch removes listeners and waiting games through it.
     */
    DatabaseReference mGame = database.getReference("carrom_games");
    /**
     * Holds one string: either the key of a game under games that waits for a second arriver, or
     * "none".
     */
    DatabaseReference mMatchmaker = database.getReference("matchmaker");
    /**
     * Game nodes for the matchmaker scheme. Each one is a pushed key whose pushed children hold
     * "player0" or "player1".
     */
    DatabaseReference mGamesReference = database.getReference("games");
    /**
     * numberofPlayers is always sent to the game screen as 2. myPosition is set to 0 for the
     * game's first player or 1 for the second just before each launch.
     */
    int numberofPlayers = 2, myPosition = 0;
    /**
     * Four seat flags sent to the game screen. Each launch resets all four to 1 and clears slot 0
     * only when this device is player one.
     */
    int[] players = new int[4];
    public static final String TAG = "Activity";
    /**
     * Matchmaker value that means no game is waiting. A null value is checked separately before
     * equals is called.
     */
    private final String NONE = "none";
    // The search's listener on carrom_games, and the game this device waits in with its listener,
    // kept so that Cancel, Back and the end of this screen remove them.
    ValueEventListener searchListener, waitListener;
    /**
     * Set only in the first-player paths, so a device that joins a game never has it. stopSearch
     * uses it to find the game node and then resets it to null.
     */
    String waitingGameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_players);
        tvPlayerName = findViewById(R.id.tvPlayerName);
        tvCancel = findViewById(R.id.tvCancel);
        tvSearchOpponent = findViewById(R.id.tvSearchOpponent);
        llSearchOpponent = findViewById(R.id.llSearchOpponent);
        // Read first because the name, device id and country used in every later step come from
        // it.
        sp = getSharedPreferences("Carrom", MODE_PRIVATE);

        // The same dialog is shown again from the name label, and from the search button when no
        // name is stored.
        dialog_player_name = new Dialog(OnlinePlayersActivity.this);
        dialog_player_name.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_player_name.setContentView(R.layout.layout_player_name);
        etPlayerName = dialog_player_name.findViewById(R.id.etPlayerName);
        tvProceed = dialog_player_name.findViewById(R.id.tvProceed);
        tvProceed.setOnClickListener(this);

        // Prefills the stored name; on first launch the field starts empty.
        etPlayerName.setText("" + sp.getString("player_name", ""));

        dialog_player_name.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog while the label is empty finishes the screen. The label is
                // filled only by onCreate for a stored name or by a valid Proceed.
                if (tvPlayerName.getText().toString().trim().length() <= 0) {
                    finish();
                }
            }
        });

        mDatabase = FirebaseDatabase.getInstance().getReference();
        // With the phone-state permission held, the device id is read and stored now. Below
        // Android 6, checkPermission always answers yes. Otherwise request code 100 is answered in
        // onRequestPermissionsResult, which reads the id after a grant.
        if (checkPermission()) {
            getIMEIDeviceId();
        } else {
            // requestPermissions exists from Android 6 on. Below that, checkPermission has already
            // returned true, so this branch is only reached on 6 and later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
            }
        }

        // A blank or whitespace-only stored name counts as none, so the dialog opens. Otherwise
        // the label shows the name.
        if (sp.getString("player_name", "").trim().length() <= 0) {
            dialog_player_name.show();
        } else {
            // The "Anonymous" default is not reached here, because the name was just found
            // non-blank.
            String player_name = sp.getString("player_name", "Anonymous");
            tvPlayerName.setText("" + player_name);
        }
        tvPlayerName.setOnClickListener(this);
        tvSearchOpponent.setOnClickListener(this);
        tvCancel.setOnClickListener(this);


        // With a name, this player's record under carrom_players is written as "offline", keyed by
        // the stored device id. The search button is then shown. Without a name, the record waits
        // until Proceed writes it.
        if (sp.getString("player_name", "").trim().length() > 0) {
            mDatabase
                    .child("carrom_players")
                    .child(sp.getString("player_iemi", ""))
                    .setValue(new PlayerItem(sp.getString("player_iemi", ""), sp.getString("player_name", "Anonymous"), sp.getString("player_country", "NA"), "offline", null));

            tvSearchOpponent.setVisibility(View.VISIBLE);
            llSearchOpponent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The name needs at least one non-space character. An empty one sets an error on the
        // field, and the dialog stays open.
        if (view == tvProceed) {
            String name = etPlayerName.getText().toString();
            if (name.trim().length() <= 0) {
                etPlayerName.setError("Enter player name");
                etPlayerName.requestFocus();
                return;
            }

            // commit returns after the preference is written, so the checks in later clicks and in
            // onBackPressed see the new name.
            SharedPreferences.Editor spe = sp.edit();
            spe.putString("player_name", name);
            spe.commit();
            dialog_player_name.dismiss();
            tvPlayerName.setText("" + name);


            // The record is rewritten with the stored id, the country (default "NA"), the status
            // (default "ideal") and the newly entered name.
            String device_iemi = sp.getString("player_iemi", "");
            String device_country = sp.getString("player_country", "NA");
            String status = sp.getString("player_status", "ideal");
            mDatabase
                    .child("carrom_players")
                    .child(device_iemi)
                    .setValue(new PlayerItem(device_iemi, name, device_country, status, null));

        } else if (view == tvSearchOpponent) {
            // Without a stored name the search cannot start, so the dialog opens instead.
            if (sp.getString("player_name", "").trim().length() <= 0) {
                dialog_player_name.show();
            } else {
                String player_name = sp.getString("player_name", "Anonymous");
                String device_iemi = sp.getString("player_iemi", "");
                String device_country = sp.getString("player_country", "NA");
                String status = sp.getString("player_status", "ideal");
                // The label is refreshed from the stored name before the search.
                tvPlayerName.setText("" + player_name);

                // The player's record is rewritten with the current name and stored status before
                // listening for games starts.
                mDatabase
                        .child("carrom_players")
                        .child(device_iemi)
                        .setValue(new PlayerItem(device_iemi, player_name, device_country, status, null));

                // The search button hides and the searching panel shows. Cancel restores both.
                tvSearchOpponent.setVisibility(View.GONE);
                llSearchOpponent.setVisibility(View.VISIBLE);

                // The listener is kept in searchListener so that stopSearch can remove it and a
                // lost join can re-add it. Firebase calls it first with the current games, then
                // again on each change under carrom_games.
                mGame.addValueEventListener(searchListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        boolean mNewGame = false;
                        GameItem gameItem = null;
                        if (dataSnapshot != null) {
                            // Scans the games in the order Firebase delivers them and stops at the
                            // first one whose added count is below its total; for example, total 2
                            // with added 1 is picked. If none matches, gameItem holds the last
                            // child read, but mNewGame stays false so that value is not used.
                            for (DataSnapshot child : dataSnapshot.getChildren()) {
                                gameItem = child.getValue(GameItem.class);
                                if (gameItem != null && gameItem.getGame_players_added() < gameItem.getGame_total_players()) {
                                    mNewGame = true;
                                    // Removed at the first free game so the join or wait below
                                    // runs once. mDatabase.child("carrom_games") names the same
                                    // location as mGame, so this removes the listener registered
                                    // above.
                                    mDatabase.child("carrom_games").removeEventListener(this);
                                    break;
                                }
                            }
                            if (mNewGame == true) {
                                Log.e("game found", "game found");
                                // A free game whose player one has this device id is waited in
                                // rather than joined, so a device never takes both seats.
                                if (!gameItem.getGame_player_iemi1().equals("" + sp.getString("player_iemi", "NA"))) {
                                    Log.e("added 2nd player", "added 2nd player");
                                    //join game after game found
                                    gameItem.setGame_player2("" + sp.getString("player_name", "Anonymous"));
                                    gameItem.setGame_player_iemi2(sp.getString("player_iemi", "NA"));
                                    gameItem.setGame_players_added(gameItem.getGame_players_added() + 1);
                                    gameItem.setGame_state("NEW");

                                    // The seat is taken in a transaction, so that of two devices
                                    // joining at once only one gets it.
                                    final GameItem joinedItem = gameItem;
                                    mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).runTransaction(new Transaction.Handler() {
                                        @Override
                                        public Transaction.Result doTransaction(MutableData mutableData) {
                                            GameItem current = mutableData.getValue(GameItem.class);
                                            // A null value may be a first guess before the stored
                                            // game is read: it is written back unchanged, and the
                                            // database runs this again with the stored game.
                                            if (current == null) {
                                                return Transaction.success(mutableData);
                                            }
                                            // If the stored game is already full when the
                                            // transaction runs, it aborts. The second of two
                                            // joiners then sees b false in onComplete.
                                            if (current.getGame_players_added() >= current.getGame_total_players()) {
                                                return Transaction.abort();
                                            }
                                            // On success, the stored game becomes the local copy
                                            // with this device as player two.
                                            mutableData.setValue(joinedItem);
                                            return Transaction.success(mutableData);
                                        }

                                        @Override
                                        public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                                            // The snapshot is the game after the transaction, or
                                            // the stored value when it aborted.
                                            GameItem gameItem = dataSnapshot.getValue(GameItem.class);
                                            // Another device took the seat first, or the game is
                                            // gone: the search goes on.
                                            if (!b || gameItem == null || !sp.getString("player_iemi", "NA").equals(gameItem.getGame_player_iemi2())) {
                                                // Re-adding the kept listener makes Firebase deliver
                                                // the current games again, so the scan restarts at
                                                // once and may reach the next free game.
                                                mGame.addValueEventListener(searchListener);
                                                return;
                                            }

                                            // After a join the count is 2 for a two-player game, so
                                            // the joining device starts the game once the seat is its
                                            // own.
                                            if (gameItem.getGame_players_added() == 2) {
                                                // All four flags start at 1 for each launch.
                                                players[0] = 1;
                                                players[1] = 1;
                                                players[2] = 1;
                                                players[3] = 1;

                                                // Seat and position come from matching the stored device
                                                // id against the game's player ids.
                                                if (gameItem.getGame_player_iemi1().equals(sp.getString("player_iemi", "NA"))) {
                                                    players[0] = 0;
                                                    myPosition = 0;
                                                } else if (gameItem.getGame_player_iemi2().equals(sp.getString("player_iemi", "NA"))) {
                                                    myPosition = 1;
                                                }

                                                // Builds [{"name": player one}, {"name": player
                                                // two}] in seat order. A null name becomes the text
                                                // "null" through string concatenation.
                                                JSONArray jsonArray = new JSONArray();
                                                try {
                                                    JSONObject jsonObject1 = new JSONObject();
                                                    jsonObject1.put("name", "" + gameItem.getGame_player1());
                                                    jsonArray.put(jsonObject1);

                                                    JSONObject jsonObject2 = new JSONObject();
                                                    jsonObject2.put("name", "" + gameItem.getGame_player2());
                                                    jsonArray.put(jsonObject2);
                                                } catch (Exception e) {
                                                    Log.e("exception", "" + e.toString());
                                                }

                                                // The extras carry game_id, myPosition,
                                                // numberofPlayers (2), the four flags, and the names
                                                // array as a JSON string.
                                                Intent intent = new Intent(OnlinePlayersActivity.this, OnlineGameActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("game_id", gameItem.getGame_id());
                                                bundle.putInt("myPosition", myPosition);
                                                bundle.putInt("numberofPlayers", numberofPlayers);
                                                bundle.putIntArray("players", players);
                                                bundle.putString("player_names", "" + jsonArray.toString());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                // finish removes this screen from the back stack.
                                                // onDestroy then calls stopSearch(false), which
                                                // leaves the game in place.
                                                finish();
                                            }
                                        }
                                    });
                                } else {
                                    Log.e("I am 1st player", "I am 1st player");

                                    //keep waiting for 2nd player to join
                                    waitingGameId = gameItem.getGame_id();
                                    // waitListener fires first with the game as stored, then on
                                    // each change. Only an added count of 2 moves on to the game
                                    // screen.
                                    mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).addValueEventListener(waitListener = new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            Log.e("value changes", "" + dataSnapshot.getValue());

                                            GameItem gameItem = dataSnapshot.getValue(GameItem.class);
                                            // A null value (the game was removed) or a count below
                                            // 2 keeps waiting with the listener attached.
                                            if (gameItem != null && gameItem.getGame_players_added() == 2) {
                                                // The game starts once, so later writes under this game start no other screen.
                                                mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).removeEventListener(this);
                                                players[0] = 1;
                                                players[1] = 1;
                                                players[2] = 1;
                                                players[3] = 1;

                                                // As player one, this device clears slot 0 and takes
                                                // position 0, giving players [0,1,1,1].
                                                if (gameItem.getGame_player_iemi1().equals(sp.getString("player_iemi", "NA"))) {
                                                    players[0] = 0;
                                                    myPosition = 0;
                                                } else if (gameItem.getGame_player_iemi2().equals(sp.getString("player_iemi", "NA"))) {
                                                    myPosition = 1;
                                                }

                                                // The names array has the same seat order and format
                                                // as in the joiner's launch.
                                                JSONArray jsonArray = new JSONArray();
                                                try {
                                                    JSONObject jsonObject1 = new JSONObject();
                                                    jsonObject1.put("name", "" + gameItem.getGame_player1());
                                                    jsonArray.put(jsonObject1);

                                                    JSONObject jsonObject2 = new JSONObject();
                                                    jsonObject2.put("name", "" + gameItem.getGame_player2());
                                                    jsonArray.put(jsonObject2);
                                                } catch (Exception ex) {
                                                    Log.e("exception ex", "Exceptin " + ex.toString());
                                                }

                                                Intent intent = new Intent(OnlinePlayersActivity.this, OnlineGameActivity.class);
                                                Bundle bundle = new Bundle();
                                                bundle.putString("game_id", gameItem.getGame_id());
                                                bundle.putInt("myPosition", myPosition);
                                                bundle.putInt("numberofPlayers", numberofPlayers);
                                                bundle.putIntArray("players", players);
                                                bundle.putString("player_names", "" + jsonArray.toString());
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                finish();
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }

                            } else {
                                // The new game's id is the current time in milliseconds, written
                                // as text and used as its key.
                                String game_id = "" + System.currentTimeMillis();
                                // The new game has total 2 and added 1, the two int fields after
                                // them set to 0, this player as player one with the device id, no
                                // player two, and state "WAITING".
                                mDatabase.child("carrom_games").child("" + game_id).setValue(new GameItem(
                                        "" + game_id,
                                        2,
                                        1,
                                        0,
                                        0,
                                        sp.getString("player_name", "Anonymous"),
                                        null,
                                        sp.getString("player_iemi", "NA"),
                                        null,
                                        "WAITING")
                                );

                                // The search listener is removed so that later changes under
                                // carrom_games, including this new game, start no second scan.
                                // From here only this game is watched.
                                mDatabase.child("carrom_games").removeEventListener(this);

                                //keep waiting for 2nd player to join
                                waitingGameId = game_id;
                                mDatabase.child("carrom_games").child("" + game_id).addValueEventListener(waitListener = new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        Log.e("value changes", "" + dataSnapshot.getValue());

                                        GameItem gameItem = dataSnapshot.getValue(GameItem.class);
                                        // The count becomes 2 when a joiner's transaction writes
                                        // its copy. That is what releases player one here.
                                        if (gameItem != null && gameItem.getGame_players_added() == 2) {
                                            // The game starts once, so later writes under this game start no other screen.
                                            mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).removeEventListener(this);
                                            players[0] = 1;
                                            players[1] = 1;
                                            players[2] = 1;
                                            players[3] = 1;

                                            // Player one matches the first check, giving players
                                            // [0,1,1,1] and myPosition 0.
                                            if (gameItem.getGame_player_iemi1().equals(sp.getString("player_iemi", "NA"))) {
                                                players[0] = 0;
                                                myPosition = 0;
                                            } else if (gameItem.getGame_player_iemi2().equals(sp.getString("player_iemi", "NA"))) {
                                                myPosition = 1;
                                            }

                                            JSONArray jsonArray = new JSONArray();
                                            try {
                                                JSONObject jsonObject1 = new JSONObject();
                                                jsonObject1.put("name", "" + gameItem.getGame_player1());
                                                jsonArray.put(jsonObject1);

                                                JSONObject jsonObject2 = new JSONObject();
                                                jsonObject2.put("name", "" + gameItem.getGame_player2());
                                                jsonArray.put(jsonObject2);
                                            } catch (Exception ex) {
                                                Log.e("exception ex", "Exceptin " + ex.toString());
                                            }

                                            // Same extras as every other launch, so the game
                                            // screen gets one format whichever path started it.
                                            Intent intent = new Intent(OnlinePlayersActivity.this, OnlineGameActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("game_id", gameItem.getGame_id());
                                            bundle.putInt("myPosition", myPosition);
                                            bundle.putInt("numberofPlayers", numberofPlayers);
                                            bundle.putIntArray("players", players);
                                            bundle.putString("player_names", "" + jsonArray.toString());
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        } else if (view == tvPlayerName) {
            // The label reopens the dialog so the name can be changed, and Proceed rewrites the
            // record.
            dialog_player_name.show();

        } else if (view == tvCancel) {
            // Cancel ends the search, marks the player "offline" and restores the search button.
            // The marking runs only when a name exists, because the record is keyed by the stored
            // id.
            stopSearch(true);
            // stopSearch(true) runs first, so a game this device waits in is removed even when no
            // name is stored.
            if (sp.getString("player_name", "").trim().length() > 0) {
                mDatabase
                        .child("carrom_players")
                        .child(sp.getString("player_iemi", ""))
                        .setValue(new PlayerItem(sp.getString("player_iemi", ""), sp.getString("player_name", "Anonymous"), sp.getString("player_country", "NA"), "offline", null));

                // The button returns and the panel hides, so a new search can start from a clean
                // state.
                tvSearchOpponent.setVisibility(View.VISIBLE);
                llSearchOpponent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the device id and stores it as player_iemi, which keys this player's record and
     * marks a game as this device's. From Android 10 the id is the ANDROID_ID setting. Before that
     * it is the telephony id when the phone-state permission is held, falling back to ANDROID_ID
     * when the telephony id is null.
     */
    public String getIMEIDeviceId() {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else {
            final TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // On Android 6 and later without the permission, "" is returned and nothing is stored.
            // The permission callback calls this method again after a grant.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            } else {
                if (mTelephony.getDeviceId() != null) {
                    // getImei exists from Android 8 on; older versions use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = mTelephony.getImei();
                    } else {
                        deviceId = mTelephony.getDeviceId();
                    }
                } else {
                    deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
        }

        SharedPreferences.Editor spe = sp.edit();
        // A null id keeps the previously stored id, or else the current millisecond count as text.
        if (deviceId == null) {
            deviceId = sp.getString("player_iemi", "" + System.currentTimeMillis());
        }
        // Stored with commit, so reads of player_iemi in later clicks see this value.
        spe.putString("player_iemi", "" + deviceId);
        spe.commit();

        return deviceId;
    }

    /**
     * Returns a lower-case two-letter country code. It tries the SIM country first, then the CDMA
     * home or network country, then the first locale's country, and returns "us" when none gives
     * exactly two characters. For example, a locale country of "DE" returns "de".
     */
    private String getDeviceCountryCode(Context context) {
        String countryCode;

        // try to get country code from TelephonyManager service
        // the TelephonyManager will returns NULL if the telephony is not available, e.g. tablet device.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(TELEPHONY_SERVICE);
        // A null manager skips straight to the locale step.
        if (tm != null) {
            // query first getSimCountryIso()
            countryCode = tm.getSimCountryIso();
            // Only a two-character answer is accepted, so an empty string falls through to the
            // next source.
            if (countryCode != null && countryCode.length() == 2) return countryCode.toLowerCase();

            // CDMA phones use the reflection helper below, whose null result also falls through to
            // the locale step.
            if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                // special case for CDMA Devices
                countryCode = getCDMACountryIso();
            } else {
                // for 3G devices (with SIM) or GSM devices query with getNetworkCountryIso()
                countryCode = tm.getNetworkCountryIso();
            }

            if (countryCode != null && countryCode.length() == 2) return countryCode.toLowerCase();
        }

        // if network country not available (tablets maybe), get country code from Locale class
        String ret = null;
        // getLocales exists from Android 7 on; older versions read the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ret = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            ret = context.getResources().getConfiguration().locale.getCountry();
        }
        // A locale with no country gives an empty string, which fails the length check and leads
        // to "us".
        if (ret != null && ret.length() == 2) return ret.toLowerCase();

        // when everything fails, return USA ;)
        return "us";
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties, parses its first
     * three characters as an int, and maps that number to an upper-case code. A number not in the
     * table, or any of the caught exceptions, gives null, and the caller then moves on to the
     * locale.
     */
    private static String getCDMACountryIso() {
        String ret = null;

        try {
            // The class and its static get(String) are looked up by name. Passing the Class object
            // to invoke is accepted because a static method ignores its receiver.
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class);

            // Get CDMAHome
            int mcc = Integer.parseInt(((String) get.invoke(SystemProperties, "ro.cdma.home.operator.numeric")).substring(0, 3));

            // Get Country Iso by MCC
            switch (mcc) {
                case 204:
                    ret = "NL";
                    break;
                case 232:
                    ret = "AT";
                    break;
                case 247:
                    ret = "LV";
                    break;
                case 255:
                    ret = "UA";
                    break;
                case 262:
                    ret = "DE";
                    break;
                case 283:
                    ret = "AM";  // Armenia
                    break;
                // Several numbers fall through to one shared assignment.
                case 310:
                case 311:
                case 312:
                case 316:
                    ret = "US";
                    break;
                case 330:
                    ret = "PR";
                    break;
                case 414:
                    ret = "MM";
                    break;
                case 434:
                    ret = "UZ";
                    break;
                case 450:
                    ret = "KR";
                    break;
                case 455:
                    ret = "MO";
                    break;
                case 460:
                    ret = "CN";
                    break;
                case 619:
                    ret = "SL";
                    break;
                case 634:
                    ret = "SD";
                    break;
            }
        } catch (ClassNotFoundException ignored) {
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException ignored) {
        } catch (InvocationTargetException ignored) {
        } catch (NullPointerException ignored) {
        }

        // Null when no case matched; the caller lower-cases any code it accepts.
        return ret;
    }

    /**
     * Before Android 6 permissions are granted at install, so true is returned. From 6 on, the
     * result reports whether phone state may be read.
     */
    private boolean checkPermission() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            return true;

        else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 100, sent from onCreate, is handled; other codes do nothing.
        switch (requestCode) {
            case 100:
                // A single granted result reads and stores the id. A denial or an empty result, as
                // from a cancelled request, shows a message and closes the screen.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getIMEIDeviceId();
                } else {
                    Toast.makeText(this, "Device authentication failed, please grant permission to proceed", Toast.LENGTH_LONG).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Same scan, join and wait logic as the anonymous search listener. Here, though, the activity
     * is the listener, so the removal below and the re-registration after a lost join both refer
     * to the activity.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        boolean mNewGame = false;
        GameItem gameItem = null;
        if (dataSnapshot != null) {
            for (DataSnapshot child : dataSnapshot.getChildren()) {
                gameItem = child.getValue(GameItem.class);
                if (gameItem != null && gameItem.getGame_players_added() < gameItem.getGame_total_players()) {
                    mNewGame = true;
                    // Removes the activity from carrom_games so a free game is handled once.
                    mDatabase.child("carrom_games").removeEventListener(this);
                    break;
                }
            }
            if (mNewGame == true) {
                Log.e("game found", "game found");
                // A game opened by this device id is waited in, not joined.
                if (!gameItem.getGame_player_iemi1().equals("" + sp.getString("player_iemi", "NA"))) {
                    Log.e("added 2nd player", "added 2nd player");
                    //join game after game found
                    gameItem.setGame_player2("" + sp.getString("player_name", "Anonymous"));
                    gameItem.setGame_player_iemi2(sp.getString("player_iemi", "NA"));
                    // The added count is incremented on the local copy before it is written. With
                    // a total of 2 and one player already present, the count becomes 2, and the
                    // check below then starts the game on this side once the seat is taken.
                    gameItem.setGame_players_added(gameItem.getGame_players_added() + 1);
                    gameItem.setGame_state("NEW");

                    // The seat is taken in a transaction, so that of two devices joining at once
                    // only one gets it.
                    final GameItem joinedItem = gameItem;
                    // The transaction re-reads the stored game, so the seat check uses the
                    // server's count rather than the copy from the scan.
                    mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            GameItem current = mutableData.getValue(GameItem.class);
                            // A null value may be a first guess before the stored game is read: it
                            // is written back unchanged, and the database runs this again with the
                            // stored game.
                            if (current == null) {
                                return Transaction.success(mutableData);
                            }
                            // If another joiner filled the game first, the transaction aborts and
                            // nothing is written.
                            if (current.getGame_players_added() >= current.getGame_total_players()) {
                                return Transaction.abort();
                            }
                            mutableData.setValue(joinedItem);
                            return Transaction.success(mutableData);
                        }

                        @Override
                        public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                            // The snapshot is the stored game after the transaction; a null value
                            // means the game is gone.
                            GameItem gameItem = dataSnapshot.getValue(GameItem.class);
                            // Another device took the seat first, or the game is gone: the search
                            // goes on.
                            if (!b || gameItem == null || !sp.getString("player_iemi", "NA").equals(gameItem.getGame_player_iemi2())) {
                                // After losing the seat, the activity registers itself and is
                                // stored as searchListener, so stopSearch removes it. The first
                                // delivery restarts the scan.
                                mGame.addValueEventListener(searchListener = OnlinePlayersActivity.this);
                                return;
                            }

                            // Seat flags: every slot starts at 1 and slot 0 is cleared only for
                            // player one. myPosition is 0 for player one and 1 for player two. The
                            // match uses the device id, not the name, so two players with the same
                            // name get their own seats.
                            if (gameItem.getGame_players_added() == 2) {
                                players[0] = 1;
                                players[1] = 1;
                                players[2] = 1;
                                players[3] = 1;

                                if (gameItem.getGame_player_iemi1().equals(sp.getString("player_iemi", "NA"))) {
                                    players[0] = 0;
                                    myPosition = 0;
                                } else if (gameItem.getGame_player_iemi2().equals(sp.getString("player_iemi", "NA"))) {
                                    myPosition = 1;
                                }

                                // Names array in seat order, in the same format as the other
                                // launches.
                                JSONArray jsonArray = new JSONArray();
                                try {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("name", "" + gameItem.getGame_player1());
                                    jsonArray.put(jsonObject1);

                                    JSONObject jsonObject2 = new JSONObject();
                                    jsonObject2.put("name", "" + gameItem.getGame_player2());
                                    jsonArray.put(jsonObject2);
                                } catch (Exception e) {
                                    Log.e("exception", "" + e.toString());
                                }

                                // Launches the game with the joiner's seat, then finishes this
                                // screen.
                                Intent intent = new Intent(OnlinePlayersActivity.this, OnlineGameActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("game_id", gameItem.getGame_id());
                                bundle.putInt("myPosition", myPosition);
                                bundle.putInt("numberofPlayers", numberofPlayers);
                                bundle.putIntArray("players", players);
                                bundle.putString("player_names", "" + jsonArray.toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                } else {
                    Log.e("I am 1st player", "I am 1st player");

                    //keep waiting for 2nd player to join
                    waitingGameId = gameItem.getGame_id();
                    mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).addValueEventListener(waitListener = new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            Log.e("value changes", "" + dataSnapshot.getValue());

                            GameItem gameItem = dataSnapshot.getValue(GameItem.class);
                            // Waiting continues until the stored count reaches 2. A removed game
                            // gives null and is ignored.
                            if (gameItem != null && gameItem.getGame_players_added() == 2) {
                                // The game starts once, so later writes under this game start no other screen.
                                mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).removeEventListener(this);
                                players[0] = 1;
                                players[1] = 1;
                                players[2] = 1;
                                players[3] = 1;

                                // Player one clears slot 0 and takes position 0.
                                if (gameItem.getGame_player_iemi1().equals(sp.getString("player_iemi", "NA"))) {
                                    players[0] = 0;
                                    myPosition = 0;
                                } else if (gameItem.getGame_player_iemi2().equals(sp.getString("player_iemi", "NA"))) {
                                    myPosition = 1;
                                }

                                JSONArray jsonArray = new JSONArray();
                                try {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("name", "" + gameItem.getGame_player1());
                                    jsonArray.put(jsonObject1);

                                    JSONObject jsonObject2 = new JSONObject();
                                    jsonObject2.put("name", "" + gameItem.getGame_player2());
                                    jsonArray.put(jsonObject2);
                                } catch (Exception ex) {
                                    Log.e("exception ex", "Exceptin " + ex.toString());
                                }

                                // Same extras and launch as the other paths.
                                Intent intent = new Intent(OnlinePlayersActivity.this, OnlineGameActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("game_id", gameItem.getGame_id());
                                bundle.putInt("myPosition", myPosition);
                                bundle.putInt("numberofPlayers", numberofPlayers);
                                bundle.putIntArray("players", players);
                                bundle.putString("player_names", "" + jsonArray.toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
                }

            } else {
                // The id is the current millisecond count as text, used as the new game's key.
                String game_id = "" + System.currentTimeMillis();
                mDatabase.child("carrom_games").child("" + game_id).setValue(new GameItem(
                        "" + game_id,
                        2,
                        1,
                        0,
                        0,
                        sp.getString("player_name", "Anonymous"),
                        null,
                        sp.getString("player_iemi", "NA"),
                        null,
                        "WAITING")
                );

                // Detaches the activity from carrom_games so only the new game is watched from
                // here.
                mDatabase.child("carrom_games").removeEventListener(this);

                //keep waiting for 2nd player to join
                waitingGameId = game_id;
                mDatabase.child("carrom_games").child("" + game_id).addValueEventListener(waitListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("value changes", "" + dataSnapshot.getValue());

                        GameItem gameItem = dataSnapshot.getValue(GameItem.class);
                        // Only a count of 2, written by a joiner, starts the game.
                        if (gameItem != null && gameItem.getGame_players_added() == 2) {
                            // The game starts once, so later writes under this game start no other screen.
                            mDatabase.child("carrom_games").child("" + gameItem.getGame_id()).removeEventListener(this);
                            players[0] = 1;
                            players[1] = 1;
                            players[2] = 1;
                            players[3] = 1;

                            // Player one gets players [0,1,1,1] and myPosition 0.
                            if (gameItem.getGame_player_iemi1().equals(sp.getString("player_iemi", "NA"))) {
                                players[0] = 0;
                                myPosition = 0;
                            } else if (gameItem.getGame_player_iemi2().equals(sp.getString("player_iemi", "NA"))) {
                                myPosition = 1;
                            }

                            JSONArray jsonArray = new JSONArray();
                            try {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("name", "" + gameItem.getGame_player1());
                                jsonArray.put(jsonObject1);

                                JSONObject jsonObject2 = new JSONObject();
                                jsonObject2.put("name", "" + gameItem.getGame_player2());
                                jsonArray.put(jsonObject2);
                            } catch (Exception ex) {
                                Log.e("exception ex", "Exceptin " + ex.toString());
                            }

                            // Same launch as the other paths, after which this screen finishes.
                            Intent intent = new Intent(OnlinePlayersActivity.this, OnlineGameActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("game_id", gameItem.getGame_id());
                            bundle.putInt("myPosition", myPosition);
                            bundle.putInt("numberofPlayers", numberofPlayers);
                            bundle.putIntArray("players", players);
                            bundle.putString("player_names", "" + jsonArray.toString());
                            intent.putExtras(bundle);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
            }
        }
    }

    /**
     * A cancelled read of carrom_games does nothing, and the search panel stays as it was.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    /**
     * Leaving ends the search and marks this player "offline" before closing. The null check on sp
     * covers a back press before onCreate has set it.
     */
    @Override
    public void onBackPressed() {
        // Called with true, so a game this device opened and still waits in is deleted before
        // leaving.
        stopSearch(true);
        // The "offline" write runs only when a name exists, because the record is keyed by the
        // stored id.
        if (sp != null && sp.getString("player_name", "").trim().length() > 0) {
            mDatabase
                    .child("carrom_players")
                    .child(sp.getString("player_iemi", ""))
                    .setValue(new PlayerItem(sp.getString("player_iemi", ""), sp.getString("player_name", "Anonymous"), sp.getString("player_country", "NA"), "offline", null));

        }
        // The superclass call finishes the screen, which leads to onDestroy and a second
        // stopSearch that finds nothing left to remove.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // waitingGameId is still set after player one's game starts and this screen finishes, so
        // passing true here would delete the game just started.
        stopSearch(false);
        super.onDestroy();
    }

    /**
     * Removes the search's listeners; on Cancel and Back the game this device opened and waits in
     * is removed too, so no later joiner starts it. A started game stays.
     */
    private void stopSearch(boolean removeGame) {
        // mGame and mDatabase.child("carrom_games") name one location, so this removes the search
        // listener whichever reference added it.
        if (searchListener != null) {
            mGame.removeEventListener(searchListener);
        }
        // Only the first-player paths set waitingGameId, so for a device that joined, only the
        // search listener is removed.
        if (waitingGameId != null) {
            mGame.child(waitingGameId).removeEventListener(waitListener);
            if (removeGame) {
                // Removing the waiting game means a later scan on another device no longer finds
                // it.
                mGame.child(waitingGameId).removeValue();
            }
            // Cleared so that a second call, for example Back followed by onDestroy, skips this
            // block.
            waitingGameId = null;
        }
    }

    /**
     * Reads matchmaker once. A null or "none" value makes this device the first arriver; any other
     * value is treated as a waiting game's key to claim.
     */
    public void findMatch() {
        ValueEventListener valueEventListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String match = dataSnapshot.getValue(String.class);
                Log.e(TAG, "mMatchmaker: " + match);

                if (match == null || match.equals(NONE)) {
                    findMatchFirstArriver();
                } else {
                    findMatchSecondArriver(match);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        // A single-value read, so later changes to matchmaker do not call this listener again.
        mMatchmaker.addListenerForSingleValueEvent(valueEventListener);
    }

    /**
     * Creates a game under games with a "player0" entry under a pushed child, then tries to
     * publish the game's key in matchmaker through a transaction.
     */
    private void findMatchFirstArriver() {
        // push makes a new unique key on the device, and getKey returns it without a read.
        DatabaseReference databaseReference = mGamesReference.push();
        databaseReference.push().setValue("player" + 0);
        String matchmaker = databaseReference.getKey();
        mMatchmaker.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // Null (no one waiting, or a first guess the database checks) and "none" are free;
                // another game's key is left to its waiting player.
                if (mutableData.getValue(String.class) != null && !mutableData.getValue(String.class).equals(NONE)) {
                    return Transaction.abort();
                }

                // Claims the free matchmaker slot by storing this game's key.
                mutableData.setValue(matchmaker);

                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b,
                                   DataSnapshot dataSnapshot) {
                // A toast reports the transaction's outcome in both cases.
                Toast.makeText(OnlinePlayersActivity.this.getApplicationContext(), b ? "transaction success" : "transaction failed", Toast.LENGTH_SHORT).show();
                // Losing the race, because another key was already set, removes the game just
                // created. A success leaves the key in matchmaker for a second arriver to find.
                if (!b) {
                    databaseReference.removeValue();
                    return;
                }
            }
        });
    }

    /**
     * Claims the waiting game whose key was read. matchmaker goes back to "none" only if it still
     * holds that key.
     */
    private void findMatchSecondArriver(final String match) {
        mMatchmaker.runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData mutableData) {
                // A null value may be a first guess before the stored one is read: it is written
                // back unchanged, and the database runs this again with the stored value.
                if (mutableData.getValue(String.class) == null) {
                    return Transaction.success(mutableData);
                }
                // A different key means another device claimed or replaced it first, so nothing is
                // written.
                if (!mutableData.getValue(String.class).equals(match)) {
                    return Transaction.abort();
                }

                mutableData.setValue(NONE);

                return Transaction.success(mutableData);
            }

            @Override
            public void onComplete(DatabaseError databaseError, boolean b,
                                   DataSnapshot dataSnapshot) {
                // Committed with "none" only when the waiting game was claimed here.
                if (b && NONE.equals(dataSnapshot.getValue(String.class))) {

                    // Adds a "player1" entry under the claimed game, then writes "none" to
                    // matchmaker again.
                    mGamesReference.child(match).push().setValue("player" + 1);
                    mMatchmaker.setValue(NONE);

                }
            }
        });
    }
}
