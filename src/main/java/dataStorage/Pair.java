/*
 * Holds two values fixed at construction, with no setters; toString prints them as <first,
 * second>, for example <3, x>.
 */
package dataStorage;

/**
 * Two values of possibly different types.
 */
public class Pair<A,B>
{
    private A first;
    private B second;

    public Pair(A first, B second)
    {
        this.first = first;
        this.second = second;
    }

    public A getFirst()
    {
        return first;
    }

    public B getSecond()
    {
        return second;
    }

    @Override
    public String toString()
    {
        return "<" + first + ", " + second + ">";
    }
}
