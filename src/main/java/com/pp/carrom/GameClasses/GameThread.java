package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    GamePanel gamePanel;
    SurfaceHolder holder;
    boolean running = true;
    /**
     * FRAME_PERIOD is integer division, so 1000 / 90 gives 11 ms per frame, not 11.1.
     */
    private final static int MAX_FPS = 90;      // desired fps
    private final static int MAX_FRAME_SKIPS = 5;     // maximum number of frames to be skipped
    private final static int FRAME_PERIOD = 1000 / MAX_FPS;  // the frame period
    /**
     * Not read anywhere in this loop.
     */
    private final static int MAX_FRAME_TIME = 16;

    public GameThread(GamePanel gamePanel, SurfaceHolder holder) {
        this.gamePanel = gamePanel;
        this.holder = holder;
    }

    @Override
    public void run() {
        while (running) {
            Canvas canvas = null;
            try {
                if (holder.getSurface().isValid()) {
                    canvas = this.holder.lockCanvas();
                    if (canvas != null) {
                        // Update and draw run while the canvas is locked and under the holder
                        // monitor, so other code locking on the holder cannot change state
                        // mid-frame.
                        synchronized (holder) {
                            long beginTime = System.nanoTime();

                            gamePanel.update();
                            gamePanel.draw(canvas);

                            long timeDiff = System.nanoTime() - beginTime;
                            // Nanoseconds are turned into milliseconds before subtracting; an
                            // update plus draw taking 15 ms gives 11 - 15 = -4, so no sleep.
                            int sleepTime = (int) (FRAME_PERIOD - timeDiff / 1000000);
                            if (sleepTime > 0) {
                                try {
                                    Thread.sleep(sleepTime);
                                } catch (InterruptedException ignored) {}
                            }
                            int framesSkipped = 0;
                            // For each frame period lost, at most five, the game is updated once
                            // more without drawing, so a slow frame does not slow the game down.
                            while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
                                gamePanel.update();
                                sleepTime += FRAME_PERIOD;
                                framesSkipped++;
                            }
                        }
                        // The canvas is posted after the sleep, so the frame appears on screen
                        // roughly one frame period after it was drawn.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }catch (Exception e){
                // Any exception, including a failed lock or post, is logged and ends the whole
                // process, with a failure status, rather than only this thread.
                Log.e("GameThread", "frame failed", e);
                System.exit(1);
            }
        }
    }
}
