package interf;

import edu.uci.ics.jung.graph.Graph;

import java.util.EnumMap;
import java.util.Vector;

import org.sbml.jsbml.SBMLDocument;

/**
 * What the program has loaded (the SBML network, parameter samples, simulated outputs and
 * measurements) and what is selected of each data type.
 */
public class DataModel {

	public static enum DataType { PARAMETER, OUTPUT }

	public SBMLDocument sbmlDocument;
	public Graph<?, ?> graph;

	/** samples x parameters */
	public double[][] parameterSamples;
	public Vector<String> parameterNames;

	/** for each output its samples x time points */
	public Vector<double[][]> outputs;
	public double[] timePoints;
	public Vector<String> outputNames;

	/** for each measured output its replicates x time points */
	public Vector<double[][]> measurements;
	public double[] measurementTimePoints;
	public Vector<String> measurementNames;

	private EnumMap<DataType, Vector<String>> selected = new EnumMap<DataType, Vector<String>>(DataType.class);

	public DataModel() {
		for (DataType type : DataType.values())
			selected.put(type, new Vector<String>());
	}

	public Vector<String> getSelected(DataType type) {
		return selected.get(type);
	}

	public void setSelected(DataType type, Vector<String> names) {
		selected.put(type, new Vector<String>(names));
	}

	/**
	 * The names of that type: parameter names or output names.
	 */
	public Vector<String> getNames(DataType type) {
		return type == DataType.PARAMETER ? parameterNames : outputNames;
	}
}
