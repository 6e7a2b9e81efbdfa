/*
 * Renders a graph as a live Java 3D scene in a Swing panel and lets the mouse select, recolor,
 * resize and drag its parts; nodes are spheres or spinning cubes with 3D text labels, and edges
 * are two-point lines. It can also load a structure file for a node and export the view as a JPEG.
 * Each layout method builds a fresh contentsTransGr through setContent, fills it through DrawNode
 * and drawArrow, and calls deploynode, which hangs it under a new subgroup with rotate, zoom and
 * hover behaviors and lights and attaches that to the shared locale. Later lookups walk subgroup,
 * its BranchGroup children and their TransformGroups, and tell parts apart by name: groups are
 * "Sphere:n", "color:n", "node:n" or "baimudan", while shapes are "id:name" for nodes and
 * "start:end" for edges. The static color tables keep each node and edge color as an "R:G:B"
 * string so a highlight can be undone, and currentnode and the items array pass the popup target
 * and menu to ChangeColorAction.
 */
package TorviTo;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGImageEncoder;
import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseWheelZoom;
import com.sun.j3d.utils.geometry.ColorCube;
import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.geometry.Sphere;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfigTemplate;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.media.j3d.Alpha;
import javax.media.j3d.AmbientLight;
import javax.media.j3d.Appearance;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Font3D;
import javax.media.j3d.FontExtrusion;
import javax.media.j3d.Geometry;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.GraphicsConfigTemplate3D;
import javax.media.j3d.Group;
import javax.media.j3d.ImageComponent2D;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Locale;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PhysicalBody;
import javax.media.j3d.PhysicalEnvironment;
import javax.media.j3d.PointLight;
import javax.media.j3d.RotationInterpolator;
import javax.media.j3d.Screen3D;
import javax.media.j3d.Shape3D;
import javax.media.j3d.SpotLight;
import javax.media.j3d.Text3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.View;
import javax.media.j3d.ViewPlatform;
import javax.media.j3d.VirtualUniverse;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

public class Network3D extends javax.swing.JPanel implements
		MouseWheelListener, MouseListener, MouseMotionListener {

	/**
	 * Maps each edge name "start:end" to its color as an "R:G:B" string of floats; drawArrow and
	 * the edge color dialog write it, and ChangeLineArrayApp reads it to restore an edge after a
	 * highlight. It is static, so all panels share it.
	 */
	public static Hashtable edgecolortable = new Hashtable();
	/**
	 * Maps each node name "id:name" to its "R:G:B" color string; DrawNode stores the default
	 * 0.7:0.0:0.0 and GetProNameList parses it back, so every sphere needs an entry before a click
	 * recolors nodes.
	 */
	public static Hashtable nodecolortable = new Hashtable();
	/**
	 * Mouse position at the last press or drag event, used for view panning deltas.
	 */
	private int lastx, lasty;
	private int currx, curry;
	private int delta = 5;
	/**
	 * Mouse position for node dragging; mouseDragged applies only the change since the last step
	 * and then moves the last position forward.
	 */
	private int nodelastx, nodelasty;
	private int nodecurrx, nodecurry;
	/**
	 * Endpoint ids, as strings, of every edge touching the clicked node; ChangeAppearance fills it
	 * in edge mode, and the same list then picks the neighbour spheres to highlight.
	 */
	private Vector clickEdgeVector = new Vector();
	public static Queue ThreeDimQueue = new Queue();
	private boolean isRotatingZ;
	private boolean isRotatingXY;
	private boolean isZooming;
	private boolean isPanning;
	private boolean isNodepaning;

	/**
	 * 1 when node names come from TWODimension's NodeVector by position, 0 when they come from
	 * LeftTreePanel.mgraph.vexs by index; DrawNode reads it for every node.
	 */
	private int drawbytwo = 0;
	/**
	 * Name of the last picked node or edge, used by the first popup action.
	 */
	private String ProteinName = "";
	/**
	 * Last color chosen in a color dialog, shared statically.
	 */
	public static Color changeNodeColor;
	/**
	 * The view platform's current transform; vpPan, vpZoom and the vpRotate methods change it in
	 * place and write it back to the platform's group.
	 */
	private Transform3D localViewTrans;
	private LeftTreePanel LeftTree3D;
	private PickCanvas pickCanvas;
	private VirtualUniverse universe;
	private Locale locale;

	/**
	 * Scene layout once deployed: subgroup holds contentBranch, which holds contentsTransGr, which
	 * holds one group per node sphere or cube, per label and per edge.
	 */
	private BranchGroup contentBranch;
	private TransformGroup contentsTransGr;
	private BranchGroup viewBranch;
	private ViewPlatform viewPlatform;
	private TransformGroup vpTransGr;
	/**
	 * Group of the sphere being dragged, taken from the pick in mousePressed and mouseDragged.
	 */
	private TransformGroup Nodetrans;
	/**
	 * Target of the popup actions, set by rightpop and mouseReleased before the menu is shown.
	 */
	public static nodetype currentnode;
	private View view;
	PhysicalBody body;
	PhysicalEnvironment environment;
	/**
	 * Static, so the canvas of the most recently built panel replaces any earlier one.
	 */
	public static Canvas3D canvas;
	private Screen3D screen;
	private Bounds bounds;
	private Group group;
	private BranchGroup subgroup;
    private ToolTip pop=null;
    /**
     * Cleared by GetEdgeVector on each call.
     */
    private Vector SelectEdgeVector=new Vector();
	private MenuItem showstructure=null;
	private MenuItem showproperty=null;
	/**
	 * Shared static node count read by drawnode for the initial layout.
	 */
	public static int Nodecount = 0;
	
	/**
	 * rate and the two biases map 2D layout pixels to scene units, x' = x / 200 - 1.4 and y' = y /
	 * 200; for example pixel (280, 100) becomes (0.0, 0.5).
	 */
	private static final double rate = 200.0;
	private static final float biasx = 1.4F;
	private static final float biasy = -0.0F;
	private TWODimension twodim;
	int shading = 3;
	final JDesktopPane desktopPane = new JDesktopPane();
	private TransformGroup vpTransGroup;
	/**
	 * Menu items of the most recently built popup; ChangeColorAction compares the event source
	 * against this array, so building a new popup rebinds which action each index runs.
	 */
	JRadioButtonMenuItem[] items;
	/**
	 * Nodes drawn as cubes by update3duiByService, taken from the graph's query list.
	 */
	private Vector querySelectSet = new Vector();
	/**
	 * GraphNode entries with world positions, refilled by GetAllCoordiate; CoordinateMap keys the
	 * same positions by node id.
	 */
	public Vector CoordinateSet = new Vector();
    public HashMap CoordinateMap=new HashMap();
    
	private BranchGroup sceneBranchGroup = null;
	private RotationInterpolator rotator = null;

	/**
	 * Off-screen canvas that shares the view of the on-screen one; SaveImage renders it into
	 * imageComponent.
	 */
	private Canvas3D offScreenCanvas3D = null;
	private ImageComponent2D imageComponent = null;

	/**
	 * Size in pixels of the off-screen image that SaveImage writes.
	 */
	private static final int offScreenWidth = 400;
	private static final int offScreenHeight = 400;
	private float[] color = {0.0F, 0.0F, 1.0F};

	/**
	 * Scene settings by row: row 0 gives the division count of the large sphere in
	 * createSceneGraph, and rows 6 to 18 give the colors, directions, positions, attenuations,
	 * spread and concentration of the five lights built by createSceneGraph and Addlight.
	 */
	private float[][] data = {
			{50.0f,
					0.0f, 0.0f },
			{64.0f,
					0.0f, 0.0f, },
			{ 0.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 1.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 1.0f, 0.0f, 0.0f },
			{ -1.0f, -1.0f, -1.0f },
			{ 0.0f, 0.0f, 0.0f, } ,
			{ 0.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 1.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 1.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },
			{ 0.0f, 0.0f, 0.0f },

	};

	/**
	 * Converts the rotation part of trans to axis-angle form. The angle comes from the trace,
	 * acos((m00 + m11 + m22 - 1) / 2). For a 90 degree turn about z the trace is 1 and the angle
	 * is pi/2, and the axis (m21 - m12, m02 - m20, m10 - m01) = (0, 0, 2) normalizes to (0, 0, 1).
	 */
	public AxisAngle4d extractRot(Transform3D trans) {
		double delta = 0.01;
		AxisAngle4d a = new AxisAngle4d();

		Matrix3d r = new Matrix3d();
		trans.get(r);
		double calc = (r.m00 + r.m11 + r.m22 - 1.0f) / 2.0f;
		// The clamp to [-1, 1] keeps rounding error from making acos return NaN.
		if (calc > 1.0)
			calc = 1.0;
		else if (calc < -1.0)
			calc = -1.0;

		a.angle = Math.acos(calc);
		// A zero angle has no defined axis, so the y axis is returned with angle 0.
		if (a.angle == 0.0)
			return new AxisAngle4d(0.0f, 1.0f, 0.0f, 0.0f);

		// Within 0.01 of pi the off-diagonal differences vanish, so the axis is read from the
		// largest diagonal entry instead; for a half turn about x, m00 = 1 and m11 = m22 = -1 give
		// x = sqrt(4) / 2 = 1 and y = z = 0.
		if (a.angle <= Math.PI + delta && a.angle >= Math.PI - delta) {
			if (r.m00 >= r.m11 && r.m00 >= r.m22) {
				a.x = Math.sqrt(r.m00 - r.m11 - r.m22 + 1.0f) / 2.0f;
				a.y = r.m01 / (2 * a.x);
				a.z = r.m02 / (2 * a.x);
			} else if (r.m11 >= r.m00 && r.m11 >= r.m22) {
				a.y = Math.sqrt(r.m11 - r.m00 - r.m22 + 1.0f) / 2.0f;
				a.x = r.m01 / (2 * a.y);
				a.z = r.m12 / (2 * a.y);
			} else if (r.m22 >= r.m11 && r.m22 >= r.m00) {
				a.z = Math.sqrt(r.m22 - r.m00 - r.m11 + 1.0f) / 2.0f;
				a.x = r.m02 / (2 * a.z);
				a.y = r.m12 / (2 * a.z);
			}
			return a;
		}

		// General case: the skew-symmetric part of the matrix points along the axis, with length 2
		// sin(angle), and is normalized below.
		Vector3d v = new Vector3d(r.m21 - r.m12, r.m02 - r.m20, r.m10 - r.m01);
		double len = v.length();

		Vector3d u = new Vector3d(v.x / len, v.y / len, v.z / len);

		a.x = u.x;
		a.y = u.y;
		a.z = u.z;

		return a;
	}

	/**
	 * Builds the default popup with one item, labelled from the first string and wired to
	 * ChangeColorAction through the shared items array.
	 */
	public void initpopt() {
		pop = new ToolTip("");
		pop.setBackground(Color.cyan);
		ChangeColorAction action = new ChangeColorAction();
		items = new JRadioButtonMenuItem[1];
		
		String[] str={"ProteinName",
                "ShowStructrue",
                "Yellow",
                "Red","Orange",
                };
        for (int i = 0; i < items.length; i++) {
         items[i] = new JRadioButtonMenuItem(str[i]);
         pop.add(items[i]);
         items[i].addActionListener(action);
}
}
	/**
	 * Builds a fresh popup titled with the picked name and five items in a fixed order.
	 * ChangeColorAction dispatches on that position, so reordering str changes which action each
	 * label runs, and rightpop's disabled positions rely on the same order.
	 */
	public ToolTip GetPop(String name,nodetype node) {
		ToolTip rightpop = new ToolTip(name);
		rightpop.setBackground(Color.cyan);
		ChangeColorAction action = new ChangeColorAction();
		items = new JRadioButtonMenuItem[5];
		String[] str = { 
		"ShowStructrue", 
		"Change Node Size",
		"Change Node Color",
		"Change Edge Size",
	    "Change Edge Color" };
		
		for (int i = 0; i < items.length; i++) {
			items[i] = new JRadioButtonMenuItem(str[i]);
			rightpop.add(items[i]);
			items[i].addActionListener(action);
		}
		return rightpop;
	}

	/**
	 * Runs the chosen popup action on currentnode, found by the clicked item's index in items: 0
	 * shows details and structure, 1 scales the node group, 2 recolors a node, 3 sets the edge
	 * width and 4 recolors an edge. It repaints once and returns after the first match.
	 */
	class ChangeColorAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			for (int i = 0; i < items.length; i++) {
				if (event.getSource() == items[i]) {
					if (i == 0)
					{
						ShowTableTree(0,ProteinName);
						ShowMolecular("",ProteinName);
					}
					if (i == 1)
					{
						System.out.println("1");
						// Scales the picked node's parent group, so the sphere grows around its
						// own position; DrawNode gave that group transform read and write rights.
						TransformGroup pp = currentnode.transg;
						JTextField nodesize = new JTextField();
						Object[] message = { "Please Input the size of Node:",
								nodesize, };
						// Cancel leaves the node as it was.
						if (JOptionPane.showConfirmDialog(null,
								message, "", JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
							return;
						String nodevalue = nodesize.getText();
						// Throws NumberFormatException on empty or non-numeric text.
						double nodesizevalue = Double.parseDouble(nodevalue);
						Transform3D t3d = new Transform3D();
						pp.getTransform(t3d);
						t3d.setScale(nodesizevalue);
						pp.setTransform(t3d);
					}
					if (i == 2)
					{
						JLabel label = new JLabel(
								"Please select your favorate color",
								JLabel.CENTER);
						label.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 48));
						final JColorChooser colorChooser = new JColorChooser(
								label.getBackground());
						colorChooser.setBorder(BorderFactory
								.createTitledBorder("Pick Foreground Color"));
						ColorSelectionModel model = colorChooser
								.getSelectionModel();
						// Applies each color as soon as the chooser changes, so the color is
						// already set when the dialog closes, whatever button is pressed.
						ChangeListener changeListener = new ChangeListener() {
							public void stateChanged(ChangeEvent changeEvent) {
								Color newForegroundColor = colorChooser
										.getColor();
								System.out.println(newForegroundColor);
								label.setForeground(newForegroundColor);
								changeNodeColor = newForegroundColor;
								// Channels are scaled from 0-255 to 0-1; for example Color(255,
								// 128, 0) is stored as "1.0:0.5019608:0.0".
								float R = changeNodeColor.getRed() / 255.0F;
								float G = changeNodeColor.getGreen() / 255.0F;
								float B = changeNodeColor.getBlue() / 255.0F;
								String edgecolor = String.valueOf(R) + ":"
										+ String.valueOf(G) + ":"
										+ String.valueOf(B);
								// Saving the color under the sphere name lets GetProNameList
								// restore it after later highlights.
								nodecolortable.put(currentnode.prim.getName(),
										edgecolor);
								System.out
										.println(nodecolortable
												.get(currentnode.prim.getName()));
								System.out.println(currentnode.prim.getName());
								// Emissive and ambient match the diffuse color, so the new color
								// shows even under dim lights.
								Material mat = new Material();
								mat.setDiffuseColor(R, G, B);
								mat.setEmissiveColor(new Color3f(R, G, B));
								mat.setAmbientColor(new Color3f(R, G, B));
								mat.setShininess(128f);
								Appearance appearance = currentnode.prim
										.getAppearance();
								appearance.setMaterial(mat);
							}
						};
						model.addChangeListener(changeListener);
						Object[] message = { "Please select color:", label,
								colorChooser };
						JOptionPane.showConfirmDialog(null,
								message, "", JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE);
					}
					if (i == 3)
					{
						TransformGroup pp = currentnode.transg;
						JTextField nodesize = new JTextField();
						Object[] message = { "Please Input the size of Node:",
								nodesize, };
						if (JOptionPane.showConfirmDialog(null,
								message, "", JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
							return;
						String nodevalue = nodesize.getText();
						// The size text is reused as a line width in pixels; this change to a live
						// scene needs the line attribute write right that drawArrow granted.
						float nodesizevalue = Float.parseFloat(nodevalue);

						LineAttributes dashLa = new LineAttributes();
						dashLa.setLineWidth(nodesizevalue);
						dashLa.setLinePattern(LineAttributes.PATTERN_SOLID);
						System.out
								.println(currentnode.shape3D.getName());
						Appearance dashApp = currentnode.shape3D
								.getAppearance();
						System.out.println(dashApp);
						dashApp.setLineAttributes(dashLa);
					}
					if (i == 4)
					{
						JLabel label = new JLabel(
								"Please select your favorate color",
								JLabel.CENTER);
						label.setFont(new Font("Serif", Font.BOLD | Font.ITALIC, 48));
						final JColorChooser colorChooser = new JColorChooser(
								label.getBackground());
						colorChooser.setBorder(BorderFactory
								.createTitledBorder("Pick Foreground Color"));
						ColorSelectionModel model = colorChooser
								.getSelectionModel();
						ChangeListener changeListener = new ChangeListener() {
							public void stateChanged(ChangeEvent changeEvent) {
								Color newForegroundColor = colorChooser
										.getColor();
								System.out.println(newForegroundColor);
								label.setForeground(newForegroundColor);
								changeNodeColor = newForegroundColor;
								float R = changeNodeColor.getRed() / 255.0F;
								float G = changeNodeColor.getGreen() / 255.0F;
								float B = changeNodeColor.getBlue() / 255.0F;
								String edgecolor = String.valueOf(R) + ":"
										+ String.valueOf(G) + ":"
										+ String.valueOf(B);
								// This stored color is what ChangeLineArrayApp puts back when the
								// edge stops being highlighted.
								edgecolortable.put(
										currentnode.shape3D.getName(),
										edgecolor);

								// Each edge shape holds one two-vertex LineArray; both vertices
								// get the color so the line is one hue, which relies on the color
								// write right drawArrow set.
								Enumeration children = currentnode.shape3D
										.getAllGeometries();
								LineArray line = (LineArray) children
										.nextElement();
								float[] color = { R, G, B };
								line.setColor(0, color);
								line.setColor(1, color);
							}
						};
						model.addChangeListener(changeListener);
						Object[] message = { "Please select color:", label,
								colorChooser };
						JOptionPane.showConfirmDialog(null,
								message, "", JOptionPane.OK_CANCEL_OPTION,
								JOptionPane.QUESTION_MESSAGE);
					}

					repaint();
					return;
				}
			}
		}
	}

	/**
	 * Shows the popup for a name when the event is the platform's popup trigger, remembering the
	 * name for the first menu action.
	 */
	private void triggerEvent(MouseEvent event, String Proteiname) {
		if (event.isPopupTrigger()) {
			ToolTip popup = GetPop(Proteiname,null);
			ProteinName = Proteiname;
			popup.show(event.getComponent(), event.getX(), event.getY());
		}
	}

	public void action(ActionEvent e) {
		String str = e.getActionCommand();
		str.equals(showstructure.getActionCommand());
	}

	/**
	 * Builds the canvas, then the universe and view, then the initial nodecount-node layout and
	 * the popup, in that order: setViewing needs the locale from setUniverse, and drawnode needs
	 * both to make its subgroup live. The panel and the canvas both get the mouse listeners, so
	 * events on either reach the same handlers.
	 */
	public Network3D(int nodecount) {
		super();
		
		addMouseListener(this);
		addMouseMotionListener(this);
		Nodecount = nodecount;
		BorderFactory.createLineBorder(Color.black);
		BorderFactory.createEtchedBorder();
		BorderFactory.createRaisedBevelBorder();
		BorderFactory.createLoweredBevelBorder();
		Border empty = BorderFactory.createEmptyBorder();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel comp = new JPanel(false);
		JLabel label = new JLabel("aa", JLabel.CENTER);
		comp.setLayout(new GridLayout(1, 1));
		comp.add(label);
		comp.setBorder(empty);
		GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
		GraphicsDevice device = GraphicsEnvironment
				.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		device.getBestConfiguration(template);
		
		// The on-screen canvas must exist before setViewing adds it to the view and before
		// deploynode's pick canvas refers to it.
		canvas = createCanvas3D( false);
		canvas.addMouseWheelListener(this);
		canvas.addMouseMotionListener(this);
		canvas.addMouseListener(this);

		this.setLayout(new BorderLayout());
		add(canvas,"Center");
		setUniverse();
		setViewing();
		
		drawnode();
		bounds = new BoundingSphere(new Point3d(0f, 0f, 0f), Double.MAX_VALUE);

		initpopt();
	}



	/**
	 * Renders the current view into the off-screen buffer, waits for it and writes the buffer as a
	 * JPEG to PicturePath. The wait is needed because renderOffScreenBuffer returns before the
	 * image is ready. Any failure is printed and the method returns without the success message;
	 * the stream is closed in both cases.
	 */
	protected void SaveImage(String PicturePath) {
		offScreenCanvas3D.renderOffScreenBuffer();
		offScreenCanvas3D.waitForOffScreenRendering();
		System.out.println("Rendered to offscreen");
		try (FileOutputStream fileOut = new FileOutputStream(PicturePath)) {
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fileOut);
			encoder.encode(imageComponent.getImage());
			fileOut.flush();
		} catch (Exception e) {
			System.err.println("Failed to save image: " + e);
			return;
		}
		System.out.println("Saved image.");
	}

	/**
	 * Makes a 500 by 500 canvas on the first screen device, asking for scene antialiasing where
	 * the device supports it; offscreen selects an off-screen canvas.
	 */
	protected Canvas3D createCanvas3D(boolean offscreen) {
		GraphicsConfigTemplate3D gc3D = new GraphicsConfigTemplate3D();
		gc3D.setSceneAntialiasing(GraphicsConfigTemplate.PREFERRED);
		GraphicsDevice gd[] = GraphicsEnvironment.getLocalGraphicsEnvironment()
				.getScreenDevices();
		Canvas3D c3d = new Canvas3D(gd[0].getBestConfiguration(gc3D), offscreen);
		c3d.setSize(500, 500);
		return c3d;
	}

	/**
	 * Builds the 400 by 400 off-screen canvas and its readable image buffer; setViewing calls it
	 * while adding the canvas to the view, so SaveImage has a buffer to render into.
	 */
	protected Canvas3D createOffscreenCanvas3D() {
		offScreenCanvas3D = createCanvas3D(true);

		// An off-screen canvas has no window, so the screen's pixel size and physical size are set
		// here; the equal physical width and height match the square buffer.
		offScreenCanvas3D.getScreen3D().setSize(offScreenWidth, offScreenHeight);
		offScreenCanvas3D.getScreen3D().setPhysicalScreenHeight(
				0.11288888888888889);
		offScreenCanvas3D.getScreen3D().setPhysicalScreenWidth(
				0.11288888888888889);

		RenderedImage renderedImage = new BufferedImage(offScreenWidth,
				offScreenHeight, BufferedImage.TYPE_3BYTE_BGR);
		imageComponent = new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
				renderedImage);
		// SaveImage reads the image back with getImage, which needs this right.
		imageComponent.setCapability(ImageComponent2D.ALLOW_IMAGE_READ);
		offScreenCanvas3D.setOffScreenBuffer(imageComponent);
		return offScreenCanvas3D;
	}

	/**
	 * Builds five lit spheres and five lights from data, and returns a detachable root holding the
	 * group of the first small sphere, placed at (-0.5, -0.5, 0.5).
	 */
	public BranchGroup createSceneGraph() {

		BranchGroup objRoot = new BranchGroup();

		Material sphere0Surface = new Material();
		Appearance appearance0 = new Appearance();
		appearance0.setMaterial(sphere0Surface);
		ColoringAttributes coloringAttributes = new ColoringAttributes();
		appearance0.setColoringAttributes(coloringAttributes);
		// The large sphere's division count is data[0][0], which is 50.
		Sphere sphere0 = new Sphere(0.48f, Sphere.GENERATE_NORMALS, (int) data[0][0], appearance0);

		Material sphere1Surface = new Material();
		Color3f ambientColor = new Color3f();
		sphere1Surface.setShininess(128f);
		sphere1Surface.setEmissiveColor(.1f, .1f, .1f);
		sphere1Surface.setAmbientColor(1f, 1f, 1f);
		sphere1Surface.setDiffuseColor(1f, 1f, 1f);
		sphere1Surface.setSpecularColor(1f, 1f, 1f);

		Appearance appearance1 = new Appearance();
		appearance1.setMaterial(sphere1Surface);
		appearance1.setColoringAttributes(coloringAttributes);


		Sphere sphere1 = new Sphere(0.1f, Sphere.GENERATE_NORMALS, 50, appearance1);

		Transform3D position1 = new Transform3D();
		position1.setTranslation(new Vector3f(-.5f, -.5f, 0.5f));

		TransformGroup objTrans1 = new TransformGroup();
		objTrans1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans1.setTransform(position1);
		objTrans1.addChild(sphere1);

		Material sphere2Surface = new Material();
		sphere2Surface.setShininess(128f);
		sphere2Surface.setEmissiveColor(.1f, .1f, .1f);
		sphere2Surface.setAmbientColor(1f, 0f, 0f);
		sphere2Surface.setDiffuseColor(1f, 0f, 0f);
		sphere2Surface.setSpecularColor(1f, 1f, 1f);
		Appearance appearance2 = new Appearance();
		appearance2.setMaterial(sphere2Surface);
		appearance2.setColoringAttributes(coloringAttributes);

		Sphere sphere2 = new Sphere(0.1f, Sphere.GENERATE_NORMALS, 50, appearance2);

		Transform3D position2 = new Transform3D();
		position2.setTranslation(new Vector3f(-.5f, .5f, 0.0f));

		TransformGroup objTrans2 = new TransformGroup();
		objTrans2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans2.setTransform(position2);
		objTrans2.addChild(sphere2);

		Material sphere3Surface = new Material();
		sphere3Surface.setShininess(128f);
		sphere3Surface.setEmissiveColor(.1f, .1f, .1f);
		sphere3Surface.setAmbientColor(0f, 1f, 0f);
		sphere3Surface.setDiffuseColor(0f, 1f, 0f);
		sphere3Surface.setSpecularColor(1f, 1f, 1f);
		Appearance appearance3 = new Appearance();
		appearance3.setMaterial(sphere3Surface);
		appearance3.setColoringAttributes(coloringAttributes);

		Sphere sphere3 = new Sphere(0.1f, Sphere.GENERATE_NORMALS, 50, appearance3);

		Transform3D position3 = new Transform3D();
		position3.setTranslation(new Vector3f(0.5f, 0.5f, -0.5f));

		TransformGroup objTrans3 = new TransformGroup();
		objTrans3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans3.setTransform(position3);
		objTrans3.addChild(sphere3);

		Material sphere4Surface = new Material();
		sphere4Surface.setShininess(128f);
		sphere4Surface.setEmissiveColor(.1f, .1f, .1f);
		sphere4Surface.setAmbientColor(0f, 0f, 1f);
		sphere4Surface.setDiffuseColor(0f, 0f, 1f);
		sphere4Surface.setSpecularColor(1f, 1f, 1f);
		Appearance appearance4 = new Appearance();
		appearance4.setMaterial(sphere4Surface);
		appearance4.setColoringAttributes(coloringAttributes);

		Sphere sphere4 = new Sphere(0.1f, Sphere.GENERATE_NORMALS, 50, appearance4);

		Transform3D position4 = new Transform3D();
		position4.setTranslation(new Vector3f(0.5f, -0.5f, -0.0f));

		TransformGroup objTrans4 = new TransformGroup();
		objTrans4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objTrans4.setTransform(position4);
		objTrans4.addChild(sphere4);

		BoundingSphere boundingSphere = new BoundingSphere(new Point3d(0.0,
				0.0, 0.0), 1.0);

		Color3f light0Color = new Color3f(data[6][0], data[6][1], data[6][2]);

		AmbientLight light0 = new AmbientLight(true, light0Color);
		light0.setInfluencingBounds(boundingSphere);

		Color3f light1Color = new Color3f(data[7][0], data[7][1], data[7][2]);

		Vector3f light1Direction = new Vector3f(data[8][0], data[8][1],
				data[8][2]);

		DirectionalLight light1 = new DirectionalLight(light1Color,
				light1Direction);
		light1.setInfluencingBounds(boundingSphere);

		Color3f light2Color = new Color3f(data[9][0], data[9][1], data[9][2]);

		Vector3f light2Direction = new Vector3f(data[10][0], data[10][1],
				data[10][2]);

		DirectionalLight light2 = new DirectionalLight(light2Color,
				light2Direction);
		light2.setInfluencingBounds(boundingSphere);

		Color3f light3Color = new Color3f(data[11][0], data[11][1],
				data[11][2]);

		Point3f light3Position = new Point3f(data[12][0], data[12][1],
				data[12][2]);

		Point3f light3Attenuation = new Point3f(data[13][0], data[13][1],
				data[13][2]);

		PointLight light3 = new PointLight(light3Color, light3Position,
				light3Attenuation);
		light3.setInfluencingBounds(boundingSphere);

		Color3f light4Color = new Color3f(data[14][0], data[14][1],
				data[14][2]);

		Point3f light4Position = new Point3f(data[15][0], data[15][1],
				data[15][2]);

		Point3f light4Attenuation = new Point3f(data[16][0], data[16][1],
				data[16][2]);

		Vector3f light4Direction = new Vector3f(data[17][0], data[17][1],
				data[17][2]);

		float light4Spread = data[18][0];

		float light4Concentration = data[18][1];

		SpotLight light4 = new SpotLight(light4Color, light4Position,
				light4Attenuation, light4Direction, light4Spread,
				light4Concentration);
		light4.setInfluencingBounds(boundingSphere);
		objRoot.addChild(objTrans1);
		objRoot.setCapability(BranchGroup.ALLOW_DETACH);
		
		return objRoot;
	}

/**
 * Adds the five lights described by rows 6 to 18 of data to subgroup, so it must run after
 * deploynode creates subgroup; deploynode calls it before the group goes live. The lights reach
 * only objects within a radius of 1 around the origin.
 */
public void Addlight()
{
	BoundingSphere boundingSphere = new BoundingSphere(new Point3d(0.0,
			0.0, 0.0), 1.0);

	Color3f light0Color = new Color3f(data[6][0], data[6][1], data[6][2]);

	AmbientLight light0 = new AmbientLight(true, light0Color);
	light0.setInfluencingBounds(boundingSphere);

	Color3f light1Color = new Color3f(data[7][0], data[7][1], data[7][2]);

	Vector3f light1Direction = new Vector3f(data[8][0], data[8][1],
			data[8][2]);

	DirectionalLight light1 = new DirectionalLight(light1Color,
			light1Direction);
	light1.setInfluencingBounds(boundingSphere);

	Color3f light2Color = new Color3f(data[9][0], data[9][1], data[9][2]);

	Vector3f light2Direction = new Vector3f(data[10][0], data[10][1],
			data[10][2]);

	DirectionalLight light2 = new DirectionalLight(light2Color,
			light2Direction);
	light2.setInfluencingBounds(boundingSphere);

	Color3f light3Color = new Color3f(data[11][0], data[11][1],
			data[11][2]);

	Point3f light3Position = new Point3f(data[12][0], data[12][1],
			data[12][2]);

	Point3f light3Attenuation = new Point3f(data[13][0], data[13][1],
			data[13][2]);

	PointLight light3 = new PointLight(light3Color, light3Position,
			light3Attenuation);
	light3.setInfluencingBounds(boundingSphere);

	Color3f light4Color = new Color3f(data[14][0], data[14][1],
			data[14][2]);

	Point3f light4Position = new Point3f(data[15][0], data[15][1],
			data[15][2]);

	Point3f light4Attenuation = new Point3f(data[16][0], data[16][1],
			data[16][2]);

	Vector3f light4Direction = new Vector3f(data[17][0], data[17][1],
			data[17][2]);

	float light4Spread = data[18][0];

	float light4Concentration = data[18][1];

	SpotLight light4 = new SpotLight(light4Color, light4Position,
			light4Attenuation, light4Direction, light4Spread,
			light4Concentration);
	light4.setInfluencingBounds(boundingSphere);
	subgroup.addChild(light0);
	subgroup.addChild(light1);
	subgroup.addChild(light2);
	subgroup.addChild(light3);
	subgroup.addChild(light4);
}
	/**
	 * Adds one node to contentsTransGr as two sibling groups: a positioned group named
	 * "Sphere:sequence" holding a sphere or "color:sequence" holding a spinning cube, and a label
	 * group named "node:sequence" holding the node name as 3D text. rotate picks the cube
	 * (non-zero) or the sphere (0), and draw picks the position: 0 maps point into the scene, 1
	 * uses v3d.
	 */
	public void DrawNode(Point point, int sequence, int rotate,Vector3d v3d,int draw) {
			
	
			String NodeName = "";
			Sphere sphere = new Sphere(0.05f);
			sphere.setCapability(Sphere.ENABLE_APPEARANCE_MODIFY);
			sphere.setCapability(Sphere.ALLOW_COLLISION_BOUNDS_READ);

			Transform3D t3 = new Transform3D();
			// screen coordinates are mapped into the scene; x is reused as depth
			float x = (float) ((float) point.x / rate - biasx);
			float y = (float) ((float) point.y / rate - biasy);
			// With draw 0 a point (280, 100) lands at (0.0, 0.5, 0.0); with draw 1, v3d must be
			// non-null.
			if(draw==0)
			t3.set(new Vector3f(x, y, x ));
			else
			t3.set(v3d);	
			TransformGroup trans3 = new TransformGroup(t3);
			
			trans3.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_READ);
			trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

			Appearance appearance3 = new Appearance();
		    // These rights let later code replace the material after the scene is live, as clicks
		    // and the color dialog do.
		    appearance3.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
			appearance3.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
			
		    appearance3.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		    appearance3.setCapability(Appearance.ALLOW_MATERIAL_WRITE);

			appearance3.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
			Material mat = new Material();
			mat.setCapability(15);
			mat.setDiffuseColor(1.0f, 1.0f, 1.0f);
			mat.setEmissiveColor(new Color3f(0.7f, 0f, 0f));
			mat.setAmbientColor(new Color3f(0.3f, 0.2f, 0.2f));
			appearance3.setMaterial(mat);
			sphere.setAppearance(appearance3);

			mat.setLightingEnable(true);
			// With graph vertices, names come by position in TWODimension's NodeVector when
			// drawbytwo is 1, else by index in mgraph.vexs; with none the sequence is used twice,
			// for example "4:4".
			if (LeftTreePanel.mgraph.vexs != null) {
				GraphNode a = null;
				if (drawbytwo == 1)
					a = (GraphNode) twodim.NodeVector.elementAt(sequence);
				else {
					a = LeftTreePanel.mgraph.vexs[sequence];
				}
				NodeName = String.valueOf(a.getId()) + ":" + a.getName();
				sphere.setName(NodeName);
			} else {
				NodeName = String.valueOf(sequence) + ":"
						+ String.valueOf(sequence);
				sphere.setName(NodeName);
			}
			float R=(float) 0.7;
			float G=(float) 0.0;
			float B=(float) 0.0;
			String nodecolor = String.valueOf(R) + ":"
			   + String.valueOf(G) + ":"
			   + String.valueOf(B);
			// Records the default color, matching the emissive 0.7, 0, 0 set above, so
			// GetProNameList can undo highlights.
			nodecolortable.put(NodeName, nodecolor);
	         Appearance ap = new Appearance();
	         Material mat1 = new Material();
	         mat1.setCapability(15);
	         mat1.setEmissiveColor(new Color3f(0.0f, 1.0f, 0.0f)); 
	         mat1.setShininess(1.0f);
		     ap.setMaterial(mat1);
		     
	         // The font is 1 point and the label group scales it by 0.05; GetTextShape later
	         // raises the scale to 0.07 to mark a dragged node.
	         Font3D font = new Font3D(new Font("SansSerif", Font.PLAIN, 1),new FontExtrusion());
	         Text3D text = null;
	         if (LeftTreePanel.mgraph.vexs != null)
	         {
	        	GraphNode a = null;
	 			if (drawbytwo == 1)
	 				a = (GraphNode) twodim.NodeVector.elementAt(sequence);
	 			else {
	 				a = LeftTreePanel.mgraph.vexs[sequence];
	 			}
	 			text = new Text3D(font,a.getName());
	         }
	         else
	         {
	        	 text = new Text3D(font,"node:"+String.valueOf(sequence));
	         }
		     Shape3D shape = new Shape3D(text, ap);
		            
		     Transform3D tr = new Transform3D();
		     tr.setScale(0.05);
	         // The label is placed at the mapped screen point (x, y, x) in both draw modes.
	         tr.setTranslation(new Vector3f(x,y,x ));

		     TransformGroup tg = new TransformGroup(tr);
		     
		     tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		     tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
			 // GetTextShape finds the label by this "node:" prefix and the sequence after it.
			 String tgname = "node:"+String.valueOf(sequence);
			 tg.setName(tgname);
			 
			 // The cube carries the same "id:name" as a sphere would, so Getindex and
			 // InsertCoordiate read a cube the same way.
			 ColorCube selectprotein = new ColorCube(0.03);
		 	if (LeftTreePanel.mgraph.vexs != null) {
					GraphNode a = null;
					if (drawbytwo == 1)
						a = (GraphNode) twodim.NodeVector.elementAt(sequence);
					else {
						a = LeftTreePanel.mgraph.vexs[sequence];
					}
					NodeName = String.valueOf(a.getId()) + ":" + a.getName();		
					selectprotein.setName(NodeName);
				} else {
					NodeName = String.valueOf(sequence) + ":"
							+ String.valueOf(sequence);
					selectprotein.setName(NodeName);
				}
				BranchGroup rot = rotate(selectprotein);
				
				BranchGroup sceneBranchGroup = createSceneGraph();
			
			// The group name prefix tells the lookups which kind sits inside: GetSphere matches
			// "Sphere" and GetcolorShape matches "color".
			if (rotate == 0) {
				trans3.setName("Sphere:"+String.valueOf(sequence));
				trans3.addChild(sphere);
			} else {
				trans3.setName("color:"+String.valueOf(sequence));
				trans3.addChild(rot);
			}
			
			
			
			// contentsTransGr must already exist from setContent; these groups join it before
			// deploynode makes it live.
			contentsTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
			contentsTransGr.addChild(trans3);
			contentsTransGr.addChild(tg);
			tg.addChild(shape);
	}

	/**
	 * Rebuilds the scene from the 2D view's nodes: it detaches the live subgroup, starts a new
	 * content group, draws an edge for each queued pair, draws every node with the one at position
	 * 3 as a spinning cube, and makes the result live. Each queued Dimension holds two positions
	 * into NodeVector in width and height, while edges are named by the nodes' ids. An earlier
	 * deploynode is required, since removeBranchGraph needs the attached, detachable subgroup.
	 */
	public void update3duiByTwo(TWODimension twoDim) {
		drawbytwo = 1;
		this.twodim = twoDim;
		 locale.removeBranchGraph(subgroup);
        setContent();
		int start = 0;
		int end = 0;
		Dimension d = this.getSize();
		System.out.print(d.getWidth());
		d.setSize(700.0, 500.0);
		Queue queue = null;
		int n = twoDim.NodeVector.size();
		int i = 0;
		int j = 0;
		// The pairs are dequeued from the object returned by clone(), not from TwoDimQueue itself.
		queue = (Queue) TWODimension.TwoDimQueue.clone();
		while (!queue.isEmpty()) {
			GraphNode a;
			int sequence;
			Dimension dd = (Dimension) queue.deQueue();
			i = (int) dd.width;
			j = (int) dd.height;
			a = (GraphNode) twoDim.NodeVector.elementAt(i);
			sequence = a.getId();
			start = sequence;
			System.out.println("SSS: " + sequence);
			// Edge ends use each node's 2D area position, the same point DrawNode maps for the
			// node, so lines meet node centers.
			double x1 = a.getNodeArea().getX();
			double y1 = a.getNodeArea().getY();
			a = (GraphNode) twoDim.NodeVector.elementAt(j);
			sequence = a.getId();
			end = sequence;
			double x2 = a.getNodeArea().getX();
			double y2 = a.getNodeArea().getY();
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2, start, end);
		}

		for (i = 0; i < n; i++) {
			GraphNode a = (GraphNode) twoDim.NodeVector.elementAt(i);
			int sequence = a.getId();
			Point point = new Point();
			point.x=(int) a.getNodeArea().getX();
			point.y=(int) a.getNodeArea().getY();
			if (i == 3)
				DrawNode(point,sequence,1,null,0);
			else
				DrawNode(point,sequence,0,null,0);
	    }
		deploynode();
	}

	/**
	 * Rebuilds the scene from LeftTreePanel.mgraph: edges come from the pairs in
	 * DataStructure.Q_route, and nodes whose id is in the graph's query list are drawn as spinning
	 * cubes while the rest are spheres. Positions come from Getlocation indexed by node id, and n
	 * is that array's length.
	 */
	public void update3duiByService(LeftTreePanel lefttree) {

		drawbytwo = 0;
		this.LeftTree3D = lefttree;

		 locale.removeBranchGraph(subgroup);
		// Must be read before the node loop, which compares each node id against this list.
		querySelectSet = LeftTreePanel.mgraph.queryList;
		setContent();
		int start = 0;
		int end = 0;
		Dimension d = this.getSize();
		System.out.print(d.getWidth());
		d.setSize(700.0, 500.0);
		Queue queue = null;
		int n = LeftTreePanel.mgraph.Getlocation().length;
		int i = 0;
		int j = 0;
		queue = (Queue) DataStructure.Q_route.clone();
		while (!queue.isEmpty()) {
			GraphNode a;
			int sequence;
			Dimension dd = (Dimension) queue.deQueue();
			i = (int) dd.width;
			j = (int) dd.height;
			a = (GraphNode) LeftTreePanel.mgraph.vexs[i];
			sequence = a.getId();
			start = sequence;
			System.out.println("SSS: " + sequence);
			int x1 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y1 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			a = (GraphNode) LeftTreePanel.mgraph.vexs[j];
			sequence = a.getId();
			end = sequence;
			int x2 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y2 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2, start, end);
		}

		for (i = 0; i < n; i++) {

			GraphNode a = (GraphNode) LeftTreePanel.mgraph.vexs[i];

			int sequence = a.getId();
			boolean finded = false;
			// A linear search per node, so n nodes and q query entries cost up to n times q
			// comparisons; the first match stops it.
			for (int p = 0; p < querySelectSet.size(); p++) {
				GraphNode findnode = (GraphNode) querySelectSet.elementAt(p);
				if (findnode.getId() == sequence) {
					DrawNode( LeftTreePanel.mgraph.Getlocation()[sequence],
							sequence, 1,null,0);
					finded = true;
					break;
				}
			}

			if (!finded)
				DrawNode(LeftTreePanel.mgraph.Getlocation()[sequence],
						sequence, 0,null,0);
		}
		deploynode();
	}
	/**
	 * Swaps in an empty content group: setContent replaces contentsTransGr before deploynode wraps
	 * it, so the new subgroup holds behaviors and lights but no nodes.
	 */
	public void opennew3D()
	{
		setContent();
        locale.removeBranchGraph(subgroup);
		Dimension d = this.getSize();
		System.out.print(d.getWidth());
		d.setSize(700.0, 500.0);
		deploynode();
	}
	
	/**
	 * Rebuilds the scene with nodes at their stored 3D positions: each GraphNode from
	 * graphnodelist is drawn in draw mode 1 at its vector3d, while edges still use the 2D
	 * locations mapped as in drawArrow.
	 */
	public void update3dui(LeftTreePanel lefttree) {

		drawbytwo = 0;
		this.LeftTree3D = lefttree;
		locale.removeBranchGraph(subgroup);
		setContent();
		int start = 0;
		int end = 0;
		Dimension d = this.getSize();
		System.out.print(d.getWidth());
		d.setSize(700.0, 500.0);
		int i = 0;
		int j = 0;
		int n = LeftTreePanel.mgraph.Getlocation().length;
		for (i = 0; i < n; i++) {

			GraphNode a = LeftTreePanel.graphnodelist.get(i);
			int sequence = a.getId();
			// Assumes graphnodelist holds at least as many nodes as Getlocation and that each
			// node's vector3d is set.
			DrawNode(LeftTreePanel.mgraph.Getlocation()[sequence], sequence, 0,a.vector3d,1);
		}
		Queue queue = (Queue) DataStructure.Q_route.clone();
		while (!queue.isEmpty()) {
			int sequence;
			Dimension dd = (Dimension) queue.deQueue();
			i = (int) dd.width;
			j = (int) dd.height;
			GraphNode a = LeftTreePanel.graphnodelist.get(i);
			sequence = a.getId();
			start = sequence;
			int x1 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y1 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			a = LeftTreePanel.graphnodelist.get(j);
			sequence = a.getId();
			end = sequence;
			int x2 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y2 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2, start, end);
		}
		deploynode();
	}
	
	/**
	 * Moves the view platform by (x, y) along its own axes: the new transform is the old one times
	 * a translation, so the shift follows the current viewing direction. mouseDragged passes
	 * -0.005 and 0.005 times the pixel change, so a 100-pixel drag to the right gives x = -0.5.
	 */
	public void vpPan(double x, double y) {
		Transform3D viewTrans = new Transform3D();
		Transform3D eyeTrans = new Transform3D();
		Vector3d temp = new Vector3d();
		// viewTrans is the same object as localViewTrans, so the copy in tmp is needed before
		// setIdentity wipes it.
		viewTrans = localViewTrans;
		temp.x = x;
		temp.y = y;
		temp.z = 0.0;
		eyeTrans.set(temp);
		Transform3D tmp = new Transform3D(viewTrans);
		viewTrans.setIdentity();
		viewTrans.mul(tmp);
		viewTrans.mul(eyeTrans);
		localViewTrans = viewTrans;
		vpTransGr.setTransform(localViewTrans);
	}

	/**
	 * One universe and one locale hold both the view branch and the scene subgroup; setViewing and
	 * deploynode need locale.
	 */
	private void setUniverse() {
		universe = new VirtualUniverse();
		locale = new Locale(universe);
	}

	/**
	 * Makes contentsTransGr live: it wraps it in a detachable BranchGroup named "content", builds
	 * a new subgroup with mouse rotate, lights, wheel zoom, the content branch and a hover
	 * behavior, points the pick canvas at it, and attaches it to the locale. This path from
	 * subgroup to node groups is what every later lookup walks.
	 */
	private void deploynode() {
		contentBranch = new BranchGroup();
		contentBranch.setCapability(Group.ALLOW_CHILDREN_WRITE);
		contentBranch.setCapability(Group.ALLOW_CHILDREN_READ);
		contentBranch.setCapability(Group.ALLOW_CHILDREN_WRITE);
		contentBranch.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		contentBranch.setCapability(Group.ALLOW_COLLISION_BOUNDS_READ);
		contentBranch.setCapability(Group.ALLOW_CHILDREN_READ);
		contentBranch.setCapability(Group.ALLOW_CHILDREN_WRITE);
		contentBranch.setCapability(BranchGroup.ALLOW_DETACH);
		contentBranch.addChild(contentsTransGr);

		subgroup = new BranchGroup();

		subgroup.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);

		subgroup.setCapability(Group.ALLOW_CHILDREN_READ);
		subgroup.setCapability(Group.ALLOW_CHILDREN_WRITE);
		subgroup.setCapability(Group.ALLOW_CHILDREN_EXTEND);
		// ALLOW_DETACH lets the update methods remove this subgroup with locale.removeBranchGraph
		// before rebuilding.
		subgroup.setCapability(BranchGroup.ALLOW_DETACH);
		
		MouseRotate myMouseRotate = new MouseRotate();
		// Rotate and zoom both drive contentsTransGr, whose rotation GetEdgeVector later undoes
		// for edges and whose z translation it subtracts.
		myMouseRotate.setTransformGroup(contentsTransGr);
		myMouseRotate.setSchedulingBounds(new BoundingSphere());
		subgroup.addChild(myMouseRotate);
		Addlight();
		
		MouseWheelZoom mwz = new MouseWheelZoom();
		mwz.setTransformGroup(contentsTransGr);
		mwz.setSchedulingBounds(new BoundingSphere());
		subgroup.addChild(mwz);
		
		
		contentBranch.setName("content");
		subgroup.addChild(contentBranch);
		MouseOverBehavior behavior = new MouseOverBehavior(canvas, subgroup);
		// A 1000-unit scheduling sphere keeps the hover behavior active across the whole scene.
		behavior.setSchedulingBounds(new BoundingSphere(new Point3d(),1000.0));
		subgroup.addChild(behavior);

		// Picks run against this subgroup with a 4-pixel tolerance; the second setMode replaces
		// the first, so picks carry intersection details.
		pickCanvas = new PickCanvas(canvas, subgroup);
		pickCanvas.setMode(PickTool.GEOMETRY);
		pickCanvas.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
		pickCanvas.setTolerance(4.0f);
		
		// Attaching last lets all children and capabilities be set while the group isn't live yet.
		locale.addBranchGraph(subgroup);
	}


	/**
	 * Builds the initial layout of Nodecount nodes from TWODimension.location_x and location_y,
	 * drawing node 2 as a spinning cube and the rest as spheres, and chains them with edges 0-1,
	 * 1-2 and so on, Nodecount - 1 edges in all. With 0 or 1 nodes no edge is drawn. Edge names
	 * here use the loop index.
	 */
	private void drawnode() {

		setContent();
		Dimension d = this.getSize();
		System.out.print(d.getWidth());
		d.setSize(700.0, 500.0);

		for (int i = 0; i < Nodecount; i++) {
			Point point = new Point();
			point.x = TWODimension.location_x[i];
			point.y = TWODimension.location_y[i];
			if(i==2)
			DrawNode(point,i,1,null,0);
			else
			DrawNode(point,i,0,null,0);
						
		}
		for (int i = 0; i < Nodecount - 1; i++) {
			int x1 = TWODimension.location_x[i];
			int y1 = TWODimension.location_y[i];
			int x2 = TWODimension.location_x[i + 1];
			int y2 = TWODimension.location_y[i + 1];
			drawArrow(x1, y1, x2, y2, i, i + 1);
		}
		deploynode();
	}

	/**
	 * Wraps the cube in a BranchGroup holding a TransformGroup and a RotationInterpolator that
	 * spins it about the y axis, one full turn every 4000 ms, repeating without end (loop count
	 * -1). GetSubCoordinate and GetCoordianteOfNode find the cube through this layout, as the
	 * first child of the interpolator's target.
	 */
	private BranchGroup rotate(ColorCube selectprotein) {
		BranchGroup objRoot = new BranchGroup();
		TransformGroup objTrans = new TransformGroup();
		objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objRoot.addChild(objTrans);
		objTrans.addChild(selectprotein);

		Transform3D yAxis = new Transform3D();
		Alpha rotationAlpha = new Alpha(-1, 4000);
		RotationInterpolator rotator = new RotationInterpolator(rotationAlpha, objTrans, yAxis, 0.0f,
				(float) Math.PI * 2.0f);
		// The interpolator runs only while the view's activation region meets this 100-unit
		// sphere.
		BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0),
				100.0);
		rotator.setSchedulingBounds(bounds);
		objRoot.addChild(rotator);


		return objRoot;
	}

	/**
	 * Adds one edge to contentsTransGr as a two-vertex blue LineArray inside a group named
	 * "baimudan". Endpoints are mapped like DrawNode's points, with x reused as depth, so pixels
	 * (280, 100) and (480, 100) become (0.0, 0.5, 0.0) and (1.0, 0.5, 1.0).
	 */
	private void drawArrow(int x1, int y1, int x2, int y2, int Start, int End) {
		float fx1=(float) ((float) x1 / rate - biasx);
		float fy1=(float) ((float) y1 / rate - biasy);
	        float fx2=(float) ((float) x2 / rate - biasx);
	        float fy2=(float) ((float) y2 / rate - biasy);
		Point3f[] dashPts = new Point3f[2];
		dashPts[0] = new  Point3f(fx1, fy1, fx1);
		dashPts[1] = new  Point3f(fx2, fy2, fx2);
		LineArray dash = new LineArray(2, GeometryArray.COORDINATES
				| GeometryArray.COLOR_3);
		// Coordinate and color rights let GetEdgeVector rewrite the endpoints, and let
		// ChangeLineArrayApp and the color dialog recolor the line, after the scene is live.
		dash.setCapability(LineArray.ALLOW_COORDINATE_READ);
		dash.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		dash.setCoordinates(0, dashPts);

		dash.setCapability(LineArray.ALLOW_COLOR_READ);
		dash.setCapability(LineArray.ALLOW_COLOR_WRITE);
		float[] color = { 0.0f, 0.0f, 1.0f };
		dash.setColors(0, color);
		dash.setColors(1, color);
		LineAttributes dashLa = new LineAttributes();
		dashLa.setLineWidth(2);
		dashLa.setLinePattern(LineAttributes.PATTERN_SOLID);
		Appearance dashApp = new Appearance();
		dashApp.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
		dashApp.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);
		dashApp.setCapability(Appearance.ALLOW_TEXGEN_READ);
		dashApp.setCapability(Appearance.ALLOW_TEXGEN_WRITE);
		dashApp.setCapability(Appearance.ALLOW_TEXTURE_READ);
		dashApp.setCapability(Appearance.ALLOW_TEXTURE_WRITE);
		dashApp.setCapability(Appearance.ALLOW_MATERIAL_READ);
		dashApp.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		Material mat = new Material();
		mat.setCapability(15);
		mat.setEmissiveColor(new Color3f(1.0f, 0f, 0f));
		dashApp.setMaterial(mat);
		dashApp.setLineAttributes(dashLa);


		Shape3D dashShape = new Shape3D(dash, dashApp);
		dashShape.setCapability(Shape3D.ALLOW_BOUNDS_WRITE);
		dashShape.setCapability(Shape3D.ALLOW_PICKABLE_READ);
		dashShape.setCapability(2);
		dashShape.setCapability(Shape3D.ALLOW_BOUNDS_READ);
		dashShape.setCapability(Shape3D.ENABLE_COLLISION_REPORTING);
		dashShape.setCapability(Shape3D.ENABLE_PICK_REPORTING);
		dashShape.setAppearance(dashApp);
		
		// The "start:end" name tells ChangeAppearance and GetEdgeVector which nodes an edge
		// touches, and keys edgecolortable, which starts at blue.
		String name = String.valueOf(Start) + ":" + String.valueOf(End);
		dashShape.setName(name);
		float R=(float) 0.0;
		float G=(float) 0.0;
		float B=(float) 1.0;
		String edgecolor = String.valueOf(R) + ":"
		   + String.valueOf(G) + ":"
		   + String.valueOf(B);
		edgecolortable.put(name, edgecolor);
		
		TransformGroup trans3 = new TransformGroup();
		trans3.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_READ);
		trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		// edge groups are found again by this name
		trans3.setName("baimudan");
		trans3.addChild(dashShape);
		contentsTransGr.addChild(trans3);
	}

	/**
	 * Replaces contentsTransGr with a new empty group carrying the rights that the mouse
	 * behaviors, picking and child walks need; each rebuild therefore starts from an empty group.
	 */
	private void setContent() {
		contentsTransGr = new TransformGroup();
		contentsTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		contentsTransGr.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
		contentsTransGr.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
		contentsTransGr.setCapability(TransformGroup.ALLOW_PICKABLE_READ);
		contentsTransGr.setCapability(TransformGroup.ALLOW_PICKABLE_WRITE);
		contentsTransGr.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_READ);
		contentsTransGr.setCapability(Group.ALLOW_CHILDREN_READ);
		contentsTransGr.setCapability(Group.ALLOW_CHILDREN_WRITE);
		contentsTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		contentsTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		contentsTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
	}

	/**
	 * Adds a blue-tinted ambient light and a red directional light to contentsTransGr, limited to
	 * bounds; setContent must have run and bounds must be set.
	 */
	private void setLighting() {
		AmbientLight ambientLight = new AmbientLight();
		ambientLight.setEnable(true);
		ambientLight.setColor(new Color3f(0.1f, 0.1f, 1.0f));
		ambientLight.setCapability(AmbientLight.ALLOW_STATE_READ);
		ambientLight.setCapability(AmbientLight.ALLOW_STATE_WRITE);
		ambientLight.setInfluencingBounds(bounds);
		contentsTransGr.addChild(ambientLight);

		DirectionalLight dirLight = new DirectionalLight();
		dirLight.setEnable(true);
		dirLight.setColor(new Color3f(1.0f, 0.0f, 0.0f));
		dirLight.setDirection(new Vector3f(1.0f, -0.5f, -0.5f));
		dirLight.setCapability(DirectionalLight.ALLOW_STATE_WRITE);
		dirLight.setInfluencingBounds(bounds);
		contentsTransGr.addChild(dirLight);
	}

	/**
	 * Sets up the viewer: a view platform placed at (0.3, 0.7, 3), a perspective View that drives
	 * both the on-screen and the off-screen canvas, and the view branch attached to locale.
	 */
	private void setViewing() {

		viewBranch = new BranchGroup();

		viewPlatform = new ViewPlatform();
		// An unbounded activation radius keeps behaviors and interpolators scheduled wherever the
		// platform is moved.
		viewPlatform.setActivationRadius(Float.MAX_VALUE);
		viewPlatform.setBounds(bounds);


		localViewTrans = new Transform3D();

		localViewTrans.set(new Vector3f(0.3f, 0.7f, 3f));

		vpTransGr = new TransformGroup(localViewTrans);
		// vpTransGroup and vpTransGr are the same group; the view methods write through either.
		vpTransGroup = vpTransGr;

		vpTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		vpTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		vpTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		vpTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		vpTransGr.setCapability(Group.ALLOW_CHILDREN_WRITE);
		vpTransGr.addChild(viewPlatform);
		viewBranch.addChild(vpTransGr);

		view = new View();

		view.setProjectionPolicy(View.PERSPECTIVE_PROJECTION);
		view.addCanvas3D(canvas);
		// Attaching the off-screen canvas to the same view is what lets SaveImage capture exactly
		// what is shown.
		view.addCanvas3D(createOffscreenCanvas3D());

		body = new PhysicalBody();
		view.setPhysicalBody(body);

		environment = new PhysicalEnvironment();

		view.setPhysicalEnvironment(environment);
		view.attachViewPlatform(viewPlatform);
		view.setWindowResizePolicy(1);
		locale.addBranchGraph(viewBranch);
	}

	/**
	 * Moves the spinning-cube group named "color:index" among Trans's children to its old position
	 * minus (x, y), keeping depth; for example (0.2, 0.5, 0.2) with x = -0.1 and y = 0.05 becomes
	 * (0.3, 0.45, 0.2). The new transform is a pure translation, so any rotation or scale on the
	 * group is dropped.
	 */
	public void GetcolorShape(double x,double y, int index,TransformGroup Trans) {
	
		Enumeration children = Trans.getAllChildren();
		children = Trans.getAllChildren();
		while (children.hasMoreElements()) {
			Object o = children.nextElement();
			if (o instanceof TransformGroup) {
				TransformGroup Trans2 = (TransformGroup) o;
				// Unnamed groups are skipped; the && below parses the number only for names
				// starting with "color", so a name like "baimudan" never reaches parseInt.
				if(Trans2.getName()!=null)
				{
				System.out.println(Trans2.getName());
				String Matchtranname=Trans2.getName();
				String[] namearray=Matchtranname.split(":");
				if(namearray[0].equals("color")&&Integer.parseInt(namearray[1])==index)
				{
				   System.out.println("hit");
				   Transform3D OviewTrans = new Transform3D();
				   Transform3D viewTrans = new Transform3D();
				   Transform3D eyeTrans = new Transform3D();
				   Vector3d temp = new Vector3d();
				   Vector3d temp1 = new Vector3d();
				   Trans2.getTransform(OviewTrans);
					 OviewTrans.get(temp1);
						System.out.println("x: " + x);
						System.out.println("ox:" + temp1.x);
					    temp.x = temp1.x - x;
					    temp.y = temp1.y - y;
						temp.z = temp1.z;
					 viewTrans = OviewTrans;
					 eyeTrans.set(temp);
					 viewTrans.setIdentity();
					 viewTrans.setTranslation(temp);
					 
					 OviewTrans = viewTrans;
					 Trans2.setTransform(OviewTrans);
				}
				}
				
			}
		}
	

}
    /**
     * Returns the sphere in the group named "Sphere:index" under contentsTransGr, or null when no
     * such group holds a sphere, as for a cube node. It always searches contentsTransGr.
     */
    public Sphere GetSphere(int index,String name,TransformGroup Trans)
    {
    	Sphere sphere = null;
    	Enumeration children = contentsTransGr.getAllChildren();
		children = contentsTransGr.getAllChildren();
		while (children.hasMoreElements()) {
			Object o = children.nextElement();
			System.out.println("CCC");
			if (o instanceof TransformGroup) {
				TransformGroup  Trans2 = (TransformGroup)o;
				System.out.println(Trans2.getName());
				// getName is called without a null check, which holds because DrawNode and
				// drawArrow name every group here; "color:", "node:" and "baimudan" names fail the
				// "Sphere" test.
				if(Trans2.getName().indexOf("Sphere")>=0)
				{
					String proteinname = Trans2.getName();
					String[] parray = proteinname.split(":");
					int match=0;
					match = Integer.parseInt(parray[1]);
					if(match==index)
					{
						Enumeration children2 = Trans2.getAllChildren();
						// Only the first child is examined; DrawNode puts the sphere there.
						Object o2 = children2.nextElement();
						if(o2 instanceof Sphere)
						{
							sphere = (Sphere)o2;
							return  sphere;
						}
					}
						
				}
			}
		}
		return null;
    }
	/**
	 * The label named "node:index" is moved by (x, y) at its depth and scaled to 0.07 to mark it.
	 * Every other label is reset to the normal 0.05 scale.
	 */
	public void GetTextShape(double x,double y, int index,TransformGroup Trans) {

		Enumeration children = Trans.getAllChildren();
		children = Trans.getAllChildren();
		while (children.hasMoreElements()) {
			Object o = children.nextElement();
			if (o instanceof TransformGroup) {
				TransformGroup Trans2 = (TransformGroup) o;
				// Unnamed groups are skipped and only "node:" names are parsed; for example a
				// label at (0.2, 0.5, 0.2) moved with x = -0.1 and y = 0.05 goes to (0.3, 0.45,
				// 0.2), and setScale afterwards keeps that translation.
				if(Trans2.getName()!=null)
				{
				System.out.println(Trans2.getName());
				String Matchtranname=Trans2.getName();
				String[] namearray=Matchtranname.split(":");
				if(namearray[0].equals("node"))
				{
					if(Integer.parseInt(namearray[1])==index)
				{
				   System.out.println("hit");
				   Transform3D OviewTrans = new Transform3D();
				   Transform3D viewTrans = new Transform3D();
				   Transform3D eyeTrans = new Transform3D();
				   Vector3d temp = new Vector3d();
				   Vector3d temp1 = new Vector3d();
				   Trans2.getTransform(OviewTrans);
					 OviewTrans.get(temp1);
						System.out.println("x: " + x);
						System.out.println("ox:" + temp1.x);
					    temp.x = temp1.x - x;
					    temp.y = temp1.y - y;
						temp.z = temp1.z;
					 viewTrans = OviewTrans;
					 eyeTrans.set(temp);
                    viewTrans.setIdentity();
					viewTrans.setTranslation(temp);
					 OviewTrans = viewTrans;
					 OviewTrans.setScale(0.07);
					 Trans2.setTransform(OviewTrans);
				}
				   else
				   {
					   Transform3D OviewTrans = new Transform3D();
					   Trans2.getTransform(OviewTrans);
					   OviewTrans.setScale(0.05);
					   Trans2.setTransform(OviewTrans);
				   }
				}
				}
				
			}
		}
	}
	
	/**
	 * Recolors the spheres under Trans in two passes: the first restores each sphere to its stored
	 * color from nodecolortable, the second paints green every sphere whose id, the part before
	 * ":", is in NameList. The restore must come first so the previous highlight is cleared before
	 * the new one is drawn. It always returns null.
	 */
	public Vector GetProNameList(String Proteinn,TransformGroup Trans,Vector NameList) {
		
		Enumeration children = Trans.getAllChildren();
		String localName = "";
	     Appearance ap = null;
         // One green material is shared by every sphere highlighted in the second pass.
         Material mat1 = new Material();
         mat1.setCapability(Material.ALLOW_COMPONENT_WRITE);
		while (children.hasMoreElements()) {
			Object o = children.nextElement();
			if (o instanceof TransformGroup) {
				TransformGroup Trans2 = (TransformGroup) o;
				Enumeration children2 = Trans2.getAllChildren();
				while (children2.hasMoreElements()) {
					Object o2 = children2.nextElement();
					if (o2 instanceof Sphere) {
						
						Sphere sphere = (Sphere) o2;
			            System.out.println("shpere:"+sphere.getName());
						localName = sphere.getName().split(":")[0];
						
					    // Relies on an entry for every sphere name, which DrawNode writes; for
					    // example "0.7:0.0:0.0" gives an emissive color of (0.7, 0, 0).
					    String RGB=(String)nodecolortable.get(sphere.getName());
				         
					    
					   String [] rgb=RGB.split(":");
					   String R=rgb[0];
					   String G=rgb[1];
					   String B=rgb[2];
					   float fR=Float.parseFloat(R);
					   float fG=Float.parseFloat(G);
					   float fB=Float.parseFloat(B);
				       System.out.println(RGB+sphere.getName());
				       if(sphere.getName().equals("6:6"))
					   {
				    	   System.out.println(RGB);
				    	   System.out.println(fR);
					   }
				       Material mat = new Material();
				       mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
				       mat.setEmissiveColor(new Color3f(fR, fG, fB)); 
				       mat.setShininess(0.1f);
					   mat.setLightingEnable(true);
					   Appearance appearance2 = sphere.getAppearance();
						System.out.println("Hit:" + localName);
						appearance2.setMaterial(mat);
					}
				}
			}
		}
		children = Trans.getAllChildren();
		while (children.hasMoreElements()) {
			Object o = children.nextElement();
			if (o instanceof TransformGroup) {
				TransformGroup Trans2 = (TransformGroup) o;
				Enumeration children2 = Trans2.getAllChildren();
				while (children2.hasMoreElements()) {
					Object o2 = children2.nextElement();
					if (o2 instanceof Sphere) {
						
						Sphere sphere = (Sphere) o2;
			            System.out.println("shpere:"+sphere.getName());
						localName = sphere.getName().split(":")[0];
						
		
						// NameList holds ids as strings, as ChangeAppearance fills
						// clickEdgeVector, so contains compares strings.
						if (NameList.contains(localName)) {

							mat1.setEmissiveColor(0,1,0); 
							mat1.setShininess(0.1f);
							mat1.setLightingEnable(true);	
							Appearance appearance2 = sphere.getAppearance();
							System.out.println("Hit:" + localName);
							appearance2.setMaterial(mat1);
						}
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Sets both vertex colors of the edge's line: white when select is 1, otherwise the color
	 * stored under the edge's name in edgecolortable, so "0.0:0.0:1.0" restores blue. The shape's
	 * first geometry must be the LineArray and its name must be in the table, as drawArrow
	 * ensures.
	 */
	public void ChangeLineArrayApp(Shape3D shape3D, int select) {
		
		
		Enumeration children = shape3D.getAllGeometries();
		LineArray line = (LineArray) children.nextElement();
		String RGB=(String)edgecolortable.get(shape3D.getName());
		String [] rgb=RGB.split(":");
		   String R=rgb[0];
		   String G=rgb[1];
		   String B=rgb[2];
		   float fR=Float.parseFloat(R);
		   float fG=Float.parseFloat(G);
		   float fB=Float.parseFloat(B);
		if(select==1)
		{		
			float[] color = { 1.0f, 1.0f, 1.0f };
	        line.setColor(0, color);
	        line.setColor(1, color);
		
		}
		else
		{
			float[] color = { fR, fG, fB };
	        line.setColor(0, color);
	        line.setColor(1, color);
	   
		}
	}
	
	/**
	 * Clears and refills CoordinateSet and CoordinateMap with the current world position of every
	 * node; it walks subgroup, its BranchGroup children and their TransformGroups and lets
	 * GetSubCoordinate read each one. It must run after deploynode, since it reads subgroup.
	 */
	public void GetAllCoordiate()
	{
    CoordinateSet.removeAllElements();
	CoordinateMap.clear();
	Enumeration children2 = subgroup.getAllChildren();
	while (children2.hasMoreElements()) {
		Object o2 = children2.nextElement();
			if (o2 instanceof BranchGroup) {
				BranchGroup pickbg = (BranchGroup) o2;
				System.out.println("r:"+((BranchGroup) o2).getName());
				Enumeration children3 = pickbg.getAllChildren();
				while (children3.hasMoreElements()) {
					Object o3 = children3.nextElement();
					if (o3 instanceof TransformGroup) {
						TransformGroup trans = (TransformGroup) o3;
						GetSubCoordinate(trans);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the world position of the cube when kind is 0 and of the sphere otherwise; the other
	 * argument may be null. getLocalToVworld includes the scene rotation and zoom, so the result
	 * is where the node is shown now.
	 */
	public Vector3d GetCordianate(ColorCube colorCube,Sphere shpere,int kind)
	{
		Transform3D tran = new Transform3D();
		 Vector3d vector3d =new Vector3d();
		if(kind==0)
		{
			colorCube.getLocalToVworld(tran);
			tran.get(vector3d);
		}
		else
		{
			shpere.getLocalToVworld(tran);
			tran.get(vector3d);
		}
		return vector3d;
	}
	/**
	 * Adds a GraphNode for the cube or sphere to both collections, with id and name parsed from
	 * the "id:name" shape name and its world position; for example "7:X" gives id 7 and name "X".
	 * The map is keyed by id, so a later node with the same id replaces the earlier one there
	 * while the set keeps both.
	 */
	public void  InsertCoordiate(ColorCube colorCube,Sphere shpere,int kind)
	{
		String Protein;
		Transform3D tran = new Transform3D();
		 Vector3d vector3d =new Vector3d();
		if(kind==0)
		{
			Protein = colorCube.getName();
			colorCube.getLocalToVworld(tran);
			tran.get(vector3d);
		}
		else
		{
			Protein = shpere.getName();
			shpere.getLocalToVworld(tran);
			tran.get(vector3d);
		}
		GraphNode node=new GraphNode();
		String[] proteinArray = Protein.split(":");
		node.vector3d=vector3d;
		node.setnodeID(Integer.valueOf(proteinArray[0]));
        node.setName(proteinArray[1]);
        System.out.println("name:"+node.getName());
        System.out.println("index:"+node.getId());
        System.out.println("index:"+node.vector3d);
        CoordinateSet.addElement(node);
        CoordinateMap.put(node.getId(),node.vector3d);
	}
	
	/**
	 * Returns the number before the first ":", for example 7 for "7:X"; it throws
	 * NumberFormatException if that part isn't a number.
	 */
	public int Getindex(String name)
	{
		String[] indexName = name.split(":");
		int index = Integer.parseInt(indexName[0]);
		return index;
	}
	
	/**
	 * Records the world position of each node under childTrans: spheres sit directly in a node
	 * group, while cubes sit in the BranchGroup built by rotate and are reached through the
	 * interpolator's target. The local variable named subgroup is the interpolator and hides the
	 * field of that name.
	 */
	public void GetSubCoordinate(TransformGroup childTrans)
	{
	
				Enumeration children = childTrans.getAllChildren();
				while (children.hasMoreElements()) {
					Object o = children.nextElement();
					if (o instanceof TransformGroup) {
						TransformGroup Trans2 = (TransformGroup) o;
						Enumeration children2 = Trans2.getAllChildren();
						while (children2.hasMoreElements()) {
							Object o2 = children2.nextElement();
							if (o2 instanceof BranchGroup) {

								BranchGroup group = (BranchGroup) o2;
								Enumeration children3 = group.getAllChildren();
								while(children3.hasMoreElements())
								{
								Object o3 = children3.nextElement();
								if(o3 instanceof RotationInterpolator)
								{
									RotationInterpolator subgroup = (RotationInterpolator)o3;
								    TransformGroup trangroup = subgroup.getTarget();
								    Object o4 = trangroup.getChild(0);
								    if(o4 instanceof ColorCube)
								    {
								    	ColorCube colorcube = (ColorCube)o4;
								    	System.out.println("hiting"+((ColorCube)o4).getName());
								    	InsertCoordiate(colorcube,null,0);
								    }
								}
								}
							}
							if (o2 instanceof Sphere) {
								
								Sphere sphere = (Sphere) o2;
                                System.out.println("shpere77:"+sphere.getName());
								InsertCoordiate(null,sphere,1);
			
							}
						}
					}
				}
			}
	
	/**
	 * Redraws every edge touching the node named ProteinName so its ends follow the nodes' current
	 * positions. For each matching "start:end" line, both endpoints are taken from the nodes'
	 * world positions with the z of the scene translation removed. The edge group then gets the
	 * inverse of the scene rotation, which cancels the rotation that contentsTransGr applies again
	 * to its children. Nothing changes unless edgeornode is 1.
	 */
	public void GetEdgeVector(String ProteinName,int edgeornode,Vector NameList)
	{
		SelectEdgeVector.removeAllElements();
		Enumeration children2 = subgroup.getAllChildren();
		String[] NodeArray = ProteinName.split(":");

		while (children2.hasMoreElements()) {
			Object o2 = children2.nextElement();
				if (o2 instanceof BranchGroup) {
					BranchGroup pickbg = (BranchGroup) o2;
					System.out.println("r:"+((BranchGroup) o2).getName());
					Enumeration children3 = pickbg.getAllChildren();
					while (children3.hasMoreElements()) {
						Object o3 = children3.nextElement();
						if (o3 instanceof TransformGroup) {
							TransformGroup trans = (TransformGroup) o3;
							Enumeration children4 = trans.getAllChildren();
							if (edgeornode == 1) {
								while (children4.hasMoreElements()) {
									Object o = children4.nextElement();
									if (o instanceof TransformGroup) {
										TransformGroup lihui = (TransformGroup) o;
										System.out.println(((TransformGroup) o).getName());
										// Every child here must have a name, which DrawNode and
										// drawArrow give; edge groups are the ones named
										// "baimudan".
										if(lihui.getName().equals("baimudan"))
										{
										Enumeration children5 = lihui.getAllChildren();
										while (children5.hasMoreElements()) {
											Object o2shape = children5.nextElement();
										if (o2shape instanceof Shape3D) {
									
									String[] edgeArray = ((Shape3D) o2shape).getName().split(
											":");
														
													
													// The node's id is compared with both ends, so an
													// edge is redrawn whichever way it points.
													if (NodeArray[0].equals(edgeArray[0])
															|| NodeArray[0]
																	.equals(edgeArray[1])) {		
														Shape3D shapeLine = (Shape3D) o2shape;
														Enumeration lineenum = ((Shape3D) o2shape).getAllGeometries();
														
														Transform3D tran = new Transform3D();
														 Transform3D t3d = new Transform3D();
														shapeLine.getLocalToVworld(tran);
														
														TransformGroup edgetran = (TransformGroup) shapeLine.getParent();
														 
														
														LineArray line = (LineArray) lineenum.nextElement();
														int start = Integer.parseInt(edgeArray[0]);
														int end = Integer.parseInt(edgeArray[1]);
														 
														// Both ends are looked up again, so the far end
														// stays on its own node while this one moves.
														Vector3d v3d1=GetSingleNodeCoordinate(start);
														Vector3d v3d2=GetSingleNodeCoordinate(end);
														// The scene transform from mouse rotate and zoom is
														// read once per edge; its rotation and z translation
														// are used below.
														contentsTransGr.getTransform(t3d);
														Vector3d zvector3d= new Vector3d();
														t3d.get(zvector3d);
														
														Transform3D Otrans3d = new Transform3D();
														double scaling3 = 0.01; 
														double x = -scaling3* (nodecurrx - nodelastx);
														double y = scaling3*(nodecurry - nodelasty);
														Vector3d temp = new Vector3d();
														Vector3d temp1 = new Vector3d();
														trans.getTransform(Otrans3d);
														tran.get(temp1);
														System.out.println("x: " + x);
														System.out.println("ox:" + temp1.x);
														temp.x = temp1.x -x;
														temp.y = temp1.y - y;
														temp.z = temp1.z;
														Transform3D trans3dd = new Transform3D();
														trans3dd.set(temp);
														
														Matrix3d mat = new Matrix3d();
														t3d.get(mat);
														System.out.println(v3d2);
														Point3d p3d1 = new Point3d();
														Point3d p3d2 = new Point3d();
														Vector3d vv3d1 = new Vector3d();
														Vector3d vv3d2 = new Vector3d();
														AxisAngle4d axis4d = extractRot(t3d);
														System.out.println("axis"+axis4d.x+"a"+axis4d.y+"y"+axis4d.z+"fd"+axis4d.angle);
														System.out.println("z"+zvector3d.getZ());
														System.out.println("x"+zvector3d.getX());
														System.out.println("y"+zvector3d.getY());
														vv3d1.x=v3d1.getX();
														vv3d1.y=v3d1.getY();
														// Only the z part of the scene translation is
														// subtracted; x and y stay as read.
														vv3d1.z=v3d1.getZ()-zvector3d.getZ();
														vv3d2.x=v3d2.getX();
														vv3d2.y=v3d2.getY();
														vv3d2.z=v3d2.getZ()-zvector3d.getZ();
														Transform3D t3D = new Transform3D();														
														t3D.setIdentity();
														t3D.setRotation(mat);
														System.out.println("mat"+mat);
														System.out.println("xxxx"+zvector3d.getZ());
														p3d1.x=vv3d1.x;
														p3d1.y=vv3d1.y;
														p3d1.z=vv3d1.z;	
														p3d2.x=vv3d2.x;
														p3d2.y=vv3d2.y;
														p3d2.z=vv3d2.z;
														Point3d point3d[] = {p3d1,p3d2};                                    														
														
														// The new endpoints go into the live geometry, which
														// ALLOW_COORDINATE_WRITE from drawArrow permits.
														line.setCoordinates(0, point3d);
														
														// undo the scene rotation for the edge group
														t3D.invert();
														lihui.setTransform(t3D);
														
												
													}
												}
											}
										}
									}
								}
							}
						}
					}
	}
	
		}
	}
	public void ChangeNodesize(String ProteinName)
	{
		
	}
	/**
	 * With edgeornode 1 it whitens every edge touching the node id in ProteinName, restores the
	 * stored color of all others, and appends both ends of each touching edge to clickEdgeVector.
	 * With edgeornode 0 it hands NameList to GetProNameList, which restores all spheres and turns
	 * those ids green. Callers run mode 1 before mode 0, so clicking "3:A" with edges "2:3" and
	 * "3:5" fills 2, 3, 3, 5 and then greens spheres 2, 3 and 5.
	 */
	public void ChangeAppearance(String ProteinName,int edgeornode,Vector NameList) {
		Enumeration children2 = subgroup.getAllChildren();
		String[] NodeArray = ProteinName.split(":");

		while (children2.hasMoreElements()) {
			Object o2 = children2.nextElement();
				if (o2 instanceof BranchGroup) {
					BranchGroup pickbg = (BranchGroup) o2;
					System.out.println("r:"+((BranchGroup) o2).getName());
					Enumeration children3 = pickbg.getAllChildren();
					while (children3.hasMoreElements()) {
						Object o3 = children3.nextElement();
						if (o3 instanceof TransformGroup) {
							TransformGroup trans = (TransformGroup) o3;
							Enumeration children4 = trans.getAllChildren();
							if (edgeornode == 0) {
								// Runs once per TransformGroup found, which in the deployed layout
								// is contentsTransGr.
								GetProNameList(NodeArray[0], trans, NameList);
							}
							if (edgeornode == 1) {
								while (children4.hasMoreElements()) {
									Object o = children4.nextElement();
									if (o instanceof TransformGroup) {
										TransformGroup lihui = (TransformGroup) o;
										System.out.println(((TransformGroup) o).getName());
										if(lihui.getName().equals("baimudan"))
										{
										Enumeration children5 = lihui.getAllChildren();
										while (children5.hasMoreElements()) {
											Object o2shape = children5.nextElement();
										if (o2shape instanceof Shape3D) {
									
									String[] edgeArray = ((Shape3D) o2shape).getName().split(
											":");
									
														System.out.println("node" + ProteinName);
														System.out.println("edeg:"
																+ ((Shape3D) o2shape).getName());
													
													if (NodeArray[0].equals(edgeArray[0])
															|| NodeArray[0]
																	.equals(edgeArray[1])) {
														
														clickEdgeVector
																.addElement(edgeArray[0]);
														clickEdgeVector
																.addElement(edgeArray[1]);
														ChangeLineArrayApp((Shape3D) o2shape, 1);
														
														
													}
													else {
														ChangeLineArrayApp((Shape3D) o2shape, 0);
														
													}
												}
											}
										}
									}
								}
							}
						}
					}
	
	}
	
		}
	}
	/**
	 * Returns the world position of node index by searching only the first TransformGroup under
	 * the first BranchGroup child of subgroup that has one; in the deployed layout that is
	 * contentsTransGr. Returns null when no such group exists or the node isn't in it.
	 */
	public Vector3d GetSingleNodeCoordinate(int index)
	{
		Enumeration children2 = subgroup.getAllChildren();
		while (children2.hasMoreElements()) {
			Object o2 = children2.nextElement();
				if (o2 instanceof BranchGroup) {
					BranchGroup pickbg = (BranchGroup) o2;
					System.out.println("r:"+((BranchGroup) o2).getName());
					Enumeration children3 = pickbg.getAllChildren();
					while (children3.hasMoreElements()) {
						Object o3 = children3.nextElement();
						if (o3 instanceof TransformGroup) {
							TransformGroup trans = (TransformGroup) o3;
							Vector3d vector3d = GetCoordianteOfNode(index,trans);
							return vector3d;
						}
					}
				}
			}
		return null;
	}
	/**
	 * Searches the node groups under childTrans for a cube or sphere whose name starts with index
	 * and returns its world position, or null if none matches; cubes are reached as in
	 * GetSubCoordinate.
	 */
	public Vector3d GetCoordianteOfNode(int index,TransformGroup childTrans) {
		Enumeration children = childTrans.getAllChildren();
		int seq = -1;
		while (children.hasMoreElements()) {
			Object o = children.nextElement();
			if (o instanceof TransformGroup) {
				TransformGroup Trans2 = (TransformGroup) o;
				Enumeration children2 = Trans2.getAllChildren();
				while (children2.hasMoreElements()) {
					Object o2 = children2.nextElement();
					if (o2 instanceof BranchGroup) {

						BranchGroup group = (BranchGroup) o2;
						Enumeration children3 = group.getAllChildren();
						while(children3.hasMoreElements())
						{
						Object o3 = children3.nextElement();
						if(o3 instanceof RotationInterpolator)
						{
							RotationInterpolator subgroup = (RotationInterpolator)o3;
						    TransformGroup trangroup = subgroup.getTarget();
						    Object o4 = trangroup.getChild(0);
						    if(o4 instanceof ColorCube)
						    {
						    	ColorCube colorcube = (ColorCube)o4;
						    	seq = Getindex(colorcube.getName());
						    	if(seq==index)
						    	{
								Vector3d vector3d = GetCordianate(colorcube,null,0);
								return vector3d;
						    	}
						    }
						}
						}
					}
					// Spheres sit directly in their node group, so their name is checked right
					// away.
					if (o2 instanceof Sphere) {
						
						Sphere sphere = (Sphere) o2;
						seq = Getindex(sphere.getName());
                        if(seq==index)
						{
                        	Vector3d vector3d = GetCordianate(null,sphere,1);
							return vector3d;
						}
	
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * Selects a node by index as a left click would: its edges turn white, its neighbours green
	 * and the sphere itself red. The red material is set last because the sphere's own id is in
	 * clickEdgeVector and the green pass would cover it. index must name a sphere node, since
	 * GetSphere returns null otherwise.
	 */
	public void Shownode(int index,String Name) {
		clickEdgeVector.removeAllElements();
		 Appearance ap = null;
		 Sphere p = GetSphere(index,Name,null);
		 ChangeAppearance(p.getName(),1,null);
		 ChangeAppearance(p.getName(),0,clickEdgeVector);
         Material mat = new Material();
         mat.setDiffuseColor(1.0f, 1.0f, 1.0f);
         mat.setEmissiveColor(new Color3f(1f, 0f, 0f)); 
         mat.setAmbientColor(new Color3f(0.3f, 0.0f, 0f));
         mat.setShininess(128f);
         Appearance appearance = p.getAppearance();
         System.out.println(p.getName());
	     appearance.setMaterial(mat);
	}
	
	
	/**
	 * Picks the closest object under the mouse and wraps it with its parent group: kind 0 for a
	 * Primitive such as a node sphere, kind 1 for any other Shape3D such as an edge line or a
	 * cube. A Primitive wins when both are reported. Java passes arguments by value, so assigning
	 * prim, shape and kind here doesn't reach the caller; only the returned nodetype carries the
	 * result, null when nothing is hit.
	 */
	public nodetype getselecNodeorEdge(MouseEvent e, Primitive prim,
			Shape3D shape, int kind) {
		nodetype nodetype = new nodetype();
		// setShapeLocation aims the pick at the mouse position before each pick.
		pickCanvas.setShapeLocation(e);
		PickResult result = pickCanvas.pickClosest();
		if (result == null)
			return null;
		else {
			Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
			Shape3D s = (Shape3D) result.getNode(PickResult.SHAPE3D);
			

			if (p != null) {
				kind = 0;
				prim = p;
				TransformGroup pp = (TransformGroup) (p.getParent());
           
				System.out.println(pp.getName());
				nodetype.prim = p;
				nodetype.shape3D = null;
				nodetype.kind = 0;
				nodetype.transg = pp;
				return nodetype;
			}
			if (s != null) {
				shape = s;
				kind = 1;
				TransformGroup pp = (TransformGroup) (s.getParent());
				nodetype.prim = null;
				nodetype.shape3D = s;
				nodetype.kind = 1;
				nodetype.transg = pp;
				return nodetype;
			}
		}
		return null;
	}

	/**
	 * A single left click selects what is under the mouse. For a node it fills the detail table,
	 * whitens its edges, greens its neighbours and then paints the node red; for another shape the
	 * highlight uses the number before ":" in its name, which for an edge is its start node.
	 * clickEdgeVector is cleared first so an earlier click's neighbours don't stay green.
	 */
	public void mouseClicked(MouseEvent e) {
		clickEdgeVector.removeAllElements();
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
			if(e.getClickCount()==1)
			{
				pickCanvas.setShapeLocation(e);
				PickResult result = pickCanvas.pickClosest();
				if (result != null) {
					Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
					Shape3D s = (Shape3D) result.getNode(PickResult.SHAPE3D);
					
	
					if (p != null) {
						ShowTableTree(0,p.getName());
						Appearance ap = null;

						ChangeAppearance(p.getName(),1,null);
						ChangeAppearance(p.getName(),0,clickEdgeVector);

				         Material mat = new Material();
				         mat.setDiffuseColor(1.0f, 1.0f, 1.0f);
				         mat.setEmissiveColor(new Color3f(1f, 0f, 0f)); 
				         mat.setAmbientColor(new Color3f(0.3f, 0.0f, 0f));
				         mat.setShininess(128f);
				         Appearance appearance = p.getAppearance();
				         System.out.println(p.getName());
					     // Set last, after the neighbour highlight that also turns this node
					     // green.
					     appearance.setMaterial(mat);
				
					} else if (s != null) {
						ChangeAppearance(s.getName(),1,null);
						ChangeAppearance(s.getName(),0,clickEdgeVector);
				    }
	
					else
					{
					 System.out.println("null");
					}
				}
			}
		}		
	}
	
public void mouseEntered(MouseEvent arg0) {

	}

	public void mouseExited(MouseEvent arg0) {

	}

	public void mouseWheelMoved(MouseWheelEvent e) {
	}

	/**
	 * Records the picked name and the press position and sets the drag mode. A right press on a
	 * node or shape sets isNodepaning and starts the node drag at the press point, so the first
	 * drag step moves by the real distance. The flags then choose the mode: shift with left zooms,
	 * right pans, plain left rotates.
	 */
	public void mousePressed(MouseEvent e) {
		String proteinname = GetProteinFromEvent(e);
		if(proteinname!=null)
		ProteinName = proteinname;
		clickEdgeVector.removeAllElements();
		// rightpop shows the menu only when the press is the popup trigger; mouseReleased covers
		// platforms where the trigger comes on release.
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			if(proteinname!=null)
			{
				ProteinName = proteinname;
				rightpop(e);
			}
			 pickCanvas.setShapeLocation(e);
			   // A hit here only arms node dragging; the actual move happens in mouseDragged.
			   PickResult result = pickCanvas.pickClosest();
			  
			 if (result != null)
			   {
			      Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
			      Shape3D s = (Shape3D)result.getNode(PickResult.SHAPE3D);
			      nodelastx = e.getX();
			      nodelasty = e.getY();
			      nodecurrx = nodelastx;
			      nodecurry = nodelasty;
			     if(p!=null)
			     {
			    	 Point3f[] dashPts = new Point3f[2];
			    	 isRotatingXY = false;
			    	 isRotatingZ = false;
			    	 isNodepaning = true;
			    	 Sphere aa = (Sphere)p;
			    	 Transform3D tran = new Transform3D();
			    	 Vector3d vector3d =new Vector3d();
			    	 Nodetrans =(TransformGroup)aa.getParent();
			    	 aa.getLocalToVworld(tran);
					 tran.get(vector3d);
					
			     }
			     else if(s!=null)
			     {
					isNodepaning = true;
			     }
			   }

		}
		lastx = e.getX();
		lasty = e.getY();
		currx = lastx;
		curry = lasty;
		if (((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK)
				&& ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)) {
			isRotatingXY = false;
			isRotatingZ = false;
			isZooming = true;
			isPanning = false;
		} else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
			isRotatingXY = false;
			isRotatingZ = false;
			isZooming = false;
			isPanning = true;
		} else if (
		((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
				&& ((e.getModifiers() & InputEvent.SHIFT_MASK) == InputEvent.SHIFT_MASK)) {
			isRotatingXY = false;
			isRotatingZ = true;
			isZooming = false;
			isPanning = false;
		} else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK) {
			isRotatingXY = true;
			isRotatingZ = false;
			isZooming = false;
			isPanning = false;
		} else {
			isRotatingXY = false;
			isRotatingZ = false;
			isZooming = false;
			isPanning = false;
		}
	}
	/**
	 * Adds the node id and name from an "id:name" string, with the node's neighbours from the 2D
	 * view, to the table panel; a name without ":" is ignored and a non-numeric id throws
	 * NumberFormatException.
	 */
	public void ShowTableTree(int ProteinID,String ProteinName)
	{
		String pdbName="";
		String pdbID = "";
		String[] ProteinArray = ProteinName.split(":");
		if(ProteinArray.length<2)
		return;
		pdbName = ProteinArray[1];
		pdbID = ProteinArray[0];
		GraphNode node = new GraphNode();
		node.setnodeID(Integer.parseInt(pdbID));
		// The neighbours come from the 2D view's graph by id, not from the 3D scene.
		Vector AdjVector = TWOorTHREE.twodimension.GetAdjecentNode(node);
		MainPPI.paneltable1.addroot(pdbID, pdbName,AdjVector);
	}
	
	/**
	 * Looks up a structure ID for the name after ":" through HtmlAnalysis, shows it, and loads
	 * "<ID>.pdb" into the left and right structure views on a new thread, so this method returns
	 * before loading is done. A missing ":" or a null lookup shows a warning and stops.
	 */
	public void ShowMolecular(String PIDIDB, String ProteinName) {
		String pdbName="";
		String[] ProteinArray = ProteinName.split(":");
		if(ProteinArray.length<2)
		{
			JOptionPane.showMessageDialog(null, "No PDB ID for this Protein!",
					"No PDBID", JOptionPane.WARNING_MESSAGE);	
			return;
		}
		pdbName = ProteinArray[1];
		String pdbID = "";
		

		HtmlAnalysis Htmlanalysis = new HtmlAnalysis("", null);
		pdbID = Htmlanalysis.GetPDBByProtein(pdbName);
		System.out.println(pdbID);
		if (pdbID == null) {
			JOptionPane.showMessageDialog(null, "No PDB ID for this Protein!",
					"No PDBID", JOptionPane.WARNING_MESSAGE);
			return;
		} else
			JOptionPane.showMessageDialog(null, pdbID);
		
		final String pdbIDfile = pdbID + ".pdb";
	
		new Thread() {
			public void run() {
				// The flag is set before either view loads.
				MainPPI.readfile = 1;
				ShowStructureTabPanel.showstructureleft.updataview(pdbIDfile, 0);
				ShowStructureTabPanel.showstructureright.updataview(pdbIDfile, 2);
			}
		}.start();
	}
	
	/**
	 * Sets trans to a pure translation at its old position minus (x, y), keeping depth and
	 * dropping any rotation or scale. mouseDragged passes -0.01 and 0.01 times the pixel change,
	 * so a drag 20 pixels right and 10 down moves the node by +0.2 in x and -0.1 in y, because
	 * screen y grows downward.
	 */
	public void nodePan(double x, double y,Sphere shpere,TransformGroup trans) {
		Transform3D OviewTrans = new Transform3D();
		Transform3D viewTrans = new Transform3D();
		Transform3D eyeTrans = new Transform3D();
		Vector3d temp = new Vector3d();
		Vector3d temp1 = new Vector3d();
		trans.getTransform(OviewTrans);
		OviewTrans.get(temp1);
		System.out.println("x: " + x);
		System.out.println("ox:" + temp1.x);
		temp.x = temp1.x - x;
		temp.y = temp1.y - y;
		temp.z = temp1.z;
		viewTrans = OviewTrans;
		eyeTrans.set(temp);
		viewTrans.setIdentity();
		Transform3D t3d = new Transform3D();
		contentsTransGr.getTransform(t3d);
		
		Matrix3d mat = new Matrix3d();
		t3d.get(mat);
		
		viewTrans.setTranslation(temp);
		 OviewTrans = viewTrans;
		 trans.setTransform(OviewTrans);
	} 
	
	/**
	 * While the right button is held, each move picks again under the cursor: a sphere is moved
	 * with nodePan, its label with GetTextShape and its edges with GetEdgeVector, and a spinning
	 * cube is moved with GetcolorShape, then its edges and label. After each step the node
	 * position catches up to the cursor, so the steps add up to the whole drag. When the pick
	 * misses, isNodepaning keeps its last value, and the view pans only while no node is being
	 * dragged.
	 */
	public void mouseDragged(MouseEvent e) {
		currx = e.getX();
		curry = e.getY();
		double scaling1 = 0.5;
		double scaling2 = 0.005;
		double scaling3 = 0.01;
		if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
		{
			System.out.println("drag");
			   pickCanvas.setShapeLocation(e);
			   PickResult result = pickCanvas.pickClosest();
			   if(result != null)
			   {
			      Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
			      Shape3D s = (Shape3D)result.getNode(PickResult.SHAPE3D);
			      isNodepaning = false;
			     if(p!=null)
			     {
			    		
			    	 isRotatingXY = false;
			    	 isRotatingZ = false;
			    	 isNodepaning = true;
			    	 Sphere aa = (Sphere)p;
			    	 Nodetrans =(TransformGroup)aa.getParent();
			    	 
			    	 nodecurrx = e.getX();
			    	 nodecurry = e.getY();
			    	 if(isNodepaning)
			    	 {
			    		 // Node first, then label, then edges, since GetEdgeVector reads the
			    		 // node's new world position.
			    		 nodePan(-scaling3* (nodecurrx - nodelastx) , scaling3*(nodecurry - nodelasty),aa,Nodetrans);
			    		 int index1=Getindex(aa.getName());
			    		 GetTextShape(-scaling3* (nodecurrx - nodelastx) , scaling3*(nodecurry - nodelasty), index1,contentsTransGr); 
			    		 GetEdgeVector(aa.getName(),1,SelectEdgeVector);
			    		 nodelastx = nodecurrx;
			    		 nodelasty = nodecurry;
			    	 }
			    	 
				     				    	 
			     }
			    			     else if(s!=null)
			     {
			    	 // A spinning cube node is picked as a shape; edges and labels are not dragged.
			    	 isNodepaning = s instanceof ColorCube;
			    	 nodecurrx = e.getX();
			    	 nodecurry = e.getY();
			    	 if(isNodepaning)
			    	 { 
			    	
			    		 int index1=Getindex(s.getName());
			    		 GetcolorShape(-scaling3* (nodecurrx - nodelastx) , scaling3*(nodecurry - nodelasty), index1,contentsTransGr);
			    		 // Edges are redrawn after GetcolorShape has moved the cube, so they read
			    		 // its new position.
			    		 GetEdgeVector(s.getName(),1,SelectEdgeVector);
			    		 GetTextShape(-scaling3* (nodecurrx - nodelastx) , scaling3*(nodecurry - nodelasty), index1,contentsTransGr); 
		
			    		 
			    		 nodelastx = nodecurrx;
			    		 nodelasty = nodecurry;
			    	 }
			     }
			   }
		}
		if (isPanning) {
			if (isNodepaning==false)
			vpPan(-scaling2 * (currx - lastx), scaling2 * (curry - lasty));
		}
		
		// Saving the position makes the next pan step relative to this event.
		lastx = currx;
		lasty = curry;
		
		
	}


	public void mouseMoved(MouseEvent arg0) {

	}

	/**
	 * Turns the view about an axis at right angles to the drag (x, y), carried into world
	 * coordinates by the current view transform, by 0.03 radians per pixel of drag length; for
	 * example (3, 4) gives 0.15 radians about (-4, 3, 0) before that transform. Pre-multiplying
	 * applies the turn in world coordinates around the origin.
	 */
	public void vpRotateXY(double x, double y) {
		float angle = .03f * (float) Math.sqrt(x * x + y * y);
		Vector3d v3f = new Vector3d(-y, x, 0.0);
		localViewTrans.transform(v3f);
		Transform3D temp = new Transform3D();
		temp.set(new AxisAngle4d(v3f.x, v3f.y, v3f.z, angle));
		localViewTrans.mul(temp, localViewTrans);
		vpTransGroup.setTransform(localViewTrans);
	}
	
	/**
	 * Returns the name of the closest picked object, a Primitive before a Shape3D, or null when
	 * nothing is hit; nodes give "id:name" and edges "start:end".
	 */
	public String GetProteinFromEvent(MouseEvent e) {
		pickCanvas.setShapeLocation(e);
		pickCanvas.setShapeLocation(e);
		PickResult result = pickCanvas.pickClosest();	
		if (result == null){	
			return null;}
		else {
			Primitive p = (Primitive) result.getNode(PickResult.PRIMITIVE);
			Shape3D s = (Shape3D) result.getNode(PickResult.SHAPE3D);
		    String Proteinname="";
			if (p != null) {
				System.out.println("p"+p.getClass().getName());
				return p.getName();
			   }
			else if(s != null)
			{
				return s.getName();
			}
		}
		return null;
	}
	/**
	 * Stores the picked node or edge in currentnode for ChangeColorAction and, when the event is
	 * the popup trigger, shows the five-item menu. The positions it disables depend on the order
	 * GetPop adds components: 4 and 5 for a node sphere, 1 to 3 for an edge or cube.
	 */
	public void rightpop(MouseEvent e)
	{
		// Stops any node drag before the menu opens.
		isNodepaning = false;
		Primitive prim = null;
		Shape3D shape = null;
		int kind = 0;
		nodetype node = getselecNodeorEdge(e, prim, shape, kind);
		if(node!=null)
		{
			currentnode = node;
			if (e.isPopupTrigger()) {
				String name ;
				if(node.kind==1)
				name = node.shape3D.getName();
				else
				    name = node.prim.getName();
				
				ToolTip popup = GetPop(name,node);
				JRadioButtonMenuItem item = null;
				if(node.kind==0)
				{
					item = (JRadioButtonMenuItem) popup.getComponent(4);
					item.setEnabled(false);
					item = (JRadioButtonMenuItem) popup.getComponent(5);
					item.setEnabled(false);
				}
				if(node.kind==1)
				{
					item = (JRadioButtonMenuItem) popup.getComponent(1);
					item.setEnabled(false);
					item = (JRadioButtonMenuItem) popup.getComponent(2);
					item.setEnabled(false);
					item = (JRadioButtonMenuItem) popup.getComponent(3);
					item.setEnabled(false);
		
				}
				popup.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}
	/**
	 * Ends node dragging and, on platforms where the popup trigger comes with the release, shows
	 * the same menu as rightpop for the object under the mouse.
	 */
	public void mouseReleased(MouseEvent e) {
		isNodepaning = false;
		Primitive prim = null;
		Shape3D shape = null;
		int kind = 0;
		nodetype node = getselecNodeorEdge(e, prim, shape, kind);
		if(node!=null)
		{
			currentnode = node;
			if (e.isPopupTrigger()) {
				String name ;
				if(node.kind==1)
				name = node.shape3D.getName();
				else
				    name = node.prim.getName();
				
				ToolTip popup = GetPop(name,node);
				JRadioButtonMenuItem item = null;
				if(node.kind==0)
				{
					item = (JRadioButtonMenuItem) popup.getComponent(4);
					item.setEnabled(false);
					item = (JRadioButtonMenuItem) popup.getComponent(5);
					item.setEnabled(false);
				}
				if(node.kind==1)
				{
					item = (JRadioButtonMenuItem) popup.getComponent(1);
					item.setEnabled(false);
					item = (JRadioButtonMenuItem) popup.getComponent(2);
					item.setEnabled(false);
					item = (JRadioButtonMenuItem) popup.getComponent(3);
					item.setEnabled(false);
		
				}
				popup.show(e.getComponent(), e.getX(), e.getY());
			}		
	}
}

/**
 * Turns the view about its own z axis, carried into world coordinates, by 0.03 radians per unit of
 * z; for example z = 10 gives 0.3 radians, and the sign of z sets the direction through the axis.
 */
public void vpRotateZ(double z) {
	float angle = .03f * (float) Math.sqrt(z * z + 0);
	Vector3d v3f = new Vector3d(0.0, 0.0, z);
	localViewTrans.transform(v3f);
	Transform3D temp = new Transform3D();
	temp.set(new AxisAngle4d(v3f.x, v3f.y, v3f.z, angle));
	localViewTrans.mul(temp, localViewTrans);
	vpTransGroup.setTransform(localViewTrans);
} 

/**
 * Moves the view platform by x along its own z axis by post-multiplying a translation, so x = -0.5
 * moves it 0.5 units forward along the direction it faces.
 */
public void vpZoom(double x) {
	Transform3D viewTrans = new Transform3D();
	Transform3D eyeTrans = new Transform3D();
	Vector3d temp = new Vector3d();
	viewTrans = localViewTrans;
	temp.x = 0.0;
	temp.y = 0.0;
	temp.z = x;
	eyeTrans.set(temp);

	Transform3D tmp = new Transform3D(viewTrans);
	viewTrans.setIdentity();
	viewTrans.mul(tmp);
	viewTrans.mul(eyeTrans);
	localViewTrans = viewTrans;
	vpTransGroup.setTransform(localViewTrans);
} 

/**
 * Makes node and everything below it pickable with pick reporting, recursing through groups and
 * giving each Shape3D full intersection rights on its geometries. The ClassCastException catches
 * test the type: a node that is neither a Group nor a Shape3D gets only the first two settings.
 * Capabilities can't be set on live or compiled nodes, so this must run before the node goes live.
 */
public void enablePicking(Node node)
{
  node.setPickable(true);
  node.setCapability(Node.ENABLE_PICK_REPORTING);
  try {
    Group group = (Group)node;
    Enumeration e = group.getAllChildren();
    while (e.hasMoreElements())
      enablePicking( (Node)e.nextElement() );
  }
  catch(ClassCastException e) {}
  try {
    Shape3D shape = (Shape3D)node; 
    PickTool.setCapabilities(node, PickTool.INTERSECT_FULL);
    Enumeration e = shape.getAllGeometries();
    while (e.hasMoreElements())
    {
       Geometry g = (Geometry)e.nextElement();
       g.setCapability(Geometry.ALLOW_INTERSECT); 
    }
  }
  catch(ClassCastException e) {}
} 

	
}
