/*
 * Hosts the drawing surface and touch input for a carrom match, in one of three modes picked by
 * the constructor: a local game, a game over a socket, or an online game that uses a Firebase
 * database reference. Each mode has its own game object, and most methods branch on isNetworkGame
 * and isOnlineGame to forward calls to the object in use. doDraw walks the static gameState from
 * VISUALIZING through STARTING and MAIN_MENU, where startGame builds the game object, and then to
 * PLAYING and GAMEOVER. Touches and scrolls are scaled by screenRatio and, in the two remote
 * modes, turned by screenAngle into board coordinates before they move or aim the striker or turn
 * the carrommen. Score, toast and game-over updates reach the activities through Handler messages.
 */
package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.pp.carrom.GameActivity;
import com.pp.carrom.NetworkGameActivity;
import com.pp.carrom.OnlineGameActivity;
import com.pp.carrom.R;

import java.net.Socket;

/**
 * Acts as its own SurfaceHolder callback, touch listener and gesture listener, because each
 * constructor registers this in all three roles.
 */
public class GamePanel extends UserInterface implements GestureDetector.OnDoubleTapListener {
    /**
     * screenRatio divides raw touch coordinates into board units: a touch at x 300 with ratio 1.5
     * lands at board x 200. In this class only startGame assigns screenAngle, always to 0, 90, 180
     * or 270. Both fields are static, so every panel shares them.
     */
    public static float                     screenRatio = 1.0f, screenAngle;
    GameThread                                  gameThread;
    GestureDetector                             gestureDetector;
    /**
     * doDraw leaves VISUALIZING only once frameWidth is above 1, and initializing sizes the board
     * from the smaller of frameWidth and frameHeight. The sound fields hold SoundPool sample ids,
     * and loading fills the two carrommen ids.
     */
    public static int frameHeight, frameWidth, strikerPottedSound, boardStrikedSound;
    public static int carrommenPottedSound, carrommenStrikedSound;
    /**
     * Static, so the state is shared with every other reader of GamePanel.gameState; each
     * constructor resets it to VISUALIZING.
     */
    public static GameState                     gameState;
    public static SoundPool                     soundpool;
    /**
     * INITIALIZING and LOADING hold only while the setup calls run inside a single doDraw, and
     * DESTROYED follows a single game-over draw.
     */
    public enum GameState {
        STARTING,
        VISUALIZING,
        INITIALIZING,
        LOADING,
        PAUSED,
        MAIN_MENU,
        PLAYING,
        GAMEOVER,
        DESTROYED
    }
    /**
     * initializing sets the colours. white is switched to stroke style there and draws outlines;
     * the other paints keep the default fill.
     */
    Paint paint = new Paint(), white = new Paint(), black = new Paint(), blue = new Paint(), yellow = new Paint();

    SurfaceHolder holder;
    /**
     * Only one of these three activity references is set, the one matching the constructor used,
     * and the toast handler chooses its context by the same mode flags.
     */
    GameActivity context;
    OnlineGameActivity onlineContext;
    NetworkGameActivity networkContext;
    /**
     * handler reads this field when it processes its message, not when drawMessage is called.
     */
    String alertMessage;
    Socket socket;
    private int numberofPlayers = 2;
    /**
     * Holds the caller's array by reference. In the two remote modes startGame overwrites it in
     * place, writing 0 for the local seat and 1 for every other seat.
     */
    private int[] players;
    String playertype = "";
    boolean isLoaded;
    /**
     * Last scroll x in board units. onScroll compares the next point against it to tell the drag
     * direction while rotating the carrommen, and it starts at 0.
     */
    double X1;
    double Y1;
    /**
     * Running rotation passed to rotateCarrommen or rotate; each scroll event on the board moves
     * it by 0.009 up or down.
     */
    double angle = 0;
    /**
     * gameTime adds up nanoseconds across PLAYING updates. lastTime is the nanoTime stamp taken at
     * the end of the previous PLAYING update.
     */
    public long gameTime;
    public long lastTime;
    /**
     * startGame creates the object for the current mode: game in the local mode always, and the
     * remote objects only for 2 or 4 players.
     */
    CarromGame game;
    NetworkCarromGame network_game;
    OnlineCarromGame online_game;
    String game_id = "";
    /**
     * Each remote constructor sets one of these flags and the local constructor sets neither, so
     * at most one of them is true.
     */
    boolean isNetworkGame;
    boolean isOnlineGame;
    /**
     * Zero-based seat of this device; startGame turns seat pos into the name player pos+1.
     */
    int pos = 0;
    DatabaseReference mDatabase;

    /**
     * Local game. The callbacks and listeners are registered here, but the game object is built
     * later, when doDraw reaches MAIN_MENU.
     */
    public GamePanel(GameActivity context, int numberofPlayers, int[] players) {
        super(context);
        this.context = context;
        this.numberofPlayers = numberofPlayers;
        this.players = players;
        // Starting in VISUALIZING makes doDraw wait for a usable frame width before it runs any
        // setup.
        gameState = GameState.VISUALIZING;
        holder = getHolder();
        holder.addCallback(this);
        // The detector takes this panel as its gesture listener, and the double-tap listener is
        // registered separately; onTouch feeds every event into the detector.
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);

        setFocusable(true);
        setEnabled(true);
        setOnTouchListener(this);
    }

    /**
     * Socket game: the same registrations as the local constructor, plus the socket and seat that
     * startGame later hands to NetworkCarromGame.
     */
    public GamePanel(NetworkGameActivity context, int numberofPlayers, int[] players, Socket csocket, int pos) {
        super(context);
        this.networkContext = context;
        this.numberofPlayers = numberofPlayers;
        this.players = players;
        this.pos = pos;
        gameState = GameState.VISUALIZING;
        holder = getHolder();
        holder.addCallback(this);
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);

        setFocusable(true);
        setEnabled(true);
        setOnTouchListener(this);
        this.socket = csocket;

        isNetworkGame=true;
    }

    /**
     * Online game: keeps the database reference and game id for OnlineCarromGame. The holder
     * callback is added first here, and the same registrations follow.
     */
    public GamePanel(OnlineGameActivity context, int numberofPlayers, int[] players, int pos, DatabaseReference mDatabase, String game_id) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        this.onlineContext = context;
        this.numberofPlayers = numberofPlayers;
        this.players = players;
        this.pos = pos;
        this.mDatabase = mDatabase;
        this.game_id = game_id;
        gameState = GameState.VISUALIZING;
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setOnDoubleTapListener(this);

        setFocusable(true);
        setEnabled(true);
        setOnTouchListener(this);

        isOnlineGame=true;
    }

    /**
     * Called from the STARTING case of doDraw. It fits the square board to the shorter frame side,
     * so a 1080 by 1920 frame sets both right and bottom to 1080.
     */
    private void initializing() {
        if (frameWidth < frameHeight) {
            CarromBoard.right = frameWidth;
            CarromBoard.bottom = frameWidth;
        } else {
            CarromBoard.right = frameHeight;
            CarromBoard.bottom = frameHeight;
        }

        paint.setColor(Color.WHITE);
        white.setColor(Color.WHITE);
        black.setColor(Color.BLACK);
        blue.setColor(Color.BLUE);
        yellow.setColor(Color.YELLOW);
        white.setStyle(Paint.Style.STROKE);
        // Pauses the calling thread for 10 ms. An interrupt is only printed, and the method
        // carries on.
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs right after initializing, in the same doDraw call. It creates a SoundPool with at most
     * five simultaneous streams on the music stream.
     */
    private void loading() {

        // load returns a sample id immediately while decoding continues in the background, so a
        // sound may not be ready to play straight away.
        soundpool=new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        carrommenPottedSound=soundpool.load(this.getContext(), R.raw.carrommenpotted, 1);
        carrommenStrikedSound=soundpool.load(this.getContext(), R.raw.carrommenstriked, 1);
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Marks the local seat as 0 and every other seat as 1, then sets screenAngle so the local
     * player's baseline is drawn at the bottom. Player 2 gets 180 in a 2-player game and 90 in a
     * 4-player game, player 3 gets 180 and player 4 gets 270. Player 1, and the local game, get 0.
     */
    public void startGame() {
        // Reset first, so the local game and seat 0 of a remote game keep the unrotated view.
        screenAngle = 0.0f;
        if(isNetworkGame){
            // Only 2 and 4 players are set up; for any other count no NetworkCarromGame is built.
            if(numberofPlayers==2||numberofPlayers == 4 ) {
                // Example: pos 2 in a 4-player game gives players [1, 1, 0, 1], playertype player3
                // and screenAngle 180.
                for(int i = 0; i < players.length; i++) {
                    if(pos == i) {
                        players[i] = 0;
                        playertype = "player"+(pos+1);
                        if (playertype.equals("player2")){
                            if(this.numberofPlayers==2)
                                screenAngle = 180.0f;
                            else
                                screenAngle = 90.0f;
                        }
                        else if (playertype.equals("player3")){
                            screenAngle = 180.0f;
                        }
                        else if (playertype.equals("player4")){
                            screenAngle = 270.0f;
                        }
                    } else {
                        players[i] = 1;
                    }
                }
                // Built after the loop, so setPlayers receives the rewritten array and the final
                // playertype.
                network_game = new NetworkCarromGame(this);
                network_game.setPlayers(numberofPlayers, players, socket, playertype);
            }
        }
        else if(isOnlineGame){
            // Same seat marking and angle choice as the socket branch, but the result goes to an
            // OnlineCarromGame tied to game_id and the database reference.
            if(numberofPlayers==2||numberofPlayers == 4 ) {
                for(int i = 0; i < players.length; i++) {
                    if(pos == i) {
                        players[i] = 0;
                        playertype = "player"+(pos+1);
                        if (playertype.equals("player2")){
                            if(this.numberofPlayers==2)
                                screenAngle = 180.0f;
                            else
                                screenAngle = 90.0f;
                        }
                        else if (playertype.equals("player3")){
                            screenAngle = 180.0f;
                        }
                        else if (playertype.equals("player4")){
                            screenAngle = 270.0f;
                        }
                    } else {
                        players[i] = 1;
                    }
                }
                online_game = new OnlineCarromGame(this,game_id);
                online_game.setPlayers(numberofPlayers, players, mDatabase, playertype);
            }
        }
        else {
            // The local game keeps the caller's players array unchanged, and screenAngle stays 0.
            game = new CarromGame(this);
            game.setPlayers(numberofPlayers,players);
        }

    }
    /**
     * Stores the text and posts an empty message, so the Toast is shown on the handler's thread
     * whatever thread calls this. A second call made before the message is handled replaces the
     * text.
     */
    public void drawMessage(String message) {
        alertMessage = message;
        handler.sendEmptyMessage(0);
    }

    /**
     * Made with the no-argument Handler constructor, so it runs on the looper of the thread that
     * built this panel. It passes the values stored by drawGameOver to the static gameOver of the
     * activity for the current mode.
     */
    Handler handlerScoreBoard = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isNetworkGame)
                NetworkGameActivity.gameOver(winner_name,groupA,groupB);
            else{
                if(isOnlineGame)
                    OnlineGameActivity.gameOver(winner_name,groupA,groupB);
                else
                    GameActivity.gameOver(winner_name,groupA,groupB);
            }



        }
    };

    /**
     * Shows alertMessage as a short Toast, using as context the activity reference that matches
     * the mode flags.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isNetworkGame)
                Toast.makeText(networkContext, alertMessage, Toast.LENGTH_SHORT).show();
            else{
                if(isOnlineGame)
                    Toast.makeText(onlineContext, alertMessage, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(context, alertMessage, Toast.LENGTH_SHORT).show();
            }


        }
    };
    /**
     * drawGameOver writes these just before it posts, and handlerScoreBoard reads them when the
     * message is handled.
     */
    String winner_name, groupA, groupB;
    public void drawGameOver(String winner_name, String groupA, String groupB) {
        this.winner_name = winner_name;
        this.groupA = groupA;
        this.groupB = groupB;
        handlerScoreBoard.sendEmptyMessage(0);
    }

    /**
     * Sends the game object's round plus one, then its points, to the static hooks of the mode's
     * activity. The game fields are read when the message is handled, not when updateScore is
     * called.
     */
    Handler handleScore = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (isNetworkGame){
                NetworkGameActivity.changeRound(network_game.round + 1);
                NetworkGameActivity.changePoints(network_game.numberOfPlayers, network_game.round, network_game.currentPlayer, network_game.white, network_game.dueWhite, network_game.black, network_game.dueBlack, network_game.queenWonBy);
            }
            else{
                if(isOnlineGame){
                    OnlineGameActivity.changeRound(online_game.round + 1);
                    OnlineGameActivity.changePoints(online_game.numberOfPlayers, online_game.round, online_game.currentPlayer, online_game.white, online_game.dueWhite, online_game.black, online_game.dueBlack, online_game.queenWonBy);
                }
                else{
                    GameActivity.changeRound(game.round + 1);
                    GameActivity.changePoints(game.numberOfPlayers, game.round, game.currentPlayer, game.white, game.dueWhite, game.black, game.dueBlack, game.queenWonBy);
                }
            }


        }
    };
    /**
     * Only posts a message; the activity hooks run later on the handler's thread.
     */
    public void updateScore() {
        handleScore.sendEmptyMessage(0);
    }

    /**
     * Restarts whichever game object this panel drives, as nextRound() does.
     */
    public void restartGame() {
        // The game object comes from startGame, so this call has to come after it.
        if (isNetworkGame)
            network_game.restart();
        else if (isOnlineGame)
            online_game.restart();
        else
            game.restart();
    }

    /**
     * GAMEOVER drawing sets exitAlert to true, so it is cleared here before the game object starts
     * its next round.
     */
    public void nextRound() {
        if (isNetworkGame) {
            network_game.exitAlert = false;
            network_game.nextRound();
        }
        else{
            if(isOnlineGame){
                online_game.exitAlert = false;
                online_game.nextRound();
            }
            else{
                game.exitAlert = false;
                game.nextRound();
            }
        }

    }

    /**
     * Ends the whole process with status 0 instead of finishing an activity, as the GAMEOVER touch
     * buttons also do.
     */
    public void exitGame() {
        System.exit(0);
    }

    /**
     * Moves the shot forward one step and acts in only two states. While positioning it confirms
     * the striker's place and sets help progress 2. While aiming it sets progress 4 and strikes.
     * Any other state does nothing. The touch handlers set progress 1 and 3.
     */
    public void nextState() {
        if(isNetworkGame) {
            if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERPOSITIONING) {
                network_game.changeToNextState();
                NetworkGameActivity.progress = 2;
                NetworkGameActivity.updateHelp();
            } else if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERAIMING) {
                NetworkGameActivity.progress = 4;
                NetworkGameActivity.updateHelp();
                network_game.hit();
            }
        }
        else {
            if(isOnlineGame) {
                if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERPOSITIONING) {
                    online_game.changeToNextState();
                    OnlineGameActivity.progress = 2;
                    OnlineGameActivity.updateHelp();
                } else if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERAIMING) {
                    OnlineGameActivity.progress = 4;
                    OnlineGameActivity.updateHelp();
                    online_game.hit();
                }
            }
            else{
                if(CarromGame.carromState == CarromGame.CarromState.STRIKERPOSITIONING) {
                    game.changeToNextState();
                    GameActivity.progress = 2;
                    GameActivity.updateHelp();
                } else if(CarromGame.carromState == CarromGame.CarromState.STRIKERAIMING) {
                    GameActivity.progress = 4;
                    GameActivity.updateHelp();
                    game.hit();
                }
            }
        }
    }

    /**
     * Steps back only from aiming to positioning; in every other state it does nothing.
     */
    public void previousState() {
        if(isNetworkGame) {
            if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERAIMING) {
                network_game.changeToPreviousState();
            }
        }
        else {
            if(isOnlineGame) {
                if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERAIMING) {
                    online_game.changeToPreviousState();
                }
            }
            else{
                if(CarromGame.carromState == CarromGame.CarromState.STRIKERAIMING) {
                    game.changeToPreviousState();
                }
            }
        }
    }

    /**
     * Each call either moves gameState forward or draws the game for the current state. A null
     * canvas is ignored.
     */
    @Override
    public void doDraw(Canvas canvas) {
        if(canvas == null) {
            return;
        }

        // Black fills the canvas first, so states that draw nothing else show a blank frame.
        canvas.drawColor(Color.BLACK);
        switch (gameState) {
            // Both setup steps run inside one frame, and the state ends at MAIN_MENU, so startGame
            // runs on the next draw.
            case STARTING:
                gameState = GameState.INITIALIZING;
                initializing();
                gameState = GameState.LOADING;
                loading();
                gameState = GameState.MAIN_MENU;
                break;
            // The state switches to STARTING once frameWidth is above 1, and the setup itself
            // waits for the following draw.
            case VISUALIZING:
                if(frameWidth>1){
                    gameState = GameState.STARTING;
                }
                break;
            // startGame runs on every draw while the state stays MAIN_MENU, and each run builds a
            // new game object. This case never moves the state on.
            case MAIN_MENU:
                startGame();
                break;
            // PAUSED draws exactly like PLAYING; the difference lies in update, which advances
            // nothing while paused.
            case PLAYING:
            case PAUSED:
                if(isNetworkGame){
                    network_game.draw(canvas);
                }
                else{
                    if(isOnlineGame){
                        if(online_game!=null)
                            online_game.draw(canvas);
                        else{
                            // When no online game exists yet only the black background is drawn;
                            // the caller that locked the canvas posts it.
                            this.refreshDrawableState();
                        }

                    }
                    else
                        game.draw(canvas);
                }

                break;

            // Draws the game-over screen once and then moves to DESTROYED, so later frames paint
            // only black. exitAlert is set first, and nextRound clears it again.
            case GAMEOVER:
                if(isNetworkGame) {
                    network_game.exitAlert = true;
                    network_game.drawGameOver(canvas);
                    gameState = GameState.DESTROYED;
                }
                else{
                    if(isOnlineGame){
                        online_game.exitAlert = true;
                        online_game.drawGameOver(canvas);
                        gameState = GameState.DESTROYED;
                    }
                    else {
                        game.exitAlert = true;
                        game.drawGameOver(canvas);
                        gameState = GameState.DESTROYED;
                    }
                }
                break;
        }
    }

    /**
     * Only PLAYING advances anything; in every other state gameTime and the game stay as they are.
     * The game object gets wall-clock milliseconds, while gameTime is kept in nanoTime units.
     */
    public void update() {
        switch (gameState) {
            case PLAYING:
                // Example: lastTime 1,000,000 and nanoTime 17,000,000 add 16,000,000 ns, about 16
                // ms.
                gameTime += System.nanoTime() - lastTime;
                if(isNetworkGame) {
                    network_game.update(System.currentTimeMillis());
                }
                else {
                    if(isOnlineGame) {
                        if(online_game!=null)
                            online_game.update(System.currentTimeMillis());
                    }
                    else
                        game.update(System.currentTimeMillis());
                }

                // The stamp is taken after the game update, and the next interval starts from it,
                // so the update's own run time never counts toward gameTime.
                lastTime = System.nanoTime();
                break;
        }
    }

    /**
     * Handles directly only the placing of the striker on the baseline and the game-over buttons.
     * Every event then goes to the gesture detector, and its result is returned, so drags also
     * reach onScroll.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (gameState) {
            case PLAYING:
                if(isNetworkGame) {
                    // The point is divided by screenRatio, then turned back by screenAngle into
                    // the board's own frame, so one baseline test serves every seat. With board
                    // size B, 180 maps (x, y) to (B - x, B - y), 270 maps it to (B - y, x), and 90
                    // maps it to (y, B - x). A scaled point (30, 50) at 90 becomes (50, B - 30).
                    if(screenAngle == 0.0f) {
                        if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERPOSITIONING && network_game.carromBoard.getBaseLine().contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                            //Reversing screen and game when player is at Player2 && Player3 && Player4
                            network_game.dragStriker(event.getX() / screenRatio, event.getY() / screenRatio);
                            NetworkGameActivity.progress = 1;
                            NetworkGameActivity.updateHelp();
                        }
                    } else if(screenAngle == 180.0f) {
                        if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERPOSITIONING && network_game.carromBoard.getBaseLine().contains(CarromBoard.boardSize - event.getX() / screenRatio, CarromBoard.boardSize - event.getY() / screenRatio)) {
                            network_game.dragStriker(CarromBoard.boardSize - event.getX() / screenRatio, CarromBoard.boardSize - event.getY() / screenRatio);
                            NetworkGameActivity.progress = 1;
                            NetworkGameActivity.updateHelp();
                        }
                    } else if(screenAngle == 270.0f) {
                        if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERPOSITIONING && network_game.carromBoard.getBaseLine().contains(CarromBoard.boardSize - event.getY() / screenRatio, event.getX() / screenRatio)) {
                            network_game.dragStriker(CarromBoard.boardSize - event.getY() / screenRatio, event.getX() / screenRatio);
                            NetworkGameActivity.progress = 1;
                            NetworkGameActivity.updateHelp();
                        }
                    } else if(screenAngle == 90.0f) {
                        if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERPOSITIONING && network_game.carromBoard.getBaseLine().contains(event.getY() / screenRatio, CarromBoard.boardSize - event.getX() / screenRatio)) {
                            network_game.dragStriker(event.getY() / screenRatio, CarromBoard.boardSize - event.getX() / screenRatio);
                            NetworkGameActivity.progress = 1;
                            NetworkGameActivity.updateHelp();
                        }
                    }
                }
                else{
                    // Until online_game exists, a touch only redraws the view and posts the
                    // canvas, then leaves the switch, skipping the striker code that needs the
                    // game.
                    if(isOnlineGame) {
                        if(online_game==null){
                            Canvas canvas =holder.lockCanvas();
                            draw(canvas);
                            if(canvas!=null)
                                holder.unlockCanvasAndPost(canvas);
                            break;
                        }
                        if(screenAngle == 0.0f) {
                            if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERPOSITIONING && online_game.carromBoard.getBaseLine().contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                                //Reversing screen and game when player is at Player2 && Player3 && Player4
                                online_game.dragStriker(event.getX() / screenRatio, event.getY() / screenRatio);
                                OnlineGameActivity.progress = 1;
                                OnlineGameActivity.updateHelp();
                            }
                        } else if(screenAngle == 180.0f) {
                            if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERPOSITIONING && online_game.carromBoard.getBaseLine().contains(CarromBoard.boardSize - event.getX() / screenRatio, CarromBoard.boardSize - event.getY() / screenRatio)) {
                                online_game.dragStriker(CarromBoard.boardSize - event.getX() / screenRatio, CarromBoard.boardSize - event.getY() / screenRatio);
                                OnlineGameActivity.progress = 1;
                                OnlineGameActivity.updateHelp();
                            }
                        } else if(screenAngle == 270.0f) {
                            if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERPOSITIONING && online_game.carromBoard.getBaseLine().contains(CarromBoard.boardSize - event.getY() / screenRatio, event.getX() / screenRatio)) {
                                online_game.dragStriker(CarromBoard.boardSize - event.getY() / screenRatio, event.getX() / screenRatio);
                                OnlineGameActivity.progress = 1;
                                OnlineGameActivity.updateHelp();
                            }
                        } else if(screenAngle == 90.0f) {
                            if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERPOSITIONING && online_game.carromBoard.getBaseLine().contains(event.getY() / screenRatio, CarromBoard.boardSize - event.getX() / screenRatio)) {
                                online_game.dragStriker(event.getY() / screenRatio, CarromBoard.boardSize - event.getX() / screenRatio);
                                OnlineGameActivity.progress = 1;
                                OnlineGameActivity.updateHelp();
                            }
                        }
                    }
                    else{
                        // The local game is never rotated, so the scaled coordinates are used
                        // directly.
                        if(CarromGame.carromState == CarromGame.CarromState.STRIKERPOSITIONING && game.carromBoard.getBaseLine().contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                            game.dragStriker(event.getX() / screenRatio, event.getY() / screenRatio);
                            GameActivity.progress = 1;
                            GameActivity.updateHelp();
                        }
                    }
                }
                break;

            // Two buttons are hit-tested here: the left rectangle starts the next round and the
            // right one ends the process. In a 1080 by 1920 view, integer division puts the left
            // one at x 350 to 530 and the right at x 550 to 730, both at y 940 to 990. The touch
            // point is divided by screenRatio before the test.
            case GAMEOVER:

                if(isNetworkGame) {
                    if(new RectF(getWidth() / 2 - 190, getHeight() / 3 + 300, getWidth() / 2 - 10, getHeight() / 3 + 350).contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                        network_game.nextRound();
                    } else if(new RectF(getWidth() / 2 + 10, getHeight() / 3 + 300, getWidth() / 2 + 190, getHeight() / 3 + 350).contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                        System.exit(0);
                    }
                }
                else{
                    if(isOnlineGame) {
                        if(online_game==null){
                            Canvas canvas =holder.lockCanvas();
                            draw(canvas);
                            holder.unlockCanvasAndPost(canvas);
                        }
                        if(new RectF(getWidth() / 2 - 190, getHeight() / 3 + 300, getWidth() / 2 - 10, getHeight() / 3 + 350).contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                            online_game.nextRound();
                        } else if(new RectF(getWidth() / 2 + 10, getHeight() / 3 + 300, getWidth() / 2 + 190, getHeight() / 3 + 350).contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                            System.exit(0);
                        }
                    }
                    else{
                        if(new RectF(getWidth() / 2 - 190, getHeight() / 3 + 300, getWidth() / 2 - 10, getHeight() / 3 + 350).contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                            game.nextRound();
                        } else if(new RectF(getWidth() / 2 + 10, getHeight() / 3 + 300, getWidth() / 2 + 190, getHeight() / 3 + 350).contains(event.getX() / screenRatio, event.getY() / screenRatio)) {
                            System.exit(0);
                        }
                    }
                }
                break;
        }
        // onDown returns true, so the detector reports a down event as handled, and the rest of
        // the gesture keeps coming to this listener.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Size changes are not handled here; the board size comes from frameWidth and frameHeight in
     * initializing.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Starts a new GameThread each time the surface appears. The running flag is set before start,
     * so it is already true when the thread begins.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {


        gameThread = new GameThread(this, holder);
        gameThread.running = true;
        gameThread.start();
    }

    /**
     * Clears running, then join blocks this callback until the thread's run method returns. An
     * interrupt is only logged.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        gameThread.running = false;
        try {
            gameThread.join();
        } catch(InterruptedException e) {
            Log.e("surfacedestroyed", ""+e.toString());
        }
    }

    /**
     * Returning true for the down event is what lets the detector go on to report scrolls for the
     * same gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps, flings, long presses and double taps are not used, and returning false reports them as
     * unhandled.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * e1 is the gesture's first down event and e2 the current point. A drag that starts on the
     * board before the game starts turns the carrommen. Otherwise the drag moves the striker while
     * positioning or sets the aim while aiming. The method always returns false.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        switch (gameState) {
            case PLAYING:
                // The board test uses the game object's four corner points, and e1 is scaled by
                // screenRatio but not turned by screenAngle.
                if(isNetworkGame) {
                    //Reversing screen and game when player is at Player2 && Player3 && Player4
                    if(!network_game.gameStarted && new Polygon(new float[]{network_game.boardX1, network_game.boardX2, network_game.boardX3, network_game.boardX4}, new float[]{network_game.boardY1, network_game.boardY2, network_game.boardY3, network_game.boardY4}, 4).contains(e1.getX() / screenRatio, e1.getY() / screenRatio)) {
                        // e2's y in board units is compared with centerY, which is already in
                        // board units. Above the centre, moving right increases angle, and below
                        // it, moving left increases it, so a circular drag turns the carrommen one
                        // way throughout.
                        if(e2.getY() / screenRatio < CarromBoard.centerY) {
                            // Example: above the centre, with X1 at 100, a move to x 104 adds
                            // 0.009 and a move to x 96 subtracts it.
                            if(X1 < e2.getX() / screenRatio) {
                                angle+=0.009;
                            } else {
                                angle-=0.009;
                            }
                        } else {
                            if(X1 > e2.getX() / screenRatio) {
                                angle+=0.009;
                            } else {
                                angle-=0.009;
                            }
                        }
                        // X1 is updated after the rotation, so the next event compares against
                        // this one.
                        network_game.rotateCarrommen(angle);
                        X1 = e2.getX() / screenRatio;
                        Y1 = e2.getY() / screenRatio;
                    } else if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERPOSITIONING) {
                        // Uses the same seat mapping as onTouch, so dragging continues in the
                        // board frame that the first touch used.
                        if(screenAngle == 0.0f)
                            network_game.dragStriker(e2.getX() / screenRatio, e2.getY() / screenRatio);
                        else if(screenAngle == 180.0f)
                            network_game.dragStriker(CarromBoard.boardSize - e2.getX() / screenRatio, CarromBoard.boardSize - e2.getY() / screenRatio);
                        else if(screenAngle == 270.0f)
                            network_game.dragStriker(CarromBoard.boardSize - e2.getY() / screenRatio, e2.getX() / screenRatio);
                        else if(screenAngle == 90.0f)
                            network_game.dragStriker(e2.getY() / screenRatio, CarromBoard.boardSize - e2.getX() / screenRatio);
                        NetworkGameActivity.progress = 1;
                        NetworkGameActivity.updateHelp();
                    } else if(NetworkCarromGame.carromState == NetworkCarromGame.CarromState.STRIKERAIMING) {
                        //Reversing screen and game when player is at Player2 && Player3 && Player4
                        if(screenAngle == 0.0f)
                            network_game.takeAim(e2.getX() / screenRatio, e2.getY() / screenRatio);
                        else if(screenAngle == 180.0f)
                            network_game.takeAim(CarromBoard.boardSize - e2.getX() / screenRatio, CarromBoard.boardSize - e2.getY() / screenRatio);
                        else if(screenAngle == 270.0f)
                            network_game.takeAim(CarromBoard.boardSize - e2.getY() / screenRatio, e2.getX() / screenRatio);
                        else if(screenAngle == 90.0f)
                            network_game.takeAim(e2.getY() / screenRatio, CarromBoard.boardSize - e2.getX() / screenRatio);
                        // progress 3 follows each aim update, and nextState later moves it to 4
                        // when the shot is struck.
                        NetworkGameActivity.progress = 3;
                        NetworkGameActivity.updateHelp();
                    }
                }
                else{
                    if(isOnlineGame) {
                        // If lockCanvas returns null, the view is invalidated and the lock is
                        // tried once more. doDraw ignores a null canvas, and a canvas is posted
                        // only if one was obtained.
                        if(online_game==null ){
                            Canvas canvas =holder.lockCanvas();
                            if(canvas!=null)
                                draw(canvas);
                            else{
                                this.refreshDrawableState();
                                this.invalidate();
                                doDraw(canvas = holder.lockCanvas());
                            }
                            if(canvas!=null)
                                holder.unlockCanvasAndPost(canvas);
                            break;
                        }
                        // Same board test and rotation steps as the socket branch, applied to
                        // online_game.
                        if(!online_game.gameStarted && new Polygon(new float[]{online_game.boardX1, online_game.boardX2, online_game.boardX3, online_game.boardX4}, new float[]{online_game.boardY1, online_game.boardY2, online_game.boardY3, online_game.boardY4}, 4).contains(e1.getX() / screenRatio, e1.getY() / screenRatio)) {
                            if(e2.getY() / screenRatio < CarromBoard.centerY) {
                                if(X1 < e2.getX() / screenRatio) {
                                    angle+=0.009;
                                } else {
                                    angle-=0.009;
                                }
                            } else {
                                if(X1 > e2.getX() / screenRatio) {
                                    angle+=0.009;
                                } else {
                                    angle-=0.009;
                                }
                            }
                            online_game.rotateCarrommen(angle);
                            X1 = e2.getX() / screenRatio;
                            Y1 = e2.getY() / screenRatio;
                        } else if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERPOSITIONING) {
                            if(screenAngle == 0.0f)
                                online_game.dragStriker(e2.getX() / screenRatio, e2.getY() / screenRatio);
                            else if(screenAngle == 180.0f)
                                online_game.dragStriker(CarromBoard.boardSize - e2.getX() / screenRatio, CarromBoard.boardSize - e2.getY() / screenRatio);
                            else if(screenAngle == 270.0f)
                                online_game.dragStriker(CarromBoard.boardSize - e2.getY() / screenRatio, e2.getX() / screenRatio);
                            else if(screenAngle == 90.0f)
                                online_game.dragStriker(e2.getY() / screenRatio, CarromBoard.boardSize - e2.getX() / screenRatio);
                            OnlineGameActivity.progress = 1;
                            OnlineGameActivity.updateHelp();
                        } else if(OnlineCarromGame.carromState == OnlineCarromGame.CarromState.STRIKERAIMING) {
                            //Reversing screen and game when player is at Player2 && Player3 && Player4
                            if(screenAngle == 0.0f)
                                online_game.takeAim(e2.getX() / screenRatio, e2.getY() / screenRatio);
                            else if(screenAngle == 180.0f)
                                online_game.takeAim(CarromBoard.boardSize - e2.getX() / screenRatio, CarromBoard.boardSize - e2.getY() / screenRatio);
                            else if(screenAngle == 270.0f)
                                online_game.takeAim(CarromBoard.boardSize - e2.getY() / screenRatio, e2.getX() / screenRatio);
                            else if(screenAngle == 90.0f)
                                online_game.takeAim(e2.getY() / screenRatio, CarromBoard.boardSize - e2.getX() / screenRatio);
                            OnlineGameActivity.progress = 3;
                            OnlineGameActivity.updateHelp();
                        }
                    }
                    else{
                        // The local game rotates through rotate instead of rotateCarrommen, and it
                        // passes the scaled coordinates with no seat mapping.
                        if(!game.gameStarted && new Polygon(new float[]{game.boardX1, game.boardX2, game.boardX3, game.boardX4}, new float[]{game.boardY1, game.boardY2, game.boardY3, game.boardY4}, 4).contains(e1.getX() / screenRatio, e1.getY() / screenRatio)) {
                            if(e2.getY() / screenRatio < CarromBoard.centerY) {
                                if(X1 < e2.getX() / screenRatio) {
                                    angle+=0.009;
                                } else {
                                    angle-=0.009;
                                }
                            } else {
                                if(X1 > e2.getX() / screenRatio) {
                                    angle+=0.009;
                                } else {
                                    angle-=0.009;
                                }
                            }
                            game.rotate(angle);
                            X1 = e2.getX() / screenRatio;
                            Y1 = e2.getY() / screenRatio;
                        } else if(CarromGame.carromState == CarromGame.CarromState.STRIKERPOSITIONING) {
                            game.dragStriker(e2.getX() / screenRatio, e2.getY() / screenRatio);
                            GameActivity.progress = 1;
                            GameActivity.updateHelp();
                        } else if(CarromGame.carromState == CarromGame.CarromState.STRIKERAIMING) {
                            game.takeAim(e2.getX() / screenRatio, e2.getY() / screenRatio);
                            GameActivity.progress = 3;
                            GameActivity.updateHelp();
                        }

                    }

                }

                break;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Fling speed is ignored; the shot is struck only through nextState.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
