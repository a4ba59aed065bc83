package interf;

import graph.bioNetwork.CompoundHyperVertex;
import graph.bioNetwork.CompoundVertex;
import graph.bioNetwork.ReactionEdge;
import graph.bioNetwork.ReactionHyperEdge;

import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/**
 * Class that contains the global variables that are used by the application and executes the main function.
 */
public class Start {
	/** The default screen width */
	public static final int defaultScreenWidth = 970;
	/** The default screen height */
	public static final int defaultScreenHeight = 700;
	/** The default panel screen width */
	public static final int defaultSatScreenWidth = 200;
	/** The default panel screen height */
	public static final int defaultSatScreenHeight = 150;
	/** The default height of the toolbar menu */
	public static final int defaultMenuHeight = 350;
	/** The name of the application */
	public static final String APP_NAME = "iVUN";
	/** The current version of the application */
	public static final String APP_VERSION = "1.1";
	/** The directory that contains the icons */
	public static final String ICON_DIR = "/resources/icons/";
	
	/** The height of the initial screen */
	public static int INITIAL_SCREEN_HEIGHT = 200;
	/** The width of the initial screen */
	public static int INITIAL_SCREEN_WIDTH = 200;
	/** The width of the graph */
	public static int INITIAL_SCREEN_WIDTH_GRAPH = 160;
	/** The width of the satellite panel */
	public static int INITIAL_SCREEN_WIDTH_SAT = 40;
	/** True if the hyper graph structure is used */
	public static boolean USE_HYPER_GRAPH_STRUCTURE = false;
	
	/**
	 * Overwrites the screen-size statics with values from the actual display before the main frame
	 * is created.
	 */
	public static void main(String[] args) {
		
		INITIAL_SCREEN_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width;
		// 50 pixels are kept free of the screen height, e.g. 1080 gives 1030.
		INITIAL_SCREEN_HEIGHT = Toolkit.getDefaultToolkit().getScreenSize().height-50;
		// The graph gets four fifths of the width and the satellite panel the rest, e.g. 1920
		// gives 1536 and 384.
		INITIAL_SCREEN_WIDTH_GRAPH = (int)(INITIAL_SCREEN_WIDTH*4./5.);
		INITIAL_SCREEN_WIDTH_SAT = INITIAL_SCREEN_WIDTH-INITIAL_SCREEN_WIDTH_GRAPH;
		
		// These font defaults are set before any component is created, because Swing reads
		// UIManager defaults when components are built.
		UIManager.put("Label.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("Button.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("CheckBox.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("TextField.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("Menu.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("MenuItem.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("ComboBox.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("RadioButton.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		UIManager.put("TitledBorder.font", new FontUIResource(new Font("monospaced",Font.PLAIN,12)));
		
		if(USE_HYPER_GRAPH_STRUCTURE) {
			new MainFrame<CompoundHyperVertex, ReactionHyperEdge>(APP_NAME+" " + APP_VERSION);
		} else {
			new MainFrame<CompoundVertex, ReactionEdge>(APP_NAME+" " + APP_VERSION);
		}
		
	}
}
