/*
 * Adds a float weight to an edge between two vertices; the weight can be set at construction or
 * later through setWeight.
 */
package graph;

public class WeightedEdge<V> extends Edge<V>	{
	
	private static final long serialVersionUID = 1L;

	/**
	 * Read when each edge is constructed, so changing it affects only edges built afterwards.
	 */
	public static float DEFAULT_EDGE_WEIGHT = 1.0f;
	
    float weight = DEFAULT_EDGE_WEIGHT;


	public WeightedEdge(V from, V to) {
		super(from, to);
	}

	public WeightedEdge(V from, V to, float w) {
		super(from,to);
		weight = w;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(final float w) {
		weight = w;
	}

}
