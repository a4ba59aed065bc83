/*
 * Places every vertex of the graph at a random point inside the layout size, keeping a margin of
 * borderX and borderY pixels from the edges. Each constructor sets the margins and places the
 * vertices only when a size is given; reset places them again.
 */
package graph.layout;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Random;

public class RandomLayout< V, E >  extends AbstractLayout< V, E > {
	protected int borderX=10;
	protected int borderY=10;
	
	public RandomLayout( Graph< V, E > g, Dimension s) {
		super( g, s );
		// Without a size the margins are not capped and no vertex is placed.
		if (size!=null) {
			double height = size.getHeight();
			double width = size.getWidth();
			// limit the border to 5% of the layout size
			if (borderX>0.05*width)
				borderX = (int) (0.05*width);
			if (borderY>0.05*height)
				borderY = (int) (0.05*height);
			initialize();
		}
	}

	public RandomLayout( Graph< V, E > g, Dimension s, int border) {
		super( g, s );
		borderX = border;
		borderY = border;
		if (size!=null) {
			initialize();
		}
	}

	public RandomLayout( Graph< V, E > g, Dimension s, int borderX, int borderY) {
		super( g, s );
		this.borderX = borderX;
		this.borderY = borderY;
		if (size!=null) {
			initialize();
		}
	}

	public void initialize() {
		if (size!=null) {
			double height = size.getHeight();
			double width = size.getWidth();
			// assign random coordinates to all vertices
			Random ranGen = new Random();
			// assign each vertex a random coordinate
			for (V v : getGraph().getVertices() ) {
				Point2D coord = transform(v);
				// nextInt needs a positive bound, so width must exceed twice borderX; with width
				// 200 and border 10, x falls between 10 and 199.
				double x = borderX+ranGen.nextInt((int)width-2*borderX);
				double y = borderY+ranGen.nextInt((int)height-2*borderY);
				coord.setLocation(x, y);
			}
		}
	}
	
	public void reset() {
		initialize();
	}
}
