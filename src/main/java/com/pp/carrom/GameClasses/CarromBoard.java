/*
 * Draws a carrom board on an Android Canvas and answers geometry queries about it, with every size
 * derived from the static bounds left, top, right and bottom. The constructor turns those bounds
 * into a border width, a playing surface and radii for pockets, coins and striker, and writes
 * several of them back into shared static fields, so the bounds must be set before an instance is
 * built. draw reads those sizes together with the static offset, angle and scale, and marks the
 * baseline of the side chosen with setPlayer. getPocketRectF and getBaseLine return rectangles in
 * the same untransformed board coordinates that draw passes to the canvas.
 */
package com.pp.carrom.GameClasses;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class CarromBoard {
    /**
     * gray fills the current player's baseline band, and red fills the centre dot and the middles
     * of the baseline end rings.
     */
    Paint gray = new Paint();
    /**
     * black keeps Paint's default black colour and is switched to STROKE in the constructor, so it
     * draws outlines only, with a hairline width.
     */
    Paint black = new Paint();
    Paint red = new Paint();
    Paint carromPocket = new Paint();
    Paint carromSurface = new Paint();
    Paint carromBoarder = new Paint();

    /**
     * baseLine keeps the default black colour with a 2 pixel stroke, and draws the outer line of
     * each baseline pair.
     */
    Paint baseLine = new Paint();
    /**
     * strikerRadius and carrommenRadius are static and reassigned by every constructor call, so
     * all instances share the values from the most recent construction.
     */
    public static float strikerRadius;
    public static float carrommenRadius;
    public static float surfaceLeft, surfaceRight, surfaceTop, surfaceBottom;
    /**
     * These are the outer board bounds, border included. The constructor reads only left and right
     * for sizes, and draw derives the vertical centre from that width, so top to bottom should
     * span the same length as left to right.
     */
    public static float left, top, bottom, right;
    /**
     * angle is in degrees, as Canvas.rotate expects, and draw turns the whole board about its
     * centre by it.
     */
    public static float angle;
    /**
     * Scale factors for draw; at the default of 1 the board is drawn at the size of its bounds.
     */
    public static float sX = 1f;
    public static float sY = 1f;
    /**
     * Offset that draw applies to the canvas before any rotation or scaling.
     */
    public static float carromX, carromY;
    public static float baselineLength;
    public static float centerX;
    public static float centerY;
    /**
     * minVal, the two damping factors and aimLineWidth are not read by any method here.
     */
    public static float minVal = 1f;
    public static float damping = 0.976f;
    public static float coinDamping = 0.976f;
    public static float aimLineWidth = 5f;
    static float size;
    /**
     * boardSize is right minus left as it stood when the last instance was built; size and
     * surfaceSize hold the same inner width.
     */
    static float boardSize;
    static float surfaceSize;
    /**
     * Chooses the highlighted side: 0 bottom, 1 right, 2 top, 3 left. Any other value draws no
     * band and makes getBaseLine return null.
     */
    int player = 0;
    /**
     * Width of the border on each side, between the outer bounds and the playing surface.
     */
    float surfaceDifference;
    float pocketRadius;
    float centerCircleRadius;
    float baselineInnerCircle;
    float baselineDifference;
    float arclineStart;
    float arclineEnd;

    /**
     * Sizes are computed once from the static bounds; if those bounds are still zero, every size
     * derived here comes out as zero, and later moves of the bounds do not resize anything until a
     * new instance is built.
     */
    public CarromBoard() {
        gray.setColor(Color.GRAY);
        carromPocket.setColor(Color.BLACK);
        carromSurface.setColor(Color.WHITE);
        carromBoarder.setColor(Color.rgb(200, 100, 0));

        red.setColor(Color.parseColor("#FF4081"));
        black.setStyle(Paint.Style.STROKE);
        baseLine.setStrokeWidth(2f);


        // Example: with left 0 and right 1500, the border is 1500 * 7.6 / 150 = 76 and the surface
        // is 1500 - 152 = 1348 wide.
        boardSize = right - left;
        surfaceDifference = (float) ((boardSize) * 7.6 / 150);
        size = (right - left) - (surfaceDifference * 2);

        surfaceLeft = left + surfaceDifference;
        surfaceRight = right - surfaceDifference;
        surfaceTop = top + surfaceDifference;
        surfaceBottom = bottom - surfaceDifference;
        surfaceSize = size;
        // sizes are proportions of a playing surface 74 units wide
        pocketRadius = (float) (surfaceSize * (4.45) / 74) / 2;
        // With a surface of 1348 this gives a pocket radius of about 40.53, a coin radius of about
        // 28.96 and a striker radius of about 37.62; each constant is a diameter, hence the
        // halving.
        carrommenRadius = (float) (surfaceSize * (3.18) / 74) / 2;
        strikerRadius = (float) (surfaceSize * (4.13) / 74) / 2;

        // The centre circle radius is about 154.84 for a surface of 1348.
        centerCircleRadius = surfaceSize * (17) / 74 / 2;
        baselineInnerCircle = (float) (surfaceSize * (2.45) / 74) / 2;
        baselineDifference = (float) (surfaceSize * (10.15) / 74);
        // About 856.16 for a surface of 1348; the baseline pair on each side sits this far apart
        // across the centre, so each inner line is half of it from the centre.
        baselineLength = surfaceSize * (47) / 74;
        // arclineStart is measured in from the surface corner and arclineEnd in from the outer
        // board corner; for a surface of 1348 they are about 121.68 and 465.61.
        arclineStart = (float) (surfaceSize * (6.68) / 74);
        arclineEnd = (float) (surfaceSize * (25.56) / 74);
    }

    /**
     * Translate, rotate and scale are applied and never restored, so the caller should save and
     * restore the canvas around this call, or the transforms pile up across frames.
     */
    public void draw(Canvas canvas) {
        centerX = left + boardSize / 2;
        centerY = top + boardSize / 2;

        // Canvas concatenates these, so board coordinates are scaled first, then rotated, then
        // translated. The rotation pivot is therefore given in scaled units, centerX * sX, so the
        // board turns about its own centre whatever the scale.
        canvas.translate(carromX, carromY);
        canvas.rotate(angle, centerX * sX, centerY * sY);
        canvas.scale(sX, sY);
        // The surface rectangle is painted over the border rectangle, leaving a band
        // surfaceDifference wide around the edge.
        canvas.drawRect(new RectF(left, top, right, bottom), carromBoarder);
        canvas.drawRect(new RectF(surfaceLeft, surfaceTop, surfaceRight, surfaceBottom), carromSurface);
        // Both end points lie on the 45 degree diagonal from the board's top-left corner, so this
        // line runs along that diagonal toward the centre. In the example it starts about 197.68
        // in from the outer corner on each axis and ends 465.61 in; the next three lines repeat
        // this for the other corners.
        canvas.drawLine(surfaceLeft + arclineStart, surfaceTop + arclineStart, left + arclineEnd, top + arclineEnd, black);
        canvas.drawLine(surfaceRight - arclineStart, surfaceTop + arclineStart, right - arclineEnd, top + arclineEnd, black);
        canvas.drawLine(surfaceRight - arclineStart, surfaceBottom - arclineStart, right - arclineEnd, bottom - arclineEnd, black);
        canvas.drawLine(surfaceLeft + arclineStart, surfaceBottom - arclineStart, left + arclineEnd, bottom - arclineEnd, black);

        // Each pocket circle touches the two surface edges at its corner; the order here, top-left
        // then clockwise, matches the indices of getPocketRectF.
        canvas.drawCircle(surfaceLeft + pocketRadius, surfaceTop + pocketRadius, pocketRadius, carromPocket);
        canvas.drawCircle(surfaceRight - pocketRadius, surfaceTop + pocketRadius, pocketRadius, carromPocket);
        canvas.drawCircle(surfaceRight - pocketRadius, surfaceBottom - pocketRadius, pocketRadius, carromPocket);
        canvas.drawCircle(surfaceLeft + pocketRadius, surfaceBottom - pocketRadius, pocketRadius, carromPocket);

        // Centre ring outline, with a red dot of coin radius in its middle.
        canvas.drawCircle(left + boardSize / 2, top + boardSize / 2, centerCircleRadius, black);
        canvas.drawCircle(left + boardSize / 2, top + boardSize / 2, carrommenRadius, red);


        // The band is drawn before the baseline lines so they stay visible on top. It fills
        // exactly the strip between the chosen side's two lines, 2 coin radii wide, from one
        // end-ring centre to the other. In the example, case 0 spans y from about 428.08 to 486.01
        // below the centre. Expressions of the form right - boardSize / 2 equal the centre only
        // while right minus left is unchanged since construction.
        switch (player) {
            case 0:
                canvas.drawRect(new RectF(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius * 2), gray);
                break;
            case 1:
                canvas.drawRect(new RectF(right - boardSize / 2 + baselineLength / 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, right - boardSize / 2 + baselineLength / 2 + carrommenRadius * 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius), gray);
                break;
            case 2:
                canvas.drawRect(new RectF(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2), gray);
                break;
            case 3:
                canvas.drawRect(new RectF(left + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, right - boardSize / 2 - baselineLength / 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius), gray);
                break;
        }


        // Top side: the outer line, 2 pixels wide, lies half the baseline length plus two coin
        // radii above the centre, and the inner hairline lies half the baseline length above it.
        // Both are shortened by one coin radius at each end.
        canvas.drawLine(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, baseLine);
        canvas.drawLine(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2, black);
        // The end ring has coin radius and is centred midway between the two lines, so it touches
        // both. A smaller black ring is then filled with red, one pixel narrower so its black edge
        // still shows.
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius, baselineInnerCircle - 1, red);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius, baselineInnerCircle - 1, red);

        // Bottom side, mirroring the top pair below the centre, with the same rings at each end.
        canvas.drawLine(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + (boardSize / 2 + baselineLength / 2) + carrommenRadius * 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius * 2, baseLine);
        canvas.drawLine(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + (boardSize / 2 + baselineLength / 2), right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius, baselineInnerCircle - 1, red);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius, baselineInnerCircle - 1, red);

        // Right side, with the same pair turned vertical: outer line further right, inner line
        // half the baseline length right of the centre.
        canvas.drawLine(right - boardSize / 2 + baselineLength / 2 + carrommenRadius * 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, right - boardSize / 2 + baselineLength / 2 + carrommenRadius * 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, baseLine);
        canvas.drawLine(right - boardSize / 2 + baselineLength / 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, right - boardSize / 2 + baselineLength / 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, baselineInnerCircle - 1, red);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(right - boardSize / 2 + baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, baselineInnerCircle - 1, red);

        // Left side, mirroring the right pair, which completes the four baseline pairs drawn for
        // every player.
        canvas.drawLine(left + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, left + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, baseLine);
        canvas.drawLine(left + boardSize / 2 - baselineLength / 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, left + boardSize / 2 - baselineLength / 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, baselineInnerCircle - 1, red);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, carrommenRadius, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, baselineInnerCircle, black);
        canvas.drawCircle(left + boardSize / 2 - baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 - carrommenRadius, baselineInnerCircle - 1, red);
    }

    /**
     * No range check: values outside 0 to 3 leave no band drawn and make getBaseLine return null.
     */
    public void setPlayer(int player) {
        this.player = player;
    }

    /**
     * Returns the outer board bounds, border included, not the inner surface edges; a new RectF is
     * made on each call.
     */
    public RectF getCarromSurface() {
        return new RectF(left, top, right, bottom);
    }

    /**
     * Returns the bounding square of a pocket circle, matching where draw paints it: 0 top-left, 1
     * top-right, 2 bottom-right, 3 bottom-left. Any other index returns null.
     */
    public RectF getPocketRectF(int pocket) {
        RectF pocketRect = null;

        switch (pocket) {
            case 0:
                pocketRect = new RectF(surfaceLeft, surfaceTop, surfaceLeft + pocketRadius * 2, surfaceTop + pocketRadius * 2);
                break;
            case 1:
                pocketRect = new RectF(surfaceRight - pocketRadius * 2, surfaceTop, surfaceRight, surfaceTop + pocketRadius * 2);
                break;
            case 2:
                pocketRect = new RectF(surfaceRight - pocketRadius * 2, surfaceBottom - pocketRadius * 2, surfaceRight, surfaceBottom);
                break;
            case 3:
                pocketRect = new RectF(surfaceLeft, surfaceBottom - pocketRadius * 2, surfaceLeft + pocketRadius * 2, surfaceBottom);
                break;
        }
        return pocketRect;
    }

    /**
     * Builds the same rectangle that draw fills gray for the current player, in untransformed
     * board coordinates, as a new object on each call; returns null when player is outside 0 to 3.
     */
    public RectF getBaseLine() {
        RectF baseLineRect = null;
        switch (player) {
            case 0:
                baseLineRect = new RectF(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 + baselineLength / 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 + baselineLength / 2 + carrommenRadius * 2);
                break;
            case 1:
                baseLineRect = new RectF(right - boardSize / 2 + baselineLength / 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, right - boardSize / 2 + baselineLength / 2 + carrommenRadius * 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius);
                break;
            case 2:
                baseLineRect = new RectF(left + boardSize / 2 - baselineLength / 2 + carrommenRadius, top + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, right - boardSize / 2 + baselineLength / 2 - carrommenRadius, top + boardSize / 2 - baselineLength / 2);
                break;
            case 3:
                baseLineRect = new RectF(left + boardSize / 2 - baselineLength / 2 - carrommenRadius * 2, top + boardSize / 2 - baselineLength / 2 + carrommenRadius, left + boardSize / 2 - baselineLength / 2, top + boardSize / 2 + baselineLength / 2 - carrommenRadius);
                break;
        }
        return baseLineRect;
    }
}
