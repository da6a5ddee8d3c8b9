package com.pp.carrom.GameClasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Base of the game's surface. The subclass registers itself as the holder callback and the touch
 * listener and feeds its own gesture detector; this class only routes drawing to doDraw.
 */
public abstract class UserInterface extends SurfaceView implements SurfaceHolder.Callback,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    public UserInterface(Context context) {
        // Only this constructor exists, so the view is made in code. Inflating it from a layout
        // needs a (Context, AttributeSet) constructor.
        super(context);
    }

    /** Draws one frame; the canvas may be null when the surface could not be locked. */
    public abstract void doDraw(Canvas canvas);

    /**
     * The game thread draws each frame through this method on the canvas it locked from the
     * holder. The view's own background drawing is skipped: it is not wanted on the game surface
     * and must not run on the game thread.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void draw(Canvas canvas) {
        // super.draw is never called, hence the lint suppression. doDraw must cope with a null
        // canvas itself.
        doDraw(canvas);
    }
}
