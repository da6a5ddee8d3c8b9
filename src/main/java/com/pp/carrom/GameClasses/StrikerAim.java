package com.pp.carrom.GameClasses;

import java.util.Vector;

/**
 * The aim of the next shot: the launch velocity VX, VY in board units per frame, and the dashed
 * aim line drawn from the striker, whose points are kept in lineVector (the striker, then where
 * the path meets a wall, then where it ends after bouncing off that wall).
 */
public class StrikerAim {

    /** Launch speed per board unit of pull. */
    static final float PULL = 0.2f;
    /** The computer's launch speed is its shot strength divided by this, as in its striker.calc. */
    static final float STRENGTH = 20f;

    /**
     * The origin is kept in whole board units, and fractions are dropped.
     */
    int x,y;
    float endX,endY;
    double VX,VY;
    Vector<Line> lineVector = new Vector<Line>();

    StrikerAim(int x,int y){
        this.x = x;
        this.y = y;
    }

    /** Moves the aim's origin to the striker's new spot. */
    void move(int newX,int newY){
        x = newX;
        y = newY;
    }

    /**
     * Slingshot aim: the finger at (endX, endY) pulls the striker at (sx, sy), and the shot goes
     * the other way, from the finger back through the striker, faster the longer the pull. The
     * speed is capped at the sum of the striker's and a coin's radii, so one frame's step can never
     * carry the striker past the centre of a coin in its way.
     */
    void calc(float endX,float endY,float sx,float sy){
        this.endX = endX;
        this.endY = endY;
        // The pull is reversed. For example, a finger 10 right and 60 below the striker gives VX =
        // -2 and VY = -12, so the shot goes up and to the left.
        VX = (sx - endX) * PULL;
        VY = (sy - endY) * PULL;
        double speed = Math.sqrt(VX * VX + VY * VY);
        double max = CarromBoard.strikerRadius + CarromBoard.carrommenRadius;
        // Both parts are scaled by the same factor, so the direction stays the same and only the
        // speed is cut to max.
        if(speed > max) {
            VX = VX * max / speed;
            VY = VY * max / speed;
        }
    }

    /**
     * The computer's aim: straight at (endX, endY) with the strength counter, which it launches at
     * counter / STRENGTH board units per frame.
     */
    void calc(float endX,float endY,float sx,float sy,float counter){
        this.endX = endX;
        this.endY = endY;
        double dx = endX - sx;
        double dy = endY - sy;
        double length = Math.sqrt(dx * dx + dy * dy);
        // A target on the striker gives no direction, so the aim is zero rather than a division by
        // zero.
        if(length == 0) {
            VX = 0;
            VY = 0;
            return;
        }
        // For example, a counter of 100 launches at 100 / 20 = 5 board units per frame.
        VX = dx / length * counter / STRENGTH;
        VY = dy / length * counter / STRENGTH;
    }

    /**
     * Rebuilds the aim line from the striker along VX, VY, as long as the striker would roll with
     * nothing in its way: a speed v damped every frame covers about v * damping / (1 - damping).
     */
    void update(float sx,float sy){
        double speed = Math.sqrt(VX * VX + VY * VY);
        // This is the sum v*d + v*d^2 + ..., because Striker.update damps before it moves. For
        // example, v = 10 and damping 0.98 give 490. damping must stay below 1.
        build(sx, sy, speed * CarromBoard.damping / (1 - CarromBoard.damping));
    }

    /**
     * With toEnd the line runs from the striker to the aimed end point (the computer's target);
     * otherwise it is the line of update(sx, sy).
     */
    void update(float sx,float sy,boolean toEnd){
        if(!toEnd) {
            update(sx, sy);
            return;
        }
        x = (int) sx;
        y = (int) sy;
        lineVector.removeAllElements();
        lineVector.add(new Line(sx, sy));
        lineVector.add(new Line(endX, endY));
    }

    /** An aim line of the given length from the striker along VX, VY. */
    void update(int sx,int sy,int length){
        build(sx, sy, length);
    }

    /**
     * Follows the path from (sx, sy) for the given length, bouncing once off the walls the
     * striker's centre can reach (one striker radius inside the playing surface), and stops at
     * the second wall.
     */
    private void build(float sx,float sy,double length){
        x = (int) sx;
        y = (int) sy;
        lineVector.removeAllElements();
        double speed = Math.sqrt(VX * VX + VY * VY);
        // With no speed or no length the line stays empty and nothing is drawn.
        if(speed == 0 || length <= 0)
            return;
        double ux = VX / speed, uy = VY / speed;
        double px = sx, py = sy;
        lineVector.add(new Line(sx, sy));
        // There are at most two legs and three points: to the first wall, or to where the length
        // runs out, then one bounce.
        for(int leg = 0; leg < 2 && length > 0; leg++) {
            double tx = wallDistance(px, ux, CarromBoard.surfaceLeft, CarromBoard.surfaceRight);
            double ty = wallDistance(py, uy, CarromBoard.surfaceTop, CarromBoard.surfaceBottom);
            double t = Math.min(length, Math.min(tx, ty));
            px += ux * t;
            py += uy * t;
            length -= t;
            lineVector.add(new Line((float) px, (float) py));
            // Exact equality holds because t is one of these values. A corner hit equals both and
            // flips both parts.
            if(t == tx)
                ux = -ux;
            if(t == ty)
                uy = -uy;
        }
    }

    /** Distance along one axis, moving at u per unit of path, to the wall in that direction. */
    private double wallDistance(double p,double u,float low,float high){
        // The Math.max keeps a start on or past the wall at zero distance, so the path turns at
        // once instead of running backwards.
        if(u > 0)
            return Math.max(0, (high - CarromBoard.strikerRadius - p) / u);
        if(u < 0)
            return Math.max(0, (low + CarromBoard.strikerRadius - p) / u);
        // With no motion on this axis that wall is never reached, so Math.min picks the other axis
        // or the length.
        return Double.POSITIVE_INFINITY;
    }
}
