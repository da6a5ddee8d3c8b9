/*
 * Runs a carrom match kept in step with other devices over a socket: it holds the carrommen,
 * striker and aim, moves them, applies the potting and turn rules, and draws the board and score.
 * When the seat to strike plays locally, the input methods change the state and send each step as
 * a space-separated text command. When that seat is marked remote, run() reads the same commands
 * on its own thread and applies them. Once everything stops, update() decides who strikes next and
 * calls setStrikerPosition, which picks local or remote control again. setPlayers must run first,
 * since it opens the streams.
 */
package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * As a Runnable this object is its own network reader. setPlayers and setStrikerPosition start a
 * Thread on it when a remote seat is to strike, and run() then applies that seat's commands until
 * its stroke begins.
 */
public class NetworkCarromGame implements Runnable
{
	float startX;
	float startY;
	/**
	 * Latest aim target. takeAim sets it from a local touch and run() from an 'aim' message;
	 * entering the aiming state resets it to the striker's own position.
	 */
	float endX;
	float endY;
	
	float tempX;
	float tempY;

	String MinStr;
	String SecStr;
	String TimerStr;

	/**
	 * Holds the latest rule message. alertOn marks it as not yet shown, and drawMessage clears the
	 * flag after passing the message to the panel, so each message is shown once even though
	 * draw() calls drawMessage every frame.
	 */
	private String alertMessage;
	private boolean alertOn;
	/**
	 * Reference to the latest reader thread started on this object; each remote stroke starts a
	 * new one.
	 */
	private Thread thread;
	Socket socket;
	/**
	 * Streams over the socket given to setPlayers. Every outgoing command uses writeUTF and run()
	 * reads with readUTF, which share the same length-prefixed format, so one read returns one
	 * sent command. Until setPlayers runs they are null, and a write then throws a
	 * NullPointerException that the input methods' catch blocks drop.
	 */
	DataInputStream din;
	DataOutputStream dout;
	/**
	 * Phases of one stroke. The striker is first slid along the baseline, then aimed, then moving
	 * until update() sees everything stopped and goes back to positioning; WINNERDECLARED is set
	 * once drawScore records a winner.
	 */
	public enum CarromState
	{
		STRIKERPOSITIONING,
		STRIKERAIMING,
		STRIKERMOVING,
		WINNERDECLARED
	}

	private static final float EPSILON = 0.000000001f;
	private static long nanoTime;
	/**
	 * Static, so every instance shares it; the UI thread, update() and the reader thread in run()
	 * all change it.
	 */
	public static CarromState carromState;
	public static String playertype;
	CarromBoard carromBoard = new CarromBoard();
	Striker striker;
	/**
	 * Carrommen still on the board. init adds 19 (one queen, nine counted as white, nine as
	 * black), update removes potted ones, and place() appends returned ones at the end.
	 */
	Vector<PObject> objectVector = new Vector<PObject>();
	Vector<Striker> strikerStartVector = new Vector<Striker>();
	Vector<Striker> strikerEndVector = new Vector<Striker>();
	Vector<Line> lineVector = new Vector<Line>();
	StrikerAim strikerAim;
	/**
	 * Starting position of each carromman as a homogeneous row [x, y, 1], in the order init added
	 * them. rotate() transforms these rows rather than the current positions, so each angle is
	 * measured from the starting layout.
	 */
	double mat[][] = new double[20][3];
	/**
	 * 3x3 transform that rotate() fills for row vectors, so a point is multiplied on the left as
	 * [x y 1] * rotmat.
	 */
	double rotmat[][] = new double[3][3];
	/**
	 * Scratch result of rotate(), reused first for the carrommen and then for the board corners.
	 */
	double resmat[][] = new double[20][3];
	/**
	 * Unrotated corners of the square drawn around the centre, as homogeneous rows; init() copies
	 * them from boardX1..4.
	 */
	double boardMat[][]=new double[4][3];
	
	/**
	 * Board centre (X1, Y1), truncated to whole pixels in initialize(). It is the pivot of
	 * rotate() and the middle of the starting formation.
	 */
	float X1;
	float X2;
	float Y1;
	float Y2;
	/**
	 * Diameter of one carromman, the spacing unit of the formation in init() and place().
	 */
	float size;
	/**
	 * Pocket centres, each inset by pocketRadius from a corner of the playing surface: 0 top-left,
	 * 1 top-right, 2 bottom-left, 3 bottom-right.
	 */
	float pocket0X;
	float pocket0Y;
	float pocket1X;
	float pocket1Y;
	float pocket2X;
	float pocket2Y;
	float pocket3X;
	float pocket3Y;

	/**
	 * Rounds won by each group. drawScore credits them and swaps which side belongs to which group
	 * on odd rounds.
	 */
	private int groupA;
	private int groupB;
		
	boolean booleanPC = true;
	
	/**
	 * True when some carromman moved in the latest update frame or the striker touched one; the
	 * end-of-stroke branch of update waits for it to be false.
	 */
	boolean started = false;
	/**
	 * True while the side counted as white is striking. update flips it whenever the turn passes,
	 * so with a fixed seat order the two sides alternate between seats.
	 */
	boolean flagWhite = true;
	/**
	 * Set when the queen is potted, and cleared when the queen is either returned or covered;
	 * while it is set, dues are not paid back.
	 */
	boolean flagRed = false;
	/**
	 * Set once the queen has been covered. The nine-piece win check at the end of a stroke runs
	 * only after that, and the instant-loss check in the potting code only before.
	 */
	boolean flagQueenWon = false;
	private boolean timerOn = false;
	private boolean wrongPosition = false;
	public boolean gameStarted = false;
	public boolean exitAlert=false;
	
	/**
	 * Pieces potted so far by each side. A potted queen is added to the striking side's count, and
	 * taken off again when it is returned or covered.
	 */
	int white = 0;
	int black = 0;
	/**
	 * w and b snapshot white and black at the end of the previous stroke, and update compares them
	 * with the current counts to see whether this stroke potted anything for a side. For example,
	 * w = 3 and white = 4 means the white side potted one piece and keeps the turn.
	 */
	int w = 0;
	int b = 0;
	/**
	 * Penalties owed after the striker was potted. update pays them back one piece at a time,
	 * whenever that side has a potted piece and no queen is pending.
	 */
	int dueWhite = 0;
	int dueBlack = 0;
	/**
	 * Counts the strokes of a queen-pending turn in which the striking side's count rose; reaching
	 * 2 covers the queen.
	 */
	int attempt = 0;
	int winner = 0;
	/**
	 * Reset to 5 each round; set to the seat number that covered the queen.
	 */
	int queenWonBy = 5;
	
	float counter = 0;
	
	public int currentPlayer = 0;
	public int round = 0;
	public int numberOfPlayers = 0;
	/**
	 * One entry per seat. setStrikerPosition treats the value 1 as a seat whose strokes arrive
	 * over the socket, and any other value as a seat played on this device.
	 */
	public int[] player = new int[4];
	
	/**
	 * Current corners of the board square, clockwise from top-left before any rotation; rotate()
	 * rewrites them as whole numbers.
	 */
	public float boardX1,boardX2,boardX3,boardX4;
	public float boardY1,boardY2,boardY3,boardY4;

	Paint paint = new Paint();
	Paint blackPaint = new Paint();
	Paint whitePaint = new Paint();
	Paint redPaint = new Paint();
	Paint greenPaint = new Paint();
	Paint bluePaint = new Paint();
	Paint yellowPaint = new Paint();
	Paint grayPaint = new Paint();
	
	Paint vsPaintRed = new Paint();
	Paint vsPaintYellow = new Paint();
	
	Paint aimLinePaint = new Paint();
	
	Paint scoreBoardWinnerCyan = new Paint();
	Paint scoreBoardWinnerRed = new Paint();
	Paint scoreBoardYellow = new Paint();
	Paint scoreBoardRed = new Paint();
	Paint scoreBoardLine = new Paint();
	Paint scoreBoardButton1 = new Paint();
	Paint scoreBoardButton2 = new Paint();
	Paint scoreBoardText = new Paint();
	
	/**
	 * timer and timerOn go back to 45 and off at the end of each stroke and on every drag.
	 */
	int timer = 45;
	int time1 = 0;
	
	/**
	 * True when strokes on this device are sent to the peer, false while a reader thread listens
	 * for a remote seat. takeAim, hit, rotateCarrommen and the two state-change methods do nothing
	 * when it is false.
	 */
	boolean isMyTern = false;
	
	GamePanel gamePanel;
	public NetworkCarromGame(GamePanel gamePanel)
	{
		// initialize() runs on its own thread so the constructor returns at once. Until it
		// finishes, striker, strikerAim and the formation may not exist yet, which is why drawGame
		// checks striker for null.
		this.gamePanel = gamePanel;
		Thread t=new Thread()
		{
			public void run()
			{
				initialize();
			}
		};
		t.start();
	}
	public void initialize()
	{
		// The casts truncate the centre to whole pixels before it is stored as a float.
		X1 = (int) (CarromBoard.left + CarromBoard.boardSize / 2);
		Y1 = (int) (CarromBoard.top + CarromBoard.boardSize / 2);
		size = CarromBoard.carrommenRadius * 2;

		// The first stroke starts from the bottom baseline, half a baseline length plus one
		// carromman radius below the centre.
		striker = new Striker(CarromBoard.left + CarromBoard.boardSize / 2,CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius);
		
		strikerAim = new StrikerAim((int)(CarromBoard.left + CarromBoard.boardSize / 2),(int)(CarromBoard.top + CarromBoard.boardSize/2+CarromBoard.baselineLength / 2+CarromBoard.carrommenRadius));
		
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
		// Dashes alternate 10 units drawn with 10 units skipped.
		aimLinePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10, 10, 10 }, 0));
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
		
		// The square reaches five radii from the centre each way. For example, centre (300, 300)
		// and radius 10 give corners (250, 250), (350, 250), (350, 350) and (250, 350).
		float offset = CarromBoard.carrommenRadius * 5;
        boardX1 = X1 - offset;
        boardY1 = Y1 - offset;
        boardX2 = X1 + offset;
        boardY2 = Y1-offset;
        boardX3 = X1 + offset;
        boardY3 = Y1+offset;
        boardX4 = X1 - offset;
        boardY4 = Y1+offset;
		
		// Must come after the corners are set, since init() copies them into boardMat.
		init();

		pocket0X = CarromBoard.surfaceLeft + carromBoard.pocketRadius;
		pocket0Y = CarromBoard.surfaceTop + carromBoard.pocketRadius;
		pocket1X = CarromBoard.surfaceRight - carromBoard.pocketRadius;
		pocket1Y = CarromBoard.surfaceTop + carromBoard.pocketRadius;
		pocket2X = CarromBoard.surfaceLeft + carromBoard.pocketRadius;
		pocket2Y = CarromBoard.surfaceBottom - carromBoard.pocketRadius;
		pocket3X = CarromBoard.surfaceRight - carromBoard.pocketRadius;
		pocket3Y = CarromBoard.surfaceBottom - carromBoard.pocketRadius;

		// Last step of the background setup: tells the panel the board is ready to play.
		GamePanel.gameState = GamePanel.GameState.PLAYING;

	}

	private void init()
	{
		// The queen goes in the centre, then an inner ring of six and an outer ring of twelve with
		// alternating colours. Rows are offset vertically by 35/40 and 70/40 of a diameter, so
		// size 20 gives offsets 17.5 and 35. place() uses the same spots in the same order.
		objectVector.add(new PObject(X1, Y1, Color.parseColor("#880000")));

		objectVector.add(new PObject(X1 + size / 2, Y1 + size * 35 / 40, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1 - size / 2, Y1 + size * 35 / 40, Color.BLACK));
		// parseColor ignores letter case, so these lowercase strings give the same colour that the
		// potting code counts as white.
		objectVector.add(new PObject(X1 - size, Y1, Color.parseColor("#ecb753")));
		objectVector.add(new PObject(X1 - size / 2, Y1 - size * 35 / 40, Color.BLACK));
		objectVector.add(new PObject(X1 + size / 2, Y1 - size * 35 / 40, Color.parseColor("#ecb753")));
		objectVector.add(new PObject(X1 + size, Y1, Color.BLACK));

		objectVector.add(new PObject(X1 + size, Y1 + size * 70 / 40, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1, Y1 + size * 70 / 40, Color.BLACK));
		objectVector.add(new PObject(X1 - size, Y1 + size * 70 / 40, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1 - (size / 2 + size), Y1 + size * 35 / 40, Color.BLACK));
		objectVector.add(new PObject(X1 - size * 2, Y1, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1 - (size / 2 + size), Y1 - size * 35 / 40, Color.BLACK));
		objectVector.add(new PObject(X1 - size, Y1 - size * 70 / 40, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1, Y1 - size * 70 / 40, Color.BLACK));
		objectVector.add(new PObject(X1 + size, Y1 - size * 70 / 40, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1 + (size / 2 + size), Y1 - size * 35 / 40, Color.BLACK));
		objectVector.add(new PObject(X1 + size * 2, Y1, Color.parseColor("#ECB753")));
		objectVector.add(new PObject(X1 + (size / 2 + size), Y1 + size * 35 / 40, Color.BLACK));

		// board corners and carrommen in homogeneous coordinates, used by rotate()
		boardMat[0][0]=boardX1;
		boardMat[0][1]=boardY1;
		boardMat[0][2]=1;
		
		boardMat[1][0]=boardX2;
		boardMat[1][1]=boardY2;
		boardMat[1][2]=1;
		
		boardMat[2][0]=boardX3;
		boardMat[2][1]=boardY3;
		boardMat[2][2]=1;
		
		
		boardMat[3][0]=boardX4;
		boardMat[3][1]=boardY4;
		boardMat[3][2]=1;
		
		// Row i of mat is piece i here, and rotate() relies on this when it maps mat rows back
		// onto objectVector by index.
		for(int i=0;i<objectVector.size();i++)
		{
			float colX=objectVector.elementAt(i).x;
			float colY=objectVector.elementAt(i).y;
			
			mat[i][0]=colX;
			mat[i][1]=colY;
			mat[i][2]=1;
		}
	}

	// puts the carrommen back on the first free spot of the starting formation,
	// or at the given position when none is free
	private void place(PObject object)
	{
		// The table p repeats init()'s 19 spots in order. A returned piece therefore goes to the
		// centre if it is free, then around the inner ring, then around the outer one.
		float mainLeft = X1;
		float mainTop = Y1;
		float h = (size * 70) / 40;
		float h1 = (size * 35) / 40;

		float p[][] = new float[19][2];
		p[0][0] = mainLeft;
		p[0][1] = mainTop;
		p[1][0] = mainLeft + (size / 2);
		p[1][1] = mainTop + h1;
		p[2][0] = mainLeft - (size / 2);
		p[2][1] = mainTop + h1;
		p[3][0] = mainLeft - size;
		p[3][1] = mainTop;
		p[4][0] = mainLeft - size / 2;
		p[4][1] = mainTop - h1;
		p[5][0] = mainLeft + (size / 2);
		p[5][1] = mainTop - h1;
		p[6][0] = mainLeft + size;
		p[6][1] = mainTop;
		p[7][0] = mainLeft + size;
		p[7][1] = mainTop + h;
		p[8][0] = mainLeft;
		p[8][1] = mainTop + h;
		p[9][0] = mainLeft - size;
		p[9][1] = mainTop + h;
		p[10][0] = mainLeft - (size + size / 2);
		p[10][1] = mainTop + h1;
		p[11][0] = mainLeft - size * 2;
		p[11][1] = mainTop;
		p[12][0] = mainLeft - (size + size / 2);
		p[12][1] = mainTop - h1;
		p[13][0] = mainLeft - (size);
		p[13][1] = mainTop - (h);
		p[14][0] = mainLeft;
		p[14][1] = mainTop - (h);
		p[15][0] = mainLeft + (size);
		p[15][1] = mainTop - (h);
		p[16][0] = mainLeft + (size / 2 + size);
		p[16][1] = mainTop - (h1);
		p[17][0] = mainLeft + (size * 2);
		p[17][1] = mainTop;
		p[18][0] = mainLeft + (size / 2 + size);
		p[18][1] = mainTop + (h1);

		int index = 0;
		boolean free = false;
		boolean freeObjectFound = false;
		PObject newObject = null;

		// A spot is free when no piece's centre is within one diameter of it; the added ra and rb
		// cancel because both radii are equal. With radius 10, a piece 19 units from a spot blocks
		// it and one 21 units away does not.
		for (index = 0; index < p.length; index++)
		{
			free = true;
			for (int index2 = 0; index2 < objectVector.size(); index2++)
			{
				PObject other = objectVector.elementAt(index2);
				float ra = CarromBoard.carrommenRadius;
				float rb = CarromBoard.carrommenRadius;
				float dx = Math.abs((p[index][0] + ra) - (other.x + rb));
				float dy = Math.abs((p[index][1] + ra) - (other.y + rb));
				double d = Math.sqrt((dx * dx) + (dy * dy));
				if (d <= (ra + rb))
				{
					free = false;
					break;
				}
			}
			if (free == true)
			{
				newObject = new PObject(p[index][0], p[index][1], object.color);
				freeObjectFound = true;
				break;
			}
		}

		// The passed object itself goes back, at its own coordinates, only when all 19 spots are
		// blocked.
		if (freeObjectFound == false)
		{
			newObject = object;
		}
		// Appended at the end, so the piece is not at the index of its row in mat.
		objectVector.add(newObject);
	}
	/**
	 * Only the seat with the turn rotates. The command goes to the peer first, and if writeUTF
	 * throws, the local rotate is skipped too, so neither side moves.
	 */
	public void rotateCarrommen(double theta)
	{
		if(isMyTern)
		{
			try 
			{
				dout.writeUTF("rotate "+theta);
				rotate(theta);
			} 
			catch (Exception e) 
			{
			}
		}
	}
	// rotates the carrommen and the board corners about the centre (X1, Y1)
	public synchronized void rotate(double theta)
	{
		// Clears the x and y accumulators before the sums below.
		for(int i=0;i<20;i++)
		{
			for (int j=0;j<2;j++)
			{
				resmat[i][j]=0;
			}
		}
		// Row-vector rotation by theta about (X1, Y1), with the translation in the third row: x' =
		// X1 + (x−X1)cosθ − (y−Y1)sinθ and y' = Y1 + (x−X1)sinθ + (y−Y1)cosθ. For example, θ = π/2
		// turns (X1+20, Y1) into (X1, Y1+20).
		rotmat[0][0]=Math.cos(theta);
		rotmat[0][1]=Math.sin(theta);
		rotmat[0][2]=0;
		rotmat[1][0]=-Math.sin(theta);
		rotmat[1][1]=Math.cos(theta);
		rotmat[1][2]=0;
		rotmat[2][0]=X1+ Y1* Math.sin(theta)- X1* Math.cos(theta);
		rotmat[2][1]=Y1-X1* Math.sin(theta)- Y1* Math.cos(theta);
		rotmat[2][2]=1;
		
		
		for(int i=0;i<objectVector.size();i++)
		{
			for(int j=0;j<3;j++)
			{
				for(int k=0;k<3;k++)
				{
					// Each partial sum is cast to int, so the results land on whole pixels.
					resmat[i][j]=(int)(resmat[i][j]+mat[i][k]*rotmat[k][j]);
				}
			}
		}
			// Rows are written back to pieces by index, over however many pieces objectVector
			// holds now.
			for(int i=0;i<objectVector.size();i++)
			{
				objectVector.elementAt(i).x=(float) resmat[i][0];
				objectVector.elementAt(i).y=(float) resmat[i][1];
				objectVector.elementAt(i).X=(float) resmat[i][0];
				objectVector.elementAt(i).Y=(float) resmat[i][1];
			}
			
			//BOARD SHIFT
			for(int i=0;i<4;i++)
			{
				for(int j=0;j<2;j++)
				{
					resmat[i][j]=0;
				}
			}
			
			// boardMat never changes, so rotate(0) puts the square back on its first corners;
			// restart and nextRound rely on this.
			for(int i=0;i<4;i++)
			{
				for (int j=0;j<3;j++)
				{
					for(int k=0;k<3;k++)
					{
						resmat[i][j]=(int)(resmat[i][j]+boardMat[i][k]*rotmat[k][j]);
					}
				}
			}
			
			boardX1=(int)resmat[0][0];
			boardY1=(int)resmat[0][1];
			
			boardX2=(int)resmat[1][0];
			boardY2=(int)resmat[1][1];
			
			boardX3=(int)resmat[2][0];
			boardY3=(int)resmat[2][1];
			
			boardX4=(int)resmat[3][0];
			boardY4=(int)resmat[3][1];
			
	}

	/**
	 * Called before play, once per connection. The player array is kept by reference.
	 */
	public void setPlayers(int numberOfPlayers, int[] player,Socket socket,String player_type)
	{
		this.numberOfPlayers = numberOfPlayers;
		this.player = player;
		playertype=player_type;

		carromState = CarromState.STRIKERPOSITIONING;
		currentPlayer = 0;

		try
		{
			this.socket=socket;
			// If the streams cannot be opened, the error is only logged and din and dout keep
			// their previous values.
			din=new DataInputStream(socket.getInputStream());
			dout=new DataOutputStream(socket.getOutputStream());
		} 
		catch (Exception e)
		{
			Log.e("in game error ", "in game "+e.toString());
		}
		for(int i=0;i<player.length;i++)
		{
			Log.e("players", "player " + i + " = " + player[i]);
		}
		Log.e("playertype", "plaer_type" + player_type);
		// Pauses the caller for one second before choosing who starts.
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		// Only the name "player1" changes isMyTern here; the other seat names leave it as it was.
		if(player_type.equals("player1"))
		{
			isMyTern = true;
		}
		else
		{
			if(player_type.equals("player2"))
			{
				  
			}
			else
			{
				if(player_type.equals("player3"))
				{
				
				}
				else
				{
					if (player_type.equals("player4")) {
						
					}
				}
			}
		}
		
		// Seat 0 strikes first, so if it is marked remote this device stops sending and starts a
		// reader thread for that seat's commands.
		if(player[0]==1)
		{
			isMyTern = false;
			thread=new Thread(this,"abc");
			thread.start();
		}
	}

	/**
	 * Replays the current round from a fresh formation. round is not advanced, so the same seat
	 * starts again. numberOfPlayers must not be 0, or the modulo throws ArithmeticException.
	 */
	public synchronized void restart()
	{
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

		currentPlayer = round % numberOfPlayers;
		carromState = CarromState.STRIKERPOSITIONING;
		// Pieces are cleared first, so rotate(0) below moves only the board corners.
		objectVector.removeAllElements();
		// The board square goes back to its unrotated corners before init() takes them as base.
		rotate(0);
		init();
		Log.d("current player", "" + currentPlayer);

		// Places the striker for the starting seat and, if that seat is remote, starts the reader.
		setStrikerPosition();

		GamePanel.gameState = GamePanel.GameState.PLAYING;
		gamePanel.updateScore();

	}

	/**
	 * Like restart, but it also clears exitAlert and advances round first, so the starting seat
	 * moves on. With 2 players and round 0, round becomes 1 and seat 1 starts. The odd round also
	 * swaps how drawScore maps sides to groups.
	 */
	public synchronized void nextRound()
	{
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

		currentPlayer = ++round % numberOfPlayers;
		carromState = CarromState.STRIKERPOSITIONING;
		objectVector.removeAllElements();
		// The board square goes back to its unrotated corners before init() takes them as base.
		rotate(0);
		init();
		Log.d("current player", "" + currentPlayer);

		setStrikerPosition();

		GamePanel.gameState = GamePanel.GameState.PLAYING;
		gamePanel.updateScore();

	}

	/**
	 * Seats are taken in order and wrap around: with 4 players, seat 3 is followed by seat 0.
	 */
	public int getNextPlayer()
	{
		return (currentPlayer + 1) % numberOfPlayers;
	}

	/**
	 * Each call does one of two things. If a stroke has come to rest, it applies the scoring rules
	 * and hands on the turn; otherwise it advances one frame of movement, potting and collisions.
	 */
	public synchronized void update(long diffTime)
	{
	
		// A stroke ends only when the state is STRIKERMOVING, nothing moved or was struck in the
		// previous frame, the striker has stopped, and check() finds no moving piece.
		if ((carromState == CarromState.STRIKERMOVING) && (started == false) && (striker.moving == false) && (check() == false))
		{
			Log.d("stopped", "stopped");
			carromState = CarromState.STRIKERPOSITIONING;
			timer = 45;
			timerOn = false;
			// Four cases follow, chosen by which side is striking (flagWhite) and whether the
			// queen is pending (flagRed).
			if (flagWhite == true)
			{
				if (flagRed == true)
				{
					// Entered when the white count did not rise past its snapshot, so white potted
					// nothing. The turn passes and the queen goes back to the formation, and w =
					// --white takes the queen's point off again.
					if ((white <= w) && (white <= w || black <= b))
					{
						if (black > b)
						{
							alertMessage = "Opponent's carrommen was potted";
							alertOn = true;
							drawMessage();
						}
						currentPlayer = getNextPlayer();
						place(new PObject(355, 375, Color.parseColor("#880000")));
						w = --white;
						b = black;
						attempt = 0;
						flagWhite = false;
						flagRed = false;
					}
					else 
					{
						// White potted while the queen was pending. Trace: white pots the queen,
						// so white goes 0→1 with w at 0 and attempt becomes 1. Next stroke white
						// pots a piece, so white goes 1→2 with w at 1 and attempt reaches 2. The
						// queen's point then comes off again, leaving white and w at 1 with the
						// queen covered.
						w = white;
						b = black;
						attempt++;
						if (attempt == 2) 
						{
							alertMessage = "Queen Won by White";
							queenWonBy = currentPlayer;
							alertOn = true;
							drawMessage();
							white--;
							w--;
							flagRed = false;
							flagQueenWon = true;
						}
					}
				} else 
				{
					// White with no queen pending. If it potted nothing of its own, the turn
					// passes and flagWhite flips to black; otherwise white strikes again.
					if ((white <= w) && (white <= w || black <= b))
					{
						if (black > b)
						{
							alertMessage = "Opponent's carrommen was potted";
							alertOn = true;
							drawMessage();
						}
						currentPlayer = getNextPlayer();
						w = white;
						b = black;
						flagWhite = false;
					} else 
					{
						flagWhite = true;
						w = white;
						b = black;
					}
				}
			} else if (flagRed == true)
			{
				// black
				if ((black <= b) && (black <= b || white <= w))
				{
					if (white > w)
					{
						alertMessage = "Opponent's carrommen was potted";
						alertOn = true;
						drawMessage();
					}
					currentPlayer = getNextPlayer();
					place(new PObject(355, 375, Color.parseColor("#880000")));
					w = white;
					b = --black;
					attempt = 0;
					flagWhite = true;
					flagRed = false;

				} else
				{
					w = white;
					b = black;
					attempt++;
					if (attempt == 2)
					{
						alertMessage = "Queen Won by Black";
						queenWonBy = currentPlayer;
						alertOn = true;
						drawMessage();
						black--;
						b--;
						flagRed = false;
						flagQueenWon = true;
					}
				}

			} else
			{
				// black
				if ((black <= b) && (black <= b || white <= w))
				{
					if (white > w)
					{
						alertMessage = "Opponent's carrommen was potted";
						alertOn = true;
						drawMessage();
					}
					currentPlayer = getNextPlayer();
					w = white;
					b = black;
					flagWhite = true;
				}
				else
				{
					flagWhite = false;
					b = black;
					w = white;

				}

			}
			// Once the queen is covered, reaching nine pieces wins; winner 1 is the white side and
			// 2 the black side.
			if (flagQueenWon)
			{
					
				if (white == 9)
				{
					winner = 1;
					alertMessage = "White Won This Game";
					alertOn = true;
					drawMessage();
				} else if (black == 9)
				{
					winner = 2;
					alertMessage = "Black Won This Game";
					alertOn = true;
					drawMessage();
				}
					
			}

			// With no winner the next stroke is set up. A declared winner leaves the striker where
			// it is for drawScore to pick up.
			if (winner == 0) 
			{
				striker.set = false;
				carromState = CarromState.STRIKERPOSITIONING;
				setStrikerPosition();
			}
		} 
		else 
		{
			// Frame step. started is recomputed from scratch, so after a frame in which nothing
			// moves the stroke can end on the next call.
			started = false;
			// objects
			for (int i = 0; i < objectVector.size(); i++) 
			{
				PObject p = objectVector.elementAt(i);
				if (p.moving) 
				{
					started = true;
					p.update();
				}
				float x = p.x;
				float y = p.y;
				// A piece counts as potted when its centre lies inside one of the pocket
				// rectangles.
				if (carromBoard.getPocketRectF(0).contains(x, y)	|| 
					carromBoard.getPocketRectF(1).contains(x, y) || 
					carromBoard.getPocketRectF(2).contains(x, y) || 
					carromBoard.getPocketRectF(3).contains(x, y))
				{
					GamePanel.soundpool.play(GamePanel.carrommenPottedSound, 1, 1, 0, 0, 1.0f);

					if (p.color == Color.parseColor("#ECB753")) 
					{
						white++;
					}
					if (p.color == Color.BLACK) 
					{
						black++;
					}
					// The queen adds one to the striking side's count and sets flagRed; the
					// end-of-stroke rules then decide whether it stays potted or is returned.
					if (p.color == Color.parseColor("#880000")) 
					{
						flagRed = true;
						if (flagWhite == true)
						{
							alertMessage = "Queen potted by White (Player " + (currentPlayer + 1) + ")";
							alertOn = true;
							white++;
							drawMessage();
						} 
						else 
						{
							alertMessage = "Queen potted by Black (Player " + (currentPlayer + 1) + ")";
							alertOn = true;
							black++;
							drawMessage();
						}
					}
					
					// Clearing the board too early loses. If the striking side pots the opponent's
					// ninth piece, or its own ninth with no queen pending, before the queen is
					// covered, the other side wins at once.
					if (flagWhite) 
					{
						if (flagQueenWon == false && (black == 9 || (flagRed == false && white == 9))) 
						{
							alertMessage = "Black Won This Game";
							alertOn = true;
							winner = 2;
							drawMessage();
						}
					} 
					else 
					{
						if (flagQueenWon == false && (white == 9 || (flagRed == false && black == 9)))
						{
							alertMessage = "White Won This Game";
							alertOn = true;
							winner = 1;
							drawMessage();
						}
					}
				
					// Stepping i back keeps the next piece from being skipped after the removal
					// shifts the indices down.
					objectVector.removeElementAt(i);
					i--;
				}
			}
			// objects to objects collision
			boolean sound = false;
			if (started) 
			{
				// Each pair is tested once, since j starts after i. Touching pairs are pushed
				// apart and given new velocities by Collide, and the hit sound plays at most once
				// per frame.
				for (int i = 0; i < objectVector.size(); i++) 
				{
					PObject p1 = objectVector.elementAt(i);
					for (int j = i + 1; j < objectVector.size(); j++)
					{
						PObject p2 = objectVector.elementAt(j);
						float ra = CarromBoard.carrommenRadius;
						float rb = CarromBoard.carrommenRadius;
						float dx = Math.abs(p1.x - p2.x);
						float dy = Math.abs(p1.y - p2.y);
						double d = Math.sqrt((dx * dx) + (dy * dy));
						
						if (d <= (ra + rb)) 
						{
							Collide(p1, p2);
							if (p1.moving && p2.moving)
							{
								sound = true;
							}
						}
					}
					// striker to objects collision
					float ra = CarromBoard.strikerRadius;
					float rb = CarromBoard.carrommenRadius;
					float dx = Math.abs(striker.x - p1.x);
					float dy = Math.abs(striker.y - p1.y);
					double d = Math.sqrt((dx * dx) + (dy * dy));
					if (d <= (ra + rb))
					{
						Collide(striker, p1);
						if (striker.moving && p1.moving)
						{
							sound = true;
						}
					}
				}
				if (sound)
				{
					GamePanel.soundpool.play(GamePanel.carrommenStrikedSound, 1, 1, 0, 0, 1.0f);
				}
			}

			// striker
			if (striker.moving)
			{
				// A moving striker marks the game as under way, and touching the striker keeps
				// started true so the stroke cannot end in the same frame.
				gameStarted = true;
				sound = false;
				for (int i = 0; i < objectVector.size(); i++)
				{
					PObject p = objectVector.elementAt(i);
					float ra = CarromBoard.strikerRadius;
					float rb = CarromBoard.carrommenRadius;
					float dx = Math.abs(striker.x - p.x);
					float dy = Math.abs(striker.y - p.y);
					double d = Math.sqrt((dx * dx) + (dy * dy));
					if (d <= (ra + rb)) {
						Collide(striker, p);
						started = true;
						if (striker.moving && p.moving)
						{
							sound = true;
						}
					}
				}
				if (sound)
				{
					GamePanel.soundpool.play(GamePanel.carrommenStrikedSound, 1, 1, 0, 0, 1.0f);
				}

				// Potting the striker stops it and costs the striking side a piece, which is
				// returned through place().
				if (carromBoard.getPocketRectF(0).contains(striker.x, striker.y) || 
					carromBoard.getPocketRectF(1).contains(striker.x, striker.y)	|| 
					carromBoard.getPocketRectF(2).contains(striker.x, striker.y) || 
					carromBoard.getPocketRectF(3).contains(striker.x, striker.y)) 
				{
					GamePanel.soundpool.play(GamePanel.strikerPottedSound, 1, 1, 0, 0, 1.0f);

					striker.setVelocity(0, 0);
					if (flagWhite) 
					{
						// white
						if (white > 0)
						{
							// If the side potted nothing this stroke, one piece goes back. If it
							// did pot one, a piece goes back and a due is added too. With nothing
							// potted yet, only the due is recorded.
							if (white == w) 
							{
								place(new PObject(355, 375, Color.parseColor("#ECB753")));
								--white;
							}
							else if(white > w)
							{
								alertMessage = "Double Due by White";
								alertOn = true;
								drawMessage();
								
								System.out.println("double due by white");
								place(new PObject(355, 375, Color.parseColor("#ECB753")));
								--white;
								dueWhite++;
							}
						} 
						else
						{
							alertMessage = "Due by White but no Points to cover";
							alertOn = true;
							dueWhite++;
							drawMessage();
						}
					} 
					else
					{
						// black
						if (black > 0) 
						{
							if (black == b) 
							{
								place(new PObject(355, 375, Color.BLACK));
								--black;
							}
							else if(black > b)
							{
								alertMessage = "Double Due by Black";
								alertOn = true;
								drawMessage();
								
								place(new PObject(355, 375, Color.BLACK));
								--black;
								dueBlack++;
							}
						}
						else 
						{
							alertMessage = "Due by Black but no Points to cover";
							alertOn = true;
							dueBlack++;
							drawMessage();
						}
					}
				}
				striker.update();
			}

			// due coverage 
			while (true)
			{
				// Pays dues, one piece per pass, until they run out, the side has no potted
				// pieces, or the queen is pending. For example, dueWhite 1, white 3, w 3 becomes
				// dueWhite 0, white 2, w 1.
				if (dueWhite > 0) 
				{
					if (white > 0)
					{
						if (flagRed) 
						{
							break;
						} 
						else 
						{
							alertMessage = "Due covered by White";
							alertOn = true;
							drawMessage();
							
							place(new PObject(355, 375, Color.parseColor("#ECB753")));
							--white;
							w--;
							w--;
							dueWhite--;
						}
					} 
					else 
					{
						break;
					}
				} else 
				{
					break;
				}
			}

			while (true)
			{
				// The same payment loop for the black side.
				if (dueBlack > 0) 
				{
					if (black > 0) 
					{
						if (flagRed) 
						{
							break;
						} 
						else 
						{
							alertMessage = "Due covered by Black";
							alertOn = true;
							drawMessage();
							
							place(new PObject(355, 375, Color.BLACK));
							--black;
							b--;
							b--;
							dueBlack--;
						}
					}
					else
					{
						break;
					}
				} 
				else
				{
					break;
				}
			}
		}
	}

	/**
	 * Checks only the carrommen; update checks the striker's motion separately.
	 */
	public synchronized boolean check()
	{
		// objects
		for (int i = 0; i < objectVector.size(); i++) {
			PObject p = objectVector.elementAt(i);
			if (p.moving == true) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Resets the aim and moves the striker to the baseline of currentPlayer's seat. It then picks
	 * who controls the stroke: this device, unless player[seat] is 1, in which case a new reader
	 * thread starts. Any numberOfPlayers other than 2 or 4 leaves the striker where it is.
	 */
	public synchronized void setStrikerPosition()
	{
		strikerAim.lineVector.removeAllElements();
		strikerAim.VX = 0;
		strikerAim.VY = 0;

		alertOn = false;
		counter = 0;
		Log.d("current Player", currentPlayer + " " + numberOfPlayers);
		switch(numberOfPlayers)
		{
		// With two players only the bottom baseline (board side 0) and the top one (board side 2)
		// are used.
		case 2:
			switch(currentPlayer)
			{
			case 0:
				carromBoard.setPlayer(0);
				striker.move(CarromBoard.left + CarromBoard.boardSize / 2,CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius);
				
				strikerAim.move((int)(CarromBoard.left + CarromBoard.boardSize / 2),(int)(CarromBoard.top + CarromBoard.boardSize/2+CarromBoard.baselineLength / 2+CarromBoard.carrommenRadius));
				
				isMyTern = true;
				if(player[0]==1)
				{
					isMyTern = false;
					thread=new Thread(this,"abc");
					thread.start();
				}
				
				break;
			case 1:
				carromBoard.setPlayer(2);
				striker.move(CarromBoard.left + CarromBoard.boardSize / 2,CarromBoard.top + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius);
				
				strikerAim.move((int)(CarromBoard.left + CarromBoard.boardSize / 2),(int)(CarromBoard.top + CarromBoard.boardSize/2-CarromBoard.baselineLength / 2-CarromBoard.carrommenRadius));
				
				isMyTern = true;
				if(player[1]==1)
				{
					isMyTern = false;
					thread=new Thread(this,"abc");
					thread.start();
				}
				break;
			}
			break;
		// With four players, seats 0 to 3 go bottom, right, top and left; seats 1 and 3 slide
		// along y instead of x in dragStriker.
		case 4:
			switch(currentPlayer)
			{
			case 0:
				carromBoard.setPlayer(0);
				striker.move(CarromBoard.left + CarromBoard.boardSize / 2,CarromBoard.top + CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius);
				strikerAim.move((int)(CarromBoard.left + CarromBoard.boardSize / 2),(int)(CarromBoard.top + CarromBoard.boardSize/2+CarromBoard.baselineLength / 2+CarromBoard.carrommenRadius));
				isMyTern = true;
				if(player[0]==1)
				{
					isMyTern = false;
					thread=new Thread(this,"abc");
					thread.start();
				}
				break;
			case 1:
				carromBoard.setPlayer(1);
				striker.move(CarromBoard.right - CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius,CarromBoard.top + CarromBoard.boardSize / 2);
				
				strikerAim.move((int)(CarromBoard.right - CarromBoard.boardSize / 2 + CarromBoard.baselineLength / 2 + CarromBoard.carrommenRadius),(int)(CarromBoard.top + CarromBoard.boardSize/2));
				
				isMyTern = true;
				if(player[1]==1)
				{
					isMyTern = false;
					thread=new Thread(this,"abc");
					thread.start();
				}
				break;
			case 2:
				carromBoard.setPlayer(2);
				striker.move(CarromBoard.left + CarromBoard.boardSize / 2,CarromBoard.top + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius);
				strikerAim.move((int)(CarromBoard.left + CarromBoard.boardSize / 2),(int)(CarromBoard.top + CarromBoard.boardSize/2-CarromBoard.baselineLength / 2-CarromBoard.carrommenRadius));
				isMyTern = true;
				if(player[2]==1)
				{
					isMyTern = false;
					thread=new Thread(this,"abc");
					thread.start();
				}
				break;
			case 3:
				carromBoard.setPlayer(3);
				striker.move(CarromBoard.left + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius,CarromBoard.top + CarromBoard.boardSize / 2);
				strikerAim.move((int)(CarromBoard.left + CarromBoard.boardSize / 2 - CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius),(int)(CarromBoard.top + CarromBoard.boardSize/2));
				isMyTern = true;
				if(player[3]==1)
				{
					isMyTern=false;
					thread=new Thread(this,"abc");
					thread.start();
				}
				break;
			}
			break;	
		}
		
	}

	/**
	 * The canvas is scaled to the screen and turned about the board's middle before anything is
	 * drawn. The striker colour chosen at the end only shows from the next frame.
	 */
	public void draw(Canvas canvas)
	{
		canvas.scale(GamePanel.screenRatio,	GamePanel.screenRatio);
		canvas.rotate(GamePanel.screenAngle, CarromBoard.boardSize / 2, CarromBoard.boardSize / 2);

		// Shows any pending alert and refreshes the panel's score before drawing.
		drawMessage();
		gamePanel.updateScore();
		drawScore(canvas);
		carromBoard.draw(canvas);
		drawGame(canvas);

		aimLinePaint.setStrokeWidth(CarromBoard.aimLineWidth);
		// The striker takes the queen's colour when it overlaps a piece; otherwise it is magenta
		// while aiming or moving and cyan while positioning.
		if(carromState==CarromState.STRIKERAIMING)
		{
			if(wrongPosition)
			{
				striker.setColor(Color.parseColor("#880000"));
			}
			else
			{
				striker.setColor(Color.MAGENTA);
			}
			
		}
		if(carromState==CarromState.STRIKERPOSITIONING)
		{
			if(wrongPosition)
			{
				striker.setColor(Color.parseColor("#880000"));
			}
			else
			{
				striker.setColor(Color.CYAN);
			}
		}
		if(carromState ==CarromState.STRIKERMOVING)
		{
			striker.setColor(Color.MAGENTA);
		}
	} 

	/**
	 * Turns a declared winner into a group win: on even rounds side 1 (white) belongs to group A,
	 * on odd rounds to group B. It then puts the game in WINNERDECLARED and the panel in GAMEOVER;
	 * winner stays set until drawGameOver clears it.
	 */
	public void drawScore(Canvas canvas)
	{
		if (winner == 1) 
		{
			if(round%2==0)
			{
				groupA++;
			}
			else
			{
				groupB++;
			}
			currentPlayer = 0;
			carromState = CarromState.WINNERDECLARED;
			GamePanel.gameState = GamePanel.GameState.GAMEOVER;
		}
		else if (winner == 2)
		{
			if(round%2==0)
			{
				groupB++;
			}
			else
			{
				groupA++;
			}
			currentPlayer = 0;
			carromState = CarromState.WINNERDECLARED;
			GamePanel.gameState = GamePanel.GameState.GAMEOVER;
		}
	}

	private void drawMessage()
	{
		if (alertOn) {
			gamePanel.drawMessage(alertMessage);
			alertOn = false;
		}
	}

	/**
	 * Resets exitAlert on each game frame, then draws the aim path, the striker, the pieces, and
	 * any extra lines and striker outlines.
	 */
	public synchronized void drawGame(Canvas canvas) 
	{
		exitAlert = false;
		if (carromState == CarromState.STRIKERPOSITIONING || carromState == CarromState.STRIKERAIMING
				|| carromState == CarromState.STRIKERMOVING)
		{
			// At most the first two segments of the aim path are drawn, points 0–1 and 1–2; an
			// exception on one segment skips only that segment.
			for (int i = 1; i < strikerAim.lineVector.size() && i <= 2 && strikerAim.lineVector.size() > 0; i++) {
				try {
					Line point1 = strikerAim.lineVector.elementAt(i - 1);
					Line point2 = strikerAim.lineVector.elementAt(i);
					canvas.drawLine(point1.X, point1.Y, point2.X, point2.Y,
							aimLinePaint);
				} catch (Exception e) {

				}
			}
		}
		if (striker != null) 
		{
			striker.draw(canvas);
		}
		for (int i = 0; i < objectVector.size(); i++) 
		{
			objectVector.elementAt(i).draw(canvas);
		}
		
		for (int i = 1; i < lineVector.size(); i++) 
		{
			Line point1 = lineVector.elementAt(i - 1);
			Line point2 = lineVector.elementAt(i);
			canvas.drawLine(point1.X, point1.Y, point2.X, point2.Y, blackPaint);
		}
		for (int i = 0; i < strikerStartVector.size(); i++)
		{
			Striker s = strikerStartVector.elementAt(i);
			canvas.drawCircle(s.x, s.y, CarromBoard.strikerRadius,	blackPaint);
		}
	}
	
	/**
	 * Halts the striker, then draws the round's winner, the group score table and two buttons. The
	 * winner text is drawn twice, offset by 2 pixels, in two colours.
	 */
	public void drawGameOver(Canvas canvas)
	{
		
		striker.moving=false;
		striker.velocity=0;
		striker.increment=0;
			String str = "";
			// Same side-to-group mapping as drawScore: winner 1 is group A on even rounds and
			// group B on odd rounds.
			if(round%2==0)
			{
				if(winner==1)
				{
					canvas.drawText("Group A is Winner!!!", gamePanel.getWidth()/2, gamePanel.getHeight()/3-100, scoreBoardWinnerCyan);
					canvas.drawText("Group A is Winner!!!", gamePanel.getWidth()/2+2, gamePanel.getHeight()/3-98, scoreBoardWinnerRed);
					str = "Group A is Winner!!!";
				}
				else if(winner==2)
				{
					canvas.drawText("Group B is Winner!!!", gamePanel.getWidth()/2, gamePanel.getHeight()/3-100, scoreBoardWinnerCyan);
					canvas.drawText("Group B is Winner!!!", gamePanel.getWidth()/2+2, gamePanel.getHeight()/3-98, scoreBoardWinnerRed);
					str = "Group B is Winner!!!";
				}
			}
			else
			{
				if(winner==1)
				{
					canvas.drawText("Group B Winner!!!", gamePanel.getWidth()/2, gamePanel.getHeight()/3-100, scoreBoardWinnerCyan);
					canvas.drawText("Group B Winner!!!", gamePanel.getWidth()/2+2, gamePanel.getHeight()/3-98, scoreBoardWinnerRed);
					str = "Group B is Winner!!!";
				}
				else if(winner==2)
				{
					canvas.drawText("Group A Winner!!!", gamePanel.getWidth()/2, gamePanel.getHeight()/3-100, scoreBoardWinnerCyan);
					canvas.drawText("Group A Winner!!!", gamePanel.getWidth()/2+2, gamePanel.getHeight()/3-98, scoreBoardWinnerRed);
					str = "Group A is Winner!!!";
				}
			}
		
		canvas.drawText("Score Board", gamePanel.getWidth()/2, gamePanel.getHeight()/3, scoreBoardYellow);
		canvas.drawText("Score Board", gamePanel.getWidth()/2+1, gamePanel.getHeight()/3+1, scoreBoardRed);
		canvas.drawRect(new RectF(gamePanel.getWidth()/2-200, gamePanel.getHeight()/3+50, gamePanel.getWidth()/2+200, gamePanel.getHeight()/3+200), scoreBoardLine);
		canvas.drawRect(new RectF(gamePanel.getWidth()/2-200, gamePanel.getHeight()/3+100, gamePanel.getWidth()/2+200, gamePanel.getHeight()/3+150), scoreBoardLine);
		canvas.drawLine(gamePanel.getWidth()/2, gamePanel.getHeight()/3+50, gamePanel.getWidth()/2, gamePanel.getHeight()/3+200, scoreBoardLine);
		
		canvas.drawText("Group A", gamePanel.getWidth()/2-100, gamePanel.getHeight()/3+80, scoreBoardText);
		canvas.drawText("Group B", gamePanel.getWidth()/2+100, gamePanel.getHeight()/3+80, scoreBoardText);
		canvas.drawText(""+groupA, gamePanel.getWidth()/2-100, gamePanel.getHeight()/3+130, scoreBoardText);
		canvas.drawText(""+groupB, gamePanel.getWidth()/2+100, gamePanel.getHeight()/3+130, scoreBoardText);
		
		String str1 = ""+groupA;
		String str2 = ""+groupB;
		
		canvas.drawRect(new RectF(gamePanel.getWidth()/2-190, gamePanel.getHeight()/3+300, gamePanel.getWidth()/2-10, gamePanel.getHeight()/3+350), scoreBoardButton1);
		canvas.drawRect(new RectF(gamePanel.getWidth()/2+10, gamePanel.getHeight()/3+300, gamePanel.getWidth()/2+190, gamePanel.getHeight()/3+350), scoreBoardButton2);
		canvas.drawText("Next Round", gamePanel.getWidth()/2-100, gamePanel.getHeight()/3+330, scoreBoardText);
		canvas.drawText("Exit", gamePanel.getWidth()/2+100, gamePanel.getHeight()/3+330, scoreBoardText);
		
		// When exitAlert is true, the summary strings go to the panel and winner is cleared, so
		// drawScore no longer sees a winner.
		if(exitAlert)
		{
			gamePanel.drawGameOver(str, str1, str2);
			winner=0;
			exitAlert=false;
		}
	}

	/**
	 * The peer receives the computed target rather than the raw touch, and repeats the same calc
	 * and update in run(), so both devices derive VX and VY from identical numbers.
	 */
	public void takeAim(float x, float y)
	{
		if(isMyTern)
		{
			Line line = new Line(x, y);
			endX = line.getLine().x;
			endY = line.getLine().y;
			strikerAim.calc(line.getLine().x, line.getLine().y, striker.x, striker.y);
			try 
			{
				dout.writeUTF("aim "+endX+" "+endY);
			}
			catch(Exception e)
			{
			
			}
			strikerAim.update(striker.x, striker.y);
		}
	}

	/**
	 * Fires only while aiming, and only with a strong enough aim: |VX| or |VY| must exceed 0.9. VX
	 * 0.5, VY 1.2 fires; VX 0.5, VY 0.8 does nothing.
	 */
	public void hit() 
	{
		if(isMyTern)
		{
			switch (carromState) {
			case STRIKERAIMING:
				if ((Math.abs(strikerAim.VX) > 0.9) || (Math.abs(strikerAim.VY) > 0.9)) {
					// The striker must not touch any carromman. The first overlap sets
					// wrongPosition and returns, leaving the state at aiming.
					for (int i = 0; i < objectVector.size(); i++) {
						PObject p = objectVector.elementAt(i);
						float ra = CarromBoard.strikerRadius;
						float rb = CarromBoard.carrommenRadius;
						float dx = Math.abs(striker.x - p.x);
						float dy = Math.abs(striker.y - p.y);
						double d = Math.sqrt((dx * dx) + (dy * dy));
						if (d <= (ra + rb)) {
							wrongPosition = true;
							return;
						} else {
							wrongPosition = false;
						}
					}
					carromState = CarromState.STRIKERMOVING;
					striker.start(strikerAim.VX, strikerAim.VY);
					try {
						// The receiving side starts its striker from its own strikerAim VX and VY,
						// not from these numbers.
						dout.writeUTF("hit "+strikerAim.VX+" "+strikerAim.VY);
					} catch (Exception e) {
						
					}
				}
				break;
			}
		}
	}

	/**
	 * Moves from positioning to aiming and mirrors the change to the peer; the aim target starts
	 * on the striker itself.
	 */
	public void changeToNextState() 
	{
		if(isMyTern)
		{
			switch (carromState) {
			case STRIKERPOSITIONING:
				carromState = CarromState.STRIKERAIMING;
				endX = striker.x;
				endY = striker.y;
				try {
					dout.writeUTF("next_state");
				} catch (Exception e) {

				}
				break;
			}
		}
	}

	/**
	 * Moves from aiming back to positioning, dropping the drawn aim path here and on the peer.
	 */
	public void changeToPreviousState() 
	{
		if(isMyTern)
		{
			switch (carromState) {
			case STRIKERAIMING:
				carromState = CarromState.STRIKERPOSITIONING;

				strikerAim.lineVector.removeAllElements();
				try {
					dout.writeUTF("previous_state");
				} catch (Exception e) {

				}
				break;
			}
		}
	}
	
	/**
	 * The timers reset on every touch, even off turn. On turn, the striker slides along its seat's
	 * baseline, clamped to the baseline rectangle, and the new position is sent.
	 */
	public void dragStriker(float x, float y)
	{
		counter = 0;
		timer = 45;
		timerOn = false;
		if(isMyTern)
		{
			switch(numberOfPlayers)
			{
			case 2:
				switch(currentPlayer)
				{
					case 0:
						// Inside the baseline the striker follows the touch's x; beyond either end
						// it stops at that end. With a baseline from 100 to 300, a touch at 350
						// leaves the striker at 300.
						if (carromBoard.getBaseLine().contains(x, striker.y)) {
							striker.drag(x, striker.y);
						} else if (x < carromBoard.getBaseLine().left) {
							striker.drag(carromBoard.getBaseLine().left, striker.y);
						} else if (x > carromBoard.getBaseLine().right) {
							striker.drag(carromBoard.getBaseLine().right, striker.y);
						}
						try 
						{
							dout.writeUTF("striker_positioning "+striker.x+" "+striker.y);
						} 
						catch (Exception e) 
						{
								
						}
						break;
					case 1:
						if (carromBoard.getBaseLine().contains(x, striker.y)) 
						{
							striker.drag(x, striker.y);
						}
						else if (x < carromBoard.getBaseLine().left) 
						{
							striker.drag(carromBoard.getBaseLine().left, striker.y);
						} 
						else if (x > carromBoard.getBaseLine().right)
						{
							striker.drag(carromBoard.getBaseLine().right, striker.y);
						}
						try 
						{
							dout.writeUTF("striker_positioning "+striker.x+" "+striker.y);
						} 
						catch (Exception e) 
						{
								
						}
						break;
					}
				break;
			case 4:
				switch (currentPlayer)
				{
				case 0:
					if (carromBoard.getBaseLine().contains(x, striker.y)) 
					{
						striker.drag(x, striker.y);
					} 
					else if (x < carromBoard.getBaseLine().left)
					{
						striker.drag(carromBoard.getBaseLine().left, striker.y);
					} 
					else if (x > carromBoard.getBaseLine().right)
					{
						striker.drag(carromBoard.getBaseLine().right, striker.y);
					}
					try
					{
						dout.writeUTF("striker_positioning "+striker.x+" "+striker.y);
					} 
					catch (Exception e) 
					{
	
					}
					break;
					
				case 1:
					if (carromBoard.getBaseLine().contains(striker.x, y)) 
					{
						striker.drag(striker.x, y);
					} 
					else if (y < carromBoard.getBaseLine().top) 
					{
						striker.drag(striker.x, carromBoard.getBaseLine().top);
					} 
					else if (y > carromBoard.getBaseLine().bottom)
					{
						striker.drag(striker.x, carromBoard.getBaseLine().bottom);
					}
					try
					{
						dout.writeUTF("striker_positioning "+striker.x+" "+striker.y);
					} 
					catch (Exception e) 
					{
						
					}
					break;
				case 2:
					if (carromBoard.getBaseLine().contains(x, striker.y)) 
					{
						striker.drag(x, striker.y);
					} 
					else if (x < carromBoard.getBaseLine().left) 
					{
						striker.drag(carromBoard.getBaseLine().left,striker.y);
					} 
					else if (x > carromBoard.getBaseLine().right) 
					{
						striker.drag(carromBoard.getBaseLine().right,	striker.y);
					}
					try 
					{
						dout.writeUTF("striker_positioning "+striker.x+" "+striker.y);
					} 
					catch (Exception e) 
					{
					
					}
					break;
				case 3:
					if (carromBoard.getBaseLine().contains(striker.x, y)) 
					{
						striker.drag(striker.x, y);
					} 
					else if (y < carromBoard.getBaseLine().top) 
					{
						striker.drag(striker.x, carromBoard.getBaseLine().top);
					} 
					else if (y > carromBoard.getBaseLine().bottom) 
					{
						striker.drag(striker.x, carromBoard.getBaseLine().bottom);
					}
					try 
					{
						dout.writeUTF("striker_positioning "+striker.x+" "+striker.y);
					} 
					catch (Exception e) 
					{
						
					}
					break;
				}
				break;
			}

			// wrongPosition is recomputed after every drag, and draw() shows it in the striker's
			// colour.
			int overlap_count = 0;
			for (int i = 0; i < objectVector.size(); i++) 
			{
				PObject p = objectVector.elementAt(i);
				float ra = CarromBoard.strikerRadius;
				float rb = CarromBoard.carrommenRadius;
				float dx = Math.abs(striker.x - p.x);
				float dy = Math.abs(striker.y - p.y);
				double d = Math.sqrt((dx * dx) + (dy * dy));
				if (d <= (ra + rb)) 
				{
					overlap_count++;
				}
			}
			if (overlap_count > 0) 
			{
				wrongPosition = true;
			}
			else
			{
				wrongPosition = false;
			}
		}
	}
	
	/**
	 * Reader loop for a remote seat. Each readUTF returns one message, which is split on spaces,
	 * and its first token picks the action; unknown words are ignored.
	 */
	@Override
	public void run() 
	{
		
		try
		{
			while(true)
			{
				Log.e("reading", "reading");
				String str=din.readUTF();
				Log.e("got somthing", "got something");
				StringTokenizer st=new StringTokenizer(str, " ");
				String temp=st.nextToken();
				// 'move' is handled like 'striker_positioning', and 'aimline' like 'aim'.
				if(temp.equals("striker_positioning"))
				{
					striker.move(Float.parseFloat(st.nextToken()),Float.parseFloat(st.nextToken()));
				}
				else
				{
					if(temp.equals("move"))
					{
						striker.move(Float.parseFloat(st.nextToken()),Float.parseFloat(st.nextToken()));
					}
					else
					{
						if(temp.equals("rotate"))
						{
							rotate(Double.parseDouble(st.nextToken()));
						}
						else
						{
							if(temp.equals("aim"))
							{
								 endX=Float.parseFloat(st.nextToken());
								 endY=Float.parseFloat(st.nextToken());
								 strikerAim.calc(endX, endY, striker.x, striker.y);
									strikerAim.update(striker.x, striker.y);
							}
							else
							{
								if(temp.equals("aimline"))
								{
									 endX=Float.parseFloat(st.nextToken());
									 endY=Float.parseFloat(st.nextToken());
									 strikerAim.calc(endX, endY, striker.x, striker.y);
										strikerAim.update(striker.x, striker.y);
								}
								else
								{
									// Starts the stroke under the object lock that update() and
									// drawGame also hold, then ends this reader.
									// setStrikerPosition starts a new reader when a remote seat's
									// turn comes again.
									if(temp.equals("hit"))
									{
										synchronized (this)
										{
											carromState = CarromState.STRIKERMOVING;
											striker.start(strikerAim.VX, strikerAim.VY);
										}
										return;
									}
									else
									{
										if(temp.equals("next_state"))
										{
											switch (carromState)
											{
											case STRIKERPOSITIONING:
												carromState = CarromState.STRIKERAIMING;
												endX = striker.x;
												endY = striker.y;
												break;
											}
										}
										else
										{
											if(temp.equals("previous_state"))
											{
												switch (carromState)
												{
												case STRIKERAIMING:
													carromState = CarromState.STRIKERPOSITIONING;
													strikerAim.lineVector.removeAllElements();
													break;
												}
											}
											else
											{
												// 'exit' ends the whole process.
												if(temp.equals("exit"))
												{
													System.exit(0);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch(IOException e)
		{
			// The connection is closed or at its end, so no new reader is started.
			Log.e("error in game loop", ""+e.toString());
		}
		catch(Exception e)
		{
			// Any other failure, such as a number that does not parse or a message with too few
			// tokens, wraps the socket's stream again and starts a fresh reader, so reading goes
			// on with the next message.
			Log.e("error in game loop", ""+e.toString());
			
			try 
			{
				din=new DataInputStream(socket.getInputStream());
				thread=new Thread(this,"abc");
				thread.start();
			} 
			catch (IOException e1) 
			{
				e1.printStackTrace();
			}
		}
		
	}
	
	 /**
	  * Resolves one striker–piece contact. The lighter body, or the piece when the masses are
	  * equal, is moved along the line of centres until the two just touch. The velocity parts
	  * along that line are then exchanged as a one-dimensional elastic collision, and the parts
	  * across it are kept.
	  */
	 public void Collide(Striker s1, PObject s2)
	{

		double x1 = s1.x;
		double x2 = s2.x;
		double y1 = s1.y;
		double y2 = s2.y;

		double dx = x2 - x1;
		double dy = y2 - y1;

		double d = Math.sqrt((dx * dx) + (dy * dy));
		// Scales the centre offset to length RadSum. If the centres coincide, d is 0 and both
		// results become NaN.
		dx = (RadSum(s1, s2) * dx) / d;
		dy = (RadSum(s1, s2) * dy) / d;

		// Example: striker at (0, 0), piece at (30, 0), RadSum 40. A lighter striker moves to
		// (−10, 0); otherwise the piece moves to (40, 0).
		if (s1.Mass < s2.Mass)
		{
			x1 = x1 - (dx - (x2 - x1));
			y1 = y1 - (dy - (y2 - y1));
			s1.x = (float) x1;
			s1.y = (float) y1;
		}
		else
		{
			x2 = x2 + (dx - (x2 - x1));
			y2 = y2 + (dy - (y2 - y1));
			s2.x = (float) x2;
			s2.y = (float) y2;
		}

		// Offsets along the line of centres whose length equals each body's radius, so dividing by
		// that radius below gives a unit vector.
		double ix = (CarromBoard.strikerRadius / RadSum(s1, s2)) * (x2 - x1);
		double jx = (CarromBoard.carrommenRadius / RadSum(s1, s2)) * (x2 - x1);
		double iy = (CarromBoard.strikerRadius / RadSum(s1, s2)) * (y2 - y1);
		double jy = (CarromBoard.carrommenRadius / RadSum(s1, s2)) * (y2 - y1);

		double alongA = StraightVelocity(s1.vx, s1.vy, ix, iy,CarromBoard.strikerRadius);
		double acrossA = PerpendicularVelocity(s1.vx, s1.vy, ix, iy,CarromBoard.strikerRadius);
		double alongB = StraightVelocity(s2.vx, s2.vy, jx, jy,CarromBoard.carrommenRadius);
		double acrossB = PerpendicularVelocity(s2.vx, s2.vy, jx, jy,CarromBoard.carrommenRadius);

		// Swapping the arguments gives each body its own new speed along the line.
		double newAlongA = CollisionVelocity(alongA, alongB, s1.Mass, s2.Mass);
		double newAlongB = CollisionVelocity(alongB, alongA, s2.Mass, s1.Mass);

		double s_x1 = XVelocity(newAlongA, acrossA, ix, iy,CarromBoard.strikerRadius);
		double s_y1 = YVelocity(newAlongA, acrossA, ix, iy,CarromBoard.strikerRadius);
		double s_x2 = XVelocity(newAlongB, acrossB, jx, jy,CarromBoard.carrommenRadius);
		double s_y2 = YVelocity(newAlongB, acrossB, jx, jy,CarromBoard.carrommenRadius);

		s1.setVelocity(s_x1, s_y1);
		s2.setVelocity(s_x2, s_y2);
	}

	/**
	 * The arguments are not read; the overload chosen by the argument types decides which radii
	 * are added.
	 */
	public double RadSum(Striker s1, PObject s2)
	{
		return (CarromBoard.strikerRadius + CarromBoard.carrommenRadius);
	}

	 /**
	  * Same steps as the striker overload but with two carromman radii, so i and j are the same
	  * vector.
	  */
	 public void Collide(PObject s1, PObject s2)
	{
		double x1 = s1.x;
		double x2 = s2.x;
		double y1 = s1.y;
		double y2 = s2.y;

		double dx = x2 - x1;
		double dy = y2 - y1;
		double d = Math.sqrt((dx * dx) + (dy * dy));
		dx = (RadSum(s1, s2) * dx) / d;
		dy = (RadSum(s1, s2) * dy) / d;

		if (s1.Mass < s2.Mass)
		{
			x1 = x1 - (dx - (x2 - x1));
			y1 = y1 - (dy - (y2 - y1));
			s1.x = (float) x1;
			s1.y = (float) y1;
		}
		else
		{
			x2 = x2 + (dx - (x2 - x1));
			y2 = y2 + (dy - (y2 - y1));
			s2.x = (float) x2;
			s2.y = (float) y2;
		}

		double ix = (CarromBoard.carrommenRadius / RadSum(s1, s2)) * (x2 - x1);
		double jx = (CarromBoard.carrommenRadius / RadSum(s1, s2)) * (x2 - x1);
		double iy = (CarromBoard.carrommenRadius / RadSum(s1, s2)) * (y2 - y1);
		double jy = (CarromBoard.carrommenRadius / RadSum(s1, s2)) * (y2 - y1);

		double alongA = StraightVelocity(s1.vx, s1.vy, ix, iy,CarromBoard.carrommenRadius);
		double acrossA = PerpendicularVelocity(s1.vx, s1.vy, ix, iy,CarromBoard.carrommenRadius);
		double alongB = StraightVelocity(s2.vx, s2.vy, jx, jy,CarromBoard.carrommenRadius);
		double acrossB = PerpendicularVelocity(s2.vx, s2.vy, jx, jy,CarromBoard.carrommenRadius);

		double newAlongA = CollisionVelocity(alongA, alongB, s1.Mass, s2.Mass);
		double newAlongB = CollisionVelocity(alongB, alongA, s2.Mass, s1.Mass);

		double s_x1 = XVelocity(newAlongA, acrossA, ix, iy,CarromBoard.carrommenRadius);
		double s_y1 = YVelocity(newAlongA, acrossA, ix, iy,CarromBoard.carrommenRadius);
		double s_x2 = XVelocity(newAlongB, acrossB, jx, jy,CarromBoard.carrommenRadius);
		double s_y2 = YVelocity(newAlongB, acrossB, jx, jy,CarromBoard.carrommenRadius);

		s1.setVelocity(s_x1, s_y1);
		s2.setVelocity(s_x2, s_y2);
	}

	public double RadSum(PObject s1, PObject s2) 
	{
		return (CarromBoard.carrommenRadius + CarromBoard.carrommenRadius);
	}

	/**
	 * Result of a one-dimensional elastic collision for the first body. With equal masses the
	 * speeds swap: u1 5 and u2 0 give 0 here and 5 with the arguments swapped. m1 + m2 must not be
	 * 0.
	 */
	public double CollisionVelocity(double u1, double u2, double m1, double m2) 
	{
		return (u1 * (m1 - m2)) / (m1 + m2) + (u2 * (2 * m2)) / (m1 + m2);
	}

	/**
	 * Component of (vx, vy) across the line, along (−iy, ix)/r; with i = (r, 0) and v = (3, 4) it
	 * gives 4.
	 */
	public double PerpendicularVelocity(double vx, double vy, double ix, double iy, double r) 
	{
		return ((vy * ix) / r) - (vx * iy / r);
	}

	/**
	 * Component along the unit vector (ix, iy)/r; with i = (r, 0) and v = (3, 4) it gives 3.
	 */
	public double StraightVelocity(double vx, double vy, double ix, double iy, double r) 
	{
		return (vx * ix / r) + (vy * iy / r);
	}

	/**
	 * XVelocity and YVelocity rebuild a velocity from its along and across parts, undoing the two
	 * projections: along 3 and across 4 with i = (r, 0) give back (3, 4).
	 */
	public double XVelocity(double along, double across, double ix, double iy, double r) 
	{
		return (along * ix / r) - (across * iy / r);
	}

	public double YVelocity(double along, double across, double ix, double iy, double r) 
	{
		return (along * iy / r) + (across * ix / r);
	}

}
