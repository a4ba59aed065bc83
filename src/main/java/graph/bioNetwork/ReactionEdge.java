/*
 * Edge between two CompoundVertex nodes that may carry an SBML Reaction. The constructors set the
 * edge type and whether the edge is directed. The reaction-based constructor also judges, for a
 * reversible reaction, whether this edge runs in the kinetic law's forward direction. It does this
 * by matching the source vertex's species labels against the factors of the first term of the rate
 * formula. The parallel-edge flag and index are only stored here, for callers to set and read.
 */
package graph.bioNetwork;

import graph.DirectedEdge;

import java.util.StringTokenizer;
import java.util.Vector;

import org.sbml.jsbml.Reaction;

public class ReactionEdge extends DirectedEdge<CompoundVertex> {

  private static final long serialVersionUID = -2173951260326508176L;
  private Reaction reaction;

  public static enum EdgeCType {
    MAINCEDGE, SIDECEDGE, MODIFIERE
  };

  /**
   * The plain two-vertex constructor clears this, while the typed constructor keeps the default
   * true for every type.
   */
  private boolean directed = true;
  private boolean reversible = false;
  // it is a reversible reaction and the edge is used in forward direction
  private boolean forwardReactionEdge = true;
  // store if parallel edges exist
  private boolean hasParallel = false;
  // encodes which parallel edge this is
  private int parallelIdx = 0;

  public EdgeCType edgeType = EdgeCType.MAINCEDGE;

  // main compound Edge
  public ReactionEdge(CompoundVertex from, CompoundVertex to) {
    super(from, to);
    reaction = null;
    // A main edge built without a reaction is marked undirected.
    directed = false;
    edgeType = EdgeCType.MAINCEDGE;
  }

  public ReactionEdge(CompoundVertex from, CompoundVertex to, EdgeCType type) {
    super(from, to);
    reaction = null;
    edgeType = type;
    if (type == EdgeCType.MODIFIERE || type == EdgeCType.SIDECEDGE)
      directed = true;
  }

  public ReactionEdge(CompoundVertex from, CompoundVertex to, Reaction rct) {
    super(from, to);
    reaction = rct;
    edgeType = EdgeCType.MAINCEDGE;
    directed = true;
    // rct must be non-null, and a reversible one must have a kinetic law, since both are
    // dereferenced.
    if (reaction.isReversible()) {
      reversible = true;
      String mathS = reaction.getKineticLaw().getMath().toString();
      // The formula text is split on minus signs. Direction is only judged when there are exactly
      // two pieces, as in a forward-minus-backward rate.
      StringTokenizer st = new StringTokenizer(mathS, "-");

      String src = getSource().toString();
      Vector<String> srcs = new Vector<String>();
      if (from.compType == CompoundVertex.CompoundType.MAINCOMPOUND) {
        srcs.add(src);
      } else if (from.compType == CompoundVertex.CompoundType.HYPERCOMPOUND) {
        // A hyper-compound renders as "HC(A,B)", so the text between the parentheses is split on
        // commas into single labels. Any other source type leaves srcs empty.
        src = src.substring(src.indexOf("(") + 1, src.indexOf(")"));
        StringTokenizer st3 = new StringTokenizer(src, ",");
        while (st3.hasMoreTokens())
          srcs.add(st3.nextToken());
      }

      // Any other count, such as no minus sign or several, marks the edge as not reversible.
      if (st.countTokens() == 2) {
        if (st.hasMoreTokens()) {
          String token = st.nextToken();
          StringTokenizer st2 = new StringTokenizer(token, "*");
          boolean mathContainsSpecies = true;
          // the first factor of the term is skipped
          String species = st2.nextToken();
          while (st2.hasMoreTokens()) {
            species = st2.nextToken();
            // check if math contains species of source
            if (!srcs.contains(species))
              mathContainsSpecies = false;
          }

          // if not reversal
          if (!mathContainsSpecies)
            forwardReactionEdge = false;
          else
            forwardReactionEdge = true;
        }
      } else
        reversible = false;
    } else
      reversible = false;

  }

  @Override
  public String toString() {
    if (reaction != null) {
      // Prefers the reaction name and falls back to its ID when the name is empty.
      if (reaction.getName().length() > 0)
        return reaction.getName();
      else
        return reaction.getId();
    }
    return super.toString();
  }

  public String getReactionDescription() {
    // Returns an empty string when there is no reaction or no kinetic law.
    if (reaction != null && reaction.isSetKineticLaw()) {
      return reaction.getKineticLaw().getMath().toString();
    }
    return "";
  }

  public boolean isDirected() {
    return directed;
  }

  public boolean isReversible() {
    return reversible;
  }

  public boolean isForwardReactionEdge() {
    return forwardReactionEdge;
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

  public boolean hasParallel() {
    return hasParallel;
  }

  public void setHasParallel(boolean hasParallel) {
    this.hasParallel = hasParallel;
  }

  public int getParallelIdx() {
    return parallelIdx;
  }

  public void setParallelIdx(int idx) {
    this.parallelIdx = idx;
  }
}
