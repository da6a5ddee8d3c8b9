package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * The player's disc, a PObject of radius CarromBoard.strikerRadius. x and y are its centre in
 * board units, vx and vy its velocity in board units per frame.
 */
public class Striker {
    float x,y;
    /**
     * Velocity is kept in double. x and y are float because they are positions in board units.
     */
    double vx,vy;

    /**
     * Heavier than a coin (PObject.Mass is 8), so in a collision the coin is pushed out of the
     * overlap and the striker follows through at a lower speed.
     */
    double Mass = 15;
    boolean moving = false;
    /** Placed by the player this turn; the game clears it when the turn ends. */
    boolean set = false;
    /** Current speed, and the distance covered since the last launch. */
    float velocity, increment;
    Paint paint = new Paint();
    Paint gray = new Paint();

    Striker(float startX,float startY){
        x = startX;
        y = startY;
        paint.setColor(Color.CYAN);
        gray.setColor(Color.GRAY);
        gray.setStyle(Paint.Style.STROKE);
    }

    /** Places the striker and stops it. */
    void move(float newX,float newY){
        x = newX;
        y = newY;
        vx = 0;
        vy = 0;
        velocity = 0;
        moving = false;
    }

    /** Places the striker where the player dragged it; the caller keeps it on the baseline. */
    void drag(float newX,float newY){
        x = newX;
        y = newY;
        set = true;
    }

    /**
     * Places it on a horizontal (bottom or top) baseline at height newY, with x kept between the
     * baseline's end rings, as CarromBoard.getBaseLine gives them for players 0 and 2.
     */
    void moveLeftRight(float newX,float newY){
        float center = CarromBoard.left + CarromBoard.boardSize / 2;
        // The centre stops one coin radius short of each baseline end. For example, with length
        // 200, radius 10 and a centre of 175, x stays in [85, 265].
        float half = CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius;
        if(newX < center - half)
            newX = center - half;
        else if(newX > center + half)
            newX = center + half;
        // move also zeroes the velocity, so placing the striker on the baseline clears any speed
        // left over.
        move(newX, newY);
    }

    /** The same for a side baseline (players 1 and 3): y is kept between its end rings. */
    void moveTopDown(float newX,float newY){
        float center = CarromBoard.top + CarromBoard.boardSize / 2;
        float half = CarromBoard.baselineLength / 2 - CarromBoard.carrommenRadius;
        if(newY < center - half)
            newY = center - half;
        else if(newY > center + half)
            newY = center + half;
        move(newX, newY);
    }

    /**
     * Launches a computer player's shot along (dx, dy) at the given speed in board units per
     * frame; the position is left as it is. No direction, or a speed at or below minVal on both
     * axes, leaves it stopped.
     */
    void calc(float dx,float dy,float speed){
        double length = Math.sqrt(dx * dx + dy * dy);
        // The distance count restarts at every launch, even when the striker stays stopped.
        increment = 0;
        if(length == 0) {
            setVelocity(0, 0);
            return;
        }
        // This scales a unit direction to the speed. For example, (3, 4) at speed 10 gives (6, 8),
        // which setVelocity can still stop under minVal.
        setVelocity(dx / length * speed, dy / length * speed);
    }

    /** Launches a player's hit with exactly this velocity. */
    void start(double VX,double VY){
        vx = VX;
        vy = VY;
        // There is no minVal check here, so moving is true even for a tiny hit. The next update
        // stops it.
        velocity = (float) Math.sqrt(vx * vx + vy * vy);
        increment = 0;
        moving = true;
    }

    /** A velocity too small on both axes stops the striker, as for a PObject. */
    void setVelocity(double newVx,double newVy){
        // Both axes must be small. A velocity above minVal on one axis keeps the striker moving.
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
        velocity = (float) Math.sqrt(vx * vx + vy * vy);
    }

    /**
     * One physics step, in the same order as PObject.update: the walls, one striker radius
     * inside the playing surface, reverse the velocity part across them; then damping; then the
     * minVal stop; then the move.
     */
    void update(){
        // The walls are checked before the move. The centre is put back on the wall line and only
        // the component across that wall flips. A centre cannot be past both sides at once, hence
        // else-if.
        if(x > CarromBoard.surfaceRight-CarromBoard.strikerRadius){
            x = CarromBoard.surfaceRight-CarromBoard.strikerRadius;
            vx = -vx;
        }
        else if(x < CarromBoard.surfaceLeft+CarromBoard.strikerRadius) {
            x = CarromBoard.surfaceLeft + CarromBoard.strikerRadius;
            vx = -vx;
        }
        if( y > CarromBoard.surfaceBottom-CarromBoard.strikerRadius) {
            y = CarromBoard.surfaceBottom - CarromBoard.strikerRadius;
            vy = -vy;
        }
        else if(y < CarromBoard.surfaceTop+CarromBoard.strikerRadius) {
            y = CarromBoard.surfaceTop + CarromBoard.strikerRadius;
            vy = -vy;
        }

        // Damping comes after the bounce, so a reflected velocity loses speed in the same frame.
        vx = vx*CarromBoard.damping;
        vy = vy*CarromBoard.damping;

        // The stop test runs before the move, so a striker that falls below minVal does not step
        // this frame.
        if(Math.abs(vx)<=CarromBoard.minVal && Math.abs(vy)<=CarromBoard.minVal) {
            vx = 0;
            vy = 0;
            moving = false;
        }

        // This step is only checked against the walls on the next update, so between frames the
        // centre can sit up to one step past the wall line.
        x += vx;
        y += vy;
        velocity = (float) Math.sqrt(vx * vx + vy * vy);
        // Summing the per-frame speeds gives the path length covered since the launch.
        increment += velocity;
    }

    void setColor(int color){
        paint.setColor(color);
    }

    void draw(Canvas canvas){
        canvas.drawCircle(x,y,CarromBoard.strikerRadius,paint);
        // The gray stroke is drawn after the fill so the outline stays on top.
        canvas.drawCircle(x,y,CarromBoard.strikerRadius,gray);
    }
}
