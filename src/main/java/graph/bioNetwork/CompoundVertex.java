/*
 * Graph node for a compound in a biological network, optionally backed by an SBML Species from
 * JSBML. Each constructor fixes a CompoundType, and that type decides how toString renders the
 * node and which label field is filled. speciesLabel holds the species name or a joined label, and
 * identifierLabel holds an extra identifier shown for side compounds, modifiers and pseudo-nodes.
 * getSpeciesDescription builds an HTML summary: it reads Species attributes when a species is set
 * and falls back to type-specific text when it is not.
 */
package graph.bioNetwork;

import graph.DirectedVertex;

import java.util.Vector;

import org.sbml.jsbml.Species;

public class CompoundVertex extends DirectedVertex {

  private static final long serialVersionUID = 7375567633046058112L;

  private String speciesLabel = "";
  private Species species; // species element if available ...
  private String identifierLabel = ""; // unique ID used for PN

  public static enum CompoundType {
    MAINCOMPOUND, SIDECOMPOUND, MODIFIER, HYPERCOMPOUND, PSEUDONODE,
  };

  /**
   * Public and mutable; toString and getSpeciesDescription switch on it, and both setSpecies
   * overloads may rewrite it.
   */
  public CompoundType compType = CompoundType.MAINCOMPOUND;

  public CompoundVertex() {
    super();
    species = null;
    // A pseudo-node starts with a null species label; toString gives "PN:" because identifierLabel
    // keeps its empty default.
    speciesLabel = null;
    compType = CompoundType.PSEUDONODE;
  }

  public CompoundVertex(Vector<String> sideCLabels) {
    super();
    species = null;
    speciesLabel = "";
    for (String s : sideCLabels)
      speciesLabel = speciesLabel + s + ",";

    // Drops the trailing comma, so labels [A, B] give "A,B". An empty vector leaves speciesLabel
    // empty, and substring(0, -1) then throws StringIndexOutOfBoundsException.
    speciesLabel = speciesLabel.substring(0, speciesLabel.length() - 1);
    compType = CompoundType.SIDECOMPOUND;
  }

  public CompoundVertex(CompoundType type, String label) {
    super();
    species = null;
    // Only HYPERCOMPOUND and PSEUDONODE store the label. For any other type it is ignored and both
    // labels keep their empty defaults.
    if (type == CompoundType.HYPERCOMPOUND)
      speciesLabel = label;
    else if (type == CompoundType.PSEUDONODE)
      identifierLabel = label;
    compType = type;
  }

  public CompoundVertex(Species spec, CompoundType type) {
    super();
    species = spec;
    // spec must be non-null, since getSpeciesName dereferences it.
    speciesLabel = getSpeciesName();
    compType = type;
  }

  public CompoundVertex(Species spec, boolean isSideC) {
    super();
    species = spec;
    speciesLabel = getSpeciesName();
    if (isSideC)
      compType = CompoundType.SIDECOMPOUND;
    else
      compType = CompoundType.MAINCOMPOUND;

  }

  public CompoundVertex(Species spec, String scIdentL, boolean isSideC) {
    super();
    species = spec;
    speciesLabel = getSpeciesName();
    identifierLabel = scIdentL;
    if (isSideC)
      compType = CompoundType.SIDECOMPOUND;
    else
      compType = CompoundType.MAINCOMPOUND;
  }

  public String getSpeciesName() {
    // use the species name if it consists of some characters, otherwise
    // use the species ID
    if (species.getName() != null && species.getName().length() > 0)
      return species.getName();
    else
      return species.getId();
  }

  public void setIdentifierLabel(String label) {
    identifierLabel = label;
  }

  public String getIdentifierLabel() {
    return identifierLabel;
  }

  public void setLabel(String l) {
    speciesLabel = l;
  }

  public String getLabel() {
    return speciesLabel;
  }

  public void setSpecies(Species species) {
    this.species = species;
    // A MODIFIER, HYPERCOMPOUND or PSEUDONODE node is promoted to MAINCOMPOUND, while an existing
    // main or side type is kept. The labels are not recomputed from the new species.
    if (compType != CompoundType.MAINCOMPOUND && compType != CompoundType.SIDECOMPOUND)
      compType = CompoundType.MAINCOMPOUND;
  }

  public void setSpecies(Species species, boolean isSideC) {
    this.species = species;
    if (isSideC)
      compType = CompoundType.SIDECOMPOUND;
    else
      compType = CompoundType.MAINCOMPOUND;
  }

  public Species getSpecies() {
    return species;
  }

  public String getSpeciesDescription() {
    // info for vertices without a species element
    if (species == null) {
      String desc = "";

      // Without a species, the text depends only on type, id and label. MAINCOMPOUND and
      // SIDECOMPOUND fall to the default branch, which adds only the opening tag.
      switch (compType) {
      case MODIFIER:
        desc += "<html>ModifierVertex";
        break;
      case HYPERCOMPOUND:
        desc += "<html>Hyper-CompoundVertex";
        break;
      case PSEUDONODE:
        desc += "<html>PseudoVertex";
        break;
      default:
        desc += "<html>";
      }
      desc += "<p><b>ID:</b> " + id;

      // The label is appended right after the ID, with no separator.
      if (speciesLabel != null && speciesLabel != "")
        desc += speciesLabel;
      desc += "</html>";

      return desc;
    }

    String desc = "<html>";

    desc += "<b><i>Species description for: </i></b>";
    if (getSpeciesName() != null && !getSpeciesName().equals(""))
      desc += getSpeciesName() + " (ID=" + id + ")";
    // Only main and side compounds add a type line; other types that carry a species add nothing
    // here.
    switch (compType) {
    case MAINCOMPOUND:
      desc += "<p>  Main-Compound";
      break;
    case SIDECOMPOUND:
      desc += "<p>  Side-Compound";
      break;
    }

    if (species.getAnnotation() != null && species.getAnnotation().getAbout().length() > 0)
      desc += "<p><b>  Annot.String:</b> " + species.getAnnotation().getAbout();

    if (species.getCompartment() != null)
      desc += "<p><b>  Compartment:</b> " + species.getCompartment();

    // JSBML reports -1 when no SBO term is set, so that case is omitted.
    if (species.getSBOTerm() != -1)
      desc += "<p><b>  SBOterm:</b> " + species.getSBOTerm();

    if (species.getUnitsInstance() != null)
      desc += "<p><b>  Unit:</b> " + species.getUnitsInstance().toString();

    desc += "</html>";

    return desc;
  }

  @Override
  public String toString() {
    String nodeText = "something";
    switch (compType) {
    case MAINCOMPOUND:
      nodeText = speciesLabel;
      break;
    case SIDECOMPOUND:
      // For example, label "ATP" with identifier "r1" renders as "SC(ATP):r1".
      nodeText = "SC(" + speciesLabel + "):" + identifierLabel;
      break;
    case MODIFIER:
      nodeText = "M(" + speciesLabel + "):" + identifierLabel;
      break;
    case HYPERCOMPOUND:
      nodeText = "HC(" + speciesLabel + ")";
      break;
    case PSEUDONODE:
      nodeText = "PN:" + identifierLabel;
      break;
    default:
      return super.toString();
    }
    return nodeText;
  }
}
