/*
 * Makes the inherited id readable through getID and adds nothing else.
 */
package graph;

public class DirectedVertex extends Vertex
{
    public DirectedVertex()
    {
        super();
    }

    public int getID()
    {
        return id;
    }
}
