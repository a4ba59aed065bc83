package layouts;

import static org.junit.Assert.*;

import edu.uci.ics.jung.graph.Graph;

import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.CompoundVertex.CompoundType;
import graph.bioNetwork.ReactionEdge;
import graph.bioNetwork.SBMLParserTest;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class NetworkLayoutTest {

	static final Dimension SIZE = new Dimension(800, 600);

	/** Lays the model out as the network view does and checks the positions. */
	static CompartmentLayout<CompoundVertex, ReactionEdge> layOut(String model) {
		Graph<CompoundVertex, ReactionEdge> g = SBMLParserTest.parse(model);
		CompartmentLayout<CompoundVertex, ReactionEdge> layout = new CompartmentLayout<CompoundVertex, ReactionEdge>(g);
		layout.setSize(SIZE);
		Set<Point2D> seen = new HashSet<Point2D>();
		for (CompoundVertex v : g.getVertices()) {
			Point2D p = layout.transform(v);
			assertTrue(v + " at " + p, p.getX() >= 0 && p.getX() <= SIZE.width && p.getY() >= 0 && p.getY() <= SIZE.height);
			assertTrue(v + " shares " + p, seen.add(new Point2D.Double(p.getX(), p.getY())));
		}
		return layout;
	}

	@Test
	public void oneCompartmentThroughBioNetLayout() {
		layOut("one_compartment.xml");
	}

	@Test
	public void vertexWithFiveNeighboursStillPlaced() {
		layOut("hub.xml");
	}

	@Test
	public void compartmentsLieSideBySide() {
		CompartmentLayout<CompoundVertex, ReactionEdge> layout = layOut("two_compartments.xml");
		double cytosolMin = Double.MAX_VALUE, cytosolMax = -Double.MAX_VALUE;
		double nucleusMin = Double.MAX_VALUE, nucleusMax = -Double.MAX_VALUE;
		for (CompoundVertex v : layout.getGraph().getVertices()) {
			if (v.compType != CompoundType.MAINCOMPOUND || v.getLabel().equals("E"))
				continue;
			double x = layout.transform(v).getX();
			if (v.getSpecies().getCompartment().equals("cytosol")) {
				cytosolMin = Math.min(cytosolMin, x);
				cytosolMax = Math.max(cytosolMax, x);
			} else {
				nucleusMin = Math.min(nucleusMin, x);
				nucleusMax = Math.max(nucleusMax, x);
			}
		}
		assertTrue("cytosol " + cytosolMin + ".." + cytosolMax + ", nucleus " + nucleusMin + ".." + nucleusMax,
				cytosolMax < nucleusMin || nucleusMax < cytosolMin);
	}
}
