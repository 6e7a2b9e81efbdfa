package TableTree;

import javax.swing.tree.TreeModel;

public interface TreeTableModel extends TreeModel {
	/**
	 * إرجاع عدد الأعمدة
	 * @return int
	 */
	public int getColumnCount();

	/**
	 * إرجاع اسم العمود
	 * @param column int
	 * @return String
	 */
	public String getColumnName(int column);

	/**
	 * إرجاع نوع عمود
	 * @param column int
	 * @return Class
	 */
	public Class getColumnClass(int column);

	/**
	 * إرجاع قيمة العمود في الصف
	 * @param node Object
	 * @param column int
	 * @return Object
	 */
	public Object getValueAt(Object node, int column);

	/**
	 * تحديد إذا كان العمود الذي يمكن التحرير في الصف
	 * @param node Object
	 * @param column int
	 * @return boolean
	 */
	public boolean isCellEditable(Object node, int column);

	/**
	 * لجعل العمود في الصف
	 * @param aValue Object
	 * @param node Object
	 * @param column int
	 */
	public void setValueAt(Object aValue, Object node, int column);

}
