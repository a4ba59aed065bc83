/*
 * A directed edge carrying one mutable float weight, which is the shared default of 1 unless the
 * constructor is given one.
 */
package graph;

public class DirectedWeightedEdge<V> extends DirectedEdge<V>
{
    private static final long serialVersionUID = 1L;

    /**
     * Not final, so changing it affects edges created afterwards but not existing ones.
     */
    public static float DEFAULT_EDGE_WEIGHT = 1;
    float weight = DEFAULT_EDGE_WEIGHT;

    public DirectedWeightedEdge(V from, V to)
    {
        super(from, to);
        this.weight = DEFAULT_EDGE_WEIGHT;
    }

    public DirectedWeightedEdge(V from, V to, float w)
    {
        super(from, to);
        this.weight = w;
    }

    public float getWeight()
    {
        return weight;
    }

    public void setWeight(float w)
    {
        this.weight = w;
    }
}
