/*
 * One JTree on the model serves both as the source of the table's rows and as the renderer of
 * column 0. The table model counts the tree's visible rows and maps each table row to the tree
 * path at that row. Because of that mapping, every expand or collapse must be followed by
 * fireTableDataChanged so the table's row count follows the tree. The renderer is a single tree as
 * tall as the whole table, shifted up so that only the row being drawn shows in the cell.
 */
package TableTree;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A table whose first column shows the model's tree; a click in that column opens or closes the
 * row, and the other columns show the model's values of each visible tree row.
 */
public class JTreeTable extends JTable {
	/**
	 * Shared by the table model, the column 0 renderer and the mouse listener, so all three see
	 * the same expansion state.
	 */
	protected TreeTableCellRenderer tree;

	public JTreeTable(final TreeTableModel treeTableModel) {
		tree = new TreeTableCellRenderer(treeTableModel);
		// With the root hidden, tree row 0 is the first protein, and root handles give those
		// top-level rows their expand icons.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel,
					boolean expanded, boolean leaf, int row, boolean focus) {
				// The root carries no String array, so it gets empty text instead of going through
				// getValueAt.
				Object name = value == treeTableModel.getRoot() ? "" : treeTableModel.getValueAt(value, 0);
				return super.getTreeCellRendererComponent(t, name, sel, expanded, leaf, row, focus);
			}
		});
		setModel(new AbstractTableModel() {
			public int getColumnCount() {
				return treeTableModel.getColumnCount();
			}

			public String getColumnName(int column) {
				return treeTableModel.getColumnName(column);
			}

			public int getRowCount() {
				// A collapsed protein counts as one row; an expanded one counts as one plus its
				// children.
				return tree.getRowCount();
			}

			public Object getValueAt(int row, int column) {
				// Table row r is tree row r; this holds only while the table is refreshed after
				// each expansion change.
				return treeTableModel.getValueAt(tree.getPathForRow(row).getLastPathComponent(), column);
			}
		});
		getColumnModel().getColumn(0).setCellRenderer(tree);
		// paint shifts by visibleRow times the tree's row height, so the tree and the table must
		// use the same height or the cells drift out of line.
		tree.setRowHeight(getRowHeight());
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = rowAtPoint(e.getPoint());
				// rowAtPoint gives -1 below the last row, so clicks there are ignored.
				if (row >= 0 && columnAtPoint(e.getPoint()) == 0) {
					if (tree.isExpanded(row))
						tree.collapseRow(row);
					else
						tree.expandRow(row);
					((AbstractTableModel) getModel()).fireTableDataChanged();
				}
			}
		});
	}

	/**
	 * Opens the row of path, shows it and scrolls to it.
	 */
	public void expandPath(TreePath path) {
		// JTree.expandPath also makes the path viewable, expanding its ancestors as needed.
		tree.expandPath(path);
		((AbstractTableModel) getModel()).fireTableDataChanged();
		// The row is looked up only after the table has been refreshed, so it matches the new
		// layout.
		int row = tree.getRowForPath(path);
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	/**
	 * The tree, painted one row at a time into the first column.
	 */
	class TreeTableCellRenderer extends JTree implements TableCellRenderer {
		int visibleRow;

		TreeTableCellRenderer(TreeTableModel model) {
			super(model);
		}

		public void setBounds(int x, int y, int w, int h) {
			// The tree is always given the table's full height from y 0, so every row can be
			// painted; paint then selects the one that shows.
			super.setBounds(x, 0, w, JTreeTable.this.getHeight());
		}

		public void paint(Graphics g) {
			// For example, with a row height of 16, row 3 is shifted up 48 pixels so that it lands
			// at the top of the cell.
			g.translate(0, -visibleRow * getRowHeight());
			super.paint(g);
		}

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// The background is set on every call, because one component draws every row.
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			// Saved here for paint, which the table calls after this method returns.
			visibleRow = row;
			return this;
		}
	}
}
