package TorviTo;

import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Ellipse2D;
import java.util.Arrays;
import java.util.Vector;

/**
 * The 2D network view: ShowDirection's drawing and mouse handling, with the nodes as GraphNodes
 * (NodeVector, index = id), the edges in TwoDimQueue, and the Draw tab's adding of nodes and
 * lines.
 */
public class TWODimension extends ShowDirection {
	/** The nodes on view, each with its name and its ellipse where it is now. */
	public Vector NodeVector = new Vector();
	/** The edges on view as Dimension(from index, to index); the queue the view draws. */
	public static Queue TwoDimQueue = DataStructure.Q_routeshow;
	public boolean addnode = false;

	private int pressedNode = -1;

	public TWODimension(LayoutManager layout, int labelcount) {
		super(layout, labelcount);
		SyncNodeVector();
	}

	public void Getgraph(LeftTreePanel lefttree) {
		super.Getgraph(lefttree);
		SyncNodeVector();
	}

	public void updateGraphByservice(LeftTreePanel lefttree) {
		super.updateGraphByservice(lefttree);
		SyncNodeVector();
	}

	/**
	 * Rebuilds NodeVector from the nodes on view, named as paintComponent names them.
	 */
	void SyncNodeVector() {
		NodeVector.removeAllElements();
		GraphNode[] vexs = LeftTreePanel.mgraph.vexs;
		for (int i = 0; i < Labelcount; i++) {
			GraphNode node = new GraphNode();
			node.setId(i);
			node.setName(vexs != null ? vexs[i].getName() : String.valueOf(i));
			node.setNodeArea(RoundNode[i]);
			NodeVector.addElement(node);
		}
	}

	/** The index of the node under (x, y), or -1. */
	int NodeAt(int x, int y) {
		for (int i = 0; i < Labelcount; i++)
			if (RoundNode[i].contains(x, y))
				return i;
		return -1;
	}

	/** Shows the node of this id selected. */
	public void showNode(int id) {
		nodeselectindex = id;
		repaint();
	}

	/** The ids of the nodes joined to id. */
	public Vector GetAdjecent(int id) {
		Vector adjecent = new Vector();
		Queue queue = TwoDimQueue.clone();
		while (!queue.isEmpty()) {
			Dimension d = (Dimension) queue.deQueue();
			if (d.width == id)
				adjecent.addElement(d.height);
			else if (d.height == id)
				adjecent.addElement(d.width);
		}
		return adjecent;
	}

	/** The GraphNodes joined to node. */
	public Vector GetAdjecentNode(GraphNode node) {
		Vector adjecent = GetAdjecent(node.getId());
		for (int i = 0; i < adjecent.size(); i++)
			adjecent.setElementAt(NodeVector.elementAt((Integer) adjecent.elementAt(i)), i);
		return adjecent;
	}

	public void mousePressed(MouseEvent e) {
		pressedNode = NodeAt(e.getX(), e.getY());
		super.mousePressed(e);
	}

	/** While a line is drawn from a node, the node stays and the rubber line follows the mouse. */
	public void mouseDragged(MouseEvent e) {
		if (drawline && pressedNode >= 0) {
			endX = e.getX();
			endY = e.getY();
			repaint();
			return;
		}
		super.mouseDragged(e);
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		super.mouseWheelMoved(e);
		SyncNodeVector();
	}

	/**
	 * Ends a line on the node it is released on, or a rectangle started on an empty place by
	 * showing the nodes inside it in the selection view.
	 */
	public void mouseReleased(MouseEvent e) {
		super.mouseReleased(e);
		SyncNodeVector();
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		int released = NodeAt(e.getX(), e.getY());
		if (drawline && pressedNode >= 0 && released >= 0 && released != pressedNode) {
			TwoDimQueue.enQueue(new Dimension(pressedNode, released));
			SetLineArray(TwoDimQueue.getLength());
		} else if (!drawline && !addnode && pressedNode < 0 && current != null
				&& current.width > 0 && current.height > 0) {
			Vector selected = new Vector();
			for (int i = 0; i < Labelcount; i++)
				if (current.contains(RoundNode[i].getCenterX(), RoundNode[i].getCenterY()))
					selected.addElement(String.valueOf(i));
			if (MainPPI.selectBy3D != null && !selected.isEmpty())
				MainPPI.selectBy3D.CopyGraph(NodeVector, selected, TwoDimQueue);
		}
		repaint();
	}

	/** With addnode, a left click on an empty place adds a node there with the next id. */
	public void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		if (addnode && e.getButton() == MouseEvent.BUTTON1 && NodeAt(e.getX(), e.getY()) < 0) {
			int id = Labelcount;
			RoundNode = Arrays.copyOf(RoundNode, id + 1);
			RoundNode[id] = new Ellipse2D.Double(e.getX() - nodewith / 2, e.getY() - nodeheight / 2,
					nodewith, nodeheight);
			if (LeftTreePanel.mgraph.vexs != null) {
				GraphNode node = new GraphNode();
				node.setId(id);
				node.setName(String.valueOf(id));
				LeftTreePanel.mgraph.vexs = Arrays.copyOf(LeftTreePanel.mgraph.vexs, id + 1);
				LeftTreePanel.mgraph.vexs[id] = node;
			}
			Labelcount = id + 1;
			SyncNodeVector();
			repaint();
		}
	}
}
