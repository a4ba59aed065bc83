/*
 * Treats a hyperedge as directed from its first vertex set to its second, with source and
 * destination read from getEndpoints. toString differs from the base edge only by the arrow
 * between the two sets.
 */
package graph;

import java.util.Set;

public class DirectedHyperEdge<V> extends HyperEdge<V>
{
    private static final long serialVersionUID = -6352486467637662860L;

    public DirectedHyperEdge(Set<V> from, Set<V> to)
    {
        super(from, to);
    }

    public Set<V> getSource()
    {
        return getEndpoints().getFirst();
    }

    public Set<V> getDest()
    {
        return getEndpoints().getSecond();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("E").append(id).append("(");
        sb.append(from.toString()).append("->").append(to.toString());
        sb.append(")");

        return sb.toString();
    }
}
