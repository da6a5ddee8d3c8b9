package com.pp.carrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.pp.carrom.GameClasses.CarromBoard;
import com.pp.carrom.GameClasses.GamePanel;
import com.pp.carrom.GameClasses.NetworkCarromGame;
import com.pp.carrom.GameClasses.NetworkCarromGame.CarromState;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** Jobs 11 and 12 (issues 6, 8.1, 11 and 15): Wi-Fi rooms on port 10000 of this machine, the test playing the other devices. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest extends GameScreenBase {

    /**
     * Every lobby is tracked so that its sockets can be closed after the test.
     */
    final List<WifiPlayersActivity> lobbies = new ArrayList<>();
    final List<Closeable> opened = new ArrayList<>();
    WifiPlayersActivity host, guest;
    Intent hostStart, guestStart;

    @Before
    public void wifiOnLoopback() throws Exception {
        // Wi-Fi reports the loopback address, so rooms are made and joined on this machine.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void closeRooms() {
        for (WifiPlayersActivity lobby : lobbies) {
            // Read at teardown rather than at creation, since the lobby sets its sockets later;
            // null ones are skipped below.
            opened.add(lobby.socket);
            opened.add(lobby.serverSocket);
        }
        for (Closeable c : opened) {
            // A failed close is ignored, so the remaining sockets still get closed.
            try { if (c != null) c.close(); } catch (IOException ignored) { }
        }
    }

    WifiPlayersActivity lobby(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Carrom", Context.MODE_PRIVATE).edit().putString("player_name", name).commit();
        WifiPlayersActivity lobby = Robolectric.buildActivity(WifiPlayersActivity.class).setup().get();
        lobbies.add(lobby);
        return lobby;
    }

    /** A closed server socket stays bound until the thread blocked in its accept has ended. */
    static void roomsClosed() {
        // Port 10000 can only be bound again once no ServerThread remains.
        until("the closed room's thread ended", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof WifiPlayersActivity.ServerThread));
    }

    /** A host creates a room (its own connection takes seat 0) and a second device joins it by IP. */
    void twoPlayerRoom() {
        // Reuses a host made earlier in the test.
        if (host == null) host = lobby("Asha");
        host.rbTwoPlayers.performClick();
        host.tvCreateRoom.performClick();
        // The host joins its own room, and socket is set once that connection is made.
        until("the host's own connection", () -> host.socket != null);
        guest = lobby("Ravi");
        guest.tvJoinRoom.performClick();
        guest.etRoomIp.setText("127.0.0.1");
        guest.tvJoinGame.performClick();
        // Started screens are recorded app-wide, so each device's is told apart by its seat.
        Intent first = nextStarted(host), second = nextStarted(guest);
        // The host's own start carries seat 0.
        hostStart = first.getIntExtra("myPosition", -1) == 0 ? first : second;
        guestStart = hostStart == first ? second : first;
        // Both lobbies finish once their game screens are started.
        until("both lobbies closed", () -> host.isFinishing() && guest.isFinishing());
        // Each device's socket is its own connection to the room, not a server end of it.
        assertEquals(10000, host.socket.getPort());
        assertEquals(10000, guest.socket.getPort());
    }

    /** Starts this device's game screen from the lobby's intent, over its own connection. */
    NetworkGameActivity game(Intent start, Socket own) {
        ((MyApplication) RuntimeEnvironment.getApplication()).setSocket(own);
        // The game screen takes its connection from the application, set just above.
        NetworkGameActivity game = Robolectric.buildActivity(NetworkGameActivity.class, start).setup().get();
        play(panel(game));
        return game;
    }

    Socket peer;

    /** The second seat's game screen over a connection of its own, whose other end is held in peer. */
    NetworkGameActivity secondSeatGame() throws IOException {
        // Port 0 picks a free port, so this pair never clashes with a room on 10000.
        ServerSocket room = new ServerSocket(0);
        opened.add(room);
        Socket own = new Socket("127.0.0.1", room.getLocalPort());
        opened.add(own);
        // The connect above completes through the listen backlog, so accept returns without a
        // second thread.
        opened.add(peer = room.accept());
        return game(new Intent(RuntimeEnvironment.getApplication(), NetworkGameActivity.class)
                .putExtra("myPosition", 1).putExtra("numberofPlayers", 2).putExtra("players", new int[] {1, 0, 1, 1})
                .putExtra("player_names", "[{\"name\":\"Asha\"},{\"name\":\"Ravi\"}]"), own);
    }

    static void send(Socket from, String move) throws IOException {
        // writeUTF sends a two-byte length followed by the text, so the other side must read it
        // with readUTF; the stream isn't closed, because that would close the socket.
        new DataOutputStream(from.getOutputStream()).writeUTF(move);
    }

    static String receive(Socket to) throws IOException {
        // After 5 s a missing message fails the test with a timeout instead of hanging it;
        // DataInputStream doesn't buffer, so a new one per call loses no bytes.
        to.setSoTimeout(5000);
        return new DataInputStream(to.getInputStream()).readUTF();
    }

    // Jobs 11-12, issues 6.2 and 8.1: both devices start with their seats and names; the other device's moves, relayed by the room, move this board; Restart resets it.
    @Test
    public void twoPlayerRoomMirrorsTheOtherDevicesMoves() throws Exception {
        twoPlayerRoom();
        // The Room IP shown is the address Wi-Fi reports.
        assertEquals("127.0.0.1", host.tvRoomIp.getText().toString());
        assertEquals(NetworkGameActivity.class.getName(), guestStart.getComponent().getClassName());
        assertEquals(0, host.myPosition);
        assertEquals(1, guest.myPosition);
        assertEquals(1, guestStart.getIntExtra("myPosition", -1));
        assertEquals(2, hostStart.getIntExtra("numberofPlayers", -1));
        assertEquals(2, guestStart.getIntExtra("numberofPlayers", -1));
        JSONArray names = new JSONArray(guestStart.getStringExtra("player_names"));
        // Both devices get the same name list.
        assertEquals(hostStart.getStringExtra("player_names"), guestStart.getStringExtra("player_names"));
        assertEquals(2, names.length());

        NetworkGameActivity game = game(guestStart, guest.socket);
        assertEquals(names.getJSONObject(0).getString("name"), game.tvPlayer1.getText().toString());
        GamePanel panel = panel(game);
        float x0 = (float) field(panel, "network_game.striker.x"), y0 = (float) field(panel, "network_game.striker.y");
        // Sent on the host's own connection; the room relays it to the guest's.
        send(host.socket, "striker_positioning " + (x0 + 20) + " " + y0);
        // Moves are applied by a reader thread, so each is waited for rather than asserted
        // straight away.
        until("the striker placed", () -> (float) field(panel, "network_game.striker.x") == x0 + 20);
        send(host.socket, "next_state");
        until("aiming", () -> NetworkCarromGame.carromState == CarromState.STRIKERAIMING);
        send(host.socket, "aim " + (x0 + 30) + " " + (y0 + 30));
        // A nonzero VY marks the aim's arrival; the exact values are then checked.
        until("the aim", () -> (double) field(panel, "network_game.strikerAim.VY") != 0);
        assertEquals(-2.0, (double) field(panel, "network_game.strikerAim.VX"), 1e-3);
        assertEquals(-6.0, (double) field(panel, "network_game.strikerAim.VY"), 1e-3);
        // Unlike the online game, the Wi-Fi hit carries only the velocity.
        send(host.socket, "hit -2.0 -6.0");
        until("the hit", () -> NetworkCarromGame.carromState == CarromState.STRIKERMOVING
                && (boolean) field(panel, "network_game.striker.moving"));
        frame(panel);
        assertTrue((float) field(panel, "network_game.striker.y") < y0);

        // Restart puts the striker back at its exact start position, no longer moving.
        game.findViewById(R.id.tvRestart).performClick();
        assertEquals(CarromState.STRIKERPOSITIONING, NetworkCarromGame.carromState);
        assertFalse((boolean) field(panel, "network_game.striker.moving"));
        assertEquals(x0, (float) field(panel, "network_game.striker.x"), 0);
        assertEquals(y0, (float) field(panel, "network_game.striker.y"), 0);
    }

    // Job 11, issue 11: a cancelled room's names are not handed to the next room; the joiner reads its own two seats.
    @Test
    public void aCancelledRoomsNamesAreNotHandedToTheNext() throws Exception {
        host = lobby("Asha");
        host.tvCreateRoom.performClick();
        // The host's own connection has taken seat 0.
        until("the host seated", () -> host.jsonArray.length() == 1);
        host.tvCancel.performClick();
        // The cancelled room's thread must end before the next room can bind the same port.
        roomsClosed();
        twoPlayerRoom();
        // Two names, not also those of the cancelled room.
        assertEquals(2, new JSONArray(guestStart.getStringExtra("player_names")).length());
        assertEquals(1, guestStart.getIntExtra("myPosition", -1));
    }

    // Job 12, issue 6.3: the user's next and previous state on this board reach the other device.
    @Test
    public void ownStateChangesAreSentToTheOtherDevice() throws Exception {
        twoPlayerRoom();
        NetworkGameActivity game = game(hostStart, host.socket);
        game.findViewById(R.id.ivStrikerState).performClick();
        assertEquals(CarromState.STRIKERAIMING, NetworkCarromGame.carromState);
        // The host's move reaches the guest's connection through the room.
        assertEquals("next_state", receive(guest.socket));
        game.findViewById(R.id.ivReturnState).performClick();
        assertEquals(CarromState.STRIKERPOSITIONING, NetworkCarromGame.carromState);
        assertEquals("previous_state", receive(guest.socket));
    }

    // Job 11, issue 6.1: the name dialog shows without a stored name, refuses an empty one and saves one; an empty Room IP is refused.
    @Test
    public void lobbyAsksForANameAndRefusesEmptyInput() {
        WifiPlayersActivity lobby = Robolectric.buildActivity(WifiPlayersActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.etPlayerName);
        dialog.findViewById(R.id.tvProceed).performClick();
        assertEquals("Enter player name", name.getError().toString());
        assertTrue(dialog.isShowing());
        name.setText("Asha");
        dialog.findViewById(R.id.tvProceed).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(lobby.isFinishing());
        assertEquals("Asha", lobby.getSharedPreferences("Carrom", Context.MODE_PRIVATE).getString("player_name", ""));

        lobby.tvJoinRoom.performClick();
        lobby.tvJoinGame.performClick();
        assertEquals("Enter Room IP", lobby.etRoomIp.getError().toString());
        assertEquals(View.VISIBLE, lobby.tvJoinGame.getVisibility());
    }

    // Jobs 11-12, issue 6.2: a 4-player room starts all four seats, and one player's move reaches the three others, not itself.
    @Test
    public void fourPlayerRoomHandsAMoveToAllOthers() throws Exception {
        host = lobby("Asha");
        host.rbFourPlayers.performClick();
        host.tvCreateRoom.performClick();
        until("the host's own connection", () -> host.socket != null);
        Socket[] seats = new Socket[4];
        for (int i = 1; i < 4; i++) {
            // Three raw connections fill seats 1 to 3; the host's own is seat 0.
            seats[i] = new Socket("127.0.0.1", 10000);
            opened.add(seats[i]);
        }
        for (int i = 1; i < 4; i++) {
            // Each seat gets "start", the player count, its own seat and the JSON list of names,
            // in that order.
            assertEquals("start", receive(seats[i]));
            DataInputStream in = new DataInputStream(seats[i].getInputStream());
            assertEquals(4, in.readInt());
            assertEquals(i, in.readInt());
            assertEquals(4, new JSONArray(in.readUTF()).length());
        }
        Intent start = nextStarted(host);
        assertEquals(0, start.getIntExtra("myPosition", -1));
        assertEquals(4, start.getIntExtra("numberofPlayers", -1));
        // The host's own connection counts as seat 0 for the relay check.
        seats[0] = host.socket;

        send(seats[1], "aim 12.5 40.0");
        for (int i : new int[] {0, 2, 3}) assertEquals("aim 12.5 40.0", receive(seats[i]));
        // Checked after the three others have received the move: nothing came back to the sender.
        assertEquals(0, seats[1].getInputStream().available());
    }

    // Job 11: Cancel and Back close the room's sockets, so the port can be opened again.
    @Test
    public void cancelAndBackCloseTheRoom() throws Exception {
        host = lobby("Asha");
        for (int i = 0; i < 2; i++) {
            // The first round closes the room with Cancel and the second with Back; both must free
            // the port for the next round.
            host.tvCreateRoom.performClick();
            until("the host's own connection", () -> host.socket != null);
            ServerSocket room = host.serverSocket;
            Socket own = host.socket;
            if (i == 0) host.tvCancel.performClick(); else host.onBackPressed();
            roomsClosed();
            // Both fields are cleared and the old sockets closed.
            assertTrue(host.serverSocket == null && host.socket == null);
            assertTrue(room.isClosed() && own.isClosed());
            // The create-room controls show again.
            assertEquals(View.VISIBLE, host.llGenerateRoom.getVisibility());
        }
        // With no room open, Back finishes the lobby.
        host.onBackPressed();
        assertTrue(host.isFinishing());
    }

    // Job 12, issue 15: when the other device closes the connection, the board's reader ends instead of starting new readers without end.
    @Test
    public void aClosedConnectionEndsTheReader() throws Exception {
        GamePanel panel = panel(secondSeatGame());
        Thread reader = (Thread) field(panel, "network_game.thread");
        assertTrue(reader.isAlive());
        // Closing the other end gives the reader end of stream.
        peer.close();
        until("the reader ended", () -> !reader.isAlive());
        // Gives the game time to start a replacement reader, which must not happen.
        Thread.sleep(200);
        assertSame(reader, field(panel, "network_game.thread"));
    }

    // Job 4 on a Wi-Fi board, issue 15: black pockets the striker in a turn it potted a piece, so one piece comes back and a due is counted, as for white.
    @Test
    public void blackPocketingTheStrikerAfterAPieceReturnsOneAndOwesOne() throws Exception {
        NetworkCarromGame game = (NetworkCarromGame) field(panel(secondSeatGame()), "network_game");
        List<?> pieces = (List<?>) field(game, "objectVector");
        // Piece count before the shot, to compare after the returned piece.
        int count = pieces.size();
        set(game, "flagWhite", false);
        set(game, "black", 1);
        RectF pocket = ((CarromBoard) field(game, "carromBoard")).getPocketRectF(0);
        Object striker = field(game, "striker");
        set(striker, "x", pocket.centerX());
        set(striker, "y", pocket.centerY());
        set(striker, "moving", true);
        NetworkCarromGame.carromState = CarromState.STRIKERMOVING;
        game.update(0);
        assertEquals(0, field(game, "black"));
        assertEquals(1, field(game, "dueBlack"));
        // One dark piece comes back onto the board.
        assertEquals(count + 1, pieces.size());
    }
}
