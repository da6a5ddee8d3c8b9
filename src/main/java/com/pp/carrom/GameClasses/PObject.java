/*
 * A round board piece that moves with a damped velocity, bounces off the board edges and draws
 * itself as a filled circle with gray rings; it also records aim lines for a striker. update keeps
 * the double position inside the CarromBoard surface, reverses the velocity at a wall, damps it,
 * stops the piece below minVal and then advances it. setVelocity restarts motion from the float
 * drawing position. addStriker appends one entry to each of four parallel vectors.
 * removeAllStrikers clears two of them and removeAllDirections clears the other two, so calling
 * only one leaves the vectors with different lengths.
 */
package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

/**
 * A round board piece; x and y are the float drawing position, while X and Y hold the double
 * position integrated by update.
 */
public class PObject {
    float x,y;
    double X,Y;
    /**
     * Distance moved per update call; both components are multiplied by coinDamping on every
     * update.
     */
    double vx,vy;

    /**
     * Index i in all four vectors describes the same aim line: its start striker, end striker,
     * direction code and slope.
     */
    Vector<Striker> strikerStartVector = new Vector<Striker>();
    Vector<Striker> strikerEndVector = new Vector<Striker>();
    Vector<Integer> strikerDirection = new Vector<Integer>();
    Vector<Double> strikerSlope  = new Vector<Double>();

    /**
     * Set true only by setVelocity with a speed above minVal. update sets it false once both
     * components fall to minVal or below.
     */
    boolean moving = false;
    /**
     * id comes from nextInt(1000), so it is in 0..999 and two pieces can get the same id.
     */
    int color,id;
    Random random = new Random();
    Paint paint = new Paint();
    Paint gray = new Paint();

    double Mass = 8;
    /**
     * Both the float and the double positions start at the given point, so the first update
     * advances from there. The gray paint strokes outlines only.
     */
    PObject(float startX,float startY,int objectColor){
        x = startX;
        y = startY;
        X = startX;
        Y = startY;
        color = objectColor;
        id = random.nextInt(1000);
        paint.setColor(color);
        gray.setColor(Color.GRAY);
        gray.setStyle(Paint.Style.STROKE);
    }

    /** Will take direction value and will move striker left/right and top/down*/
    void addStriker(int direct, double slope,double x2,double y2, float baseline, int lr){
        /** lr = 0 for left-Right, 1 for top-Down; baseline is the striker's y, or for top-Down its x */
        float baselineX,start;
        // For top-down aiming the given coordinate becomes baselineX and baseline is reset to 0, so
        // baseline then means nothing for that case.
        if(lr != 0) {
            baselineX = baseline;
            baseline = 0;
        }
        else
            baselineX = 0;

        // Here direct picks the end point: 0 is (x+x2, y+y2), 1 is (x-x2, y+y2), 2 is (x+x2, y-y2)
        // and 3 is (x-x2, y-y2). Any other value adds nothing to any vector.
        if(lr == 0) {
            if(direct == 0){
                // Solves the line through the end point with this slope for where it meets the
                // horizontal line at height baseline; slope must not be zero.
                start = (int) (((baseline - (y+y2)) - slope*(x+x2))/ slope);
                Striker st = new Striker(start, baseline);
                st.moveLeftRight(start,baseline);
                // When baseline lies below the end point the slope sign is flipped and the start is
                // recomputed.
                if(baseline>(y+y2)){
                    // Example: end point (110, 300), slope 2, baseline 500. The first start is
                    // (200-220)/2 = -10. Since 500 > 300, it is recomputed as (200+220)/2 = 210,
                    // and the first Striker is discarded.
                    start = (int) (((baseline - (y+y2)) - -slope*(x+x2))/ slope);
                    st = new Striker(start, baseline);
                    st.moveLeftRight(start,baseline);
                }
                strikerStartVector.add(st);
                // The end point is truncated to ints before it is stored.
                strikerEndVector.add(new Striker((int)(x+x2),(int)(y+y2)));
                strikerDirection.add(0);
                strikerSlope.add(slope);
            }else if(direct == 1)
            {
                start = (int) (((baseline - (y+y2)) - slope*(x-x2))/ slope);
                Striker st = new Striker(start, baseline);
                st.moveLeftRight(start,baseline);
                if(baseline>(y+y2)) {
                    start = (int) (((baseline - (y + y2)) - -slope * (x - x2)) / slope);
                    st = new Striker(start, baseline);
                    st.moveLeftRight(start, baseline);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x-x2),(int)(y+y2)));
                strikerDirection.add(1);
                strikerSlope.add(slope);
            }
            else if(direct == 2)
            {
                // Here the first start is negated after truncation, while the recomputed start
                // below is not negated.
                start = -(float)(int)((((y-y2) - baseline) - slope*(x+x2))/ slope);
                Striker st = new Striker(start, baseline);
                st.moveLeftRight(start,baseline);
                if(baseline>(y-y2)) {
                    start = (int) ((((y - y2) - baseline) - -slope * (x + x2)) / slope);
                    st = new Striker(start, baseline);
                    st.moveLeftRight(start, baseline);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x+x2),(int)(y-y2)));
                strikerDirection.add(2);
                strikerSlope.add(slope);
            }
            else if(direct == 3)
            {
                start = -(float)(int)((((y-y2) - baseline) - slope*(x-x2))/ slope);
                Striker st = new Striker(start, baseline);
                st.moveLeftRight(start,baseline);
                if(baseline>(y-y2)) {
                    start = (int) ((((y - y2) - baseline) - -slope * (x - x2)) / slope);
                    st = new Striker(start, baseline);
                    st.moveLeftRight(start, baseline);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x-x2),(int)(y-y2)));
                strikerDirection.add(3);
                strikerSlope.add(slope);
            }
        }else{
            if(direct == 0){
                // For top-down aiming the line is solved for the y where it meets the vertical
                // line at x = baselineX.
                start = (int) (((baselineX - (x+x2))*slope + (y+y2)));
                // In this mode the Striker gets the fixed x, baselineX, and the computed y.
                Striker st = new Striker(baselineX, start);
                st.moveTopDown(baselineX,start);
                // Directions 0 and 2 recompute when baselineX is left of the end x, while 1 and 3
                // recompute when it is right of it.
                if(baselineX<(x+x2)){
                    // Example: end point (110, 300), slope 2, baselineX 50. The first start is
                    // (50-110)*2+300 = 180. Since 50 < 110, it becomes (110-50)*2-300 = -180.
                    start = (int) ((((x+x2) - baselineX)*slope - (y+y2)));
                    st = new Striker(baselineX, start);
                    st.moveTopDown(baselineX,start);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x+x2),(int)(y+y2)));
                strikerDirection.add(0);
                strikerSlope.add(slope);
            }else if(direct == 1)
            {
                start = (int) (((baselineX - (x-x2))*slope + (y+y2)));
                Striker st = new Striker(baselineX, start);
                st.moveTopDown(baselineX,start);
                if(baselineX>(x-x2)) {
                    start = (int) ((((x-x2) - baselineX)*slope - (y+y2)));
                    st = new Striker(baselineX, start);
                    st.moveTopDown(baselineX,start);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x-x2),(int)(y+y2)));
                strikerDirection.add(1);
                strikerSlope.add(slope);
            }
            else if(direct == 3)
            {
                start = (int) (((baselineX - (x-x2))*slope + (y-y2)));
                Striker st = new Striker(baselineX, start);
                st.moveTopDown(baselineX,start);
                if(baselineX>(x-x2)) {
                    start = (int) ((((x-x2) - baselineX)*slope - (y-y2)));
                    st = new Striker(baselineX, start);
                    st.moveTopDown(baselineX,start);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x-x2),(int)(y-y2)));
                strikerDirection.add(3);
                strikerSlope.add(slope);
            }
            else if(direct == 2)
            {
                start = (int) (((baselineX - (x+x2))*slope + (y-y2)));
                Striker st = new Striker(baselineX, start);
                st.moveTopDown(baselineX,start);
                if(baselineX<(x+x2)) {
                    start = (int) ((((x+x2) - baselineX)*slope - (y-y2)));
                    st = new Striker(baselineX, start);
                    st.moveTopDown(baselineX,start);
                }
                strikerStartVector.add(st);
                strikerEndVector.add(new Striker((int)(x+x2),(int)(y-y2)));
                strikerDirection.add(2);
                strikerSlope.add(slope);
            }
        }
    }

    /**
     * Leaves directions and slopes in place, so pair this with removeAllDirections to keep the
     * four vectors the same length.
     */
    void removeAllStrikers(){
        strikerStartVector.removeAllElements();
        strikerEndVector.removeAllElements();
    }

    void removeAllDirections(){
        strikerDirection.removeAllElements();
        strikerSlope.removeAllElements();
    }

    void update(){
        // Clamps X into [surfaceLeft+radius, surfaceRight-radius] and reverses vx. For example,
        // with surfaceRight 1000, radius 20, X 990 and vx 15, X becomes 980 and vx becomes -15,
        // which is then damped. The bounce is applied before the step, so a piece past the wall is
        // put back on it.
        if(X > CarromBoard.surfaceRight-CarromBoard.carrommenRadius){
            X = CarromBoard.surfaceRight-CarromBoard.carrommenRadius;
            vx = -vx;
        }
        else if(X < CarromBoard.surfaceLeft+CarromBoard.carrommenRadius) {
            X = CarromBoard.surfaceLeft + CarromBoard.carrommenRadius;
            vx = -vx;
        }
        if( Y > CarromBoard.surfaceBottom-CarromBoard.carrommenRadius) {
            Y = CarromBoard.surfaceBottom - CarromBoard.carrommenRadius;
            vy = -vy;
        }
        else if(Y < CarromBoard.surfaceTop+CarromBoard.carrommenRadius) {
            Y = CarromBoard.surfaceTop + CarromBoard.carrommenRadius;
            vy = -vy;
        }

        // The damping is multiplied in on every call, so the speed falls geometrically until the
        // minVal check stops the piece.
        vx = vx*CarromBoard.coinDamping;
        vy = vy*CarromBoard.coinDamping;

        // This check runs before the position is advanced, so a piece stopped here does not move
        // on this call.
        if(Math.abs(vx)<=CarromBoard.minVal && Math.abs(vy)<=CarromBoard.minVal) {
            vx = 0;
            vy = 0;
            moving = false;
        }

        // Advances the double position and copies it to the float fields that draw uses.
        x = (float) (X+=vx); y = (float) (Y+=vy);
    }

    void draw(Canvas canvas){
        // Draws a filled disk, then a gray outline at the radius, an inner ring at the radius
        // divided by 1.5, and a one-pixel center ring.
        canvas.drawCircle(x,y,CarromBoard.carrommenRadius,paint);
        canvas.drawCircle(x,y,CarromBoard.carrommenRadius,gray);
        canvas.drawCircle(x,y,CarromBoard.carrommenRadius/1.5f,gray);
        canvas.drawCircle(x,y,1,gray);
    }

    void setVelocity(double newVx,double newVy){
        // Reloads the double position from the float one, so any change to x or y since the last
        // update becomes the start of the new motion.
        X = x;
        Y = y;
        // A speed at or below minVal on both axes stops the piece instead of starting it.
        if(Math.abs(newVx)<=CarromBoard.minVal && Math.abs(newVy)<=CarromBoard.minVal) {
            vx = 0;
            vy = 0;
            moving = false;
        }
        else {
            vx = newVx;
            vy = newVy;
            moving = true;
        }
    }

}
