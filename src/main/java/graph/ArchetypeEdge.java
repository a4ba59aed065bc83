/*
 * Assigns each new edge an increasing ID from one static counter.
 */
package graph;

public abstract class ArchetypeEdge
{
    protected int id;
    private static int nextGlobalEdgeID = 0;

    public ArchetypeEdge()
    {
        id = nextGlobalEdgeID++;
    }
}
