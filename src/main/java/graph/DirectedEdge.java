/*
 * Treats a two-ended edge as directed, with the first endpoint as source and the second as
 * destination. toString prints E, the id, then the two vertices joined by an arrow.
 */
package graph;

public class DirectedEdge<V> extends Edge<V>
{
    private static final long serialVersionUID = 1L;

    public DirectedEdge(V from, V to)
    {
        super(from, to);
    }

    public V getSource()
    {
        return  getEndpoints().getFirst();
    }

    public V getDest()
    {
        return  getEndpoints().getSecond();
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("E").append(id).append("(");
        sb.append(v1.toString()).append("->").append(v2.toString());
        sb.append(")");

        return sb.toString();
    }
}
