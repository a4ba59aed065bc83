/*
 * Shows a two-dimensional array as an HTML table in its own Swing window, optionally with row
 * names, column names and a background color for each cell, and lets the user save that same HTML
 * to a file. Each constructor stores its arguments, builds the HTML string in tableContent and
 * then calls initFrame. initFrame creates the ScrollPanel, which reads tableContent into a label,
 * so the HTML must exist before the frame is built. setColors rebuilds the HTML and pushes it into
 * the existing label. The toolbar save button runs actionPerformed, which asks for a file name,
 * confirms any overwrite and writes tableContent through exportHTMLtable.
 */
package interf;

import io.IO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Entries of type T are shown through their toString(), so every entry of the table must be
 * non-null.
 */
public class TableViewer<T> extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	protected static final String ICON_DIR = "/resources/icons/";
	private static final String LABEL_EXPORT_HTML = "Export table as HTML-file";


	/**
	 * The toolbar and its save button are always created in initFrame, but the toolbar is only
	 * added to the window when showToolbar is true.
	 */
	public JToolBar toolBar;

	private JButton tbSaveHtml;

	/**
	 * This is only assigned when the ScrollPanel is built inside initFrame, and setColors calls
	 * into it, so setColors must only be used on an instance made by a constructor that calls
	 * initFrame.
	 */
	protected TablePanel tablePanel;

	protected T[][] tableEntries;
	protected String[] columnNames;
	protected String[] rowNames;

	/**
	 * When set, this must have the same shape as tableEntries, because the colored HTML reads
	 * tableEntryCellColors[row][i] for every entry.
	 */
	protected Color[][] tableEntryCellColors;


	/**
	 * The same HTML string is shown in the window and written out by the export methods, so an
	 * export always matches what is on screen.
	 */
	private String tableContent;


	/**
	 * This constructor builds no HTML and no frame, so tableContent and tablePanel stay null.
	 */
	public TableViewer() {
	}

	/**
	 * @param titel
	 * @param table
	 * @param showToolbar
	 */
	public TableViewer(String titel, T[][] table,
			boolean showToolbar) {
		this.tableEntries = table;
		// The HTML is built before initFrame because the ScrollPanel created there reads
		// tableContent.
		this.initTableContent();
		this.initFrame(titel, showToolbar);
	}

	/**
	 * @param titel
	 * @param table
	 * @param rowN
	 * @param colN
	 * @param showToolbar
	 */
	public TableViewer(String titel, T[][] table,
			String[] rowN, String[] colN,
			boolean showToolbar) {
		this.tableEntries = table;
		this.columnNames = colN;
		this.rowNames = rowN;
		this.initTableContent();
		this.initFrame(titel, showToolbar);
	}

	/**
	 * @param titel
	 * @param table
	 * @param names
	 * @param row
	 * @param showToolbar
	 */
	public TableViewer(String titel, T[][] table,
			String[] names, boolean row,
			boolean showToolbar) {
		this.tableEntries = table;
		// The flag decides whether the single names array labels the rows (true) or the columns
		// (false).
		if(row) this.rowNames = names;
		else this.columnNames = names;
		this.initTableContent();
		this.initFrame(titel, showToolbar);
	}

	/**
	 * The colors are set as background colors for the individual elements of of the table. A suitable gray font color
	 * is chosen. The gray must differ 70 from the background color
	 * @param titel
	 * @param table
	 * @param tableEntryCellColors
	 * @param showToolbar
	 */
	public TableViewer(String titel, T[][] table,
			Color[][] tableEntryCellColors,
			boolean showToolbar) {
		this.tableEntries = table;
		this.tableEntryCellColors = tableEntryCellColors;
		// Only the number of rows and the length of the first row are compared. For example, 3x4
		// entries with 3x4 colors give the colored table, while 2x4 colors fall back to the plain
		// table. Both arrays must have at least one row.
		if(this.tableEntryCellColors.length == this.tableEntries.length && this.tableEntryCellColors[0].length == this.tableEntries[0].length)
			this.initColoredTableContent();
		else this.initTableContent();
		this.initFrame(titel, showToolbar);
	}

	/**
	 * The colors are set as background colors for the individual elements of of the table. A suitable gray font color
	 * is chosen. The gray must differ 70 from the background color
	 * @param titel
	 * @param table
	 * @param tableEntryCellColors
	 * @param rowN
	 * @param colN
	 * @param showToolbar
	 */
	public TableViewer(String titel, T[][] table,
			Color[][] tableEntryCellColors,
			String[] rowN, String[] colN,
			boolean showToolbar) {
		this.tableEntries = table;
		this.tableEntryCellColors = tableEntryCellColors;
		this.columnNames = colN;
		this.rowNames = rowN;
		if(this.tableEntryCellColors.length == this.tableEntries.length && this.tableEntryCellColors[0].length == this.tableEntries[0].length)
			this.initColoredTableContent();
		else this.initTableContent();
		this.initFrame(titel, showToolbar);
	}


	/**
	 * Panel for scrollbars
	 */
	public class ScrollPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		public ScrollPanel() {
			super(new BorderLayout());
			// The inner class assigns the outer tablePanel field, which is how setColors can later
			// reach the label.
			tablePanel = new TablePanel(tableContent);
			tablePanel.setBackground(Color.white);
			// Both scroll bars are always shown. The 200x200 preferred size limits how large
			// pack() makes the window at first.
			JScrollPane scroller = new JScrollPane(tablePanel,
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			scroller.setPreferredSize(new Dimension(200, 200));
			this.add(scroller,BorderLayout.CENTER);
		}
	}

	public class TablePanel extends JLabel {
		private static final long serialVersionUID = 1L;
		public TablePanel(String tableContent) {
			super(tableContent);
		}
	}

	/**
	 * set the colors for the individual elements of the table
	 * A suitable gray font color
	 * is chosen. The gray must differ 70 from the background color
	 * @param tableEntryCellColors
	 */
	public void setColors(Color[][] tableEntryCellColors) {
		// The dimensions are not checked here, unlike in the constructors.
		this.tableEntryCellColors = tableEntryCellColors;
		this.initColoredTableContent();
		tablePanel.setText(tableContent);
		repaint();
	}

	/**
	 * @return the tableEntries
	 */
	public T[][] getTableEntries() {
		return tableEntries;
	}

	///////////////////////////////////////////////////////////////////////

	private void initColoredTableContent() {
		String hexColorS = Integer.toHexString(Color.white.getRGB());
		// Color.white.getRGB() is 0xFFFFFFFF, so toHexString gives "ffffffff". Keeping the last
		// six characters drops the alpha byte and leaves "ffffff" for the HTML bgcolor.
		hexColorS = hexColorS.substring(hexColorS.length()-6, hexColorS.length());
		tableContent = "<html>\n";
		tableContent += "<body>\n<table border=\"1\" bgcolor=#"+hexColorS+">\n";
		if(columnNames!=null){
			tableContent += "<tr>\n";
			// An empty header cell sits above the row-name column so that the column names line up
			// with their data columns.
			if(rowNames!=null) tableContent += "<th> </th>\n";
			for (String name: columnNames) {
				tableContent += "<th><b>" + name + "</b></th>\n";
			}
			tableContent += "</tr>\n";
		}
		for(int row = 0; row < tableEntries.length;row++){
			tableContent += "<tr>\n";
			// rowNames is indexed by row number, so it needs at least as many entries as the table
			// has rows.
			if(rowNames!=null) tableContent += "<td><b>"+rowNames[row]+"</b></td>\n";
			for(int i = 0; i < tableEntries[row].length; i++){
				String s = tableEntries[row][i].toString();
				// The font color comes from the Colors helper, given black, the cell's background
				// color and the value 70.
				Color fontColor = Colors.getSuitableFontGrayColorForBackground(Color.black, tableEntryCellColors[row][i], 70);
				String hexFont = Integer.toHexString(fontColor.getRGB());
				hexFont = hexFont.substring(hexFont.length()-6, hexFont.length());
				String hexCell = Integer.toHexString(tableEntryCellColors[row][i].getRGB());
				// For an opaque color, getRGB puts ff in the top byte, so the hex string has eight
				// digits and the last six are RRGGBB.
				hexCell = hexCell.substring(hexCell.length()-6, hexCell.length());
				// The entry text is inserted as it is, so any HTML in an entry's toString() is
				// rendered as markup by the label and kept in the exported file.
				tableContent += "<td bgcolor=#"+hexCell+"><font color=#"+hexFont+">"+s+"</font></td>\n";
			}
			tableContent += "</tr>\n";
		}
		tableContent += "</table>\n</body>\n</html>\n";
	}

	/**
	 * initializes tableContent in html-format
	 */
	private void initTableContent() {
		String hexColorS = Integer.toHexString(Color.white.getRGB());
		hexColorS = hexColorS.substring(hexColorS.length()-6, hexColorS.length());
		tableContent = "<html>\n";
		tableContent += "<body>\n<table border=\"1\" bgcolor=#"+hexColorS+">\n";
		if(columnNames!=null){
			tableContent += "<tr>\n";
			if(rowNames!=null) tableContent += "<th> </th>\n";
			for (String name: columnNames) {
				tableContent += "<th><b>" + name + "</b></th>\n";
			}
			tableContent += "</tr>\n";
		}
		for(int row = 0; row < tableEntries.length;row++){
			tableContent += "<tr>\n";
			if(rowNames!=null) tableContent += "<td><b>"+rowNames[row]+"</b></td>\n";
			for(int i = 0; i < tableEntries[row].length; i++){
				String s = tableEntries[row][i].toString();
				tableContent += "<td>"+s+"</td>\n";
			}
			tableContent += "</tr>\n";
		}
		tableContent += "</table>\n</body>\n</html>\n";
	}

	/**
	 * initialization of the frame
	 */
	private void initFrame(String titel, boolean showToolBar) {
		// With a null title, the frame keeps its default title.
		if(titel!=null) setTitle(titel);
		// Closing the window disposes only this frame, not the application.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocation(10, 10);

		// initialize toolbar
		toolBar = new JToolBar();
		toolBar.setVisible(true);

		ImageIcon icon_save = new ImageIcon(getClass().getResource(ICON_DIR + "Save.png"));
		tbSaveHtml = new JButton(icon_save);
		tbSaveHtml.setFocusPainted(false);
		tbSaveHtml.setToolTipText(LABEL_EXPORT_HTML);
		tbSaveHtml.addActionListener(this);
		toolBar.add(tbSaveHtml);
		// The button listener is already registered at this point, but the button can only be
		// clicked if the toolbar is added here.
		if(showToolBar) add(toolBar, BorderLayout.NORTH);

		JComponent panel = new ScrollPanel();
		panel.setOpaque(true);
		add(panel, BorderLayout.CENTER);

		// pack() sizes the frame from the scroll pane's preferred size, and setVisible(true) then
		// shows it, so every constructor that calls initFrame opens the window at once.
		pack();
		setVisible(true);
	}

	//////////////////// Export HTML table /////////////////////
	public void exportHTMLtable(String fileName) {
		// Write errors are printed and shown in a message; the writer is closed either way.
		try (BufferedWriter out= new BufferedWriter(new FileWriter(fileName))) {
			// This writes the HTML from the most recent build, which includes any colors applied
			// by setColors.
			out.write(tableContent);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while trying to write to HTML file " + fileName, LABEL_EXPORT_HTML, JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * This works like the String overload, and the error message names the file by its path.
	 */
	public void exportHTMLtable(File file) {
		try (BufferedWriter out= new BufferedWriter(new FileWriter(file))) {
			out.write(tableContent);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Error while trying to write to HTML file " + file.getPath(), LABEL_EXPORT_HTML, JOptionPane.ERROR_MESSAGE);
		}

	}

	//////////////////// Frame control /////////////////////////

	/**
	 * close
	 */
	public void close() {
		dispose();
	}

	/**
	 * This shows the frame again and changes the title only when a non-null title is given.
	 */
	public void show(String title) {
		setVisible(true);
		if(title != null) setTitle(title);
		repaint();
	}

	//////////////////////// Actions /////////////////////

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the save button is handled, so events from any other source are ignored.
		if(evt.getSource()==tbSaveHtml) {
			JFileChooser fileChooser = new JFileChooser();
			FileFilter filter = new FileNameExtensionFilter("HTML file", "html");
			fileChooser.setFileFilter(filter);
			int ret = fileChooser.showSaveDialog(this);
			if(ret == JFileChooser.APPROVE_OPTION) {
				File chosenFile = fileChooser.getSelectedFile();
				String filename = chosenFile.getPath();
				// The check has no dot, so "table" becomes "table.html", while "reporthtml" is
				// left unchanged.
				if(!filename.endsWith("html"))
					filename += ".html";
				// The file is written only when IO.confirmOverwrite returns true for the chosen
				// file.
				if(IO.confirmOverwrite(this, new File(filename))) {
					exportHTMLtable(filename);
				}
			}
		}
	}
}
