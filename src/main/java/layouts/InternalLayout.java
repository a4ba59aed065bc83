/*
 * Places the member vertices of a hypervertex in a row or column beside it, and places a self-loop
 * hypervertex on a free side of the vertex it hangs from. Coordinates are read through transform,
 * which uses baseLayout when one is given. Writes go through the updateVertex methods of
 * BioNetLayout or CompartmentLayout when baseLayout is exactly one of those classes.
 * calculateInternalLayout and applyInternalLayout share the two private size helpers, which size
 * everything from vssa. applyInternalLoopLayout sorts the four sides of the main vertex by how its
 * other neighbours occupy them, calls placeLoopHypervertex, and for pseudonodes passes a small
 * subgraph on to InternalEdgeLayout.
 */
package layouts;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.graph.util.EdgeType;

import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.ReactionEdge;

import interf.VertexShapeSizeAspect;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashSet;

/**
 * Extends AbstractLayout but keeps no positions of its own while baseLayout is set, since
 * transform then returns the base layout's points.
 */
public class InternalLayout<V,E> extends AbstractLayout<V,E>{
	
	/**
	 * Supplies the shape of each vertex; every size used for placement comes from its bounds, so
	 * with null the apply methods do nothing and the size helpers return 0x0.
	 */
	private VertexShapeSizeAspect<V,E> vssa = null;
	/**
	 * Gap between neighbouring member vertices along the row or column.
	 */
	private int minimalVertexDistance = 30;
	/**
	 * Gap between the hypervertex and its members, and the lowest label width allowed for a loop.
	 */
	private int minimalEdgeLength = 30;
	private AbstractLayout<V,E> baseLayout = null;

	public InternalLayout(Graph<V,E> g,VertexShapeSizeAspect<V,E> vssa, AbstractLayout<V,E> absL) {
		super(g);
		this.vssa = vssa;
		baseLayout = absL;
	}
	
	/**
	 * Takes the whole dimension with the larger width, then raises its height to the north-south
	 * height if that is larger. Example: north-south 60x90 and east-west 80x40 give 80x90.
	 */
	public Dimension calculateInternalLayout(V hyperVertex, Collection<V> vertices){
		Dimension dimensionNorth,dimensionEast;
		dimensionNorth = calculateNorthSouthLayout(hyperVertex, vertices);
		dimensionEast = calculateEastWestLayout(hyperVertex, vertices);
		Dimension maxDimension = new Dimension();
		if(dimensionNorth.getWidth()>dimensionEast.getWidth()){
			maxDimension.setSize(dimensionNorth);
		}else {
			maxDimension.setSize(dimensionEast);
		}
		if(dimensionNorth.getHeight()> maxDimension.getHeight()){
			maxDimension.setSize(maxDimension.getWidth(),dimensionNorth.getHeight());
		}
		return maxDimension;
	}
	
	public void applyInternalLayout(V hyperVertex, V oppositeVertex, Collection<V> vertices){
		if(vssa == null)return;
		Point2D hyperCoord;
		Dimension d;
		double slope;
		
		// A double division, so equal x values give an infinite slope or NaN rather than an
		// exception.
		slope = (transform(oppositeVertex).getY()-transform(hyperVertex).getY())/(transform(oppositeVertex).getX()-transform(hyperVertex).getX());
		hyperCoord = transform(hyperVertex);
		d = null;
		// A slope under 1 in magnitude means the opposite vertex lies more sideways than
		// vertically, so the members form a column to the side. The x check and NaN both send
		// coincident or vertical cases to the row branch.
		if(Math.abs(slope)<1 && transform(oppositeVertex).getX()!=transform(hyperVertex).getX()){
			d = calculateEastWestLayout(hyperVertex, vertices);
			double hyperWidth = vssa.transform(hyperVertex).getBounds().getSize().getWidth();
			double vertexWidth = 0;
			double xCoord = 0;
			double yCoord = 0;
			double lastVertexHeight = 0;
			
			for(V vertex:vertices){						
				if(vssa.transform(vertex).getBounds().getSize().getWidth()>vertexWidth){
					vertexWidth = vssa.transform(vertex).getBounds().getSize().getWidth();
				}				
			}
			// Members go on the side away from the opposite vertex. Example: hyper x 200, widest
			// member 40, hyper width 20 gives 200 - 30 - 20 - 10 = 140.
			if(transform(oppositeVertex).getX()>transform(hyperVertex).getX()){
				xCoord = hyperCoord.getX() - minimalEdgeLength - vertexWidth/2 - hyperWidth/2;
			}else{
				xCoord = hyperCoord.getX() + minimalEdgeLength + vertexWidth/2 + hyperWidth/2;
			}
			// Stacks members from the top so the column is centred on the hyper y. Example: two
			// members 20 high give d height 70; with hyper y 100 they land at 75 and 125. Both
			// branches give the same value when lastVertexHeight is 0.
			for(V vertex:vertices){
				if(lastVertexHeight == 0){					
					yCoord = hyperCoord.getY() - d.getHeight()/2 + vssa.transform(vertex).getBounds().getSize().getHeight()/2;
				}else{
					yCoord = hyperCoord.getY() - d.getHeight()/2 + lastVertexHeight + vssa.transform(vertex).getBounds().getSize().getHeight()/2;
				}
				// The class must match exactly; subclasses fall through to moving the point
				// returned by transform.
				if(baseLayout.getClass().equals(BioNetLayout.class)){
					((BioNetLayout)baseLayout).updateVertex(vertex, hyperVertex, xCoord, yCoord);					
				}else if(baseLayout.getClass().equals(CompartmentLayout.class)){
					((CompartmentLayout)baseLayout).updateVertex(vertex, hyperVertex, xCoord, yCoord);
				}else{
					transform(vertex).setLocation(xCoord, yCoord);
				}
				// Running offset of the top edge of the next member: its height plus the gap.
				lastVertexHeight += vssa.transform(vertex).getBounds().getSize().getHeight()+minimalVertexDistance;
			}
		}else{
			// Row case: members sit below the hyper vertex when the opposite vertex is above it
			// (smaller y), otherwise above, and the row is centred on the hyper x.
			d = calculateNorthSouthLayout(hyperVertex, vertices);
			double hyperHeight = vssa.transform(hyperVertex).getBounds().getSize().getHeight();
			double vertexHeight = 0;
			double yCoord = 0;
			double xCoord = 0;
			double lastVertexWidth = 0;
			
			for(V vertex:vertices){						
				if(vssa.transform(vertex).getBounds().getSize().getHeight()>vertexHeight){
					vertexHeight = vssa.transform(vertex).getBounds().getSize().getHeight();
				}				
			}
			if(transform(oppositeVertex).getY()<transform(hyperVertex).getY()){
				yCoord = hyperCoord.getY() + minimalEdgeLength + vertexHeight/2 + hyperHeight/2;
			}else{
				yCoord = hyperCoord.getY() - minimalEdgeLength - vertexHeight/2 - hyperHeight/2;
			}
			for(V vertex:vertices){
				if(lastVertexWidth == 0){					
					xCoord = hyperCoord.getX() - d.getWidth()/2 + vssa.transform(vertex).getBounds().getSize().getWidth()/2;
				}else{
					xCoord = hyperCoord.getX() - d.getWidth()/2 + lastVertexWidth + vssa.transform(vertex).getBounds().getSize().getWidth()/2;
				}
				if(baseLayout.getClass().equals(BioNetLayout.class)){
					((BioNetLayout)baseLayout).updateVertex(vertex, hyperVertex, xCoord, yCoord);					
				}else if(baseLayout.getClass().equals(CompartmentLayout.class)){
					((CompartmentLayout)baseLayout).updateVertex(vertex, hyperVertex, xCoord, yCoord);
				}else{
					transform(vertex).setLocation(xCoord, yCoord);
				}
				lastVertexWidth += vssa.transform(vertex).getBounds().getSize().getWidth()+minimalVertexDistance;
			}
		}
	}
	
	/**
	 * Requires hyperVertex to have an incident edge, vertices that are CompoundVertex and edges
	 * that are ReactionEdge; otherwise the cast or compType access fails. Only the first incident
	 * edge is used to find the main vertex.
	 */
	public void applyInternalLoopLayout(V hyperVertex, int edgeLabelWidth){
		V oppositeVertex = null;
		/**
		 * Möglicherweise ist der gegenüberliegende Vertex ein Pseudoknoten.
		 * deswegen muss erst geschaut werden, ob hinter dem Pseudoknoten
		 * ein Mainknoten liegt, denn nur dann muss von diesem Mainknoten mit
		 * einem inneren Layout angefangen werden
		 */
		V pseudoVertex = null;
		HashSet<Integer> idealDirection,straightDirection,maybeDirection,notDirection;
		
		// A short label still keeps the loop at least minimalEdgeLength from its vertex.
		if(edgeLabelWidth<minimalEdgeLength){
			edgeLabelWidth = minimalEdgeLength;
		}
		for(E e:graph.getIncidentEdges(hyperVertex)){
			oppositeVertex = graph.getOpposite(hyperVertex, e);
			break;
		}
		if(((CompoundVertex)oppositeVertex).compType == CompoundVertex.CompoundType.PSEUDONODE){
			pseudoVertex = oppositeVertex;
		}else{
			pseudoVertex = null;
		}
		// Behind a pseudonode, the first MAINCOMPOUND reached by an edge with a reaction becomes
		// the anchor; if none exists the pseudonode stays the anchor.
		if(pseudoVertex!=null){
			for(E e:graph.getIncidentEdges(pseudoVertex)){
				if(((ReactionEdge)e).getReaction()!=null && ((CompoundVertex)graph.getOpposite(pseudoVertex, e)).compType == CompoundVertex.CompoundType.MAINCOMPOUND){
					oppositeVertex = graph.getOpposite(pseudoVertex, e);
					break;
				}
			}			
		}
		


		// Side codes match placeLoopHypervertex. notDirection holds sides that have a neighbour,
		// idealDirection holds the sides facing away from one, straightDirection holds occupied
		// sides whose neighbour is exactly aligned, and maybeDirection holds the secondary side a
		// slanted neighbour leans to.
		idealDirection = new HashSet<Integer>();
		straightDirection = new HashSet<Integer>();
		notDirection = new HashSet<Integer>();
		maybeDirection = new HashSet<Integer>();
		for(E edge:graph.getIncidentEdges(oppositeVertex)){
			V tempVertex = graph.getOpposite(oppositeVertex, edge);
			if(tempVertex == hyperVertex){
				continue;
			}
			double slope = (transform(oppositeVertex).getY() - transform(tempVertex).getY())/(transform(oppositeVertex).getX() - transform(tempVertex).getX());
			// Same horizontal or vertical test as in applyInternalLayout, here measured from the
			// anchor to each other neighbour.
			if(Math.abs(slope)<1 && transform(oppositeVertex).getX()!=transform(tempVertex).getX()){
				if(transform(tempVertex).getX()<transform(oppositeVertex).getX()){
					notDirection.add(1);
					idealDirection.add(3);
					if(transform(tempVertex).getY()==transform(oppositeVertex).getY()){
						straightDirection.add(1);
					}
				}else{
					notDirection.add(3);
					idealDirection.add(1);
					if(transform(tempVertex).getY()==transform(oppositeVertex).getY()){
						straightDirection.add(3);
					}
				}
				if(transform(tempVertex).getY() < transform(oppositeVertex).getY()){
					maybeDirection.add(0);
				}else if(transform(tempVertex).getY() > transform(oppositeVertex).getY()){
					maybeDirection.add(2);
					}
			}else{
				if(transform(tempVertex).getY() < transform(oppositeVertex).getY()){
					notDirection.add(0);
					idealDirection.add(2);
					if(transform(tempVertex).getX()==transform(oppositeVertex).getX()){
						straightDirection.add(0);
					}
				}else{
					notDirection.add(2);
					idealDirection.add(0);
					if(transform(tempVertex).getX()==transform(oppositeVertex).getX()){
						straightDirection.add(2);
					}
				}
				if(transform(tempVertex).getX()<transform(oppositeVertex).getX()){
					maybeDirection.add(1);
				}else if(transform(tempVertex).getX()>transform(oppositeVertex).getX()){
					maybeDirection.add(3);
				}
			}

		}
		// With all four sides taken, a side whose neighbour is off-axis is used; if every side is
		// exactly aligned, code 4 places the loop diagonally up and to the right.
		if(notDirection.size()==4){
			notDirection.removeAll(straightDirection);
			if(notDirection.size()!=0){
				placeLoopHypervertex(notDirection.iterator().next(), hyperVertex, oppositeVertex, edgeLabelWidth);
			}else{
				placeLoopHypervertex(4, hyperVertex, oppositeVertex, edgeLabelWidth);
			}
		}else{
			// Example: one neighbour straight to the left gives not {1}, ideal {3}, maybe {}, so
			// the loop goes right. With several candidates, whichever element the set's iterator
			// returns first is used.
			idealDirection.removeAll(notDirection);
			idealDirection.removeAll(maybeDirection);
			if(idealDirection.size()!=0){
				placeLoopHypervertex(idealDirection.iterator().next(), hyperVertex, oppositeVertex, edgeLabelWidth);
			}else{
				// Slanted sides now count as taken; if that covers all four, a slanted side is
				// tried first, then an off-axis side, then above.
				notDirection.addAll(maybeDirection);
				if(notDirection.size()==4){
					maybeDirection.removeAll(straightDirection);
					notDirection.removeAll(straightDirection);
					if(maybeDirection.size()!=0){
						placeLoopHypervertex(maybeDirection.iterator().next(), hyperVertex, oppositeVertex, edgeLabelWidth);
					}else{
						if(notDirection.size()!=0){
							placeLoopHypervertex(notDirection.iterator().next(), hyperVertex, oppositeVertex, edgeLabelWidth);
						}else{
							placeLoopHypervertex(0, hyperVertex, oppositeVertex, edgeLabelWidth);
						}
					}
				}else{
					// Fewer than four sides are covered here, so at least one code remains after
					// the removals.
					HashSet<Integer> all = new HashSet<Integer>();
					all.add(0);
					all.add(1);
					all.add(2);
					all.add(3);
					all.removeAll(notDirection);
					all.removeAll(maybeDirection);				
					placeLoopHypervertex(all.iterator().next(), hyperVertex, oppositeVertex, edgeLabelWidth);
				}
			}
		}		
		/**
		 * Wenn der angrenzende Knoten ein Pseudoknoten ist, dann soll 
		 * ein innerer Layout für die Kante zwischen diesem Pseudoknoten
		 * und dem dahinterliegendem Mainknoten gezeichnet werden
		 */
		if(pseudoVertex!=null){
			// Holds the pseudonode and its edges that are not MAINCEDGE, each with the direction
			// it has in graph. The far end of an undirected MAINCEDGE becomes the start vertex.
			Graph<V,E> tempGraph = new SparseMultigraph<V,E>();
			V startVertex = null;
			V endVertex = null;
			for(E e:graph.getIncidentEdges(pseudoVertex)){
				tempGraph.addVertex(pseudoVertex);
				V tempVertex = graph.getOpposite(pseudoVertex, e);
				if(((ReactionEdge)e).edgeType == ReactionEdge.EdgeCType.MAINCEDGE){
					if(graph.getEdgeType(e) == EdgeType.UNDIRECTED){
						startVertex = tempVertex;
					}
				}
				else{
					tempGraph.addVertex(tempVertex);
					if(graph.getSource(e) == pseudoVertex){
						tempGraph.addEdge(e, pseudoVertex, tempVertex,graph.getEdgeType(e));
					}else{
						tempGraph.addEdge(e, tempVertex, pseudoVertex,graph.getEdgeType(e));
					}
				}
			}
			// If that start vertex is the anchor, the edge layout runs to the loop hypervertex
			// instead.
			if(startVertex == oppositeVertex){
				endVertex = hyperVertex;
			}else{
				endVertex = oppositeVertex;
			}
			InternalEdgeLayout<V,E> internalEdgeLayout = new InternalEdgeLayout<V,E>(graph,vssa,baseLayout);
			internalEdgeLayout.applyInternalEdgeLayout(tempGraph, startVertex, endVertex, EdgeType.DIRECTED, null, false);			
		}
	}
	
	// direction: 0 = above, 1 = left, 2 = below, 3 = right, anything else = upper right
	private void placeLoopHypervertex(int direction, V hyperVertex, V mainVertex, int labelWidth){
		switch(direction){
		// Centre distance is the label width plus half of each shape. The upward case adds 10
		// more. Example: main at y 100, label 30, heights 20 and 40 give y 100 - (30 + 10 + 20 +
		// 10) = 30.
		case 0: transform(hyperVertex).setLocation(transform(mainVertex).getX(), transform(mainVertex).getY()-(labelWidth+getShapeHeight(hyperVertex)/2+getShapeHeight(mainVertex)/2+10));
				break;
		case 1: transform(hyperVertex).setLocation(transform(mainVertex).getX()-(labelWidth+getShapeWidth(hyperVertex)/2+getShapeWidth(mainVertex)/2), transform(mainVertex).getY());
				break;
		case 2: transform(hyperVertex).setLocation(transform(mainVertex).getX(), transform(mainVertex).getY()+labelWidth+getShapeHeight(hyperVertex)/2+getShapeHeight(mainVertex)/2);
				break;
		case 3: transform(hyperVertex).setLocation(transform(mainVertex).getX()+(labelWidth+getShapeWidth(hyperVertex)/2+getShapeWidth(mainVertex)/2), transform(mainVertex).getY());
				break;
		// The diagonal case uses the width-based distance on both axes.
		default: transform(hyperVertex).setLocation(transform(mainVertex).getX()+(labelWidth+getShapeWidth(hyperVertex)/2+getShapeWidth(mainVertex)/2), transform(mainVertex).getY()-(labelWidth+getShapeWidth(hyperVertex)/2+getShapeWidth(mainVertex)/2));
				break;
		}
		
	}
	
	/**
	 * Row size: summed member widths plus one gap between each pair, by the tallest member plus
	 * hyper height and edge gap, each truncated to int.
	 */
	private Dimension calculateNorthSouthLayout(V hyperVertex, Collection<V> vertices){
		if(vssa == null)return new Dimension(0,0);
		double width = 0;
		double height = 0;
		for(V vertex:vertices){
			width += vssa.transform(vertex).getBounds().getSize().getWidth();
			if(vssa.transform(vertex).getBounds().getSize().getHeight()>height){
				height = vssa.transform(vertex).getBounds().getSize().getHeight();
			}
		}
		width += (vertices.size()-1)*minimalVertexDistance;
		height += vssa.transform(hyperVertex).getBounds().getSize().getHeight()+minimalEdgeLength;
		return new Dimension((int)width,(int)height);
	}
	
	/**
	 * Column size, the transpose of calculateNorthSouthLayout: summed heights plus gaps, by the
	 * widest member plus hyper width and edge gap.
	 */
	private Dimension calculateEastWestLayout(V hyperVertex, Collection<V> vertices){
		if(vssa == null)return new Dimension(0,0);
		double width = 0;
		double height = 0;
		for(V vertex:vertices){
			height += vssa.transform(vertex).getBounds().getSize().getHeight();
			if(vssa.transform(vertex).getBounds().getSize().getWidth()>width){
				width = vssa.transform(vertex).getBounds().getSize().getWidth();
			}
		}
		height += (vertices.size()-1)*minimalVertexDistance;
		width += vssa.transform(hyperVertex).getBounds().getSize().getWidth()+minimalEdgeLength;
		return new Dimension((int)width,(int)height);
	}

	/**
	 * Left empty: positions change only through the apply methods.
	 */
	@Override
	public void initialize() {
		
	}

	@Override
	public void reset() {
		
	}
	/**
	 * Delegating keeps every read and setLocation on the base layout's points rather than on this
	 * layout's own.
	 */
	@Override
	public Point2D transform(V v) {
		if(baseLayout != null){
			return baseLayout.transform(v);
		}else return super.transform(v);
		
	}
	/**
	 * Prefers the shape width kept by the base layout when it is exactly BioNetLayout or
	 * CompartmentLayout, then the vssa bounds, else 0.
	 */
	private double getShapeWidth(V v){
		if(baseLayout!=null && baseLayout.getClass().equals(BioNetLayout.class)){
			return ((BioNetLayout)baseLayout).getShapeWidth(v);
		}else if(baseLayout!=null && baseLayout.getClass().equals(CompartmentLayout.class)){
			return ((CompartmentLayout)baseLayout).getShapeWidth(v);
		}else if(vssa != null){
			return vssa.transform(v).getBounds().getSize().getWidth();
		}else return 0;
	}
	/**
	 * Same lookup order as getShapeWidth, for height.
	 */
	private double getShapeHeight(V v){
		if(baseLayout!=null && baseLayout.getClass().equals(BioNetLayout.class)){
			return ((BioNetLayout)baseLayout).getShapeHeight(v);
		}else if(baseLayout!=null && baseLayout.getClass().equals(CompartmentLayout.class)){
			return ((CompartmentLayout)baseLayout).getShapeHeight(v);
		}else if(vssa != null){
			return vssa.transform(v).getBounds().getSize().getHeight();
		}else return 0;
	}
}
