/*
 * Viewer for lines and dots with uncertainty for one experiment; its selection is linked to the
 * frame's output items. Plot names carry a parenthesised part, and the text before "(" is the name
 * sent to the frame. A click gathers the noted, visible plots and maps the sd and "M" plots back
 * to their line by name. It then rehighlights those lines and sends their names. Hovering with
 * Shift or Ctrl sends the hovered names without changing highlights, and hiding a highlighted line
 * deselects its output.
 */
package interf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.math.plot.plots.LinePlot;

public class LinkedUncertaintyLineDotPlotViewer extends
		UncertainLineDotPlotViewerOrgMath implements MouseListener, MouseMotionListener {
	
	private static final long serialVersionUID = 1L;
		
	protected Point mousePressedPos;
	
	public Point mousePos;
	
	protected boolean mouseIn;

	private boolean hovering = false;
	
	private int expNr;
	
	private MainFrame<?, ?> mFrame;

	
	public LinkedUncertaintyLineDotPlotViewer(String title, double[]xValues, double[][] yValues,
			double[][] uncertaintyValues, double[] xValuesDots, double[][][] yValuesDots ,String[] lineNames,
			 MainFrame<?, ?> frame, int nrOfExp, ImageIcon iconFrame) {
		super(title, xValues, yValues, uncertaintyValues, xValuesDots, yValuesDots, lineNames);
		
		setIconImage(iconFrame.getImage());
		this.mFrame = frame;
					
		this.expNr = nrOfExp;
	}
	
	public LinkedUncertaintyLineDotPlotViewer(String title, double[][]xValues, double[][] yValues,
			double[][] uncertaintyValues, double[][] xValuesDots, double[][][] yValuesDots ,String[] lineNames,
			 MainFrame<?, ?> frame, int nrOfExp, ImageIcon iconFrame) {
		super(title, xValues, yValues, uncertaintyValues, xValuesDots, yValuesDots, lineNames);
		
		setIconImage(iconFrame.getImage());
		this.mFrame = frame;
					
		this.expNr = nrOfExp;
	}
		
	public void resetRenderingOptions(){
		super.resetRenderingOptions();
		
		updatePlot();
	}
		
	protected void initRenderingOptions(){
		super.initRenderingOptions();
						
		resetRenderingOptions();
	}
			
	public int getExpNr(){
		return this.expNr;		
	}
		
	protected void initViewer(){						
		// The viewer, the plot panel and the canvas all forward their mouse events here.
		addMouseListener(this);		
		plot.addMouseListener(this);
		plot.plotCanvas.addMouseListener(this);
		
		addMouseMotionListener(this);
		plot.addMouseMotionListener(this);
		plot.plotCanvas.addMouseMotionListener(this);
		
		super.initViewer();
	}
		
	protected void setPlotVisibility(int idx, boolean visible, boolean init){		
		super.setPlotVisibility(idx, visible, init);
		
		if (!init){
			if (visible){
				plot.getPlot(idx).noted = true;
			}
		}
									
		if (mFrame == null)
			return;											

		if (!visible){
			if (highlightedLines.contains(idx)){
				highlightedLines.removeElement(idx);								
				String name = plot.getPlot(idx).getName();
				// Only the text before "(" identifies the output, so "Conc(mM)" becomes "Conc".
				name = name.substring(0, name.indexOf("("));
				mFrame.deselectOutput(name);
			}			
		}	
		
		if (visible){
			updateListOfSelectedPlots();
		}
	}
	
	/**
	 * Generates list of plots that are highlighted and thereby selected in the plot area.
	 * 
	 */
		
	private void updateListOfSelectedPlots(){		
		Vector<String> selPlots_Names = new Vector<String>();
		Vector<Integer> IDs = new Vector<Integer>();
		for (int i=0; i < plot.getPlots().size(); i++){
			if (plot.getPlot(i).noted){
				plot.getPlot(i).noted = false;
				if (plot.getPlot(i).visible){
					String name = plot.getPlot(i).getName();
					int idx;
					// Plots at indexes from lineNamesV.size() upward are the extra sd and dot
					// plots; their suffix is stripped to find their line, for example "B(a)+sd" or
					// "B(a)M" to "B(a)". Lower indexes are the lines themselves.
					if (i >= lineNamesV.size()){
						if (name.endsWith("sd"))
							name = name.substring(0, name.length() - 3);
						else if (name.endsWith("M"))
							name = name.substring(0, name.length() - 1);							
						idx = lineNamesV.indexOf(name);
					} else {
						idx = i;
					}										
					// The name is read again from the line's own plot, so every plot of a line
					// yields the same key.
					name = plot.getPlot(idx).getName();
					name = name.substring(0, name.indexOf("("));
					if (!selPlots_Names.contains(name)){
						selPlots_Names.add(name);
						// IDs runs parallel to selPlots_Names and holds one line index per output
						// name.
						IDs.add(idx);
					}
				}
			}			
		}	
		
		// Rendering is reset first, then only the collected lines are highlighted, the frame is
		// told, and the legend is redrawn.
		resetRenderingOptions();
		highlightLines(IDs);	
		mFrame.setSelectedItems(selPlots_Names, true, DataModel.DataType.OUTPUT);
		plot.plotLegend.updateLegends();
	}
		
	@Override
	public void mouseClicked(MouseEvent evt) {
		if (mouseIn){
			mouseIn = false;
			updateListOfSelectedPlots();
		}
	}

	@Override
	public void mouseEntered(MouseEvent evt) {
		mouseIn = true;
	}

	@Override
	public void mouseExited(MouseEvent evt) {
		mouseIn = false;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		mousePressedPos = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {		
		
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		
	}
	
	@Override
	public void mouseMoved(MouseEvent evt){
		if (mouseIn) {	
			this.mousePos = evt.getPoint();											
			if (evt.isShiftDown() || evt.isControlDown()){
				hovering = true;	
				Vector<String> hovPlots_Names = new Vector<String>();
				for (int i=0; i < plot.getPlots().size(); i++){					
					if (plot.isHovered(i)){
						String name = plot.getPlot(i).getName();
						if (name.endsWith("-sd") || name.endsWith("+sd")){
							name = name.substring(0, name.length() - 3);
						} else if (plot.getPlot(i) instanceof LinePlot){
							// line plots already carry the plain line name
						} else if (name.endsWith("M")){
							// Dot plots end in "M"; removing it gives the name of their line.
							name = name.substring(0, name.length() - 1);							
						}
						int idx = lineNamesV.indexOf(name);
												
						if (plot.getPlot(idx).visible){ 
							name = name.substring(0, name.indexOf("("));
							if (!hovPlots_Names.contains(name)){
								hovPlots_Names.add(name);
							}
						}
					}
				}
				
				// Unlike a click, hovering changes only the frame's selection and leaves the
				// highlights here as they are.
				mFrame.setSelectedItems(hovPlots_Names, DataModel.DataType.OUTPUT);
			} else {
				if (hovering){
					updateListOfSelectedPlots();
				}
				hovering = false;				
			}
		} else {
			mousePos = null;
		}
	}
}
