/*
 * Hyperedge linking a set of source compounds to a set of target compounds, given either as plain
 * sets or as HyperVertex objects. A JSBML Reaction can be attached. Unlike in ReactionEdge, the
 * reaction here is only stored for callers and plays no part in the string form, which is fully
 * inherited.
 */
package graph.bioNetwork;

import graph.HyperEdge;
import graph.HyperVertex;

import java.util.Set;

import org.sbml.jsbml.Reaction;

public class ReactionHyperEdge extends HyperEdge<CompoundVertex> {

  private static final long serialVersionUID = 7290062174635824519L;
  private Reaction reaction;

  public ReactionHyperEdge(Set<CompoundVertex> from, Set<CompoundVertex> to) {
    super(from, to);
    reaction = null;
  }

  public ReactionHyperEdge(HyperVertex<CompoundVertex> from, HyperVertex<CompoundVertex> to) {
    super(from, to);
    reaction = null;
  }

  public ReactionHyperEdge(Set<CompoundVertex> from, Set<CompoundVertex> to, Reaction rct) {
    super(from, to);
    reaction = rct;
  }

  public ReactionHyperEdge(HyperVertex<CompoundVertex> from, HyperVertex<CompoundVertex> to, Reaction rct) {
    super(from, to);
    reaction = rct;
  }

  @Override
  public String toString() {
    return super.toString();
  }

  public int getEdgeID() {
    return id;
  }

  public void setReaction(Reaction reaction) {
    this.reaction = reaction;
  }

  public Reaction getReaction() {
    return reaction;
  }
}
