/*
 * Defines a tree model that also exposes table columns, so each tree node can be read and edited
 * cell by cell.
 */
package TalviRix;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
	public int getColumnCount();

	public String getColumnName(int column);

	public Class getColumnClass(int column);

	public Object getValueAt(Object node, int column);

	public boolean isCellEditable(Object node, int column);

	public void setValueAt(Object aValue, Object node, int column);
}
