/*
 * Holds a two-level tree of DefaultMutableTreeNodes whose user objects are String arrays {name,
 * id}. addroot builds one protein node with a child for each neighbour GraphNode, appends it under
 * the root and sends a nodes-inserted event to every registered listener. The remaining
 * TreeTableModel methods only read that tree: cell values index the String array, and child, index
 * and leaf queries go straight to DefaultMutableTreeNode. setValueAt and valueForPathChanged do
 * nothing.
 */
package TableTree;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import TorviTo.GraphNode;

/**
 * The rows of the protein table: under a hidden root, one row for each clicked protein (name, id)
 * with a child row for each of its neighbours. Nothing is editable.
 */
public class FileSystemModel implements TreeTableModel {
	/**
	 * The column index also indexes each node's String array, so the order here must match the
	 * {name, id} order used in addroot.
	 */
	static final String[] columnNames = {"Protein", "ID"};

	/**
	 * The root has no user object, so getValueAt must not be asked for the root's value;
	 * JTreeTable's tree renderer shows empty text for it instead.
	 */
	private DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private EventListenerList listeners = new EventListenerList();

	/**
	 * Adds a top-level row for the protein and returns its path.
	 */
	public TreePath addroot(String id, String name, Vector adjacentNodes) {
		// Name goes first and id second, matching columnNames.
		DefaultMutableTreeNode protein = new DefaultMutableTreeNode(new String[] {name, id});
		for (int i = 0; i < adjacentNodes.size(); i++) {
			// Every element must be a GraphNode or the cast throws; an empty vector yields a
			// protein row with no children.
			GraphNode node = (GraphNode) adjacentNodes.elementAt(i);
			protein.add(new DefaultMutableTreeNode(new String[] {node.getName(), String.valueOf(node.getId())}));
		}
		// add appends at the end, so the new protein's index under the root is getChildCount() -
		// 1, which is the index the event reports.
		root.add(protein);
		// For example, the third protein added is reported as index 2 under the path {root};
		// listeners such as the JTree use this to insert the new row.
		TreeModelEvent event = new TreeModelEvent(this, new Object[] {root},
				new int[] {root.getChildCount() - 1}, new Object[] {protein});
		for (TreeModelListener l : listeners.getListeners(TreeModelListener.class))
			l.treeNodesInserted(event);
		// Runs from the hidden root to the protein, so it can be passed straight to
		// JTreeTable.expandPath.
		return new TreePath(protein.getPath());
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public Class getColumnClass(int column) {
		// Column 0 reports TreeTableModel.class, which marks it as the tree column; every other
		// column holds plain strings.
		return column == 0 ? TreeTableModel.class : String.class;
	}

	public Object getValueAt(Object node, int column) {
		// column must be 0 or 1, the two slots of the node's String array.
		return ((String[]) ((DefaultMutableTreeNode) node).getUserObject())[column];
	}

	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	public void setValueAt(Object aValue, Object node, int column) {
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return ((DefaultMutableTreeNode) parent).getChildAt(index);
	}

	public int getChildCount(Object parent) {
		return ((DefaultMutableTreeNode) parent).getChildCount();
	}

	public boolean isLeaf(Object node) {
		return ((DefaultMutableTreeNode) node).isLeaf();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		// DefaultMutableTreeNode.getIndex returns -1 when child is not a child of parent.
		return ((DefaultMutableTreeNode) parent).getIndex((DefaultMutableTreeNode) child);
	}

	public void addTreeModelListener(TreeModelListener l) {
		// Listeners are stored under TreeModelListener.class, the same key addroot reads them back
		// with.
		listeners.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}
}
