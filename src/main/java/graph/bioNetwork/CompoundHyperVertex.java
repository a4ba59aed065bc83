/*
 * Groups a set of CompoundVertex nodes into one hyper-vertex. It adds a free text label that is
 * put in front of the inherited string form; with the default empty label, toString gives just the
 * inherited text.
 */
package graph.bioNetwork;

import graph.HyperVertex;

import java.util.Set;

public class CompoundHyperVertex extends HyperVertex<CompoundVertex> {

  private static final long serialVersionUID = -4936311035988030968L;
  private String label = "";

  public CompoundHyperVertex() {
    super();
  }

  public CompoundHyperVertex(Set<CompoundVertex> vert) {
    super(vert);
  }

  @Override
  public String toString() {
    return label + super.toString();
  }

  public void setLabel(String l) {
    label = l;
  }

  public String getLabel() {
    return label;
  }

  public int getHyperVertexID() {
    return id;
  }
}
