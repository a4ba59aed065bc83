package graph;

import exceptions.FatalException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * HyperVertex is a hypervertex of a hypergraph. It contains a set of regular vertices
 * and a set of directed and undirected hyperedges that express the relation of this
 * hypervertex to other hypervertices.
 * @param <V> type of the vertices in this vertex.
 */
public class HyperVertex<V> extends ArchetypeVertex implements Cloneable, Serializable {
	
	/**
	 * Keep compiler happy with serializable classes.
	 */
	private static final long serialVersionUID = 7022781273793503267L;
	
	/**
	 * Vertices in the set
	 */
	public Set<V> vertices;

	/** 
	 * Pointers to facilitate the storage of a graph by 
	 * maintaining predecessor, successor and neighbor sets 
	 */
	protected Map<HyperVertex<V>, HyperEdge<V>> mPredsToInEdges;
	/**
	 * Each map holds one edge per opposite hypervertex, so adding a second edge to the same
	 * hypervertex replaces the first.
	 */
	protected Map<HyperVertex<V>, HyperEdge<V>> mSuccsToOutEdges;
	protected Map<HyperVertex<V>, HyperEdge<V>> mNeighborsToEdges;

	/**
	 * Constructs a HyperVertex with no vertices.
	 */
	public HyperVertex() {
		vertices = new HashSet<V>();
		initialize();
	} // constructor
	
	/**
	 * Constructs a HyperVertex containing the vertices given in vert.
	 * @param vert Vertices to be contained in the HyperVertex.
	 */
	public HyperVertex(Set<V> vert) {
		// The given set is stored as is, so later changes to vert show up in this hypervertex.
		vertices = vert;
		initialize();
	}

	/**
	 * Resets all the data structures to null
	 */
	@Override
	protected void initialize()	{
		// The maps stay null until first needed; the getters create them, so read them through the
		// getters, not the fields.
		setPredsToInEdges(null);
		setSuccsToOutEdges(null);
		setNeighborsToEdges(null);
	}  // initialize

	/**
	 * Specify an <i>Edge</i> e that is to be added to the graph. The 
	 * vertex to which the edge connects (opposite) is also indicated.
	 */
	@SuppressWarnings("unchecked")
	public void addEdge(HyperEdge<V> e, HyperVertex<V> v)	{
		// Throws IllegalArgumentException if a directed edge has this hypervertex as neither
		// source nor destination.
		addHyperNeighbor_internal(e, v);
	} // addEdge

	/**
	 * <p>Return a Collection view of the predecessor list of this vertex.
	 * The Collection returned is unmodifiable.</p>
	 */
	public Set<V> getPredecessors() {
		Collection preds = new HashSet<V>();
		for (V vertex: vertices) {
			// Each member must be a Vertex or this cast fails; the set merges predecessors shared
			// by several members.
			preds.addAll(((Vertex) vertex).getPredecessors());
		}
		// The result is a copy, so later edge changes do not alter a set already returned.
		return Collections.unmodifiableSet(new HashSet<V>(preds));
	} // getPredecessors

	/**
	 * Return a Collection view of the successor list of this vertex.
	 * The Collection returned is unmodifiable.
	 */
	public Set<V> getSuccessors() {
		Collection succs = new HashSet<V>();
		for (V vertex: vertices) {
			succs.addAll(((Vertex) vertex).getSuccessors());
		}
		return Collections.unmodifiableSet(new HashSet<V>(succs));
	} // getSuccessors
	
	/**
	 * <p>Return a Collection view of the predecessor list of this vertex.
	 * The Collection returned is unmodifiable.</p>
	 */
	public Set<HyperVertex> getHyperPredecessors() {
		// Undirected neighbors count as both predecessors and successors; the HashSet lists a
		// hypervertex found in both maps once.
		Collection preds = CollectionUtils.union(getPredsToInEdges().keySet(), 
						   getNeighborsToEdges().keySet());
		return Collections.unmodifiableSet(new HashSet<HyperVertex>(preds));
	} // getHyperPredecessors

	/**
	 * Return a Collection view of the successor list of this vertex.
	 * The Collection returned is unmodifiable.
	 */
	public Set<HyperVertex> getHyperSuccessors() {
		Collection succs = CollectionUtils.union(getSuccsToOutEdges().keySet(), 
						   getNeighborsToEdges().keySet());
		return Collections.unmodifiableSet(new HashSet<HyperVertex>(succs));
	} // getHyperSuccessors

	/**
	 * Return the number of predecessors that this vertex has.
	 */
	public int inDegree() {
		int cnt = 0;
		for (V vertex: vertices) {
			// Member degrees are summed: members with in-degrees 2 and 3 give 5, even when they
			// share a predecessor.
			cnt += ((Vertex) vertex).inDegree();
		}
		return cnt;
	} // inDegree

	/**
	 * Return the number of successors that this vertex has.
	 */
	public int outDegree() {
		int cnt = 0;
		for (V vertex: vertices) {
			cnt += ((Vertex) vertex).outDegree();
		}
		return cnt;
	}
	
	public int inDegreeHyper() {
		// Counts distinct hyperedges, so an undirected hyperedge adds to both the in-degree and
		// the out-degree.
		return getInHyperEdges().size();
	}
	
	public int outDegreeHyper() {
		return getOutHyperEdges().size();
	}

	/**
	 * Return the number of predecessors that this vertex has.
	 */
	public int numPredecessors() {
		int cnt = 0;
		for (V vertex: vertices) {
			// A predecessor shared by two members counts twice here but once in
			// getPredecessors().size().
			cnt += ((Vertex) vertex).getPredsToInEdges().size();
		}
		return cnt;
	} // numPredecessors

	/**
	 * Return the number of successors that this vertex has.
	 */
	public int numSuccessors() {
		int cnt = 0;
		for (V vertex: vertices) {
			cnt += ((Vertex) vertex).getSuccsToOutEdges().size();
		}
		return cnt;
	}
	
	/** 
	 * Return the number of predecessors that this hypervertex has.
	 */
	public int numHyperPredecessors() {
		// Counts only directed predecessors; undirected neighbors are left out, unlike
		// getHyperPredecessors.
		return getPredsToInEdges().size();
	}

	/** 
	 * Return the number of successors that this hypervertex has.
	 */
	public int numHyperSuccessors() {
		return getSuccsToOutEdges().size();
	}

	/** 
	 * Return true if that vertex shares an edge with this vertex, and
	 * this vertex is the destination of the shared edge.
	 */
	public boolean isSuccessorOf(V v) {
		boolean is = false;
		// True if any member has v as a predecessor or undirected neighbor; with no members the
		// result is false.
		for (V vertex: vertices) {
			is = is || ((Vertex) vertex).getPredsToInEdges().containsKey(v)
					|| ((Vertex) vertex).getNeighborsToEdges().containsKey(v);
		}
		return is;
	} // isSuccessorOf

	/** 
	 * Return true if that vertexe shares an edge with this vertex, and
	 * this vertex is the source of the shared edge.
	 */
	public boolean isPredecessorOf(V v) {
		boolean is = false;
		for (V vertex: vertices) {
			is = is || ((Vertex) vertex).getSuccsToOutEdges().containsKey(v)
					|| ((Vertex) vertex).getNeighborsToEdges().containsKey(v);
		}
		return is;
	}
	
	/** 
	 * Return true if this hyperVertex shares a hyperedge with that hyperVertex and
	 * this hyperVertex is the destination of the shared hyperedge (or the hyperedge
	 * is undirected). Otherwise returns false.
	 * @param v hyperVertex which's status as a predecessor is checked
	 * @return boolean value representing true if this hyperVertex shares a 
	 * hyperedge with that hyperVertex and this hyperVertex is the destination of 
	 * the shared hyperedge. Otherwise returns false.
	 */
	public boolean isHyperSuccessorOf(HyperVertex<V> v) {
		// If the other hypervertex v is source of an incoming edge
		// or (undirected) neighbor of this hypervertex
		if (getPredsToInEdges().containsKey(v) ||
			getNeighborsToEdges().containsKey(v)) {
			return true;
		}
		return false;
	}

	/** 
	 * Return true if this hypervertex shares a hyperedge with that hypervertex, and
	 * this hypervertex is the source of the shared hyperedge (or the hyperedge
	 * is undirected). Otherwise returns false.
	 * @param v hypervertex which's status as a successor is checked
	 * @return boolean value representing true if this hypervertex shares a hyperedge 
	 * with that hypervertex, and this hypervertex is the source of the shared 
	 * hyperedge. Otherwise returns false.
	 */
	public boolean isHyperPredecessorOf(HyperVertex<V> v) {
		// If the other hypervertex v is destination of an outgoing edge
		// or (undirected) neighbor of this hypervertex
		if (getSuccsToOutEdges().containsKey(v) ||
			getNeighborsToEdges().containsKey(v)) {
			return true;
		}
		return false;	
	}
	
	/**
	 * Checks if this vertex is the source of the specified edge. If the edge
	 * is not directed, this method returns whether this vertex is incident to it.
	 * Otherwise java.lang.IllegalArgumentException is thrown.
	 */
	public boolean isHyperSource(HyperEdge<V> e) {
		if (e instanceof DirectedHyperEdge) {
			// Compares this hypervertex's vertex set by identity, not equals.
			if (vertices == ((DirectedHyperEdge<V>) e).getSource()) {
				return true;
			} else {
				return false;
			}
		} else if (e instanceof UndirectedHyperEdge) {
			return e.isIncident((V) this);
		} else if (e instanceof HyperEdge) {
			return e.isIncident((V) this);
		} else {
			throw new IllegalArgumentException("Edge is neither directed nor undirected");
		}
	} // isHyperSource
	
	/**
	 * Checks if this vertex is the destination of the specified edge. If the edge
	 * is not directed, this method returns whether this vertex is incident to it.
	 * Otherwise java.lang.IllegalArgumentException is thrown.
	 */
	public boolean isHyperDest(HyperEdge<V> e) {
		if (e instanceof DirectedHyperEdge) {
			if (vertices == ((DirectedHyperEdge<V>) e).getDest()) {
				return true;
			} else {
				return false;
			}
		} else if (e instanceof UndirectedHyperEdge) {
			return e.isIncident((V) this);
		} else if (e instanceof HyperEdge) {
			return e.isIncident((V) this);
		} else {
			throw new IllegalArgumentException("Edge is neither directed nor undirected");
		}
	}
	
	/** 
	 * Returns an unmodifiable Collection view of this hypervertex's incoming hyperedges.
	 * The method includes the incoming directed hyperedges collection, union the undirected
	 * hyperedge collection (since the edges are undirected, they can also be seen as incoming edges).
	 */
	public Set<HyperEdge<V>> getInHyperEdges() {
		Collection<HyperEdge<V>> inEdgeSets = getPredsToInEdges().values();
		Collection<HyperEdge<V>> edgeSets = getNeighborsToEdges().values();
		
		Set<HyperEdge<V>> inEdges = new HashSet<HyperEdge<V>>();
		
		Iterator<HyperEdge<V>> i_iter = inEdgeSets.iterator();
		while (i_iter.hasNext()) {
			inEdges.add(i_iter.next());
		}
		// we now have the union of the incoming directed hyperEdges in a collection, the method adds
		// the undirected hyperedges, since they can also be seen as incoming edges
		Iterator<HyperEdge<V>> e_iter = edgeSets.iterator();
		while (e_iter.hasNext()) {
			inEdges.add(e_iter.next());
		}
		// to be sure that the resulting collection remains unmodifiable we return it so.
		return Collections.unmodifiableSet(inEdges);
	}
	
	/** 
	 * Return an unmodifiable Collection view of this hypervertex's outgoing hyperedges.
	 * The method includes the outgoing directed hyperedges collection, union the undirected
	 * hyperedge collection (since the edges are undirected, they can also be seen as outgoing edges).
	 */
	public Set<HyperEdge<V>> getOutHyperEdges() {
		Collection<HyperEdge<V>> outEdgeSets = getSuccsToOutEdges().values();
		Collection<HyperEdge<V>> edgeSets = getNeighborsToEdges().values();
		
		Set<HyperEdge<V>> outEdges = new HashSet<HyperEdge<V>>();
		
		Iterator<HyperEdge<V>> o_iter = outEdgeSets.iterator();
		while (o_iter.hasNext()) {
			outEdges.add(o_iter.next());
		}
		
		// we now have the union of the outgoing directed hyperEdges in a collection, the method adds
		// the undirected hyperedges, since they can also be seen as outgoing edges
		Iterator<HyperEdge<V>> e_iter = edgeSets.iterator();
		while (e_iter.hasNext()) {
			outEdges.add(e_iter.next());
		}
		
		// to be sure that the resulting collection remains unmodifiable we return it so.
		return Collections.unmodifiableSet(outEdges);
	}
	
	/**
	 * Return the first outgoing hyperedge whose opposite end is v, or null.
	 */
	public HyperEdge<HyperVertex<V>> findHyperEdge(HyperVertex<V> v) {
		// Edges come from a HashSet, so when several lead to v, which one is returned is not
		// fixed.
		for (HyperEdge<V> edge : getOutHyperEdges()) {
			if (edge.getOpposite(vertices).equals(v.vertices)) {
				return (HyperEdge<HyperVertex<V>>) edge;
			}
		}
		return null;
	}
	
	/**
	 * Return an unmodifiable Collection of the edges between
	 * this hypervertex and the hypervertex v (if any).
	 */
	public Set<HyperEdge<V>> findHyperEdgeSet(HyperVertex<V> v)	{
		Set<HyperEdge<V>> s = new HashSet<HyperEdge<V>>();
		HyperEdge<V> d, u;
		
		// At most two edges result: the outgoing directed one and the undirected one. An incoming
		// edge from v is not included.
		d = getSuccsToOutEdges().get(v);
		u = getNeighborsToEdges().get(v);
		
		if (d != null) {
			s.add(d);
		}
		if ((u != null)) {
			s.add(u);
		}

		return Collections.unmodifiableSet(s);
	} // findHyperEdgeSet
	
	/**
	 * Get string representation of this vertex, eg. HV1(a;b;c).
	 */
	@Override
	public String toString() {
		// Members appear in the set's iteration order; with no members the result is "HV1()" for
		// id 1.
		String s = "HV" + id + "(";
		int cnt = 0;
		for (V vertex: vertices) {
			if (cnt > 0) {
				s += ";";
			}
			s += vertex;
			cnt++;
		}
		s += ")";
		return s;
	} // toString
	
	public int getID() {
		return id;
	}

	/**
	 * Return a Collection of the neighbor vertices of this vertex.
	 * To be used in the implementation of the <i>IncidentElementDisplayPredicate</i>
	 */
	protected Collection<HyperVertex<V>> getNeighbors_internal() {
		// A hypervertex that is both predecessor and successor appears only once.
		HashSet<HyperVertex<V>> neighbors = new HashSet<HyperVertex<V>>();
		neighbors.addAll(getPredsToInEdges().keySet());
		neighbors.addAll(getSuccsToOutEdges().keySet());
		neighbors.addAll(getNeighborsToEdges().keySet());
		return neighbors;
	} // getNeighbors_internal

	@Override
	protected Map<HyperVertex<V>, HyperEdge<V>> getPredsToInEdges() {
		if (mPredsToInEdges == null) {
			// Created on first use with a small initial capacity, since most hypervertices have
			// few hyperedges.
			setPredsToInEdges(new HashMap<HyperVertex<V>, HyperEdge<V>>(5));
		}
		return mPredsToInEdges;
	} // getPredsToInEdges

	@Override
	protected void setPredsToInEdges(@SuppressWarnings("rawtypes") Map predsToInEdges) {
		mPredsToInEdges = predsToInEdges;
	} // setPredsToInEdges

	@Override
	protected Map<HyperVertex<V>, HyperEdge<V>> getSuccsToOutEdges() {
		if (mSuccsToOutEdges == null) {
			setSuccsToOutEdges(new HashMap<HyperVertex<V>, HyperEdge<V>>(5));
		}
		return mSuccsToOutEdges;
	} // getSuccsToOutEdges

	@Override
	protected void setSuccsToOutEdges(@SuppressWarnings("rawtypes") Map succsToOutEdges) {
		mSuccsToOutEdges = succsToOutEdges;
	} // setSuccsToOutEdges

	@Override
	protected Map<HyperVertex<V>, HyperEdge<V>> getNeighborsToEdges() {
		if (mNeighborsToEdges == null) {
			setNeighborsToEdges(new HashMap<HyperVertex<V>, HyperEdge<V>>(5));
		}
		return mNeighborsToEdges;
	} // getNeighborsToEdges

	@Override
	protected void setNeighborsToEdges(@SuppressWarnings("rawtypes") Map neighborsToEdges) {
		this.mNeighborsToEdges = neighborsToEdges;
	} // setNeighborsToEdges

	/**
	 * Return a Collection of the edges incident to this vertex.
	 * To be used in the implementation of the <i>IncidentElementDisplayPredicate</i>
	 */
	protected Collection<HyperEdge<V>> getEdges_internal() {
		// An edge found in several maps appears once.
		HashSet<HyperEdge<V>> edges = new HashSet<HyperEdge<V>>();
		Collection<HyperEdge<V>> inEdges = getPredsToInEdges().values();
		Collection<HyperEdge<V>> outEdges = getSuccsToOutEdges().values();
		Collection<HyperEdge<V>> adjacentEdges = getNeighborsToEdges().values();
		if (inEdges != null) {
			edges.addAll(inEdges);
		}
		if (outEdges != null) {
			edges.addAll(outEdges);
		}
		if (adjacentEdges != null) {
			edges.addAll(adjacentEdges);
		}
		return edges;
	} // getEdges_internal

	protected void addHyperNeighbor_internal(HyperEdge<V> e, HyperVertex<V> v) {
		if (e instanceof DirectedHyperEdge) {
			DirectedHyperEdge<V> de = (DirectedHyperEdge<V>) e;
			boolean added = false;
			// A directed loop with this hypervertex as both source and destination is entered in
			// both maps.
			if (vertices == de.getSource()) {
				getSuccsToOutEdges().put(v, e);	// added outgoing edge
				added = true;
			}
			if (vertices == de.getDest()) {			// added incoming edge
				getPredsToInEdges().put(v, e);
				added = true;
			}
			if (!added) {
				throw new IllegalArgumentException("Internal error: this vertex is not incident to " + e);
			}
		} else if (e instanceof UndirectedHyperEdge) {
			// Any UndirectedHyperEdge is filed as a neighbor without checking that this
			// hypervertex is incident to it.
			getNeighborsToEdges().put(v, e);	// added neighbor
		} else {
			throw new IllegalArgumentException("Edge is neither directednor undirected");
		}
	} // addHyperNeighbor_internal

	protected void removeHyperNeighbor_internal(HyperEdge<V> e, HyperVertex<V> v) {
		String error = "Internal error: edge " + e + " not incident to vertex ";
		if (e instanceof DirectedHyperEdge) {
			// The outgoing map is tried first; if v is not the destination there, v must be the
			// source of an incoming edge.
			if (getSuccsToOutEdges().containsKey(v) && v.isHyperDest(e)) {
				// v is the destination of an outgoing edge
				if (getSuccsToOutEdges().remove(v) == null) {
					throw new FatalException(error + v);
				}
			} else {
				// otherwise v must be the source of an incoming edge
				if (!getPredsToInEdges().containsKey(v) || !v.isHyperSource(e)) {
					throw new FatalException(error + this);
				}
				if (getPredsToInEdges().remove(v) == null) {
					throw new FatalException(error + v);
				}
			}
		} else if (e instanceof UndirectedHyperEdge) {
			Map<HyperVertex<V>, HyperEdge<V>> nte = getNeighborsToEdges();
			// Removes only when the stored edge is this exact object; a mismatch is ignored only
			// when v is this hypervertex itself.
			if (nte.get(v) == e) {
				nte.remove(v);
			} else {
				if (this != v) {
					throw new FatalException(error + v);
				}
			}
		} else {
			throw new IllegalArgumentException("Edge is neither directednor undirected");
		}
	}

}
