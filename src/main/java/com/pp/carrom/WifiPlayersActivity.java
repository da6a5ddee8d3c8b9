/*
 * Runs the Wi-Fi lobby where one device hosts a carrom room and others join it by IP before
 * handing off to NetworkGameActivity. Creating a room opens a ServerSocket on port 10000 and
 * starts ServerThread to accept connections. It also connects the host itself through
 * ConnectToServerThread, so the host plays as an ordinary client of its own room. Once
 * numberofPlayers connections are accepted, the server sends each one a start record with the
 * player count, its seat index and a JSON list of names, then forwards each later message to the
 * other players. Each ConnectToServerThread waits for that record, stores its socket in
 * MyApplication and starts the game activity. The socket and serverSocket fields are shared
 * between the UI thread and these workers: Cancel and Back close both, and Join Room closes the
 * listener, which ends threads blocked on them.
 */
package com.pp.carrom;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiPlayersActivity extends Activity implements Runnable, View.OnClickListener {
    TextView tvSettings, tvHelp, tvAboutUs, tvRateUs, tvShare, tvCreateRoom, tvJoinRoom, tvJoinGame, tvCancel, tvTitle, tvRoomIp, tvJoining, tvPlayers, tvErrors;
    EditText etRoomIp;
    RadioButton rbTwoPlayers, rbFourPlayers;
    ProgressBar pbJoining;
    LinearLayout llGenerateRoom, llJoinGame, llServer, llClient;
    WifiManager wifiManager;
    /**
     * Connection of this device to a room. ConnectToServerThread or ClientThread write it on a
     * worker thread, and Cancel and Back close it from the UI thread.
     */
    Socket socket;
    /**
     * Listening socket on port 10000 while hosting. ServerThread reads it on each pass of its
     * accept loop and returns when it is null.
     */
    ServerSocket serverSocket;
    AdView adView;
    SharedPreferences sp;
    MyApplication app;
    InterstitialAd mInterstitialAd;
    Dialog dialog_player_name;
    EditText etPlayerName;
    TextView tvProceed;
    /**
     * Names of the accepted connections, one JSON object per accept, sent as one string to every
     * player in the start record.
     */
    JSONArray jsonArray = new JSONArray();

    float scale = 0;
    /**
     * Room size. It is set from the radio buttons when hosting and overwritten on a client by the
     * count the server sends.
     */
    int numberofPlayers = 2;
    /**
     * Seat index of this device, assigned by the server from the order in which its connection was
     * accepted.
     */
    int myPosition = 0;
    /**
     * One flag per seat passed to the game: 0 for this device's seat and 1 for each other seat.
     */
    int[] players = new int[4];

    /**
     * Created without a Looper argument, so it delivers on the thread that builds the activity,
     * the main thread. The empty message that run sends after its wait is what triggers
     * handleMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                String ip = getWifiIp();

                if (ip != null) {
                    try {
                        // Binds port 10000 only when some local IPv4 address was found. A bind
                        // failure, such as the port already held by an open room, is printed and
                        // leaves serverSocket as it was.
                        serverSocket = new ServerSocket(10000);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("ip", "ip " + ip);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_players);

        // Detects all thread-policy violations on the main thread, which covers the network and
        // disk work done from onClick and the handler.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().build();
        StrictMode.setThreadPolicy(policy);

        tvSettings = findViewById(R.id.tvSettings);
        tvHelp = findViewById(R.id.tvHelp);
        tvAboutUs = findViewById(R.id.tvAbout);
        tvRateUs = findViewById(R.id.tvRateUs);
        tvShare = findViewById(R.id.tvShare);
        tvCreateRoom = findViewById(R.id.tvCreateRoom);
        tvJoinRoom = findViewById(R.id.tvJoinRoom);
        tvJoinGame = findViewById(R.id.tvJoinGame);
        tvCancel = findViewById(R.id.tvCancel);
        tvTitle = findViewById(R.id.tvTitle);
        tvRoomIp = findViewById(R.id.tvRoomIp);
        tvJoining = findViewById(R.id.tvJoining);
        tvPlayers = findViewById(R.id.tvPlayers);
        tvErrors = findViewById(R.id.tvErrors);
        etRoomIp = findViewById(R.id.etRoomIp);
        rbTwoPlayers = findViewById(R.id.rbTwoPlayers);
        rbFourPlayers = findViewById(R.id.rbFourPlayers);
        pbJoining = findViewById(R.id.pbJoining);
        llGenerateRoom = findViewById(R.id.llGenerateRoom);
        llJoinGame = findViewById(R.id.llJoinGame);
        llServer = findViewById(R.id.llServer);
        llClient = findViewById(R.id.llClient);
        adView = findViewById(R.id.adView);

        scale = getResources().getDisplayMetrics().density;

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // player_name is the only key read or written in these preferences here.
        sp = getSharedPreferences("Carrom", MODE_PRIVATE);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        app = (MyApplication) getApplication();

        tvCreateRoom.setOnClickListener(this);
        tvJoinRoom.setOnClickListener(this);
        tvJoinGame.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        dialog_player_name = new Dialog(this);
        dialog_player_name.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_player_name.setContentView(R.layout.layout_player_name);

        etPlayerName = dialog_player_name.findViewById(R.id.etPlayerName);
        tvProceed = dialog_player_name.findViewById(R.id.tvProceed);
        tvProceed.setOnClickListener(this);

        // Prefills the dialog with the stored name, or leaves it empty when none is stored.
        etPlayerName.setText("" + sp.getString("player_name", ""));

        dialog_player_name.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing the dialog in any way with a blank name ends the activity. Proceed only
                // dismisses after a non-blank name, so it never triggers this.
                if (etPlayerName.getText().toString().trim().length() <= 0)
                    finish();
            }
        });
        // Without a stored name, the dialog is shown first, as in the online lobby.
        if (sp.getString("player_name", "").trim().length() <= 0)
            dialog_player_name.show();

        tvSettings.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvRateUs.setOnClickListener(this);
        tvShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == tvCreateRoom) {
            // WifiManager reports the address as an int whose lowest byte is the first octet, and
            // intToInetAddress turns it into dotted form.
            String ip = intToInetAddress(wifiManager.getConnectionInfo().getIpAddress()).getHostAddress();
            if (ip != null)
                try {
                    if (ip.equals("0.0.0.0")) {
                        ip = "192.168.43.1";
                    }
                    // Room size is read from the radio buttons only at the moment the room is
                    // created.
                    numberofPlayers = rbTwoPlayers.isChecked() ? 2 : 4;

                    // Opening a second listener while one is still bound to port 10000 throws. The
                    // catch below then shows the message in tvErrors and leaves the layout
                    // unchanged.
                    serverSocket = new ServerSocket(10000);

                    tvTitle.setText("Room Created");

                    if (serverSocket != null) {
                        // The host also joins its own room through ConnectToServerThread, so it
                        // takes up one of the numberofPlayers connection slots. Each room starts
                        // with no names, so each index matches its position in the new list.
                        jsonArray = new JSONArray();
                        // Both thread constructors call start themselves, so creating the objects
                        // is enough to begin accepting and connecting.
                        ServerThread serverThread = new ServerThread();

                        ConnectToServerThread client = new ConnectToServerThread("" + ip);

                        llGenerateRoom.setVisibility(View.GONE);
                        llJoinGame.setVisibility(View.VISIBLE);

                        llServer.setVisibility(View.VISIBLE);
                        llClient.setVisibility(View.GONE);

                        tvJoining.setVisibility(View.GONE);
                        pbJoining.setVisibility(View.GONE);

                        tvRoomIp.setText("" + ip);

                        // Holds seat 0 until the start record arrives. ConnectToServerThread then
                        // overwrites it with the index the server assigns.
                        myPosition = 0;
                    }

                } catch (IOException e) {
                    tvErrors.setText("" + e.toString());
                }
            else
                Toast.makeText(this, "Please turn ON Hotspot or connect to Wifi Network", Toast.LENGTH_SHORT).show();
        } else if (view == tvJoinRoom) {
            try {
                tvTitle.setText("Join Room");

                // Joining needs Wi-Fi enabled; without it the layout is left on the room choice.
                if (!wifiManager.isWifiEnabled()) {
                    Toast.makeText(this, "Please check your wifi connection", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Closing the listener frees port 10000 and makes a ServerThread blocked in accept
                // leave through its IOException handler, so switching from host to join drops the
                // room.
                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                }
                else serverSocket = null;

                llGenerateRoom.setVisibility(View.GONE);
                llJoinGame.setVisibility(View.VISIBLE);

                llServer.setVisibility(View.GONE);
                llClient.setVisibility(View.VISIBLE);
            } catch (IOException e) {
                tvErrors.setText("" + e.toString());
            }
        } else if (view == tvJoinGame) {
            if (!wifiManager.isWifiEnabled()) {
                Toast.makeText(this, "Please check your wifi connection", Toast.LENGTH_SHORT).show();
                return;
            }

            // Only blank input is rejected. The text goes to InetAddress.getByName on the worker
            // thread, so a host name is accepted as well as a dotted address.
            final String roomIp = etRoomIp.getText().toString();
            if (roomIp.trim().length() <= 0) {
                etRoomIp.setError("Enter Room IP");
                etRoomIp.requestFocus();
                return;
            }

            tvTitle.setText("Joining Room");

            ConnectToServerThread client = new ConnectToServerThread("" + roomIp);
            // Cancel stays hidden while connecting. ConnectToServerThread shows it again when its
            // run ends, whether it joined, failed or found the address unreachable.
            tvCancel.setVisibility(View.GONE);
        } else if (view == tvCancel) {
            try {
                // Closing the client socket makes a blocked readUTF in ConnectToServerThread
                // throw, and closing the listener ends ServerThread's accept loop.
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            tvTitle.setText("Wifi Carrom");

            llGenerateRoom.setVisibility(View.VISIBLE);
            llJoinGame.setVisibility(View.GONE);

            tvJoinGame.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);

            tvJoining.setVisibility(View.GONE);
            pbJoining.setVisibility(View.GONE);
        } else if (view == tvProceed) {
            String player_name = etPlayerName.getText().toString();

            if (player_name.trim().length() <= 0) {
                etPlayerName.setError("Enter player name");
                etPlayerName.requestFocus();
                return;
            }

            SharedPreferences.Editor ed = sp.edit();
            ed.putString("player_name", player_name);
            // commit writes the name synchronously before the dialog is dismissed. The dismiss
            // listener then sees a non-blank field and keeps the activity open.
            ed.commit();
            dialog_player_name.dismiss();
        } else if (view == tvSettings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (view == tvHelp) {
            startActivity(new Intent(this, HelpActivity.class));

        } else if (view == tvAboutUs) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (view == tvRateUs) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.pp.carrom"));
            startActivity(i);
        } else if (view == tvShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/*");
            intent.putExtra(Intent.EXTRA_TEXT, "Hay there! Let's play Carrom,\n Why don't you join me?\n Download url=" + "https://play.google.com/store/apps/details?id=com.pp.carrom");
            startActivity(intent);
        }
    }

    @Override
    public void run() {
        try {
            // Waits five seconds before asking the handler to open the room listener. An interrupt
            // only cuts the wait short, and the message is still sent.
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(0);
    }

    public InetAddress intToInetAddress(int hostAddress) {
        byte[] addressBytes = {(byte) (0xff & hostAddress),
                (byte) (0xff & (hostAddress >> 8)),
                (byte) (0xff & (hostAddress >> 16)),
                (byte) (0xff & (hostAddress >> 24))};

        try {
            return InetAddress.getByAddress(addressBytes);
        } catch (UnknownHostException e) {
            // getByAddress only fails for an array length other than 4 or 16, and this array
            // always has 4 bytes.
            throw new AssertionError();
        }
    }

    /**
     * Returns the first IPv4 address on the first interface that is up, not loopback, virtual or
     * point-to-point, and has a hardware address. Interfaces are taken in the order the platform
     * lists them, and null comes back when none match.
     */
    private String getWifiIp() throws SocketException {
        Enumeration<NetworkInterface> res = NetworkInterface.getNetworkInterfaces();
        String ipAddress = null;
        while (res.hasMoreElements()) {
            NetworkInterface intf = res.nextElement();
            if (!intf.isLoopback() && !intf.isVirtual() && intf.isUp() && !intf.isPointToPoint()) {
                byte[] mac = intf.getHardwareAddress();
                if (mac != null) {
                    Enumeration<InetAddress> iNetAddress = intf.getInetAddresses();
                    while (iNetAddress.hasMoreElements()) {
                        InetAddress inetAddress = iNetAddress.nextElement();
                        // Just pay attention for the IP4 Address
                        if (inetAddress.getAddress().length == 4) {
                            ipAddress = inetAddress.getHostAddress();
                            return ipAddress;
                        }
                    }
                }
            }
        }
        return ipAddress;
    }

    /**
     * Connects this device to a room and waits for the game to start. It serves both a joining
     * player and the host's own seat, and its constructor starts the thread at once.
     */
    class ConnectToServerThread extends Thread {
        String ip_address;

        ConnectToServerThread(String ip_address) {
            this.ip_address = ip_address;
            start();
        }

        @Override
        public void run() {
            try {
                InetAddress address = InetAddress.getByName(ip_address);
                // Gives up after 200 ms if the room address does not answer. The unreachable
                // branch shows a toast and restores the join controls.
                boolean reachable = address.isReachable(200);
                address.getCanonicalHostName();

                if (reachable) {
                    // Stored in the shared field so Cancel and Back can close it and unblock the
                    // reads below.
                    socket = new Socket(address, 10000);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvJoinGame.setVisibility(View.GONE);
                            tvJoining.setVisibility(View.VISIBLE);
                            pbJoining.setVisibility(View.VISIBLE);
                        }
                    });

                    DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());

                    // Blocks until the server has accepted every connection and sends its start
                    // record. The reads must follow its field order: text code, count, seat index,
                    // then the names JSON.
                    String code = dataInputStream.readUTF();

                    if (code != null)
                        if (code.equals("start")) {
                            numberofPlayers = dataInputStream.readInt();
                            myPosition = dataInputStream.readInt();
                            // The seat index comes from the network, so it is checked against the
                            // four-slot players array before being used as an index.
                            if (myPosition < 0 || myPosition >= players.length) {
                                throw new IOException("Invalid player position " + myPosition);
                            }
                            String player_names = dataInputStream.readUTF();

                            // Marks all four seats as other players, even in a two-player room,
                            // then clears this device's own seat. For example, seat 1 gives {1, 0,
                            // 1, 1}.
                            players[0] = 1;
                            players[1] = 1;
                            players[2] = 1;
                            players[3] = 1;

                            players[myPosition] = 0;

                            // The open socket is handed over through MyApplication rather than the
                            // Intent, and this activity finishes without closing it.
                            app.setSocket(socket);
                            Intent intent = new Intent(WifiPlayersActivity.this, NetworkGameActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("myPosition", myPosition);
                            bundle.putInt("numberofPlayers", numberofPlayers);

                            bundle.putIntArray("players", players);
                            bundle.putString("player_names", player_names);

                            intent.putExtras(bundle);

                            startActivity(intent);
                            finish();
                        }
                } else {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WifiPlayersActivity.this, "Not reachable to Room IP", Toast.LENGTH_LONG).show();
                            tvCancel.setVisibility(View.VISIBLE);
                            tvJoining.setVisibility(View.GONE);
                            pbJoining.setVisibility(View.GONE);
                        }
                    });
                }

            } catch (IOException e) {
                Log.e("client error", "client error " + e.toString());
            }

            // Runs after every path, including an IOException or a code other than start, so
            // Cancel reappears after a failed join.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvCancel.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Accepts connections for one room, sends each its seat and the name list, then relays
     * messages between them. A connection's index in list is the seat it is given.
     */
    class ServerThread extends Thread {
        ArrayList<Socket> list = new ArrayList<>();

        ServerThread() {
            start();
        }

        @Override
        public void run() {
            try {
                // numberofPlayers counts the host's own connection, so a two-player room waits for
                // one joining device.
                while (list.size() < numberofPlayers) {
                    if (serverSocket != null) {
                        // This blocks until a client connects. Closing serverSocket from Cancel or
                        // Back makes accept throw, which ends the thread through the IOException
                        // handler.
                        // A local socket, so the host's own connection in the socket field is
                        // left as it is.
                        Socket socket = serverSocket.accept();

                        list.add(socket);

                        DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());

                        // The peer's host name becomes its display name, and getHostName may do a
                        // reverse lookup. Names enter the list only here, one per accepted
                        // connection.
                        jsonArray.put(new JSONObject().put("name", "" + socket.getInetAddress().getHostName()));
                    } else {
                        // A null listener means the room was closed, so the thread ends without
                        // starting a game.
                        return;
                    }
                }

                // Spins until the name list covers every seat. Because jsonArray was reset when
                // the room was created and gets one entry per accept, this holds as soon as the
                // accept loop ends.
                while (true) {
                    if (jsonArray.length() >= numberofPlayers)
                        break;
                }

                // Seats go out in reverse accept order. In a four-player room the sockets receive
                // 3, 2, 1, then 0, each with the same name list.
                for (int i = list.size() - 1; i >= 0; i--) {

                    Socket socket = list.get(i);

                    DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());

                    dataOutputStream.writeUTF("start");
                    dataOutputStream.writeInt(numberofPlayers);
                    dataOutputStream.writeInt(i);
                    dataOutputStream.writeUTF(jsonArray.toString());
                    Log.e("i", "i " + i);
                }

                // The room hands each message a player sends on to all the other players.
                for (final Socket from : list) {
                    // One relay thread per player. It stops when reading from that player fails.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                DataInputStream in = new DataInputStream(from.getInputStream());
                                while (true) {
                                    String message = in.readUTF();
                                    for (Socket to : list) {
                                        if (to != from) {
                                            // Locking on the target socket keeps two relay threads
                                            // from interleaving the bytes of two writeUTF calls on
                                            // the same stream.
                                            synchronized (to) {
                                                new DataOutputStream(to.getOutputStream()).writeUTF(message);
                                            }
                                        }
                                    }
                                }
                            } catch (IOException e) {
                                Log.e("room error", "room error " + e.toString());
                            }
                        }
                    }.start();
                }
            } catch (IOException e) {
                Log.e("server error", "server error " + e.toString());
                // The room was closed or broke before the game began, so the players' connections
                // held here are closed too.
                for (Socket socket : list)
                    try {
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each broadcast it receives starts the delayed listener path: startThread, a five-second wait
     * in run, then the handler.
     */
    public class GetHotspotIpBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            startThread();

        }
    }

    /**
     * Reads the kernel ARP table and skips its header row. Each row with at least four columns has
     * column 0 logged and toasted as the IP and column 3 logged as the MAC. Toasts need a Looper
     * thread, and HotspotConnectionReceiver calls this on the main thread.
     */
    public void getListOfConnectedDevices() {

        Log.e("function", "function called");
        BufferedReader br = null;

        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            int count = 0;
            while ((line = br.readLine()) != null) {
                if (count == 0) {
                    count = 1;
                    continue;
                }
                // Splits on runs of spaces because the table's columns are padded for alignment.
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    // Basic sanity check
                    String ip = splitted[0];
                    String mac = splitted[3];

                    int length = splitted.length;
                    Log.e("ip", "ip " + ip + " mac:" + mac);
                    Toast.makeText(getApplicationContext(), "new device " + ip + " connected", Toast.LENGTH_LONG).show();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed on every path, including read errors.
            if (br != null)
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Returns the first non-loopback IPv4 address on an interface whose name contains wlan. It
     * returns null when there is none or the interfaces cannot be listed.
     */
    public String getWifiApIpAddress() {
        try {
            for (Enumeration<NetworkInterface> enNetI =
                         NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                if (netI.getName().contains("wlan")) {
                    for (Enumeration<InetAddress> enumIpAddr =
                                 netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && (inetAddress.getAddress().length == 4)) {
                            Log.e("wan", inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("wan", ex.toString());
        }
        return null;
    }

    /**
     * Shows a toast for each broadcast, then lists the ARP table's entries on the main thread.
     */
    public class HotspotConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "one device changed state", Toast.LENGTH_SHORT).show();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getListOfConnectedDevices();
                }
            });
        }
    }

    /**
     * Runs this activity's run method on a new thread, which keeps the five-second wait off the
     * main thread.
     */
    public void startThread() {
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Searches the local subnet for a room instead of using a typed address, and its constructor
     * starts the thread at once.
     */
    class ClientThread extends Thread {

        ClientThread() {
            start();
        }

        @Override
        public void run() {
            try {
                String ipString = getWifiIp();

                if (ipString == null) {
                    return;
                }

                // Probe every address of the local subnet for a room server.
                Log.e("Ip", "ipString: " + ipString);
                String prefix = ipString.substring(0, ipString.lastIndexOf(".") + 1);

                Log.e("prefix", "prefix: " + prefix);

                for (int i = 0; i < 255; i++) {
                    String testIp = prefix + String.valueOf(i);
                    try {
                        InetAddress address = InetAddress.getByName(testIp);
                        // A 20 ms limit per address keeps the 255 probes short. A failure on one
                        // address is logged, and the scan goes on.
                        boolean reachable = address.isReachable(20);
                        String hostName = address.getCanonicalHostName();

                        Log.e("testing ip", String.valueOf(testIp));
                        if (reachable) {
                            Log.e("host", "Host: " + hostName + "(" + testIp + ") is reachable!");
                            // The first reachable address is taken as the room and connected on
                            // port 10000. A refused connection falls into the catch, and the scan
                            // continues with the next address.
                            socket = new Socket(address, 10000);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            break;
                        }
                    } catch (Exception e) {
                        Log.e("error", e.toString());
                    }
                }
                // Runs once the loop ends, whether by the break on a connected host or after the
                // last address.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvJoinRoom.setText("No Server found!\nRetry");
                    }
                });
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back always closes both sockets, which ends any waiting client or server thread. It leaves
     * the activity only from the room choice screen and otherwise restores that screen, as Cancel
     * does.
     */
    @Override
    public void onBackPressed() {
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (serverSocket != null) {
                serverSocket.close();
                serverSocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (llJoinGame.getVisibility() == View.VISIBLE) {
            tvTitle.setText("Wifi Carrom");

            llGenerateRoom.setVisibility(View.VISIBLE);
            llJoinGame.setVisibility(View.GONE);

            tvJoinGame.setVisibility(View.VISIBLE);
            tvCancel.setVisibility(View.VISIBLE);

            tvJoining.setVisibility(View.GONE);
            pbJoining.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Each return to this activity from the stopped state loads an interstitial and shows it as
     * soon as it has loaded.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.show(WifiPlayersActivity.this);
                    }
                });
    }
}
