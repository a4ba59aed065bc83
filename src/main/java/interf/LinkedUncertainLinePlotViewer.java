/*
 * Shows the uncertain lines of one experiment and keeps their selection in step with the main
 * frame for the given data type. A vertical time line at the frame's current time point is added
 * as one more line plot, and updateTimeLine moves it when the time changes. Clicking inside the
 * plot sends the IDs of the visible lines flagged as noted to the frame. Moving with Shift or Ctrl
 * held sends the hovered lines instead, and the first move without them sends the noted set again.
 * Hiding a highlighted line deselects it in the frame.
 */
package interf;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.math.array.DoubleArray;
import org.math.plot.render.AbstractDrawer;
import org.math.plot.utils.Array;

public class LinkedUncertainLinePlotViewer extends
		UncertainLineplotViewerOrgMath implements MouseListener,
		MouseMotionListener {

	private static final long serialVersionUID = 1L;
	private boolean hovering = false;
	protected Point mousePressedPos;
	public Point mousePos;
	protected boolean mouseIn;
	private MainFrame<?, ?> mFrame;
	private DataModel.DataType type;
	private int expNr;
	/**
	 * Stays -1 until initTimeLine has added the time line and stored its plot index.
	 */
	private int timeLinePlotIDX = -1;
	/**
	 * Only a placeholder; initTimeLine replaces it with the data's y range.
	 */
	private double[] timeSliderY = new double[] { 0, 1 };

	public LinkedUncertainLinePlotViewer(String title, ImageIcon iconFrame,
			double[] xValues, double[][] yValues, double[][] uncertaintyValues,
			String[] lineNames, MainFrame<?, ?> frame, int nrOfExp,
			DataModel.DataType type) {
		super(title, xValues, yValues, uncertaintyValues, lineNames);
		setIconImage(iconFrame.getImage());
		this.mFrame = frame;
		this.expNr = nrOfExp;
		this.type = type;
		// Must come after mFrame is set, since initTimeLine reads the current time point from the
		// frame.
		initTimeLine();
	}

	public int getExpNr() {
		return expNr;
	}

	public void updateTimeLine() {
		float t = mFrame.getCurrentTimePoint();
		double[] X = new double[] { t, t };
		// The two x values and two y values are paired into the points (t, minY) and (t, maxY),
		// which form a vertical segment; with t = 2.5 and y from 0 to 4 this gives (2.5, 0) and
		// (2.5, 1004).
		double[][] data = Array.mergeColumns(X, timeSliderY);

		plot.getPlot(timeLinePlotIDX).setData(data);

		plot.repaint();
	}

	@Override
	public void resetRenderingOptions() {
		super.resetRenderingOptions();
		// Keeps the time line shown after the base options are reset.
		this.plot.getPlot(timeLinePlotIDX).setVisible(true);
		updatePlot();
	}

	@Override
	protected void setPlotVisibility(int idx, boolean visible, boolean init) {
		super.setPlotVisibility(idx, visible, init);

		if (!init) {
			if (visible) {
				// A plot that the user makes visible is flagged so that the next
				// updateListOfSelectedPlots reports it; calls made during setup are not flagged.
				plot.getPlot(idx).noted = true;
			}
		}

		// While mFrame is still null, the steps that link this viewer to the frame are skipped.
		if (mFrame == null)
			return;

		if (!visible) {
			if (highlightedLines.contains(idx)) {
				highlightedLines.removeElement(idx);
				String name = plot.getPlot(idx).getName();
				// The frame identifies the line by its position in lineNamesV, which is found by
				// its plot name.
				mFrame.deselectElement(type, lineNamesV.indexOf(name));
			}
		}

		if (visible) {
			updateListOfSelectedPlots();
		}
	}

	@Override
	protected void initViewer() {
		super.initViewer();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		plot.addMouseListener(this);
		plot.addMouseMotionListener(this);
		plot.plotCanvas.addMouseListener(this);
		plot.plotCanvas.addMouseMotionListener(this);
	}

	private void initTimeLine() {
		double minY = DoubleArray.min(DoubleArray.min(yValues));
		double maxY = DoubleArray.max(DoubleArray.max(yValues));
		// Raising the top by 1000 lets the line reach well past the largest data value.
		maxY += 1000;
		timeSliderY = new double[] { minY, maxY };

		float t = mFrame.getCurrentTimePoint();
		double[] X = new double[] { t, t };
		double[][] data = Array.mergeColumns(X, timeSliderY);

		timeLinePlotIDX = plot.addLinePlot("t-Slider", defLineColor, data);
	}

	protected void initRenderingOptions() {
		super.initRenderingOptions();
		// The super constructor runs this before the time line exists and before the field is
		// set to -1, i.e. at 0, the first line: there is no time line to set up then.
		if (timeLinePlotIDX <= 0)
			return;

		defaultLineTypes[timeLinePlotIDX] = AbstractDrawer.CONTINOUS_LINE;
		defaultLineWidths[timeLinePlotIDX] = 1;
		defaultLineWidthsHighl[timeLinePlotIDX] = 1;
		lineColors[timeLinePlotIDX] = plot.getPlot(timeLinePlotIDX).getColor();

		resetRenderingOptions();
	}

	/**
	 * Generates list of plots that are highlighted and thereby selected in the
	 * plot area.
	 * 
	 */

	private void updateListOfSelectedPlots() {
		Vector<String> selPlots_Names = new Vector<String>();
		for (int i = 0; i < plot.getPlots().size(); i++) {
			if (plot.getPlot(i).noted) {
				// Each flag is cleared as it is read, so every noted plot is reported once.
				plot.getPlot(i).noted = false;
				if (plot.getPlot(i).visible) {
					String pName = plot.getPlot(i).getName();
					// Plots whose names contain "sd", such as the "+sd" and "-sd" plots, are left
					// out so that only the lines themselves are sent.
					if (!pName.contains("sd")) {
						pName = mFrame.getID4Name(pName, type);
						selPlots_Names.add(pName);
					}
				}
			}
		}

		mFrame.setSelectedItems(selPlots_Names, true, type);
	}

	@Override
	public void mouseClicked(MouseEvent evt) {
		// Clearing mouseIn means a click is handled only once until the mouse enters again.
		if (mouseIn) {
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
	public void mouseMoved(MouseEvent evt) {
		if (mouseIn) {
			this.mousePos = evt.getPoint();
			if (evt.isShiftDown() || evt.isControlDown()) {
				hovering = true;
				Vector<String> hovPlots_Names = new Vector<String>();
				for (int i = 0; i < plot.getPlots().size(); i++) {
					String name = plot.getPlot(i).getName();
					if (plot.isHovered(i)) {
						if (name.endsWith("-sd") || name.endsWith("+sd")) {
							// Removes the three-character suffix, so "A+sd" becomes "A", and the
							// line and both of its sd plots map to one name.
							name = name.substring(0, name.length() - 3);
						}
						int idx = lineNamesV.indexOf(name);

						// This assumes the plot index of each line equals its position in
						// lineNamesV; the time line is not one of the lines.
						if (idx >= 0 && plot.getPlot(idx).visible) {
							if (!hovPlots_Names.contains(name)) {
								hovPlots_Names.add(name);
							}
						}
					}
				}

				mFrame.setSelectedItems(hovPlots_Names, type);
			} else {
				if (hovering) {
					updateListOfSelectedPlots();
				}
				hovering = false;
			}
		} else {
			// Outside the plot no mouse position is kept.
			mousePos = null;
		}
	}
}
