/*
 * Gives each vertex an increasing ID from a static counter and holds three edge maps, for
 * predecessors, successors and neighbours. The maps are created only when first read.
 */
package graph;

import java.util.HashMap;
import java.util.Map;

public abstract class ArchetypeVertex
{
    private static int nextGlobalVertexID = 0;
    protected int id;
    protected Map<?,?> mPredsToInEdges;
    protected Map<?,?> mSuccsToOutEdges;
    protected Map<?,?> mNeighborsToEdges;

    public ArchetypeVertex()
    {
        id = nextGlobalVertexID++;
    }

    protected void initialize()
    {
        // Dropping the maps to null means the next getter call creates a fresh empty one.
        setPredsToInEdges(null);
        setSuccsToOutEdges(null);
        setNeighborsToEdges(null);
    }

    protected Map<?,?> getPredsToInEdges()
    {
        if (mPredsToInEdges == null)
        {
            // Raw map with initial capacity 5, made on first access so vertices that are never
            // queried hold no map.
            setPredsToInEdges(new HashMap(5));
        }

        return mPredsToInEdges;
    }

    protected void setPredsToInEdges(Map<?,?> predsToInEdges)
    {
        mPredsToInEdges = predsToInEdges;
    }

    protected Map<?,?> getSuccsToOutEdges()
    {
        if (mSuccsToOutEdges == null)
        {
            setSuccsToOutEdges(new HashMap(5));
        }

        return mSuccsToOutEdges;
    }

    protected void setSuccsToOutEdges(Map<?,?> succsToOutEdges)
    {
        mSuccsToOutEdges = succsToOutEdges;
    }

    protected Map<?,?> getNeighborsToEdges()
    {
        if (mNeighborsToEdges == null)
        {
            setNeighborsToEdges(new HashMap(5));
        }

        return mNeighborsToEdges;
    }

    protected void setNeighborsToEdges(Map<?,?> neighborsToEdges)
    {
        mNeighborsToEdges = neighborsToEdges;
    }
}
