package com.pp.carrom.GameClasses;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.pp.carrom.GameClasses.CarromGame.CarromState.STRIKERAIMING;
import static com.pp.carrom.GameClasses.CarromGame.CarromState.STRIKERMOVING;
import static com.pp.carrom.GameClasses.CarromGame.CarromState.STRIKERPOSITIONING;
import static com.pp.carrom.GameClasses.GamePanel.GameState.PAUSED;
import static com.pp.carrom.GameClasses.GamePanel.GameState.PLAYING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pp.carrom.GameActivity;
import com.pp.carrom.GamePlayersActivity;
import com.pp.carrom.OnlineGameActivity;
import com.pp.carrom.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The local game screen, driven as GameThread drives it: update() then draw() on a bitmap canvas
 * each frame. A 1080 px wide screen, so touches are divided by a screen ratio above 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GameTest {
    /**
     * Coins are picked by comparing PObject.color with these values, so they must equal the
     * colours the board gives its coins.
     */
    private static final int YELLOW = Color.parseColor("#ECB753"), QUEEN = Color.parseColor("#880000");
    private GameActivity activity;
    private GamePanel panel;
    private CarromGame game;
    private Bitmap bitmap;

    @Before
    public void resetStatics() {
        // These are statics and survive from one test to the next in the same process. Without the
        // reset, a ratio, angle, board origin or state left by an earlier test changes this one.
        GamePanel.screenRatio = 1f;
        GamePanel.screenAngle = 0f;
        CarromBoard.left = CarromBoard.top = 0;
        CarromGame.carromState = null;
    }

    /** Computer turns run on threads named "abc"; let them end before the next test. */
    @After
    public void joinComputerThreads() throws InterruptedException {
        // The five-second limit keeps a thread that never ends from hanging the whole run.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals("abc")) t.join(5000);
    }

    // Job 2: seat 2 set to Computer, Start opens GameActivity with those seats and the board plays
    @Test
    public void seatChoiceStartsTheGame() throws Exception {
        Activity seats = Robolectric.buildActivity(GamePlayersActivity.class,
                new Intent().putExtra("numberofPlayers", 2)).setup().get();
        seats.findViewById(R.id.rb2ndComputer).performClick();
        seats.findViewById(R.id.tvNext).performClick();
        Intent started = shadowOf(seats).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("numberofPlayers", 0));
        int[] players = started.getIntArrayExtra("players");
        // In the players array, 0 is a human seat and 1 is a computer seat. Clicking the second
        // seat's Computer button sets only index 1.
        assertEquals(0, players[0]);
        assertEquals(1, players[1]);
        assertTrue(seats.isFinishing());

        start(started);
        assertEquals(2, game.numberOfPlayers);
        assertEquals(1, game.player[1]);
        // There are 19 pieces: nine of each colour and the queen, as the later checks count them.
        assertEquals(19, game.objectVector.size());
        assertEquals(STRIKERPOSITIONING, CarromGame.carromState);
    }

    // Job 2: all-computer seats are refused with a toast and nothing starts
    @Test
    public void allComputerSeatsAreRefused() {
        Activity seats = Robolectric.buildActivity(GamePlayersActivity.class,
                new Intent().putExtra("numberofPlayers", 2)).setup().get();
        seats.findViewById(R.id.rb1stComputer).performClick();
        seats.findViewById(R.id.rb2ndComputer).performClick();
        seats.findViewById(R.id.tvNext).performClick();
        assertEquals("Select at least one Human player", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(seats).getNextStartedActivity());
    }

    // Job 4: place by touch, drag along the baseline, aim, hit; pieces move and stop, the turn passes
    @Test
    public void humanTurn() throws Exception {
        start(2, 0, 0);
        RectF base = game.carromBoard.getBaseLine();
        float y = game.striker.y, mid = base.centerX();
        // A touch down on the baseline puts the striker right under the finger and marks it set.
        touch(ACTION_DOWN, mid - 30, y);
        assertEquals(mid - 30, game.striker.x, 0.01);
        assertTrue(game.striker.set);
        // The finger goes past the baseline end and 50 above it. x stops at the end and y stays on
        // the baseline.
        slide(mid - 30, y, base.right + 40, y - 50);
        assertEquals(base.right, game.striker.x, 0.01);
        assertEquals(y, game.striker.y, 0.01);
        slide(base.right + 40, y - 50, base.left - 40, y);
        assertEquals(base.left, game.striker.x, 0.01);
        slide(base.left - 40, y, mid, y);
        touch(ACTION_UP, mid, y);
        assertEquals(mid, game.striker.x, 0.01);

        click(R.id.ivStrikerState);
        assertEquals(STRIKERAIMING, CarromGame.carromState);
        // The finger pulls 10 right and 60 down, so the shot goes up and left with VX : VY = 10 :
        // 60.
        drag(mid, y, mid + 10, y + 60);
        assertTrue(game.strikerAim.VX < 0 && game.strikerAim.VY < 0);
        assertEquals(10.0 / 60, game.strikerAim.VX / game.strikerAim.VY, 0.01);

        List<float[]> coins = positions();
        click(R.id.ivStrikerState);
        assertEquals(STRIKERMOVING, CarromGame.carromState);
        // The striker already moves up on the first frame after the hit.
        frame();
        assertTrue(game.striker.y < y);
        // The 3000-frame cap makes a shot that never settles fail instead of hang.
        int frames = play(() -> CarromGame.carromState != STRIKERMOVING, 3000);
        assertTrue("still moving after " + frames + " frames", frames < 3000);
        assertFalse(game.striker.moving);
        assertEquals(0, game.striker.velocity, 0);
        assertFalse(coins.toString(), samePositions(coins, positions()));
        assertEquals(1, game.currentPlayer);
        assertEquals(STRIKERPOSITIONING, CarromGame.carromState);
        // In a two-seat game, the second seat's baseline lies in the upper half.
        assertTrue(game.striker.y < CarromBoard.centerY);
    }

    // Job 4: a computer seat shoots by itself and play goes on to the next seat
    @Test
    public void computerTakesItsOwnShot() throws Exception {
        start(2, 1, 0);
        List<float[]> coins = positions();
        int frames = play(() -> game.currentPlayer == 1, 6000);
        assertTrue(frames < 6000);
        assertEquals(STRIKERPOSITIONING, CarromGame.carromState);
        assertFalse(samePositions(coins, positions()));
        assertTrue(game.gameStarted);
    }

    // Job 3: four seats, seats 3 and 4 shown; after the human, the computer seats 2, 3 and 4 shoot in turn
    @Test
    public void fourPlayersTakeTurns() throws Exception {
        start(4, 0, 1, 1, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPlayer3).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llPlayer4).getVisibility());
        // A pull of 60 straight down gives a straight shot up the board.
        shoot(0, 60);
        Set<Integer> seen = new HashSet<>();
        int frames = play(() -> {
            seen.add(game.currentPlayer);
            // The loop stops once seat 3 is shooting after seat 2 has been seen, so the seats play
            // in order 1, 2, 3.
            return seen.contains(2) && game.currentPlayer == 3 && game.striker.moving;
        }, 6000);
        assertTrue("seats seen " + seen, frames < 6000);
        assertTrue(seen.containsAll(Arrays.asList(1, 2, 3)));
    }

    // Job 5: the round ends by the game's rules, the score board shows it, Next Round swaps colours
    @Test
    public void endOfRound() throws Exception {
        start(2, 0, 0);
        assertEquals(R.drawable.ic_yellow, resId(R.id.ivCarrommen1));
        pocket(QUEEN, 1);
        assertEquals("Queen potted by White (Player 1)", ShadowToast.getTextOfLatestToast());
        pocket(YELLOW, 8);
        shoot(20, 0);       // a soft shot along the baseline, touching nothing: the queen waits for its cover
        assertEquals(0, game.currentPlayer);
        pocket(YELLOW, 1);
        shoot(20, 0);       // the cover: the queen is won and white has all nine
        frame();
        frame();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        assertEquals("Group A is Winner!!!", text(board, R.id.tvWinner));
        assertEquals("1", text(board, R.id.tvGroupA));
        assertEquals("0", text(board, R.id.tvGroupB));
        assertEquals("White Won This Game", ShadowToast.getTextOfLatestToast());
        assertEquals("9", text(activity, R.id.tvPoints1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivRed1).getVisibility());

        board.findViewById(R.id.tvNextRound).performClick();
        frame();
        assertFalse(board.isShowing());
        assertEquals(1, game.round);
        assertEquals(PLAYING, GamePanel.gameState);
        assertEquals(19, game.objectVector.size());
        assertEquals("Round 2", text(activity, R.id.tvRound));
        // After the round, the first seat's coin icon changes from yellow to black.
        assertEquals(R.drawable.ic_black, resId(R.id.ivCarrommen1));
    }

    // Job 6: Back pauses and Resume plays on; Settings sets the volume, saves aim line width and score board type
    @Test
    public void pauseAndSettings() throws Exception {
        start(2, 0, 0);
        // Back pauses the game and keeps the activity open.
        activity.onBackPressed();
        assertEquals(PAUSED, GamePanel.gameState);
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        assertTrue(pause.findViewById(R.id.tvExit).isShown());
        pause.findViewById(R.id.tvResume).performClick();
        assertEquals(PLAYING, GamePanel.gameState);
        assertFalse(pause.isShowing());

        click(R.id.tvSettings);
        assertEquals(PAUSED, GamePanel.gameState);
        Dialog settings = ShadowDialog.getLatestDialog();
        SharedPreferences sp = activity.getSharedPreferences("Carrom", 0);
        ((SeekBar) settings.findViewById(R.id.sbVolume)).setProgress(3);
        // The seek bar sets the music stream volume directly, with no scaling.
        assertEquals(3, ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        ((SeekBar) settings.findViewById(R.id.sbAimLineWidth)).setProgress(12);
        assertEquals(12, sp.getInt("aim_line_width", -1));
        assertEquals(12, CarromBoard.aimLineWidth, 0);
        Spinner scoreBoard = settings.findViewById(R.id.spScoreBoard);
        scoreBoard.setSelection(1);
        // The spinner's choice is handled through the main looper, so it must run before the views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llScore1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llScoreBoard).getVisibility());
        assertEquals(1, sp.getInt("scoreboard_type", -1));
        scoreBoard.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.llScoreBoard).getVisibility());
        assertEquals(2, sp.getInt("scoreboard_type", -1));
        settings.findViewById(R.id.tvClose).performClick();
        assertEquals(PLAYING, GamePanel.gameState);
    }

    // Job 6: Help steps 1-4 shown on first run, Restart puts the coins back, Share sends the text
    @Test
    public void helpRestartAndShare() throws Exception {
        start(2, 0, 0);
        // Fresh preferences have no isfirsttime, so the help shows on the first start.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlHelp).getVisibility());
        for (int step = 1; step <= 4; step++) {
            assertEquals("STEP " + step, text(activity, R.id.tvSteps));
            click(R.id.tvNext);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.rlHelp).getVisibility());
        assertFalse(activity.getSharedPreferences("Carrom", 0).getBoolean("isfirsttime", true));
        click(R.id.tvHelp);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlHelp).getVisibility());
        assertEquals("STEP 1", text(activity, R.id.tvSteps));

        List<float[]> start = positions();
        shoot(0, 60);
        assertFalse(samePositions(start, positions()));
        click(R.id.tvRestart);
        frame();
        // Positions must match exactly, so Restart puts every coin back on its very first spot.
        assertTrue(samePositions(start, positions()));
        assertFalse(game.gameStarted);
        assertEquals(STRIKERPOSITIONING, CarromGame.carromState);

        click(R.id.tvShare);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.pp.carrom"));
    }

    // Issue 8.2: before the first shot, right across the upper half turns the coins as left across the lower half
    @Test
    public void coinRotationDragOnWideScreen() throws Exception {
        start(2, 0, 0);
        // The 1080 px screen is wider than the board in board units, so touches are scaled down.
        assertTrue(GamePanel.screenRatio > 1);
        float c = CarromBoard.centerY;
        double before = panel.angle;
        drag(c - 25, c - 20, c + 35, c - 20);
        assertTrue("upper half, moving right: " + before + " -> " + panel.angle, panel.angle > before);
        assertTrue(game.objectVector.get(17).y > c);   // the coin right of the queen turned down
        before = panel.angle;
        drag(c + 25, c + 20, c - 35, c + 20);
        assertTrue("lower half, moving left: " + before + " -> " + panel.angle, panel.angle > before);
    }

    // Issue 3: Polygon on the rotated coin square and on the computer's thin striker-to-pocket path
    @Test
    public void polygonOnCallersShapes() {
        // The coin square of half side 34 about (175, 175), turned by 45 degrees.
        Polygon square = new Polygon(new float[]{175, 223, 175, 127}, new float[]{127, 175, 223, 175}, 4);
        // The diamond's right corner is at x 223, so (215, 175) is inside. For (200, 200), |dx| +
        // |dy| = 50, which is more than the half diagonal of 48, so it is outside.
        assertTrue(square.contains(215, 175));
        assertFalse(square.contains(200, 200));
        // The striker at (175, 280) to the top left pocket at (20, 20), as isObjectOnLine builds it.
        float[] xs = {175, 175, 20, 20, 20, 20, 175, 175}, ys = {280, 280, 20, 20, 20, 20, 280, 280};
        // Each end is doubled, so every edge lies on the one segment and the band has no width.
        Polygon path = new Polygon(xs, ys, 8);
        assertTrue(path.intersects(100, 150, 12));       // 2 from the path
        assertFalse(path.intersects(175, 150, 12));      // far to the side
        // t is clamped to the segment, so the nearest point is the striker end (175, 280), about
        // 29 away, which is more than 12.
        assertFalse(path.intersects(190, 305, 12));      // on the line beyond the striker
    }

    // Issue 17.6: black pockets an own coin and the striker on one shot: the coin goes back and a due is recorded, as for white
    @Test
    public void blackPocketsCoinAndStriker() throws Exception {
        start(2, 0, 0);
        // A soft side shot that touches nothing passes the turn to the second seat.
        shoot(20, 0);
        assertEquals(1, game.currentPlayer);
        click(R.id.ivStrikerState);
        drag(game.striker.x, game.striker.y, game.striker.x + 20, game.striker.y);
        click(R.id.ivStrikerState);
        pocket(Color.BLACK, 1);
        assertEquals(1, game.black);
        RectF pocket = game.carromBoard.getPocketRectF(1);
        // Putting the striker over pocket 1 in the middle of the shot pockets it on the same shot
        // as the coin.
        game.striker.x = pocket.centerX();
        game.striker.y = pocket.centerY();
        play(() -> CarromGame.carromState != STRIKERMOVING, 3000);
        assertEquals(0, game.black);
        assertEquals(1, game.dueBlack);
        int blacks = 0;
        for (PObject coin : game.objectVector) if (coin.color == Color.BLACK) blacks++;
        assertEquals(9, blacks);
    }

    // Issue 17.3, 17.8: a side seat's aim starts for the right-hand pockets (1, 3) mirror those for the left-hand ones (0, 2)
    @Test
    public void sideSeatAimStartsMirror() {
        CarromBoard.right = CarromBoard.bottom = 350;
        new CarromBoard();
        // The coins and striker spots mirror about x 175: 100 and 250 are 75 each side, and 60 and
        // 290 are 115 each side.
        PObject left = new PObject(100, 175, Color.BLACK), right = new PObject(250, 175, Color.BLACK);
        left.addStriker(0, 1, 10, 10, 60, 1);
        right.addStriker(1, -1, 10, 10, 290, 1);
        left.addStriker(2, -1, 10, 10, 60, 1);
        right.addStriker(3, 1, 10, 10, 290, 1);
        for (int i = 0; i < 2; i++)
            assertEquals("pocket " + i, left.strikerStartVector.get(i).y, right.strikerStartVector.get(i).y, 0);
    }

    // Issue 17.7, 17.13: in an online game whose game object is not made yet, a touch and a drag crash nothing
    @Test
    public void onlineTouchBeforeItsGame() {
        Intent intent = new Intent().putExtra("game_id", "g1").putExtra("myPosition", 0).putExtra("numberofPlayers", 2)
                .putExtra("players", new int[]{1, 1, 1, 1}).putExtra("player_names", "[{\"name\":\"Ravi\"},{\"name\":\"Asha\"}]");
        panel = (GamePanel) ((ViewGroup) Robolectric.buildActivity(OnlineGameActivity.class, intent).setup().get()
                .findViewById(R.id.llGame)).getChildAt(0);
        // gameState is static, so a value left from an earlier match is seen here before any game
        // object exists.
        GamePanel.gameState = PLAYING;     // as a game object of an earlier match sets it
        OnlineCarromGame.carromState = null;
        drag(100, 300, 150, 300);
        OnlineCarromGame.carromState = OnlineCarromGame.CarromState.STRIKERPOSITIONING;
        touch(ACTION_DOWN, 100, 300);
        touch(ACTION_UP, 100, 300);
        assertNull(panel.online_game);
    }

    // Issue 17.20: after a match seated as player 2 (screen turned 180), the next match is not turned for player 1
    @Test
    public void nextMatchIsNotTurned() throws Exception {
        // The angle is set before the match starts, and starting must put it back to 0.
        GamePanel.screenAngle = 180f;
        start(2, 0, 0);
        assertEquals(0f, GamePanel.screenAngle, 0);
    }

    // ---- driving the screen ----

    private void start(int n, int... players) throws Exception {
        start(new Intent().putExtra("numberofPlayers", n).putExtra("players", Arrays.copyOf(players, 4)));
    }

    private void start(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        panel = (GamePanel) ((ViewGroup) activity.findViewById(R.id.llGame)).getChildAt(0);
        bitmap = Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888);
        // Up to five frames let the panel make its game. The wait then allows up to five seconds
        // for PLAYING.
        for (int i = 0; i < 5 && panel.game == null; i++) frame();
        for (int i = 0; i < 500 && GamePanel.gameState != PLAYING; i++) Thread.sleep(10);
        assertEquals(PLAYING, GamePanel.gameState);
        game = panel.game;
        frame();
    }

    private void frame() {
        panel.update();
        // This draws straight onto a bitmap canvas, as the game thread would, so the canvas is
        // never null here.
        panel.draw(new Canvas(bitmap));
        // Running the main looper every frame lets toasts, dialogs and view changes posted by the
        // game take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays frames until done, pausing a little so the computer's threads get their time. */
    private int play(BooleanSupplier done, int maxFrames) throws InterruptedException {
        int frames = 0;
        while (!done.getAsBoolean() && frames++ < maxFrames) {
            frame();
            // The short sleep gives the computer's turn threads time to run between frames.
            Thread.sleep(3);
        }
        return frames;
    }

    /** A touch at board coordinates, scaled to screen pixels. */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The panel divides touches by screenRatio, so multiplying here lets callers give board
        // coordinates.
        MotionEvent event = MotionEvent.obtain(now, now, action, x * GamePanel.screenRatio, y * GamePanel.screenRatio, 0);
        panel.dispatchTouchEvent(event);
        event.recycle();
    }

    private void slide(float x0, float y0, float x1, float y1) {
        // There are sixteen equal steps, and the last one lands exactly on (x1, y1).
        for (int i = 1; i <= 16; i++) touch(ACTION_MOVE, x0 + (x1 - x0) * i / 16, y0 + (y1 - y0) * i / 16);
    }

    private void drag(float x0, float y0, float x1, float y1) {
        touch(ACTION_DOWN, x0, y0);
        slide(x0, y0, x1, y1);
        touch(ACTION_UP, x1, y1);
    }

    /** Aims by pulling (dx, dy) from the striker, hits, and plays until the pieces stop. */
    private void shoot(float dx, float dy) throws InterruptedException {
        click(R.id.ivStrikerState);
        drag(game.striker.x, game.striker.y, game.striker.x + dx, game.striker.y + dy);
        click(R.id.ivStrikerState);
        assertEquals("aim " + game.strikerAim.VX + ", " + game.strikerAim.VY, STRIKERMOVING, CarromGame.carromState);
        play(() -> CarromGame.carromState != STRIKERMOVING, 3000);
    }

    /** Puts the first count coins of that colour into the top left pocket, for the next frame to take. */
    private void pocket(int color, int count) {
        RectF pocket = game.carromBoard.getPocketRectF(0);
        for (PObject coin : game.objectVector)
            if (coin.color == color && count-- > 0) {
                coin.x = pocket.centerX();
                coin.y = pocket.centerY();
            }
        // The frame after the move lets the game find the coins in the pocket.
        frame();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<float[]> positions() {
        List<float[]> list = new ArrayList<>();
        for (PObject coin : game.objectVector) list.add(new float[]{coin.x, coin.y});
        return list;
    }

    private static boolean samePositions(List<float[]> a, List<float[]> b) {
        if (a.size() != b.size()) return false;
        // Floats are compared exactly, so any movement at all counts as a change.
        for (int i = 0; i < a.size(); i++) if (!Arrays.equals(a.get(i), b.get(i))) return false;
        return true;
    }

    private int resId(int imageView) {
        return shadowOf(((ImageView) activity.findViewById(imageView)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }
}
