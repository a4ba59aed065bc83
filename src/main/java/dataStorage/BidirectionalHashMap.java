/*
 * Keeps a one-to-one pairing between two types in two hash maps, left from K1 to K2 and right from
 * K2 to K1, so either side can be looked up directly. put writes both maps together and keeps them
 * mirrored, while remove, get and contains try the left map first and then the right.
 */
package dataStorage;

import java.util.HashMap;
import java.util.Set;

/**
 * Container class for a bidirectional containment relationship between two objects
 */
public class BidirectionalHashMap<K1,K2>
{
    private static final long serialVersionUID = 1L;
    protected HashMap<K1,K2> left;
    protected HashMap<K2,K1> right;

    public BidirectionalHashMap()
    {
        left = new HashMap<K1,K2>();
        right = new HashMap<K2,K1>();
    }

    public void put(K1 k1, K2 k2)
    {
        // A key paired before loses its old partner, so both maps keep the same pairs.
        if (left.containsKey(k1)) right.remove(left.get(k1));
        // Example: after put(a,1), put(a,2) drops 1 from right, leaving left {a=2} and right
        // {2=a}.
        if (right.containsKey(k2)) left.remove(right.get(k2));
        left.put(k1, k2);
        right.put(k2, k1);
    }

    public void remove(Object key)
    {
        if (left.containsKey(key))
        {
            right.remove(left.remove(key));
        }
        else
        {
            left.remove(right.remove(key));
        }
    }

    public <T> T get(Object key)
    {
        Object ret = left.get(key);

        if (ret == null)
        {
            ret = right.get(key);
        }

        // Unchecked cast to whatever type the caller assigns; a key present on both sides returns
        // its left partner.
        return (T) ret;
    }

    public int size()
    {
        // Matches right's size as long as put keeps the maps mirrored.
        return left.size();
    }

    public boolean contains(Object key)
    {
        boolean contains = false;

        if (left.containsKey(key) || right.containsKey(key))
        {
            contains = true;
        }

        return contains;
    }

    /**
     * checks if key is in left
     */
    public boolean containsKey(Object key)
    {
        if (left.containsKey(key))
        {
            return true;
        }

        return false;
    }

    /**
     * checks if key is in right
     */
    public boolean containsVal(Object key)
    {
        if (right.containsKey(key))
        {
            return true;
        }

        return false;
    }

    public Set<K1> getKeySetLeft()
    {
        return left.keySet();
    }

    public Set<K2> getKeySetRight()
    {
        return right.keySet();
    }

    @Override
    public String toString()
    {
        return new StringBuilder().append("left=").append(left.toString()).toString();
    }

    public HashMap<K1,K2> getLeft()
    {
        // Live map: writes through it skip put and can leave the two maps out of step.
        return left;
    }

    public HashMap<K2,K1> getRight()
    {
        return right;
    }
}
