package graph;

/**
 * An undirected edge; the class adds nothing to Edge but its type.
 */
public class UndirectedEdge<V> extends Edge<V>
{
	private static final long serialVersionUID = -255744768643345880L;

	/**
	 * Construct an <i>UndirectedEdge</i> with specified <i>from</i> and
	 * <i>to</i> vertices.
	 * @param from One end of the edge.
	 * @param to The other end of the edge.
	 */
	public UndirectedEdge(V from, V to)	{
		super(from, to);

	} // constructor

}
