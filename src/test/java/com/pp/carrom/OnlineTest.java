/*
 * Drives the online lobby and game screens against the Firebase database kept in memory. Each test
 * seeds nodes under carrom_games or matchmaker, clicks through the lobby, and checks what the
 * screens wrote by reading those paths back with read(). Database writes and reads only take
 * effect once idle() runs the main looper, so every step that changes the database is followed by
 * an idle before anything is checked. A game screen is built from the start intent the lobby
 * produced, or from one built by hand, and is brought to PLAYING by the shared play(). Moves then
 * arrive as strings written to the game's game_command node, and the carromState and gameState
 * checked are static fields.
 */
package com.pp.carrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pp.carrom.DataModel.GameItem;
import com.pp.carrom.GameClasses.GamePanel;
import com.pp.carrom.GameClasses.OnlineCarromGame;
import com.pp.carrom.GameClasses.OnlineCarromGame.CarromState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13 and 14 (issues 5, 7 and 16): the online lobby and game on the in-memory database, the test playing the other device. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest extends GameScreenBase {

    /**
     * The same preferences file the screens read: player_name is written before a lobby is built,
     * and player_iemi is where the device id the lobby generates turns up.
     */
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Carrom", Context.MODE_PRIVATE);

    @Before
    public void freshDevice() {
        // Runs before each test builds its activities. Clearing the root removes every game,
        // player and matchmaker entry an earlier test left, and the idle delivers that removal
        // before the test writes anything.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
    }

    /**
     * commit rather than apply, so the name is stored before setup runs the lobby's creation; the
     * last test instead builds the lobby with no name to reach the name dialog.
     */
    OnlinePlayersActivity lobby(String name) {
        prefs.edit().putString("player_name", name).commit();
        return Robolectric.buildActivity(OnlinePlayersActivity.class).setup().get();
    }

    /**
     * Registers a one-shot listener and runs the looper so the database answers before this
     * returns; if no answer is delivered, or the read is cancelled, the result is null and the
     * caller's getValue fails.
     */
    static DataSnapshot read(String path) {
        DataSnapshot[] value = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot; }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return value[0];
    }

    /** The other device's move, as OnlineCarromGame writes it. */
    static void command(String gameId, String move) {
        // A plain string under game_command, the node the game screen reacts to; the idle delivers
        // it so the caller can assert the board's reaction straight away.
        FirebaseDatabase.getInstance().getReference("carrom_games/" + gameId + "/game_command").setValue(move);
        idle();
    }

    /**
     * Runs the base class's play() so that moves sent afterwards meet a game already in PLAYING.
     */
    OnlineGameActivity game(Intent start) {
        OnlineGameActivity game = Robolectric.buildActivity(OnlineGameActivity.class, start).setup().get();
        play(panel(game));
        return game;
    }

    /**
     * The status kept for this device under carrom_players, keyed by the device id stored in the
     * preferences.
     */
    String status() {
        return (String) read("carrom_players/" + prefs.getString("player_iemi", "") + "/player_status").getValue();
    }

    // Jobs 13-14, issue 5: an open game is joined by Search Opponent, the game starts with both names as player 2, and the other device's moves move this board.
    @Test
    public void openGameIsJoinedAndMirrorsTheOtherDevicesMoves() {
        // Seeds a game that a remote player made and waits in: two seats, one taken, state
        // WAITING, so Search Opponent should join it rather than create one.
        FirebaseDatabase.getInstance().getReference("carrom_games/g1").setValue(new GameItem("g1", 2, 1, 0, 0, "Ravi", null, "ravi-device", null, "WAITING"));
        OnlinePlayersActivity lobby = lobby("Asha");
        lobby.tvSearchOpponent.performClick();
        idle();
        // Seat 1 and a names array with the creator first show that the joiner took the second
        // seat.
        Intent start = nextStarted(lobby);
        assertEquals(OnlineGameActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("g1", start.getStringExtra("game_id"));
        assertEquals(1, start.getIntExtra("myPosition", -1));
        assertEquals("[{\"name\":\"Ravi\"},{\"name\":\"Asha\"}]", start.getStringExtra("player_names"));
        // The game in the database now counts two players and holds this player's name and device
        // id in the second slots; the non-empty check makes sure the compared id was really
        // generated.
        GameItem joined = read("carrom_games/g1").getValue(GameItem.class);
        assertEquals(2, joined.getGame_players_added());
        assertEquals("Asha", joined.getGame_player2());
        assertFalse(prefs.getString("player_iemi", "").isEmpty());
        assertEquals(prefs.getString("player_iemi", ""), joined.getGame_player_iemi2());

        OnlineGameActivity game = game(start);
        assertEquals("Ravi", ((TextView) game.findViewById(R.id.tvPlayer1)).getText().toString());
        assertEquals("Asha", ((TextView) game.findViewById(R.id.tvPlayer2)).getText().toString());
        assertEquals("engaged", status());
        GamePanel panel = panel(game);
        // Moves are given relative to the striker's starting place, read from the game object by
        // reflection, so the test needs no board size.
        float x0 = (float) field(panel, "online_game.striker.x"), y0 = (float) field(panel, "online_game.striker.y");
        // Positioning should move the striker 20 to the right, and next_state should pass from
        // positioning to aiming.
        command("g1", "striker_positioning " + (x0 + 20) + " " + y0);
        assertEquals(x0 + 20, (float) field(panel, "online_game.striker.x"), 0);
        command("g1", "next_state");
        assertEquals(CarromState.STRIKERAIMING, OnlineCarromGame.carromState);
        // An aim point 30 right of and 30 below the striker is expected to give velocities -2.0
        // and -6.0, the same pair the hit command then carries along with the placed position.
        command("g1", "aim " + (x0 + 30) + " " + (y0 + 30));
        assertEquals(-2.0, (double) field(panel, "online_game.strikerAim.VX"), 1e-3);
        assertEquals(-6.0, (double) field(panel, "online_game.strikerAim.VY"), 1e-3);
        command("g1", "hit -2.0 -6.0 " + (x0 + 20) + " " + y0);
        assertEquals(CarromState.STRIKERMOVING, OnlineCarromGame.carromState);
        assertTrue((boolean) field(panel, "online_game.striker.moving"));
        // One frame moves the striker, and a smaller y means it went up the board, the way the
        // negative VY points.
        frame(panel);
        assertTrue((float) field(panel, "online_game.striker.y") < y0);
    }

    // Jobs 13-14, issues 7.1 and 7.3: with none open a WAITING game is made; the second player's join starts exactly one game, whose own next state is written as game_command.
    @Test
    public void createdGameStartsOnceAndWritesOwnMoves() {
        OnlinePlayersActivity lobby = lobby("Asha");
        lobby.tvSearchOpponent.performClick();
        idle();
        // The game the search made is taken as the first child of carrom_games; its key must equal
        // the id stored inside it, with this player in slot 1 and one of two seats filled.
        DataSnapshot games = read("carrom_games");
        DataSnapshot only = games.getChildren().iterator().next();
        GameItem waiting = only.getValue(GameItem.class);
        assertEquals(only.getKey(), waiting.getGame_id());
        assertEquals("WAITING", waiting.getGame_state());
        assertEquals(1, waiting.getGame_players_added());
        assertEquals(2, waiting.getGame_total_players());
        assertEquals("Asha", waiting.getGame_player1());
        assertEquals(prefs.getString("player_iemi", ""), waiting.getGame_player_iemi1());
        assertNull(shadowOf(lobby).getNextStartedActivity());

        // Acts as the joiner by writing the whole game back with the second slots filled, two
        // players and state NEW.
        String id = waiting.getGame_id();
        waiting.setGame_player2("Ravi");
        waiting.setGame_player_iemi2("ravi-device");
        waiting.setGame_players_added(2);
        waiting.setGame_state("NEW");
        FirebaseDatabase.getInstance().getReference("carrom_games/" + id).setValue(waiting);
        idle();
        Intent start = nextStarted(lobby);
        // The creator gets seat 0 and its own name first.
        assertEquals(0, start.getIntExtra("myPosition", -1));
        assertEquals("[{\"name\":\"Asha\"},{\"name\":\"Ravi\"}]", start.getStringExtra("player_names"));

        OnlineGameActivity game = game(start);
        // Each state button changes the local state and is also written to game_command, read back
        // here from the database.
        game.findViewById(R.id.ivStrikerState).performClick();
        assertEquals(CarromState.STRIKERAIMING, OnlineCarromGame.carromState);
        assertEquals("next_state", read("carrom_games/" + id + "/game_command").getValue());
        game.findViewById(R.id.ivReturnState).performClick();
        assertEquals("previous_state", read("carrom_games/" + id + "/game_command").getValue());
        // A further change to the game node after the start must not start the game screen a
        // second time.
        command(id, "striker_positioning 100.0 200.0");
        assertNull(shadowOf(lobby).getNextStartedActivity());
    }

    // Job 14, issue 7.2: after Share the paused game shows its pause dialog, and Resume plays on.
    @Test
    public void pausedByShareResumesFromThePauseDialog() {
        // A fixed device id, because this test never passes through the lobby that would generate
        // one; the status path checked at the end uses it.
        prefs.edit().putString("player_iemi", "asha-device").commit();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OnlineGameActivity.class)
                .putExtra("game_id", "g3").putExtra("myPosition", 1).putExtra("numberofPlayers", 2)
                .putExtra("players", new int[] {1, 1, 1, 1}).putExtra("player_names", "[{\"name\":\"Ravi\"},{\"name\":\"Asha\"}]");
        // The controller is kept to drive the lifecycle: Share leaves the screen, pause and stop
        // should leave the game PAUSED, and restart, start and resume should bring it back with
        // its pause dialog showing.
        ActivityController<OnlineGameActivity> controller = Robolectric.buildActivity(OnlineGameActivity.class, start).setup();
        play(panel(controller.get()));
        controller.get().findViewById(R.id.tvShare).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(controller.get()).getNextStartedActivity().getAction());
        controller.pause().stop();
        assertEquals(GamePanel.GameState.PAUSED, GamePanel.gameState);
        controller.restart().start().resume();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        pause.findViewById(R.id.tvResume).performClick();
        assertFalse(pause.isShowing());
        assertEquals(GamePanel.GameState.PLAYING, GamePanel.gameState);

        // Issue 16, find 11: a destroyed game screen no longer answers changes of its game.
        controller.pause().stop().destroy();
        // Status is set to offline after the screen is destroyed, and then a command is written to
        // its game; the status must still read offline afterwards.
        FirebaseDatabase.getInstance().getReference("carrom_players/" + prefs.getString("player_iemi", "") + "/player_status").setValue("offline");
        command("g3", "next_state");
        assertEquals("offline", status());
    }

    // Job 14, issue 16 (finds 2, 18): this device's own hit, coming back from the database, doesn't restart the striker; on the dark side's turn a striker potted with a dark piece returns one and adds a due.
    @Test
    public void ownShotIsNotReplayedAndDarkStrikerPotIsPenalised() throws ReflectiveOperationException {
        // Seat 0 of game g4, again without a lobby; the test writes no game_command itself here.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), OnlineGameActivity.class)
                .putExtra("game_id", "g4").putExtra("myPosition", 0).putExtra("numberofPlayers", 2)
                .putExtra("players", new int[] {0, 1, 1, 1}).putExtra("player_names", "[{\"name\":\"Asha\"},{\"name\":\"Ravi\"}]");
        OnlineGameActivity game = game(start);
        GamePanel panel = panel(game);
        OnlineCarromGame online = (OnlineCarromGame) field(panel, "online_game");
        float x0 = (float) field(online, "striker.x"), y0 = (float) field(online, "striker.y");
        // The first click should move to aiming, and takeAim sets the aim. After the second click,
        // three updates and an idle let the written hit come back from the database, and the
        // striker still above its start shows it kept moving.
        game.findViewById(R.id.ivStrikerState).performClick();
        online.takeAim(x0 + 30, y0 + 30);
        game.findViewById(R.id.ivStrikerState).performClick();
        for (int i = 0; i < 3; i++) panel.update();
        idle();
        assertTrue((float) field(online, "striker.y") < y0);

        // Puts the striker on pocket 0 during the dark side's turn with one dark piece counted in
        // black; a single update then has to take that piece back to 0 and count one in dueBlack.
        Object striker = field(online, "striker");
        set(striker, "x", field(online, "pocket0X"));
        set(striker, "y", field(online, "pocket0Y"));
        set(online, "flagWhite", false);
        set(online, "black", 1);
        set(online, "b", 0);
        panel.update();
        assertEquals(0, field(online, "black"));
        assertEquals(1, field(online, "dueBlack"));
    }

    // Job 13, issue 16 (finds 21, 22): a game that another device joined meanwhile is left to it and the search goes on; with both names alike the seat still goes by device.
    @Test
    public void gameJoinedMeanwhileIsLeftAndSeatsGoByDevice() {
        // Seeds an open game, then clicks without idling, so the two writes below are queued
        // before the lobby's own reads and writes are delivered.
        FirebaseDatabase.getInstance().getReference("carrom_games/g1").setValue(new GameItem("g1", 2, 1, 0, 0, "Ravi", null, "ravi-device", null, "WAITING"));
        OnlinePlayersActivity lobby = lobby("Asha");
        lobby.tvSearchOpponent.performClick();
        // g1 fills with another device in seat 2, and g2 opens with the same player name as this
        // one but a different device id. The search must skip g1 and join g2 in seat 1, leaving
        // g1's second device unchanged.
        FirebaseDatabase.getInstance().getReference("carrom_games/g1").setValue(new GameItem("g1", 2, 2, 0, 0, "Ravi", "Mina", "ravi-device", "mina-device", "NEW"));
        FirebaseDatabase.getInstance().getReference("carrom_games/g2").setValue(new GameItem("g2", 2, 1, 0, 0, "Asha", null, "asha-device", null, "WAITING"));
        idle();
        Intent start = nextStarted(lobby);
        assertEquals("g2", start.getStringExtra("game_id"));
        assertEquals(1, start.getIntExtra("myPosition", -1));
        assertEquals("mina-device", read("carrom_games/g1").getValue(GameItem.class).getGame_player_iemi2());
        assertNull(shadowOf(lobby).getNextStartedActivity());
    }

    /** The other device joins the one game under carrom_games; returns its id. */
    static String joinTheOpenGame() {
        // Takes the first game under carrom_games, so it expects exactly one there, and fills its
        // second slots while leaving game_state as stored.
        GameItem waiting = read("carrom_games").getChildren().iterator().next().getValue(GameItem.class);
        waiting.setGame_player2("Ravi");
        waiting.setGame_player_iemi2("ravi-device");
        waiting.setGame_players_added(2);
        FirebaseDatabase.getInstance().getReference("carrom_games/" + waiting.getGame_id()).setValue(waiting);
        idle();
        return waiting.getGame_id();
    }

    // Job 13, issue 16 (finds 19, 15): Cancel removes the open game with its listeners, so the next search waits in one new game that starts once; a lobby closed while waiting starts nothing later.
    @Test
    public void cancelledOrClosedSearchLeavesNoGameOrListener() {
        OnlinePlayersActivity lobby = lobby("Asha");
        lobby.tvSearchOpponent.performClick();
        idle();
        lobby.tvCancel.performClick();
        idle();
        assertNull(read("carrom_games").getValue());
        // The second search creates a fresh game; joining it must start exactly one screen, with
        // that game's id.
        lobby.tvSearchOpponent.performClick();
        idle();
        assertEquals(joinTheOpenGame(), nextStarted(lobby).getStringExtra("game_id"));
        assertNull(shadowOf(lobby).getNextStartedActivity());

        // For the closed-lobby case the database is cleared and a second lobby is built, reusing
        // the name still stored in the preferences. It is finished and destroyed before the join
        // is written, and nothing may start afterwards.
        FirebaseDatabase.getInstance().getReference().removeValue();
        ActivityController<OnlinePlayersActivity> closed = Robolectric.buildActivity(OnlinePlayersActivity.class).setup();
        closed.get().tvSearchOpponent.performClick();
        idle();
        closed.get().finish();
        closed.pause().stop().destroy();
        joinTheOpenGame();
        assertNull(shadowOf(closed.get()).getNextStartedActivity());
    }

    // Issue 16 (finds 5, 9): a matchmaker value that changed after it was read is left alone: the first arriver doesn't overwrite a waiting game's key, the second doesn't claim a game no longer waiting.
    @Test
    public void matchmakerChangedAfterItsReadIsLeftAlone() {
        // findMatch is called directly and the matchmaker node is overwritten before the idle, so
        // the value changes between the lobby's read and its write.
        OnlinePlayersActivity lobby = lobby("Asha");
        DatabaseReference matchmaker = FirebaseDatabase.getInstance().getReference("matchmaker");
        lobby.findMatch();
        matchmaker.setValue("gA");
        idle();
        // The lobby must leave matchmaker as written and create nothing under games; the second
        // call repeats this with a key already present.
        assertEquals("gA", read("matchmaker").getValue());
        assertNull(read("games").getValue());
        lobby.findMatch();
        matchmaker.setValue("gB");
        idle();
        assertEquals("gB", read("matchmaker").getValue());
        assertNull(read("games").getValue());
    }

    // Job 13: the name dialog refuses an empty name and stores one with the device id; Cancel and Back mark the player offline.
    @Test
    public void lobbyAsksForANameAndGoesOfflineOnCancelAndBack() {
        // Built with no stored name, so the name dialog shows. Proceed on an empty field sets an
        // error, and with a name it closes the dialog, stores the name and a generated device id,
        // and writes the name under carrom_players.
        OnlinePlayersActivity lobby = Robolectric.buildActivity(OnlinePlayersActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.etPlayerName);
        dialog.findViewById(R.id.tvProceed).performClick();
        assertEquals("Enter player name", name.getError().toString());
        name.setText("Asha");
        dialog.findViewById(R.id.tvProceed).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Asha", prefs.getString("player_name", ""));
        String device = prefs.getString("player_iemi", "");
        assertFalse(device.isEmpty());
        assertEquals("Asha", read("carrom_players/" + device + "/player_name").getValue());

        // Search should set the status to ideal, and Cancel to offline with the search entry shown
        // again. Back after a new search should also set offline and finish the lobby.
        lobby.tvSearchOpponent.performClick();
        idle();
        assertEquals("ideal", status());
        lobby.tvCancel.performClick();
        idle();
        assertEquals("offline", status());
        assertEquals(View.VISIBLE, lobby.tvSearchOpponent.getVisibility());
        lobby.tvSearchOpponent.performClick();
        idle();
        assertEquals("ideal", status());
        lobby.onBackPressed();
        idle();
        assertEquals("offline", status());
        assertTrue(lobby.isFinishing());
    }
}
