/*
 * Drives the running program through its main window: the launcher is started once for the class,
 * and most tests replay synthetic mouse events on the Swing thread against panels the program
 * keeps in static fields, then read the results back from those fields. Most tests begin with
 * drawGraph, which resets the shared graph state and draws three nodes joined 0-1 and 1-2, so each
 * of them starts from the same drawing. The 3D tests wait briefly for the view to update, then
 * project a node's world position to a canvas pixel with pixelOf before pressing there. Popup
 * dialogs are answered by polling for a showing JDialog. The remaining tests call the program's
 * query, parsing, file and queue code directly.
 */
package TorviTo;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import pdbsearch.PdbSearchServer;

/**
 * The jobs of the program, run through the main window as the launcher starts it.
 */
class ProgramTest {
	/**
	 * Static so that the one window opened in start serves every test in the class; it stays null
	 * if no MainPPI frame exists after the launcher returns, and the tests that read it then fail.
	 */
	static MainPPI window;

	@BeforeAll
	static void start() throws Exception {
		if (window == null) {
			// Running main on the event thread and waiting means any frame it builds during that
			// call already exists when getFrames is scanned; when several MainPPI frames are
			// found, the last one listed is kept.
			SwingUtilities.invokeAndWait(() -> PpiLauncher.main(new String[0]));
			for (Frame frame : Frame.getFrames())
				if (frame instanceof MainPPI)
					window = (MainPPI) frame;
		}
	}

	/**
	 * Builds one synthetic event and dispatches it straight to c, so its listeners have run by the
	 * time this returns; callers wrap it in invokeAndWait to stay on the Swing thread. Press and
	 * drag carry the button's down mask, while release and click carry 0 because no button is held
	 * after them.
	 */
	static void mouse(Component c, int id, int x, int y, int button) {
		// Any button other than BUTTON1 gets the right-button mask, so passing BUTTON2 would look
		// like a right-button press.
		int mask = button == MouseEvent.BUTTON1 ? MouseEvent.BUTTON1_DOWN_MASK : MouseEvent.BUTTON3_DOWN_MASK;
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED
				|| id == MouseEvent.MOUSE_CLICKED ? 0 : mask, x, y, 1, false, button));
	}

	static void click(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1);
	}

	/**
	 * Only one drag event is sent, jumping straight from the press point to the end, so listeners
	 * see the whole move as a single step.
	 */
	static void drag(Component c, int x1, int y1, int x2, int y2) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.BUTTON1);
		mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1);
	}

	/** Draws a graph of three new nodes in the Draw tab, joins 0-1 and 1-2, and saves it. */
	static TWODimension drawGraph() throws Exception {
		TWODimension view = TWOorTHREE.twodimension;
		GrpahTemplatePanel draw = DrawandShowPanel.graphtemplatepanel;
		// Everything runs in one task on the Swing thread, so the reset, the drawing and the save
		// happen in order and are done when invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> {
			// The reset clears what earlier tests drew, so the three clicks below create nodes
			// named 0, 1 and 2, which later tests look up by those names and ids.
			LeftTreePanel.mgraph.vexs = null;
			ShowDirection.Labelcount = 0;
			view.RoundNode = new java.awt.geom.Ellipse2D[0];
			TWODimension.TwoDimQueue.clean();
			view.SetLineArray(0);
			// Only a press is sent to the template panel here, while the save at the end gets a
			// full click.
			mouse(draw, MouseEvent.MOUSE_PRESSED, 50, 50, MouseEvent.BUTTON1); // "Add Node"
			click(view, 100, 100);
			click(view, 200, 100);
			click(view, 300, 150);
			view.drawline = true; // "Draw Line"
			// Each drag runs from one node's centre to another's, making edge 0-1 and then 1-2;
			// the first is what the edge queue later reports as Dimension(0, 1).
			drag(view, 100, 100, 200, 100);
			drag(view, 200, 100, 300, 150);
			click(draw, 55, 343); // "Save Graph"
		});
		return view;
	}

	/** Draws the graph, lets the 3D view settle, and returns where node 0 is on the canvas. */
	static java.awt.Point drawGraphAndFindNode0() throws Exception {
		drawGraph();
		// The wait gives the 3D view time to place the new nodes before node 0's world position is
		// read and projected.
		Thread.sleep(500);
		return pixelOf(Network3D.canvas, TWOorTHREE.network3d.GetSingleNodeCoordinate(0));
	}

	/**
	 * Maps a world point to the canvas pixel showing it: the point is carried to the image plate
	 * with the canvas's current transform, then converted to pixels and truncated to ints. The
	 * result matches the screen only once the view has settled, hence the sleeps before callers
	 * use it.
	 */
	static java.awt.Point pixelOf(javax.media.j3d.Canvas3D canvas, javax.vecmath.Vector3d world) {
		javax.media.j3d.Transform3D toPlate = new javax.media.j3d.Transform3D();
		canvas.getVworldToImagePlate(toPlate);
		javax.vecmath.Point3d onPlate = new javax.vecmath.Point3d(world);
		toPlate.transform(onPlate);
		javax.vecmath.Point2d pixel = new javax.vecmath.Point2d();
		canvas.getPixelLocationFromImagePlate(onPlate, pixel);
		return new java.awt.Point((int) pixel.x, (int) pixel.y);
	}

	/** Draws the graph and drags a rectangle round nodes 0 and 1 in the 2D view. */
	static void drawGraphAndSelectNodes0and1() throws Exception {
		TWODimension view = drawGraph();
		SwingUtilities.invokeAndWait(() -> {
			// With line drawing off, the drag marks a rectangle; from (80, 80) to (220, 120) it
			// covers the centres of node 0 at (100, 100) and node 1 at (200, 100) but not node 2
			// at (300, 150).
			view.drawline = false;
			drag(view, 80, 80, 220, 120);
		});
	}

	static JTable table() {
		// Assumes the table panel's first child is a scroll pane around a JTable; any other layout
		// fails with a ClassCastException.
		return (JTable) ((JScrollPane) MainPPI.paneltable1.getComponent(0)).getViewport().getView();
	}

	@Test
	void startShowsEveryPanel() {
		assertTrue(window.isShowing());
		assertNotNull(TWOorTHREE.network3d);
		assertFalse(TWOorTHREE.twodimension.NodeVector.isEmpty());
		assertNotNull(ShowTreeorMovePanel.showsLeftTree);
		assertNotNull(ShowStructureTabPanel.showstructureleft);
		assertNotNull(ShowStructureTabPanel.showstructureright);
		assertNotNull(MainPPI.paneltable1);
		assertNotNull(MainPPI.selectBy3D);

		// The finally block puts both views back even if the constructor throws, so later tests
		// keep the ones built at launch; the right view is saved as well in case the constructor
		// replaces it.
		TorviToShowStructure.ShowStructure left = ShowStructureTabPanel.showstructureleft;
		TorviToShowStructure.ShowStructure right = ShowStructureTabPanel.showstructureright;
		ShowStructureTabPanel.showstructureleft = null; // as before the first panel
		try {
			new ShowStructureTabPanel("missing.pdb"); // is built without its views
		} finally {
			ShowStructureTabPanel.showstructureleft = left;
			ShowStructureTabPanel.showstructureright = right;
		}
	}

	@Test
	void drawnGraphReachesTheTreeTheSearchBoxAnd3D() throws Exception {
		TWODimension view = drawGraph();
		assertEquals(3, view.NodeVector.size());
		assertEquals(2, TWODimension.TwoDimQueue.getLength());
		// The queue stores an edge as a Dimension with the two node ids as width and height, so
		// the first drawn edge reads back as (0, 1).
		assertEquals(new Dimension(0, 1), TWODimension.TwoDimQueue.getHead());
		assertEquals(3, TWOorTHREE.network3d.CoordinateMap.size());
		// The search box is expected to hold one entry more than the three node names.
		assertEquals(4, MainPPI.jcombox.getItemCount());
		assertEquals(1, MainPPI.shownode);
	}

	@Test
	void neighboursOfANode() throws Exception {
		TWODimension view = drawGraph();
		// Neighbours of node 1 come back as ids in ascending order, 0 then 2; an id with no node,
		// such as 5, gives an empty vector rather than an error.
		assertEquals(new Vector<>(java.util.List.of(0, 2)), view.GetAdjecent(1));
		GraphNode lone = new GraphNode();
		lone.setId(5);
		assertTrue(view.GetAdjecentNode(lone).isEmpty());
		GraphNode middle = new GraphNode();
		middle.setId(1);
		Vector nodes = view.GetAdjecentNode(middle);
		assertEquals("0", ((GraphNode) nodes.get(0)).getName());
		assertEquals("2", ((GraphNode) nodes.get(1)).getName());
	}

	@Test
	void aDragFromEmptySpaceMovesNoNode() throws Exception {
		TWODimension view = drawGraph();
		SwingUtilities.invokeAndWait(() -> {
			view.drawline = false;
			// The press at (60, 60) is about 57 pixels from node 0's centre (the square root of
			// 40*40 + 40*40), and the test expects it to grab nothing, so the drags that then pass
			// over (100, 100) must leave the node in place.
			mouse(view, MouseEvent.MOUSE_PRESSED, 60, 60, MouseEvent.BUTTON1);
			mouse(view, MouseEvent.MOUSE_DRAGGED, 100, 100, MouseEvent.BUTTON1);
			mouse(view, MouseEvent.MOUSE_DRAGGED, 102, 102, MouseEvent.BUTTON1);
			mouse(view, MouseEvent.MOUSE_RELEASED, 102, 102, MouseEvent.BUTTON1);
			drag(DrawandShowPanel.showdirectionPanel, 5, 5, 50, 50); // a plain ShowDirection
		});
		assertEquals(100, ((GraphNode) view.NodeVector.get(0)).getNodeArea().getCenterX(), 1.0);
	}

	@Test
	void movedNodeIsFollowedByNodeVector() throws Exception {
		TWODimension view = drawGraph();
		SwingUtilities.invokeAndWait(() -> {
			view.drawline = false;
			mouse(view, MouseEvent.MOUSE_PRESSED, 300, 150, MouseEvent.BUTTON1);
			// Twenty steps of 2 pixels carry the press point from (300, 150) to (340, 190); the
			// stored centre of node 2 must end under the release point, within one pixel.
			for (int step = 2; step <= 40; step += 2)
				mouse(view, MouseEvent.MOUSE_DRAGGED, 300 + step, 150 + step, MouseEvent.BUTTON1);
			mouse(view, MouseEvent.MOUSE_RELEASED, 340, 190, MouseEvent.BUTTON1);
		});
		GraphNode moved = (GraphNode) view.NodeVector.get(2);
		assertEquals(340, moved.getNodeArea().getCenterX(), 1.0);
		assertEquals(190, moved.getNodeArea().getCenterY(), 1.0);
	}

	/**
	 * Presses the right button at (x, y), moves one pixel to the right per step and releases; the
	 * 3D tests expect each step to shift the node 0.01 along world x, so five steps give 0.05.
	 */
	static void rightDrag(Component c, int x, int y, int steps) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			mouse(c, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON3);
			for (int step = 1; step <= steps; step++)
				mouse(c, MouseEvent.MOUSE_DRAGGED, x + step, y, MouseEvent.BUTTON3);
			mouse(c, MouseEvent.MOUSE_RELEASED, x + steps, y, MouseEvent.BUTTON3);
		});
	}

	@Test
	void cubeNodeIsMovedWithTheRightButtonIn3D() throws Exception {
		TWODimension view = drawGraph();
		SwingUtilities.invokeAndWait(() -> {
			// The fourth node is added without a reset, so it gets id 3, and a second save brings
			// it into the 3D view before its position is read.
			mouse(DrawandShowPanel.graphtemplatepanel, MouseEvent.MOUSE_PRESSED, 50, 50, MouseEvent.BUTTON1);
			click(view, 150, 220);
			click(DrawandShowPanel.graphtemplatepanel, 55, 343);
		});
		Thread.sleep(500);
		javax.vecmath.Vector3d before = TWOorTHREE.network3d.GetSingleNodeCoordinate(3); // the cube
		java.awt.Point pixel = pixelOf(Network3D.canvas, before);
		rightDrag(Network3D.canvas, pixel.x, pixel.y, 5);
		assertEquals(before.x + 0.05, TWOorTHREE.network3d.GetSingleNodeCoordinate(3).x, 1e-3);
	}

	@Test
	void nodeIsMovedWithTheRightButtonIn3D() throws Exception {
		java.awt.Point pixel = drawGraphAndFindNode0();
		javax.vecmath.Vector3d before = TWOorTHREE.network3d.GetSingleNodeCoordinate(0);
		rightDrag(Network3D.canvas, pixel.x, pixel.y, 5);
		javax.vecmath.Vector3d after = TWOorTHREE.network3d.GetSingleNodeCoordinate(0);
		assertEquals(before.x + 0.05, after.x, 1e-3);
		// The drag runs only along screen x, so the node's world y is expected not to change.
		assertEquals(before.y, after.y, 1e-3);
	}

	/** Clicks the popup's entry and answers its dialog with the text and the option. */
	static void answerPopup(javax.swing.JMenuItem entry, String text, int option) throws Exception {
		// invokeLater is needed because clicking an entry that opens a modal dialog does not
		// return until the dialog closes, so waiting on that click would block before the dialog
		// could be answered. The loop then polls for up to 50 x 100 ms, five seconds, and keeps
		// the last showing dialog found.
		SwingUtilities.invokeLater(entry::doClick);
		javax.swing.JDialog dialog = null;
		for (int wait = 0; dialog == null && wait < 50; wait++) {
			Thread.sleep(100);
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof javax.swing.JDialog && w.isShowing())
					dialog = (javax.swing.JDialog) w;
		}
		assertNotNull(dialog);
		javax.swing.JDialog shown = dialog;
		SwingUtilities.invokeAndWait(() -> {
			// Setting a value on the JOptionPane inside a dialog closes that dialog with the value
			// as the chosen option, which picks OK or Cancel without pressing a button; the short
			// sleep afterwards lets the code waiting on the dialog finish.
			find(shown, javax.swing.JTextField.class).setText(text);
			((javax.swing.JOptionPane) find(shown, javax.swing.JOptionPane.class)).setValue(option);
		});
		Thread.sleep(300);
	}

	static void rightPop(java.awt.Point pixel) throws Exception {
		// Calls the popup handler directly with a right-button press flagged as a popup trigger,
		// instead of dispatching it to the canvas.
		SwingUtilities.invokeAndWait(() -> TWOorTHREE.network3d.rightpop(new MouseEvent(Network3D.canvas,
				MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, pixel.x, pixel.y, 1,
				true, MouseEvent.BUTTON3)));
	}

	@Test
	void popupChangesTheNodeSizeAndEdgeWidthUnlessCancelled() throws Exception {
		java.awt.Point pixel = drawGraphAndFindNode0();
		Network3D network = TWOorTHREE.network3d;
		rightPop(pixel);
		answerPopup(network.items[1], "2", javax.swing.JOptionPane.OK_OPTION); // "Change Node Size"
		javax.media.j3d.Transform3D node = new javax.media.j3d.Transform3D();
		Network3D.currentnode.transg.getTransform(node);
		// After OK with 2 the node's scale becomes 2; the cancelled second try with 3 must leave
		// it at 2.
		assertEquals(2.0, node.getScale(), 1e-6);
		rightPop(pixel);
		answerPopup(network.items[1], "3", javax.swing.JOptionPane.CANCEL_OPTION);
		Network3D.currentnode.transg.getTransform(node);
		assertEquals(2.0, node.getScale(), 1e-6);

		// The midpoint of nodes 1 and 2 lies on the edge between them, so pressing its pixel makes
		// that edge the current item and fills shape3D.
		javax.vecmath.Vector3d middle = new javax.vecmath.Vector3d(network.GetSingleNodeCoordinate(1));
		middle.add(network.GetSingleNodeCoordinate(2));
		middle.scale(0.5);
		rightPop(pixelOf(Network3D.canvas, middle));
		javax.media.j3d.Shape3D edge = Network3D.currentnode.shape3D;
		assertNotNull(edge);
		float width = edge.getAppearance().getLineAttributes().getLineWidth();
		answerPopup(network.items[3], "5", javax.swing.JOptionPane.CANCEL_OPTION); // "Change Edge Size"
		assertEquals(width, edge.getAppearance().getLineAttributes().getLineWidth());
	}

	/**
	 * Depth-first search in component order: each child is tested before its own children, the
	 * first match in that order is returned, and null when there is none.
	 */
	static <T extends Component> T find(java.awt.Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof java.awt.Container) {
				T found = find((java.awt.Container) child, type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Test
	void savedNetworkOpensAgain(@TempDir File dir) throws Exception {
		drawGraph();
		String path = new File(dir, "net.xml").getPath();
		SwingUtilities.invokeAndWait(() -> {
			ShowTreeorMovePanel.showsLeftTree.SaveAsXmlFile(path);
			// Clearing the edge queue before reopening means the two edges counted afterwards come
			// from the file and not from the drawing.
			TWODimension.TwoDimQueue.clean();
			MainPPI.OpenNetwork(path);
		});
		// Saving into a folder that does not exist must return without an exception reaching
		// invokeAndWait.
		SwingUtilities.invokeAndWait(() -> ShowTreeorMovePanel.showsLeftTree.SaveAsXmlFile(new File(dir, "no/net.xml").getPath()));
		String xml = Files.readString(new File(path).toPath());
		assertTrue(xml.contains("nodeName=\"2\""), xml);
		TWODimension view = TWOorTHREE.twodimension;
		assertEquals(3, view.NodeVector.size());
		assertEquals("1", ((GraphNode) view.NodeVector.get(1)).getName());
		// Node 1 was drawn at x = 200, so its reloaded location may differ by at most 5.
		assertEquals(200, LeftTreePanel.mgraph.Getlocation()[1].x, 5);
		assertEquals(2, TWODimension.TwoDimQueue.getLength());
		// The coordinate map is rebuilt before counting so it reflects the reopened graph.
		TWOorTHREE.network3d.GetAllCoordiate();
		assertEquals(3, TWOorTHREE.network3d.CoordinateMap.size());
	}

	@Test
	void networkFilesOfTheOlderLayoutAreReadWhole(@TempDir File dir) throws Exception {
		File file = new File(dir, "older.xml");
		// The file uses the older layout: capitalised NodeID and NodeName attributes, Location
		// with x and y child elements, weighted ID entries under Adjecent, and an annotationset.
		Files.writeString(file.toPath(), "<NetWork><NetworkNode NodeID=\"0\" NodeName=\"TP53\">"
				+ "<Location><x>10</x><y>20</y></Location><Adjecent><ID weight=\"1\" interaction=\"binds\" type=\"1\">1</ID>"
				+ "<ID weight=\"2\" interaction=\"acetylates\" type=\"2\">2</ID></Adjecent><annotationset>"
				+ "<annotation url=\"u1\" src=\"s1\">a</annotation><annotation url=\"u2\" src=\"s2\">b</annotation>"
				+ "</annotationset></NetworkNode></NetWork>");
		LeftTreePanel panel = ShowTreeorMovePanel.showsLeftTree;
		panel.SetXmlFile(new File(dir, "other.xml").getPath());
		panel.readXMLDOM(new javax.swing.JTree(), file.getPath());
		// Reading the same file twice must still give one node, so a second read replaces the node
		// list instead of adding to it.
		panel.readXMLDOM(new javax.swing.JTree(), file.getPath());
		assertEquals(1, LeftTreePanel.graphnodelist.size());
		GraphNode node = LeftTreePanel.graphnodelist.get(0);
		assertEquals(new java.awt.Point(10, 20), node.getLoaction());
		// Annotations keep their order from the file.
		assertEquals("u1", node.getannotationlist().get(0).url);
		assertEquals("u2", node.getannotationlist().get(1).url);
	}

	@Test
	void searchBoxAndTreeHighlightTheNode() throws Exception {
		drawGraph();
		SwingUtilities.invokeAndWait(() -> MainPPI.jcombox.setSelectedItem("2"));
		// Choosing the name 2 selects node 2; choosing index 0 must leave that selection as it
		// was.
		assertEquals(2, ShowDirection.nodeselectindex);
		SwingUtilities.invokeAndWait(() -> MainPPI.jcombox.setSelectedIndex(0));
		assertEquals(2, ShowDirection.nodeselectindex);

		javax.swing.JTree tree = find(ShowTreeorMovePanel.showsLeftTree, javax.swing.JTree.class);
		javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
		// The leaf is picked by its position in the tree model, so a change in how the tree is
		// laid out changes which leaf is pressed; the test expects it to stand for node 0.
		javax.swing.tree.TreePath neighbour = new javax.swing.tree.TreePath(
				((javax.swing.tree.DefaultMutableTreeNode) root.getChildAt(1).getChildAt(3).getChildAt(0)).getPath());
		SwingUtilities.invokeAndWait(() -> {
			// Selecting the path first expands its parents, since JTree expands selected paths by
			// default, so getPathBounds returns a box and the press lands two pixels inside it.
			tree.setSelectionPath(neighbour);
			java.awt.Rectangle leaf = tree.getPathBounds(neighbour);
			mouse(tree, MouseEvent.MOUSE_PRESSED, leaf.x + 2, leaf.y + 2, MouseEvent.BUTTON1);
		});
		assertEquals(0, ShowDirection.nodeselectindex);
	}

	@Test
	void rectangleShowsTheSelectedNodesIn3D() throws Exception {
		drawGraphAndSelectNodes0and1();
		// The coordinate map is filled on request, so it is rebuilt before its keys are compared;
		// node 2, outside the rectangle, must be absent.
		MainPPI.selectBy3D.GetAllCoordiate();
		assertEquals(Set.of(0, 1), MainPPI.selectBy3D.CoordinateMap.keySet());
	}

	@Test
	void selectionViewPansAfterANodeWasDragged() throws Exception {
		drawGraphAndSelectNodes0and1();
		Thread.sleep(500);
		ShowSelectBy3D select = MainPPI.selectBy3D;
		select.GetAllCoordiate();
		javax.vecmath.Vector3d node1 = (javax.vecmath.Vector3d) select.CoordinateMap.get(1);
		java.awt.Point pixel = pixelOf(ShowSelectBy3D.canvas, node1);
		// A one-pixel right drag on node 1 first puts the view into its state after a node drag;
		// the following right drag from (3, 3) on empty space must then pan the view and so move
		// node 0's pixel.
		rightDrag(ShowSelectBy3D.canvas, pixel.x, pixel.y, 1);
		select.GetAllCoordiate();
		javax.vecmath.Vector3d node0 = (javax.vecmath.Vector3d) select.CoordinateMap.get(0);
		java.awt.Point before = pixelOf(ShowSelectBy3D.canvas, node0);
		rightDrag(ShowSelectBy3D.canvas, 3, 3, 20); // on empty space
		Thread.sleep(300);
		assertNotEquals(before, pixelOf(ShowSelectBy3D.canvas, node0));
	}

	@Test
	void viewTurnsAndZoomsInBothNetworkViews() {
		// Each turn or zoom is followed by its reverse; the test passes as long as none of the
		// calls throws.
		for (Runnable turn : new Runnable[] {() -> TWOorTHREE.network3d.vpRotateXY(10, 0),
				() -> TWOorTHREE.network3d.vpRotateXY(-10, 0), () -> TWOorTHREE.network3d.vpZoom(0.5),
				() -> TWOorTHREE.network3d.vpZoom(-0.5), () -> MainPPI.selectBy3D.vpRotateXY(10, 0),
				() -> MainPPI.selectBy3D.vpRotateXY(-10, 0), () -> MainPPI.selectBy3D.vpZoom(0.5),
				() -> MainPPI.selectBy3D.vpZoom(-0.5)})
			turn.run();
	}

	@Test
	void rightPressOnASelectedNodeOpensItsPopup() throws Exception {
		drawGraphAndSelectNodes0and1();
		Thread.sleep(500);
		ShowSelectBy3D select = MainPPI.selectBy3D;
		select.GetAllCoordiate();
		java.awt.Point pixel = pixelOf(ShowSelectBy3D.canvas, (javax.vecmath.Vector3d) select.CoordinateMap.get(1));
		SwingUtilities.invokeAndWait(() -> ShowSelectBy3D.canvas.dispatchEvent(new MouseEvent(ShowSelectBy3D.canvas,
				MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, pixel.x, pixel.y, 1, true, MouseEvent.BUTTON3)));
		assertEquals(java.util.List.of("ShowStructrue", "Link", "Sequence"),
				java.util.Arrays.stream(select.items).map(javax.swing.JMenuItem::getText).toList());
		assertTrue(select.items[0].getParent() instanceof ToolTip && select.items[0].isShowing());
		// Hiding the popup keeps it from staying open into later tests.
		SwingUtilities.invokeAndWait(() -> select.items[0].getParent().setVisible(false));
	}

	@Test
	void clickedNodeAddsATableRowWithItsNeighbours() throws Exception {
		java.awt.Point pixel = drawGraphAndFindNode0();
		JTable table = table();
		int before = table.getRowCount();
		// A click on node 0 is expected to add two rows: the name 0 in column 1, then its only
		// neighbour 1 in column 0. A direct call with another id and name then adds exactly one
		// row.
		SwingUtilities.invokeAndWait(() -> mouse(Network3D.canvas, MouseEvent.MOUSE_CLICKED, pixel.x, pixel.y, MouseEvent.BUTTON1));
		assertEquals(before + 2, table.getRowCount());
		assertEquals("0", table.getValueAt(before, 1));
		assertEquals("1", table.getValueAt(before + 1, 0));
		SwingUtilities.invokeAndWait(() -> TWOorTHREE.network3d.ShowTableTree(0, "7:lonely"));
		assertEquals(before + 3, table.getRowCount());
	}

	@Test
	void queryShowsTheProteinAndItsPartners() throws Exception {
		// The query builds a new graph: TP53 becomes vertex 0, every vertex name is distinct since
		// the set is as large as the vertex array, and edges[0][1] holds 1.
		new QueryDialog(window).Query("TP53");
		assertTrue(QueryDialog.rows.getRowCount() > 10);
		assertEquals("TP53", MGraph.vexs[0].getName());
		Set<String> names = new HashSet<>();
		for (Object node : TWOorTHREE.twodimension.NodeVector)
			names.add(((GraphNode) node).getName());
		assertTrue(names.containsAll(Set.of("TP53", "MDM2", "EP300", "RB1")), names.toString());
		assertEquals(MGraph.vexs.length, names.size());
		assertEquals(1, MGraph.edges[0][1]);
		TWOorTHREE.network3d.GetAllCoordiate();
		assertEquals(names.size(), TWOorTHREE.network3d.CoordinateMap.size());

		// The 300 ms wait lets a stopped timer thread end before the threads are counted again.
		int timers = timerThreads();
		new QueryDialog(window).Query("TP53");
		Thread.sleep(300);
		assertEquals(timers, timerThreads()); // the flash timer of the last query is replaced

		new QueryDialog(window).Query("NOSUCHPROTEIN");
		// A name with no matches empties the table and leaves a graph of one vertex.
		assertEquals(0, QueryDialog.rows.getRowCount());
		assertEquals(1, MGraph.vexs.length);
	}

	static int timerThreads() {
		// java.util.Timer names its thread Timer-n when given no name, so this counts live timers
		// of that kind at the moment of the call.
		return (int) Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	void partnersAreFoundInEitherColumnAndQueuedOnlyFirst() throws Exception {
		// pairs is a shared static that the results depend on, so it is set before each analysis;
		// it stays at 100 after this test.
		MainPPI.pairs = 0;
		HtmlAnalysis first = new HtmlAnalysis("", null);
		// With MDM2 as the query, its partners are expected whichever column they share with it,
		// and with 0 as third argument the partners, but not MDM2 itself, are queued. With 1
		// nothing is queued, and with pairs at 100 only one edge is kept for TP53.
		first.getPPIfromTable("", "MDM2", 0);
		assertTrue(first.getnodeVector().containsAll(java.util.List.of("TP53", "MDM4", "AKT1")));
		assertFalse(first.getTempVector().contains("MDM2"));
		assertTrue(first.getTempVector().contains("TP53"));
		HtmlAnalysis later = new HtmlAnalysis("", null);
		later.getPPIfromTable("", "MDM2", 1);
		assertTrue(later.getTempVector().isEmpty());
		MainPPI.pairs = 100;
		HtmlAnalysis full = new HtmlAnalysis("", null);
		full.getPPIfromTable("", "TP53", 0);
		assertEquals(1, full.getedgeVector().size());
	}

	@Test
	void structureOfANetworkProteinIsLookedUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the server address to
		// build the search URL.
		HttpServer server = PdbSearchServer.start(0, new File("."));
		try {
			System.setProperty("pdb.search.url", "http://localhost:" + server.getAddress().getPort() + "/");
			HtmlAnalysis analysis = new HtmlAnalysis("", null);
			// Lower-case tp53 still finds the code the local server holds, while MDM2 has no entry
			// and gives null.
			assertEquals("0P53", analysis.GetPDBByProtein("tp53"));
			assertNull(analysis.GetPDBByProtein("MDM2"));
		} finally {
			server.stop(0);
		}
		// Once the server is stopped the lookup returns null instead of throwing, though the
		// property still points at the old port.
		assertNull(new HtmlAnalysis("", null).GetPDBByProtein("tp53")); // the service is gone
	}

	@Test
	void openedStructureIsReadIntoBothViews() throws Exception {
		// The status text is cleared first so only headers from this open are counted.
		StatusView.jTextArea.setText("");
		MainPPI.OpenPDB(new File("0P53.pdb").getAbsolutePath());
		// Splitting on the marker gives one piece more than the number of markers, e.g. "xHEADER:
		// aHEADER: b" splits into three, so 3 means two headers were logged; trailing empty pieces
		// are dropped, so a marker at the very end would not count. The poll gives up after 50 x
		// 100 ms.
		for (int wait = 0; wait < 50 && StatusView.jTextArea.getText().split("HEADER: ").length < 3; wait++)
			Thread.sleep(100);
		assertEquals(3, StatusView.jTextArea.getText().split("HEADER: CELLULAR TUMOR ANTIGEN P53 PEPTIDE").length);
	}

	@Test
	void networkIsSavedAsANonBlankJpeg(@TempDir File dir) throws Exception {
		drawGraph();
		File image = new File(dir, "net.jpg");
		TWOorTHREE.network3d.SaveImage(image.getPath());
		BufferedImage read = ImageIO.read(image);
		int lit = 0;
		// Masking drops the alpha byte and the rest is compared as one number, so red weighs most:
		// 0x210000 counts as lit while 0x1FFFFF does not; more than 100 such pixels must be found.
		for (int x = 0; x < read.getWidth(); x++)
			for (int y = 0; y < read.getHeight(); y++)
				if ((read.getRGB(x, y) & 0xffffff) > 0x202020)
					lit++;
		assertTrue(lit > 100, "lit pixels: " + lit);
	}

	@Test
	void clonedQueueLeavesTheQueueWhole() {
		Queue queue = new Queue();
		queue.enQueue("a");
		queue.enQueue("b");
		Queue copy = queue.clone();
		// Emptying the copy must leave the original's two items, head a and tail b, untouched.
		while (!copy.isEmpty())
			copy.deQueue();
		assertEquals(2, queue.getLength());
		assertEquals("a", queue.deQueue());
		assertEquals("b", queue.getTail());
	}
}
