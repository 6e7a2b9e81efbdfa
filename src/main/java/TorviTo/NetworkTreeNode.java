/*
 * Swing tree node that carries a protein ID and name which can be changed after creation. Its
 * label is fixed at construction from userobj.toString(), so userobj must be non-null, and later
 * ID or name changes do not alter what the tree shows.
 */
package TorviTo;

import javax.swing.event.SwingPropertyChangeSupport;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 该类生成一个树结点，该结点可以改变其蛋白ID和蛋白名称
 */
class NetworkTreeNode extends DefaultMutableTreeNode
{
	protected SwingPropertyChangeSupport pcs = new SwingPropertyChangeSupport(this);
	protected String protein_uid;
	protected String protein_name;

	public NetworkTreeNode(Object userobj, String ProteinID, String ProteinName){
		super(userobj.toString());
		this.protein_uid = ProteinID;
		this.protein_name = ProteinName;
	
	}
	protected void setNetworkID(String id) {
		this.protein_uid = id;

	}
	protected void setNetworkPname(String proName) {
		this.protein_name = proName;

	}
	protected String getProteinID() {
		return this.protein_uid;
	}
	protected String getProteinName() {
		return this.protein_name;
	}
}
