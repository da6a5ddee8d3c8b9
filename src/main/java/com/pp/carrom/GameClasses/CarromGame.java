/*
 * Runs one carrom match drawn on an Android Canvas: it holds the nineteen coins in objectVector,
 * the striker with its aim, the potted counts and the seat whose turn it is. update(), given the
 * game time, steps the pieces, resolves contacts through the Collide overloads and removes coins
 * that land in a pocket rectangle. Once nothing moves after a shot, it applies the turn, queen and
 * due rules and places the striker for the next seat. dragStriker, changeToNextState, takeAim and
 * hit move carromState through STRIKERPOSITIONING, STRIKERAIMING and STRIKERMOVING, while
 * setPlayers and setStrikerPosition start run() on a fresh thread when the player array marks the
 * seat as CPU. run() picks a target coin and pocket with calcSlope, checkPossibility,
 * isObjectOnLine and isObjectOnSlope, then shoots through calculatCounter, and restart() and
 * nextRound() lay the coins out again through rotate(0) and init().
 */
package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.util.Random;
import java.util.Vector;

/**
 * The CarromGame class represents an instance of the carrom in GamePanel
 */
public class CarromGame implements Runnable {

    //X1,Y1 center point of carrom game
    float X1, X2, Y1, Y2, size;
    //contain striker
    Striker striker;

    /**
     * Coins still on the board. Its order must match mat row by row, because rotate() writes row i
     * back to element i; update() removes pocketed coins and place() appends returned ones.
     */
    Vector<PObject> objectVector;
    /**
     * Cleared at the start of each run(); drawGame() draws a black striker-sized circle at each
     * entry.
     */
    Vector<Striker> strikerStartVector;
    Vector<Striker> strikerEndVector;
    /**
     * drawGame() joins each pair of consecutive entries with a black segment.
     */
    Vector<Line> lineVector;

    //striker aim line
    StrikerAim strikerAim;

    //rotation matrix
    double[][] boardMat;
    /**
     * Shared 20x3 result buffer for rotate(): the coin pass fills one row per coin, and the
     * board-corner pass then reuses rows 0 to 3.
     */
    double[][] resmat;
    /**
     * Homogeneous coordinates (x, y, 1) of the coins as init() laid them out, one row per
     * objectVector index, with twenty rows for the nineteen coins; rotate() starts from these
     * rows, not from where the coins are now.
     */
    double[][] mat;
    /**
     * 3x3 affine matrix applied to a row vector [x y 1], built by rotate() so the turn is about
     * (X1, Y1) instead of the origin.
     */
    double[][] rotmat;
    /**
     * Corners of a square around (X1, Y1) in the order top-left, top-right, bottom-right,
     * bottom-left; init() copies them into boardMat and rotate() overwrites them with truncated
     * rotated values.
     */
    public float boardX1, boardY1, boardX2, boardY2, boardX3, boardY3, boardX4, boardY4;
    /**
     * Turn phases: changeToNextState moves positioning to aiming and changeToPreviousState goes
     * back; hit(), calculatCounter() and the fallback at the end of run() set moving; update()
     * returns to positioning once everything stops; drawScore() sets WINNERDECLARED.
     */
    public enum CarromState {
        STRIKERPOSITIONING, STRIKERAIMING, STRIKERMOVING, WINNERDECLARED
    };

    /**
     * Static, so every instance shares it, and it is written from the CPU thread in run() and
     * calculatCounter() as well as from update() and the input methods.
     */
    public static CarromState carromState;
    /**
     * started is recomputed on each physics pass of update() and is true when a coin was moving or
     * the striker touched a coin in that pass; flagWhite is true while the #ECB753 side (counted
     * in white) shoots; flagRed marks a potted queen not yet covered; flagQueenWon marks a covered
     * queen.
     */
    boolean started, flagWhite, flagRed, flagQueenWon;
    /**
     * wrongPosition is set by dragStriker() and hit() when the striker overlaps a coin, and draw()
     * paints the striker in the #880000 colour while it holds.
     */
    private boolean timerOn, wrongPosition;
    /**
     * gameStarted turns true once update() sees the striker moving; exitAlert is cleared by every
     * drawGame() call and read by drawGameOver().
     */
    public boolean gameStarted, exitAlert;

    //scoreboard variables
    int white, black,w,b, dueWhite, dueBlack, attempt,winner, queenWonBy;
    /**
     * Match totals across rounds, raised by drawScore() when a winner is set; restart() and
     * nextRound() leave them alone.
     */
    private int groupA,groupB;
    float counter;

    //GamePanel instance
    GamePanel gamePanel;

    //alert message
    private String alertMessage;
    /**
     * Set together with alertMessage; drawMessage() hands the message to the panel once and then
     * clears the flag.
     */
    private boolean alertOn;

    /**
     * currentPlayer runs from 0 to numberOfPlayers minus 1; round counts nextRound() calls, and
     * its parity swaps which seats aim at which colour in run() and which group gets the point in
     * drawScore().
     */
    public int currentPlayer,round,numberOfPlayers;
    // an entry of 1 marks a CPU controlled player
    public int[] player;

    /**
     * Last CPU thread started; each new CPU turn replaces the reference without waiting for the
     * previous thread to end.
     */
    private Thread thread;

    private static final float EPSILON = 0.000000001f;
    private static long nanoTime;

    String SecStr,MinStr,TimerStr;
    int time1;


    /**
     * Colours, text sizes and alignment are set in initialize(), so these paints keep their
     * defaults until that background call reaches them.
     */
    Paint paint,blackPaint,whitePaint,redPaint,greenPaint,bluePaint,yellowPaint,grayPaint,vsPaintRed,vsPaintYellow,aimLinePaint,scoreBoardWinnerCyan,scoreBoardWinnerRed,scoreBoardYellow,scoreBoardRed,scoreBoardLine,scoreBoardButton1,scoreBoardButton2,scoreBoardText;
    /**
     * Instance used for pocket rectangles, the baseline rectangle, the active side and board
     * drawing; the board geometry itself is read from static fields of CarromBoard.
     */
    CarromBoard carromBoard = new CarromBoard();
    /**
     * Reset to 45 at each turn end and on every striker drag.
     */
    int timer = 45;

    /**
     * Allocates containers, matrices and paints, then runs initialize() on a separate thread and
     * returns at once, so striker, strikerAim, X1, Y1 and the pocket centres may still be unset
     * while that thread runs; drawGame() tests striker for null before drawing it.
     */
    public CarromGame(GamePanel gamePanel) {
        //initialize objects vector

        objectVector = new Vector<>();
        strikerStartVector = new Vector<>();
        strikerEndVector = new Vector<>();
        lineVector = new Vector<>();

        //initialize multidimensional arrays

        mat = new double[20][3];
        rotmat = new double[3][3];
        resmat = new double[20][3];
        // One homogeneous row per board-square corner.
        boardMat = new double[4][3];

        //initialize boolean values
        booleanPC = true;
        started = false;
        flagWhite = true;
        flagRed = false;
        flagQueenWon = false;
        timerOn = false;
        wrongPosition = false;
        gameStarted = false;
        exitAlert = false;

        //initialize integer scores
        white=0;
        black=0;
        w=0;
        b=0;
        dueWhite =0;
        dueBlack=0;
        attempt =0;
        winner=0;
        // 5 lies outside every seat index, so it stands for no queen winner until update() stores
        // the seat that covered the queen.
        queenWonBy = 5;

        //initialize counter
        counter = 0f;

        //initialize control variables
        currentPlayer=0;
        round=0;
        numberOfPlayers=0;
        // Placeholder until setPlayers() stores the caller's array.
        player = new int[4];

        //initialize paint objects of different colors
        paint = new Paint();

        blackPaint = new Paint();
        whitePaint = new Paint();
        redPaint = new Paint();

        greenPaint = new Paint();
        bluePaint = new Paint();
        yellowPaint = new Paint();

        grayPaint = new Paint();
        vsPaintRed = new Paint();
        vsPaintYellow = new Paint();

        aimLinePaint = new Paint();
        scoreBoardWinnerCyan = new Paint();
        scoreBoardWinnerRed = new Paint();

        scoreBoardYellow = new Paint();
        scoreBoardRed = new Paint();
        scoreBoardLine = new Paint();

        scoreBoardButton1 = new Paint();
        scoreBoardButton2 = new Paint();
        scoreBoardText = new Paint();

        timer=45;
        time1=0;
        this.gamePanel=gamePanel;
        // This local variable hides the field of the same name, so the field stays null here;
        // initialize() runs on this new thread rather than on the caller's.
        Thread thread = new Thread() {
            @Override
            public void run() {
                initialize();
            }
        };

        thread.start();

    }

    /**
     * initialize minimalistic objects
     */
    public void initialize() {
        //center of the main object of coins
        X1 = (int) (CarromBoard.left + CarromBoard.boardSize / 2);
        // X1 and Y1 are the board centre truncated to whole pixels; the coin layout, the rotation
        // pivot and the board square all use it.
        Y1 = (int) (CarromBoard.top + CarromBoard.boardSize / 2);

        // Coin diameter, the spacing unit of the layout in init() and place().
        size = CarromBoard.carrommenRadius*2;

        //initialize striker to the basepoint at the centers
        striker = new Striker(CarromBoard.left + CarromBoard.boardSize / 2, CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius);
        // Striker and aim start on the bottom baseline: board centre x, and centre y plus half the
        // baseline plus one coin radius, the same spot setStrikerPosition() gives seat 0.
        strikerAim = new StrikerAim((int) (CarromBoard.left + CarromBoard.boardSize / 2), (int) (CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius));
        paint.setTextAlign(Paint.Align.CENTER);
        blackPaint.setTextAlign(Paint.Align.CENTER);
        whitePaint.setTextAlign(Paint.Align.CENTER);
        redPaint.setTextAlign(Paint.Align.CENTER);
        greenPaint.setTextAlign(Paint.Align.CENTER);
        bluePaint.setTextAlign(Paint.Align.CENTER);
        yellowPaint.setTextAlign(Paint.Align.CENTER);
        grayPaint.setTextAlign(Paint.Align.CENTER);
        vsPaintRed.setTextAlign(Paint.Align.CENTER);
        vsPaintYellow.setTextAlign(Paint.Align.CENTER);
        scoreBoardWinnerCyan.setTextAlign(Paint.Align.CENTER);
        scoreBoardWinnerRed.setTextAlign(Paint.Align.CENTER);
        scoreBoardYellow.setTextAlign(Paint.Align.CENTER);
        scoreBoardRed.setTextAlign(Paint.Align.CENTER);
        scoreBoardText.setTextAlign(Paint.Align.CENTER);

        blackPaint.setColor(Color.BLACK);
        whitePaint.setColor(Color.WHITE);
        yellowPaint.setColor(Color.parseColor("#ECB753"));
        redPaint.setColor(Color.parseColor("#880000"));
        greenPaint.setColor(Color.GREEN);
        bluePaint.setColor(Color.BLUE);
        grayPaint.setColor(Color.GRAY);
        vsPaintRed.setColor(Color.parseColor("#880000"));
        vsPaintYellow.setColor(Color.parseColor("#ECB753"));
        aimLinePaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 10 pixels drawn and 10 skipped, repeated along the line.
        aimLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        // The eight-digit form carries an alpha byte, so the aim line is partly transparent.
        aimLinePaint.setColor(Color.parseColor("#88880000"));
        scoreBoardWinnerCyan.setColor(Color.CYAN);
        scoreBoardWinnerRed.setColor(Color.parseColor("#880000"));
        scoreBoardYellow.setColor(Color.parseColor("#ECB753"));

        scoreBoardRed.setColor(Color.parseColor("#880000"));
        scoreBoardLine.setColor(Color.WHITE);

        scoreBoardButton1.setColor(Color.parseColor("#008800"));
        scoreBoardButton2.setColor(Color.BLUE);

        scoreBoardText.setColor(Color.WHITE);
        whitePaint.setTextSize(16);
        yellowPaint.setTextSize(16);

        redPaint.setTextSize(16);
        greenPaint.setTextSize(16);

        bluePaint.setTextSize(16);
        grayPaint.setTextSize(16);

        scoreBoardText.setTextSize(18);
        vsPaintRed.setTextSize(30);
        vsPaintYellow.setTextSize(30);
        scoreBoardWinnerCyan.setTextSize(30);

        scoreBoardWinnerRed.setTextSize(30);
        scoreBoardYellow.setTextSize(20);
        scoreBoardRed.setTextSize(20);
        scoreBoardLine.setStyle(Paint.Style.STROKE);

        // The square's half-side is five coin radii. Example: with a coin radius of 10 the offset
        // is 50, so the corners sit at (X1 ± 50, Y1 ± 50); these fields must be set before init()
        // below copies them into boardMat.
        float offset = CarromBoard.carrommenRadius*5;
        boardX1 = X1-offset;
        boardY1=Y1-offset;
        boardX2 = X1+offset;
        boardY2=Y1-offset;
        boardX3 = X1+offset;
        boardY3=Y1+offset;
        boardX4 = X1-offset;
        boardY4=Y1+offset;



        //init() method will set the initial position of 19 coins(Queen in center and 18 carrommen)
        init();


        //pocketsposition
        pocket0X= CarromBoard.surfaceLeft+carromBoard.pocketRadius;
        // Each pocket centre is inset by one pocket radius from a surface corner.
        pocket0Y= CarromBoard.surfaceTop+carromBoard.pocketRadius;
        pocket1X= CarromBoard.surfaceRight-carromBoard.pocketRadius;
        pocket1Y= CarromBoard.surfaceTop+carromBoard.pocketRadius;
        pocket2X= CarromBoard.surfaceLeft+carromBoard.pocketRadius;
        pocket2Y= CarromBoard.surfaceBottom-carromBoard.pocketRadius;
        pocket3X= CarromBoard.surfaceRight-carromBoard.pocketRadius;
        pocket3Y= CarromBoard.surfaceBottom-carromBoard.pocketRadius;

        // Set only after the coins, matrices and pockets exist.
        GamePanel.gameState= GamePanel.GameState.PLAYING;
    }

    /**
     * set initial location of objects
     */
    private void init() {

        //Red Queen

        objectVector.add(new PObject(X1, Y1, Color.parseColor("#880000")));

        // Inner ring of six around the queen, then an outer ring of twelve, with colours
        // alternating. Horizontal steps are half a diameter and vertical steps 35/40 of a
        // diameter, close to hexagonal packing; with size 20 this first ring coin lands at (X1 +
        // 10, Y1 + 17.5). place() keeps its slot table in exactly this order.
        objectVector.add(new PObject(X1 + size / 2, Y1 + size * 35f / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - size / 2, Y1 + 35f * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - size, Y1, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - size / 2, Y1 - size * 35f / 40, Color.BLACK));
        objectVector.add(new PObject(X1 + size / 2, Y1 - size * 35f / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 + size, Y1, Color.BLACK));
        objectVector.add(new PObject(X1 + size, Y1 + size * 70f / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1, Y1 + size * 70f / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - size, Y1 + size * 70f / 40, Color.parseColor("#ECB753")));

        objectVector.add(new PObject(X1 - (size / 2 + size), Y1 + size * 35f / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - 2 * size, Y1, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - (size / 2 + size), Y1 - size * 35f / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - size, Y1 - size * 70f / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1, Y1 - size * 70f / 40, Color.BLACK));
        objectVector.add(new PObject(X1 + size, Y1 - 70 * size / 40, Color.parseColor("#ECB753")));

        objectVector.add(new PObject(X1 + size + size / 2, Y1 - size * 35f / 40, Color.BLACK));

        objectVector.add(new PObject(X1 + 2 * size, Y1, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 + size + size / 2, Y1 + size * 35f / 40, Color.BLACK));


        // Board corners get the homogeneous 1 so the translation row of rotmat applies to them.
        boardMat[0][0] = boardX1;
        boardMat[0][1] = boardY1;
        boardMat[0][2] = 1.0;
        boardMat[1][0] = boardX2;
        boardMat[1][1] = boardY2;
        boardMat[1][2] = 1.0;

        boardMat[2][0] = boardX3;
        boardMat[2][1] = boardY3;
        boardMat[2][2] = 1.0;

        boardMat[3][0] = boardX4;
        boardMat[3][1] = boardY4;
        boardMat[3][2] = 1.0;


        // Copies the coins' fresh positions into mat; restart() and nextRound() empty objectVector
        // first, so only the nineteen new coins are copied and the twenty rows suffice.
        for (int i = 0; i < objectVector.size(); i++) {
            float x = objectVector.elementAt(i).x;
            float y = objectVector.elementAt(i).y;


            //seting the coordinate of the co-ordinate in array mat and setting the last column as 1. This is done for matrix multiplication.
            mat[i][0] = x;
            mat[i][1] = y;
            mat[i][2] = 1.0;

        }



    }

    //if a coin has to be placed in the board again, it can't be placed inside or closer to
    //another carrommen.So, we need to place at neighbour of X1,Y1.The function below will do that.
    private void place(PObject obj) {
        // Slot table in the same order as init(): the centre spot first, then the inner and outer
        // rings. A coin that goes back on the board takes the first slot whose centre is more than
        // two coin radii from every coin on the board, and keeps the colour of obj.
        float[][] temp = new float[19][2];
        temp[0][0] = X1;
        temp[0][1] = Y1;
        temp[1][0] = X1 + size / 2;
        temp[1][1] = Y1 + size * 35f / 40;
        temp[2][0] = X1 - size / 2;
        temp[2][1] = Y1 + size * 35f / 40;
        temp[3][0] = X1 - size;
        temp[3][1] = Y1;
        temp[4][0] = X1 - size / 2;
        temp[4][1] = Y1 - size * 35f / 40;
        temp[5][0] = X1 + size / 2;
        temp[5][1] = Y1 - size * 35f / 40;
        temp[6][0] = X1 + size;
        temp[6][1] = Y1;
        temp[7][0] = X1 + size;
        temp[7][1] = Y1 + size * 70f / 40;
        temp[8][0] = X1;
        temp[8][1] = Y1 + size * 70f / 40;
        temp[9][0] = X1 - size;
        temp[9][1] = Y1 + size * 70f / 40;
        temp[10][0] = X1 - (size / 2 + size);
        temp[10][1] = Y1 + size * 35f / 40;
        temp[11][0] = X1 - 2 * size;
        temp[11][1] = Y1;
        temp[12][0] = X1 - (size / 2 + size);
        temp[12][1] = Y1 - size * 35f / 40;
        temp[13][0] = X1 - size;
        temp[13][1] = Y1 - size * 70f / 40;
        temp[14][0] = X1;
        temp[14][1] = Y1 - size * 70f / 40;
        temp[15][0] = X1 + size;
        temp[15][1] = Y1 - 70 * size / 40;
        temp[16][0] = X1 + size + size / 2;
        temp[16][1] = Y1 - size * 35f / 40;
        temp[17][0] = X1 + 2 * size;
        temp[17][1] = Y1;
        temp[18][0] = X1 + size + size / 2;
        temp[18][1] = Y1 + size * 35f / 40;
        boolean value = false;
        PObject temp_obj = null;
        for (int i = 0; i < 19; i++) {
            value = true;
            for (int k = 0; k < objectVector.size(); k++) {
                PObject obj1 = objectVector.elementAt(k);
                // The radius added to both coordinates cancels, so dx and dy are plain centre
                // differences. A slot is free only when the distance exceeds two radii; with a
                // radius of 10, a coin exactly 20 away touches the slot and rejects it.
                float dx = Math.abs((temp[i][0] + CarromBoard.carrommenRadius) - (obj1.x + CarromBoard.carrommenRadius));
                float dy = Math.abs((temp[i][1] + CarromBoard.carrommenRadius) - (obj1.y + CarromBoard.carrommenRadius));
                double flag = Math.sqrt(dx * dx + dy * dy);
                if (flag <= CarromBoard.carrommenRadius + CarromBoard.carrommenRadius) {
                    value = false;
                    break;
                }
            }
            if (value) {
                temp_obj = new PObject(temp[i][0], temp[i][1], obj.color);
                break;
            }
        }
        // value stays true only when the loop broke on a free slot; if all nineteen slots touch a
        // coin, obj is added at the coordinates its caller gave, and every caller in this class
        // passes (355, 375).
        if (value) {
            obj = temp_obj;
        }

        //After the coin is set to it's place in the board , we add it to the vector.
        objectVector.add(obj);
    }



    /**
     * Rotates every coin from its mat position, and the board square from boardMat, by f radians
     * about (X1, Y1), writing the result into both coordinate pairs of each coin. Since the source
     * is mat, rotate(0) puts coins back at their init() layout; with objectVector empty, as
     * restart() calls it, only the board corners change.
     */
    public void rotate(double f) {

        /* Angle rotation is important here. We will use previously attained co-ordinate of array mat and use that
        to convert array to a new co-ordinate with same dimensions. This done with the rotation matrix for angle f.
         */

        //rotmat is rotation matrix
        //resmat is resultant matrix
        for (int i = 0; i < 20; i++) {
            // Zeroes the x and y columns of all twenty rows before the sums below accumulate into
            // them.
            for (int j = 0; j < 2; j++) {
                resmat[i][j] = 0.0;
            }
        }
        // With a row vector [x y 1], x' = x cos f − y sin f + tx and y' = x sin f + y cos f + ty.
        rotmat[0][0] = Math.cos(f);
        rotmat[0][1] = Math.sin(f);
        rotmat[0][2] = 0.0;
        rotmat[1][0] = -Math.sin(f);
        rotmat[1][1] = Math.cos(f);
        rotmat[1][2] = 0.0;
        // This translation row keeps (X1, Y1) fixed. Example with f = π/2: the point (X1 + 10, Y1)
        // maps to (X1, Y1 + 10), a quarter turn that is clockwise on screen, where y grows
        // downward.
        rotmat[2][0] = X1 + Y1 * Math.sin(f) - X1 * Math.cos(f);
        rotmat[2][1] = Y1 - X1 * Math.sin(f) - Y1 * Math.cos(f);
        rotmat[2][2] = 1.0;



        for (int i = 0; i < objectVector.size(); i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    // Every partial sum is cast to int, so rotated coordinates come out as whole
                    // numbers.
                    resmat[i][j] = (int) (resmat[i][j] + mat[i][k] * rotmat[k][j]);

                }
            }
        }
        for (int i = 0; i < objectVector.size(); i++) {
            objectVector.elementAt(i).x = (float) (resmat[i][0]);
            objectVector.elementAt(i).y = (float) (resmat[i][1]);
            objectVector.elementAt(i).X = (float) (resmat[i][0]);
            objectVector.elementAt(i).Y = (float) (resmat[i][1]);
        }

        // Second pass reuses rows 0 to 3 of resmat for the four board corners.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 2; j++) {
                resmat[i][j] = 0.0;
            }
        }
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                for (int k = 0; k < 3; k++) {
                    resmat[i][j] = (int) (resmat[i][j] + boardMat[i][k] * rotmat[k][j]);
                }
            }
        }
        boardX1 = (int) (resmat[0][0]);
        boardY1 = (int) (resmat[0][1]);
        boardX2 = (int) (resmat[1][0]);
        boardY2 = (int) (resmat[1][1]);
        boardX3 = (int) (resmat[2][0]);
        boardY3 = (int) (resmat[2][1]);
        boardX4 = (int) (resmat[3][0]);
        boardY4 = (int) (resmat[3][1]);

    }
    /**
     * Slope from the coin centre to each pocket centre, in pocket index order. Despite their
     * names, y1 and y2 hold the left and right pocket x values and x1 and x2 the top and bottom
     * pocket y values, so ans[i] is (obj.y − pocket y) / (obj.x − pocket x). Example: pocket 0 at
     * (30, 30) and a coin at (130, 80) give 50 / 100 = 0.5; a coin directly above or below a
     * pocket gives an infinite slope from the float division.
     */
    private double[] calcSlope(PObject obj) {// calculate 4 slope possible from the object
        double[] ans = new double[4];
        float y1 = CarromBoard.surfaceLeft+carromBoard.pocketRadius;
        float y2 = CarromBoard.surfaceRight-carromBoard.pocketRadius;
        float x1 = CarromBoard.surfaceTop+carromBoard.pocketRadius;
        float x2 = CarromBoard.surfaceBottom-carromBoard.pocketRadius;

        float x = obj.x;
        float y = obj.y;
        ans[0] = (y - x1) / (x - y1);
        ans[1] = (y - x1) / (x - y2);
        ans[2] = (y - x2) / (x - y1);
        ans[3] = (y - x2) / (x - y2);
        return ans;
    }

    /**
     * Returns 1 when no other coin touches the five-point polygon between this coin and the corner
     * square of pocket block, and -1 otherwise; run() turns -1 into the -10000 slope that closes
     * that pocket. ax and ay are one coin radius laid along the slope's angle, and the toDegrees
     * and toRadians steps cancel each other.
     */
    private int checkPossibility(PObject obj, double slope, int block) {
        float x1,x2,y1,y2;
        float[] X= new float[5];
        float[] Y= new float[5];
        // block follows the pocket index: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right;
        // any other value leaves all polygon points at zero.
        if(block==0){
            //upper left corner
            x1 = CarromBoard.surfaceLeft;//left
            x2 = CarromBoard.surfaceLeft+carromBoard.pocketRadius*2;
            y1 = CarromBoard.surfaceTop;//top
            y2 = CarromBoard.surfaceTop+carromBoard.pocketRadius*2;

            double angle  = Math.atan(slope);//angle in radians
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            double ay = Math.sin(Math.toRadians(angle))* CarromBoard.carrommenRadius;

            X[0] = (float) ((obj.x + CarromBoard.carrommenRadius) - ax);
            X[1] = obj.x - CarromBoard.carrommenRadius;
            X[2] = x1;
            X[3] = x2;
            X[4] = (float) ((obj.x + CarromBoard.carrommenRadius) - ax);
            Y[0] = obj.y - CarromBoard.carrommenRadius;

            Y[1] = (float) ((obj.y + CarromBoard.carrommenRadius) - ay);

            Y[2] = y2;
            Y[3] = y1;
            Y[4] = obj.y - CarromBoard.carrommenRadius;
        }else if(block==1){
            //right top corner
            x1 = CarromBoard.surfaceRight-carromBoard.pocketRadius*2;//right
            x2 = CarromBoard.surfaceRight;
            y1 = CarromBoard.surfaceTop;//top
            y2 = CarromBoard.surfaceTop+carromBoard.pocketRadius*2;
            double angle  = Math.atan(slope);//angle in radians
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            double ay = Math.sin(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            X[0] = (float) ((obj.x - CarromBoard.carrommenRadius) + ax);
            X[1] = obj.x + CarromBoard.carrommenRadius;
            X[2] = x2;
            X[3] = x1;
            X[4] = (float) ((obj.x - CarromBoard.carrommenRadius) + ax);
            Y[0] = obj.y - CarromBoard.carrommenRadius;
            Y[1] = (float) ((obj.y + CarromBoard.carrommenRadius) + ay);
            Y[2] = y2;
            Y[3] = y1;
            Y[4] = obj.y - CarromBoard.carrommenRadius;
        }else if(block==2){
            //bottom left corner 
            x1 = CarromBoard.surfaceLeft;
            x2 = CarromBoard.surfaceLeft+CarromBoard.carrommenRadius*2;
            y1 = CarromBoard.surfaceBottom-CarromBoard.carrommenRadius*2;
            y2 = CarromBoard.surfaceBottom;
            double angle  = Math.atan(slope);//angle in radians
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            double ay = Math.sin(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            X[0] = (float) ((obj.x - CarromBoard.carrommenRadius) + ax);
            X[1] = obj.x + CarromBoard.carrommenRadius;
            X[2] = x2;
            X[3] = x1;
            X[4] = (float) ((obj.x - CarromBoard.carrommenRadius) + ax);
            Y[0] = obj.y - CarromBoard.carrommenRadius;
            Y[1] = (float) ((obj.y + CarromBoard.carrommenRadius) + ay);
            Y[2] = y2;
            Y[3] = y1;
            Y[4] = obj.y - CarromBoard.carrommenRadius;
        }else if(block==3){
            // bottom right corner
            x1 = CarromBoard.surfaceRight-CarromBoard.carrommenRadius*2;
            x2 = CarromBoard.surfaceRight;
            y1 = CarromBoard.surfaceBottom-CarromBoard.carrommenRadius*2;
            y2 = CarromBoard.surfaceBottom;
            double angle  = Math.atan(slope);//angle in radians
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            double ay = Math.sin(Math.toRadians(angle))* CarromBoard.carrommenRadius;
            X[0] = (float) ((obj.x + CarromBoard.carrommenRadius) - ax);
            X[1] = obj.x - CarromBoard.carrommenRadius;
            X[2] = x1;
            X[3] = x2;
            X[4] = (float) ((obj.x + CarromBoard.carrommenRadius) - ax);
            Y[0] = obj.y - CarromBoard.carrommenRadius;
            Y[1] = (float) ((obj.y + CarromBoard.carrommenRadius) - ay);
            Y[2] = y2;
            Y[3] = y1;
            Y[4] = obj.y - CarromBoard.carrommenRadius;
        }

        // The coin itself is skipped by comparing id, so only other coins can close the pocket.
        Polygon polygon = new Polygon(X, Y, 5);
        for (int i = 0; i < objectVector.size(); i++) {
            PObject other = objectVector.elementAt(i);
            if (polygon.intersects(other.x, other.y, CarromBoard.carrommenRadius)) {
                if(obj.id!=other.id){
                    return -1;
                }
            }
        }
        return 1;

    }

    /**
     * Pocket centres set in initialize(): 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right,
     * the same numbering run() and its helpers use for block.
     */
    float pocket0X,pocket0Y;
    float pocket1X,pocket1Y;
    float pocket2X,pocket2Y;
    float pocket3X,pocket3Y;




    /**
     * Method checks whether a intersecting line passes through the object
     */
    private boolean isObjectOnLine(PObject obj, int block){
        float x1,x2,x3,x4,y1,y2,y3,y4;
        if(block==0){
            x1=pocket0X;
            y1=pocket0Y;
            x3=pocket0X;
            y3=pocket0Y;
        }else if(block==1){
            x1=pocket1X;
            y1=pocket1Y;
            x3=pocket1X;
            y3=pocket1Y;
        }else if(block==2){
            x1=pocket2X;
            y1=pocket2Y;
            x3=pocket2X;
            y3=pocket2Y;
        }else if(block==3){
            x1=pocket3X;
            y1=pocket3Y;
            x3=pocket3X;
            y3=pocket3Y;
        }else{
            x1=0;
            y1=0;
            x3=0;
            y3=0;
        }
        x2=x3;
        x4=x3;
        y2=y3;
        y4=y3;
        float[] X= new float[8];
        float[] Y= new float[8];
        X[0]=striker.x+0; Y[0]=striker.y-0;
        X[1]=striker.x-0; Y[1]=striker.y+0;
        X[2]=x1; Y[2]=y1;
        X[3]=x2; Y[3]=y2;
        X[4]=x3; Y[4]=y3;
        X[5]=x4; Y[5]=y4;
        X[6]=striker.x-0; Y[6]=striker.y+0;
        X[7]=striker.x+0; Y[7]=striker.y-0;

        Polygon polygon = new Polygon(X,Y,8);
        // if obj lies on the line from the striker to the pocket
        if(polygon.intersects(obj.x, obj.y, CarromBoard.strikerRadius)){
            return true;
        }
        return false;
    }

    /**
     * Method is used to determine whether a object lies on the path in a given slope of the striker
     */
    private boolean isObjectOnSlope(PObject obj, Striker st, Striker end, int block){
        // this method is to check whether  an obj is above the slope or not
        float x1,x2,x3,x4,y1,y2,y3,y4;
        // Returns true when the path from st to end cannot be used: any coin, obj included, lies
        // within striker plus coin radius of st, another coin meets the strip the striker would
        // sweep, or the direction of travel differs from block. Example: st (200, 400) and end
        // (150, 350) move up-left, direction 0, so only block 0 can pass.
        float strikerRadius=CarromBoard.strikerRadius;
        float carrommenRadius=CarromBoard.carrommenRadius;

        //check if any object touches the striker at its starting point
        for (int i = 0; i < objectVector.size(); i++) {
            PObject other = objectVector.elementAt(i);
            float dx = Math.abs(st.x - other.x);
            float dy = Math.abs(st.y - other.y);
            double ans = Math.sqrt(dx * dx + dy * dy);
            if (ans <= (strikerRadius + carrommenRadius)) {
                return true;//if true then we can't use this slope
            }
        }

        // Corners of the striker's bounding box at the start point and at the end point.
        x1=st.x-CarromBoard.strikerRadius; y1=st.y-CarromBoard.strikerRadius;
        x2=end.x-CarromBoard.strikerRadius; y2=end.y-CarromBoard.strikerRadius;
        x3=st.x+CarromBoard.strikerRadius;  y3=st.y+CarromBoard.strikerRadius;
        x4=end.x+CarromBoard.strikerRadius;  y4=end.y+CarromBoard.strikerRadius;
        float[] X= new float[5];
        float[] Y= new float[5];

        // If st and end share an x or a y value, none of the four branches below runs, so the
        // polygon stays at zero and direction stays 0.
        float dx = Math.abs(x1 - x2);
        float dy = Math.abs(y1 - y2);
        // A vertical path gives dx of zero, an infinite slope and an angle of 90 degrees.
        float slope = dy / dx;
        // direction of the path: 0 up-left, 1 up-right, 2 down-left, 3 down-right
        float direction = 0f;

        //towards top left
        if (st.x > end.x && st.y > end.y) {
            double angle = Math.atan(slope); //convert tangent to degrees
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            double ay = Math.sin(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            X[0] = (float) ((x3) - ax);
            X[1] = x1;
            X[2] = x2;
            X[3] = (float) ((x4) - ax);
            X[4] = X[0];
            Y[0] = y1;
            Y[1] = (float) ((y3) - ay);
            Y[2] = (float) ((y4) - ay);
            Y[3] = y2;
            Y[4] = y1;
        }
        //towards top right
        else if (st.x < end.x && st.y > end.y) {
            double angle = -Math.atan(slope);
            angle = Math.toDegrees(angle);

            double ax = Math.cos(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            double ay = Math.sin(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            X[0] = (float) ((x1) + ax);
            X[1] = x3;
            X[2] = x4;
            X[3] = (float) ((x2) + ax);
            X[4] = X[0];
            Y[0] = y1;
            Y[1] = (float) ((y3) + ay);
            Y[2] = (float) ((y4) + ay);
            Y[3] = y2;
            Y[4] = y1;
            direction = 1f;
        }
        //towards bottom left
        else if (st.x > end.x && st.y < end.y) {
            double angle = -Math.atan(slope);
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            double ay = Math.sin(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            X[0] = (float) ((x1) + ax);
            X[1] = x3;
            X[2] = x4;
            X[3] = (float) ((x2) + ax);
            X[4] = X[0];
            Y[0] = y1;
            Y[1] = (float) ((y3) + ay);
            Y[2] = (float) ((y4) + ay);
            Y[3] = y2;
            Y[4] = y1;
            direction = 2f;
        }
        //towards bottom right
        else if (st.x < end.x && st.y < end.y) {
            double angle = Math.atan(slope);
            angle = Math.toDegrees(angle);
            double ax = Math.cos(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            double ay = Math.sin(Math.toRadians(angle)) * CarromBoard.strikerRadius;
            X[0] = (float) ((x3) - ax);
            X[1] = x1;
            X[2] = x2;
            X[3] = (float) ((x4) - ax);
            X[4] = X[0];
            Y[0] = y1;
            Y[1] = (float) ((y3) - ay);
            Y[2] = (float) ((y4) - ay);
            Y[3] = y2;
            Y[4] = y1;
            direction = 3f;
        }

        // The count of 4 leaves out the fifth point, which repeats the first.
        Polygon polygon = new Polygon(X, Y, 4);
        for (int i = 0; i < objectVector.size(); i++) {
            PObject other = objectVector.elementAt(i);
            if ((polygon.intersects(other.x, other.y, CarromBoard.strikerRadius))||polygon.contains(other.x, other.y)) {
                if(obj.id!=other.id)
                    return true;
            }
        }
        // Compares the int pocket number with the float direction; both hold exact small whole
        // numbers.
        if(block!=direction){
            return true;
        }
        return false;
    }

    /**
     * Places the striker at st, aims it over end towards the given pocket and shoots
     */
    private void calculatCounter(Striker st, Striker end,int block) {
        //st is the starting position of the striker end is basically angle from that position
        if (numberOfPlayers == 2 && (currentPlayer == 0 || currentPlayer == 1)) {
            // Seats whose baseline runs left to right (both seats with two players, seats 0 and 2
            // with four) slide horizontally; every other seat slides vertically.
            striker.moveLeftRight(st.x, st.y);
        } else if (numberOfPlayers == 4 && (currentPlayer == 0 || currentPlayer == 2)) {
            striker.moveLeftRight(st.x, st.y);
        } else {
            striker.moveTopDown(st.x, st.y);
        }
        endX=end.x;
        endY=end.y;
        tempX=endX;
        tempY=endY;

        // Strength is the larger axis distance from st to end plus the larger axis distance from
        // end to the pocket. Example: st to end of 80 by 60 and end to pocket of 120 by 90 give
        // counter 80 + 120 = 200, passed on as 200 / StrikerAim.STRENGTH.
        float dx = Math.abs(st.x - end.x);
        float dy = Math.abs(st.y - end.y);
        float counter1;
        if (dx > dy)
            counter1 = dx;
        else
            counter1 = dy;
        float pocketDx = 0f;
        float pocketDy = 0f;
        if(block==0){
            pocketDx = Math.abs(pocket0X-end.x);
            pocketDy = Math.abs(pocket0Y-end.y);
        }else if(block==1){
            pocketDx = Math.abs(pocket1X-end.x);
            pocketDy = Math.abs(pocket1Y-end.y);
        }else if(block==2){
            pocketDx = Math.abs(pocket2X-end.x);
            pocketDy = Math.abs(pocket2Y-end.y);
        }else if(block==3){
            pocketDx = Math.abs(pocket3X-end.x);
            pocketDy = Math.abs(pocket3Y-end.y);
        }
        float counter2 = pocketDx > pocketDy ? pocketDx : pocketDy;
        counter = counter1+counter2;

        // Signs follow the pocket: left pockets (0, 2) get a negative x, top pockets (0, 1) a
        // negative y.
        if(block==0){
            striker.calc(-dx, -dy, counter / StrikerAim.STRENGTH);
        }else if(block==1){
            striker.calc(dx, -dy, counter / StrikerAim.STRENGTH);
        }else if(block==2){
            striker.calc(-dx, dy, counter / StrikerAim.STRENGTH);
        }else if(block==3){

            striker.calc(dx, +dy, counter / StrikerAim.STRENGTH);
        }

        // Five-argument calc carrying counter; takeAim() uses the four-argument form.
        strikerAim.calc(endX , endY, striker.x, striker.y,counter);
        strikerAim.update(striker.x, striker.y,true);
        carromState = CarromState.STRIKERAIMING;

        // Holds STRIKERAIMING for one second on the CPU thread so the aim stays visible, then
        // switches to STRIKERMOVING so update() can later run its turn-end branch.
        try {
            Thread.sleep(1000);


        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        carromState = CarromState.STRIKERMOVING;
    }




    /**
     * Aim target of the current shot; tempX and tempY keep a second copy.
     */
    float endX, endY ,tempX,tempY ;
    boolean booleanPC = true ;

    /**
     * CPU player handling
     */
    public void run() {
        // CPU turn, run on its own thread. After a one-second pause it gathers the target coins,
        // closes pockets blocked near the corner, then tries in order a direct shot, the pocket on
        // the coin's side of the board, any open pocket while sliding the striker along its
        // baseline, and finally a straight shot at a random target; each branch that shoots
        // returns right after calculatCounter().
        strikerStartVector.removeAllElements();
        strikerEndVector.removeAllElements();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {}

        endX = endY =0;

        /**
         * These vectors hold the objects the CPU player may aim at
         * paired : objects of the CPU player's colour (or the queen)
         * slopeAngle : contain the respective slopes towards the pockets of each object in above vector
         */
        Vector<PObject> paired = new Vector<PObject>();
        Vector<double[]> slopeAngle = new Vector<double[]>();
        // Colour pool by round parity and seat: on even rounds seats 1 and 3 aim at black and
        // seats 0 and 2 at #ECB753, and odd rounds swap; round 0 with currentPlayer 1 takes black.
        // The queen is in the pool in both branches, and once the side's count reaches 8 with the
        // queen neither pending nor won, the queen is the only target.
        if(round%2==0&&(currentPlayer==1||currentPlayer==3)||round%2==1&&(currentPlayer==0||currentPlayer==2)){
            for(int i=0;i<objectVector.size();i++){
                PObject obj = objectVector.elementAt(i);
                // Clears the per-pocket start, end and slope entries left on the coin by an
                // earlier turn.
                obj.removeAllStrikers();
                obj.removeAllDirections();
                if(black==8&&flagRed==false&&flagQueenWon==false){
                    if(obj.color == Color.parseColor("#880000")){
                        paired.add(obj);
                        slopeAngle.add(calcSlope(obj));
                    }
                }else if(obj.color == Color.BLACK||obj.color == Color.parseColor("#880000")){
                    paired.add(obj);
                    slopeAngle.add(calcSlope(obj));
                }
            }
        }else{
            for(int i=0;i<objectVector.size();i++){
                PObject obj = objectVector.elementAt(i);
                obj.removeAllStrikers();
                obj.removeAllDirections();
                if(white==8&&flagRed==false&&flagQueenWon==false){
                    if(obj.color == Color.parseColor("#880000")){
                        paired.add(obj);
                        slopeAngle.add(calcSlope(obj));
                    }
                }else if(obj.color == Color.parseColor("#ECB753")||obj.color == Color.parseColor("#880000")){
                    paired.add(obj);
                    slopeAngle.add(calcSlope(obj));
                }
            }
        }
        // -10000 marks a pocket whose approach from the coin is blocked; the passes below skip
        // that index.
        for(int i=0;i<paired.size();i++){
            PObject obj = paired.elementAt(i);
            double[] slope1= slopeAngle.elementAt(i);
            for(int j=0;j<slope1.length;j++){
                if(checkPossibility(obj, slope1[j], j)==-1){
                    slope1[j]=-10000;
                }
            }
        }
        // Seats that slide left to right.
        if ((numberOfPlayers == 2 && (currentPlayer == 0 || currentPlayer == 1)) || (numberOfPlayers == 4 && (currentPlayer == 0 || currentPlayer == 2))) {
            // striker moves left and right on its baseline
            for (int i = 0; i < paired.size(); i++) {
                PObject obj = paired.elementAt(i);
                double[] slope1 = slopeAngle.elementAt(i);
                for (int j = 0; j < slope1.length; j++) {
                    if (slope1[j] == -10000) {
                        obj.addStriker(j, slope1[j], 0.0, 0.0, 0, 0);
                    } else {
                        // ax and ay split the contact distance, striker radius plus coin radius,
                        // along the slope's angle; addStriker gets them with the striker's
                        // baseline y to fill the coin's start, end and slope entries for pocket j.
                        double degree = Math.toDegrees(Math.atan(slope1[j]));
                        double ax = Math.cos(Math.toRadians(Math.abs(degree))) * (CarromBoard.carrommenRadius + CarromBoard.strikerRadius);
                        double ay = Math.sin(Math.toRadians(Math.abs(degree))) * (CarromBoard.carrommenRadius + CarromBoard.strikerRadius);
                        obj.addStriker(j, slope1[j], ax, ay, striker.y,0);
                    }

                }
            }
            // Direct-shot pass: moves the striker to each start spot and accepts the first pocket
            // where the coin touches the striker-to-pocket line and the path is clear.
            // currentPlayer 1 scans pockets from 3 down to 0, seats 0 and 2 from 0 up to 3.
            for (int i = 0; i < paired.size(); i++) {


                PObject obj = paired.elementAt(i);
                int first = 0, last = 0;
                if (currentPlayer != 1 && currentPlayer != 3) {
                    first = 0;
                    last = obj.strikerEndVector.size();
                } else {
                    first = obj.strikerEndVector.size() - 1;
                    last = -1;
                }
                // The step sign follows first and last; an empty vector gives first equal to last
                // (0 and 0, or -1 and -1), so the loop does not run.
                for (int j = first; j != last; j += first < last ? 1 : -1) {
                    if (obj.strikerSlope.elementAt(j) == -10000) continue;
                    Striker st = obj.strikerStartVector.elementAt(j);
                    Striker end = obj.strikerEndVector.elementAt(j);
                    striker.move(st.x, st.y);
                    if (isObjectOnLine(obj, j) == true && isObjectOnSlope(obj, st, end, j) == false) {
                        System.out.println("Direct shot");
                        Log.d("hitting","direct shot");
                        calculatCounter(st, end,j);
                        return;
                    }
                }
            }

            // Side pass chooses by where the coin sits: left of boardSize / 2 and below the
            // striker selects pocket 2, left and above 0, right and below 3, right and above 1.
            for (int i = 0; i < paired.size(); i++) {
                PObject obj = paired.elementAt(i);

                if (obj.x < CarromBoard.boardSize / 2) {
                    if (obj.y > striker.y) {
                        if (obj.strikerSlope.elementAt(2) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(2);
                            Striker end = obj.strikerEndVector.elementAt(2);
                            if (isObjectOnSlope(obj, st, end, 2) == false) {
                                calculatCounter(st, end, 2);
                                return;
                            }
                        }
                    } else {
                        if (obj.strikerSlope.elementAt(0) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(0);
                            Striker end = obj.strikerEndVector.elementAt(0);
                            if (isObjectOnSlope(obj, st, end, 0) == false) {
                                calculatCounter(st, end, 0);
                                return;
                            }
                        }
                    }
                } else {
                    if (obj.y > striker.y) {
                        if (obj.strikerSlope.elementAt(3) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(3);
                            Striker end = obj.strikerEndVector.elementAt(3);
                            if (isObjectOnSlope(obj, st, end, 3) == false) {
                                calculatCounter(st, end, 3);
                                return;
                            }
                        }
                    } else {
                        if (obj.strikerSlope.elementAt(1) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(1);
                            Striker end = obj.strikerEndVector.elementAt(1);
                            if (isObjectOnSlope(obj, st, end, 1) == false) {
                                calculatCounter(st, end, 1);
                                return;
                            }
                        }
                    }
                }
                // Third pass tries every open pocket in the same seat order; when the path from
                // the stored start is blocked, the striker slides along the baseline looking for a
                // clear start.
                int first = 0, last = 0;
                if (currentPlayer != 1 && currentPlayer != 3) {
                    first = 0;
                    last = obj.strikerEndVector.size();
                } else {
                    first = obj.strikerEndVector.size() - 1;
                    last = -1;
                }
                for (int j = first; j != last; j += first < last ? 1 : -1) {
                    if (obj.strikerSlope.elementAt(j) != -10000) {
                        Striker st = obj.strikerStartVector.elementAt(j);
                        Striker end = obj.strikerEndVector.elementAt(j);
                        if (isObjectOnSlope(obj, st, end, j) == false) {
                            calculatCounter(st, end, j);
                            return;
                        } else {
                            // slide the striker along the baseline, first to the left and then to the right
                            int origin = (int) st.x;
                            // st is changed in place, so the coin's stored start follows the scan;
                            // the right-hand scan restarts from origin.
                            for (int k = origin; k > (CarromBoard.left + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius); k--) {
                                striker.move(k, st.y);
                                st.moveLeftRight(k, striker.y);
                                // Stops a scan once the start has crossed past end in the pocket's
                                // direction, for example a right-hand pocket (1 or 3) with st.x
                                // beyond end.x.
                                if ((j == 1 || j == 3) && st.x > end.x || (j == 0 || j == 2) && st.x < end.x || (j == 0 || j == 1) && st.y < end.y || (j == 2 || j == 3) && st.y > end.y) {
                                    break;
                                }
                                if (isObjectOnSlope(obj, st, end, j) == false) {
                                    calculatCounter(st, end, j);
                                    return;
                                }
                            }
                            for (int k = origin; k < (CarromBoard.right - CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius); k++) {
                                st.moveLeftRight(k, striker.y);
                                striker.move(k, st.y);
                                if ((j == 1 || j == 3) && st.x > end.x || (j == 0 || j == 2) && st.x < end.x || (j == 0 || j == 1) && st.y < end.y || (j == 2 || j == 3) && st.y > end.y) {
                                    break;
                                }
                                if (isObjectOnSlope(obj, st, end, j) == false) {
                                    calculatCounter(st, end, j);
                                    return;
                                }
                            }

                        }
                    }
                }
            }
        }else{
            // striker moves up and down on its baseline
            for (int i = 0; i < paired.size(); i++) {
                // Seats 1 and 3 with four players; addStriker gets the striker's x and mode 1
                // instead of the y used above.
                PObject obj = paired.elementAt(i);
                double[] slope1 = slopeAngle.elementAt(i);
                for (int j = 0; j < slope1.length; j++) {
                    if ((int) slope1[j] == -10000) {
                        obj.addStriker(j, slope1[j], 0.0, 0.0, 0,1);
                    } else {
                        double degree = Math.toDegrees(Math.atan(slope1[j]));
                        double ax = Math.cos(Math.toRadians(Math.abs(degree))) * (CarromBoard.carrommenRadius + CarromBoard.strikerRadius);
                        double ay = Math.sin(Math.toRadians(Math.abs(degree))) * (CarromBoard.carrommenRadius + CarromBoard.strikerRadius);
                        obj.addStriker(j, slope1[j], ax, ay, this.striker.x,1);
                    }
                }
            }
            // k, acc and m walk the four pockets in a fixed order. For seat 1, p starts at 0;
            // after k = 0.5, acc = 0 + (0 + 2 + 0) % 4 = 2 so p = 2; after k = 1.0, acc = 2 + 1 =
            // 3 so p = 3; after k = 1.5, acc = 3 + 2 = 5 so p = 1; k then reaches 2 and the loop
            // ends, giving 0, 2, 3, 1. The other seat gets 1, 3, 0, 2 the same way, and half steps
            // are exact in float, so k meets n exactly.
            for (int i = 0; i < paired.size(); i++) {
                PObject obj = paired.elementAt(i);
                int j;
                int acc;
                float k;
                float n;
                float m;
                if (currentPlayer == 1) {
                    j = 0;
                    acc = 0;
                    k = 0.0f;
                    n = 2.f;
                    m = 0.5f;
                } else {
                    j = 1;
                    acc = 6;

                    k = 1.5f;
                    n = -0.5f;

                    m = -0.5f;
                }
                // visits the four pockets in an order depending on the player
                int p = j;
                while (k != n) {

                    if (obj.strikerSlope.elementAt(p) != -10000) {
                        Striker st = obj.strikerStartVector.elementAt(p);
                        Striker end = obj.strikerEndVector.elementAt(p);
                        striker.move(st.x, st.y);
                        if (isObjectOnLine(obj, p) == true && isObjectOnSlope(obj, st, end, p) == false) {
                            System.out.println("Direct shot");
                            Log.d("hitting","direct shot");
                            calculatCounter(st, end,p);
                            return;
                        }
                    }
                    k += m;
                    acc += (acc + 2 + (int) k) % 4;
                    p = acc % 4;
                }
            }

            // Vertical-seat side pass: a coin below boardSize / 2 selects pocket 2 when left of
            // the striker and 3 otherwise; above it, pocket 1 when right of the striker and 0
            // otherwise.
            for (int i = 0; i < paired.size(); i++) {
                PObject obj = paired.elementAt(i);

                if (obj.y > CarromBoard.boardSize / 2) {
                    if (obj.x < striker.x) {
                        if (obj.strikerSlope.elementAt(2) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(2);
                            Striker end = obj.strikerEndVector.elementAt(2);
                            if (isObjectOnSlope(obj, st, end, 2) == false) {
                                calculatCounter(st, end, 2);
                                return;
                            }
                        }
                    } else {
                        if (obj.strikerSlope.elementAt(3) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(3);
                            Striker end = obj.strikerEndVector.elementAt(3);
                            if (isObjectOnSlope(obj, st, end, 3) == false) {
                                calculatCounter(st, end, 3);
                                return;
                            }
                        }
                    }
                } else {
                    if (obj.x > striker.x) {
                        if (obj.strikerSlope.elementAt(1) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(1);
                            Striker end = obj.strikerEndVector.elementAt(1);
                            if (isObjectOnSlope(obj, st, end, 1) == false) {
                                calculatCounter(st, end, 1);
                                return;
                            }
                        }


                    } else {
                        if (obj.strikerSlope.elementAt(0) != -10000) {
                            Striker st = obj.strikerStartVector.elementAt(0);
                            Striker end = obj.strikerEndVector.elementAt(0);
                            if (isObjectOnSlope(obj, st, end, 0) == false) {
                                calculatCounter(st, end, 0);
                                return;
                            }
                        }
                    }
                }

                // Same pocket order as the direct pass above.
                int j;
                int acc;
                float k;
                float n;
                float m;
                if(currentPlayer==1){
                    j=0;
                    acc=0;
                    k=0.0f;
                    n=2.f;
                    m=0.5f;
                }else{
                    j=1;
                    acc=6;
                    k=1.5f;
                    n=-0.5f;
                    m=-0.5f;

                }
                int p = j;
                while (k != n) {
                    if (obj.strikerSlope.elementAt(p) != -10000) {
                        Striker st = obj.strikerStartVector.elementAt(p);
                        Striker end = obj.strikerEndVector.elementAt(p);
                        if (isObjectOnSlope(obj, st, end, p) == false) {
                            calculatCounter(st, end, p);
                            return;
                        } else {
                            // slide the striker along the baseline, first upwards and then downwards
                            int origin = (int) st.y;
                            // The scan range is centred on boardSize / 2, reaching half a baseline
                            // each way less one coin radius.
                            for (int l = origin; l > (CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius); l--) {


                                st.moveTopDown(striker.x, l);
                                striker.move(st.x, l);
                                // Same crossing test as the horizontal scan, using p as the
                                // pocket.
                                if ((p == 1 || p == 3) && st.x > end.x || (p == 0 || p == 2) && st.x < end.x || (p == 0 || p == 1) && st.y < end.y || (p == 2 || p == 3) && st.y > end.y) {
                                    break;
                                }
                                if (isObjectOnSlope(obj, st, end, p) == false) {
                                    calculatCounter(st, end, p);
                                    return;
                                }
                            }

                            for (int l = origin; l < (CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius); l++) {
                                st.moveTopDown(striker.x, l);
                                striker.move(st.x, l);
                                if ((p == 1 || p == 3) && st.x > end.x || (p == 0 || p == 2) && st.x < end.x || (p == 0 || p == 1) && st.y < end.y || (p == 2 || p == 3) && st.y > end.y) {
                                    break;
                                }
                                if (isObjectOnSlope(obj, st, end, p) == false) {
                                    calculatCounter(st, end, p);
                                    return;
                                }
                            }


                        }
                    }
                    k += m;
                    acc += (acc + 2 + (int) k) % 4;
                    p = acc % 4;
                }
            }
        }
        // Fallback when no planned shot was found: a random target from the pool, or its only
        // member, shot straight at its centre with a strength argument of twice the surface size
        // over 40. With an empty pool run() ends without shooting and carromState is left
        // unchanged.
        if (!paired.isEmpty()) {
            PObject endObj;
            if (paired.size() > 1)
                endObj = paired.elementAt(new Random().nextInt(paired.size()));
            else
                endObj = paired.elementAt(0);

            endX = endObj.x;
            endY = endObj.y;
            tempX=endX;
            tempY=endY;
            counter = CarromBoard.surfaceSize*2;

            striker.calc(endX-striker.x, endY-striker.y, counter / 40);

            carromState = CarromState.STRIKERMOVING;
        }


    }

    /**
     * Sets the players; an entry of 1 in player marks a CPU controlled player
     */
    public void setPlayers(int numberOfPlayers,int[] player) {
        // Stores the seat count and the caller's array itself, resets the phase and gives the
        // first turn to seat 0. The one-second sleep blocks the calling thread; the CPU thread
        // starts here only when seat 0 is CPU, and setStrikerPosition() starts it for later seats.
        this.numberOfPlayers = numberOfPlayers;
        this.player = player;
        carromState = CarromState.STRIKERPOSITIONING;
        //determine which player will hit first
        currentPlayer=0;

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {}

        //along with player the corresponding thread will start
        if(player[0]==1){
            thread=new Thread(this,"abc");
            thread.start();
        }
    }

    /**
     *Game Status Handlers
     */
    public synchronized void restart() {
        // Plays the same round again: per-game counters and flags reset while round, groupA and
        // groupB are kept. currentPlayer becomes round % numberOfPlayers, so numberOfPlayers must
        // not be zero here.
        white = 0;
        black = 0;
        w = 0;
        b = 0;
        dueWhite = 0;
        dueBlack = 0;
        attempt = 0;
        winner = 0;
        queenWonBy = 5;
        started = false;
        flagWhite = true;
        flagRed = false;
        flagQueenWon = false;
        gameStarted = false;
        //player and next round logic will change here
        currentPlayer=round%numberOfPlayers;
        carromState = CarromState.STRIKERPOSITIONING;
        objectVector.removeAllElements();
        // The board square goes back to its unrotated corners before init() takes them as base.
        rotate(0);
        // Lays out nineteen fresh coins and refills mat and boardMat; setStrikerPosition() then
        // places the striker and may start a CPU thread for the opening seat.
        this.init();
        Log.d("current player", ""+currentPlayer);
        setStrikerPosition();
        GamePanel.gameState = GamePanel.GameState.PLAYING;
        gamePanel.updateScore();
    }
    /**
     * Like restart() but also clears exitAlert and advances round, so the opening seat moves
     * along: with two players, round 1 starts at seat 1.
     */
    public synchronized void nextRound(){
        white = 0;
        black = 0;
        w = 0;
        b = 0;
        dueWhite = 0;
        dueBlack = 0;
        attempt = 0;
        winner = 0;
        queenWonBy = 5;
        started = false;
        flagWhite = true;
        flagRed = false;
        flagQueenWon = false;
        gameStarted = false;
        exitAlert = false;
        //player and next round logic will change here
        round++;
        currentPlayer=round%numberOfPlayers;
        carromState = CarromState.STRIKERPOSITIONING;
        objectVector.removeAllElements();
        // The board square goes back to its unrotated corners before init() takes them as base.
        rotate(0);
        this.init();
        Log.d("current player", ""+currentPlayer);
        setStrikerPosition();
        GamePanel.gameState = GamePanel.GameState.PLAYING;
        gamePanel.updateScore();
    }
    /**
     * Wraps around: with four players seat 3 passes to seat 0.
     */
    public int getNextPlayer(){
        return (currentPlayer + 1) % numberOfPlayers;
    }

    /**
     * Update the scoreboard and game status
     */
    public synchronized void update(long gameTime) {

        // Turn-end branch, entered after a shot when the phase is STRIKERMOVING and neither coins
        // nor striker move. white and black are compared with w and b, the counts at the previous
        // turn end, to decide whether the turn passes, and queen cover and wins are settled;
        // otherwise the else branch advances motion, pockets, collisions, a potted striker and
        // dues.
        if (carromState == CarromState.STRIKERMOVING && started == false && striker.moving == false && check() == false) {
            Log.d("stopped","stopped");
            carromState = CarromState.STRIKERPOSITIONING;
            timer=45;
            timerOn=false;
            // #ECB753 side shooting with no queen pending: it keeps the turn only if white rose
            // since w; otherwise the turn passes, with an alert if it potted a black coin.
            if (flagWhite==true){
                if (flagRed==false){
                    if(white>w||(white>w&&black>b)){
                        flagWhite=true;
                        w=white;
                        b=black;
                    }else{
                        if(black>b){
                            alertMessage="Opponent's carrommen was potted";
                            alertOn=true;
                            drawMessage();
                        }
                        currentPlayer=getNextPlayer();
                        w=white;
                        b=black;
                        flagWhite=false;
                    }
                }else if(flagRed==true){

                    // Queen pending and no own coin this shot: the queen goes back via place(),
                    // its credit comes off white, and the turn passes. Example: the queen alone
                    // was potted last shot (white 4 to 5, then w set to 5); now white stays 5, so
                    // 5 <= 5 leads here and white drops to 4.
                    if(white<=w&&(white<=w||black<=b)){
                        if(black>b){
                            alertMessage="Opponent's carrommen was potted";
                            alertOn=true;
                            drawMessage();
                        }
                        currentPlayer=getNextPlayer();
                        white--;
                        w=white;
                        b=black;
                        attempt=0;
                        flagWhite=false;
                        flagRed=false;
                        place(new PObject(355, 375, Color.parseColor("#880000")));
                    }else{
                        // The shot that pots the queen lands here with attempt 1, because the
                        // queen's credit already raised white; an own coin on the next shot makes
                        // attempt 2, wins the queen for this seat and removes the queen's credit
                        // from white and w so only coins are counted.
                        w=white;
                        b=black;
                        attempt++;
                        if(attempt==2){
                            alertMessage="Queen Won by White";
                            queenWonBy=currentPlayer;
                            alertOn=true;
                            drawMessage();
                            white--;
                            w--;

                            flagRed=false;
                            flagQueenWon=true;
                        }
                    }
                }
            }else if(flagWhite==false){
                if(flagRed==false){
                    if(black>b||(white>w&&black>b)){
                        flagWhite=false;
                        b=black;
                        w=white;
                    }
                    else{
                        if(white>w){
                            alertMessage="Opponent's carrommen was potted";
                            alertOn=true;
                            drawMessage();
                        }

                        currentPlayer=getNextPlayer();
                        w=white;
                        b=black;
                        flagWhite=true;
                    }
                }else if(flagRed==true){

                    // Mirror of the #ECB753 rules for the black side.
                    if(black<=b&&(black<=b||white<=w)){
                        if(white>w){
                            alertMessage="Opponent's carrommen was potted";
                            alertOn=true;
                            drawMessage();
                        }
                        currentPlayer=getNextPlayer();
                        black--;
                        w=white;
                        b=black;
                        attempt=0;
                        flagWhite=true;
                        flagRed=false;
                        place(new PObject(355, 375, Color.parseColor("#880000")));
                    }else{
                        w=white;
                        b=black;
                        attempt++;
                        if(attempt==2){
                            alertMessage="Queen Won by Black";
                            queenWonBy=currentPlayer;
                            alertOn=true;
                            drawMessage();
                            black--;
                            b--;
                            flagRed=false;
                            flagQueenWon=true;
                        }
                    }


                }

            }

            // After the queen is won, nine coins on one side end the game: winner 1 for white, 2
            // for black.
            if(flagQueenWon == true){
                if(white==9){
                    winner = 1;
                    alertMessage="White Won This Game";
                    alertOn=true;
                    drawMessage();
                }else if(black==9){
                    winner = 2;
                    alertMessage="Black Won This Game";
                    alertOn=true;
                    drawMessage();
                }
            }


            // Without a winner the striker is unset and placed for the seat now holding the turn.
            if(winner == 0){
                striker.set = false;
                carromState = CarromState.STRIKERPOSITIONING;
                setStrikerPosition();
            }

        } else {

            // Physics pass: started is recomputed from coins that are still moving, and each of
            // those is stepped once.
            started = false;
            for (int i = 0; i < objectVector.size(); i++) {
                PObject obj = objectVector.elementAt(i);
                if (obj.moving) {
                    started = true;
                    obj.update();

                }
                // The labelled block below breaks out as soon as the coin centre is in a pocket
                // rectangle and continues the loop when it is in none, so everything after it runs
                // only for a potted coin.
                float x = obj.x;
                float y = obj.y;



                //at this point check if any coins are in pocket
                //if yes, then remove from objectVector, update white,black (status of white and black on board)
                pocketed:{

                    RectF pocket1,pocket2,pocket3,pocket4;
                        pocket1= carromBoard.getPocketRectF(0);

                    if(pocket1.contains(x,y)){

                        break pocketed;
                    }

                        pocket2= carromBoard.getPocketRectF(1);


                    if(pocket2.contains(x,y)){

                        break pocketed;
                    }

                        pocket3= carromBoard.getPocketRectF(2);


                    if(pocket3.contains(x,y)){

                        break pocketed;
                    }

                        pocket4= carromBoard.getPocketRectF(3);


                    if(pocket4.contains(x,y)){

                    }else{
                        continue;
                    }
                }
                // Credits the potted coin by colour; the queen sets flagRed and adds one to the
                // side that is shooting.
                GamePanel.soundpool.play(GamePanel.carrommenPottedSound,1,1,0,0,1);
                if(obj.color == Color.parseColor("#ECB753")){
                    white++;
                }
                if(obj.color == Color.BLACK){
                    black++;
                }
                if(obj.color == Color.parseColor("#880000")){
                    //determining the queen won by
                    flagRed = true;
                    if(flagWhite == true){
                        alertMessage="Queen potted by White"+" (Player "+(currentPlayer+1)+")";
                        alertOn=true;
                        white++;
                        drawMessage();

                    }else{
                        alertMessage="Queen potted by Black"+" (Player "+(currentPlayer+1)+")";
                        alertOn=true;
                        black++;
                        drawMessage();

                    }
                }

                // Instant loss while the queen is unwon: if the shooter's opponent reaches nine,
                // or the shooter reaches nine with no queen pending, the other side wins. Example:
                // white shooting pots its ninth coin before the queen is taken, so winner becomes
                // 2.
                if(flagWhite == true){
                    if(flagQueenWon == false&&(black == 9||(flagRed == false && white == 9))){
                        alertMessage="Black Won This Game";
                        alertOn=true;
                        winner = 2;
                        drawMessage();
                    }
                }else{
                    if(flagQueenWon == false&&(white == 9||(flagRed == false&& black == 9))){
                        alertMessage="White Won This Game";
                        alertOn=true;
                        winner = 1;
                        drawMessage();
                    }
                }

                // Stepping i back keeps the coin that shifted into slot i from being skipped.
                objectVector.removeElementAt(i);
                i--;
            }
            // Pairwise contact check among all coins and against the striker while anything moves;
            // the hit sound plays only if both bodies still move after a resolved contact.
            if (started) {
                boolean flag = false;
                for (int i = 0; i < objectVector.size(); i++) {
                    PObject obj1 = objectVector.elementAt(i);
                    for (int j = i + 1; j < objectVector.size(); j++) {
                        PObject obj2 = objectVector.elementAt(j);
                        float dx = Math.abs(obj1.x - obj2.x);
                        float dy = Math.abs(obj1.y - obj2.y);
                        double ans = Math.sqrt(dx * dx + dy * dy);
                        if (ans <= (CarromBoard.carrommenRadius + CarromBoard.carrommenRadius)) {
                            Collide(obj1, obj2);
                            if (obj1.moving == true && obj2.moving == true)
                                flag = true;
                        }
                    }
                    float dx = Math.abs(striker.x - obj1.x);
                    float dy = Math.abs(striker.y - obj1.y);
                    double ans = Math.sqrt(dx * dx + dy * dy);
                    if (ans <= (CarromBoard.strikerRadius + CarromBoard.carrommenRadius)) {
                        Collide(striker, obj1);
                        if (striker.moving == true && obj1.moving == true)
                            flag = true;
                    }
                }
                if (flag) {
                    GamePanel.soundpool.play(GamePanel.carrommenStrikedSound,1,1,0,0,1);
                }
            }

            // Striker contacts are resolved here as well, then a striker inside any pocket
            // rectangle is stopped and charged a due before it is stepped.
            if (striker.moving == true) {
                gameStarted = true;
                boolean flag = false;
                for (int i = 0; i < objectVector.size(); i++) {
                    PObject obj = objectVector.elementAt(i);
                    float dx = Math.abs(striker.x - obj.x);
                    float dy = Math.abs(striker.y - obj.y);
                    double ans = Math.sqrt(dx * dx + dy * dy);
                    if (ans <= (CarromBoard.strikerRadius + CarromBoard.carrommenRadius)) {
                        Collide(striker, obj);//calculate the velocity of an object after collision

                        started = true;
                        if (striker.moving == true && obj.moving == true)
                            flag = true;
                    }
                }
                if(flag){
                    GamePanel.soundpool.play(GamePanel.carrommenStrikedSound,1,1,0,0,1);
                }

                if (carromBoard.getPocketRectF(0).contains(striker.x, striker.y)
                        || carromBoard.getPocketRectF(1).contains(striker.x, striker.y)
                        || carromBoard.getPocketRectF(2).contains(striker.x, striker.y)
                        || carromBoard.getPocketRectF(3).contains(striker.x, striker.y)) {

                    GamePanel.soundpool.play(GamePanel.strikerPottedSound,1,1,0,0,1);
                    striker.setVelocity(0,0); //a striker is potted
                    // When nothing was potted this turn (white equals w), one credited coin goes
                    // back via place(); when own coins were potted this turn, a coin goes back and
                    // a due is recorded too; with nothing credited only the due is recorded, to be
                    // paid later.
                    if (flagWhite == true) {

                        if (white > 0) {
                            if(white == w){
                                place(new PObject(355, 375, Color.parseColor("#ECB753")));
                                white--;
                            }else if(white>w){
                                alertMessage="Double Due by White";
                                alertOn=true;
                                drawMessage();
                                System.out.println("double due by white");
                                place(new PObject(355, 375, Color.parseColor("#ECB753")));
                                white--;
                                dueWhite++;
                            }
                        } else {

                            alertMessage="Due by White but no Points to cover";
                            alertOn=true;
                            dueWhite++;
                            drawMessage();

                        }
                    } else {
                        if (black > 0) {
                            if(black == b){
                                place(new PObject(355, 375, Color.BLACK));
                                black--;
                            }else if(black>b){
                                alertMessage="Double Due by Black";
                                alertOn=true;
                                drawMessage();
                                System.out.println("double due by black");
                                place(new PObject(355, 375, Color.BLACK));
                                black--;
                                dueBlack++;
                            }
                        } else {

                            alertMessage="Due by Black but no Points to cover";
                            alertOn=true;
                            dueBlack++;

                            drawMessage();
                        }
                    }
                }

                striker.update();
            }

            // Recorded dues are paid from credited coins, but not while the queen is pending. Each
            // payment drops white by one and w by two, so white − w grows by one: from white 3, w
            // 3 and one due, the result is white 2, w 1, which the turn-end check reads as a coin
            // potted this turn.
            while(dueWhite > 0 && white > 0){
                if(flagRed == false){
                    alertMessage="Due covered by White";
                    alertOn=true;
                    drawMessage();
                    place(new PObject(355, 375, Color.parseColor("#ECB753")));
                    white--;
                    w-=2;
                    dueWhite--;
                }else{
                    break;
                }
            }

            // Same due payment for the black side.
            while(dueBlack > 0 && black > 0){
                if(flagRed == false){
                    alertMessage="Due covered by Black";
                    alertOn=true;
                    drawMessage();

                    place(new PObject(355, 375, Color.BLACK));
                    black--;
                    b-=2;
                    dueBlack--;
                }else{
                    break;
                }
            }

        }
    }

    /**
     * True while any coin moves; the striker is not checked.
     */
    public synchronized boolean check(){
        for(int i=0;i<objectVector.size();i++){
            PObject obj = objectVector.elementAt(i);
            if(obj.moving == true){
                return true;
            }
        }
        return false;
    }

    /**
     * Ends the current aim, clears the alert and strength, puts the striker on the baseline of
     * currentPlayer and passes the side number to carromBoard.setPlayer, then starts a CPU thread
     * if that seat is CPU. With two players seat 1 uses side 2 at the top; with four, seat 1 sits
     * on the right and seat 3 on the left. A seat count other than 2 or 4 leaves the striker where
     * it is.
     */
    public synchronized void setStrikerPosition() {
        strikerAim.lineVector.removeAllElements();
        strikerAim.VX = 0.0;
        strikerAim.VY = 0.0;
        alertOn=false;
        counter=0;
        Log.d("current Player", currentPlayer+" "+numberOfPlayers );
        switch (numberOfPlayers) {
            case 2: {
                switch (currentPlayer) {
                    case 0:
                        carromBoard.setPlayer(0);
                        striker.move(CarromBoard.left + CarromBoard.boardSize / 2,
                                CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2
                                        + CarromBoard.carrommenRadius);
                        strikerAim.move((int) (CarromBoard.left + CarromBoard.boardSize / 2),
                                (int) (CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2
                                        + CarromBoard.carrommenRadius));
                        if(player[0]==1){
                            thread=new Thread(this,"abc");
                            thread.start();
                        }
                        break;
                    case 1:
                        carromBoard.setPlayer(2);
                        striker.move(CarromBoard.left + CarromBoard.boardSize / 2,
                                CarromBoard.top + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2
                                        - CarromBoard.carrommenRadius);
                        strikerAim.move((int) (CarromBoard.left + CarromBoard.boardSize / 2),
                                (int) (CarromBoard.top + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2
                                        - CarromBoard.carrommenRadius));
                        if(player[1]==1){
                            thread=new Thread(this,"abc");
                            thread.start();
                        }
                        break;
                }
            }
            break;
            case 4:
            {
                switch(currentPlayer){
                    case 0:
                        carromBoard.setPlayer(0);
                        striker.move(CarromBoard.left + CarromBoard.boardSize / 2,
                                CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2
                                        + CarromBoard.carrommenRadius);
                        strikerAim.move((int) (CarromBoard.left + CarromBoard.boardSize / 2),
                                (int) (CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2
                                        + CarromBoard.carrommenRadius));
                        if(player[0]==1){
                            thread=new Thread(this,"abc");
                            thread.start();
                        }
                        break;
                    case 1:
                        carromBoard.setPlayer(1);
                        striker.move(CarromBoard.right - CarromBoard.boardSize / 2
                                        + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius,
                                CarromBoard.top + CarromBoard.boardSize / 2);
                        strikerAim.move((int) (CarromBoard.right - CarromBoard.boardSize / 2
                                        + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius),
                                (int) (CarromBoard.top + CarromBoard.boardSize / 2));
                        if(player[1]==1){
                            thread=new Thread(this,"abc");
                            thread.start();
                        }
                        break;
                    case 2:
                        carromBoard.setPlayer(2);
                        striker.move(CarromBoard.left + CarromBoard.boardSize / 2,
                                CarromBoard.top + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2
                                        - CarromBoard.carrommenRadius);
                        strikerAim.move((int) (CarromBoard.left + CarromBoard.boardSize / 2),
                                (int) (CarromBoard.top + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2
                                        - CarromBoard.carrommenRadius));
                        if(player[2]==1){
                            thread=new Thread(this,"abc");
                            thread.start();
                        }
                        break;
                    case 3:
                        carromBoard.setPlayer(3);
                        striker.move(CarromBoard.left + CarromBoard.boardSize / 2
                                        - CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius,
                                CarromBoard.top + CarromBoard.boardSize / 2);
                        strikerAim.move((int) (CarromBoard.left + CarromBoard.boardSize / 2
                                        - CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius),
                                (int) (CarromBoard.top + CarromBoard.boardSize / 2));
                        if(player[3]==1){
                            thread=new Thread(this,"abc");
                            thread.start();
                        }
                        break;
                }
            }
            break;
        }
    }

    /**
     *Draw stage for the scoreboard
     */
    public void draw(Canvas canvas) {
        // Scales and rotates the canvas about (boardSize / 2, boardSize / 2) by the panel's ratio
        // and angle, then shows any alert, refreshes the score, draws the board and pieces. The
        // striker colour chosen afterwards shows on the next frame, since drawGame() has already
        // drawn it.
        canvas.scale(GamePanel.screenRatio, GamePanel.screenRatio);
        canvas.rotate(GamePanel.screenAngle, CarromBoard.boardSize / 2,
                CarromBoard.boardSize / 2);

        drawMessage();

        gamePanel.updateScore();
        drawScore(canvas);
        carromBoard.draw(canvas);
        drawGame(canvas);


        // Stroke width is applied on each frame from the board's current setting.
        aimLinePaint.setStrokeWidth(CarromBoard.aimLineWidth);

    if (carromState == CarromState.STRIKERAIMING) {
      if (wrongPosition) {
        striker.setColor(Color.parseColor("#880000"));
      } else {
        striker.setColor(Color.MAGENTA);
      }
    }
    if (carromState == CarromState.STRIKERPOSITIONING) {
      if (wrongPosition) {
        striker.setColor(Color.parseColor("#880000"));
      } else {
        striker.setColor(Color.CYAN);
      }
    }
    if (carromState == CarromState.STRIKERMOVING) {
      striker.setColor(Color.MAGENTA);
    }
  }

  /**
   *Update the group scores once a winner is declared
   */
  public void drawScore(Canvas canvas) {
    // Draws nothing; it turns a set winner into a group point by round parity (winner 1 gives
    // group A on even rounds, group B on odd ones) and moves to the game-over state.
    if (winner == 1) {
      if (round % 2 == 0) {
        groupA++;
      } else {
        groupB++;
      }
      currentPlayer = 0;
      carromState = CarromState.WINNERDECLARED;
      GamePanel.gameState = GamePanel.GameState.GAMEOVER;
    } else if (winner == 2) {
      if (round % 2 == 0) {
        groupB++;
      } else {
        groupA++;
      }
      currentPlayer = 0;
      carromState = CarromState.WINNERDECLARED;
      GamePanel.gameState = GamePanel.GameState.GAMEOVER;
    }
  }

  /**
   * Passes a pending alert to the panel once; with no pending alert it does nothing.
   */
  private void drawMessage(){
        if(alertOn){
            gamePanel.drawMessage(alertMessage);
            alertOn=false;
        }
    }

  /**
   *Draw striker,objects,striker-line and boundary-line
   */
  public synchronized void drawGame(Canvas canvas) {
    // Draws the aim line, striker, coins, the black lines of lineVector and circles at
    // strikerStartVector, and clears exitAlert on every call.
    exitAlert=false;

    if (carromState == CarromState.STRIKERPOSITIONING ||
            carromState == CarromState.STRIKERAIMING ||
            carromState == CarromState.STRIKERMOVING) {
      // only drawing the path of start to end for 2 lines
      for (int i = 1; i < strikerAim.lineVector.size() && i <= 2 && strikerAim.lineVector.size() > 0; i++) {
        // At most the first two aim segments are drawn, points 0 to 1 and 1 to 2; an exception
        // while reading the vector is swallowed and that segment is skipped.
        try {
          Line line0 = strikerAim.lineVector.elementAt(i - 1);
          Line line = strikerAim.lineVector.elementAt(i);

          canvas.drawLine(line0.X, line0.Y, line.X, line.Y, aimLinePaint);
        } catch (Exception e) {
        }
      }
    }

    if (striker != null) {
      striker.draw(canvas);
    }

    for (int i = 0; i < objectVector.size(); i++) {
      objectVector.elementAt(i).draw(canvas);
    }

    for (int i = 1; i < lineVector.size(); i++) {
     Line line0 = lineVector.elementAt(i - 1);
     Line line = lineVector.elementAt(i);
      canvas.drawLine(line0.X, line0.Y, line.X, line.Y, blackPaint);
    }
    for (int i = 0; i < strikerStartVector.size(); i++) {
      Striker ln = strikerStartVector.elementAt(i);
      canvas.drawCircle(ln.x, ln.y, CarromBoard.strikerRadius, blackPaint);
    }



  }



  /**
   * Draw the game over stage
   */
  public void drawGameOver(Canvas canvas) {
    // Stops the striker, shows the winning group with a 2-pixel offset shadow, the group scores
    // and two buttons at fixed offsets from half the width and a third of the height. When
    // exitAlert is set, the texts go to the panel and winner is cleared, after which drawScore()
    // no longer adds a point.
    striker.moving = false;
    striker.velocity = 0;
    striker.increment = 0;
    String str0="";
    // Even rounds give winner 1 to group A and odd rounds to group B, as in drawScore().
    if (round % 2 == 0) {
      if (winner == 1) {
        str0 = "Group A is Winner!!!";
        canvas.drawText("Group A is Winner!!!", gamePanel.getWidth() / 2, gamePanel.getHeight() / 3 - 100, scoreBoardWinnerCyan);
        canvas.drawText("Group A is Winner!!!", gamePanel.getWidth() / 2 + 2, gamePanel.getHeight() / 3 - 100 + 2, scoreBoardWinnerRed);
      } else if (winner == 2) {
        str0 = "Group B is Winner!!!";
        canvas.drawText("Group B is Winner!!!", gamePanel.getWidth() / 2, gamePanel.getHeight() / 3 - 100, scoreBoardWinnerCyan);
        canvas.drawText("Group B is Winner!!!", gamePanel.getWidth() / 2 + 2, gamePanel.getHeight() / 3 - 100 + 2, scoreBoardWinnerRed);
      }
    } else {
      if (winner == 1) {

        str0 = "Group B is Winner!!!";
        canvas.drawText("Group B Winner!!!", gamePanel.getWidth() / 2, gamePanel.getHeight() / 3 - 100, scoreBoardWinnerCyan);
        canvas.drawText("Group B Winner!!!", gamePanel.getWidth() / 2 + 2, gamePanel.getHeight() / 3 - 100 + 2, scoreBoardWinnerRed);
      } else if (winner == 2) {

        str0 = "Group A is Winner!!!";
        canvas.drawText("Group A Winner!!!", gamePanel.getWidth() / 2, gamePanel.getHeight() / 3 - 100, scoreBoardWinnerCyan);
        canvas.drawText("Group A Winner!!!", gamePanel.getWidth() / 2 + 2, gamePanel.getHeight() / 3 - 100 + 2, scoreBoardWinnerRed);
      }
    }
    canvas.drawText("Score Board", gamePanel.getWidth() / 2, gamePanel.getHeight() / 3, scoreBoardYellow);
    canvas.drawText("Score Board", gamePanel.getWidth() / 2 + 1, gamePanel.getHeight() / 3 + 1, scoreBoardRed);

    canvas.drawRect(new RectF(gamePanel.getWidth() / 2 - 200, gamePanel.getHeight() / 3 + 50, gamePanel.getWidth() / 2 + 200, gamePanel.getHeight() / 3 + 200), scoreBoardLine);
    canvas.drawRect(new RectF(gamePanel.getWidth() / 2 - 200, gamePanel.getHeight() / 3 + 100, gamePanel.getWidth() / 2 + 200, gamePanel.getHeight() / 3 + 150), scoreBoardLine);
    canvas.drawLine(gamePanel.getWidth() / 2, gamePanel.getHeight() / 3 + 50, gamePanel.getWidth() / 2, gamePanel.getHeight() / 3 + 200, scoreBoardLine);
    canvas.drawText("Group A", gamePanel.getWidth() / 2 - 100, gamePanel.getHeight() / 3 + 80, scoreBoardText);
    canvas.drawText("Group B", gamePanel.getWidth() / 2 + 100, gamePanel.getHeight() / 3 + 80, scoreBoardText);
    canvas.drawText("" + groupA, gamePanel.getWidth() / 2 - 100, gamePanel.getHeight() / 3 + 130, scoreBoardText);
    canvas.drawText("" + groupB, gamePanel.getWidth() / 2 + 100, gamePanel.getHeight() / 3 + 130, scoreBoardText);
    String str1=groupA+"";
    String str2=groupB+"";
    // Left button for Next Round and right button for Exit, each 180 wide and 50 high.
    canvas.drawRect(new RectF(gamePanel.getWidth() / 2 - 190, gamePanel.getHeight() / 3 + 300, gamePanel.getWidth() / 2 - 10, gamePanel.getHeight() / 3 + 350), scoreBoardButton1);
    canvas.drawRect(new RectF(gamePanel.getWidth() / 2 + 10, gamePanel.getHeight() / 3 + 300, gamePanel.getWidth() / 2 + 190, gamePanel.getHeight() / 3 + 350), scoreBoardButton2);
    canvas.drawText("Next Round", gamePanel.getWidth() / 2 - 100, gamePanel.getHeight() / 3 + 330, scoreBoardText);
    canvas.drawText("Exit", gamePanel.getWidth() / 2 + 100, gamePanel.getHeight() / 3 + 330, scoreBoardText);
    if(exitAlert){
      gamePanel.drawGameOver(str0,str1,str2);
      winner=0;
      exitAlert=false;
    }


  }

  /**
   * perform hitting operation and wrong position check
   */
  public void takeAim(float x, float y) {
    // Sets the aim target from the touch point via Line.getLine() and recomputes the aim from the
    // striker's current position.
    Line line = new Line(x, y);
    endX = line.getLine().x;
    endY = line.getLine().y;

    strikerAim.calc(line.getLine().x, line.getLine().y, striker.x, striker.y);
    strikerAim.update(striker.x, striker.y);

  }

  /**
   * Fires only in STRIKERAIMING and only when an aim velocity component exceeds 0.90 in size. A
   * striker overlapping any coin sets wrongPosition and keeps the state; otherwise the striker
   * starts with the aim velocity and the phase becomes STRIKERMOVING.
   */
  public void hit() {

    switch (carromState) {
      case STRIKERAIMING:
        if (Math.abs(strikerAim.VX) > 0.90 || Math.abs(strikerAim.VY) > 0.90) {
          for (int i = 0; i < objectVector.size(); i++) {
            PObject obj = objectVector.elementAt(i);
            float dx = Math.abs(striker.x - obj.x);
            float dy = Math.abs(striker.y - obj.y);
            double ans = Math.sqrt(dx * dx + dy * dy);
            // Each coin that does not overlap resets wrongPosition, and the first overlap returns
            // at once.
            if (ans <= (CarromBoard.strikerRadius + CarromBoard.carrommenRadius)) {
              wrongPosition = true;
              return;
            } else {
              wrongPosition = false;
            }
          }
          carromState = CarromState.STRIKERMOVING;
          striker.start(strikerAim.VX, strikerAim.VY);
        }
        break;
    }
  }

  /**
   * From positioning to aiming; the target starts at the striker, so the aim begins with zero
   * length.
   */
  public void changeToNextState() {
    switch (carromState) {
      case STRIKERPOSITIONING:
        carromState = CarromState.STRIKERAIMING;
        endX = striker.x;
        endY = striker.y;
        break;
    }
  }

  /**
   * Back from aiming to positioning, dropping the drawn aim points.
   */
  public void changeToPreviousState() {
    switch (carromState) {
      case STRIKERAIMING:
        carromState = CarromState.STRIKERPOSITIONING;
        strikerAim.lineVector.removeAllElements();
        break;
    }
  }
  /**
   * Moves the striker along its seat's baseline: x for horizontal baselines, y for seats 1 and 3
   * with four players. A point past an end clamps to that end; a point within the span moves the
   * striker only if contains() also accepts its fixed coordinate.
   */
  public void dragStriker(float x, float y) {

    counter=0;
    timer=45;
    timerOn=false;
    if (numberOfPlayers == 2 && (currentPlayer == 0 || currentPlayer == 1)) {
      if (currentPlayer == 1) {

        if (carromBoard.getBaseLine().contains(x, striker.y)) {
          striker.drag(x, striker.y);
        } else if (x < carromBoard.getBaseLine().left) {
          striker.drag(carromBoard.getBaseLine().left, striker.y);
        } else if (x > carromBoard.getBaseLine().right) {
          striker.drag(carromBoard.getBaseLine().right, striker.y);
        }
      } else if (currentPlayer == 0) {
        if (carromBoard.getBaseLine().contains(x, striker.y)) {
          striker.drag(x, striker.y);
        } else if (x < carromBoard.getBaseLine().left) {
          striker.drag(carromBoard.getBaseLine().left, striker.y);
        } else if (x > carromBoard.getBaseLine().right) {
          striker.drag(carromBoard.getBaseLine().right, striker.y);
        }
      }
    } else if (numberOfPlayers == 4 && (currentPlayer == 0 || currentPlayer == 2)) {
      if (currentPlayer == 0) {
        if (carromBoard.getBaseLine().contains(x, striker.y)) {
          striker.drag(x, striker.y);
        } else if (x < carromBoard.getBaseLine().left) {
          striker.drag(carromBoard.getBaseLine().left, striker.y);
        } else if (x > carromBoard.getBaseLine().right) {
          striker.drag(carromBoard.getBaseLine().right, striker.y);
        }
      } else if (currentPlayer == 2) {
        if (carromBoard.getBaseLine().contains(x, striker.y)) {
          striker.drag(x, striker.y);
        } else if (x < carromBoard.getBaseLine().left) {
          striker.drag(carromBoard.getBaseLine().left, striker.y);
        } else if (x > carromBoard.getBaseLine().right) {
          striker.drag(carromBoard.getBaseLine().right, striker.y);
        }
      }
    } else if (numberOfPlayers == 4) {
      if (currentPlayer == 1||currentPlayer ==3) {
        if (carromBoard.getBaseLine().contains(striker.x, y)) {
          striker.drag(striker.x, y);
        } else if (y < carromBoard.getBaseLine().top) {
          striker.drag(striker.x, carromBoard.getBaseLine().top);
        } else if (y > carromBoard.getBaseLine().bottom) {
          striker.drag(striker.x, carromBoard.getBaseLine().bottom);
        }
      }
    }

    // Counts coins within striker plus coin radius of the new spot; any count above zero marks the
    // spot wrong.
    int count = 0;
    for (int i = 0; i < objectVector.size(); i++) {
      PObject obj = objectVector.elementAt(i);
      float dx = Math.abs(striker.x - obj.x);
      float dy = Math.abs(striker.y - obj.y);
      double ans = Math.sqrt(dx * dx + dy * dy);
      if (ans <= (CarromBoard.strikerRadius + CarromBoard.carrommenRadius))
        count++;
    }

    if (count > 0)
      wrongPosition = true;
    else
      wrongPosition = false;
  }


  float startX,startY;
  /**
   * Resolves a striker-coin contact. It first pushes one body along the line of centres until the
   * centres are exactly the radius sum apart (the coin moves unless the striker is lighter), then
   * swaps velocity along that line as in a one-dimensional elastic collision and keeps the
   * tangential part. Example: radius sum 30 and centres 24 apart on x move the chosen body 6 away.
   */
  public void Collide(Striker A, PObject B) {
    double Ax,Ay,Bx,By,Px,Py;
    Ax = A.x;
    Ay = A.y;
    Bx = B.x;
    By = B.y;
    Px = Bx - Ax;
    Py = By - Ay;
    // M is the current distance between centres, and N is P stretched to length RadSum.
    double M = Math.sqrt( Px * Px + Py * Py );
    double Nx = RadSum(A,B) * (Px / M);
    double Ny = RadSum(A, B) * (Py / M);
    if(A.Mass < B.Mass){
      Ax -= (Nx - Px);
      Ay -= (Ny - Py);
      A.x = (float) Ax;
      A.y = (float) Ay;
    }else{
      Bx += (Nx - Px);
      By += (Ny - Py);
      B.x = (float) Bx;
      B.y = (float) By;
    }
    // ix and iy (jx and jy for B) are the unit normal scaled by each body's radius, so dividing
    // by r below gives cos and sin of the line between the centres.
    double ix = ((CarromBoard.strikerRadius / RadSum(A,B)) * (Bx - Ax));
    double jx = ((CarromBoard.carrommenRadius / RadSum(A,B)) * (Bx - Ax));
    double iy = ((CarromBoard.strikerRadius / RadSum(A,B)) * (By - Ay));
    double jy = ((CarromBoard.carrommenRadius / RadSum(A,B)) * (By - Ay));
    double VAx = A.vx;
    double VAy = A.vy;
    float Ar = CarromBoard.strikerRadius;
    double VBx = B.vx;
    double VBy = B.vy;
    float  Br = CarromBoard.carrommenRadius;

    // along is the velocity component on the line of centres and across the one at right angles;
    // each scaled normal divided by its own radius is a unit vector.
    double alongA = StraightVelocity(VAx,VAy,ix, iy, Ar);
    double acrossA = PerpendicularVelocity(A.vx,A.vy,ix, iy, Ar);
    double alongB = StraightVelocity(VBx,VBy,jx, jy, Br);
    double acrossB = PerpendicularVelocity(B.vx,B.vy,jx, jy, Br);

    //Calculate velocities along the collision line after collision

    double newAlongA = CollisionVelocity(alongA, alongB, A.Mass, B.Mass);
    double newAlongB = CollisionVelocity(alongB, alongA, B.Mass, A.Mass);
    A.setVelocity(XVelocity(newAlongA, acrossA, ix, iy, Ar), YVelocity(newAlongA, acrossA, ix, iy, Ar));
    B.setVelocity(XVelocity(newAlongB, acrossB, jx, jy, Br),YVelocity(newAlongB, acrossB, jx, jy, Br));

  }

  /**
   * Contact distance for a striker and a coin; the overload is picked by the static argument
   * types.
   */
  public double RadSum(Striker A, PObject B) {
    return CarromBoard.strikerRadius + CarromBoard.carrommenRadius; }

  /**
   * Same resolution for two coins: equal radii make both scaled normals the same vector, and on
   * equal mass B is the one moved apart.
   */
  public void Collide(PObject A, PObject B) {
    double Ax,Ay,Bx,By,Px,Py;
    Ax = A.x;
    Ay = A.y;
    Bx = B.x;
    By = B.y;
    Px = Bx - Ax;
    Py = By - Ay;
    double M = Math.sqrt( Px * Px + Py * Py );
    double Nx = RadSum(A,B) * (Px / M);
    double Ny = RadSum(A, B) * (Py / M);
    if(A.Mass < B.Mass){
      Ax -= (Nx - Px);
      Ay -= (Ny - Py);
      A.x = (float) Ax;
      A.y = (float) Ay;
    }else{
      Bx += (Nx - Px);
      By += (Ny - Py);
      B.x = (float) Bx;
      B.y = (float) By;
    }
    double ix = ((CarromBoard.carrommenRadius / RadSum(A,B)) * (Bx - Ax));
    double jx = ((CarromBoard.carrommenRadius / RadSum(A,B)) * (Bx - Ax));
    double iy = ((CarromBoard.carrommenRadius / RadSum(A,B)) * (By - Ay));
    double jy = ((CarromBoard.carrommenRadius / RadSum(A,B)) * (By - Ay));
    double VAx = A.vx;
    double VAy = A.vy;
    float Ar = CarromBoard.carrommenRadius;
    double VBx = B.vx;
    double VBy = B.vy;
    float  Br = CarromBoard.carrommenRadius;

    double alongA = StraightVelocity(VAx,VAy,ix, iy, Ar);
    double acrossA = PerpendicularVelocity(A.vx,A.vy,ix, iy, Ar);
    double alongB = StraightVelocity(VBx,VBy,jx, jy, Br);
    double acrossB = PerpendicularVelocity(B.vx,B.vy,jx, jy, Br);

    //Calculate velocities along the collision line after collision

    double newAlongA = CollisionVelocity(alongA, alongB, A.Mass, B.Mass);
    double newAlongB = CollisionVelocity(alongB, alongA, B.Mass, A.Mass);
    A.setVelocity(XVelocity(newAlongA, acrossA, ix, iy, Ar), YVelocity(newAlongA, acrossA, ix, iy, Ar));
    B.setVelocity(XVelocity(newAlongB, acrossB, jx, jy, Br),YVelocity(newAlongB, acrossB, jx, jy, Br));

  }

  /**
   * Contact distance for two coins, twice the coin radius.
   */
  public double RadSum(PObject A, PObject B) {
    return CarromBoard.carrommenRadius + CarromBoard.carrommenRadius; }


  /**
   * One-dimensional elastic collision. Equal masses swap speeds; with mA = 1, mB = 3, Va = 4 and
   * Vb = 0, A leaves at −2 and B at 2, keeping momentum 4.
   */
  public double CollisionVelocity(double Va, double Vb,
                                  double mA, double mB) {
    return ((Va * (mA-mB)) / (mA+mB)) + (Vb * ((2*mB) / (mA+mB))); }

  /**
   * Cross product of the velocity with the unit normal (ix / r, iy / r), the part across the line
   * of centres. Example: normal (1, 0) and velocity (3, 4) give 4.
   */
  public double PerpendicularVelocity(double vx, double vy, double ix, double iy, double r) {
    return ((vy * ix) / r) - ((vx * iy) / r); }

  /**
   * Dot product with the unit normal, the part along the line of centres; the same example gives
   * 3.
   */
  public double StraightVelocity(double vx, double vy, double ix, double iy, double r) {
    return ((vx * ix) / r) + ((vy * iy) / r); }

  /**
   * Rebuilds the x velocity from the along and across parts, inverting the two projections; for
   * normal (1, 0), along 3 and across 4 give 3.
   */
  public double XVelocity(double along, double across, double ix, double iy, double r) {
    return ((along * ix) / r) - ((across * iy) / r); }

  /**
   * Rebuilds the y velocity the same way; the same example gives 4.
   */
  public double YVelocity(double along, double across, double ix, double iy, double r) {
    return ((along * iy) / r) + ((across * ix) / r); }

}
