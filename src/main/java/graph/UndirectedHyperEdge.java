package graph;

import java.util.Set;

/**
 * An undirected hyperedge between two sets of vertices.
 * @param <V> type of the vertices connected by this hyperedge.
 */
public class UndirectedHyperEdge<V> extends HyperEdge<V> {
	
	/**
	 * Keep compiler happy with serializable classes.
	 */
	private static final long serialVersionUID = 9164634613880855218L;

	/**
	 * Construct an <i>UndirectedHyperEdge</i> with specified <i>from</i> and
	 * <i>to</i> vertex sets.
	 * @param from One end of the edge.
	 * @param to The other end of the edge.
	 */
	public UndirectedHyperEdge(Set<V> from, Set<V> to)	{
		// Adds no state; HyperVertex uses this type to file the edge among undirected neighbors,
		// not predecessors or successors.
		super(from, to);

	} // constructor

}
