/*
 * Shows a numeric matrix as a grid of coloured cells in a scrollable window, with optional row and
 * column labels, header colours and printed cell values, and exports the grid as a PNG image or an
 * HTML table. A constructor stores the data and calls initFrame, which builds the toolbar and a
 * ScrollPanel; the ScrollPanel constructor creates the MatrixPanel, which measures text to size
 * cells and headers. The frame then sizes itself from the panel's dimensions. Painting goes
 * through a ScreenBuffer that is rebuilt only when dataChanged is set or the panel size changes.
 * Each rebuild refills matrixCellColors and matrixEntryStrings, and the HTML export reads both.
 */
package interf;

import dataStorage.ToString;

import io.IO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.math.array.DoubleArray;

public class MatrixViewer extends JFrame implements ActionListener
{

    private static final long serialVersionUID = 1L;

    /**
     * Classpath folder that the toolbar icon is loaded from with getResource.
     */
    protected static final String ICON_DIR = "/resources/icons/";

    private static final String LABEL_EXPORT_PNG = "Export table as image (.png)";

    private static final String LABEL_EXPORT_HTML = "Export table as HTML-file";

    protected static final int DEFAULT_FONT_SIZE = 13;

    protected static final String DEFAULT_FONT_TYPE = "monospaced";

    /**
     * Used both to measure text when sizing cells and headers and to draw every string, so sizes
     * and drawn text agree.
     */
    public static final Font DEFAULT_FONT = new Font(DEFAULT_FONT_TYPE, Font.PLAIN, DEFAULT_FONT_SIZE);

    public JToolBar toolBar;

    private JButton tbSavePNG;

    private JButton tbExport;

    protected MatrixPanel drawPanel;

    protected ScrollPanel scrollPanel;

    protected double[][] matrixValues;

    protected Vector<String> columnNames;

    protected Vector<String> rowNames;


    /**
     * Rebuilt by drawSquares on every buffer rebuild with each cell's printed value; the HTML
     * export reads this array.
     */
    protected String[][] matrixEntryStrings;

    /**
     * Null entries are filled by drawSquares with computed colours and then kept, so later draws
     * reuse them instead of recomputing.
     */
    protected Color[][] matrixCellColors;

    /**
     * One header colour per column, kept only when the count matches the column count; otherwise
     * null and no header fill is drawn.
     */
    protected Vector<Color> columnHColors;

    protected Vector<Color> rowHColors;

    /**
     * When true, values are written into cells and the cell width grows to fit the printed min,
     * max and a fixed sample value.
     */
    private boolean printCellStrings = true;

    /**
     * Set by the constructors and setters and cleared by MatrixPanel.draw after it rebuilds the
     * buffer, forcing exactly one rebuild per change.
     */
    private boolean dataChanged = false;

    /**
     * Without names, updateScreenBuffer draws no row or column labels.
     */
    public MatrixViewer(String title, double[][] matrixValues, boolean printCellStrings)
    {
        this.matrixValues = matrixValues;
        this.printCellStrings = printCellStrings;
        this.dataChanged = true;

        initFrame(title);
    }

    public MatrixViewer(String title, double[][] matrixValues, Vector<String> rowNames, Vector<String> colNames, boolean printCellStrings)
    {
        this.matrixValues = matrixValues;
        this.rowNames = rowNames;
        this.columnNames = colNames;
        this.printCellStrings = printCellStrings;
        this.dataChanged = true;

        initFrame(title);
    }

    /**
     * Optional colour arrays are kept only when their sizes match the matrix; cell colours are
     * checked by row count and first-row length only. Mismatched colours are dropped, so the cell
     * colours are computed from the values instead.
     */
    public MatrixViewer(String title, double[][] matrixValues, Color[][] matrixCellColors, Vector<String> rowNames, Vector<String> colNames,
            Vector<Color> rowC, Vector<Color> colC, boolean printCellStrings)
    {
        this.matrixValues = matrixValues;
        if(matrixCellColors != null &&
           matrixCellColors.length == matrixValues.length &&
           matrixCellColors[0].length == matrixValues[0].length)
            this.matrixCellColors = matrixCellColors;

        if(rowC != null &&
           rowC.size() == matrixValues.length)
            this.rowHColors = rowC;
        if(colC != null &&
           colC.size() == matrixValues[0].length)
            this.columnHColors = colC;

        this.rowNames = rowNames;
        this.columnNames = colNames;
        this.printCellStrings = printCellStrings;
        this.dataChanged = true;

        initFrame(title);
    }


    public void setMatrixValues(double[][] matrixValues)
    {
        // The panel takes the new size and range, and the cell colours are computed again.
        this.matrixValues = matrixValues;
        // Cached colours were scaled to the old min and max, so they are dropped; drawSquares
        // allocates and fills a new array.
        this.matrixCellColors = null;
        // Cell width and header sizes measured at construction are kept; draw notices the new
        // counts through getXDim and getYDim and resizes the panel.
        drawPanel.numRows = matrixValues.length;
        drawPanel.numColumns = matrixValues[0].length;
        drawPanel.min = DoubleArray.min(DoubleArray.min(matrixValues));
        drawPanel.max = DoubleArray.max(DoubleArray.max(matrixValues));
        this.dataChanged = true;
        drawPanel.repaint();
    }

    /**
     * Null entries, or a null array, are filled from the values on the next draw; a non-null array
     * must have at least the matrix's rows and columns, since drawSquares indexes it by them.
     */
    public void setMatrixCellColors(Color[][] cellColors)
    {
        this.matrixCellColors = cellColors;
        this.dataChanged = true;
        drawPanel.repaint();
    }


    /**
     * The ScrollPanel must be built before drawPanel is read, because its constructor creates
     * drawPanel.
     */
    private void initFrame(String title)
    {
        this.setTitle(title);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setLocation(0, 0);

        this.toolBar = new JToolBar();
        this.toolBar.setVisible(true);

        ImageIcon icon_save = new ImageIcon(this.getClass().getResource(MatrixViewer.ICON_DIR + "Save.png"));
        this.tbSavePNG = new JButton(icon_save);
        this.tbSavePNG.setFocusPainted(false);
        this.tbSavePNG.setToolTipText(LABEL_EXPORT_PNG);
        this.tbSavePNG.addActionListener(this);
        this.toolBar.add(this.tbSavePNG);

        // Both buttons use the same icon and are told apart only by tooltip and by the source
        // check in actionPerformed.
        this.tbExport = new JButton(icon_save);
        this.tbExport.setFocusPainted(false);
        this.tbExport.setToolTipText(LABEL_EXPORT_HTML);
        this.tbExport.addActionListener(this);
        this.toolBar.add(this.tbExport);

        this.add(toolBar, BorderLayout.NORTH);

        this.scrollPanel = new ScrollPanel();
        this.scrollPanel.setOpaque(true);
        this.add(scrollPanel, BorderLayout.CENTER);

        // The frame adds fixed margins around the panel's full size; the scroll pane inside is
        // capped to the screen.
        int xDim = this.drawPanel.dimX + 20;
        int yDim = this.drawPanel.dimY + 73;

        this.setPreferredSize(new Dimension(xDim, yDim));
        this.setMaximumSize(new Dimension(xDim, yDim));

        this.pack();
        this.setVisible(true);
    }


    /**
     * Holds a scroll pane around the outer viewer's MatrixPanel, sized to the panel but never
     * larger than the screen minus margins.
     */
    public class ScrollPanel
        extends JPanel
    {

        private static final long serialVersionUID = 1L;

        JScrollPane scroller;

        public ScrollPanel()
        {
            super(new BorderLayout());
            // Written to the outer field so the frame and exporters use the same panel;
            // MatrixPanel's constructor reads matrixValues, so it must be set first.
            MatrixViewer.this.drawPanel = new MatrixPanel();
            MatrixViewer.this.drawPanel.setBackground(Color.white);
            initScrollPanel();
        }

        private void initScrollPanel()
        {
            int xDim = MatrixViewer.this.drawPanel.dimX + 5;
            int yDim = MatrixViewer.this.drawPanel.dimY + 5;
            // Example: a 3000-pixel-wide panel on a 1920-pixel screen gets a 1900-pixel scroll
            // pane, and the horizontal scrollbar appears.
            int maxWidth = (Toolkit.getDefaultToolkit().getScreenSize().width - 20);
            int maxHeight = (Toolkit.getDefaultToolkit().getScreenSize().height - 110);
            if(xDim > maxWidth)
                xDim = maxWidth;
            if(yDim > maxHeight)
                yDim = maxHeight;
            this.scroller = new JScrollPane(MatrixViewer.this.drawPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

            this.scroller.setPreferredSize(new Dimension(xDim, yDim));
            this.scroller.setMaximumSize(new Dimension(xDim, yDim));

            this.add(this.scroller, BorderLayout.CENTER);
        }

        /**
         * Builds a new scroll pane around the same drawPanel so the preferred size follows the
         * panel's current dimX and dimY.
         */
        public void refreshScrollPanel()
        {
            this.remove(scroller);
            initScrollPanel();
        }

    }


    /**
     * Draws the grid and labels into a ScreenBuffer and copies that image to the screen. Layout
     * runs left to right as border, first column (row labels), cells, border, and top to bottom as
     * border, first row (column labels), cells, border.
     */
    public class MatrixPanel
        extends JPanel
    {
        private static final long serialVersionUID = 1L;

        protected FontMetrics fmLabel;

        protected final int pixelHeight = 15;

        /**
         * Starts at 15 and only grows, to the widest printed value measured in the constructor.
         */
        protected int pixelWidth = 15;

        /**
         * Height of the column-label header; set to 15 in the constructor, or to the widest column
         * name plus 2 when labels are rotated.
         */
        protected int firstRowHeight = 25;

        /**
         * Width of the row-label column, at least 25 and grown to the widest row name plus 1.
         */
        protected int firstColumnWidth = 25;

        protected final int border = 25;

        /**
         * Extra vertical offset added to header and cell positions; at 0 it shifts nothing.
         */
        protected final int yBorderThres = 0;

        private int numRows = 0;

        private int numColumns = 0;

        protected final int textYHeight = 13;

        protected int dimX;

        protected int dimY;

        private double min;

        private double max;

        private ScreenBuffer screenBuffer;

        protected boolean paintFctEnabled = true;

        protected boolean rotateColumnLabels = false;

        /**
         * Sizing happens once here. Cell width is the widest of 15 and the printed widths of a
         * fixed sample value, min and max, each plus 1, when printCellStrings is on.
         */
        public MatrixPanel()
        {
            this.setBackground(Color.white);
            this.fmLabel = this.getFontMetrics(MatrixViewer.DEFAULT_FONT);

            this.numRows = MatrixViewer.this.matrixValues.length;
            this.numColumns = MatrixViewer.this.matrixValues[0].length;

            this.min = DoubleArray.min(DoubleArray.min(MatrixViewer.this.matrixValues));
            this.max = DoubleArray.max(DoubleArray.max(MatrixViewer.this.matrixValues));

            int textXWidth = 0;
            int tW = 0;
            if(MatrixViewer.this.printCellStrings)
            {
                String dValS = ToString.getPrintableDouble(-0.888);
                tW = this.fmLabel.stringWidth(dValS) + 1;
                if(textXWidth < tW)
                    textXWidth = tW;
                dValS = ToString.getPrintableDouble(min);
                tW = this.fmLabel.stringWidth(dValS) + 1;
                if(textXWidth < tW)
                    textXWidth = tW;
                dValS = ToString.getPrintableDouble(max);
                tW = this.fmLabel.stringWidth(dValS) + 1;
                if(textXWidth < tW)
                    textXWidth = tW;
            }

            this.firstRowHeight = 15;

            if(this.pixelWidth < textXWidth)
                this.pixelWidth = textXWidth;

            // Column names wider than a cell are drawn rotated, and the header grows to fit the
            // longest. Example: with 40-pixel cells and a 90-pixel name, labels rotate and
            // firstRowHeight becomes 92.
            if(MatrixViewer.this.columnNames != null)
            {
                int textWidth = 0;
                for(String s : MatrixViewer.this.columnNames)
                {
                    tW = this.fmLabel.stringWidth(s) + 1;
                    if(textWidth < tW)
                        textWidth = tW;
                }

                if(this.pixelWidth < textWidth)
                {
                    this.rotateColumnLabels = true;
                    this.firstRowHeight = textWidth + 2;
                }
            }
            if(MatrixViewer.this.rowNames != null)
            {
                for(String s : MatrixViewer.this.rowNames)
                {
                    tW = this.fmLabel.stringWidth(s) + 1;
                    if(this.firstColumnWidth < tW)
                        this.firstColumnWidth = tW;
                }
            }

            // Example: 10 columns of 40 pixels, a 25-pixel first column and 5 rows under a
            // 15-pixel header give 10*40+50+25 = 475 by 5*15+50+0+15 = 140.
            this.dimX = getXDim();
            this.dimY = getYDim();

            this.setSize(this.dimX, this.dimY);
            this.setPreferredSize(new Dimension(this.dimX, this.dimY));

            this.revalidate();
        }


        private int getXDim()
        {
            return (this.pixelWidth * this.numColumns + 2 * this.border + this.firstColumnWidth);
        }

        private int getYDim()
        {
            return (this.pixelHeight * this.numRows + 2 * this.border + 2 * this.yBorderThres + this.firstRowHeight);
        }

        @Override
        protected void paintComponent(Graphics g)
        {
            Graphics2D g2d = (Graphics2D)g;
            this.draw(g2d);
        }

        /**
         * When a rebuild is needed nothing is drawn onto g in this pass; the rebuild fills the
         * buffer and repaint schedules a second pass that copies the image.
         */
        public void draw(Graphics2D g2d)
        {
            g2d.setBackground(Color.white);
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            int xDim = getXDim();
            int yDim = getYDim();
            boolean sizeChanged = false;
            // Sizes are recomputed on every paint so a change in row or column count from
            // setMatrixValues resizes the panel and forces a rebuild.
            if(xDim != this.dimX || yDim != this.dimY)
            {
                sizeChanged = true;
                this.dimX = xDim;
                this.dimY = yDim;
                this.setSize(this.dimX, this.dimY);
                this.setPreferredSize(new Dimension(this.dimX, this.dimY));

                this.revalidate();
            }

            if(this.screenBuffer == null || sizeChanged || MatrixViewer.this.dataChanged)
            {
                updateScreenBuffer();
                MatrixViewer.this.dataChanged = false;
                this.repaint();
            }
            else
                g2d.drawImage(this.screenBuffer.getImage(), 0, 0, this);
        }

        /**
         * The buffer is created lazily for this panel. Cells are drawn first so labels and header
         * colours sit on top of them.
         */
        private void updateScreenBuffer()
        {
            if(this.screenBuffer == null)
            {
                this.screenBuffer = new ScreenBuffer(this);
            }
            this.screenBuffer.clear();
            Graphics2D g2d = this.screenBuffer.getGraphics();

            g2d.setColor(Color.white);
            g2d.fillRect(0, 0, getWidth(), getHeight());

            g2d.setFont(MatrixViewer.DEFAULT_FONT);

            drawSquares(g2d);
            if(MatrixViewer.this.rowNames != null)
                drawRowLabels(g2d);
            if(MatrixViewer.this.columnNames != null)
                drawColLabels(g2d);
        }

        /**
         * Labels are drawn last in updateScreenBuffer, after the squares and row labels, so the
         * transform set here changes nothing drawn earlier in the same pass.
         */
        private void drawColLabels(Graphics2D g2d)
        {
            g2d.setColor(Color.black);

            int dX = getWidth() / 2;
            int dY = getHeight() / 2;

            // After translating to the panel centre (dX, dY) and rotating by -90 degrees, a string
            // drawn at (u, v) lands at screen (dX + v, dY - u). The u used below puts the text
            // start near the bottom of the header, reading upward, and the v puts the baseline 13
            // pixels into column x.
            if(this.rotateColumnLabels)
            {
                AffineTransform aTransform = new AffineTransform();
                aTransform.setToTranslation(dX, dY);
                g2d.transform(aTransform);
                aTransform.setToRotation(-Math.PI / 2);
                g2d.transform(aTransform);
            }

            // Baseline for unrotated labels: 25 + 0 + 13 - 2 = 36, and any header fill starts one
            // cell height above it at 21.
            int y = this.border + this.yBorderThres + this.textYHeight - 2;
            for(int colI = 0; colI < MatrixViewer.this.matrixValues[0].length; colI++)
            {
                g2d.setColor(Color.black);

                int x = (this.border + this.firstColumnWidth + colI * this.pixelWidth);
                String l;
                if(MatrixViewer.this.columnNames != null)
                    l = MatrixViewer.this.columnNames.get(colI);
                else
                    l = ("p" + colI);

                if(this.rotateColumnLabels)
                {
                    if(MatrixViewer.this.columnHColors != null)
                    {
                        g2d.setColor(MatrixViewer.this.columnHColors.get(colI));
                        g2d.fillRect(dY - firstRowHeight - this.border + 2, -dX + x + this.textYHeight - this.pixelHeight + 2,
                                firstRowHeight,
                                pixelWidth);
                        // Text colour is derived from the header fill just set, so labels stay
                        // readable on coloured headers.
                        g2d.setColor(Colors.getSuitableFontGrayColorForBackground(Color.black, g2d.getColor(), 70));
                    }
                    g2d.drawString(l, dY - firstRowHeight - this.border + 3, -dX + x + this.textYHeight);
                }
                else
                {
                    if(MatrixViewer.this.columnHColors != null)
                    {
                        g2d.setColor(MatrixViewer.this.columnHColors.get(colI));
                        g2d.fillRect(x, y - this.pixelHeight, pixelWidth,
                                firstRowHeight);
                        g2d.setColor(Colors.getSuitableFontGrayColorForBackground(Color.black, g2d.getColor(), 70));
                    }
                    g2d.drawString(l, x + 1, y - 1);
                }
            }
        }

        /**
         * Row labels start 2 pixels left of the border.
         */
        private void drawRowLabels(Graphics2D g2d)
        {
            int x = (this.border + 0 * this.pixelWidth) - 2;
            for(int rowI = 0; rowI < MatrixViewer.this.matrixValues.length; rowI++)
            {
                g2d.setColor(Color.black);

                // Baseline of row rowI's label; with a 15-pixel header, row 0 gives 25+15+0+13+2 =
                // 55, so the fill from 40 to 55 lines up with the cell drawn at y = 40.
                int y = this.border + this.firstRowHeight + this.yBorderThres + rowI * this.pixelHeight + this.textYHeight + 2;
                if(MatrixViewer.this.rowHColors != null)
                {
                    g2d.setColor(MatrixViewer.this.rowHColors.get(rowI));
                    g2d.fillRect(x, y - this.pixelHeight, firstColumnWidth,
                            pixelHeight);
                    g2d.setColor(Colors.getSuitableFontGrayColorForBackground(Color.black, g2d.getColor(), 70));
                }
                String l;
                if(MatrixViewer.this.rowNames != null)
                    l = MatrixViewer.this.rowNames.get(rowI);
                else
                    l = ("p" + rowI);
                g2d.drawString(l, x + 1, y - 2);
            }
        }

        /**
         * Values with min >= -1 and max <= 1 are used directly; otherwise they are scaled into
         * roughly [-1, 1]. Sign selects hue, 240 (blue) for negative and 0 (red) otherwise, and
         * the magnitude is the saturation at full value. Example: min -5, max 10, absMax 10; -5
         * scales to -0.5, a half-saturated blue, and 10 to a fully saturated red.
         */
        protected Color getColor4Cell(double dVal, double min, double max,
                double absMax)
        {
            if(min < -1.0 || max > 1.0)
            {
                if(min < 0.0)
                {
                    if(max < 0.0)
                    {
                        // All values negative: max maps to 0 and min to -1. With min -10 and max
                        // -2, -10 gives -1 and -2 gives 0.
                        dVal = (dVal - max) / (max - min);
                    }
                    else
                        dVal = dVal / absMax;
                }
                else
                {
                    // All values non-negative: min maps to 0 and max to 1. With min 0 and max 200,
                    // 50 gives saturation 0.25.
                    dVal = (dVal - min) / (max - min);
                }
            }

            float sat = 0;
            float val = 1;
            int hue = 100;
            if(dVal < 0)
                hue = 240;
            else
                hue = 0;

            // NaN fails the dVal < 0 test and gets hue 0 with zero saturation.
            if(Double.isNaN(dVal))
                sat = 0;
            else
                sat = (float)Math.abs(dVal);

            return ColorScale.getColorByHSVComponents(hue, sat, val);
        }



        private void drawSquares(Graphics2D g2d)
        {
            // absMax is the larger of |min| and max, used when the values span zero so both signs
            // share one scale.
            double absMax = Math.abs(this.max);
            if(this.min < 0 && Math.abs(this.min) > this.max)
                absMax = Math.abs(this.min);

            // Rebuilt on every buffer rebuild, while the colour array is only allocated when
            // missing, so cached colours survive a redraw.
            MatrixViewer.this.matrixEntryStrings = new String[MatrixViewer.this.matrixValues.length][MatrixViewer.this.matrixValues[0].length];
            if(MatrixViewer.this.matrixCellColors == null)
                MatrixViewer.this.matrixCellColors = new Color[MatrixViewer.this.matrixValues.length][MatrixViewer.this.matrixValues[0].length];

            for(int rowI = 0; rowI < MatrixViewer.this.matrixValues.length; rowI++)
                for(int colI = 0; colI < MatrixViewer.this.matrixValues[0].length; colI++)
                {
                    // Cell origin: rows stack below border and header, columns start right of
                    // border and row-label column.
                    int y = this.border + this.firstRowHeight + this.yBorderThres + rowI * this.pixelHeight;
                    int x = (this.border + this.firstColumnWidth + colI * this.pixelWidth);

                    double dVal = MatrixViewer.this.matrixValues[rowI][colI];
                    Color col;
                    if(MatrixViewer.this.matrixCellColors[rowI][colI] == null)
                    {
                        col = getColor4Cell(dVal, this.min, this.max, absMax);

                        MatrixViewer.this.matrixCellColors[rowI][colI] = col;
                    }
                    else
                        col = MatrixViewer.this.matrixCellColors[rowI][colI];

                    g2d.setColor(col);
                    g2d.fillRect(x, y, this.pixelWidth, this.pixelHeight);
                    g2d.setColor(Color.black);
                    g2d.drawRect(x, y, this.pixelWidth, this.pixelHeight);

                    String dValS = ToString.getPrintableDouble(dVal);

                    if(MatrixViewer.this.printCellStrings)
                    {
                        g2d.setColor(Colors.getSuitableFontGrayColorForBackground(Color.black, col, 70));
                        g2d.drawString(dValS, x + 1, y + this.pixelHeight
                                - 2);
                    }

                    // The printed string is stored even when it is not drawn, so the HTML export
                    // always has cell text.
                    MatrixViewer.this.matrixEntryStrings[rowI][colI] = dValS;
                }
            // A frame around the whole grid, drawn after the cells so it sits on top of their
            // outlines.
            g2d.drawRect(this.border + this.firstColumnWidth, this.border + this.yBorderThres + this.firstRowHeight, MatrixViewer.this.matrixValues[0].length * this.pixelWidth, MatrixViewer.this.matrixValues.length * this.pixelHeight);
        }


    }


    /**
     * Both handlers are checked independently and only the button that fired matches.
     */
    @Override
    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource() == this.tbSavePNG)
            handleSaveToPng();
        if(evt.getSource() == this.tbExport)
            handleSaveToHtml();
    }

    /**
     * Exports what the last draw produced, matrixEntryStrings and matrixCellColors, through a
     * TableViewer that is hidden right after writing the file. Names are used only when both row
     * and column names exist.
     */
    private void handleSaveToHtml()
    {
        JFileChooser fileChooser = new JFileChooser();
        FileFilter filter = new FileNameExtensionFilter("HTML file", "html");
        fileChooser.setFileFilter(filter);
        int ret = fileChooser.showSaveDialog(this);
        if(ret == JFileChooser.APPROVE_OPTION)
        {
            File chosenFile = fileChooser.getSelectedFile();
            String filename = chosenFile.getPath();
            // Any name not ending in "html" gets ".html" appended, so "result" becomes
            // "result.html"; the overwrite check uses the final name.
            if(!filename.endsWith("html"))
                filename = filename + ".html";
            if(IO.confirmOverwrite(this, new File(filename)))
            {

                TableViewer<String> tv;
                if(this.rowNames != null && this.columnNames != null)
                {
                    String[] rowA = this.rowNames.toArray(new String[this.rowNames.size()]);
                    String[] columnA = this.columnNames.toArray(new String[this.columnNames.size()]);
                    tv = new TableViewer<String>(null, this.matrixEntryStrings, this.matrixCellColors, rowA, columnA, true);
                }
                else
                    tv = new TableViewer<String>(null, this.matrixEntryStrings, this.matrixCellColors, true);
                tv.exportHTMLtable(filename);
                tv.setVisible(false);
            }
        }
    }

    /**
     * Writes the chosen file as given, with no extension added, after the overwrite confirmation.
     */
    private void handleSaveToPng()
    {
        JFileChooser jfc = new JFileChooser();
        jfc.setDialogTitle("Save to png");
        jfc.setDialogType(JFileChooser.SAVE_DIALOG);
        int ret = jfc.showSaveDialog(this);
        if(ret == JFileChooser.APPROVE_OPTION)
        {
            File chosenFile = jfc.getSelectedFile();
            if(IO.confirmOverwrite(this, chosenFile))
            {
                // The image takes the panel's current size, which may exceed the visible scroll
                // area, so the whole grid is rendered.
                BufferedImage bufferedImage = new BufferedImage(this.drawPanel.getWidth(), this.drawPanel.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g2d = bufferedImage.createGraphics();

                // Paints through the same path as the screen; when no rebuild is pending this
                // copies the buffered image into the export image.
                this.drawPanel.paintComponent(g2d);
                g2d.dispose();
                try
                {
                    ImageIO.write(bufferedImage, "png", chosenFile);
                    System.out.println("File " + chosenFile.getPath() + " saved.");
                }
                catch(IOException e)
                {
                    System.err.println("Error while trying to write to PNG file " + chosenFile.getPath());
                    JOptionPane.showMessageDialog(this, "Error while trying to write to PNG file " + chosenFile.getPath(), "Save to png", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }
}
