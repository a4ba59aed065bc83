/*
 * Computes an orthogonal grid layout for a JUNG graph whose vertices have at most four neighbours,
 * then turns grid cells into drawing coordinates. initialize puts a highest-degree vertex in the
 * centre of a square grid and places its neighbours on its four sides. It then works through a
 * queue of placed but unexpanded vertices, pushing each one forward and leaving pseudo cells
 * behind until it has enough free sides for its unplaced neighbours. Column widths and row heights
 * come from the largest vertex shape in each, and positions are written through transform. Without
 * a base layout, placeGraph then scales and centres the result; on failure initialize prints a
 * message and stops early.
 */
package layouts;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;

import graph.bioNetwork.CompoundVertex;

import interf.VertexShapeSizeAspect;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * OrthogonalLayout
 * <p>
 * This class lays the given graph on a rectangular Grid. All edges are orthogonal. <br />
 * Because of the orthogonal edges there is a Limit for the node Order. <br />
 * Each node can only have nodes connected on his four sides. (left, right, up, down)
 * <p>
 */
public class OrthogonalLayout<V, E> extends AbstractLayout<V, E> {

    /**
     * Cells are addressed as grid.get(x).get(y), so the outer list is the x axis even where loop
     * variables call it y. A cell holds a vertex, pseudoVertex, or null when free.
     */
    private ArrayList<ArrayList<V>> grid;
    /**
     * Largest shape height per grid y index, filled by initialize.
     */
    private ArrayList<Double> heights;
    /**
     * Largest shape width per grid x index, filled by initialize.
     */
    private ArrayList<Double> widths;

    // Abstand zwischen zwei Knoten
    public double edgeLength = 40;

    // Speichert die Position eines Knoten
    private HashMap<V, Point2D> vertexPositions = new HashMap<V, Point2D>();

    /**
     * Marker left in cells a vertex has moved out of, so checkFreePlace counts them as taken. It
     * is compared by identity, cast to V, and skipped when sizes and coordinates are computed.
     */
    private CompoundVertex pseudoVertex = new CompoundVertex();

    /**
     * When set, transform and getSize go to this layout, so coordinates live there and initialize
     * skips placeGraph. Only an exact BioNetLayout also supplies shape sizes.
     */
    private AbstractLayout<V, E> baseLayout = null;
    private VertexShapeSizeAspect<V, E> vssa;

    public OrthogonalLayout(Graph<V, E> g) {
        this(g, null, null);
    }

    public OrthogonalLayout(Graph<V, E> g, VertexShapeSizeAspect<V, E> vssa){
        this(g, vssa, null);
    }

    public OrthogonalLayout(Graph<V, E> g, VertexShapeSizeAspect<V, E> vssa, AbstractLayout<V, E> absL) {
        super(g);
        this.vssa = vssa;
        this.baseLayout = absL;
    }

    @Override
    public void initialize(){
        // Returns before the grid is built, so grid, heights and widths keep their previous state
        // (null on the first call).
        if(graphIsEmpty(graph))
            return;

        // Erzeugt das Rasterlayout mit der doppelten Größe der Anzahl der Knoten des Graphen
        grid = new ArrayList<ArrayList<V>>();
        vertexPositions.clear();
        // A side of 2n-1 with the start vertex at index n-1 leaves n-1 cells on every side; for n
        // = 5 the grid is 9 by 9 and the start sits at (4,4).
        for(int y = 0; y < graph.getVertexCount() * 2 - 1; y++) {
            grid.add(new ArrayList<V>());
            for(int x = 0; x < graph.getVertexCount() * 2 - 1; x++) {
                grid.get(y).add(null);
            }
        }

        ArrayList<V> unlayedVertices = new ArrayList<V>();
        ArrayList<V> layedVertices = new ArrayList<V>();

        // findVertex over all vertices yields one of maximum degree, so the check below covers the
        // whole graph: if this vertex has at most four neighbours, every vertex does.
        V v = findVertex(graph.getVertices());

        if(graph.getNeighborCount(v) > 4) {
            System.out.println("Der Graph hat Knoten mit zu vielen Nachbarn.");
            return;
        }

        grid.get(graph.getVertexCount()-1).set(graph.getVertexCount()-1, v);
        vertexPositions.put(v, new Point(graph.getVertexCount()-1, graph.getVertexCount()-1));


        // place the neighbours of the chosen vertex around it in the grid
        Point2D position = new Point2D.Double(graph.getVertexCount()-1, graph.getVertexCount()-1);
        // i selects the side: the first neighbour goes to y-1, the second to y+1, the third to x-1
        // and the fourth to x+1. Neighbours are pushed to the front of the queue and the start
        // vertex to the back.
        int i = 0;
        for(V w : graph.getNeighbors(v)){
            if(i == 0) {
                grid.get((int)position.getX()).set((int)position.getY()-1, w);
                vertexPositions.put(w, new Point((int)position.getX(), (int)position.getY()-1));
            }
            if(i == 1) {
                grid.get((int)position.getX()).set((int)position.getY()+1, w);
                vertexPositions.put(w, new Point((int)position.getX(), (int)position.getY()+1));
            }
            if(i == 2) {
                grid.get((int)position.getX()-1).set((int)position.getY(), w);
                vertexPositions.put(w, new Point((int)position.getX()-1, (int)position.getY()));
            }
            if(i == 3) {
                grid.get((int)position.getX()+1).set((int)position.getY(), w);
                vertexPositions.put(w, new Point((int)position.getX()+1, (int)position.getY()));
            }
            unlayedVertices.add(0, w);
            i++;
        }
        unlayedVertices.add(v);

        // Vertices not connected to the start vertex are never queued and get no cell.
        while(unlayedVertices.size() != 0) {
            // The highest degree in the queue wins; on a tie the earliest in the list, which is
            // the most recently queued, is taken.
            v = findVertex(unlayedVertices);

            // search for correct placement direction of v in relation to the vertex which was already placed
            Point2D vertexPosition = vertexPositions.get(v);
            Point2D placement = null;
            // The first placed neighbour that shares a row or column fixes the direction, which
            // points from that neighbour towards v. For the start vertex, whose first neighbour
            // sits at y-1, the direction is (0,1).
            for(V w : graph.getNeighbors(v)) {
                if(w == null || !vertexPositions.containsKey(w)){
                    continue;
                }
                Point2D point = vertexPositions.get(w);
                if(point.getX() == vertexPositions.get(v).getX() || point.getY() == vertexPositions.get(v).getY()) {
                    placement = getPlacementDirection(w, v);
                    break;
                }
            }

            if(placement != null) {
                // Example: v at (4,5) with direction (1,0), two free sides and three unplaced
                // neighbours moves to (5,5), leaves pseudoVertex at (4,5), and is checked again.
                while(!checkPlacementPossibility(v)) {
                    // v moves one cell on, leaving a pseudo vertex in the cell it leaves.
                    Point2D newVertexPosition = new Point((int)(vertexPosition.getX() + placement.getX()), (int)(vertexPosition.getY() + placement.getY()));
                    if(grid.get((int)newVertexPosition.getX()).get((int)newVertexPosition.getY()) == null) {
                        vertexPositions.put(v, newVertexPosition);
                        grid.get((int)vertexPosition.getX()).set((int)vertexPosition.getY(), (V) pseudoVertex);
                        grid.get((int)newVertexPosition.getX()).set((int)newVertexPosition.getY(), v);
                        vertexPosition = newVertexPosition;
                    } else {
                        System.out.println("Layout nicht möglich.");
                        return;
                    }
                }
            } else {
                System.out.println("Es ist ein unbekannter Fehler aufgetreten.");
                return;
            }

            // Each unplaced neighbour tries the cell straight ahead, then +1 and then -1 on the
            // perpendicular axis; a taken cell moves it on to the next choice. A neighbour left
            // without a cell is not queued.
            i = 0;
            // i is shared by all neighbours and only increases, so each of the three cells is
            // tried by at most one neighbour. The cell behind v, on the side it came from, is
            // never offered.
            for(V w : graph.getNeighbors(v)) {
                if(vertexPositions.get(w) == null) {
                    if(i == 0) {
                        if(grid.get((int)(vertexPosition.getX() + placement.getX())).get((int)(vertexPosition.getY() + placement.getY())) == null) {
                            grid.get((int)(vertexPosition.getX() + placement.getX())).set((int)(vertexPosition.getY() + placement.getY()), w);
                            vertexPositions.put(w, new Point((int)(vertexPosition.getX() + placement.getX()), (int)(vertexPosition.getY() + placement.getY())));
                        } else {
                            i++;
                        }
                    }
                    if(i == 1) {
                        // A horizontal direction makes the side cells y+1 and y-1; a vertical one
                        // makes them x+1 and x-1.
                        if(placement.getX() != 0) {
                            if(grid.get((int)vertexPosition.getX()).get((int)vertexPosition.getY() + 1) == null) {
                                grid.get((int)vertexPosition.getX()).set((int)vertexPosition.getY() + 1, w);
                                vertexPositions.put(w, new Point((int)vertexPosition.getX(), (int)vertexPosition.getY() + 1));
                            } else {
                                i++;
                            }
                        } else {
                            if(grid.get((int)vertexPosition.getX() + 1).get((int)vertexPosition.getY()) == null) {
                                grid.get((int)vertexPosition.getX() + 1).set((int)vertexPosition.getY(), w);
                                vertexPositions.put(w, new Point((int)vertexPosition.getX() + 1, (int)vertexPosition.getY()));
                            } else {
                                i++;
                            }
                        }
                    }
                    if(i == 2) {
                        if(placement.getX() != 0) {
                            if(grid.get((int)vertexPosition.getX()).get((int)vertexPosition.getY() - 1) == null) {
                                grid.get((int)vertexPosition.getX()).set((int)vertexPosition.getY() - 1, w);
                                vertexPositions.put(w, new Point((int)vertexPosition.getX(), (int)vertexPosition.getY() - 1));
                            } else {
                                i++;
                            }
                        } else {
                            if(grid.get((int)vertexPosition.getX() - 1).get((int)vertexPosition.getY()) == null) {
                                grid.get((int)vertexPosition.getX() - 1).set((int)vertexPosition.getY(), w);
                                vertexPositions.put(w, new Point((int)vertexPosition.getX() - 1, (int)vertexPosition.getY()));
                            } else {
                                i++;
                            }
                        }
                    }
                    // Neighbours go to the front of the queue, so they are expanded before older
                    // entries of the same degree.
                    if(vertexPositions.get(w) != null)
                        unlayedVertices.add(0, w);
                    i++;
                }
            }
            // remove drops the first occurrence. Each vertex is queued once, because only
            // neighbours without a position get placed and queued.
            unlayedVertices.remove(v);
            layedVertices.add(v);
        }

        // choose the biggest vertex width/height in each row/column

        heights = new ArrayList<Double>();
        widths = new ArrayList<Double>();
        // One slot per grid index on each axis; rows and columns without a vertex keep 0.
        for(int j = 0; j < grid.size(); j++){
            heights.add(0.0);
            widths.add(0.0);
        }

        for(ArrayList<V> row : grid){
            for(V w : row){
                if(w == null || w == pseudoVertex){
                    continue;
                }
                double z = getShapeHeight(w);
                double u = getShapeWidth(w);
                // Each entry ends as the largest shape on that grid row (heights) or column
                // (widths).
                if( z > heights.get((int)vertexPositions.get(w).getY())){
                    heights.set((int)vertexPositions.get(w).getY(), z);
                }
                if( u > widths.get((int)vertexPositions.get(w).getX())){
                    widths.set((int)vertexPositions.get(w).getX(), u);
                }

            }
        }

        // compute the drawing coordinates from the column widths and row heights
        double y = 0;
        double x = 0;
        double currentX = 0;
        // Each outer list is one grid column; y restarts at 0 for it, and currentX accumulates the
        // widths of earlier columns plus edgeLength each.
        for(ArrayList<V> row : grid){
            y = 0;
            x = 0;
            int j = 0;
            for(V w : row){
                double height = 0;
                if(w == null || w == pseudoVertex){
                    // An empty or pseudo cell still advances y by that row's height plus
                    // edgeLength when the height is non-zero, so rows line up across columns.
                    if(heights.get(j) != 0){
                        y = y + heights.get(j) + edgeLength;
                    }
                    j++;
                    continue;
                }
                height = heights.get((int)vertexPositions.get(w).getY());
                // Every vertex in this outer list shares the same grid x, so x ends as this
                // column's width.
                x = widths.get((int)vertexPositions.get(w).getX());
                Point2D vertexCoordinates = transform(w);
                // Example: column width 30 and currentX 0 give centre x 15. A first-row height of
                // 20 gives centre y 10, and with edgeLength 40 the next row starts at 60.
                vertexCoordinates.setLocation(currentX + x/2, y + height/2);
                y = y + height + edgeLength;
                j++;
            }
            y = 0;
            // A column with no vertex, or whose width is 0, does not advance currentX.
            if(x != 0){
                currentX = currentX + x + edgeLength;
            }
        }
        if(baseLayout == null){
            placeGraph();
        }
    }

    /**
     * Returns the unit step from w1's cell towards w2's along their shared line; w1 at (4,5) and
     * w2 at (4,3) give (0,-1). Equal cells give (0,1), and cells on no common line give null.
     */
    private Point2D getPlacementDirection(V w1, V w2) {
        Point2D u = vertexPositions.get(w1);
        Point2D w = vertexPositions.get(w2);
        if(u.getX() == w.getX()) {
            if(u.getY() > w.getY()) {
                return new Point(0,-1);
            } else {
                return new Point(0,1);
            }
        } else if(u.getY() == w.getY()) {
            if(u.getX() > w.getX()) {
                return new Point(-1,0);
            } else {
                return new Point(1,0);
            }
        }
        return null;
    }

    private boolean checkPlacementPossibility(V w) {
        Point2D p = vertexPositions.get(w);
        // Pseudo cells and cells outside the grid count as taken.
        int sum_freePlaces = checkFreePlace((int)p.getX()-1, (int)p.getY()) + checkFreePlace((int)p.getX()+1, (int)p.getY()) + checkFreePlace((int)p.getX(), (int)p.getY()-1) + checkFreePlace((int)p.getX(),(int)p.getY()+1);
        int wNotLayedSum = 0;
        for(V v : graph.getNeighbors(w)) {
            if(!vertexPositions.containsKey(v))
                wNotLayedSum++;
        }
        // True when free sides are at least as many as the neighbours still without a cell; with
        // no unplaced neighbours it is always true.
        if(sum_freePlaces >= wNotLayedSum)
            return true;
        else
            return false;
    }

    /**
     * Returns 1 only for a cell inside the grid that holds null.
     */
    private int checkFreePlace(int x, int y) {
        if(x >= 0 && y >= 0 && grid.size() > x && grid.get(x).size() > y)
            if(grid.get(x).get(y) == null)
                return 1;
            else
                return 0;
        else
            return 0;
    }

    // find the vertex with the highest degree
    private V findVertex(Collection<V> vec){
        // Returns null for an empty collection; because the comparison is strict, ties keep the
        // earlier element.
        V ret = null;

        for(V v : vec) {
            if(ret == null) {
                ret = v;
            } else {
                if (graph.getNeighborCount(v) > graph.getNeighborCount(ret)) {
                    ret = v;
                }
            }
        }
        return ret;
    }

    @Override
    public void reset(){
        // Rebuilds the grid and clears vertexPositions, so the layout is recomputed from scratch.
        initialize();
    }

    /**
     * checks if the graph is empty
     *
     * @param g
     * @return true if the graph has no vertices
     */
    public boolean graphIsEmpty(Graph<V, E> g){
        if (g.getVertexCount() > 0)
            return false;

        return true;
    }

    @Override
    public Point2D transform(V v){
        if(this.baseLayout != null)
            return baseLayout.transform(v);
        else
            return super.transform(v);
    }

    private double getShapeWidth(V v){
        // getClass().equals matches only BioNetLayout itself, not subclasses; otherwise the bounds
        // of the vssa shape are used.
        if(baseLayout != null && baseLayout.getClass().equals(BioNetLayout.class))
            return ((BioNetLayout) baseLayout).getShapeWidth(v);
        else if(vssa !=null)
            return vssa.transform(v).getBounds().getSize().getWidth();
        else
            return 0;
    }

    private double getShapeHeight(V v){
        if(baseLayout != null && baseLayout.getClass().equals(BioNetLayout.class))
            return ((BioNetLayout) baseLayout).getShapeHeight(v);
        else if(vssa != null)
            return vssa.transform(v).getBounds().getSize().getHeight();
        else
            return 0;
    }

    @Override
    public Dimension getSize(){
        if(baseLayout != null)
            return baseLayout.getSize();
        else
            return super.getSize();
    }

    /**
     * places the whole graph in the center of the drawing-panel
     * the vertex-shape has to be set in order tu make dynamic vertex-shapes work
     *
     */
    public void placeGraph(){
        // Without vssa or a base layout every shape size counts as 0.
        double vertexLocminX = Double.MAX_VALUE, vertexShapeOffsetminX = 0, vertexLocminY = Double.MAX_VALUE, vertexShapeOffsetminY = 0;
        // Each offset is the largest half-size among vertices that set or tied the running minimum
        // or maximum when visited, not just the final extreme vertex.
        double vertexLocmaxX = Double.MIN_VALUE, vertexShapeOffsetmaxX = 0, vertexLocmaxY = Double.MIN_VALUE, vertexShapeOffsetmaxY = 0;

        for(V v : graph.getVertices()) {

            if(transform(v).getX() <= vertexLocminX) {
                vertexLocminX = transform(v).getX();
                if(getShapeWidth(v) / 2 > vertexShapeOffsetminX) {
                    vertexShapeOffsetminX = getShapeWidth(v) / 2;
                }
            }
            if(transform(v).getX() >= vertexLocmaxX) {
                vertexLocmaxX = transform(v).getX();
                if(getShapeWidth(v) / 2 > vertexShapeOffsetmaxX) {
                    vertexShapeOffsetmaxX = getShapeWidth(v) / 2;
                }
            }

            if(transform(v).getY() <= vertexLocminY) {
                vertexLocminY = transform(v).getY();
                if(getShapeHeight(v) / 2 > vertexShapeOffsetminY) {
                    vertexShapeOffsetminY = getShapeHeight(v) / 2;
                }
            }
            if(transform(v).getY() >= vertexLocmaxY) {
                vertexLocmaxY = transform(v).getY();
                if(getShapeHeight(v) / 2 > vertexShapeOffsetmaxY) {
                    vertexShapeOffsetmaxY = getShapeHeight(v) / 2;
                }
            }
        }
        // measure the placed level of drawing.
        double factorX = 1;
        // The margin on each side when the drawing, including half shapes at both ends, is centred
        // in the layout width.
        double minimumOffsetX = (getSize().getWidth() - (vertexLocmaxX + vertexShapeOffsetmaxX - (vertexLocminX - vertexShapeOffsetminX))) / 2;
        // A margin over 20 shifts without scaling: the final x becomes x - minX + margin +
        // offsetMin, so the leftmost shape's left edge sits at the margin.
        if(minimumOffsetX > 20)
            minimumOffsetX = minimumOffsetX - vertexLocminX - 10;
        else {
            // Otherwise the drawing is scaled to leave 10 on each side. Width 500, x from 0 to
            // 1000 and half-widths 15 give factor (500-20-30)/1000 = 0.45, so x 1000 maps to 475
            // and its shape ends at 490.
            minimumOffsetX = vertexLocminX * (-1);
            factorX = (getSize().getWidth() - 20 - vertexShapeOffsetminX - vertexShapeOffsetmaxX) / (vertexLocmaxX - vertexLocminX);
        }
        double factorY = 1;
        // The same centring or scaling as for x, using the layout height.
        double minimumOffsetY = (getSize().getHeight() - (vertexLocmaxY + vertexShapeOffsetmaxY - (vertexLocminY - vertexShapeOffsetminY))) / 2;
        if(minimumOffsetY > 20)
            minimumOffsetY = minimumOffsetY - vertexLocminY - 10;
        else {
            minimumOffsetY = vertexLocminY * (-1);
            factorY = (getSize().getHeight() - 20 - vertexShapeOffsetminY - vertexShapeOffsetmaxY) / (vertexLocmaxY - vertexLocminY);
        }
        // move vertices to their new position
        for(V v : graph.getVertices()) {
            Point2D tv = transform(v);
            // Adds back the margin of 10 and the minimum half-size; the result is set on the point
            // transform returns.
            tv.setLocation((tv.getX() + minimumOffsetX) * factorX + 10 + vertexShapeOffsetminX, (tv.getY() + minimumOffsetY) * factorY + 10 + vertexShapeOffsetminY);
        }
    }
}
