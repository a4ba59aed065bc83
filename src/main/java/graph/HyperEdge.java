/*
 * Models an edge joining two vertex sets, from and to, as in a hypergraph. It can be built either
 * from the two sets or from two HyperVertex objects whose vertex sets it shares. Incidence and
 * opposite-side lookups check from before to. isIncident is the one method that branches on the
 * vertex's runtime type.
 */
package graph;

import dataStorage.Pair;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An edge that spans more than two vertices. Used in hypergraphs
 *
 * @param <V>
 */
public class HyperEdge<V extends Object> extends ArchetypeEdge implements Cloneable, Serializable
{
    private static final long serialVersionUID = 3656671814774654969L;
    protected Set<V> from;
    protected HyperVertex<V> vFrom;
    protected Set<V> to;
    protected HyperVertex<V> vTo;

    public HyperEdge(Set<V> from, Set<V> to)
    {
        if (from == null || to == null)
        {
            throw new IllegalArgumentException("Vertices passed in can not be null");
        }

        // Sets are stored by reference, so later changes to them change this edge.
        this.from = from;
        this.to = to;
        this.vFrom = null;
        this.vTo = null;
    }

    public HyperEdge(HyperVertex<V> from, HyperVertex<V> to)
    {
        if (from == null || to == null)
        {
            throw new IllegalArgumentException("Vertices passed in can not be null");
        }

        // Shares the HyperVertex's own vertex set, which isIncident later compares by identity.
        this.from = from.vertices;
        this.to = to.vertices;
        vFrom = from;
        vTo = to;
    }

    /**
     * @return the node endpoints of this edge (from, to)
     */
    public Pair<Set<V>,Set<V>> getEndpoints()
    {
        return new Pair<Set<V>,Set<V>>(from, to);
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("E").append(id).append("(");
        sb.append(from.toString()).append(",").append(to.toString());
        sb.append(")");

        return sb.toString();
    }

    public Set<V> getIncidentVertices()
    {
        // Union in from-then-to order with duplicates collapsed: from {a,b} and to {b,c} gives
        // {a,b,c}, returned as an unmodifiable copy.
        Set<V> vertices = new LinkedHashSet<V>(2);
        vertices.addAll(from);
        vertices.addAll(to);
        return Collections.unmodifiableSet(vertices);
    }

    public Set<V> getOpposite(V vertex)
    {
        // A vertex in both sets matches from first, so to is returned.
        if (from.contains(vertex))
        {
            return to;
        }
        else if (to.contains(vertex))
        {
            return from;
        }
        else
        {
            throw new IllegalArgumentException("Vertex " + vertex.toString() + " is not incident to this edge " + this);
        }
    }

    public Set<V> getOpposite(Set<V> vertex)
    {
        // Compares set contents with equals, not identity; if from and to are equal sets, to is
        // returned.
        if (vertex.equals(from))
        {
            return to;
        }
        else if (vertex.equals(to))
        {
            return from;
        }
        else
        {
            throw new IllegalArgumentException("Vertex " + vertex.toString() + " is not incident to this edge " + this);
        }
    }

    public int numVertices()
    {
        // Shared vertices count twice: from {a,b} and to {b,c} gives 4, though getIncidentVertices
        // holds 3.
        return from.size() + to.size();
    }

    /**
     * Plain and directed vertices are tested by set membership, hyper vertices by their vertex set
     * being one of the edge's two sets; any other type, including null, throws.
     */
    public boolean isIncident(V v)
    {
        if (v instanceof Vertex)
            ; else if (v instanceof DirectedVertex)
            ;
        else if (v instanceof HyperVertex)
        {
            // Identity comparison, so a different set with the same members is not incident.
            if (((HyperVertex<?>) v).vertices != from && ((HyperVertex<?>) v).vertices != to)
            {
                return false;
            }
            return true;
        }
        else
        {
            throw new IllegalArgumentException("V is not an instance of any Vertex class.");
        }

        // Plain and directed vertices fall through to here.
        if (!from.contains(v) && !to.contains(v))
        {
            return false;
        }

        return true;
    }

    @Override
    public HyperEdge<V> clone()
    {
        try
        {
            // Shallow copy: the clone keeps the same id and shares the from and to sets and hyper
            // vertices.
            return (HyperEdge<V>) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // The class implements Cloneable, so this catch is not expected to run.
            throw new InternalError();
        }
    }

    public int getID()
    {
        return id;
    }
}
