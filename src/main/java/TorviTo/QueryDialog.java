/*
 * Pressing the button or Enter starts Query on a new thread. Query resets the shared counter, rows
 * and progress, then asks HtmlAnalysis for the protein's interactions and then for each partner's.
 * It turns the collected node names and edges into MGraph.vexs and a symmetric adjacency matrix,
 * places the nodes on an ellipse, and rebuilds the tree, 2D and 3D views from the result. The
 * progress bar and row model are static, so updateprogress and insertTable reach them without a
 * dialog instance.
 */
package TorviTo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 * Queries a protein's interactions in the bundled database, lists them, and makes the network of
 * the protein, its partners and their partners the one the program shows.
 */
public class QueryDialog extends JDialog implements ActionListener {
	/**
	 * Runs from 0 to 100: Query sets 0 at the start and 100 once every lookup has finished.
	 */
	static JProgressBar progressbar = new JProgressBar(0, 100);
	/**
	 * Shared by every QueryDialog, so a new dialog shows the last query's rows until the next
	 * query clears them.
	 */
	static DefaultTableModel rows = new DefaultTableModel(
			new String[] {"Protein", "Interaction", "Partner", "Annotation"}, 0);
	private JTextField proteinField = new JTextField(16);

	public QueryDialog(Frame owner) {
		super(owner, "Query Protein Interactions");
		JPanel top = new JPanel();
		top.add(new JLabel("Protein:"));
		top.add(proteinField);
		JButton query = new JButton("Query");
		query.addActionListener(this);
		// Enter in the field and the button both lead to actionPerformed.
		proteinField.addActionListener(this);
		top.add(query);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(rows)), BorderLayout.CENTER);
		progressbar.setStringPainted(true);
		add(progressbar, BorderLayout.SOUTH);
		setSize(600, 400);
	}

	public static void updateprogress(int step) {
		progressbar.setValue(step);
	}

	public static void insertTable(Vector row) {
		rows.addRow(row);
	}

	public void actionPerformed(ActionEvent e) {
		// The name is trimmed, so a blank entry gets the warning and no thread is started.
		final String name = proteinField.getText().trim();
		if (name.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Please enter the name of a protein.", "Query",
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The lookups run off the event thread, so the dialog stays responsive while they run.
		new Thread() {
			public void run() {
				Query(name);
			}
		}.start();
	}

	/**
	 * Finds the protein's partners, then their partners, and shows that network in the tree, the
	 * 2D view and the 3D view.
	 */
	public void Query(String name) {
		MainPPI.pairs = 0;
		rows.setRowCount(0);
		progressbar.setValue(0);
		HtmlAnalysis analysis = new HtmlAnalysis("", this);
		try {
			// The last argument is 0 for the protein asked and 1 for each partner in the loop
			// below.
			analysis.getPPIfromTable("", name, 0);
			Vector partners = analysis.getTempVector();
			for (int i = 0; i < partners.size(); i++)
				analysis.getPPIfromTable("", (String) partners.elementAt(i), 1);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Query failed: " + e, "Query", JOptionPane.ERROR_MESSAGE);
			return;
		}
		progressbar.setValue(100);

		// Insertion order gives ids in first-seen order and drops duplicates; for example, names
		// A, B, A, C become ids 0, 1, 2.
		Map<String, GraphNode> nodes = new LinkedHashMap<String, GraphNode>();
		for (Object nodeName : analysis.getnodeVector()) {
			if (!nodes.containsKey(nodeName)) {
				GraphNode node = new GraphNode();
				node.setId(nodes.size());
				node.setName((String) nodeName);
				nodes.put((String) nodeName, node);
			}
		}
		int n = nodes.size();
		// Array index equals node id.
		MGraph.vexs = nodes.values().toArray(new GraphNode[n]);
		// -1 means no edge and 1 means an edge; each edge is set in both directions. Each edge's
		// names must appear in the node vector, or nodes.get returns null.
		MGraph.edges = new int[n][n];
		for (int[] row : MGraph.edges)
			java.util.Arrays.fill(row, -1);
		for (Object o : analysis.getedgeVector()) {
			Edge edge = (Edge) o;
			int source = nodes.get(edge.sourceName).getId();
			int target = nodes.get(edge.targetName).getId();
			MGraph.edges[source][target] = 1;
			MGraph.edges[target][source] = 1;
		}
		// The nodes stand on an ellipse inside the 2D view's area.
		Point[] location = new Point[n];
		// graphnodelist is rebuilt in id order, alongside the locations.
		LeftTreePanel.graphnodelist.clear();
		for (int i = 0; i < n; i++) {
			// For example, with n = 4, node 0 sits at (w/2+300, h/2) and node 1 at (w/2, h/2+120),
			// with horizontal radius 300 and vertical radius 120.
			double angle = 2 * Math.PI * i / n;
			location[i] = new Point((int) (DataStructure.panel_width / 2 + 300 * Math.cos(angle)),
					(int) (DataStructure.panel_height / 2 + 120 * Math.sin(angle)));
			MGraph.vexs[i].setLoaction(location[i]);
			LeftTreePanel.graphnodelist.add(MGraph.vexs[i]);
		}
		LeftTreePanel.mgraph.setLocation(location);
		MGraph.queryList.removeAllElements();
		// queryList is left holding just vexs[0], the first name in the node vector.
		MGraph.queryList.addElement(MGraph.vexs[0]);

		LeftTreePanel tree = ShowTreeorMovePanel.showsLeftTree;
		// The tree is rebuilt first, because the 2D and 3D updates are handed the tree and read
		// from it.
		tree.construcTreeByservice();
		TWOorTHREE.twodimension.updateGraphByservice(tree);
		TWOorTHREE.network3d.update3duiByService(tree);
	}
}
