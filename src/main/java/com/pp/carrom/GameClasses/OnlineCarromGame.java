/*
 * Runs one networked game of carrom on this device. It lays out nineteen pieces around the board
 * centre, then each frame moves them and the striker, resolves collisions and pockets, and applies
 * the scoring rules for the two colours, the queen and dues. Local input (dragStriker,
 * changeToNextState, takeAim, hit, rotateCarrommen) acts only while isMyTern is true, and each
 * action is also written as a text command to this game's game_command child in Firebase. On the
 * other devices, onDataChange parses that command and replays it on their own copy. The input
 * methods and the listener use the striker and pieces that initialize builds on the thread started
 * by the constructor. update, check, drawGame, setStrikerPosition, restart and nextRound are
 * synchronized on this object and share carromState, objectVector, the striker and the score
 * counters.
 */
package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.pp.carrom.DataModel.GameItem;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implements ValueEventListener so that, after setPlayers registers it, the database calls
 * onDataChange with each new value of this game's node.
 */
public class OnlineCarromGame implements Runnable, ValueEventListener{
    /**
     * Supplies the radii, board and surface edges, baseline rectangle and pocket rectangles that
     * all geometry in this class is measured from.
     */
    CarromBoard carromBoard=new CarromBoard();
    Striker striker;
    /**
     * Pieces still on the board. Row i of mat holds the starting position of element i, and rotate
     * writes back by that same index.
     */
    Vector<PObject> objectVector=new Vector<>();
    Vector<Striker> strikerStartVector=new Vector<>();
    /**
     * Points joined in order by black lines in drawGame.
     */
    Vector<Line> lineVector=new Vector<>();
    StrikerAim strikerAim;
    DatabaseReference mDatabase;
    private Thread thread;
    private String alertMessage;
    private boolean alertOn;
    String MinStr,SecStr,TimerStr;
    /**
     * size is one piece diameter, X1,Y1 is the board centre used by the layout and by rotation,
     * and endX,endY is the current aim point.
     */
    float size,endX,endY,tempX,tempY,X1,Y1,X2,Y2,startX,startY;
    /**
     * Corners of a square set five piece radii from the centre in each direction; rotate turns
     * them together with the pieces.
     */
    public float boardX1,boardY1,boardX2,boardY2,boardX3,boardY3,boardX4,boardY4;
    /**
     * Pocket centres, each one pocket radius in from a corner of the playing surface.
     */
    float pocket0X,pocket0Y,pocket1X,pocket1Y,pocket2X,pocket2Y,pocket3X,pocket3Y;
    /**
     * Homogeneous rows (x, y, 1) of each piece's starting position. The array has 20 rows, and
     * init fills one per piece.
     */
    double  [][] mat=new double[20][3];
    /**
     * 3x3 matrix that turns a row (x, y, 1) about the centre X1,Y1; rotate rebuilds it on each
     * call.
     */
    double  [][] rotmat=new double[3][3];
    /**
     * Scratch result of multiplying mat or boardMat by rotmat, read back into the pieces and
     * corners.
     */
    double  [][] resmat=new double[20][3];
    /**
     * Homogeneous rows of the four board-square corners, copied from boardX1..boardY4 in init.
     */
    double  [][] boardMat=new double[4][3];
    boolean booleanPC=true;
    /**
     * started is true while any piece moved in the last movement pass. flagWhite is true on the
     * turn of the side that scores #ECB753 pieces. flagRed is raised when the queen (#880000) goes
     * in and stays up until settlement returns it or awards it. flagQueenWon is set once a side
     * keeps the queen.
     */
    boolean started=false,flagWhite=true,flagRed=false,flagQueenWon=false;
    private boolean timerOn=false,wrongPosition=false;
    public  boolean gameStarted=false,exitAlert=false;
    /**
     * white and black count the pieces each side has potted on this board, less those returned. w
     * and b hold those counts as they stood after the last settled shot, so white > w means the
     * white side potted one of its own during the current shot. dueWhite and dueBlack count
     * penalties still owed. attempt counts settled scoring shots while the queen is pending.
     * winner is 0 during play, 1 for white and 2 for black.
     */
    int white=0,black=0,w=0,b=0,dueWhite=0,dueBlack=0,attempt=0,winner=0;
    /**
     * Set to the current player index when a side wins the queen; each new board puts it back to
     * 5.
     */
    int queenWonBy=5;
    /**
     * Shot strength from the four-argument takeAim; zeroed whenever the striker is repositioned or
     * dragged.
     */
    float counter=0;
    /**
     * currentPlayer indexes player and picks the baseline in setStrikerPosition. round counts
     * boards and, taken modulo numberOfPlayers, picks who breaks.
     */
    public int currentPlayer=0,round=0,numberOfPlayers=0;
    /**
     * One entry per seat. setStrikerPosition and setPlayers clear isMyTern for a seat whose entry
     * is 1.
     */
    public int[] player=new int[4];
    /**
     * Boards won by each group, tallied in drawScore and shown in drawGameOver.
     */
    private int groupA;
    private int groupB;
    private static final float EPSILON = 0.000000001f;

    Paint paint=new Paint(),blackPaint=new Paint(),whitePaint=new Paint(),redPaint=new Paint(),greenPaint=new Paint(),bluePaint=new Paint(),yellowPaint=new Paint(),grayPaint=new Paint();
    Paint vsPaintRed=new Paint(),vsPaintYellow=new Paint();
    Paint aimLinePaint=new Paint();
    Paint scoreBoardWinnerCyan=new Paint(),scoreBoardWinnerRed=new Paint(),scoreBoardYellow=new Paint(),scoreBoardRed=new Paint(),scoreBoardLine=new Paint(),scoreBoardButton1=new Paint(),scoreBoardButton2=new Paint();
    Paint scoreBoardText=new Paint();

    /**
     * Static, so this state is shared by every instance of the class in the process.
     */
    public static CarromState carromState;
    public static String playertype;

    /**
     * Put back to 45, with timerOn cleared, whenever a shot settles or the striker is dragged.
     */
    int timer=45,time1=0;
    private static long nanoTime;
    /**
     * True when this device controls the current turn. It gates rotateCarrommen, takeAim(x, y),
     * hit, the two state changes and dragging. It also makes onDataChange ignore every command
     * except exit.
     */
    boolean isMyTern=false;

    GamePanel gamePanel;
    String game_id;

    /**
     * Turn phases: place the striker on a baseline, aim, let the bodies move, then game over. hit,
     * changeToNextState and changeToPreviousState each act only from their matching phase.
     */
    public enum CarromState {
        STRIKERPOSITIONING,
        STRIKERAIMING,
        STRIKERMOVING,
        WINNERDECLARED
    }
    /**
     * initialize runs on a new thread, so striker, strikerAim and the pieces are null or empty
     * until it finishes. The null check on striker in drawGame covers that gap.
     */
    public OnlineCarromGame(GamePanel gamePanel, String game_id) {
        this.gamePanel=gamePanel;
        this.game_id = game_id;

        Thread t = new Thread(){
            public void run(){
                initialize();
            }
        };
        t.start();



    }

    public void initialize(){
        // Board centre, cut to whole pixels. Every piece and corner position is measured from it.
        X1=(int)(carromBoard.left+carromBoard.boardSize/2);
        Y1=(int)(carromBoard.top+carromBoard.boardSize/2);
        // One piece diameter; for example, a piece radius of 10 gives 20.
        size=(2*carromBoard.carrommenRadius);
        // The striker starts on the bottom baseline: at the centre x, half a baseline length plus
        // one piece radius below the centre. setStrikerPosition uses the same spot for seat 0.
        striker = new Striker(carromBoard.left+carromBoard.boardSize/2, (carromBoard.top+carromBoard.boardSize/2)+(carromBoard.baselineLength/2)+carromBoard.carrommenRadius);
        strikerAim=new StrikerAim((int)(carromBoard.left+carromBoard.boardSize/2),(int)(carromBoard.top+carromBoard.boardSize/2+carromBoard.baselineLength/2+carromBoard.carrommenRadius));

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

        aimLinePaint.setColor(Color.parseColor("#88880000"));//semi transparent red

        scoreBoardWinnerCyan.setColor(Color.CYAN);
        scoreBoardWinnerRed.setColor(Color.parseColor("#880000"));
        scoreBoardYellow.setColor(Color.parseColor("#ECB753"));
        scoreBoardRed.setColor(Color.parseColor("#880000"));
        scoreBoardLine.setColor(Color.WHITE);
        scoreBoardButton1.setColor(Color.parseColor("#008800"));
        scoreBoardButton2.setColor(Color.BLUE);
        scoreBoardText.setColor(Color.WHITE);

        whitePaint.setTextSize(16.0f);
        yellowPaint.setTextSize(16.0f);
        redPaint.setTextSize(16.0f);
        greenPaint.setTextSize(16.0f);
        bluePaint.setTextSize(16.0f);
        grayPaint.setTextSize(16.0f);
        scoreBoardText.setTextSize(18.0f);
        vsPaintRed.setTextSize(30.0f);
        vsPaintYellow.setTextSize(30.0f);
        scoreBoardWinnerCyan.setTextSize(30.0f);
        scoreBoardWinnerRed.setTextSize(30.0f);
        scoreBoardYellow.setTextSize(20.0f);
        scoreBoardRed.setTextSize(20.0f);

        scoreBoardLine.setStyle(Paint.Style.STROKE);

        // The corners must be set before init runs, because init copies them into boardMat as the
        // base for rotation. For example, a radius of 10 puts each corner 50 either way of the
        // centre.
        float offset = 5*carromBoard.carrommenRadius;
        boardX1 = X1-offset;
        boardY1 = Y1-offset;
        boardX2 = X1+offset;
        boardY2 = Y1-offset;
        boardX3 = X1+offset;
        boardY3 = Y1+offset;
        boardX4 = X1-offset;
        boardY4 = Y1+offset;

        // Lays out the pieces and snapshots them and the corners; the pocket centres below do not
        // depend on it.
        init();
        pocket0X=carromBoard.surfaceLeft+carromBoard.pocketRadius;
        pocket0Y=carromBoard.surfaceTop+carromBoard.pocketRadius;
        pocket1X=carromBoard.surfaceRight-carromBoard.pocketRadius;
        pocket1Y=carromBoard.surfaceTop+carromBoard.pocketRadius;
        pocket2X=carromBoard.surfaceLeft+carromBoard.pocketRadius;
        pocket2Y=carromBoard.surfaceBottom-carromBoard.pocketRadius;
        pocket3X=carromBoard.surfaceRight-carromBoard.pocketRadius;
        pocket3Y=carromBoard.surfaceBottom-carromBoard.pocketRadius;
        // The panel is marked as playing only after every field above is ready.
        gamePanel.gameState = GamePanel.GameState.PLAYING;

    }

    /**
     * Builds the starting rack around X1,Y1. It then records each piece and each board corner as a
     * homogeneous row, so that rotate can always turn them from this starting layout.
     */
    private void init() {
        // The queen sits at the centre, with an inner ring of six at about one diameter and an
        // outer ring of twelve at about two, the colours alternating. The vertical offsets of
        // 35/40 of a diameter keep diagonal neighbours just apart: with size 20 the offset (10,
        // 17.5) is 20.16 away, beyond the 20 that counts as touching.
        objectVector.add(new PObject(X1, Y1, Color.parseColor("#880000")));
        objectVector.add(new PObject(X1 + size / 2, Y1 + 35 * size / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - size / 2, Y1 + 35 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - size, Y1, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - size / 2, Y1 - 35 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 + size / 2, Y1 - 35 * size / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 + size, Y1, Color.BLACK));
        objectVector.add(new PObject(X1 + size, Y1 + 70 * size / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1, Y1 + 70 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - size, Y1 + 70 * size / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - (size / 2 + size), Y1 + 35 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - 2 * size, Y1, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 - (size / 2 + size), Y1 - 35 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 - size, Y1 - 70 * size / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1, Y1 - 70 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 + size, Y1 - 70 * size / 40, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 + (size / 2 + size), Y1 - 35 * size / 40, Color.BLACK));
        objectVector.add(new PObject(X1 + 2 * size, Y1, Color.parseColor("#ECB753")));
        objectVector.add(new PObject(X1 + (size / 2 + size), Y1 + 35 * size / 40, Color.BLACK));


        // Each row holds (x, y, 1) so that the translation row of rotmat is added in the same
        // multiplication.
        boardMat[0][0] = boardX1;
        boardMat[0][1] = boardY1;
        boardMat[0][2] = 1;

        boardMat[1][0] = boardX2;
        boardMat[1][1] = boardY2;
        boardMat[1][2] = 1;

        boardMat[2][0] = boardX3;
        boardMat[2][1] = boardY3;
        boardMat[2][2] = 1;

        boardMat[3][0] = boardX4;
        boardMat[3][1] = boardY4;
        boardMat[3][2] = 1;

        // Row i is the position of objectVector element i at this moment; rotate later maps row i
        // back onto element i by index.
        for (int i = 0; i < objectVector.size(); i++) {
            float x1 = objectVector.elementAt(i).x;
            float y1 = objectVector.elementAt(i).y;

            mat[i][0] = x1;
            mat[i][1] = y1;
            mat[i][2] = 1;
        }
    }

    // puts a returned piece on the first starting spot that no other piece overlaps
    private void place(PObject piece){
        // The candidate spots are the same nineteen rack positions that init uses, tried from the
        // centre outward.
        float a[][] = new float[19][2];
        int j,flag=0;
        PObject placed=null;
        a[0][0]=X1; a[0][1]=Y1;
        a[1][0]=X1+size/2; a[1][1]=Y1+35*size/40;
        a[2][0]=X1-size/2; a[2][1]=Y1+35*size/40;
        a[3][0]=X1-size; a[3][1]=Y1;
        a[4][0]=X1-size/2; a[4][1]=Y1-35*size/40;
        a[5][0]=X1+size/2; a[5][1]=Y1-35*size/40;
        a[6][0]=X1+size; a[6][1]=Y1;
        a[7][0]=X1+size; a[7][1]=Y1+70*size/40;
        a[8][0]=X1; a[8][1]=Y1+70*size/40;
        a[9][0]=X1-size; a[9][1]=Y1+70*size/40;
        a[10][0]=X1-(size/2+size); a[10][1]=Y1+35*size/40;
        a[11][0]=X1-2*size; a[11][1]=Y1;
        a[12][0]=X1-(size/2+size); a[12][1]=Y1-35*size/40;
        a[13][0]=X1-size; a[13][1]=Y1-70*size/40;
        a[14][0]=X1; a[14][1]=Y1-70*size/40;
        a[15][0]=X1+size; a[15][1]=Y1-70*size/40;
        a[16][0]=X1+(size/2+size); a[16][1]=Y1-35*size/40;
        a[17][0]=X1+2*size; a[17][1]=Y1;
        a[18][0]=X1+(size/2+size); a[18][1]=Y1+35*size/40;

        // A spot is free when no remaining piece's centre lies within one diameter of it; the
        // radius added to both coordinates cancels in the difference. On an empty board the centre
        // spot is taken.
        for(int i=0;i<19;i++){
            flag=1;
            for(j=0;j<objectVector.size();j++){
                PObject other=objectVector.elementAt(j);
                if(Math.sqrt(((Math.abs((a[i][0]+carromBoard.carrommenRadius)-(other.x+carromBoard.carrommenRadius)))*(Math.abs((a[i][0]+carromBoard.carrommenRadius)-(other.x+carromBoard.carrommenRadius)))+
                        (Math.abs((a[i][1]+carromBoard.carrommenRadius)-(other.y+carromBoard.carrommenRadius)))*(Math.abs((a[i][1]+carromBoard.carrommenRadius)-(other.y+carromBoard.carrommenRadius))))) <= (carromBoard.carrommenRadius + carromBoard.carrommenRadius)) {
                    flag=0;
                    break;
                }
            }
            if(flag == 1){
                // The new piece keeps the colour of the one passed in but not its coordinates.
                placed=new PObject(a[i][0], a[i][1], piece.color);
                break;
            }
        }
        // flag is 1 here only if the loop broke on a free spot. After the last candidate fails,
        // flag is 0 and piece is kept.
        if(flag == 1)
            piece=placed;
        // The piece is always added: at a free rack spot, or at the caller's coordinates when
        // every spot is taken.
        objectVector.add(piece);
    }

    /**
     * Prepares the next turn: it clears the aim, puts the striker on the baseline for
     * currentPlayer and decides whether this device controls the shot.
     */
    public synchronized void setStrikerPosition() {
        // The old aim line and velocity are dropped, so hit, which needs a velocity part above
        // 0.9, cannot fire again until a new aim is taken. A pending alert is discarded.
        strikerAim.lineVector.removeAllElements();
        strikerAim.VX=0;
        strikerAim.VY=0;
        alertOn=false;
        counter=0;

        Log.d("current Player",currentPlayer+" "+numberOfPlayers);
        // With two players, the second seat uses board side 2, the top baseline. With four
        // players, seats 0 to 3 use sides 0 to 3: bottom, right, top and left. Any other player
        // count or seat leaves the striker and isMyTern as they were.
        if(numberOfPlayers==2) {
            if(currentPlayer==0){
                carromBoard.setPlayer(0);
                // Bottom baseline: the centre x, and half a baseline plus one piece radius below
                // the centre.
                striker.move(carromBoard.left + carromBoard.boardSize / 2, carromBoard.top + carromBoard.boardSize / 2 + carromBoard.baselineLength / 2 + carromBoard.carrommenRadius);
                strikerAim.move((int) (carromBoard.left + carromBoard.boardSize / 2), (int) (carromBoard.top + carromBoard.boardSize / 2 + carromBoard.baselineLength / 2 + carromBoard.carrommenRadius));
                // Control stays with this device unless this seat's entry in player is 1.
                isMyTern=true;
                if(player[0]==1){
                    isMyTern=false;
                }
            }
            else if(currentPlayer==1){
                carromBoard.setPlayer(2);
                // Top baseline, the mirror of the bottom one above the centre.
                striker.move(carromBoard.left + carromBoard.boardSize / 2, carromBoard.top + carromBoard.boardSize / 2 - carromBoard.baselineLength / 2 - carromBoard.carrommenRadius);
                strikerAim.move((int) (carromBoard.left + carromBoard.boardSize / 2), (int) (carromBoard.top + carromBoard.boardSize / 2 - carromBoard.baselineLength / 2 - carromBoard.carrommenRadius));
                isMyTern=true;
                if(player[1]==1){
                    isMyTern=false;
                }
            }
        }
        else if(numberOfPlayers==4) {
            if(currentPlayer==0){
                carromBoard.setPlayer(0);
                striker.move(carromBoard.left + carromBoard.boardSize / 2, carromBoard.top + carromBoard.boardSize / 2 + carromBoard.baselineLength / 2 + carromBoard.carrommenRadius);
                strikerAim.move((int) (carromBoard.left + carromBoard.boardSize / 2), (int) (carromBoard.top + carromBoard.boardSize / 2 + carromBoard.baselineLength / 2 + carromBoard.carrommenRadius));
                isMyTern=true;
                if(player[0]==1){
                    isMyTern=false;
                }
            }
            else if(currentPlayer==1){
                carromBoard.setPlayer(1);
                // Right baseline. The striker slides along y here, so x is fixed half a baseline
                // plus one radius to the right of the centre line.
                striker.move(carromBoard.right - carromBoard.boardSize / 2 + carromBoard.baselineLength / 2 + carromBoard.carrommenRadius, carromBoard.top + carromBoard.boardSize / 2);
                strikerAim.move((int) (carromBoard.right- carromBoard.boardSize / 2 + carromBoard.baselineLength / 2 + carromBoard.carrommenRadius), (int) (carromBoard.top + carromBoard.boardSize / 2 ));
                isMyTern=true;
                if(player[1]==1){
                    isMyTern=false;
                }
            }
            else if(currentPlayer==2){
                carromBoard.setPlayer(2);
                striker.move(carromBoard.left + carromBoard.boardSize / 2, carromBoard.top + carromBoard.boardSize / 2 - carromBoard.baselineLength / 2 - carromBoard.carrommenRadius);
                strikerAim.move((int) (carromBoard.left + carromBoard.boardSize / 2), (int) (carromBoard.top + carromBoard.boardSize / 2 - carromBoard.baselineLength / 2 - carromBoard.carrommenRadius));
                isMyTern=true;
                if(player[2]==1){
                    isMyTern=false;
                }
            }
            else if(currentPlayer==3){
                carromBoard.setPlayer(3);
                // Left baseline, the mirror of the right one on the other side of the centre.
                striker.move(carromBoard.left + carromBoard.boardSize / 2 - carromBoard.baselineLength / 2 - carromBoard.carrommenRadius, carromBoard.top + carromBoard.boardSize / 2 );
                strikerAim.move((int) (carromBoard.left + carromBoard.boardSize / 2 - carromBoard.baselineLength / 2 - carromBoard.carrommenRadius), (int) (carromBoard.top + carromBoard.boardSize / 2));
                isMyTern=true;
                if(player[3]==1){
                    isMyTern=false;
                }
            }
        }
    }


    /**
     * Only the controlling device rotates the rack. The angle is written as a rotate command and
     * then applied locally. If the write throws, rotate is skipped as well, because it sits in the
     * same try block.
     */
    public void rotateCarrommen(double angdiff) {

        if(isMyTern) {
            try{
                mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("rotate "+angdiff);
                rotate(angdiff);}catch (Exception e){}
        }

    }
    /**
     * Sets each piece and board corner to its starting position turned by angdiff radians about
     * X1,Y1. The angle is absolute: it is measured from the layout saved in mat and boardMat, not
     * added to the previous call.
     */
    public void rotate(double angdiff){
        // Only the x and y columns are cleared, because only they are read back.
        for(int i=0;i<20;i++)
            for(int j=0;j<2;j++)
                resmat[i][j]=0;

        // For a row (x, y, 1) this gives x' = X1 + (x-X1)cos - (y-Y1)sin and y' = Y1 + (x-X1)sin +
        // (y-Y1)cos. For example, an angle of pi/2 sends (X1+size, Y1) to (X1, Y1+size).
        rotmat[0][0]=Math.cos(angdiff);
        rotmat[0][1]=Math.sin(angdiff);
        rotmat[0][2]=0;
        rotmat[1][0]=-(Math.sin(angdiff));
        rotmat[1][1]=Math.cos(angdiff);
        rotmat[1][2]=0;
        rotmat[2][0]=X1+Y1*Math.sin(angdiff)-X1*Math.cos(angdiff);
        rotmat[2][1]=Y1-X1*Math.sin(angdiff)-Y1*Math.cos(angdiff);
        rotmat[2][2]=1;

        for(int i=0;i<objectVector.size();i++){
            for (int j=0;j<3;j++) {
                for(int k=0;k<3;k++){
                    // Each partial sum is cut to an int, so the results land on whole pixels.
                    resmat[i][j]=(int)(resmat[i][j]+mat[i][k]*rotmat[k][j]);
                }
            }
        }
        for(int i=0;i<objectVector.size();i++){
            // Both the x,y pair and the X,Y pair of the piece receive the same rotated value.
            objectVector.elementAt(i).x=(float)resmat[i][0];
            objectVector.elementAt(i).y=(float)resmat[i][1];
            objectVector.elementAt(i).X=(float)resmat[i][0];
            objectVector.elementAt(i).Y=(float)resmat[i][1];

        }
        // The first four rows of resmat are reused for the corners.
        for(int i=0;i<4;i++)
            for(int j=0;j<2;j++)
                resmat[i][j]=0;
        for(int i=0;i<4;i++){
            for(int j=0;j<3;j++){
                for(int k=0;k<3;k++){
                    resmat[i][j]=(int)(resmat[i][j]+boardMat[i][k]*rotmat[k][j]);
                }
            }
        }
        boardX1 = (int)resmat[0][0];
        boardY1 = (int)resmat[0][1];
        boardX2 = (int)resmat[1][0];
        boardY2 = (int)resmat[1][1];
        boardX3 = (int)resmat[2][0];
        boardY3 = (int)resmat[2][1];
        boardX4 = (int)resmat[3][0];
        boardY4 = (int)resmat[3][1];

    }

    /**
     * Takes the seat list and the database reference, resets the phase to positioning with seat 0
     * to move, and subscribes to this game's node. It blocks the calling thread for one second
     * before deciding control. The listener it registers replays commands onto the striker, so it
     * relies on initialize having run.
     */
    public void setPlayers(int numberOfPlayers, int[] player, DatabaseReference mDatabase, String plaer_type) {
        this.numberOfPlayers=numberOfPlayers;
        this.player=player;
        this.playertype=plaer_type;
        // carromState and playertype are static, so these writes reach every instance.
        carromState = CarromState.STRIKERPOSITIONING;
        currentPlayer = 0;
        this.mDatabase = mDatabase;
        for(int i=0; i<player.length; i++){
            Log.e("players","player "+i+" = "+player[i]);
        }
        Log.e("playertype","plaer_type"+plaer_type);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
        // Only player1 starts with control; the other player types leave isMyTern unchanged.
        if(plaer_type.equals("player1")){
            isMyTern = true;
        }
        else if(plaer_type.equals("player2")){
        }
        if(plaer_type.equals("player3")){
        }
        if(plaer_type.equals("player4")){
        }

        // From this point, every change under this game's node calls onDataChange on this object.
        mDatabase.child("carrom_games").child(game_id).addValueEventListener(this);


        // If seat 0 is marked 1, control for the first turn is cleared, overriding the player1
        // check above.
        if(player[0]==1){
            isMyTern = false;
        }

    }

    /**
     * Replays the board without advancing round. The counters and flags return to their start
     * values, currentPlayer becomes round modulo numberOfPlayers, a fresh rack is laid and the
     * striker is placed. For example, round 3 with 2 players starts player 1. A numberOfPlayers of
     * 0 throws ArithmeticException here.
     */
    public synchronized void restart() {
        white=0;
        black=0;
        w=0;
        b=0;
        dueWhite=0;
        dueBlack=0;
        attempt=0;
        winner=0;
        queenWonBy=5;
        started=false;
        flagWhite=true;
        flagRed=false;
        flagQueenWon=false;
        gameStarted=false;
        currentPlayer = round % numberOfPlayers;
        carromState = CarromState.STRIKERPOSITIONING;
        objectVector.removeAllElements();
        // The board square goes back to its unrotated corners before init() takes them as base.
        rotate(0);
        init();
        Log.d("current player", "" + currentPlayer);
        setStrikerPosition();
        gamePanel.gameState = GamePanel.GameState.PLAYING;
        gamePanel.updateScore();
    }
    /**
     * Works like restart but first advances round, so the break passes on: round 0 becoming 1 with
     * four players starts player 1. It also clears exitAlert.
     */
    public synchronized void nextRound() {
        white=0;
        black=0;
        w=0;
        b=0;
        dueWhite=0;
        dueBlack=0;
        attempt=0;
        winner=0;
        queenWonBy=5;
        started=false;
        flagWhite=true;
        flagRed=false;
        flagQueenWon=false;
        gameStarted=false;
        exitAlert=false;
        currentPlayer = ++round % numberOfPlayers;
        carromState = CarromState.STRIKERPOSITIONING;
        objectVector.removeAllElements();
        // The board square goes back to its unrotated corners before init() takes them as base.
        rotate(0);
        init();
        Log.d("current player", "" + currentPlayer);
        setStrikerPosition();
        gamePanel.gameState = GamePanel.GameState.PLAYING;
        gamePanel.updateScore();
    }

    /**
     * Wraps around the seats, so with four players seat 3 is followed by seat 0. A numberOfPlayers
     * of 0 throws ArithmeticException.
     */
    public int getNextPlayer() {
        return (currentPlayer + 1) % numberOfPlayers;
    }

    /**
     * Runs every frame. Once the striker and all pieces have come to rest after a shot, it settles
     * the turn. Otherwise it moves the pieces, removes any piece that enters a pocket, resolves
     * collisions and applies dues.
     */
    public synchronized void update(long currentTime) {
        // Settlement runs once per shot: the state is still STRIKERMOVING, the striker has stopped
        // and no piece is moving. started still holds the result of the last movement pass, so a
        // frame in which anything moved delays settlement.
        if(carromState==CarromState.STRIKERMOVING && !started && !striker.moving && !check()) {
            Log.d("stopped","stopped");
            // The next turn starts in positioning whatever the outcome; the winner checks below
            // can still end the game.
            carromState = CarromState.STRIKERPOSITIONING;
            timer=45;
            timerOn=false;
            // Each branch compares this shot's counts with w and b. Potting none of one's own
            // pieces passes the turn to the next seat and flips the colour; potting some keeps the
            // turn.
            if(flagWhite){
                if(flagRed){
                    // With the queen pending and no own piece potted, the turn passes and the
                    // queen goes back, taking away the point it added to white.
                    if(white<=w){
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
                        // place puts the queen on the first free rack spot, starting from the
                        // centre.
                        place(new PObject(355, 375, Color.parseColor("#880000")));
                    }
                    else{
                        // With the queen pending and an own piece potted, attempt counts the
                        // settled shots. The shot that pots the queen counts as the first, because
                        // the queen itself raised white. Example: white 3 and w 3, the queen goes
                        // in alone, so white is 4 and attempt is 1. The next shot pots one piece,
                        // so white 5 exceeds w 4 and attempt reaches 2. The queen is won, and
                        // white and w both drop to 4.
                        w=white;
                        b=black;
                        attempt++;
                        if(attempt==2) {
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
                else{
                    // With no queen pending, potting nothing of one's own hands the turn to the
                    // next seat and the other colour.
                    if(white<=w){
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
                    else{
                        flagWhite = true;
                        w=white;
                        b=black;
                    }
                }
            }
            else {
                // Mirror of the branches above for the black side, which scores Color.BLACK
                // pieces.
                if (flagRed) {
                    if(black<=b){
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
                    }
                    else{
                        w=white;
                        b=black;
                        attempt++;
                        if(attempt==2) {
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
                else {
                    if (black <= b) {
                        if (white > w) {
                            alertMessage = "Opponent's carrommen was potted";
                            alertOn = true;
                            drawMessage();
                        }
                        currentPlayer = getNextPlayer();
                        w = white;
                        b = black;
                        flagWhite = true;
                    } else {
                        flagWhite = false;
                        w = white;
                        b = black;
                    }
                }
            }
            // Once the queen has been won, the game ends when a side reaches nine of its own
            // pieces; the queen's point has already been taken off.
            if(flagQueenWon){
                if(white==9){
                    winner=1;
                    alertMessage="White Won This Game";
                    alertOn=true;
                    drawMessage();
                }
                else if(black==9){
                    winner=2;
                    alertMessage="Black Won This Game";
                    alertOn=true;
                    drawMessage();
                }
            }
            // Only an undecided game gets a fresh striker position. A decided game leaves the
            // winner for drawScore to act on.
            if(winner==0) {
                striker.set = false;
                carromState = CarromState.STRIKERPOSITIONING;
                setStrikerPosition();
            }
        }
        else {
            // Movement pass: started records whether any piece moved this frame, for the next
            // settlement test.
            started = false;
            for (int i = 0; i < objectVector.size(); i++) {
                PObject temp = objectVector.elementAt(i);
                if (temp.moving) {
                    started = true;
                    temp.update();
                }
                float x = temp.x;
                float y = temp.y;

                // A piece counts as potted once its centre lies inside any of the four pocket
                // rectangles.
                if (carromBoard.getPocketRectF(0).contains(x, y) || carromBoard.getPocketRectF(1).contains(x, y) || carromBoard.getPocketRectF(2).contains(x, y) || carromBoard.getPocketRectF(3).contains(x, y)) {
                    GamePanel.soundpool.play(GamePanel.carrommenPottedSound, 1.0f, 1.0f, 0, 0, 1);
                    // The colour decides the side: #ECB753 scores for white, Color.BLACK for
                    // black, and #880000 is the queen.
                    if (temp.color == Color.parseColor("#ECB753")) {
                        white++;
                    }
                    if (temp.color == Color.BLACK) {
                        black++;
                    }
                    // The queen adds one to the side whose turn it is and raises flagRed until
                    // settlement decides its fate.
                    if (temp.color == Color.parseColor("#880000")) {
                        flagRed = true;
                        if(flagWhite){
                            alertMessage="Queen potted by White (Player "+(currentPlayer+1)+")";
                            alertOn=true;
                            white++;
                            drawMessage();
                        }
                        else{
                            alertMessage="Queen potted by Black (Player "+(currentPlayer+1)+")";
                            alertOn=true;
                            black++;
                            drawMessage();
                        }
                    }
                    // Before the queen is won, reaching nine can give the game to the other side.
                    // On white's turn, black wins if black reaches 9, or if white reaches 9 with
                    // no queen pending. The else branch is the mirror for black's turn.
                    if(flagWhite){
                        if(flagQueenWon)
                            ;
                        else{
                            if(black==9 || (!flagRed && white ==9)){
                                alertMessage="Black Won This Game";
                                alertOn=true;
                                winner=2;
                                drawMessage();
                            }
                        }
                    }
                    else{
                        if(flagQueenWon)
                            ;
                        else{
                            if(white==9 || (!flagRed && black ==9)){
                                alertMessage="White Won This Game";
                                alertOn=true;
                                winner=1;
                                drawMessage();
                            }
                        }
                    }
                    // The i-- makes the loop examine the element that slides into this index after
                    // the removal.
                    objectVector.removeElementAt(i);
                    i--;
                }
            }
            if (started) {
                // i runs one ahead of x, so j starts at x+1 and each pair of pieces is tested once
                // per frame.
                int i = 0;
                int flag = 0;
                for (int x = 0; x < objectVector.size(); x++) {
                    PObject carrommen1 = objectVector.elementAt(x);
                    for (int j = ++i; j < objectVector.size(); j++) {
                        PObject carrommen2 = objectVector.elementAt(j);
                        float R1 = carromBoard.carrommenRadius;
                        float R2 = carromBoard.carrommenRadius;
                        float x1 = Math.abs(carrommen1.x - carrommen2.x);
                        float y1 = Math.abs(carrommen1.y - carrommen2.y);
                        // Centres within one diameter of each other, touching or overlapping,
                        // trigger a collision.
                        if (Math.sqrt((x1 * x1) + (y1 * y1)) <= (R1 + R2)) {
                            Collide(carrommen1, carrommen2);
                            // The strike sound plays only when both bodies are still moving after
                            // the exchange.
                            if (carrommen1.moving && carrommen2.moving)
                                flag = 1;
                        }
                    }
                    // The striker is tested against each piece in this pass as well, so moving
                    // pieces can also strike a striker that has stopped.
                    float R1 = carromBoard.strikerRadius;
                    float R2 = carromBoard.carrommenRadius;
                    float x1 = Math.abs(striker.x - carrommen1.x);
                    float y1 = Math.abs(striker.y - carrommen1.y);
                    if (Math.sqrt((x1 * x1) + (y1 * y1)) <= (R1 + R2)) {
                        Collide(striker, carrommen1);
                        if (striker.moving && carrommen1.moving)
                            flag = 1;
                    }
                }
                if(flag == 1)
                    GamePanel.soundpool.play(GamePanel.carrommenStrikedSound,1.0f,1.0f,0,0,1);
            }
            // While the striker moves, gameStarted is set, and any contact also sets started so
            // that settlement waits.
            if (striker.moving) {
                gameStarted=true;
                int flag = 0;
                for (int x = 0; x < objectVector.size(); x++) {
                    PObject temp = objectVector.elementAt(x);
                    float R1 = carromBoard.strikerRadius;
                    float R2 = carromBoard.carrommenRadius;
                    float x1 = Math.abs(striker.x - temp.x);
                    float y1 = Math.abs(striker.y - temp.y);
                    if (Math.sqrt((x1 * x1) + (y1 * y1)) <= (R1 + R2)) {
                        Collide(striker, temp);
                        started = true;
                        if (striker.moving && temp.moving)
                            flag = 1;
                    }
                }
                    if(flag == 1)
                        GamePanel.soundpool.play(GamePanel.carrommenStrikedSound, 1.0f, 1.0f, 0, 0, 1);
                // A pocketed striker stops at once, and the side on turn pays by returning one of
                // its own pieces to the rack.
                if(carromBoard.getPocketRectF(0).contains(striker.x,striker.y) || carromBoard.getPocketRectF(1).contains(striker.x,striker.y) || carromBoard.getPocketRectF(2).contains(striker.x,striker.y) || carromBoard.getPocketRectF(3).contains(striker.x,striker.y)) {
                    GamePanel.soundpool.play(GamePanel.strikerPottedSound,1.0f,1.0f,0,0,1);
                    striker.setVelocity(0,0);
                    if (flagWhite) {
                        // Example: white 4 and w 4 mean no own piece went in this shot, so one
                        // piece returns and white becomes 3. White 5 over w 4 is a double due: one
                        // piece returns now, and dueWhite rises to be paid below.
                        if (white > 0) {
                            if (white == w) {
                                place(new PObject(355, 375, Color.parseColor("#ECB753")));
                                white--;
                            }
                            else if (white > w) {
                                alertMessage="Double Due by White";
                                alertOn=true;
                                drawMessage();
                                System.out.println("double due by white");
                                place(new PObject(355, 375, Color.parseColor("#ECB753")));
                                white--;
                                dueWhite++;
                            }
                        } else {
                            // With no potted pieces, the whole due waits in dueWhite until white
                            // has a piece to give back.
                            alertMessage="Due by White but no Points to cover";
                            alertOn=true;
                            dueWhite++;
                            drawMessage();
                        }
                    } else {
                        // The dark side's turn mirrors the light side's: one piece goes back,
                        // and a piece also potted this shot adds a due.
                        if (black > 0) {
                            if (black == b) {
                                place(new PObject(355, 375, Color.BLACK));
                                black--;
                            }
                            else if (black > b) {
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
            // Dues are paid every frame as soon as the side has a piece and no queen is pending.
            // Each payment returns one piece and lowers white by 1 and w by 2, so the gap white
            // minus w grows by one. Example: white 3, w 2 and one due give white 2 and w 0.
            while(dueWhite>0){
                if(white>0 && !flagRed){
                    alertMessage="Due covered by White";
                    alertOn=true;
                    drawMessage();
                    place(new PObject(355, 375, Color.parseColor("#ECB753")));
                    white--;
                    w-=2;
                    dueWhite--;
                }
                else
                    break;
            }
            // The same payment rule for the black side.
            while(dueBlack>0){
                if(black>0 && !flagRed){
                    alertMessage="Due covered by Black";
                    alertOn=true;
                    drawMessage();
                    place(new PObject(355, 375, Color.BLACK));
                    black--;
                    b-=2;
                    dueBlack--;
                }
                else
                    break;
            }
        }
    }
    /**
     * Returns true if any piece is flagged as moving; the striker is not checked.
     */
    public synchronized boolean check(){
        for(int i=0;i<objectVector.size();i++)
        {
            PObject temp =objectVector.elementAt(i);
            if(temp.moving)
                return true;
        }
        return false;
    }



    /**
     * Scales to the screen and turns the view about (boardSize/2, boardSize/2) by the panel's
     * angle. It then handles alerts and the score, and draws the board before the pieces so that
     * they appear on top.
     */
    public void draw(Canvas canvas){
        canvas.scale(GamePanel.screenRatio, GamePanel.screenRatio);
        canvas.rotate (GamePanel.screenAngle, carromBoard.boardSize / 2, carromBoard.boardSize / 2);
        drawMessage();
        gamePanel.updateScore();
        drawScore(canvas);
        carromBoard.draw(canvas);
        drawGame(canvas);

        // These paint settings reach the aim line from the following frame onward, because
        // drawGame has already run in this one.
        aimLinePaint.setStyle(Paint.Style.STROKE);
        aimLinePaint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 0));
        aimLinePaint.setStrokeWidth(carromBoard.aimLineWidth);
        // The striker colour shows the phase. #880000 marks a spot that overlaps a piece, as
        // recorded in wrongPosition by dragStriker or hit.
        if(carromState == CarromState.STRIKERAIMING) {
            if(wrongPosition)
                striker.setColor(Color.parseColor("#880000"));
            else
                striker.setColor(Color.MAGENTA);
        }
        if(carromState == CarromState.STRIKERPOSITIONING){
            if(wrongPosition)
                striker.setColor(Color.parseColor("#880000"));
            else
                striker.setColor(Color.CYAN);
        }
        if(carromState == CarromState.STRIKERMOVING) {
            striker.setColor(Color.MAGENTA);
        }
    }

    /**
     * Turns a decided winner into a group point and ends the game. Groups swap colours each round:
     * in even rounds white is group A, and in odd rounds white is group B.
     */
    public void drawScore(Canvas canvas){
        switch(winner){
            case 0:
                break;
            case 1:
                //White winner
                if(round%2==0)
                    groupA++;
                else
                    groupB++;
                // currentPlayer goes back to 0, and the panel switches to its game-over state.
                currentPlayer=0;
                carromState= CarromState.WINNERDECLARED;
                gamePanel.gameState = GamePanel.GameState.GAMEOVER;
                break;
            case 2:
                //Black winner
                if(round%2==0)
                    groupB++;
                else
                    groupA++;
                currentPlayer=0;
                carromState= CarromState.WINNERDECLARED;
                gamePanel.gameState = GamePanel.GameState.GAMEOVER;
                break;
        }
    }
    /**
     * Shows a pending alert once and clears the flag, so the same message is not sent twice.
     */
    private void drawMessage(){
        if(alertOn){
            gamePanel.drawMessage(alertMessage);
            alertOn=false;
        }
    }
    /**
     * Draws the aim line, the striker, the pieces, and the extra lines and circles. exitAlert is
     * cleared on every call, so only a value set after the last game frame reaches drawGameOver.
     */
    public synchronized void drawGame(Canvas canvas){
        exitAlert=false;
        if(carromState == CarromState.STRIKERPOSITIONING || carromState == CarromState.STRIKERAIMING || carromState == CarromState.STRIKERMOVING) {
            // At most the first two aim segments, points 0-1 and 1-2, are drawn. Any exception
            // while drawing a segment is swallowed, and the next segment is tried.
            for (int x = 1; x < strikerAim.lineVector.size() && x<=2 && strikerAim.lineVector.size()>0; x++){
                try {
                    Line l1 = strikerAim.lineVector.elementAt(x - 1);
                    Line l2 = strikerAim.lineVector.elementAt(x);
                    canvas.drawLine(l1.X, l1.Y, l2.X, l2.Y, aimLinePaint);
                }catch (Exception e){

                }

            }
        }

        // striker stays null until initialize has run.
        if(striker != null)
            striker.draw(canvas);

        for(int i=0;i<objectVector.size();i++){
            PObject temp=objectVector.elementAt(i);
            temp.draw(canvas);
        }
        for(int i=1;i<lineVector.size();i++){
            Line l1 = lineVector.elementAt(i-1);
            Line l2 = lineVector.elementAt(i);
            canvas.drawLine(l1.X,l1.Y,l2.X,l2.Y,blackPaint);
        }
        for(int i=0;i<strikerStartVector.size();i++){
            Striker temp=strikerStartVector.elementAt(i);
            canvas.drawCircle(temp.x,temp.y,carromBoard.strikerRadius,blackPaint);
        }
    }
    /**
     * Stops the striker and draws the winner banner twice, the second copy 2 pixels right and down
     * in another colour. It then draws the group score table and two buttons, and hands the result
     * to the panel when exitAlert is set.
     */
    public void drawGameOver(Canvas canvas){
        striker.moving=false;
        striker.velocity=0.0f;
        striker.increment = 0.0f;
        String message="";
        // Same colour-to-group swap as drawScore: white's win goes to group A in even rounds and
        // to group B in odd rounds.
        if(round%2==0){
            switch(winner){
                case 1:
                    message="Group A is Winner!!!";
                    canvas.drawText("Group A is Winner!!!", (gamePanel.getWidth()/2), (gamePanel.getHeight()/3-100), scoreBoardWinnerCyan);
                    canvas.drawText("Group A is Winner!!!", (gamePanel.getWidth()/2)+2, (gamePanel.getHeight()/3-98), scoreBoardWinnerRed);
                    break;
                case 2:
                    message="Group B is Winner!!!";
                    canvas.drawText("Group B is Winner!!!", (gamePanel.getWidth()/2), (gamePanel.getHeight()/3-100), scoreBoardWinnerCyan);
                    canvas.drawText("Group B is Winner!!!", (gamePanel.getWidth()/2)+2, (gamePanel.getHeight()/3-98), scoreBoardWinnerRed);
                    break;
            }
        }
        else{
            switch(winner){
                case 1:
                    message="Group B is Winner!!!";
                    canvas.drawText("Group B Winner!!!", (gamePanel.getWidth()/2), (gamePanel.getHeight()/3-100), scoreBoardWinnerCyan);
                    canvas.drawText("Group B Winner!!!", (gamePanel.getWidth()/2)+2, (gamePanel.getHeight()/3-98), scoreBoardWinnerRed);
                    break;
                case 2:
                    message="Group A is Winner!!!";
                    canvas.drawText("Group A Winner!!!", (gamePanel.getWidth()/2), (gamePanel.getHeight()/3-100), scoreBoardWinnerCyan);
                    canvas.drawText("Group A Winner!!!", (gamePanel.getWidth()/2)+2, (gamePanel.getHeight()/3-98), scoreBoardWinnerRed);
                    break;
            }
        }

        canvas.drawText("Score Board", (gamePanel.getWidth()/2), (gamePanel.getHeight()/3), scoreBoardYellow);
        canvas.drawText("Score Board", (gamePanel.getWidth()/2)+1, (gamePanel.getHeight()/3)+1, scoreBoardRed);

        // An outer box 400 wide running from height/3+50 to +200, a middle band from +100 to +150
        // and a centre divider form a two-column table of labels and tallies.
        canvas.drawRect(new RectF((gamePanel.getWidth()/2)-200, (gamePanel.getHeight()/3)+50,(gamePanel.getWidth()/2)+200, (gamePanel.getHeight()/3)+200), scoreBoardLine);
        canvas.drawRect(new RectF((gamePanel.getWidth()/2)-200,(gamePanel.getHeight()/3)+100,(gamePanel.getWidth()/2)+200, (gamePanel.getHeight()/3)+150), scoreBoardLine);
        canvas.drawLine((gamePanel.getWidth()/2), (gamePanel.getHeight()/3)+50, (gamePanel.getWidth()/2), (gamePanel.getHeight()/3)+200, scoreBoardLine);
        canvas.drawText("Group A", (gamePanel.getWidth()/2)-100, (gamePanel.getHeight()/3)+80, scoreBoardText);
        canvas.drawText("Group B", (gamePanel.getWidth()/2)+100, (gamePanel.getHeight()/3)+80, scoreBoardText);
        canvas.drawText(groupA+"", (gamePanel.getWidth()/2)-100, (gamePanel.getHeight()/3)+130, scoreBoardText);
        canvas.drawText(groupB+"", (gamePanel.getWidth()/2)+100, (gamePanel.getHeight()/3)+130, scoreBoardText);
        String groupAData=groupA+"";
        String groupBData=groupB+"";
        //Next round
        canvas.drawRect(new RectF((gamePanel.getWidth()/2)-190, (gamePanel.getHeight()/3)+300,(gamePanel.getWidth()/2)-10, (gamePanel.getHeight()/3)+350),scoreBoardButton1);
        //Exit
        canvas.drawRect(new RectF((gamePanel.getWidth()/2)+10, (gamePanel.getHeight()/3)+300,(gamePanel.getWidth()/2)+190, (gamePanel.getHeight()/3)+350), scoreBoardButton2);
        canvas.drawText("Next Round", (gamePanel.getWidth()/2)-100, (gamePanel.getHeight()/3)+330, scoreBoardText);
        canvas.drawText("Exit", (gamePanel.getWidth()/2)+100, (gamePanel.getHeight()/3)+330, scoreBoardText);
        // winner is reset only here, after the panel has received the result.
        if(exitAlert) {
            gamePanel.drawGameOver(message, groupAData, groupBData);
            winner = 0;
            exitAlert = false;
        }
    }

    /**
     * Sets strength from a drag: the larger of the x and y drag distances, times four. For
     * example, a drag from (100,100) to (130,110) gives 120 for both the aim update and counter.
     * This version has no turn check and sends nothing.
     */
    public void takeAim(float X,float Y,float endX,float endY){
        this.endX = endX;
        this.endY = endY;
        strikerAim.calc(endX, endY, striker.x, striker.y);
        float x1 = Math.abs(X-endX);
        float y1 = Math.abs(Y-endY);
        if(x1 > y1){
            strikerAim.update((int)striker.x,(int)striker.y,(int)x1 * 4);
            counter = x1*4;
        }
        else{
            strikerAim.update((int)striker.x,(int)striker.y,(int)y1 * 4);
            counter = y1 * 4;
        }
    }

    /**
     * Aims at a touch point on the controlling device and shares it as an aim command; receivers
     * run the same calc and update with those coordinates.
     */
    public void takeAim(float endX,float endY){
        if(isMyTern) {
            Line line = new Line(endX, endY);
            this.endX = line.getLine().x;
            this.endY = line.getLine().y;
            // calc runs before the write and update after it, the same order onDataChange uses
            // when replaying the aim command.
            strikerAim.calc(line.getLine().x, line.getLine().y, striker.x, striker.y);

            try {
                mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("aim " + this.endX + " " + this.endY);
            } catch (Exception e) {
            }


            strikerAim.update(striker.x, striker.y);
        }
    }
    /**
     * Fires the striker only while aiming, with at least one velocity part above 0.9 in size. It
     * refuses if the striker overlaps any piece.
     */
    public void hit () {
        if(isMyTern) {
            switch (carromState) {
                case STRIKERAIMING:
                    if (Math.abs(strikerAim.VX) > 0.9 || Math.abs(strikerAim.VY) > 0.9) {
                        for (int i = 0; i < objectVector.size(); i++) {
                            PObject temp = objectVector.elementAt(i);
                            float R1 = carromBoard.strikerRadius;
                            float R2 = carromBoard.carrommenRadius;
                            float x1 = Math.abs(striker.x - temp.x);
                            float y1 = Math.abs(striker.y - temp.y);
                            // Any overlap marks the spot wrong and leaves the state in aiming.
                            // wrongPosition is cleared after each piece that does not overlap, so
                            // it ends false only when every piece is clear.
                            if (Math.sqrt((x1 * x1) + (y1 * y1)) <= (R1 + R2)) {
                                wrongPosition = true;
                                return;
                            }
                            wrongPosition = false;
                        }

                        try {
                            // Receivers skip the two velocity tokens. They use their own aim,
                            // built from the last aim command, together with the striker position
                            // sent here.
                            mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("hit "+strikerAim.VX+" "+strikerAim.VY+" "+striker.x+" "+striker.y);
                        }catch (Exception e){}

                        // The state changes before start, so the next update treats the shot as in
                        // progress.
                        carromState = CarromState.STRIKERMOVING;
                        striker.start(strikerAim.VX, strikerAim.VY);
                    }
                    break;
            }
        }
    }

    /**
     * Moves from aiming back to positioning on the controlling device and drops the aim line;
     * other devices do the same on previous_state.
     */
    public void changeToPreviousState() {
        if(isMyTern) {
            switch (carromState) {
                case STRIKERAIMING:
                    carromState = CarromState.STRIKERPOSITIONING;
                    strikerAim.lineVector.removeAllElements();
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("previous_state");
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Moves from positioning to aiming; the aim point starts on the striker centre until takeAim
     * moves it.
     */
    public void changeToNextState() {
        if(isMyTern) {
            switch (carromState) {
                case STRIKERPOSITIONING:
                    carromState = CarromState.STRIKERAIMING;
                    endX = striker.x;
                    endY = striker.y;
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("next_state");
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    }

    /**
     * Moves the striker along the current seat's baseline, clamped to its ends, shares the new
     * spot, then flags any overlap with a piece. The turn timer and shot strength reset on every
     * call, even when this device is not in control.
     */
    public void dragStriker(float x, float y) {
        counter = 0;
        timer = 45;
        timerOn=false;
        if (isMyTern) {
            if (numberOfPlayers == 2) {
                if (currentPlayer == 0) {
                    // Bottom and top seats slide in x only, and a point past an end snaps to that
                    // end. If x is within the ends but contains still fails, for example because
                    // striker.y lies outside the rectangle, the striker stays where it is.
                    if (carromBoard.getBaseLine().contains(x, striker.y)) {
                        striker.drag(x, striker.y);
                    } else {
                        if (x < carromBoard.getBaseLine().left)
                            striker.drag(carromBoard.getBaseLine().left, striker.y);
                        else if (x > carromBoard.getBaseLine().right)
                            striker.drag(carromBoard.getBaseLine().right, striker.y);
                    }
                    // The position is sent whether or not it changed, so receivers always get the
                    // clamped value.
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("striker_positioning " + striker.x + " " + striker.y);
                    } catch (Exception e) {
                    }
                } else if (currentPlayer == 1) {
                    if (carromBoard.getBaseLine().contains(x, striker.y)) {
                        striker.drag(x, striker.y);
                    } else {
                        if (x < carromBoard.getBaseLine().left)
                            striker.drag(carromBoard.getBaseLine().left, striker.y);
                        else if (x > carromBoard.getBaseLine().right)
                            striker.drag(carromBoard.getBaseLine().right, striker.y);
                    }
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("striker_positioning " + striker.x + " " + striker.y);
                    } catch (Exception e) {
                    }
                }
            } else if (numberOfPlayers == 4) {

                if (currentPlayer == 0) {
                    if (carromBoard.getBaseLine().contains(x, striker.y)) {
                        striker.drag(x, striker.y);
                    } else {
                        if (x < carromBoard.getBaseLine().left)
                            striker.drag(carromBoard.getBaseLine().left, striker.y);
                        else if (x > carromBoard.getBaseLine().right)
                            striker.drag(carromBoard.getBaseLine().right, striker.y);
                    }
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("striker_positioning " + striker.x + " " + striker.y);
                    } catch (Exception e) {
                    }
                } else if (currentPlayer == 1) {
                    // Side seats slide in y only, clamped to the baseline's top and bottom.
                    if (carromBoard.getBaseLine().contains(striker.x, y))
                        striker.drag(striker.x, y);
                    else {
                        if (y < carromBoard.getBaseLine().top)
                            striker.drag(striker.x, carromBoard.getBaseLine().top);
                        else if (y > carromBoard.getBaseLine().bottom)
                            striker.drag(striker.x, carromBoard.getBaseLine().bottom);
                    }
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("striker_positioning " + striker.x + " " + striker.y);
                    } catch (Exception e) {
                    }
                } else if (currentPlayer == 2) {
                    if (carromBoard.getBaseLine().contains(x, striker.y)) {
                        striker.drag(x, striker.y);
                    } else {
                        if (x < carromBoard.getBaseLine().left)
                            striker.drag(carromBoard.getBaseLine().left, striker.y);
                        else if (x > carromBoard.getBaseLine().right)
                            striker.drag(carromBoard.getBaseLine().right, striker.y);
                    }
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("striker_positioning " + striker.x + " " + striker.y);
                    } catch (Exception e) {
                    }
                } else if (currentPlayer == 3) {
                    if (carromBoard.getBaseLine().contains(striker.x, y))
                        striker.drag(striker.x, y);
                    else {
                        if (y < carromBoard.getBaseLine().top)
                            striker.drag(striker.x, carromBoard.getBaseLine().top);
                        else if (y > carromBoard.getBaseLine().bottom)
                            striker.drag(striker.x, carromBoard.getBaseLine().bottom);
                    }
                    try {
                        mDatabase.child("carrom_games").child(game_id).child("game_command").setValue("striker_positioning " + striker.x + " " + striker.y);
                    } catch (Exception e) {
                    }
                }

            }
            // Counts pieces within one striker radius plus one piece radius; any such piece makes
            // draw colour the striker as a wrong position.
            int flag_update = 0;
            for (int i = 0; i < objectVector.size(); i++) {
                PObject temp = objectVector.elementAt(i);
                float R1 = carromBoard.strikerRadius;
                float R2 = carromBoard.carrommenRadius;
                float x1 = Math.abs(striker.x - temp.x);
                float y1 = Math.abs(striker.y - temp.y);
                if (Math.sqrt((x1 * x1) + (y1 * y1)) <= (R1 + R2)) {
                    flag_update++;
                }
            }
            if (flag_update > 0) {
                wrongPosition = true;
            } else {
                wrongPosition = false;
            }
        }
    }





    // slopes from the carrommen to the centres of pockets 0 (top left), 1 (top right), 2 (bottom left) and 3 (bottom right)
    private double[] calcSlope(PObject temp){
        // Each entry is dy/dx with y growing downward. A piece directly above or below a pocket
        // centre gives dx 0, so the float division yields an infinity, or NaN when dy is also 0.
        double a[] = new double[4];
        float x = temp.x;
        float pocketLeft = carromBoard.surfaceLeft+carromBoard.pocketRadius;
        float pocketRight = carromBoard.surfaceRight-carromBoard.pocketRadius;
        float y = temp.y;
        float pocketTop = carromBoard.surfaceTop+carromBoard.pocketRadius;
        float pocketBottom = carromBoard.surfaceBottom-carromBoard.pocketRadius;
        float dyTop = y-pocketTop;
        float dxLeft = x-pocketLeft;
        a[0]= dyTop/dxLeft;
        float dxRight = x-pocketRight;
        a[1]= dyTop/dxRight;
        float dyBottom = y-pocketBottom;
        a[2]= dyBottom/dxLeft;
        a[3]= dyBottom/dxRight;

        return a;
    }
    /**
     * Returns -1 if another piece lies across a five-point outline reaching from this piece toward
     * pocket pocketId, and 1 otherwise. The outline is closed by repeating the first point as the
     * fifth.
     */
    private int checkPossibility(PObject temp,double slope,int pocketId){
        float[]xPols=new float[5];
        float []yPols=new float[5];
        double angle;
        double A ,B ;
        if(pocketId==0){
            float Xp0 = carromBoard.surfaceLeft;
            float Yp0 = carromBoard.surfaceTop;
            float Xs0 = carromBoard.surfaceLeft+carromBoard.pocketRadius*2;
            float Ys0 = carromBoard.surfaceTop+carromBoard.pocketRadius*2;
            // Converting atan to degrees and back leaves the same angle. A and B are the piece
            // radius projected onto x and y along the slope.
            angle =Math.toDegrees(Math.atan(slope));
            A=Math.cos(Math.toRadians(angle))*carromBoard.carrommenRadius;
            B=Math.sin(Math.toRadians(angle))*carromBoard.carrommenRadius;

            xPols[0]=(float)(temp.x+carromBoard.carrommenRadius-A);
            xPols[1]=temp.x-carromBoard.carrommenRadius;
            xPols[2]=Xp0;
            xPols[3]=Xs0;
            xPols[4]=(float)(temp.x+carromBoard.carrommenRadius-A);

            yPols[0]=temp.y-carromBoard.carrommenRadius;
            yPols[1]=(float)(temp.y+carromBoard.carrommenRadius-B);
            yPols[2]=Ys0;
            yPols[3]=Yp0;
            yPols[4]=temp.y-carromBoard.carrommenRadius;
        }
        else if(pocketId==1){
            float Xp1 = carromBoard.surfaceRight-carromBoard.pocketRadius*2;
            float Yp1 = carromBoard.surfaceTop+carromBoard.pocketRadius*2;
            float Xs1 = carromBoard.surfaceRight;
            float Ys1 = carromBoard.surfaceTop;
            angle =Math.toDegrees(Math.atan(slope));
            A=Math.cos(Math.toRadians(angle))*carromBoard.carrommenRadius;
            B=Math.sin(Math.toRadians(angle))*carromBoard.carrommenRadius;

            xPols[0]=(float)(temp.x-carromBoard.carrommenRadius+A);
            xPols[1]=temp.x+carromBoard.carrommenRadius;
            xPols[2]=Xs1;
            xPols[3]=Xp1;
            xPols[4]=(float)(temp.x-carromBoard.carrommenRadius+A);

            yPols[0]=temp.y-carromBoard.carrommenRadius;
            yPols[1]=(float)(temp.y+carromBoard.carrommenRadius+B);
            yPols[2]=Yp1;
            yPols[3]=Ys1;
            yPols[4]=temp.y-carromBoard.carrommenRadius;
        }
        else if(pocketId==2){
            float Xp2 = carromBoard.surfaceLeft;
            float Yp2 = carromBoard.surfaceBottom;
            // Pockets 2 and 3 size the mouth with the piece radius, where pockets 0 and 1 use the
            // pocket radius.
            float Xs2 = carromBoard.surfaceLeft+carromBoard.carrommenRadius*2;
            float Ys2 = carromBoard.surfaceBottom-carromBoard.carrommenRadius*2;
            angle =Math.toDegrees(Math.atan(slope));
            A=Math.cos(Math.toRadians(angle))*carromBoard.carrommenRadius;
            B=Math.sin(Math.toRadians(angle))*carromBoard.carrommenRadius;

            xPols[0]=(float)(temp.x-carromBoard.carrommenRadius+A);
            xPols[1]=temp.x+carromBoard.carrommenRadius;
            xPols[2]=Xs2;
            xPols[3]=Xp2;
            xPols[4]=(float)(temp.x-carromBoard.carrommenRadius+A);

            yPols[0]=temp.y-carromBoard.carrommenRadius;
            yPols[1]=(float)(temp.y+carromBoard.carrommenRadius+B);
            yPols[2]=Yp2;
            yPols[3]=Ys2;
            yPols[4]=temp.y-carromBoard.carrommenRadius;
        }
        else if(pocketId==3){
            float Xp3 = carromBoard.surfaceRight;
            float Yp3 = carromBoard.surfaceBottom;
            float Xs3 = carromBoard.surfaceRight-carromBoard.carrommenRadius*2;
            float Ys3 = carromBoard.surfaceBottom-carromBoard.carrommenRadius*2;
            angle =Math.toDegrees(Math.atan(slope));
            A=Math.cos(Math.toRadians(angle))*carromBoard.carrommenRadius;
            B=Math.sin(Math.toRadians(angle))*carromBoard.carrommenRadius;

            xPols[0]=(float)(temp.x+carromBoard.carrommenRadius-A);
            xPols[1]=temp.x-carromBoard.carrommenRadius;
            xPols[2]=Xs3;
            xPols[3]=Xp3;
            xPols[4]=(float)(temp.x+carromBoard.carrommenRadius-A);

            yPols[0]=temp.y-carromBoard.carrommenRadius;
            yPols[1]=(float)(temp.y+carromBoard.carrommenRadius-B);
            yPols[2]=Yp3;
            yPols[3]=Ys3;
            yPols[4]=temp.y-carromBoard.carrommenRadius;
        }
        // A pocketId outside 0 to 3 leaves every vertex at 0.
        Polygon polygon = new Polygon(xPols,yPols,5);
        for (int i2 = 0; i2 < objectVector.size(); i2++) {
            PObject p1 = objectVector.elementAt(i2);
            // The piece itself is skipped by id, so it never blocks its own path.
            if (polygon.intersects(p1.x,p1.y, carromBoard.carrommenRadius) && temp.id!=p1.id) {
                return -1;
            }
        }
        return 1;
    }



    /**
     * Replays one command from the shared node: the first token picks the action, and the
     * remaining tokens are its numbers.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Each early return leaves the board unchanged when the node has no snapshot, no game item
        // or no command text.
        if(dataSnapshot==null)
            return;
        GameItem gameItem = dataSnapshot.getValue(GameItem.class);
        if(gameItem==null)  return;

        String game_command = gameItem.getGame_command();
        if(game_command==null)  return;

        StringTokenizer st = new StringTokenizer(game_command, " ");
        if(!st.hasMoreTokens())  return;

        String command  = st.nextToken();
        // On this device's turn the commands are its own writes coming back; only another
        // player's exit can arrive then.
        if(isMyTern && !command.equals("exit"))  return;

        try {
            // move is handled the same way as striker_positioning, and aimline the same way as
            // aim.
            if(command.equals("striker_positioning")){
                float px = Float.parseFloat(st.nextToken());
                float py = Float.parseFloat(st.nextToken());
                striker.move(px,py);
            }else if(command.equals("move")) {
                float px = Float.parseFloat(st.nextToken());
                float py = Float.parseFloat(st.nextToken());
                striker.move(px,py);
            }else if(command.equals("rotate")){
                rotate(Double.parseDouble(st.nextToken()));
            }
            else if(command.equals("aim")){
                float ax = Float.parseFloat(st.nextToken());
                float ay = Float.parseFloat(st.nextToken());
                endX = ax;
                endY = ay;
                strikerAim.calc(endX, endY, striker.x, striker.y);
                strikerAim.update(striker.x,striker.y);
            }else if(command.equals("aimline")){
                float ax = Float.parseFloat(st.nextToken());
                float ay = Float.parseFloat(st.nextToken());
                endX = ax;
                endY = ay;
                strikerAim.calc(endX,endY,striker.x,striker.y);
                strikerAim.update(striker.x,striker.y);
            }
            else if(command.equals("hit")){
                // The two velocity tokens are read and dropped. The shot uses this device's aim
                // from the last aim command, with the sender's striker position.
                st.nextToken();
                st.nextToken();
                float px = Float.parseFloat(st.nextToken());
                float py = Float.parseFloat(st.nextToken());
                carromState = CarromState.STRIKERMOVING;
                striker.move(px,py);
                striker.start(strikerAim.VX, strikerAim.VY);
            }
        } catch (NoSuchElementException e) {
            // A command with too few tokens or a bad number is logged and dropped before the state
            // is touched.
            Log.e("game_command", "incomplete command: " + command);
            return;
        } catch (NumberFormatException e) {
            Log.e("game_command", "invalid number in command: " + command);
            return;
        }

        // The phase commands carry no numbers and apply only from the matching phase, as they do
        // on the sending device.
        if(command.equals("next_state")){
            switch (carromState) {
                case STRIKERPOSITIONING:
                    carromState = CarromState.STRIKERAIMING;
                    endX = striker.x;
                    endY = striker.y;
                    break;
            }
        }
        else if(command.equals("previous_state")){
            switch (carromState) {
                case STRIKERAIMING:
                    carromState = CarromState.STRIKERPOSITIONING;
                    strikerAim.lineVector.removeAllElements();
                    break;
            }
        }
        else if(command.equals("exit")){
            // The leaving message is shown only if an alert is pending; the process ends with
            // System.exit either way.
            if(alertOn){
                alertMessage="One of the players left game";
                gamePanel.drawMessage(alertMessage);
                alertOn = false;
            }
            System.exit(0);
        }
    }


    // pushes the lighter body out of the overlap, then exchanges velocity along the line of centres
    public void Collide(Striker striker, PObject carrommen)
    {
        // The striker moves only when it is strictly lighter; with equal masses the piece is the
        // one pushed. A distance of 0 makes nx and ny NaN.
        double strikerX = striker.x;
        double carrommenX = carrommen.x;
        double strikerY = striker.y;
        double carrommenY = carrommen.y;
        double changex = carrommenX - strikerX;
        double changey = carrommenY - strikerY;
        double distance = Math.sqrt((changex * changex) + (changey * changey));
            // (nx, ny) is the centre offset stretched to the radius sum, so nx - changex is how
            // far short of touching the pair is. Moving one body by it leaves the centres exactly
            // touching. Example: a radius sum of 30 and an offset of (20, 0) push the piece 10
            // further away.
            double nx = RadSum(striker, carrommen) * changex / distance;
            double ny = RadSum(striker, carrommen) * changey / distance;
            if( striker.Mass < carrommen.Mass) {
                strikerX -= nx - changex;
                strikerY -= ny - changey;
                striker.x = (float) strikerX;
                striker.y = (float) strikerY;
            }
            else {
                carrommenX += nx - changex;
                carrommenY += ny - changey;
                carrommen.x = (float) carrommenX;
                carrommen.y = (float) carrommenY;
            }
            // ix,iy runs from the striker centre toward the contact point with length
            // strikerRadius. jx,jy points the same way with length carrommenRadius, so dividing by
            // r in the helpers gives unit-vector components.
            double ix = carromBoard.strikerRadius / RadSum(striker, carrommen) * (carrommenX - strikerX);
            double iy = carromBoard.strikerRadius / RadSum(striker, carrommen) * (carrommenY - strikerY);
            double jx = (carrommenX - strikerX) * (carromBoard.carrommenRadius / RadSum(striker, carrommen));
            double jy = (carrommenY - strikerY) * (carromBoard.carrommenRadius / RadSum(striker, carrommen));
            double alongA = StraightVelocity(striker.vx,striker.vy,ix,iy, carromBoard.strikerRadius);
            double acrossA = PerpendicularVelocity(striker.vx,striker.vy,ix,iy, carromBoard.strikerRadius);
            double alongB = StraightVelocity(carrommen.vx,carrommen.vy,jx,jy, carromBoard.carrommenRadius);
            double acrossB = PerpendicularVelocity(carrommen.vx,carrommen.vy,jx,jy, carromBoard.carrommenRadius);
            // Along the line of centres, the speeds follow a one-dimensional elastic exchange; the
            // parts across that line are kept unchanged.
            double newAlongA = CollisionVelocity(alongA,alongB,striker.Mass,carrommen.Mass);
            double newAlongB = CollisionVelocity(alongB,alongA,carrommen.Mass,striker.Mass);
            striker.setVelocity(XVelocity(newAlongA,acrossA,ix,iy, carromBoard.strikerRadius),YVelocity(newAlongA,acrossA,ix,iy, carromBoard.strikerRadius));
            carrommen.setVelocity(XVelocity(newAlongB,acrossB,jx,jy, carromBoard.carrommenRadius),YVelocity(newAlongB,acrossB,jx,jy, carromBoard.carrommenRadius));

        }
        /**
         * The arguments are not read; the sum of the two board radii is returned.
         */
        public double RadSum(Striker striker, PObject carrommen){
            return (carromBoard.strikerRadius + carromBoard.carrommenRadius);
        }
        /**
         * The same separation and exchange as the striker version, for two pieces of equal radius;
         * carrommen2 is the one moved when the masses are equal.
         */
        public void Collide(PObject carrommen1, PObject carrommen2)
        {
            double x1 = carrommen1.x;
            double x2 = carrommen2.x;
            double y1 = carrommen1.y;
            double y2 = carrommen2.y;
            double changex = x2-x1;
            double changey = y2-y1;
            double distance = Math.sqrt((changex * changex) + (changey * changey));
            double nx = RadSum(carrommen1,carrommen2) * changex / distance;
            double ny = RadSum(carrommen1,carrommen2) * changey / distance;
            if( carrommen1.Mass < carrommen2.Mass){
                x1 -= nx-changex;
                y1 -= ny-changey;
                carrommen1.x = (float) x1;
                carrommen1.y = (float) y1;}
            else { x2 += nx-changex;
                y2 += ny-changey;
                carrommen2.x = (float) x2;
                carrommen2.y = (float) y2;}
            double ix = carromBoard.carrommenRadius/RadSum(carrommen1,carrommen2)*(x2-x1);
            double iy = carromBoard.carrommenRadius/RadSum(carrommen1,carrommen2)*(y2-y1);
            double jx = (x2-x1)*(carromBoard.carrommenRadius/RadSum(carrommen1,carrommen2));
            double jy = (y2-y1)*(carromBoard.carrommenRadius/RadSum(carrommen1,carrommen2));
            double alongA = StraightVelocity(carrommen1.vx,carrommen1.vy,ix,iy, carromBoard.carrommenRadius);
            double acrossA = PerpendicularVelocity(carrommen1.vx,carrommen1.vy,ix,iy, carromBoard.carrommenRadius);
            double alongB = StraightVelocity(carrommen2.vx,carrommen2.vy,jx,jy, carromBoard.carrommenRadius);
            double acrossB = PerpendicularVelocity(carrommen2.vx,carrommen2.vy,jx,jy, carromBoard.carrommenRadius);
            double newAlongA = CollisionVelocity(alongA,alongB,carrommen1.Mass,carrommen2.Mass);
            double newAlongB = CollisionVelocity(alongB,alongA,carrommen2.Mass,carrommen1.Mass);
            carrommen1.setVelocity(XVelocity(newAlongA,acrossA,ix,iy, carromBoard.carrommenRadius),YVelocity(newAlongA,acrossA,ix,iy, carromBoard.carrommenRadius));
            carrommen2.setVelocity(XVelocity(newAlongB,acrossB,jx,jy, carromBoard.carrommenRadius),YVelocity(newAlongB,acrossB,jx,jy, carromBoard.carrommenRadius));
        }
        public double RadSum(PObject carrommen1, PObject carrommen2) {
            return (carromBoard.carrommenRadius + carromBoard.carrommenRadius);
        }
        /**
         * The elastic result for body 1 is (v1(m1-m2) + 2 m2 v2)/(m1+m2). Example: m1 1, m2 2, v1
         * 3, v2 0 give -1, and swapping the arguments gives 2 for body 2, so the momentum stays 3.
         */
        public double CollisionVelocity(double v1,double v2,double m1,double m2) {
            return (v1*(m1-m2))/(m1+m2) + (v2*(m2*2))/(m1+m2);
        }
        /**
         * The component of (vx, vy) along the normal turned a quarter turn, (-iy, ix)/r.
         */
        public double PerpendicularVelocity(double vx, double vy, double ix, double iy,double r) {
            return vy*ix/r - vx*iy/r;
        }
        /**
         * The component of (vx, vy) along (ix, iy)/r, the line of centres.
         */
        public double StraightVelocity(double vx, double vy, double ix, double iy,double r) {
            return vx*ix/r + vy*iy/r;
        }
        /**
         * Recombines the along-line and across-line parts into x and y components. This is the
         * inverse of the two projections above.
         */
        public double XVelocity(double along, double across, double ix, double iy,double r) {
            // The x part of along times (ix, iy)/r plus across times (-iy, ix)/r.
            return along*ix/r - across*iy/r;
        }
        /**
         * The y part of the same sum.
         */
        public double YVelocity(double along, double across, double ix, double iy,double r) {
            return along*iy/r + across*ix/r;
        }

        /**
         * A cancelled listen is not acted on here.
         */
        @Override
        public void onCancelled(DatabaseError databaseError) {

        }

        /**
         * The body is empty, so running this object as a Runnable returns at once.
         */
        @Override
        public void run() {


        }
    }
