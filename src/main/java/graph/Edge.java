package graph;

import dataStorage.Pair;

import java.io.Serializable;

/**
 * An edge between two vertices, from v1 to v2.
 *
 * @param <V>
 */
public class Edge<V> extends ArchetypeEdge implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected V v1;
    protected V v2;

    public Edge(V from, V to)
    {
        if (from == null || to == null)
        {
            throw new IllegalArgumentException("Vertices passed in can not be null");
        }

        v1 = from;
        v2 = to;
    }

    /**
     * @return the endpoints of this edge (from, to)
     */
    public Pair<V,V> getEndpoints()
    {
        return new Pair<V,V>(v1, v2);
    }
}
