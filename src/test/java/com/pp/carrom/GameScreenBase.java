package com.pp.carrom;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.pp.carrom.GameClasses.GamePanel;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** What the Wi-Fi and online tests share: the host's part of a game screen and bounded waits. */
abstract class GameScreenBase {

    /**
     * Robolectric holds main-looper posts until asked, so every helper below calls this before it
     * checks anything a post would change.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits at most 10 s for the condition, delivering the main looper's posts meanwhile. */
    static void until(String what, BooleanSupplier condition) {
        // The deadline is checked only after the condition, so a condition that turns true on the
        // last poll still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // The pause lets socket and game threads run between polls; an interrupt fails the
            // test rather than being swallowed.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    static Intent nextStarted(Activity activity) {
        // A one-slot array, because the lambda can only capture effectively final locals; each
        // getNextStartedActivity call takes an intent off the recorded list, so the value must be
        // kept when it is read.
        Intent[] intent = new Intent[1];
        until("a started screen", () -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    static GamePanel panel(Activity game) {
        // The panel must be llGame's first child, or the cast fails.
        return (GamePanel) ((ViewGroup) game.findViewById(R.id.llGame)).getChildAt(0);
    }

    /**
     * One bitmap-backed canvas per test instance, reused by every frame.
     */
    final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

    /** One frame as GameThread runs it. */
    void frame(GamePanel panel) {
        // Update before draw, then idle, so posts made during the frame are delivered before the
        // test looks.
        panel.update();
        panel.draw(canvas);
        idle();
    }

    /** VISUALIZING, STARTING, then MAIN_MENU's startGame; its game object sets PLAYING from its own thread. */
    void play(GamePanel panel) {
        for (int i = 0; i < 3; i++) frame(panel);
        // PLAYING is set off the main thread, so it is waited for rather than asserted straight
        // after the frames.
        until("PLAYING", () -> GamePanel.gameState == GamePanel.GameState.PLAYING);
        // One more frame, so the first update in PLAYING has run before the caller starts.
        frame(panel);
    }

    /** A package-private field of the game classes, by a dotted path such as "network_game.striker.x". */
    static Object field(Object target, String path) {
        try {
            // Each segment is looked up on the current object's runtime class; getDeclaredField
            // skips inherited fields, so a superclass field fails here with an AssertionError.
            for (String name : path.split("\\.")) {
                Field f = target.getClass().getDeclaredField(name);
                f.setAccessible(true);
                target = f.get(target);
            }
            return target;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets a package-private field of the game classes. */
    static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        // The same lookup as field for a single name, except that a failure reaches the caller as
        // a checked exception.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }
}
