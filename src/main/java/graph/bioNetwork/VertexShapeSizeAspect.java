package graph.bioNetwork;

import edu.uci.ics.jung.visualization.decorators.AbstractVertexShapeTransformer;

import java.awt.FontMetrics;
import java.awt.Shape;
import java.util.HashMap;

import org.apache.commons.collections15.Transformer;

/**
 * Shapes vertices by type: hypercompounds, pseudonodes and non-compound vertices stay round, and
 * other compounds become boxes sized to their label.
 */
public class VertexShapeSizeAspect< V, E > extends AbstractVertexShapeTransformer< V > 
	                implements Transformer< V, Shape > {

	// default width of an enlarged node
	protected static final int defEnlargedWidthNode = 40;
    protected static final int defaultWidthPseudoNode = 1;
    protected static final int defaultWidthHyperNode = 10;
    protected static final int defaultWidthNode = 20;
    protected static final int maxWidthNode = 100;
    
	protected int textOffsetX = 5;
	// font metrics should be supplied by calling location
	protected FontMetrics fmVerticesCOMP;
	protected FontMetrics fmVerticesMOD;
	
	protected static int enlargedWidth = defEnlargedWidthNode;
    protected static int numLines=1;

    protected static final float defaultAspR = 0.5f;

	protected HashMap<V, Integer> numLinesPerVertex=new HashMap<V, Integer> ();
    
	
	public VertexShapeSizeAspect( int textOffX, FontMetrics fmVertCOMP, FontMetrics fmVertMOD ) 
	{
	    super();
		textOffsetX = textOffX;
		fmVerticesCOMP = fmVertCOMP;
		fmVerticesMOD = fmVertMOD; 
		
		setSizeTransformer(new Transformer<V,Integer>() {
                    public Integer transform(V v) 
                    {
                        // Every sized vertex gets a line count of 1 first, so getNumberOfLines
                        // finds an entry even for fixed-size types.
                        numLines=1;
                        numLinesPerVertex.put(v, numLines);
                        // hypernodes and pseudonodes are small circles of fixed size
                        if (v instanceof CompoundVertex) 
                        {
                            // depending on type, check whether names have to be drawn in multiple lines
                            if ( ((CompoundVertex)v).compType == CompoundVertex.CompoundType.HYPERCOMPOUND)
                            {
                            	if ( ((CompoundVertex)v).getLabel().contains("loop") )
                            		return defaultWidthHyperNode;
                            	else
                            		return defaultWidthHyperNode;
                            }	
                            else if (((CompoundVertex) v).compType == CompoundVertex.CompoundType.PSEUDONODE) 
                                return defaultWidthPseudoNode;
                            else if ( ((CompoundVertex)v).compType == CompoundVertex.CompoundType.MODIFIER ) {
                                // Width is the label's pixel width plus textOffsetX of padding on
                                // each side.
                                enlargedWidth = 2*textOffsetX+fmVerticesMOD.stringWidth(((CompoundVertex) v).getLabel()); 
                                
                                if (enlargedWidth>maxWidthNode) 
                                {
                                    int availW=maxWidthNode-2*textOffsetX;
								    // Line count for the capped box: with textOffsetX 5, availW is
								    // 90, and a 200-pixel label gives ceil(2.22) = 3 lines.
								    // A label exactly 180 wide takes 2.
								    numLines= (int) Math.ceil(((double)fmVerticesMOD.stringWidth(((CompoundVertex) v).getLabel()))/((double)availW));
									enlargedWidth=maxWidthNode;
									numLinesPerVertex.put(v, numLines);
                                }
                                return enlargedWidth;
                            } else {
    
                                // Width is the label's pixel width plus textOffsetX of padding on
                                // each side.
                                enlargedWidth = 2*textOffsetX+fmVerticesCOMP.stringWidth(((CompoundVertex) v).getLabel()); 
                                
                                if (enlargedWidth>maxWidthNode) 
                                {
                                    int availW=maxWidthNode-2*textOffsetX;
                                    numLines= (int) Math.ceil(((double)fmVerticesCOMP.stringWidth(((CompoundVertex) v).getLabel()))/((double)availW));
                                    enlargedWidth=maxWidthNode;
                                    numLinesPerVertex.put(v, numLines);
                                }
                                return enlargedWidth;
                            }
                        }
                        
                        // default size is required for regular nodes
                        return defaultWidthNode;
                    }
		});
        
        // The aspect ratio reads numLines and enlargedWidth left by the most recent size call, and
        // both are static and shared by all instances. So a vertex must be sized just before its
        // aspect ratio is asked. For example, a 60-wide single-line box gives 20/60 = 0.33, and 3
        // lines at width 100 give 1.1*3*0.5*40/100 = 0.66.
        setAspectRatioTransformer(new Transformer<V,Float>() {
                    public Float transform(V v) {
                        if (v instanceof CompoundVertex) 
                        {
                            if ( (( CompoundVertex )v).compType == CompoundVertex.CompoundType.HYPERCOMPOUND || (( CompoundVertex )v).compType == CompoundVertex.CompoundType.PSEUDONODE ) 
                            { // all of them are round
                                return 1.0f; 
                            }
                            else 
                            { // node enlarged
                                // aspect ratio must be corrected for multiple line text which must go into the default size node
                                // and this dependent on the number of lines which are expected for the vertex
                            	if (numLines==1)
                            		return (defaultWidthNode)/((float) enlargedWidth);
                            	else
                            		return 1.1f*(float)numLines*defaultAspR*defEnlargedWidthNode/((float)enlargedWidth);
                            }
                        } 
                        return 1.0f; // all of them are round
                    }
		});
	}

	/**
	 * Must match the aspect rules: the same types that get ratio 1 here are drawn as ellipses.
	 */
	public Shape transform(V v)  {
	    if (v instanceof CompoundVertex){
            if (( (CompoundVertex)v).compType == CompoundVertex.CompoundType.HYPERCOMPOUND || ((CompoundVertex)v).compType == CompoundVertex.CompoundType.PSEUDONODE) { 
               return factory.getEllipse(v);
            }
	   	  	return factory.getRectangle(v);
	    }
		return factory.getEllipse(v);
	}
	
	/**
	 * @param v vertex for which information is requested
	 * @return returns the number of lines expected for the vertex
	 */
	public int getNumberOfLines(V v)
	{
		// Unboxing throws NullPointerException if v has never been sized.
		return numLinesPerVertex.get(v);
	}
}
