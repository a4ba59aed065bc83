package interf;

import edu.uci.ics.jung.algorithms.layout.StaticLayout;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseMultigraph;
import edu.uci.ics.jung.visualization.RenderContext;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.CrossoverScalingControl;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;
import edu.uci.ics.jung.visualization.control.ModalGraphMouse;
import edu.uci.ics.jung.visualization.control.SatelliteVisualizationViewer;
import edu.uci.ics.jung.visualization.decorators.EdgeShape;
import edu.uci.ics.jung.visualization.renderers.Renderer.VertexLabel.Position;

import graph.ArchetypeEdge;
import graph.ArchetypeVertex;
import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.CompoundVertex.CompoundType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPanel;

import layouts.CompartmentLayout;

import org.apache.commons.collections15.Transformer;

/**
 * The network view: the reaction network in a JUNG VisualizationViewer (graph area
 * Start.INITIAL_SCREEN_WIDTH_GRAPH x Start.INITIAL_SCREEN_HEIGHT) beside its satellite overview
 * (Start.INITIAL_SCREEN_WIDTH_SAT wide). A graph set here is laid out by CompartmentLayout and
 * drawn with VertexShapeSizeAspect shapes and labels, arrows on directed edges and the species of
 * the current selection highlighted; the mouse wheel zooms, a click picks, a drag moves.
 */
public class GraphApplet<V, E> extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final Font COMPOUND_FONT = new Font("SansSerif", Font.PLAIN, 12);
	public static final Font MODIFIER_FONT = new Font("SansSerif", Font.ITALIC, 11);
	/** Horizontal room between a label and the border of its vertex. */
	public static final int TEXT_OFFSET = 5;

	public static final Color MAIN_COLOR = new Color(190, 215, 255);
	public static final Color SIDE_COLOR = new Color(225, 225, 225);
	public static final Color MODIFIER_COLOR = new Color(200, 240, 200);
	public static final Color PICKED_COLOR = Color.yellow;
	public static final Color HIGHLIGHT_COLOR = Color.orange;

	final VisualizationViewer<V, E> vv;
	private final SatelliteVisualizationViewer<V, E> satellite;
	private final VertexShapeSizeAspect<V, E> vssa = createVertexShapeSizeAspect();
	private Set<String> highlightedSpecies = new HashSet<String>();

	public GraphApplet() {
		super(new BorderLayout());
		Dimension graphSize = new Dimension(Start.INITIAL_SCREEN_WIDTH_GRAPH, Start.INITIAL_SCREEN_HEIGHT);
		vv = new VisualizationViewer<V, E>(new StaticLayout<V, E>(new SparseMultigraph<V, E>(), graphSize), graphSize);
		RenderContext<V, E> rc = vv.getRenderContext();
		rc.setVertexShapeTransformer(vssa);
		rc.setVertexLabelTransformer(new Transformer<V, String>() {
			public String transform(V v) {
				return label(v);
			}
		});
		rc.setVertexFontTransformer(new Transformer<V, Font>() {
			public Font transform(V v) {
				return isModifier(v) ? MODIFIER_FONT : COMPOUND_FONT;
			}
		});
		rc.setVertexFillPaintTransformer(new Transformer<V, Paint>() {
			public Paint transform(V v) {
				return fill(v);
			}
		});
		rc.setEdgeShapeTransformer(new EdgeShape.Line<V, E>());
		vv.getRenderer().getVertexLabelRenderer().setPosition(Position.CNTR);
		vv.setVertexToolTipTransformer(new Transformer<V, String>() {
			public String transform(V v) {
				return v instanceof CompoundVertex ? ((CompoundVertex) v).getSpeciesDescription() : v.toString();
			}
		});
		DefaultModalGraphMouse<V, E> graphMouse = new DefaultModalGraphMouse<V, E>();
		graphMouse.setMode(ModalGraphMouse.Mode.PICKING);
		vv.setGraphMouse(graphMouse);
		vv.setBackground(Color.white);

		satellite = new SatelliteVisualizationViewer<V, E>(vv,
				new Dimension(Start.INITIAL_SCREEN_WIDTH_SAT, Start.INITIAL_SCREEN_WIDTH_SAT));
		satellite.getRenderContext().setVertexShapeTransformer(vssa);
		satellite.getRenderContext().setVertexFillPaintTransformer(rc.getVertexFillPaintTransformer());
		JPanel side = new JPanel(new BorderLayout());
		side.add(satellite, BorderLayout.NORTH);
		add(vv, BorderLayout.CENTER);
		add(side, BorderLayout.EAST);
	}

	/**
	 * The shapes and sizes of the vertices, from the font metrics of the compound and modifier
	 * fonts.
	 */
	public static <V, E> VertexShapeSizeAspect<V, E> createVertexShapeSizeAspect() {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		return new VertexShapeSizeAspect<V, E>(TEXT_OFFSET, g.getFontMetrics(COMPOUND_FONT), g.getFontMetrics(MODIFIER_FONT));
	}

	public VertexShapeSizeAspect<V, E> getVertexShapeSizeAspect() {
		return vssa;
	}

	/**
	 * Lays the graph out with CompartmentLayout in the graph area and shows it.
	 */
	@SuppressWarnings("unchecked")
	public void setGraph(Graph<V, E> graph) {
		CompartmentLayout<V, E> layout = new CompartmentLayout<V, E>(graph,
				(GraphApplet<ArchetypeVertex, ArchetypeEdge>) (GraphApplet<?, ?>) this);
		layout.setSize(vv.getPreferredSize());
		vv.setGraphLayout(layout);
		satellite.scaleToLayout(new CrossoverScalingControl());
		vv.repaint();
		satellite.repaint();
	}

	public Graph<V, E> getGraph() {
		return vv.getGraphLayout().getGraph();
	}

	/**
	 * Highlights the species vertices whose species name or id is one of the given ones; an empty
	 * collection clears the highlight.
	 */
	public void highlightSpecies(Collection<String> namesOrIds) {
		highlightedSpecies = new HashSet<String>(namesOrIds);
		vv.repaint();
		satellite.repaint();
	}

	public boolean isHighlighted(V v) {
		if (!(v instanceof CompoundVertex) || ((CompoundVertex) v).getSpecies() == null)
			return false;
		CompoundVertex c = (CompoundVertex) v;
		return highlightedSpecies.contains(c.getSpecies().getId()) || highlightedSpecies.contains(c.getSpeciesName());
	}

	private boolean isModifier(V v) {
		return v instanceof CompoundVertex && ((CompoundVertex) v).compType == CompoundType.MODIFIER;
	}

	private Paint fill(V v) {
		if (vv.getPickedVertexState().isPicked(v))
			return PICKED_COLOR;
		if (isHighlighted(v))
			return HIGHLIGHT_COLOR;
		if (!(v instanceof CompoundVertex))
			return MAIN_COLOR;
		switch (((CompoundVertex) v).compType) {
		case SIDECOMPOUND:
			return SIDE_COLOR;
		case MODIFIER:
			return MODIFIER_COLOR;
		case MAINCOMPOUND:
			return MAIN_COLOR;
		default:
			return Color.darkGray;
		}
	}

	/**
	 * Compounds and modifiers show their label, on as many lines as their shape was sized for;
	 * hyper compounds and pseudo nodes show none.
	 */
	private String label(V v) {
		if (!(v instanceof CompoundVertex))
			return v.toString();
		CompoundVertex c = (CompoundVertex) v;
		if (c.compType == CompoundType.HYPERCOMPOUND || c.compType == CompoundType.PSEUDONODE)
			return "";
		vssa.transform(v);
		if (vssa.getNumberOfLines(v) == 1)
			return c.getLabel();
		int width = vssa.transform(v).getBounds().width - 2 * TEXT_OFFSET;
		return "<html><div style='width:" + width + "px;text-align:center'>" + c.getLabel() + "</div></html>";
	}
}
