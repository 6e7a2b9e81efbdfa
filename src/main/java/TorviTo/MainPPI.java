package TorviTo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window: the tree and drawing tabs, the 3D and 2D network views, the structure views,
 * the status log, the protein table, the protein search box and the view of a 2D selection.
 */
public class MainPPI extends JFrame {
	/** The structure shown at the start, in the data folder the program runs in. */
	static final String DEFAULT_PDB = "0P53.pdb";

	public static JComboBox jcombox = new JComboBox();
	/** 0 until construcTreeByTwo has filled the search box. */
	public static int shownode = 0;
	/** 1 while a structure file is read, so that the reader moves the progress bar. */
	public static int readfile = 0;
	/** The interaction pairs counted by the current query. */
	public static int pairs = 0;
	public static TreeTablePanel paneltable1;
	public static ShowSelectBy3D selectBy3D;

	public MainPPI() {
		super("Protein-Protein Interaction Network");
		JPopupMenu.setDefaultLightWeightPopupEnabled(false);
		StatusView statusView = new StatusView();
		statusView.setPreferredSize(new Dimension(300, 280));
		TWOorTHREE networkViews = new TWOorTHREE();
		ShowTreeorMovePanel treeTabs = new ShowTreeorMovePanel();
		ShowStructureTabPanel structureTabs = new ShowStructureTabPanel(DEFAULT_PDB);
		paneltable1 = new TreeTablePanel();
		selectBy3D = new ShowSelectBy3D(0);

		jcombox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (shownode == 0 || jcombox.getSelectedIndex() <= 0)
					return;
				for (Object o : TWOorTHREE.twodimension.NodeVector) {
					GraphNode node = (GraphNode) o;
					if (node.getName().equals(jcombox.getSelectedItem())) {
						TWOorTHREE.twodimension.showNode(node.getId());
						TWOorTHREE.network3d.Shownode(node.getId(), "");
						return;
					}
				}
			}
		});
		JPanel search = new JPanel();
		search.add(new JLabel("Search Protein:"));
		search.add(jcombox);

		JPanel views = new JPanel(new GridLayout(2, 1));
		JPanel upper = new JPanel(new BorderLayout());
		treeTabs.setPreferredSize(new Dimension(280, 400));
		structureTabs.setPreferredSize(new Dimension(360, 400));
		upper.add(treeTabs, BorderLayout.WEST);
		upper.add(networkViews, BorderLayout.CENTER);
		upper.add(structureTabs, BorderLayout.EAST);
		JPanel lower = new JPanel(new GridLayout(1, 3));
		lower.add(statusView);
		lower.add(paneltable1);
		lower.add(selectBy3D);
		views.add(upper);
		views.add(lower);
		add(search, BorderLayout.NORTH);
		add(views, BorderLayout.CENTER);
		setJMenuBar(CreateMenu());
		setSize(1400, 950);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setVisible(true);
	}

	private JMenuBar CreateMenu() {
		JMenu file = new JMenu("File");
		file.add(new JMenuItem("Open Network")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = ChooseFile("XML network", "xml", false);
				if (path != null)
					OpenNetwork(path);
			}
		});
		file.add(new JMenuItem("Save Network")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = ChooseFile("XML network", "xml", true);
				if (path != null)
					ShowTreeorMovePanel.showsLeftTree.SaveAsXmlFile(path);
			}
		});
		file.add(new JMenuItem("Open PDB")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = ChooseFile("PDB structure", "pdb", false);
				if (path != null)
					OpenPDB(path);
			}
		});
		file.add(new JMenuItem("Save 3D Image")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String path = ChooseFile("JPEG image", "jpg", true);
				if (path != null)
					TWOorTHREE.network3d.SaveImage(path);
			}
		});
		JMenu query = new JMenu("Query");
		query.add(new JMenuItem("Query Protein Interactions")).addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new QueryDialog(MainPPI.this).setVisible(true);
			}
		});
		JMenuBar bar = new JMenuBar();
		bar.add(file);
		bar.add(query);
		return bar;
	}

	private String ChooseFile(String kind, String extension, boolean save) {
		JFileChooser chooser = new JFileChooser(".");
		chooser.setFileFilter(new FileNameExtensionFilter(kind, extension));
		int answer = save ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
	}

	/**
	 * Loads a saved network into the tree, then shows it in the 2D and 3D views.
	 */
	static void OpenNetwork(String path) {
		LeftTreePanel tree = ShowTreeorMovePanel.showsLeftTree;
		tree.SetXmlFile(path);
		tree.expendtree();
		GraphNode[] vexs = new GraphNode[LeftTreePanel.graphnodelist.size()];
		for (GraphNode node : LeftTreePanel.graphnodelist)
			vexs[node.getId()] = node;
		MGraph.vexs = vexs;
		TWOorTHREE.twodimension.Getgraph(tree);
		TWOorTHREE.network3d.update3dui(tree);
	}

	/**
	 * Reads the structure into both structure views, off the event thread.
	 */
	static void OpenPDB(final String path) {
		readfile = 1;
		new Thread() {
			public void run() {
				ShowStructureTabPanel.showstructureleft.updataview(path, 0);
				ShowStructureTabPanel.showstructureright.updataview(path, 2);
			}
		}.start();
	}
}
