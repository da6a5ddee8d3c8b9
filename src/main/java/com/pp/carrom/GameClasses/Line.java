/*
 * Transforms one point (X, Y) with 3x3 homogeneous matrices in row-vector form, [x y 1] times
 * matrix. getLine scales the point, then rotates it about a center, then translates it. Before
 * each step it loads the previous step's integer result Vx, Vy back into the first row of mat.
 * setLine or setAngle supplies the parameters. Without either, the result is the point truncated
 * to ints.
 */
package com.pp.carrom.GameClasses;

import android.graphics.Point;

public class Line {

    float X,Y;//Wspolrzedne wieksza wartos Y -> nizej
    /**
     * Sx and Sy start at 1, so a scale that was never set leaves the size unchanged. Angle is in
     * radians, since it goes to Math.cos and Math.sin.
     */
    double Sx = 1,Sy = 1,angle;
    double carromX,carromY;
    int centerX,centerY;//wartosc na ktora obrucony wektor
    int Vx,Vy;//wynik macierz przejscia

    double mat[][],rotmat[][],resmat[][];


    Line(float x,float y){
        mat = new double[3][3];
        rotmat = new double[3][3];
        resmat = new double[3][3];

        X = x;
        Y = y;
    }

    public void setMatrix(){
        mat[0][0] = X;
        mat[0][1] = Y;
        mat[0][2] = 1;
    }
    private void setMatrix(int x,int y){
        mat[0][0] = x;
        mat[0][1] = y;
        mat[0][2] = 1;
    }
    public void setLine(int cx,int cy,double x,double y,double scaleX,double scaleY,double rotation) {
        centerX = cx; centerY = cy;
        carromX = x; carromY = y;
        Sx = scaleX; Sy = scaleY;
        angle = rotation;
    }
    /**
     * Changes only the center and the angle; scale and translation keep their values from the last
     * setLine.
     */
    public void setAngle(int cx,int cy,double rotation)
    {
        centerX = cx;
        centerY = cy;
        angle = rotation;
    }
    /**
     * The bottom row of the matrix adds the shift, so (3, 4) shifted by (10, 20) becomes (13, 24).
     */
    private void translate(double xtrans,double ytrans){
        for(int i = 0;i < resmat.length;i++)
            for(int j = 0;j < 2;j++) resmat[i][j] = 0;

        rotmat[0][0] = 1; rotmat[0][1] = 0; rotmat[0][2] = 0;
        rotmat[1][0] = 0; rotmat[1][1] = 1; rotmat[1][2] = 0;
        rotmat[2][0] = xtrans; rotmat[2][1] = ytrans; rotmat[2][2] = 1;
        
        // Each product term is added and then truncated to int, so fractions are dropped at every
        // term, not just at the end.
        for(int i = 0;i < mat.length;i++)
            for(int j = 0;j < 3;j++)
                for(int k = 0;k < 3;k++) 
                    resmat[i][j] = (int)(resmat[i][j] + mat[i][k]*rotmat[k][j]);
        
        Vx = (int)resmat[0][0];
        Vy = (int)resmat[0][1];
    }

    private void rotate(double centralx,double centraly,double angle){
        for(int i = 0;i < resmat.length;i++)
            for(int j = 0;j < 2;j++) resmat[i][j] = 0;

        rotmat[0][0] = Math.cos(angle); rotmat[0][1] = -Math.sin(angle); rotmat[0][2] = 0;
        rotmat[1][0] = Math.sin(angle); rotmat[1][1] = Math.cos(angle); rotmat[1][2] = 0;
        // This bottom row makes the matrix rotate about (cx, cy): x' = cx + (x-cx)cos + (y-cy)sin
        // and y' = cy - (x-cx)sin + (y-cy)cos. For example, rotating (10, 0) by π/2 about the
        // origin gives (0, -10).
        rotmat[2][0] = centralx - (Math.sin(angle)*centraly) - (Math.cos(angle)*centralx);
        rotmat[2][1] = (centralx*Math.sin(angle)) + centraly - (centraly*Math.cos(angle));
        rotmat[2][2] = 1;

        for(int i = 0;i < mat.length;i++)
            for(int j = 0;j < 3;j++)
                for(int k = 0;k < 3;k++)
                   resmat[i][j] = (int)(resmat[i][j] + mat[i][k]*rotmat[k][j]);


        Vx = (int)resmat[0][0];
        Vy = (int)resmat[0][1];
    }
    
    private void scale(double scalex,double scaley){
        for(int i = 0;i < resmat.length;i++)
            for(int j = 0;j < 2;j++) resmat[i][j] = 0;

        rotmat[0][0] = scalex; rotmat[0][1] = 0; rotmat[0][2] = 0;
        rotmat[1][0] = 0; rotmat[1][1] = scaley; rotmat[1][2] = 0;
        rotmat[2][0] = 0;  rotmat[2][1] = 0;     rotmat[2][2] = 1;

        for(int i = 0;i < mat.length;i++)
            for(int j = 0;j < 3;j++)
                for(int k = 0;k < 3;k++)
                    resmat[i][j] = (int)(resmat[i][j] + mat[i][k]*rotmat[k][j]);
        

        Vx = (int)resmat[0][0];
        Vy = (int)resmat[0][1];
    }

    /**
     * Example: X=10, Y=0, scale 2, center (5, 0), angle 0 and translation (100, 100). Scaling
     * gives (20, 0), rotating about the scaled center (10, 0) keeps (20, 0), and translating
     * returns (120, 100).
     */
    public Point getLine(){
        setMatrix();
        scale(Sx,Sy);
        setMatrix(Vx,Vy);
        rotate(centerX * Sx,centerY * Sy,angle);
        setMatrix(Vx,Vy);
        translate(carromX,carromY);
        return new Point((int)resmat[0][0],(int)resmat[0][1]);
    }
}
