package com.pp.carrom.GameClasses;

/**
 * A closed polygon in board units, made of the first n points of the given arrays; the last point
 * joins back to the first. Repeated points are allowed, so a thin band or a single segment can be
 * passed as a polygon.
 */
public class Polygon {

    /**
     * The arrays are held as given, not copied, and only the first n entries are read, so they may
     * be longer than n.
     */
    float xs[], ys[];
    int n;

    Polygon(float[] xs, float[] ys, int n) {
        this.xs = xs;
        this.ys = ys;
        this.n = n;
    }

    /**
     * Point in polygon by the even-odd rule: a ray from the point to the right crosses the edges an
     * odd number of times when the point lies inside.
     */
    public boolean contains(float x, float y) {
        boolean inside = false;
        // j trails i and starts at the last point, so the closing edge from point n-1 to point 0
        // is tested too. With n of 0 the loop never runs and the point is outside.
        for (int i = 0, j = n - 1; i < n; j = i++) {
            // The straddle test guarantees ys[i] != ys[j] before the division runs, so horizontal
            // edges never divide by zero. Comparing with > on both ends counts a vertex on the ray
            // only once.
            if ((ys[i] > y) != (ys[j] > y)
                    && x < (xs[j] - xs[i]) * (y - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /**
     * True when a circle of radius r about (cx, cy) touches an edge, that is when some edge comes
     * within r of the centre. A circle lying wholly inside, clear of every edge, does not count.
     */
    public boolean intersects(float cx, float cy, float r) {
        for (int i = 0, j = n - 1; i < n; j = i++) {
            double ex = xs[i] - xs[j];
            double ey = ys[i] - ys[j];
            double len2 = ex * ex + ey * ey;
            // Nearest point of edge j->i to the centre, as a fraction t of the edge; a zero-length
            // edge is its own nearest point.
            double t = len2 == 0 ? 0 : ((cx - xs[j]) * ex + (cy - ys[j]) * ey) / len2;
            if (t < 0) t = 0;
            else if (t > 1) t = 1;
            double dx = xs[j] + t * ex - cx;
            double dy = ys[j] + t * ey - cy;
            // Comparing squared distances avoids a square root. A circle exactly r from an edge
            // counts as touching.
            if (dx * dx + dy * dy <= (double) r * r) {
                return true;
            }
        }
        return false;
    }
}
