package interf;

import edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer;

import graph.bioNetwork.CompoundVertex;

import java.awt.FontMetrics;
import java.awt.Shape;
import java.util.HashMap;

import org.apache.commons.collections15.Transformer;

/**
 * A custom class to allow for custom shape/size of vertices in the graph visualization: It extends
 * AbstractVertexShapeTransformer.
 * 
 * 
 * @param <V> the vertex class type
 * @param <E> the edge class type, not used by this class.
 */
public class VertexShapeSizeAspect<V, E> extends AbstractVertexShapeTransformer<V> implements
    Transformer<V, Shape> {

  /** Enlarged node size according to its label text: horizontal text offset */
  protected int textOffsetX = 5;
  
  /** default enlarged node size*/
  protected static final int defEnlargedWidthNode = 40;

  /**
   * Widths in pixels: pseudo nodes 1, hyper nodes 10, other non-compound vertices 20. Compound
   * labels are capped at 125.
   */
  protected static final int defaultWidthPseudoNode = 1;
  
  protected static final int defaultWidthHyperNode = 10;
  
  protected static final int defaultWidthNode = 20;
  
  protected static final int maxWidthNode = 125;

  /** The Font Metric vertices information: width and height given a text. 
   * Important information for drawing the vertices with labels.*/
  protected FontMetrics fmVerticesCOMP, fmVerticesMOD;

  /** length of the label of the vertex. Needed for the computation of the aspect ratio */
  protected static int enlargedWidth = defEnlargedWidthNode;
  
  /** number of text lines for vertex label */
  protected static int numLines = 1;

  /** default aspect ratio of width to height*/
  protected static final float defaultAspR = .5f;

  
  /** information about the vertex id and number of labeled lines for the normal vertices (identified as compound vertices)*/
  protected HashMap<V, Integer> numLinesPerVertex = new HashMap<V, Integer>();

  // ---------------------------------------------------------------------------------------------

  /**
   * Instantiates a new vertex shape size aspect.
   * 
   * @param textOffX the horizontal text offset for the enlarged COMPOUND vertex width relative to the vertex label
   * @param fmVertCOMP the FontMetrics for the vertices that represent COMPOUNDs in the network
   * @param fmVertMOD the FontMetrics for the vertices that represent MODIFIERS of the network
   */
  public VertexShapeSizeAspect(int textOffX, FontMetrics fmVertCOMP, FontMetrics fmVertMOD) {

    super();

    textOffsetX = textOffX;
    fmVerticesCOMP = fmVertCOMP;
    fmVerticesMOD = fmVertMOD;

    // custom instantiation for the size aspect
    setSizeTransformer(new Transformer<V, Integer>() {

      public Integer transform(V v) {

        // Every vertex gets an entry of 1 here, so getNumberOfLines works for any vertex that has
        // already been sized.
        numLines = 1;
        numLinesPerVertex.put(v, numLines);
        
        if (v instanceof CompoundVertex) { // vertex label based varying size
          // just small pseudo nodes with width in pixel
          if (((CompoundVertex) v).compType == CompoundVertex.CompoundType.HYPERCOMPOUND) {

            // Both branches return the same width.
            if (((CompoundVertex) v).getLabel().contains("loop")) {
              return Integer.valueOf(defaultWidthHyperNode);
            }

            return Integer.valueOf(defaultWidthHyperNode);

          } else if (((CompoundVertex) v).compType == CompoundVertex.CompoundType.PSEUDONODE) {
            return Integer.valueOf(defaultWidthPseudoNode);
          }

          // standard size node
          
          // compute the string width of the label
          // modifier vertices use their own font metrics
          int sWidth = 0;
          if (((CompoundVertex) v).compType == CompoundVertex.CompoundType.MODIFIER) {
            sWidth = fmVerticesMOD.stringWidth(((CompoundVertex) v).getLabel());
          } else
            sWidth = fmVerticesCOMP.stringWidth(((CompoundVertex) v).getLabel());

          // with an offset for horizontal text displacement
          enlargedWidth = 2 * textOffsetX + sWidth;

          // in case the size of the node is too large, make nodes flexible size by dividing the label
          // into several lines
          if (enlargedWidth > maxWidthNode) {
            // availlable width for node for the string label
            int availW = maxWidthNode - 2 * textOffsetX;
            // get the coeff for the number of needed lines for the label
            numLines = (int) Math.ceil((double) sWidth / availW);

            enlargedWidth = maxWidthNode;

            numLinesPerVertex.put(v, numLines);
          }


          return Integer.valueOf(enlargedWidth);

        } // end if Compound Vertex

        return Integer.valueOf(defaultWidthNode);

      }
    });// end Transformer<V, Integer>

    setAspectRatioTransformer(new Transformer<V, Float>() {

      public Float transform(V v) {

      
        if (v instanceof CompoundVertex) {

          if ((((CompoundVertex) v).compType != CompoundVertex.CompoundType.HYPERCOMPOUND)
              && (((CompoundVertex) v).compType != CompoundVertex.CompoundType.PSEUDONODE)) {

            // compute aspect ratio from the last computed width and number of label lines
            if (numLines == 1){
          		// Keeps the height at 20 px; for a width of 80 the ratio is 0.25.
          		return (float) defaultWidthNode / enlargedWidth ;
            }
            else
              {
            	// Gives 20 px of height per line at width 125: 3 lines give 3*0.5*40/125 = 0.48,
            	// which is 60 px.
            	return  1.f * numLines * defaultAspR * defEnlargedWidthNode/ enlargedWidth;
              }
          }

          return Float.valueOf(1.0f);
        }

        return Float.valueOf(1.0f);

      }
    });

  }// end VertexShapeSizeAspect

  /*
   * (non-Javadoc)
   * 
   * @see edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer#transform(java.
   * lang.Object)
   */
  @Override
  public Shape transform(V v) {

    if (v instanceof CompoundVertex) {
      if ((((CompoundVertex) v).compType != CompoundVertex.CompoundType.HYPERCOMPOUND)
          && (((CompoundVertex) v).compType != CompoundVertex.CompoundType.PSEUDONODE)) {
    	  // Regular compounds and modifiers are drawn as rectangles sized by the transformers
    	  // above; hyper and pseudo nodes are drawn as ellipses.
    	  return factory.getRectangle(v);
      }
      
      else
        return factory.getEllipse((v));

    }

    return factory.getEllipse((v));
  }

  public int getNumberOfLines(V v) {

    // A vertex never passed through the size transformer has no entry, so get returns null and
    // intValue throws NullPointerException.
    Integer i = numLinesPerVertex.get(v);
    return i.intValue();
  }

}// end VertexShapeSizeAspect
