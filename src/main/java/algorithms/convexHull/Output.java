package algorithms.convexHull;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * All state is static; gr must be set and init called before drawing, otherwise the calls throw
 * NullPointerException.
 */
public class Output {
    // Indstillinger for hvordan punkterne skal vises
    private static double scale=4.0;  // st õrrelsesforhold p noder/talpunkter
    private static int xoff=20, yoff=20; // forskudt regning
    private static int height=100;    // dvs. hjú det fysiske koord.system
    private static int size=5;        // st õrrelse af nodecirkel
    // Noteret for grafikbeh entligt
    public static Graphics gr;    // paintCompenents graphics-objekt
    private static Color c0 = Color.black;
    public static ArrayList<Line> lines = new ArrayList<Line>();
    private static Point [] p;           // Punktfylden
    private static int n, m;              // Antal alle og omkringliggende punkter
    
    public static void setColor(Color cl){
        gr.setColor(cl);
    }
    public static void restoreColor(){
        gr.setColor(c0);
    }
    public static void setPointSize(int s){
        size=s;
    }
    /** Prepare output */
    public static void init(Point [] points, int hullSize){
        p=points;
        n=p.length;
        m=hullSize;    
    }
    /** Draw all points plus the hull as a red polygon */
    public static void drawHull(){
        Output.drawPoints();
        Output.setColor(Color.red);
        Output.drawAsPolygon();
        Output.restoreColor();
    }
    public static void drawlines(){
        for(Line g : lines)
            drawLine(g);
    }
    /** Draw one node at position p with label s */
    public static void draw(Point p, String s){
        int s2 = size/2;
        // The y axis is flipped because screen y grows downward. With scale 4, the point (10,30)
        // lands at x=(20+10)*4=120, y=(100-20-30)*4=200.
        int xx = (int)((xoff+p.x)*scale);
        int yy = (int)((height-yoff-p.y)*scale);
        // Filled square centred on the point; size/2 truncates, so size 5 is offset by 2.
        gr.fillRect(xx-s2,yy-s2,size,size);
        gr.drawString(s,xx+2,yy-2);  // skriv nodens nummer
    }
    /** Draw one node at position p */
    public static void draw(Point p){
        draw(p, "");
    }
    /** Draw one node at position p with color c */
    public static void draw(Point p, Color c){
        // Goes back to the colour that was active before the call.
        Color prev = gr.getColor();
        setColor(c);
        draw(p, "");
        gr.setColor(prev);
    }
    /** Draw a text on the picture */
    public static void draw(String s, int u, int v){
        gr.drawString(s,u,v);        
    }
    /** Draw a text on the picture */
    public static void draw(String s){
        draw(s, 20, 20);        
    }
    /** Draw an int */
    public static void draw(int k){
        draw(""+k);  // skriv heltal
    }
    public static void drawLine(Line g){
        int x0 = (int)((xoff+g.p0.x)*scale);
        int y0 = (int)((height-yoff-g.p0.y)*scale);
        int x1 = (int)((xoff+g.p1.x)*scale);
        int y1 = (int)((height-yoff-g.p1.y)*scale);
        gr.drawLine(x0,y0,x1,y1);
    }
    public static void drawLine(Point p, Point q){
        int x0 = (int)((xoff+p.x)*scale);
        int y0 = (int)((height-yoff-p.y)*scale);
        int x1 = (int)((xoff+q.x)*scale);
        int y1 = (int)((height-yoff-q.y)*scale);
        gr.drawLine(x0,y0,x1,y1);
    }
    public static void drawPoints(){
        for(int i=0; i<p.length; i++)
            draw(p[i]);
    }
    public static void drawPoints1(){
        for(int i=0; i<p.length; i++){
            if (p[i].marked)
                draw(p[i], Color.blue);
            else
                draw(p[i]);
        }
    }
    public static void drawPoints2(){
        // Points are labelled with their nr only when there are at most 20; larger sets are drawn
        // unlabelled.
        if (p.length<=20)
            for(int i=0; i<p.length; i++)
                draw(p[i], ""+p[i].nr);
        else
            drawPoints();
    }
    public static void drawAsPolygon(){
        // connect the first m points as a closed polygon
        int j = m-1;
        for(int i=0; i<m; i++){
            drawLine(p[j], p[i]);
            draw(p[i], Color.red);
            j=i;
        }
        
    }
    /**
     * Instance method whose parameter p shadows the static array. Indices lo..hi inclusive are
     * redrawn in blue.
     */
    public void drawPoints(Point [] p, int lo, int hi){
        for(int i=0; i<p.length; i++)
            draw(p[i]);
        setColor(Color.blue);
        for(int i=lo; i<=hi; i++)
            draw(p[i]);
        restoreColor();
    }
}
