package layouts;

import edu.uci.ics.jung.algorithms.layout.AbstractLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.EdgeType;

import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.ReactionEdge;

import interf.VertexShapeSizeAspect;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Layouts the positions of the modifier on the internal edge of a reaction.
 */

public class InternalEdgeLayout<V, E> extends AbstractLayout<V, E>
{

	private VertexShapeSizeAspect<V, E> vssa = null;
	private int minimalSideEdgeLength = 30;
	private AbstractLayout<V, E> baseLayout = null;
	private double minDistance = 5;
	private Vector<Double> slope = new Vector<Double>( 2 ); 

	/**
	 * Constructor of the class. 
	 * @param g The graph for the layout
	 * @param vssa A vssa which provides size and shape information about the vertexes
	 * @param absL A base layout which holds the positions of the vertexes, or null
	 */
	public InternalEdgeLayout(Graph<V, E> g, VertexShapeSizeAspect<V, E> vssa, AbstractLayout<V, E> absL) {
		super(g);
		this.vssa = vssa;
		this.baseLayout = absL;
	}

	/**
	 * Calculates the dimension which is needed to place the reactant and product compounds. It considers the widths of the compounds and the minimal 
	 * distance between the compounds. 
	 * @param g a graph to calculate the edge length for
	 * @return The needed edge length 
	 */
	public Dimension calculateEdgeLength( Graph<V, E>	g	) 
	{
		Dimension edgeLength = new Dimension( 0, 0);
	
		ArrayList<V> sideCompounds = new ArrayList<V>();
		ArrayList<V> modifiers = new ArrayList<V>();
		for ( V vertex : g.getVertices())
		{
			// Every vertex must be a CompoundVertex, or this cast throws ClassCastException.
			if ( ((CompoundVertex)vertex).compType == CompoundVertex.CompoundType.SIDECOMPOUND)
			{
				sideCompounds.add( vertex );
			}
			else if ( ((CompoundVertex)vertex).compType != CompoundVertex.CompoundType.PSEUDONODE && graph.getIncidentEdges( vertex ).size() == 1)
			{
				modifiers.add( vertex );
			}
		}
		for ( V sideCompound : sideCompounds )
		{
			double newWidth = edgeLength.getWidth() + vssa.transform( sideCompound).getBounds().getWidth();
			double newHeight = edgeLength.getHeight() + vssa.transform( sideCompound).getBounds().getHeight();

			edgeLength.setSize( newWidth, newHeight );
		}
		// One minDistance gap is added between side compounds when there are two or more.
		if ( sideCompounds.size() > 1)
		{
			edgeLength.setSize( edgeLength.getWidth()+ minDistance, edgeLength.getHeight() + minDistance );
		}
		// Each modifier needs its own size plus minDistance on both sides. Example: side compounds
		// of 20x10 and 30x10 give 55x25, and a 60x10 modifier raises the width to 70 while the
		// height stays 25.
		for ( V modifier : modifiers )
		{
			if ( vssa.transform( modifier ).getBounds().getWidth() + 2 * minDistance > edgeLength.getWidth() )
			{
				edgeLength.setSize( vssa.transform( modifier ).getBounds().getWidth() + 2 * minDistance, edgeLength.getHeight() );
			}
			if ( vssa.transform( modifier ).getBounds().getHeight() + 2 * minDistance > edgeLength.getHeight() )
			{
				edgeLength.setSize( edgeLength.getWidth(), vssa.transform( modifier ).getBounds().getHeight() + 2 * minDistance );
			}
		}
		return edgeLength;
	}

	/**
	 * Positions come from the base layout or from applyInternalEdgeLayout, so there is nothing to
	 * initialise.
	 */
	@Override
	public void initialize() 
	{
		// Do nothing
	}

	@Override
	public void reset() 
	{
		// Do nothing
	}

	/**
	 * Layout the internal edges of the b-shaped graph of a reaction node. The pseudonode is placed first, 
	 * then the reactant and product nodes and finally the modifier. The method only works for b-shaped graph only.
	 *  @param g The graph which is layouted (edge length for the positions of the reactants and products, minimal distance between the reactants
	 *  and the product and the modifiers is used.)
	 *  @param startVertex The vertex at which the layouted graph should begin
	 *  @param endVertex The vertex at which the layouted graph should end
	 *  @param edgeType The edge type of the reaction edge
	 *  @param pseudoVertices The hashmap which stores the positions of the pseudo vertices of a reaction; -1 marks a pseudo vertex without
	 *  an assigned position
	 *  @param hasMoreEdges Whether the reaction has main edges without a pseudo vertex
	 *  @return The pseudoVertex and its position as hashMap if the pseudoVertex was newly placed.
	 */
	public HashMap<V, Integer> applyInternalEdgeLayout( Graph<V, E> g, V startVertex, V endVertex, EdgeType edgeType, HashMap<V, Integer> pseudoVertices, boolean hasMoreEdges )
	{
		HashMap<V, Integer> newPseudoVerticesPositions = new HashMap<V, Integer>(); 
		// Coordinates of the start and end vertex
		Point2D startVertexCoord = transform( startVertex );
		Point2D endVertexCoord = transform( endVertex );
		V pseudoVertex = null;
		Point2D pseudoVertexCoord = null;

		//defines the sidecompounds and the modifiers
		ArrayList<V> sideCompounds = new ArrayList<V>();
		ArrayList<V> modifiers = new ArrayList<V>();
		for ( V vertex : g.getVertices())
		{
			if ( ((CompoundVertex)vertex).compType == CompoundVertex.CompoundType.PSEUDONODE)
			{
				pseudoVertex = vertex;
				pseudoVertexCoord = transform(pseudoVertex);
			}
			else if ( ((CompoundVertex)vertex).compType == CompoundVertex.CompoundType.SIDECOMPOUND)
			{
				sideCompounds.add( vertex ); 
			}
			else if ( graph.getIncidentEdges( vertex ).size() == 1)
			{
				modifiers.add( vertex );
			}
		}

		V sideCompoundStart = null;
		V sideCompoundEnd = null;
		double maxRadius = 0;
		for ( V sideCompound : sideCompounds )
		{
			// A side compound with an outgoing edge counts as the start side; one with only
			// incoming edges counts as the end side. When several qualify, the last one iterated
			// wins.
			if ( g.getOutEdges( sideCompound ).size() > 0 )
			{
				sideCompoundStart = sideCompound;
			}
			else if ( g.getInEdges( sideCompound ).size() > 0 )
			{
				sideCompoundEnd = sideCompound;
			}
			// Radius of the circle around the bounding box, half its diagonal: a 30x40 box gives
			// 25.
			if ( Math.sqrt(Math.pow( vssa.transform( sideCompound ).getBounds().getHeight()/2, 2 ) + Math.pow( vssa.transform( sideCompound ).getBounds().getWidth()/2, 2 ) ) > maxRadius ) 
			{
				maxRadius = Math.sqrt(Math.pow( vssa.transform( sideCompound ).getBounds().getHeight()/2, 2 ) + Math.pow( vssa.transform( sideCompound ).getBounds().getWidth()/2, 2 ) ) ;
			}
		}
		
		//Defines the vrctors, which determine the direction of the internal edge 
		Vector<Double> oppositeSlope = new Vector<Double> ( 2 );
		// slope is a field and is cleared so each call starts from an empty vector.
		slope.clear();
		
		// The direction vectors are not normalised: slope is (1, m) and oppositeSlope is (1,
		// -1/m), perpendicular to it. Example: start (0,0) and end (4,2) give m 0.5, slope (1,
		// 0.5) and oppositeSlope (1, -2), with lengths of about 1.118 and 2.236.
		if ( endVertexCoord.getX() == startVertexCoord.getX() ) //if the slope of the line is undefined -> infinitely straight line, therefore the mov alone the y axis starting or ending with the start vertex should be 1
		{
			slope.add( 0d );
			slope.add( 1d );
			oppositeSlope.add( 1d );
			oppositeSlope.add( 0d );
		}
		else if ( endVertexCoord.getY() == startVertexCoord.getY() ) // if the line runs parallel to the x-axis
		{
			slope.add( 1d );
			slope.add( 0d );
			oppositeSlope.add( 0d );
			oppositeSlope.add( 1d );
		}
		else
		{
			slope.add( 1d );
			slope.add( ( endVertexCoord.getY() - startVertexCoord.getY() ) / ( endVertexCoord.getX() - startVertexCoord.getX() ) );
			if (Math.abs( slope.get( 1 )) < 0.0000001)
			{
				slope.set( 1, (double)0);
			}
			oppositeSlope.add( 1d );
			oppositeSlope.add(  -1 / slope.get( 1 ));
		}
		double absSlope = Math.sqrt( (Math.pow( slope.get( 0 ), 2 ) + Math.pow( slope.get( 1 ), 2 ) ));
		double absOppSlope = Math.sqrt(( Math.pow( oppositeSlope.get(  0 ), 2 ) + Math.pow( oppositeSlope.get( 1 ), 2 ) ));
		
		//Defines the start and end point of the main line
		ArrayList<Double> intersectionPoints = calculateIntersectionShapeEdge( startVertex, endVertex );

		//Placing the pseudo vertex
		if ( (pseudoVertex != null && pseudoVertices == null) || pseudoVertices.size() == 1 && !hasMoreEdges  )
		{

			// The offsets passed down are oppositeSlope multiplied by its own length. With (1, -2)
			// they are about (2.236, -4.472), and positions 1 to 6 lie 15 times that from the
			// line.
			transform( pseudoVertex ).setLocation( getPseudoVertexCoordinates( intersectionPoints, 0 , absOppSlope * oppositeSlope.get( 0 ), absOppSlope * oppositeSlope.get( 1 )));
			newPseudoVerticesPositions.put( pseudoVertex, 0 );
		}
		else
		{
			// pseudoVertex must be a key of pseudoVertices, because unboxing a missing entry
			// throws. -1 means no position has been chosen yet.
			if ( pseudoVertices.get( pseudoVertex ) != -1)
			{
				transform( pseudoVertex ).setLocation( getPseudoVertexCoordinates( intersectionPoints, pseudoVertices.get( pseudoVertex ) , absOppSlope * oppositeSlope.get( 0 ), absOppSlope * oppositeSlope.get( 1 )));
			}
			else 
			{
				// Positions for every pseudo vertex in the map are chosen at once and returned so
				// the caller can record them; only this pseudo vertex is moved now.
				newPseudoVerticesPositions = calculatePseudoVertexPositions( pseudoVertices, intersectionPoints, hasMoreEdges , absOppSlope * oppositeSlope.get( 0 ), absOppSlope * oppositeSlope.get( 1 ));
				transform( pseudoVertex ).setLocation( getPseudoVertexCoordinates( intersectionPoints, newPseudoVerticesPositions.get( pseudoVertex ), absOppSlope * oppositeSlope.get( 0 ), absOppSlope * oppositeSlope.get( 1 )));
			}
		}

		//Detremine the newly calculated node (pseudoVertex) as the start point of the second line
		double x;
		double y;
		// This relies on pseudoVertexCoord being the point transform returned, which the
		// setLocation above has just moved. For that reason the pseudo vertex must be placed
		// before the side compounds. Their centre lies maxRadius + minDistance from it along the
		// unit perpendicular.
		x = pseudoVertexCoord.getX() + ( maxRadius + minDistance ) * 1 / absOppSlope * oppositeSlope.get(  0 );
		y = pseudoVertexCoord.getY() + ( maxRadius + minDistance ) * 1 / absOppSlope * oppositeSlope.get(  1 );

		//Determines the points of the parallel lines
		double y1 = 0;
		// The two slots lie maxRadius + minDistance/2 either way along the unit main direction, so
		// their enclosing circles keep minDistance between them. Example: maxRadius 10 and
		// minDistance 5 give slots 12.5 each side, centres 25 apart and a gap of 5.
		double x1 = x + ( maxRadius + minDistance/2 ) * 1/ absSlope * slope.get(  0 );
		y1 = y + ( maxRadius + minDistance/2 ) * 1/ absSlope * slope.get(  1 );

		double x2 = x - ( maxRadius + minDistance/2 ) * 1/ absSlope * slope.get(  0 );
		double y2 = 0;
		y2 = y - ( maxRadius + minDistance/2 ) * 1/ absSlope * slope.get(  1 );

		//Checks which point is closest to the start point of the main line.
		double distanceStartP1 = Math.abs( Math.sqrt( Math.pow( startVertexCoord.getX() - x1, 2 ) + Math.pow( startVertexCoord.getY() - y1, 2 ) ) );
		double distanceStartP2 = Math.abs( Math.sqrt( Math.pow( startVertexCoord.getX() - x2, 2 ) + Math.pow( startVertexCoord.getY() - y2, 2 ) ) );
		// The slot nearer the start vertex takes the start-side compound, so each side compound
		// faces its own end of the main line.
		if ( distanceStartP1 < distanceStartP2 ) //If the start point is closer to p1 the first reactant is at p1 and the second reactant at p2.
		{
			if ( sideCompoundStart != null )
			{
				transform( sideCompoundStart ).setLocation( x1, y1 );
			}	
			if ( sideCompoundEnd != null )
			{
				transform( sideCompoundEnd ).setLocation( x2, y2 );
			}
		}
		else                                      //If the start point is closer to p2 the first reactant is at p2 and the second reactant at p1.
		{
			if ( sideCompoundStart != null )
			{
				transform( sideCompoundStart ).setLocation( x2, y2 );	
			}
			if ( sideCompoundEnd != null )
			{
				transform( sideCompoundEnd ).setLocation( x1, y1 );
			}
		}

		//Places the modifier

		int i = 1;
		double maxModifierRadius;
		for ( V modifier : modifiers )
		{
			maxModifierRadius = Math.sqrt(Math.pow( vssa.transform( modifier ).getBounds().getHeight()/2, 2 ) + Math.pow( vssa.transform( modifier ).getBounds().getWidth()/2, 2 ) ) ;
			// Only the first two modifiers are moved; any further ones keep their positions.
			if ( i == 1 ) //First modifier is placed the minimal side edge length + its radius from the pseudo compound, opposite the side compounds
			{
				x1 = pseudoVertexCoord.getX() - ( this.minimalSideEdgeLength + maxModifierRadius ) * 1 / absOppSlope * oppositeSlope.get(  0 );
				y1 = pseudoVertexCoord.getY() - ( this.minimalSideEdgeLength + maxModifierRadius ) * 1 / absOppSlope * oppositeSlope.get(  1 );
				transform( modifier).setLocation( x1, y1 );
			}
			else if ( i == 2)
			{
				// The second modifier is placed on the side of the side compounds, beyond them
				double distance = 0;
				// The second modifier sits beyond the side compounds, so its distance is the
				// larger of 2*maxRadius + 2*minDistance and minimalSideEdgeLength plus its own
				// radius. Example: maxRadius 10, minDistance 5 and radius 5 give max(30, 35) = 35.
				if ( 2 * maxRadius + 2 * minDistance > this.minimalSideEdgeLength + maxModifierRadius )
				{
					distance = 2 * maxRadius + 2 * minDistance;
				}
				else
				{
					distance = this.minimalSideEdgeLength + maxModifierRadius;
				}
				x1 = pseudoVertexCoord.getX() + distance* 1 / absOppSlope * oppositeSlope.get(  0 );
				y1 = pseudoVertexCoord.getY() + distance* 1 / absOppSlope * oppositeSlope.get(  1 );
				transform( modifier).setLocation( x1, y1 );

			}
			i ++;
		}
		return newPseudoVerticesPositions;
	}

	/** Calculates the assignment of the reactions to the potential positions, which minimizes the distance between the modifier and the pseudonode. 
	 * 
	 * @param pseudoVertices The reaction vertexes for which the assignment needs to be determined
	 * @param intersectionPoints The coordinates of the start and end point of the line
	 * @param hasEdgesWithoutPseudoVertex Describes whether the reaction has more that two main reaction edges. If true, the pseudonodes assignment can not be placed at position 0 (base position)
	 * @param xQuotient Value which describes the direction in the x axis of the base line 
	 * @param yQuotient Value which describes the direction in the y axis of the base line 
	 * @return A hashmap containing the assignment of the reaction vertexes to the potential positions.
	 */
	private HashMap<V, Integer> calculatePseudoVertexPositions( HashMap<V, Integer> pseudoVertices, ArrayList<Double> intersectionPoints, boolean hasEdgesWithoutPseudoVertex, double xQuotient, double yQuotient)
	{
		HashMap<Integer, V> positions = new HashMap<Integer, V>();
		HashMap<V, ArrayList<Double>> distances = new HashMap<V, ArrayList<Double>>();
		List<V> toPlace = new ArrayList<V>();
		for ( V vertex : pseudoVertices.keySet())
		{
			toPlace.add( vertex );
			ArrayList<Double> vertexDistances = new ArrayList<Double>();
			// Seven candidate positions, numbered as in getPseudoVertexCoordinates.
			for ( int i = 0; i < 7; i++ )
			{
				Point2D pseudoVertexCoord = getPseudoVertexCoordinates( intersectionPoints, i, xQuotient, yQuotient );
				double x;
				double y;
				double distance = 0;
				for ( V modifier : this.getMainModifiersOfPseudoVertex( vertex ) )
				{
					x = pseudoVertexCoord.getX() - transform( modifier ).getX();
					y = pseudoVertexCoord.getY() - transform( modifier ).getY();
					distance += Math.sqrt( Math.pow( x, 2 ) + Math.pow( y, 2 ));
				}
				// A sum of 0, which includes a pseudo vertex with no outside modifiers, counts as
				// infinitely far. Such a vertex therefore loses every contested position to one
				// with a finite distance.
				if ( distance == 0 )
				{
					distance = Double.MAX_VALUE;
				}
				else
				{
					distance /= this.getMainModifiersOfPseudoVertex( vertex ).size();
				}
				vertexDistances.add( distance);
			}
			distances.put( vertex, vertexDistances);
		}
		List<Integer> notAvailablePositions = new ArrayList<Integer>();
		if ( hasEdgesWithoutPseudoVertex )
		{
			notAvailablePositions.add( 0 ); //position with a sideline is not available 
		}
		// Usable positions by case. With at most three pseudo vertices and no main edges without a
		// pseudo vertex, positions 0, 1 and 2 are usable. With exactly three and such edges, 3 to
		// 6 are usable. With four or more, 1 and 2 are blocked, which leaves 3 to 6 plus 0 when
		// there are no such edges.
		if (( pseudoVertices.size() > 2 ) && ((pseudoVertices.size() != 3) || hasEdgesWithoutPseudoVertex) )
		{
			notAvailablePositions.add( 1 );
			notAvailablePositions.add( 2 ); // two positions at the edge of the shape would not be reachable for incoming/outgoing edges
		}
		else
		{
			notAvailablePositions.add( 3 );
			notAvailablePositions.add( 4 );
			notAvailablePositions.add( 5 );
			notAvailablePositions.add( 6 );
		}

		// Greedy placement with displacement. Each vertex tries its positions from nearest to
		// farthest. If a position is taken and the occupant's distance there is larger, the
		// occupant goes back into the queue and this vertex takes the spot; otherwise the
		// next-ranked position is tried.
		while ( toPlace.isEmpty() == false )
		{
			V vertex = toPlace.get( 0);
			@SuppressWarnings("unchecked")
			List<Double> vertexDistances = (List<Double>) distances.get( vertex).clone();
			Collections.sort( vertexDistances );
			int i = 0;
			int nextPosition;			
			int j = 0;
			boolean positionFound = false;
			while ( positionFound == false)
			{
				// Each pass takes the next rank. When the sorted distance is MAX_VALUE, or all
				// seven ranks are used up, positions are tried in plain order 0, 1, 2 instead.
				// indexOf returns the first matching index, so equal distances resolve to the
				// lower position number, and a taken one leads on to the plain order.
				do {
					if ( i < 7 && vertexDistances.get( i ) != Double.MAX_VALUE)
					{
						nextPosition = distances.get( vertex).indexOf( vertexDistances.get( i ));
					}
					else 
					{
						nextPosition = j;
						j++;
					}
					i++;
				}while (notAvailablePositions.contains( nextPosition) );
				if ( positions.containsKey( nextPosition ) == false)
				{
					positions.put( nextPosition, vertex);
					positionFound = true;
				}
				else if (distances.get( positions.get( nextPosition)).get( nextPosition) > distances.get( vertex).get( nextPosition))
				{
					toPlace.add( positions.get( nextPosition ));
					positions.put( nextPosition, vertex);
					positionFound = true;
				}
			}
			// The displaced vertex was appended to the queue; remove drops only the first
			// occurrence, which is the vertex taken from the front.
			toPlace.remove( vertex );
		}
		HashMap<V, Integer> pseudoVerticesPositions = new HashMap<V, Integer>();
		for ( int i : positions.keySet())
		{
			pseudoVerticesPositions.put( positions.get( i), i);
		}
		return pseudoVerticesPositions;
	}

	/**
	 * Returns a list of modifiers that are linked to the pseudoVertex outside of its main edges
	 * @param pseudoVertex A pseudoVertex of a reaction
	 * @return A list of modifiers which are bound by non main edges of a reaction
	 */
	private List<V> getMainModifiersOfPseudoVertex( V pseudoVertex)
	{
		List<V> modifiers = new ArrayList<V>();
		for ( E edge : graph.getIncidentEdges( pseudoVertex))
		{
			V oppositeVertex = graph.getOpposite( pseudoVertex, edge );
			// Only neighbours on non-main edges with more than one edge count. The single-edge
			// modifiers are placed around the pseudo vertex by applyInternalEdgeLayout, so they do
			// not pull on its position.
			if ( ((ReactionEdge)edge).edgeType != ReactionEdge.EdgeCType.MAINCEDGE
					&& graph.getIncidentEdges( oppositeVertex).size() > 1 )
			{
				modifiers.add( oppositeVertex);
			}
		}
		return modifiers;
	}
	
	/**
	 * Calculates the coordinates of a pseudonode at a specific position
	 * @param intersectionPoints The start and endpoint of the base line
	 * @param position The position at which the pseudoVertex should placed
	 * @param xQuotient Value which describes the direction in the x axis 
	 * @param yQuotient Value which describes the direction in the y axis
	 * @return The coordinates of the pseudoVertex at the descriped position
	 */
	private Point2D getPseudoVertexCoordinates( ArrayList<Double> intersectionPoints, int position, double xQuotient, double yQuotient )
	{
		
		Point2D coord = new Point2D.Double();
		// The midpoint and third points of the box. Example: (0, 0, 30, 60) gives half (15, 30),
		// first third (10, 20) and second third (20, 40).
		double halfXCoordinate = intersectionPoints.get(  0 ) + Math.abs( intersectionPoints.get(  0 ) - intersectionPoints.get(  2 ) ) / 2;
		double halfYCoordinate = intersectionPoints.get(  1 ) + Math.abs( intersectionPoints.get(  1 ) - intersectionPoints.get(  3 ) ) / 2;
		double firstThirdXCoordinate = intersectionPoints.get(  0 ) + Math.abs( intersectionPoints.get(  0 ) - intersectionPoints.get(  2 ) ) / 3;
		double firstThirdYCoordinate = intersectionPoints.get(  1 ) + Math.abs( intersectionPoints.get(  1 ) - intersectionPoints.get(  3 ) ) / 3;
		double secondThirdXCoordinate = intersectionPoints.get(  0 ) + 2 * Math.abs( intersectionPoints.get(  0 ) - intersectionPoints.get(  2 ) ) / 3;
		double secondThirdYCoordinate = intersectionPoints.get(  1 ) + 2 * Math.abs( intersectionPoints.get(  1 ) - intersectionPoints.get(  3 ) ) / 3;
		switch ( position )
		{
		case 1 : 
			coord.setLocation( halfXCoordinate + 15* xQuotient, halfYCoordinate + 15* yQuotient);
			break;
		case 2 :
			coord.setLocation( halfXCoordinate - 15* xQuotient, halfYCoordinate - 15* yQuotient);
			break;
		case 3 :
			coord.setLocation( firstThirdXCoordinate + 15 * xQuotient, firstThirdYCoordinate + 15 * yQuotient);
			break;
		case 4 :
			coord.setLocation( firstThirdXCoordinate - 15 * xQuotient, firstThirdYCoordinate - 15 * yQuotient);
			break;
		case 5 :
			coord.setLocation( secondThirdXCoordinate + 15 * xQuotient, secondThirdYCoordinate + 15 * yQuotient);
			break;
		case 6 :
			coord.setLocation( secondThirdXCoordinate - 15 * xQuotient, secondThirdYCoordinate - 15 * yQuotient);
			break;
		// Position 0 and any number outside 1 to 6 fall back to the midpoint.
		default :
			coord.setLocation( halfXCoordinate, halfYCoordinate );
			break;
		}
		return coord;
	}

	/**
	 * Calculates points, where the main-edge intersects the boundary of the compound shapes.
	 * @param startPoint Start vertex of the main edge
	 * @param endPoint   End vertex of the main edge
	 * @return The coordinates of the start point (first 2 values)and the end point (last 2 values) of the main-edge
	 */
	public ArrayList<Double> calculateIntersectionShapeEdge( V startPoint, V endPoint)
	{
		Point2D startPointCoord = transform( startPoint );
		Point2D endPointCoord = transform( endPoint );
		double y1 = 0;
		double x1;
		double y2 = 0;
		double x2;

		// On a vertical line the contact points are half a height from each centre, toward each
		// other.
		if (startPointCoord.getX() == endPointCoord.getX() ) //if the slope of the line is undefined -> straight line, therefore the start point of the line is bounding
		{
			x1 = startPointCoord.getX();
			x2 = startPointCoord.getX();

			if ( startPointCoord.getY() < endPointCoord.getY() )
			{
				y1 = startPointCoord.getY() + vssa.transform (startPoint ).getBounds().getHeight()/2; //First value is increased by half hight
				y2 = endPointCoord.getY() - vssa.transform( endPoint ).getBounds().getHeight()/2;
			}
			else     //if the end point has a lower y value
			{
				y1 = startPointCoord.getY() - vssa.transform( startPoint ).getBounds().getHeight()/2;
				y2 = endPointCoord.getY() + vssa.transform( endPoint ).getBounds().getHeight()/2;
			}

		}
		else if ( startPointCoord.getY() == endPointCoord.getY() )
		{
			y1 = startPointCoord.getY();
			y2 = startPointCoord.getY();
			if ( startPointCoord.getX() < endPointCoord.getX() )
			{
				x1 = startPointCoord.getX() + vssa.transform( startPoint ).getBounds().getWidth()/2; //First value is increased by half width
				x2 = endPointCoord.getX() - vssa.transform( endPoint ).getBounds().getWidth()/2;
			}
			else     //if the end point has a lower x value
			{
				x1 = startPointCoord.getX() - vssa.transform( startPoint ).getBounds().getWidth()/2;
				x2 = endPointCoord.getX() + vssa.transform( endPoint ).getBounds().getWidth()/2;
			}
		}
		else 
		{
			double y1max;
			double y2max = 0;
			double y2min;
			// Step half the widths inward from each centre and take y from the line. If that y
			// falls outside the shape's height, clamp it there and solve x back from the line.
			// Example: start (0,0) 20x10 and end (100,50) give slope 0.5, x1 10 and y1 5, which
			// lies inside [-5, 5].
			double slope = ( startPointCoord.getY() - endPointCoord.getY() ) / ( startPointCoord.getX() - endPointCoord.getX() );
			double c = startPointCoord.getY() - slope*startPointCoord.getX();                                  //c value of the equation
			if ( startPointCoord.getX() < endPointCoord.getX())                               //if the start point has the lower x value
			{
				x1 = startPointCoord.getX() + vssa.transform( startPoint).getBounds().getSize().getWidth()/2; //First value is increased by half width
				x2 = endPointCoord.getX() - vssa.transform( endPoint ).getBounds().getSize().getWidth()/2;
			}
			else     //if the end point has a lower x value
			{
				x1 = startPointCoord.getX() - vssa.transform( startPoint).getBounds().getSize().getWidth()/2;
				x2 = endPointCoord.getX() + vssa.transform( endPoint ).getBounds().getSize().getWidth()/2;
			}
			double y1min = startPointCoord.getY() - vssa.transform(startPoint ).getBounds().getSize().getHeight()/2;
			y1max = startPointCoord.getY() + vssa.transform(startPoint ).getBounds().getSize().getHeight()/2;
			y2min = endPointCoord.getY() - vssa.transform(endPoint ).getBounds().getSize().getHeight()/2;
			y2max = endPointCoord.getY() + vssa.transform(endPoint ).getBounds().getSize().getHeight()/2;
			//Calculation of the y value, using the equation
			y1 = slope * x1 + c;
			y2 = slope * x2 + c;

			//Checks if the y coordinates lays within the bounds. If it is not in the bounds, then the bounds value will be taken.
			if ( y1 > y1max )
			{
				y1 = y1max;
				x1 = (y1 - c)/ slope;
			}
			else if ( y1 < y1min )
			{
				y1 = y1min;
				x1 = (y1 - c)/ slope;
			}
		
			
			if ( y2 > y2max )
			{
				y2 = y2max;
				x2 = (y2 - c)/ slope;
			}
			else if ( y2 < y2min )
			{
				y2 = y2min;
				x2 = (y2 - c)/ slope;
			}
		}
		ArrayList<Double> newVertices = new ArrayList<Double>();
		//Checks the x- and y-value order
		if ( x1 < x2 && y1 < y2)
		{
			newVertices.add(x1);
			newVertices.add(y1);
			newVertices.add(x2);
			newVertices.add(y2);
		}
		else if ( x1 < x2 && y1 >= y2) 
		{
			newVertices.add(x1);
			newVertices.add(y2);
			newVertices.add(x2);
			newVertices.add(y1);
		}

		else if ( x1 >= x2 && y1 < y2) 
		{
			newVertices.add(x2);
			newVertices.add(y1);
			newVertices.add(x1);
			newVertices.add(y2);
		}
		else
		{
			newVertices.add(x2);
			newVertices.add(y2);
			newVertices.add(x1);
			newVertices.add(y1);
		}
		return newVertices;
	}

	@Override
	public Point2D transform( V v )
	{
		// Every placement here calls setLocation on the point this returns. With a base layout,
		// positions are therefore read from and written into that layout.
		if ( this.baseLayout != null )
		{
			return baseLayout.transform( v );
		}
		else
		{
			return super.transform( v );
		}

	}
}
