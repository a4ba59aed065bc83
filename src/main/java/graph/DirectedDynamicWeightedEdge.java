package graph;

/**
 * Dynamic weight is a float array (could be interpreted as a matrix or tensor)
 *
 * @param <V>
 */
public class DirectedDynamicWeightedEdge<V> extends DirectedEdge<V>
{
    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable; every edge built without weights shares this one array, so changing its
     * contents affects all of them.
     */
    public static float[] DEFAULT_EDGE_WEIGHT = {1};

    float[] weights = DEFAULT_EDGE_WEIGHT;

    public DirectedDynamicWeightedEdge(V from, V to)
    {
        super(from, to);
        this.weights = DEFAULT_EDGE_WEIGHT;
    }

    public DirectedDynamicWeightedEdge(V from, V to, float[] w)
    {
        super(from, to);
        // The array is stored by reference, not copied.
        this.weights = w;
    }

    public float[] getWeight()
    {
        return weights;
    }

    public void setWeight(float[] w)
    {
        this.weights = w;
    }
}
