/*
 * Lays out a compound graph so that vertices are grouped by compartment. Initialization counts the
 * vertices per compartment and weights links between compartments, splits the compartments into
 * connected groups and, per group, searches for an order with little cross-linking. It then gives
 * each compartment an index interval sized by its vertex count and lays out each connected part of
 * the abstract graph with OrthogonalCompartmentLayout, before shifting disconnected parts side by
 * side. The helpers share compartmentDependencies, compartmentVertexCount and compartmentPath, so
 * calculateCompartmentDependencies must run before the ordering methods, and it is called only
 * from initialize.
 */
package layouts;

import dataStorage.Pair;

import edu.uci.ics.jung.graph.Graph;

import graph.ArchetypeEdge;
import graph.ArchetypeVertex;
import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.CompoundVertex.CompoundType;

import interf.GraphApplet;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Builds a layout for the given bioNetGraph that groups the vertices
 * by their compartments. If there is not more than one compartment,
 * the plain BioNetLayout is used.
 */
public class CompartmentLayout<V,E> extends BioNetLayout<V, E> {
	
	/**
	 * Handed on to OrthogonalCompartmentLayout's sibling fallback BioNetLayout; stays null when
	 * the constructor gets null.
	 */
	private GraphApplet<ArchetypeVertex, ArchetypeEdge> graphApplet = null;
	
	/**
	 * Vertices per compartment, not counting hyper, pseudo or side compounds; recreated on each
	 * initialize and used to size the index intervals.
	 */
	private HashMap<String, Integer> compartmentVertexCount;
	
/* Save the compartment relationships in a HashMap
 * with key --> compartment
 * value --> HashMap with the related compartments
 */
	private HashMap<String, HashMap<String, Integer> > compartmentDependencies = null;

	/**
	 * Best order found by findOrder; one list reused for every component, so callers must copy it
	 * before the next search overwrites it.
	 */
	private List<String> compartmentPath = new ArrayList<String>();
	

	/**
	 * Creates a new instance of CompartmentLayout
	 */
	public CompartmentLayout(Graph<V,E> g) {
		this(g, null);
	}
	
	/**
	 * Creates a new instance of CompartmentLayout
	 */
	public CompartmentLayout(Graph<V,E> g, GraphApplet<ArchetypeVertex, ArchetypeEdge> graphApplet) {
		super(g, graphApplet);
		
		if(graphApplet != null) {
			this.graphApplet = graphApplet;
		}
		
		// Dependencies are built only in initialize, so the ordering helpers cannot run before it.
		compartmentDependencies = null;
	}

	
/* HELPER FUNCTIONS */
	private void calculateCompartmentDependencies() {
		// Each counted vertex adds weight to its compartment's link with every other compartment
		// among its main neighbours. The shared count is written in both directions, so the map
		// stays symmetric and one link is seen from both ends: a in A next to b in B sets A-B to 1
		// from a, then 2 from b.
		compartmentDependencies = new HashMap<String, HashMap<String, Integer> >();
		for(V vertex : graph.getVertices()) {
			CompoundVertex compoundVertex = (CompoundVertex)vertex;
			if(
					compoundVertex.compType.equals(CompoundType.HYPERCOMPOUND) ||		
					compoundVertex.compType.equals(CompoundType.PSEUDONODE) ||
					compoundVertex.compType.equals(CompoundType.SIDECOMPOUND)) {
				continue;
			}
			String compartment = ((CompoundVertex)vertex).getSpecies().getCompartment();
			if(compartmentVertexCount.containsKey(compartment)) {
				compartmentVertexCount.put(compartment, compartmentVertexCount.get(compartment)+1);
			} else {
				compartmentVertexCount.put(compartment, 1);
			}
			// Every compartment gets an entry even without cross links, so the key set lists all
			// compartments, including isolated ones.
			if(!compartmentDependencies.containsKey(compartment)) {
				compartmentDependencies.put(compartment, new HashMap<String, Integer>());
			}
			for(V neighborVertex : findMainNeighbors(vertex)) {
				String neighborCompartment = ((CompoundVertex)neighborVertex).getSpecies().getCompartment();
				// The neighbour's map must exist before the mirrored put below.
				if(!compartmentDependencies.containsKey(neighborCompartment)) {
					compartmentDependencies.put(neighborCompartment, new HashMap<String, Integer>());
				}
				// Links inside one compartment are not recorded, so a map only ever holds other
				// compartments.
				if(compartment.equals(neighborCompartment)) {
					continue;
				}
				int count = 0;
				if(compartmentDependencies.get(compartment).containsKey(neighborCompartment)) {
					count = compartmentDependencies.get(compartment).get(neighborCompartment)+1;
				} else {
					count = 1;
				}
				compartmentDependencies.get(compartment).put(neighborCompartment,count);
				compartmentDependencies.get(neighborCompartment).put(compartment, count);
			}
		}
		
	}
	
	/**
	 * Breadth-first flood over the dependency map: nextCompartments is the queue, entries already
	 * in the group are dropped when reached again, and visited compartments leave the pending
	 * list, so each pass yields one connected group. Example: links A-B only, plus C, give the
	 * groups [A, B] and [C] in hash order.
	 */
	private List<List<String>> findConnectedCompartments() {
		List<List<String>> connectedCompartments = new ArrayList<List<String>>();
		List<String> compartments = new ArrayList<String>();
		for(String key : compartmentDependencies.keySet()) {
			compartments.add(key);
		}
		
		while(!compartments.isEmpty()) {
			List<String> nextCompartments = new ArrayList<String>();
			nextCompartments.add(compartments.iterator().next());
			List<String> partConnectedCompartments = new ArrayList<String>();
			while(!nextCompartments.isEmpty()) {
				String currentCompartment = nextCompartments.get(0);
				if(partConnectedCompartments.contains(currentCompartment)) {
					nextCompartments.remove(currentCompartment);
					continue;
				}
				partConnectedCompartments.add(currentCompartment);
				for(String relatedCompartment : compartmentDependencies.get(currentCompartment).keySet()) {
					if(!partConnectedCompartments.contains(relatedCompartment)) {
						nextCompartments.add(relatedCompartment);
					}
				}
				nextCompartments.remove(currentCompartment);
				compartments.remove(currentCompartment);
			}
			connectedCompartments.add(partConnectedCompartments);
		}
		
		return connectedCompartments;
	}
	
	
	/**
	 * Collects main compounds reachable through chains of hyper and pseudo vertices; side
	 * compounds are not followed. A fresh exclusion list per neighbour keeps the start vertex out,
	 * but a main compound reachable by several routes is returned once per route.
	 */
	private List<V> findMainNeighbors(V vertex) {
		List<V> mainNeighbors = new ArrayList<V>();
		for(V neighborV : graph.getNeighbors(vertex)) {
			CompoundVertex neighborVertex = (CompoundVertex)neighborV;
			List<V> notInListVertices = new ArrayList<V>();
			notInListVertices.add(vertex);
			if(neighborVertex.compType.equals(CompoundType.MAINCOMPOUND)) {
				mainNeighbors.add(neighborV);
			} else if(neighborVertex.compType.equals(CompoundType.HYPERCOMPOUND)) {
				mainNeighbors.addAll(findNeighborsOfHyperVertex(neighborV, notInListVertices));
			} else if(neighborVertex.compType.equals(CompoundType.PSEUDONODE)) {
				mainNeighbors.addAll(findNeighborsOfPseudoVertex(neighborV, notInListVertices));
			}
		}
		return mainNeighbors;
	}
	

	/**
	 * The exclusion list is shared with the recursion and grows with each hyper or pseudo vertex
	 * entered, which stops cycles among them; main compounds are never added to it.
	 */
	private List<V> findNeighborsOfHyperVertex(V hyperVertex, List<V> notInListVertices) {
		notInListVertices.add(hyperVertex);
		List<V> neighbors = new ArrayList<V>();
		for(V v : graph.getNeighbors(hyperVertex)) {
			if(((CompoundVertex)v).compType.equals(CompoundType.MAINCOMPOUND) && !notInListVertices.contains(v)) {
				neighbors.add(v);
			} else if(((CompoundVertex)v).compType.equals(CompoundType.PSEUDONODE) && !notInListVertices.contains(v)) {
				neighbors.addAll(findNeighborsOfPseudoVertex(v, notInListVertices));
			}
		}
		return neighbors;
	}



	/**
	 * Mirror of findNeighborsOfHyperVertex with the roles of pseudo and hyper vertices swapped.
	 */
	private List<V> findNeighborsOfPseudoVertex(V pseudoVertex, List<V> notInListVertices) {
		notInListVertices.add(pseudoVertex);
		List<V> neighbors = new ArrayList<V>();
		for(V v : graph.getNeighbors(pseudoVertex)) {
			if(((CompoundVertex)v).compType.equals(CompoundType.MAINCOMPOUND) && !notInListVertices.contains(v)) {
				neighbors.add(v);
			} else if(((CompoundVertex)v).compType.equals(CompoundType.HYPERCOMPOUND) && !notInListVertices.contains(v)) {
				neighbors.addAll(findNeighborsOfHyperVertex(v, notInListVertices));
			}
		}
		return neighbors;
	}

	
	// Recursively searches the compartment order with the lowest sum of dependencies
	// to compartments not yet on the path; branches exceeding minCount are cut off (-1)
	private int findOrder(List<String> path, String compartment, int count, int minCount, int size) {
		// count grows by the weights from compartments already on path to compartments not yet
		// placed. Example with A-B 2, A-C 4, B-C 2, size 3: path [A] plus B adds A-C, giving 4;
		// appending C adds nothing, the full path [A, B, C] is stored and 4 is returned.
		List<String> outPath = new ArrayList<String>();
		outPath.addAll(path);
		outPath.add(compartment);
		for(String visitedCompartment : path) {
			for(String relatedCompartment : compartmentDependencies.get(visitedCompartment).keySet()) {
				if(path.contains(relatedCompartment) || relatedCompartment.equals(compartment)) {
					continue;
				}
				count += compartmentDependencies.get(visitedCompartment).get(relatedCompartment);
				if(count > minCount) {
					return -1;
				}
			}
		}
		for(String nextCompartment : compartmentDependencies.keySet()) {
			if(outPath.contains(nextCompartment)) {
				continue;
			}
			// minCount is passed by value, so lowering it here only tightens pruning for the
			// following siblings of this call.
			int currentCount = findOrder(outPath, nextCompartment, count, minCount, size);
			if(currentCount != -1 && currentCount < minCount) {
				minCount = currentCount;
			}
		}
		
		// At full length the path replaces compartmentPath on a tie too, so among equal totals the
		// last one found wins.
		if(outPath.size() == size) {
			if(count <= minCount) {
				// Set the new path as the best path
				compartmentPath.clear();
				compartmentPath.addAll(outPath);
			}

			return count;
			
		}
		
		return minCount;
	}

	
	/**
	 * Tries each compartment as start, with its most heavily linked neighbour as second step;
	 * count keeps the best total across starts so later searches prune against it. A compartment
	 * with no links (a single-member group) becomes the whole path on its own.
	 */
	private List<String> findOrderOfCompartments(List<String> compartments) {
		int count = Integer.MAX_VALUE;
		for(String compartment : compartments) {
			List<String> path = new ArrayList<String>();
			path.add(compartment);
			// Find the most dependent compartment
			int maxValue = 0;
			String maxNeighbor = "";
			for(String relatedCompartment : compartmentDependencies.get(compartment).keySet()) {
				int number = compartmentDependencies.get(compartment).get(relatedCompartment);
				if(number > maxValue) {
					maxNeighbor = relatedCompartment;
					maxValue = number;
				}
			}
			// A compartment without links to others is a component and a path of its own.
			if(maxNeighbor.equals("")) {
				compartmentPath.clear();
				compartmentPath.add(compartment);
				continue;
			}
			
			int tempCount = findOrder(path, maxNeighbor, 0, count, compartments.size());
			if(tempCount != -1 && tempCount < count) {
				count = tempCount;
			}
		}
		
		return compartmentPath;
	}
	
	
	
	/**
	 * A hyper vertex yields the distinct compartments of its direct main neighbours, a main
	 * compound its own compartment, and any other type an empty list.
	 */
	public List<String> getCompartmentsOfVertex(V vertex) {
		List<String> compartments = new ArrayList<String>();
		CompoundVertex compoundVertex = (CompoundVertex) vertex;
		if(compoundVertex.compType.equals(CompoundType.HYPERCOMPOUND)) {
			for(V neighborVertex : graph.getNeighbors(vertex)) {
				if(((CompoundVertex)neighborVertex).compType.equals(CompoundType.MAINCOMPOUND) &&
						!compartments.contains(((CompoundVertex)neighborVertex).getSpecies().getCompartment())) {
					compartments.add(((CompoundVertex)neighborVertex).getSpecies().getCompartment());
				}
			}
		} else if (compoundVertex.compType.equals(CompoundType.MAINCOMPOUND)) {
			compartments.add(compoundVertex.getSpecies().getCompartment());
		} 
		
		return compartments;
	}

	
	@Override
	public void initialize() {
		// Get the available space
		Dimension d = getSize();
		// Recreated on each run so reset does not add to the previous counts; it must exist before
		// calculateCompartmentDependencies increments it.
		compartmentVertexCount = new HashMap<String, Integer>();
		
		if (d != null) {
			// Initialisation
			calculateCompartmentDependencies();
			// Zero or one compartment: the whole layout is left to BioNetLayout and nothing below
			// runs.
			if(compartmentDependencies.keySet().size() <= 1) {
				// Not more than one compartment --> use BioNetLayout
				BioNetLayout<V, E> bionetLayout = new BioNetLayout<V, E>(graph, graphApplet, this);
				bionetLayout.initialize();
				return;
			}
			
			List<List<String>> connectedComponents = findConnectedCompartments();
			
			List<String> compartmentOrder = new ArrayList<String>();
			
			// Calculate the order of the compartments
			for(List<String> compartmentComponent : connectedComponents) {
				// Orders are concatenated group by group; addAll copies the reused
				// compartmentPath.
				compartmentOrder.addAll(findOrderOfCompartments(compartmentComponent));
			}
			
			// Runs before absGraph is split into parts below.
			initAbstractMainGraph();
			
			// Assign each compartment an index interval
			HashMap<String, Pair<Integer, Integer>> compartmentIndex = calculateCompartmentIndex(compartmentOrder);
				
			
			ArrayList<Graph<V, E>> unconnectedGraphs = findUnconnectedGraphParts(absGraph);
			for(Iterator<Graph<V, E>> graphIterator = unconnectedGraphs.iterator(); graphIterator.hasNext();){
				Graph<V, E> graphPart = graphIterator.next();
				if(graphPart.getVertexCount()>0){
					OrthogonalCompartmentLayout<V, E> orthogonalLayout = 
						new OrthogonalCompartmentLayout<V, E>(graphPart, vssa, this, compartmentOrder, compartmentIndex);
					
					// The minimal edge length overrides the orthogonal layout's default only when
					// its width is non-zero.
					Dimension edgeLength = calculateMinimalEdgeLength();
					if (edgeLength.getWidth() != 0) {
						orthogonalLayout.edgeLength = (int) edgeLength.getWidth();
					}
					orthogonalLayout.initialize();
				}
			}
			// Abstract parts are placed side by side first; after conversion the full graph's
			// disconnected parts are placed again.
			placeDisconnectedComponents(unconnectedGraphs);
			for(V v : graph.getVertices()) {
				lock(v, false);
			}
			
			convertAbstractMainGraph();
			placeDisconnectedComponents(findUnconnectedGraphParts(graph));
			placeGraph();
		}
	}

	/**
	 * Intervals are laid end to end from 0, each spanning floor(share of vertices × (2N−1)) for N
	 * counted vertices. Example: A=3, B=1, N=4: A gets 3/4×7=5.25→5, [0,5]; B gets 1/4×7=1.75→1,
	 * [5,6]. An interval's end equals the next start.
	 */
	private HashMap<String, Pair<Integer, Integer>> calculateCompartmentIndex(List<String> compartmentOrder) {

		// Calculate the index intervals of the compartments 
		int vertexCount = 0;
		for(String compartment : compartmentVertexCount.keySet()) {
			vertexCount += compartmentVertexCount.get(compartment);
		}
		
		HashMap<String, Pair<Integer, Integer>> compartmentIndex = new HashMap<String, Pair<Integer,Integer>>();
		int nextIndex = 0;
		for(String compartment : compartmentOrder) {
			int indexCount = (int)(((double)compartmentVertexCount.get(compartment) / vertexCount) * (vertexCount*2-1));
			compartmentIndex.put(compartment, new Pair<Integer, Integer>(nextIndex, nextIndex+indexCount));
			nextIndex += indexCount;
		}
		return compartmentIndex;
	}

	@Override
	protected void placeDisconnectedComponents(ArrayList<Graph<V, E>> unconnectedGraphs){
		// No or one part needs no shifting.
		if (unconnectedGraphs.size() <=1 ){
			return;
		}
		/**
		 * steps:
		 * 1.: get minimum and maximum X values of each graph part
		 * 2.: move each graph part so that it starts right of the previous one
		 */
		
		// 	1.: getting parameters for each graph part
		ArrayList<Double> maxXValues = new ArrayList<Double>();
		ArrayList<Double> minXValues = new ArrayList<Double>();
		for (Iterator<Graph<V, E>> graphIterator = unconnectedGraphs.iterator(); graphIterator.hasNext();){
			graphIterator.next();
			// setting start values, as minValues are added up swap start values
			maxXValues.add(Double.MIN_VALUE);
			minXValues.add(Double.MAX_VALUE);
		}
		
		int i=0;
		for (Iterator<Graph<V, E>> graphIterator = unconnectedGraphs.iterator(); graphIterator.hasNext();){
			Graph<V, E> graphComponent = graphIterator.next();
			for (Iterator<V> vertexIterator = graphComponent.getVertices().iterator(); vertexIterator.hasNext();){
				V vertex = vertexIterator.next();
				
				// getting vertex shape values
				double minXValueVertex = transform(vertex).getX()-getShapeWidth(vertex)/2.0;
				double maxXValueVertex = transform(vertex).getX()+getShapeWidth(vertex)/2.0;
				if (maxXValueVertex > maxXValues.get(i)){
					maxXValues.set(i, maxXValueVertex);
				}
				if (minXValueVertex < minXValues.get(i)){
					minXValues.set(i, minXValueVertex);
				}
			}
			i++;
		}
		//	2.: shift each graph part to a fixed distance right of the previous part
		i=0;
		double moveValue = 0;
		for (Iterator<Graph<V, E>> graphIterator = unconnectedGraphs.iterator(); graphIterator.hasNext();){
			// Part 0 is skipped and stays put; each later part is compared with the right edge of
			// the one before it.
			if (i==0){
				graphIterator.next();
			}
			// This local graph hides the inherited graph field for the rest of the loop.
			Graph<V, E> graph = graphIterator.next();
			// Both branches set the left edge exactly PART_GAP right of the previous right edge; in the
			// second branch moveValue is negative and pulls the part left. Example: previous max
			// 100 and current min 50 give a move of 70, so the new min is 120.
			if (minXValues.get(i+1) < maxXValues.get(i)+PART_GAP){
				moveValue = maxXValues.get(i) - minXValues.get(i+1) + PART_GAP;
				for (Iterator<V> vertexIterator = graph.getVertices().iterator(); vertexIterator.hasNext();){
					V vertex = vertexIterator.next();
					transform(vertex).setLocation((transform(vertex).getX()+moveValue), transform(vertex).getY());
				}
				// The shifted part's right edge is updated so the next part chains off its new
				// position; parts already exactly PART_GAP apart are left unchanged.
				maxXValues.set(i+1, maxXValues.get(i+1)+moveValue);
			} else if (minXValues.get(i+1) >  maxXValues.get(i)+PART_GAP){
				moveValue = maxXValues.get(i) - minXValues.get(i+1) + PART_GAP;
				for (Iterator<V> vertexIterator = graph.getVertices().iterator(); vertexIterator.hasNext();){
					V vertex = vertexIterator.next();
					transform(vertex).setLocation((transform(vertex).getX()+moveValue), transform(vertex).getY());
				}
				maxXValues.set(i+1, maxXValues.get(i+1)+moveValue);
			}
			i++;
		}
	}

	
	
	@Override
	public void reset() {
		// A reset repeats the full layout, rebuilding counts and dependencies from the current
		// graph.
		initialize();
	}
	
}
