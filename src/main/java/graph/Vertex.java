package graph;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A vertex that knows its neighbours through the adjacency maps of ArchetypeVertex. Undirected
 * neighbours count as both predecessors and successors.
 */
public class Vertex extends ArchetypeVertex
{
    public Set<Object> getPredecessors()
    {
        Set<Object> preds = new HashSet<Object>(getPredsToInEdges().keySet());
        preds.addAll(getNeighborsToEdges().keySet());
        return Collections.unmodifiableSet(preds);
    }

    public Set<Object> getSuccessors()
    {
        Set<Object> succs = new HashSet<Object>(getSuccsToOutEdges().keySet());
        succs.addAll(getNeighborsToEdges().keySet());
        return Collections.unmodifiableSet(succs);
    }

    public int inDegree()
    {
        return getPredecessors().size();
    }

    public int outDegree()
    {
        return getSuccessors().size();
    }
}
