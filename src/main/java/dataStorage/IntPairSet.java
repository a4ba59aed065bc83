package dataStorage;

import edu.uci.ics.jung.graph.util.Pair;

import java.util.HashSet;
import java.util.TreeSet;

public class IntPairSet extends HashSet<Pair<Integer>>
{
	private static final long serialVersionUID = 1L;

	/**
	 * Returns nodes such that iterator returns all nodes in this set of pairs
	 */
	public TreeSet<Integer> getIncidentNodes()
	{
		TreeSet<Integer> nodes = new TreeSet<Integer>();

		for (Pair<Integer> e: this)
		{
			nodes.add(e.getFirst());
			nodes.add(e.getSecond());
		}
		
		return nodes;
	}
}
