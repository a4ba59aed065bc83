package graph;

public abstract class ArchetypeEdge
{
    protected int id;
    private static int nextGlobalEdgeID = 0;

    public ArchetypeEdge()
    {
        id = -1;
        // Ids come from one shared static counter, starting at 0.
        id = nextGlobalEdgeID++;
    }
}
