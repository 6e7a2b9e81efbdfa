/*
 * Colours JTree cells by matching each node's trimmed text against the keys of ht, a table of
 * Color values, and records the resulting foreground per text in getht. Each render lets
 * DefaultTreeCellRenderer set up the label, applies any matching ht colour to foreground and
 * background, forces blue text for '011' and 'sub1', then fixes both background colours. The
 * renderer returns itself, so one instance serves every cell.
 */
package TorviTo;

import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

//NodeRenderer是一个改变tree结点显示效果的类
class NodeRenderer extends DefaultTreeCellRenderer{

	int m=0;
	int row;
	Hashtable ht = new Hashtable();
	Hashtable getht = new Hashtable();
	int savej = 1;
	public Component getTreeCellRendererComponent(
			JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus){

		//获得当前结点并调用父类的getTreeCellRendererComponent
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		super.getTreeCellRendererComponent(
			tree, value, selected, expanded, leaf, row, hasFocus);

		//根据ht中与当前结点文本对应的颜色设置其前景色和背景色
		Enumeration enum1=ht.keys();
		// Every key is compared, so if several keys match after trimming, the last one enumerated
		// wins, and Hashtable enumeration order is unspecified.
		while(enum1.hasMoreElements()){
				  Object nextkey = enum1.nextElement();
				  System.out.println(nextkey+"= "+ht.get(nextkey));	   
				  if(node.getUserObject().toString().trim().equals(nextkey.toString().trim()))
				  {
					   Color c = (Color)ht.get(nextkey);
					   this.setForeground(c);
					   this.setBackground(c);
					   System.out.println(ht.get(nextkey).toString().trim());
				  }
		}
		if(node.getUserObject().toString().trim().equals("011"))
			   this.setForeground(Color.blue);


		if(node.getUserObject().toString().trim().equals("sub1"))
			   this.setForeground(Color.blue);
		
		String nodetext =  node.getUserObject().toString().trim();
		// With no ht match, this is the foreground the superclass chose for the selection state.
		Color color = this.getForeground();
		// getht keeps only the latest foreground per text; each later render of the same text
		// overwrites it.
		getht.put(nodetext, color);
		this.setBackgroundSelectionColor(new Color(204,204,255));//改变节点选中时的背景色
		this.setBackgroundNonSelectionColor(new Color(255,255,250));
		return this;
	}
}
