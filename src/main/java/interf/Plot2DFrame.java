/*
 * Opens a titled window holding plot panels or other components, shown alone, with an info panel
 * below, or in a near-square grid. Every constructor sets the content pane, packs, then forces a
 * 600 by 600 size and shows the frame, so the packed size is overridden.
 */
package interf;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.math.plot.Plot2DPanel;
import org.math.plot.canvas.Plot2DCanvas;

public class Plot2DFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Each canvas is wrapped in a Plot2DPanel and added to a plain JPanel, whose default flow
	 * layout places them side by side.
	 */
	public Plot2DFrame(String title, Plot2DCanvas ... canvas) {
		super(title);
		JPanel panel = new JPanel();
		for(int i=0; i<canvas.length; i++) {
			panel.add(new Plot2DPanel(canvas[i]));
		}
		setContentPane(panel);
		pack();
		this.setSize(600, 600);
		this.setVisible(true);
	}
	
	public Plot2DFrame(String title, JComponent panel) {
		super(title);
		setContentPane(panel);
		pack();
		this.setSize(600, 600);
		this.setVisible(true);
	}
	
	/**
	 * A call with exactly two components resolves here rather than to the varargs grid
	 * constructor; the second component sits along the bottom edge.
	 */
	public Plot2DFrame(String title, JComponent panelC, JComponent panelInfo) {
		super(title);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(panelC, BorderLayout.CENTER);
		panel.add(panelInfo, BorderLayout.PAGE_END);
		setContentPane(panel);
		pack();
		this.setSize(600, 600);
		this.setVisible(true);
	}
	
	public Plot2DFrame(String title, JComponent ... panels) {
		super(title);	
		// This picks a column count a little above the square root, then adds rows until the grid
		// holds every panel; for example, 5 panels give 3 columns and 2 rows, and 9 give 4 columns
		// and 3 rows.
		int numHor = (int)Math.round(Math.sqrt(panels.length)+0.5);
		int numVer = numHor-1;
		while(numHor*numVer<panels.length) numVer++;
		JPanel panel = new JPanel(new GridLayout(numVer, numHor));
		for(int i=0; i<panels.length; i++) {
			panel.add(panels[i]);
		}
		setContentPane(panel);
		pack();
		this.setSize(600, 600);
		this.setVisible(true);
	}
	
	
	/**
	 * This uses the same grid sizing as the varargs constructor and places panelInfo below the
	 * grid.
	 */
	public Plot2DFrame(String title, JComponent[] panels, JComponent panelInfo) {
		super(title);
		int numHor = (int)Math.round(Math.sqrt(panels.length)+0.5);
		int numVer = numHor-1;
		while(numHor*numVer<panels.length) numVer++;
		JPanel panel = new JPanel(new BorderLayout());
		
		JPanel plotP = new JPanel(new GridLayout(numVer, numHor));
		for(int i=0; i<panels.length; i++) {
			plotP.add(panels[i]);
		}
		panel.add(plotP, BorderLayout.CENTER);
		panel.add(panelInfo, BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
		this.setSize(600, 600);
		this.setVisible(true);
	}
}
