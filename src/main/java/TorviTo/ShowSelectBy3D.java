/*
 * Shows a node-and-edge graph as a Java 3D scene inside a Swing panel, and lets the user pick,
 * highlight, drag and view it with the mouse. Each rebuild method makes a fresh contentsTransGr
 * with setContent, adds spheres or spinning cubes with labels through DrawNode and line edges
 * through drawArrow. deploynode then wraps that in a new subgroup with behaviors, lights and a
 * PickCanvas, and attaches it to the locale. Later handlers find nodes and edges again by walking
 * that fixed nesting and splitting names such as "id:name", "start:end", "node:id" and "color:id".
 * The mouse handlers share the press positions and mode flags, and move the viewpoint through
 * localViewTrans.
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
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.border.Border;
import javax.vecmath.AxisAngle4d;
import javax.vecmath.Color3f;
import javax.vecmath.Matrix3d;
import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

/**
 * Handles wheel, button and motion events itself. The whole-graph rotate and zoom come from the
 * Java 3D behaviors added in deploynode, while these handlers do picking, highlighting, node
 * dragging and view panning.
 */
public class ShowSelectBy3D extends JPanel implements MouseWheelListener, MouseListener, MouseMotionListener {

	/**
	 * Last and current cursor positions for panning the view. mousePressed sets both to the press
	 * point, and mouseDragged moves current into last after each step.
	 */
	private int lastx;
	private int lasty;
	private int currx;
	private int curry;
	private int delta = 5; 
	/**
	 * Cursor positions for dragging a single node. They are kept apart from lastx/lasty, so node
	 * moves and view pans each track their own deltas. mousePressed seeds them only when a
	 * right-button press hits something.
	 */
	private int nodelastx;
	private int nodelasty;
	private int nodecurrx;
	private int nodecurry;
	
	
	/**
	 * Endpoint ids, as strings, of every edge touching the clicked node. ChangeAppearance fills
	 * it, and GetProNameList then highlights the spheres whose ids are listed. It is cleared at
	 * each click and press. Duplicates are kept: edges "4:7" and "2:4" give {4, 7, 2, 4}.
	 */
	private Vector clickEdgeVector = new Vector();

	public static Queue ThreeDimQueue = new Queue();
	
	/**
	 * Interaction mode set by mousePressed. mouseDragged reads isPanning and isNodepaning to
	 * choose between moving a node and panning the view.
	 */
	private boolean isRotatingZ;
	private boolean isRotatingXY;
	private boolean isZooming;
	private boolean isPanning;
	private boolean isNodepaning;
	
	
	
	private int drawbytwo = 0;// 1 when the nodes are drawn from a TWODimension
	
	/**
	 * Name, in "id:name" form, of the object last right-clicked with a popup trigger. The popup
	 * menu action reads it, so triggerEvent sets it before showing the menu.
	 */
	private String ProteinName = "";
	
	
	/**
	 * Node list handed to CopyGraph; that method looks up both edge endpoints and drawn nodes in
	 * it by index.
	 */
	private Vector Node3dVector = new  Vector();
	
	/**
	 * Viewpoint transform shared by vpPan, vpZoom and both vpRotate methods. Each of them updates
	 * it and writes it to the view platform's TransformGroup. setViewing starts it at (0.3, 0.7,
	 * 3.0).
	 */
	private Transform3D localViewTrans;
	private LeftTreePanel LeftTree3D;

	/**
	 * Picks against the current subgroup. deploynode replaces it on every rebuild, so picking sees
	 * the newest scene rather than a detached one.
	 */
	private PickCanvas pickCanvas;

	private VirtualUniverse universe;
	private Locale locale;
	private BranchGroup contentBranch;
	/**
	 * Root TransformGroup holding every node group, label group and edge group. setContent
	 * replaces it, and the MouseRotate and MouseWheelZoom added in deploynode write it. Its
	 * transform is therefore the scene rotation and zoom that GetEdgeVector and nodePan read back.
	 */
	private TransformGroup contentsTransGr;
	private BranchGroup viewBranch;
	private ViewPlatform viewPlatform;
	private TransformGroup vpTransGr;
	/**
	 * TransformGroup parent of the sphere being dragged, set when a right press or drag lands on a
	 * sphere.
	 */
	private TransformGroup Nodetrans;
	private View view;
	PhysicalBody body;
	PhysicalEnvironment environment;
    /**
     * Static, so constructing another panel replaces the canvas that deploynode later hands to
     * MouseOverBehavior and PickCanvas.
     */
    public static Canvas3D canvas;
	private Screen3D screen;
	private Bounds bounds;
	private Group group;
	/**
	 * Branch that deploynode attaches to the locale. Rebuild methods detach it before building a
	 * new one, and every tree walk that searches the scene starts from it.
	 */
	private BranchGroup subgroup;
	private ToolTip pop = null;
	/**
	 * Cleared by GetEdgeVector at each call, and passed back to it as NameList during node drags.
	 */
	private Vector SelectEdgeVector = new  Vector();
	private MenuItem showstructure = null;
	private MenuItem showproperty = null;
	/**
	 * Node count given to the constructor; drawnode draws this many nodes from TWODimension's
	 * location arrays.
	 */
	public static int Nodecount = 0;
	/**
	 * A 2-D layout point (px, py) maps to x = px/200 - 1.4, y = py/200 and z = x, in both DrawNode
	 * and drawArrow, so edges meet node centres. For example, (300, 100) gives about (0.1, 0.5,
	 * 0.1).
	 */
	private static final double rate = 200.0;
	private static final float biasx = 1.4f;
	private static final float biasy = -0.0f;
	/**
	 * Source layout when drawbytwo is 1; DrawNode then reads node names from its NodeVector by id.
	 */
	private TWODimension twodim;
	int shading = 3;
	final JDesktopPane desktopPane = new JDesktopPane();
	private TransformGroup vpTransGroup;
	JRadioButtonMenuItem items[];

	/**
	 * update3duiByService draws the nodes listed here as spinning cubes and all other nodes as
	 * spheres.
	 */
	private Vector querySelectSet = new Vector();//select node by query
	/**
	 * GetAllCoordiate fills CoordinateSet with one GraphNode per sphere or cube, each holding its
	 * world position. CoordinateMap keys the same positions by node id. A repeated id therefore
	 * keeps only the last position in the map, but both entries stay in the set.
	 */
	public Vector CoordinateSet = new Vector();
	public HashMap CoordinateMap = new HashMap();
	  private BranchGroup sceneBranchGroup = null;
		private RotationInterpolator rotator = null;
	   /**
	    * Off-screen canvas and its image buffer for SaveImage. createOffscreenCanvas3D sets both,
	    * and setViewing adds this canvas to the same View as the on-screen one.
	    */
	   private Canvas3D offScreenCanvas3D = null;
	    private ImageComponent2D imageComponent = null;
	    private static final int offScreenWidth = 400;
	    private static final int offScreenHeight = 400;
	    
	    /**
	     * Default edge colour. drawArrow uses it, and ChangeLineArrayApp restores it on edges that
	     * do not touch the clicked node.
	     */
	    private float [] color = {0.0f, 0.0f, 1.0f};
	    
	    /**
	     * Rows are read by fixed index: row 0 gives the divisions of sphere0 in createSceneGraph,
	     * and rows 6 to 18 give the light parameters in createSceneGraph and Addlight. Moving a
	     * row changes which light gets which value.
	     */
	    private float data[][] = 
	    {
	        { 50.0f, 0.0f, 0.0f },  // divisions of sphere 0
	        { 64.0f, 0.0f, 0.0f },
	        { 0.0f, 0.0f, 0.0f },
	        { 0.0f, 0.0f, 0.0f },
	        { 1.0f, 0.0f, 0.0f },
	        { 0.0f, 0.0f, 0.0f },

	      // Ambient light
	        { 0.0f, 0.0f, 0.0f },  // Color

	      // first directional light
	        { 1.0f, 0.0f, 0.0f },  // Color
	        { -1.0f, -1.0f, -1.0f },  // Direction

	      // second directional light
	        { 0.0f, 0.0f, 0.0f },  // Color
	        { 0.0f, 0.0f, 0.0f },  // Direction

	      // point light
	        { 0.0f, 0.0f, 0.0f },  // Color
	        { 0.0f, 0.0f, 0.0f },  // Position
	        { 1.0f, 0.0f, 0.0f },  // Attenuation

	      // spot light
	        { 0.0f, 0.0f, 0.0f },  // Color
	        { 0.0f, 0.0f, 0.0f },  // Position
	        { 1.0f, 0.0f, 0.0f },  // Attenuation
	        { 0.0f, 0.0f, 0.0f },  // Direction
	        { 0.0f, 0.0f, 0.0f },  // Spread (X) and concentration (Y)
	    };

	
	
	
	
	/**
	 * Recovers an axis-angle rotation from the 3x3 part of trans. The angle comes from the trace,
	 * since trace = 1 + 2 cos(angle), and the clamp keeps rounding from pushing acos outside [-1,
	 * 1]. A zero angle returns the y axis with angle 0, because no axis can be derived then.
	 */
	public AxisAngle4d extractRot(Transform3D trans) {
		  AxisAngle4d axis = new AxisAngle4d();
		  Matrix3d r = new Matrix3d();
		  
		  trans.get(r);
		  
		  double calc = (r.m00 + r.m11 + r.m22 - 1) / 2;
		  if(calc > 1){
		    calc = 1d;
		  }
		  else if(calc <-1){
		  	calc = -1d;
		  }

		  axis.angle = Math.acos(calc);
		  
		  if(axis.angle == 0){
		    return new AxisAngle4d(0,1,0,0);
		  }
		  
		  // Within 0.01 of pi the skew-symmetric differences used in the last branch shrink
		  // towards zero, so that branch would divide by a near-zero length.
		  double delta = 0.01;

		  // near a half turn the axis is taken from the diagonal
		  if(axis.angle <= Math.PI + delta && axis.angle >= Math.PI - delta){
		   // The largest diagonal entry gives the best-conditioned first component. For a half
		   // turn about x, m00 = 1 and m11 = m22 = -1, so axis.x = sqrt(1 + 1 + 1 + 1)/2 = 1, and
		   // y and z come from m01 and m02 divided by 2x, both 0 here.
		   if(r.m00 >= r.m11 && r.m00 >= r.m22){
		      axis.x = Math.sqrt(r.m00 - r.m11 - r.m22 + 1) / 2d;
		      axis.y = r.m01/(2*axis.x);
		      axis.z = r.m02/(2*axis.x);
		    }
		    else if (r.m11 >= r.m00 && r.m11 >= r.m22){
		      axis.y = Math.sqrt(r.m11 - r.m00 - r.m22 + 1) / 2d;
		      axis.x = r.m01/(2*axis.y);
		      axis.z = r.m12/(2*axis.y);
		    }
		    else if(r.m22 >= r.m11 && r.m22 >= r.m00){
		      axis.z = Math.sqrt(r.m22 - r.m00 - r.m11 + 1) / 2d;
		      axis.x = r.m02/(2*axis.z);
		      axis.y = r.m12/(2*axis.z);
		    }

		  }
		  else {
		    // Example: a quarter turn about z has m10 = 1, m01 = -1 and trace 1. So calc = 0, the
		    // angle is pi/2, v = (0, 0, 2), and the normalised axis is (0, 0, 1).
		    Vector3d v = new Vector3d(r.m21-r.m12, r.m02-r.m20, r.m10-r.m01);
		    double len = v.length();
		    Vector3d u = new Vector3d(v.x/len, v.y/len, v.z/len);
		    axis.x = u.x;
		    axis.y = u.y;
		    axis.z = u.z;
		  }
		  
		  return axis;
		}
	
	/**
	 * Builds the default popup held in pop. items has length 1, so only the first label of str
	 * becomes a menu item.
	 */
	public void initpopt() {
		pop = new ToolTip("");
		pop.setBackground(Color.cyan);
		ChangeColorAction action = new ChangeColorAction();
		items = new JRadioButtonMenuItem[1];
		String str[] =
			{ "ProteinName","ShowStructrue","Yellow", "Red", "Orange"};
		for (int i = 0; i < items.length; i++) {
			items[i] = new JRadioButtonMenuItem(str[i]);
			pop.add(items[i]);
			items[i].addActionListener(action);
		}

	}
	/**
	 * Builds a fresh popup titled name with three items, and stores them in the shared items
	 * field. ChangeColorAction therefore matches clicks against the items of the most recently
	 * built menu.
	 */
	public ToolTip GetPop(String name) {
		ToolTip rightpop = new ToolTip(name);
		rightpop.setBackground(Color.cyan);
		ChangeColorAction action = new ChangeColorAction();
		items = new JRadioButtonMenuItem[3];
		String str[] =
			{ "ShowStructrue","Link", "Sequence"};
		for (int i = 0; i < items.length; i++) {
			items[i] = new JRadioButtonMenuItem(str[i]);
			rightpop.add(items[i]);
			items[i].addActionListener(action);
		}
	return rightpop;
	}

	/**
	 * Finds the index of the clicked item in items. Index 0 opens the table tree and the structure
	 * view for ProteinName, and any matched item ends with a repaint.
	 */
	class ChangeColorAction implements ActionListener {
		public void actionPerformed(ActionEvent event) 
		{
			for(int i = 0; i < items.length; i++)
		    	if(event.getSource() == items[i])
		    	{
		    		if(i==0)
		    		{
		    			ShowTableTree(0,ProteinName);
		    			ShowMolecular("",ProteinName);
		    		}
					repaint();
					return;
		    	}
			
		}
	}
	/**
	 * Shows the popup only when the event is the platform's popup trigger. ProteinName is set
	 * before the menu shows, so the menu action works on this object.
	 */
	private void triggerEvent(MouseEvent event,String Proteiname) {
		if (event.isPopupTrigger()) {
			ToolTip popup = GetPop(Proteiname);
			ProteinName = Proteiname;
			popup.show(event.getComponent(), event.getX(), event.getY());
		}
	}

	public void action(ActionEvent e) {
		String str = e.getActionCommand();
		str.equals(showstructure.getActionCommand());
	}
	
	/**
	 * Redraws only the selected part of a graph. SelectVector holds node indexes as strings. A
	 * queued edge is drawn only when both endpoint indexes are selected, and a node only when its
	 * own index is. With {"0", "2"}, edge (0, 2) is drawn and edge (0, 1) is not.
	 */
	public void CopyGraph(Vector nodeVector, Vector SelectVector,Queue twoqueque) {
		// Detaches the previous scene only when one exists, so this method also runs before any
		// graph has been deployed.
		if (subgroup != null)
			locale.removeBranchGraph(subgroup);
		setContent();
		int i = 0;
		Dimension d = this.getSize();
		System.out.print(d.getWidth());
		d.setSize(700.0, 500.0);
		int n = nodeVector.size();
		
		Node3dVector = nodeVector;
		Dimension start_end;
		int start = 0;
		int end = 0;
		int j = 0;
		// Each queue entry is a Dimension whose width and height are the start and end indexes
		// into nodeVector. The edge itself is named by the two nodes' ids, not by these indexes.
		Queue queue = twoqueque.clone();
		GraphNode graphNode;
		int sequence = 0;
		while (!queue.isEmpty()) {
			start_end = (Dimension) queue.deQueue();
			i = start_end.width;
			j = start_end.height;
			graphNode = (GraphNode) Node3dVector.elementAt(i);
			sequence = graphNode.getId();
			start = sequence;
				
			System.out.println("SSS: " + sequence);
			double x1 = graphNode.getNodeArea().getX();
			double y1 = graphNode.getNodeArea().getY();
			graphNode = (GraphNode) Node3dVector.elementAt(j);
			sequence = graphNode.getId();
			end = sequence;
			double x2 = graphNode.getNodeArea().getX();
			double y2 = graphNode.getNodeArea().getY();
			
					
			String startname = String.valueOf(i);
			String endname = String.valueOf(j);
			
			if(SelectVector.contains(startname)&&SelectVector.contains(endname))
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2,start,end);
		}
		
		for (i = 0; i < n; i++) {
			graphNode = (GraphNode) Node3dVector.elementAt(i);
			sequence = graphNode.getId();
			Point point = new Point();
			point.x = (int) graphNode.getNodeArea().getX();
			point.y = (int) graphNode.getNodeArea().getY();
			
			String startname = String.valueOf(i);
			if(SelectVector.contains(startname)){
			
			// Index 3 is drawn as a spinning cube and every other selected node as a sphere.
			// sequence is the node id, which DrawNode uses to look up the name.
			if(i==3)
			DrawNode(point, sequence, 1,null,0);
			else
			DrawNode(point, sequence, 0,null,0);
			
			}
		}
	
		// DrawNode sets capabilities on contentsTransGr, which Java 3D refuses once the node is
		// live. So all drawing has to come before deploynode makes it live.
		deploynode();
	}
	/**
	 * Sets up an empty 3-D view: canvas, universe, view branch and popup. setUniverse must run
	 * first because setViewing attaches to the locale, and the canvas must exist before setViewing
	 * adds it to the View. No content is attached until a rebuild method runs.
	 */
	public ShowSelectBy3D(int nodecount) {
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
		GraphicsEnvironment common = GraphicsEnvironment.getLocalGraphicsEnvironment();

		// set up the graphics config template
		GraphicsConfigTemplate3D template = new GraphicsConfigTemplate3D();
		GraphicsDevice currentDevice = common.getDefaultScreenDevice();
		currentDevice.getBestConfiguration(template);

		 // Listeners also go on the canvas because the heavyweight Canvas3D, not the panel,
		 // receives mouse events over the scene.
		 canvas = createCanvas3D(false);
		canvas.addMouseWheelListener(this);
		canvas.addMouseMotionListener(this);
		canvas.addMouseListener(this);
		setLayout(new BorderLayout());
		add(canvas, BorderLayout.CENTER);
		setUniverse();
		setViewing();

		// Unbounded sphere used as the influencing bounds of the lights in setLighting.
		bounds = new BoundingSphere(new Point3d(0, 0, 0), Double.MAX_VALUE);
		initpopt();
		

	}
	
	/**
	 * Renders one frame into the off-screen buffer, waits for it to finish, then writes the buffer
	 * to PicturePath as a JPEG. It needs the buffer set up by createOffscreenCanvas3D, which
	 * setViewing calls. Any failure while encoding or writing is printed, and the method returns
	 * without the success message.
	 */
	protected void SaveImage(String PicturePath)
	{
	    offScreenCanvas3D.renderOffScreenBuffer();
	    offScreenCanvas3D.waitForOffScreenRendering();
	        System.out.println("Rendered to offscreen");

	        // Write out the image as a JPEG.  com.sun.image package needed
	        try (FileOutputStream fileOut = new FileOutputStream(PicturePath))
	        {

	            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fileOut);
	            encoder.encode(imageComponent.getImage());             
	            fileOut.flush();       
	        } 
	        catch (Exception e) 
	        {   
	            System.err.println("Failed to save image: " + e);  
	            return;
	        }
	        System.out.println("Saved image.");
	}
	
	/**
	 * Creates a 500 x 500 canvas on the first screen device. Scene antialiasing is asked for as
	 * preferred, not required, so a configuration without it is still accepted.
	 */
	protected Canvas3D createCanvas3D(boolean offscreen) {
        GraphicsConfigTemplate3D gc3D = new GraphicsConfigTemplate3D();
        gc3D.setSceneAntialiasing(GraphicsConfigTemplate3D.PREFERRED);
        GraphicsDevice[] gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();

        Canvas3D c3d = new Canvas3D(gd[0].getBestConfiguration(gc3D),offscreen);
        c3d.setSize(500,500);
        return c3d;
    }	
	/**
	 * Sizes the off-screen screen to 400 x 400 pixels at 90 dpi. Each pixel is 0.0254/90 m, about
	 * 0.28 mm, so 400 pixels span about 0.113 m. The buffer gets ALLOW_IMAGE_READ so that
	 * SaveImage can read the rendered image back.
	 */
	protected Canvas3D createOffscreenCanvas3D()                               
	    {                                                                      
	        offScreenCanvas3D = createCanvas3D(true);                       
	        offScreenCanvas3D.getScreen3D().setSize(offScreenWidth, offScreenHeight);
	        offScreenCanvas3D.getScreen3D().setPhysicalScreenHeight(                           
	            0.0254/90.0 * offScreenHeight); // for 90dpi                   
	        offScreenCanvas3D.getScreen3D().setPhysicalScreenWidth(                           
	            0.0254/90.0 * offScreenHeight); // for 90dpi                   

	        // Set up the off screen buffer
	        RenderedImage renderedImage =                                      
	            new BufferedImage(offScreenWidth, offScreenHeight,               
	                              BufferedImage.TYPE_3BYTE_BGR);            
	        imageComponent = new ImageComponent2D(ImageComponent2D.FORMAT_RGB,
	                                              renderedImage);                
	        imageComponent.setCapability(ImageComponent2D.ALLOW_IMAGE_READ);    
	        offScreenCanvas3D.setOffScreenBuffer(imageComponent);              

	        return offScreenCanvas3D;                                          
	    }                                                                      

	
	   /**
	    * Builds coloured spheres in their own TransformGroups and the lights from data, then
	    * returns a root with ALLOW_DETACH so it can be removed after going live.
	    */
	   public BranchGroup createSceneGraph() 
	    {
	        // Create the root of the branch graph
	        BranchGroup objRoot = new BranchGroup();

	        // Create each sphere
	        // Sphere 0
	        Material sphere0Surface = new Material();
	        Appearance appearance0 = new Appearance();
	        appearance0.setMaterial(sphere0Surface);    
	        ColoringAttributes coloringAttributes = new ColoringAttributes();
	        appearance0.setColoringAttributes(coloringAttributes);
	        // Sphere 0 is tessellated with data[0][0] divisions, that is 50.
	        Sphere sphere0 = new Sphere(0.48f,
	                                    Sphere.GENERATE_NORMALS,
	                                    (int) data[0][0],
	                                    appearance0);

	        // Sphere 1
	        Material sphere1Surface = new Material();
	        sphere1Surface.setShininess(128f);
	        sphere1Surface.setEmissiveColor(0.1f, 0.1f, 0.1f);
	        sphere1Surface.setAmbientColor(1f, 1.0f, 1.0f);
	        sphere1Surface.setDiffuseColor(1f, 1.0f, 1.0f);
	        sphere1Surface.setSpecularColor(1.0f, 1.0f, 1.0f);

	        Appearance appearance1 = new Appearance();
	        appearance1.setMaterial(sphere1Surface);  
	        appearance1.setColoringAttributes(coloringAttributes);  
	        Sphere sphere1 = new Sphere(0.1f,
	                                    Sphere.GENERATE_NORMALS,
	                                    50,
	                                    appearance1);

	        // Each small sphere sits in its own TransformGroup with transform write access, so its
	        // position can change after the scene is live.
	        Transform3D position1 = new Transform3D();
	        position1.setTranslation(new Vector3f(-0.5f, -0.5f, 0.5f));

	        TransformGroup objTrans1 = new TransformGroup();
	        objTrans1.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	        objTrans1.setTransform(position1);
	        objTrans1.addChild(sphere1);
	        

	        // Sphere 2
	        Material sphere2Surface = new Material();
	        sphere2Surface.setShininess(128f);
	        sphere2Surface.setEmissiveColor(0.1f, 0.1f, 0.1f);
	        sphere2Surface.setAmbientColor(1.0f, 0.0f, 0.0f);
	        sphere2Surface.setDiffuseColor(1.0f, 0.0f, 0.0f);
	        sphere2Surface.setSpecularColor(1.0f, 1.0f, 1.0f);

	        Appearance appearance2 = new Appearance();
	        appearance2.setMaterial(sphere2Surface);  
	        appearance2.setColoringAttributes(coloringAttributes);
	        Sphere sphere2 = new Sphere(0.1f, 
	                                    Sphere.GENERATE_NORMALS,
	                                    50,
	                                    appearance2);

	        Transform3D position2 = new Transform3D();
	        position2.setTranslation(new Vector3f(-0.5f, 0.5f, 0.0f));

	        TransformGroup objTrans2 = new TransformGroup();
	        objTrans2.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	        objTrans2.setTransform(position2);
	        objTrans2.addChild(sphere2);

	        // Sphere 3
	        Material sphere3Surface = new Material();
	        sphere3Surface.setShininess(128f);
	        sphere3Surface.setEmissiveColor(0.1f, 0.1f, 0.1f);
	        sphere3Surface.setAmbientColor(0.0f, 1.0f, 0.0f);
	        sphere3Surface.setDiffuseColor(0.0f, 1.0f, 0.0f);
	        sphere3Surface.setSpecularColor(1.0f, 1.0f, 1.0f);

	        Appearance appearance3 = new Appearance();
	        appearance3.setMaterial(sphere3Surface);  
	        appearance3.setColoringAttributes(coloringAttributes);
	        Sphere sphere3 = new Sphere(0.1f, 
	                                    Sphere.GENERATE_NORMALS,
	                                    50,
	                                    appearance3);

	        Transform3D position3 = new Transform3D();
	        position3.setTranslation(new Vector3f(0.5f, 0.5f, -0.5f));

	        TransformGroup objTrans3 = new TransformGroup();
	        objTrans3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	        objTrans3.setTransform(position3);
	        objTrans3.addChild(sphere3);

	        // Sphere 4
	        Material sphere4Surface = new Material();
	        sphere4Surface.setShininess(128f);
	        sphere4Surface.setEmissiveColor(0.1f, 0.1f, 0.1f);
	        sphere4Surface.setAmbientColor(0f, 0.0f, 1.0f);
	        sphere4Surface.setDiffuseColor(0.0f, 0.0f, 1.0f);
	        sphere4Surface.setSpecularColor(1.0f, 1.0f, 1.0f);

	        Appearance appearance4 = new Appearance();
	        appearance4.setMaterial(sphere4Surface);  
	        appearance4.setColoringAttributes(coloringAttributes);
	        Sphere sphere4 = new Sphere(0.1f, 
	                                    Sphere.GENERATE_NORMALS,
	                                    50,
	                                    appearance4);

	        Transform3D position4 = new Transform3D();
	        position4.setTranslation(new Vector3f(0.5f, -0.5f,   -0.0f));

	        TransformGroup objTrans4 = new TransformGroup();
	        objTrans4.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
	        objTrans4.setTransform(position4);
	        objTrans4.addChild(sphere4);

	        // Create the lights
	        BoundingSphere boundingSphere =
	            new BoundingSphere(new Point3d(0.0,0.0,0.0), 1);

	     // Ambient light
		        Color3f light0Color = new Color3f(data[6][0],
		                                          data[6][1],
		                                          data[6][2]);
		        // These lights reach only objects within radius 1 of the origin, the bounding
		        // sphere above.
		        AmbientLight light0 = new AmbientLight(true, light0Color);
		        light0.setInfluencingBounds(boundingSphere);
			objRoot.addChild(objTrans1);
		        // Directional light
		        Color3f light1Color = new Color3f(data[7][0],
		                                          data[7][1],
		                                          data[7][2]);
		        Vector3f light1Direction = new Vector3f(data[8][0],
		                                                data[8][1],
		                                                data[8][2]);
		        DirectionalLight light1 =
		            new DirectionalLight(light1Color, light1Direction);
		        light1.setInfluencingBounds(boundingSphere);

		        // Directional light
		        Color3f light2Color = new Color3f(data[9][0],
		                                          data[9][1],
		                                          data[9][2]);
		        Vector3f light2Direction = new Vector3f(data[10][0],
		                                                data[10][1],
		                                                data[10][2]);
		        DirectionalLight light2 =
		            new DirectionalLight(light2Color, light2Direction);

		        light2.setInfluencingBounds(boundingSphere);

		        // Point light
		        Color3f light3Color = new Color3f(data[11][0],
		                                          data[11][1],
		                                          data[11][2]);
		        Point3f light3Position = new Point3f(data[12][0],
		                                             data[12][1],
		                                             data[12][2]);
		        Point3f light3Attenuation = new Point3f(data[13][0],
		                                                data[13][1],
		                                                data[13][2]);
		        PointLight light3 = new PointLight(light3Color,
		                                           light3Position,
		                                           light3Attenuation);
		        light3.setInfluencingBounds(boundingSphere);

		        // Spot light
		        Color3f light4Color = new Color3f(data[14][0],
		                                          data[14][1],
		                                          data[14][2]);
		        Point3f light4Position = new Point3f(data[15][0],
		                                             data[15][1],
		                                             data[15][2]);
		        Point3f light4Attenuation = new Point3f(data[16][0],
		                                                data[16][1],
		                                                data[16][2]);
		        Vector3f light4Direction = new Vector3f(data[17][0],
		                                                data[17][1],
		                                                data[17][2]);
		        float light4Spread = data[18][0];
		        float light4Concentration = data[18][1];

		        SpotLight light4 = new SpotLight(light4Color,
		                                         light4Position,
		                                         light4Attenuation,
		                                         light4Direction,
		                                         light4Spread,
		                                         light4Concentration);

		        light4.setInfluencingBounds(boundingSphere);

	        objRoot.setCapability( BranchGroup.ALLOW_DETACH );

	        return objRoot;
	    }

	/**
	 * Adds five lights, built from data rows 6 to 18, to subgroup. It therefore needs subgroup
	 * created first, as deploynode does. Their influencing bounds are a unit sphere at the origin,
	 * so nodes placed farther out are not lit by them.
	 */
	public void Addlight()
	{
		BoundingSphere boundingSphere =
            new BoundingSphere(new Point3d(0.0,0.0,0.0), 1);

     // Ambient light
	        Color3f light0Color = new Color3f(data[6][0],
	                                          data[6][1],
	                                          data[6][2]);
	        AmbientLight light0 = new AmbientLight(true, light0Color);
	        light0.setInfluencingBounds(boundingSphere);

	        // Directional light
	        Color3f light1Color = new Color3f(data[7][0],
	                                          data[7][1],
	                                          data[7][2]);
	        Vector3f light1Direction = new Vector3f(data[8][0],
	                                                data[8][1],
	                                                data[8][2]);
	        DirectionalLight light1 =
	            new DirectionalLight(light1Color, light1Direction);
	        light1.setInfluencingBounds(boundingSphere);

	        // Directional light
	        Color3f light2Color = new Color3f(data[9][0],
	                                          data[9][1],
	                                          data[9][2]);
	        Vector3f light2Direction = new Vector3f(data[10][0],
	                                                data[10][1],
	                                                data[10][2]);
	        DirectionalLight light2 =
	            new DirectionalLight(light2Color, light2Direction);

	        light2.setInfluencingBounds(boundingSphere);

	        // Point light
	        Color3f light3Color = new Color3f(data[11][0],
	                                          data[11][1],
	                                          data[11][2]);
	        Point3f light3Position = new Point3f(data[12][0],
	                                             data[12][1],
	                                             data[12][2]);
	        Point3f light3Attenuation = new Point3f(data[13][0],
	                                                data[13][1],
	                                                data[13][2]);
	        PointLight light3 = new PointLight(light3Color,
	                                           light3Position,
	                                           light3Attenuation);
	        light3.setInfluencingBounds(boundingSphere);

	        // Spot light
	        Color3f light4Color = new Color3f(data[14][0],
	                                          data[14][1],
	                                          data[14][2]);
	        Point3f light4Position = new Point3f(data[15][0],
	                                             data[15][1],
	                                             data[15][2]);
	        Point3f light4Attenuation = new Point3f(data[16][0],
	                                                data[16][1],
	                                                data[16][2]);
	        Vector3f light4Direction = new Vector3f(data[17][0],
	                                                data[17][1],
	                                                data[17][2]);
	        float light4Spread = data[18][0];
	        float light4Concentration = data[18][1];

	        SpotLight light4 = new SpotLight(light4Color,
	                                         light4Position,
	                                         light4Attenuation,
	                                         light4Direction,
	                                         light4Spread,
	                                         light4Concentration);

	        light4.setInfluencingBounds(boundingSphere);
		  subgroup.addChild(light0);
		  subgroup.addChild(light1);
		  subgroup.addChild(light2);
	      subgroup.addChild(light3);
	      subgroup.addChild(light4);
	      
	      
	}
	/**
	 * Adds one node to contentsTransGr: a sphere (rotate 0) or a spinning ColorCube (any other
	 * rotate) in a TransformGroup, plus a Text3D label in a second group. With draw 0 the node
	 * goes to the scaled point; otherwise it goes to v3d, while the label still follows point.
	 * sequence must be a valid index into mgraph.vexs, or into twodim.NodeVector when drawbytwo is
	 * 1.
	 */
	public void DrawNode(Point point, int sequence, int rotate,Vector3d v3d,int draw) {

		String NodeName = "";
		// draw node by Sphere
		Sphere sphere = new Sphere(0.05f);
		sphere.setCapability(Sphere.ENABLE_APPEARANCE_MODIFY);
		sphere.setCapability(Sphere.ALLOW_COLLISION_BOUNDS_READ);
		Transform3D t3 = new Transform3D();
		// The layout x is reused as z, so every node drawn from a point lies on the plane z = x.
		float x = (float) ((float) point.x / rate-biasx);
		float y = (float) ((float) point.y / rate-biasy);
		if(draw==0)
		{
		t3.set(new Vector3f(x, y, x));
		}
		else
		{
			t3.set(v3d);		
		}
		
		TransformGroup trans3 = new TransformGroup(t3);
		trans3.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_READ);
		trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);

		// Coloring and material write access are granted now, because GetProNameList and
		// mouseClicked swap this sphere's material after the scene is live.
		Appearance appearance3 = new Appearance();
		appearance3.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		appearance3.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_READ);
		appearance3.setCapability(Appearance.ALLOW_COLORING_ATTRIBUTES_WRITE);
		appearance3.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
		appearance3.setCapability(Appearance.ALLOW_POLYGON_ATTRIBUTES_WRITE);
		
		Material mat = new Material();
		
		mat.setCapability(15);
		mat.setDiffuseColor(1.0f, 1.0f, 1.0f);
		mat.setEmissiveColor(new Color3f(0.7f, 0.0f, 0.0f));
		mat.setAmbientColor(new Color3f(0.3f, 0.2f, 0.2f));
		appearance3.setMaterial(mat);
		sphere.setAppearance(appearance3);
		mat.setLightingEnable(true);
	
		// The sphere is named "id:name" from the graph node, or "sequence:sequence" without a
		// graph. Getindex, ShowTableTree and InsertCoordiate all split this name on ':'.
		if(LeftTreePanel.mgraph.vexs != null)
		{
			GraphNode graphNode = null;
			if (drawbytwo == 1) 
			{
				graphNode = (GraphNode) twodim.NodeVector.elementAt(sequence);
			} else
				graphNode = LeftTreePanel.mgraph.vexs[sequence];
			NodeName = String.valueOf(graphNode.getId()) + ":" + graphNode.getName();
			sphere.setName(NodeName);
		}
		   else{
		    	NodeName = String.valueOf(sequence) + ":" + String.valueOf(sequence);
		    	sphere.setName(NodeName);
		    }		

		//==============================draw node name by text===========//
		Appearance ap = new Appearance();
		Material mat1 = new Material();
		mat1.setCapability(15);
		mat1.setEmissiveColor(new Color3f(0.0f, 1.0f, 0.0f));
		mat1.setShininess(1.0f);
		ap.setMaterial(mat1);

		// The label group below scales these 1-point glyphs by 0.05. GetTextShape later switches
		// that scale between 0.05 and 0.07.
		Font3D font = new Font3D(new Font("SansSerif", Font.PLAIN, 1), new FontExtrusion());
		// create a string
		Text3D text = null;
		if(LeftTreePanel.mgraph.vexs != null)
		{
			GraphNode graphNode = null;
			if (drawbytwo == 1) 
			{
				graphNode = (GraphNode) twodim.NodeVector.elementAt(sequence);
			} else
				graphNode = LeftTreePanel.mgraph.vexs[sequence];
			text = new Text3D(font, graphNode.getName());

		}
		   else{
		    	text = new Text3D(font, "node:" + String.valueOf(sequence));
		    }		

		// make a shape give text and appearance
		Shape3D shape = new Shape3D(text, ap);
		Transform3D tr = new Transform3D();
		tr.setScale(0.05);
		tr.setTranslation(new Vector3f(x, y, x));
		TransformGroup tg = new TransformGroup(tr);
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		tg.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		// Named "node:sequence" so that GetTextShape can find and move this label by node id.
		String tgname = "node:" + String.valueOf(sequence);
		tg.setName(tgname);

		// The cube carries the same "id:name" name as the sphere would, so a pick on it resolves
		// to the same node.
		ColorCube selectprotein = new ColorCube(0.03);
		if(LeftTreePanel.mgraph.vexs != null)
		{
			GraphNode graphNode = null;
			if (drawbytwo == 1) 
			{
				graphNode = (GraphNode) twodim.NodeVector.elementAt(sequence);
			} else
				graphNode = LeftTreePanel.mgraph.vexs[sequence];
			NodeName = String.valueOf(graphNode.getId()) + ":" + graphNode.getName();
			selectprotein.setName(NodeName);
		}
		   else{
		    	NodeName = String.valueOf(sequence) + ":" + String.valueOf(sequence);
		    	selectprotein.setName(NodeName);
		    }	
		 

		// rotate wraps the cube in its own BranchGroup with an endless spin. GetSubCoordinate and
		// GetCoordianteOfNode rely on reaching the cube through that interpolator's target.
		BranchGroup rot = rotate(selectprotein);
		
		createSceneGraph();

		// The group name records which form was drawn, "Sphere:id" or "color:id"; GetcolorShape
		// looks for the latter when a cube is dragged.
		if (rotate == 0) {
			trans3.setName("Sphere:" + String.valueOf(sequence));
			trans3.addChild(sphere);
		} else {
			trans3.setName("color:" + String.valueOf(sequence));
			trans3.addChild(rot);
			
			
		}

		contentsTransGr.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		// Each node adds two children in this order, the node group then the label group. The tree
		// walks tell them apart by the type of their children.
		contentsTransGr.addChild(trans3);
		contentsTransGr.addChild(tg);
		tg.addChild(shape);
		
			}

	/**
	 * Rebuilds the whole graph from a 2-D layout. Edges come from TwoDimQueue and positions from
	 * each node's area. Because drawbytwo is 1, node names come from twoDim.NodeVector by id,
	 * which expects node ids to be valid NodeVector indexes. Index 3 is drawn as a spinning cube.
	 */
	public void update3duiByTwo(TWODimension twoDim)//update nodes' information
	{
		drawbytwo = 1;
		twodim = twoDim;
		// Detaches the scene attached by the previous deploynode before drawing the new one.
		locale.removeBranchGraph(subgroup);
		setContent();
		int i = 0;
		Dimension d = this.getSize();// 获得网格容器的大小
		System.out.print(d.getWidth());// 在命令行窗口打印出宽度
		d.setSize(700.0, 500.0);
		int n=twoDim.NodeVector.size();
		Point point;

		Dimension start_end;
		int start = 0;
		int end = 0;
		int j = 0;
		Queue queue = TWODimension.TwoDimQueue.clone();
		GraphNode graphNode;
		int sequence = 0;
		while (!queue.isEmpty()) {
			start_end = (Dimension) queue.deQueue();
			i = start_end.width;
			j = start_end.height;
			graphNode = (GraphNode) twoDim.NodeVector.elementAt(i);
			sequence = graphNode.getId();
			start = sequence;
			
			System.out.println("SSS: " + sequence);
			double x1 = graphNode.getNodeArea().getX();
			double y1 = graphNode.getNodeArea().getY();
			graphNode = (GraphNode) twoDim.NodeVector.elementAt(j);
			sequence = graphNode.getId();
			end = sequence;
			double x2 = graphNode.getNodeArea().getX();
			double y2 = graphNode.getNodeArea().getY();
			
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2,start,end);
		}
		
		for (i = 0; i < n; i++) {
			graphNode = (GraphNode) twoDim.NodeVector.elementAt(i);
			sequence = graphNode.getId();
			point = new Point();
			point.x = (int) graphNode.getNodeArea().getX();
			point.y = (int) graphNode.getNodeArea().getY();
			if(i==3)
			DrawNode(point, sequence, 1,null,0);
			else
			DrawNode(point, sequence, 0,null,0);
		}
		
	
		deploynode();
		
	}
	
	/**
	 * Rebuilds the graph from mgraph. Positions are looked up by node id in Getlocation(), edges
	 * come from DataStructure.Q_route, and nodes whose id appears in mgraph.queryList are drawn as
	 * spinning cubes, the rest as spheres. With query ids {2, 5}, nodes 2 and 5 spin.
	 */
	public void update3duiByService(LeftTreePanel lefttree)//update nodes' information
	{
		drawbytwo = 0;
		LeftTree3D = lefttree;
		locale.removeBranchGraph(subgroup);
		querySelectSet = LeftTreePanel.mgraph.queryList;
		setContent();
		int i = 0;
		Dimension d = this.getSize();// 获得网格容器的大小
		System.out.print(d.getWidth());// 在命令行窗口打印出宽度
		d.setSize(700.0, 500.0);
		int n=LeftTreePanel.mgraph.Getlocation().length;

		Dimension start_end;
		int start = 0;
		int end = 0;
		int j = 0;
		Queue queue = DataStructure.Q_route.clone();
		GraphNode graphNode;
		int sequence = 0;
		while (!queue.isEmpty()) {
			start_end = (Dimension) queue.deQueue();
			i = start_end.width;
			j = start_end.height;
			graphNode=LeftTreePanel.mgraph.vexs[i];
			sequence = graphNode.getId();
			start = sequence;
			
			System.out.println("SSS: " + sequence);
			int x1 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y1 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			graphNode=LeftTreePanel.mgraph.vexs[j];
			sequence = graphNode.getId();
			end = sequence;
			int x2 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y2 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2,start,end);
		}
		
		for (i = 0; i < n; i++) {
			graphNode=LeftTreePanel.mgraph.vexs[i];
			sequence = graphNode.getId();
			boolean found = false;
			// A linear scan for each node; break stops at the first match, so a node listed twice
			// in the query is still drawn once.
			for(j = 0;j<querySelectSet.size();j++)
			{
				GraphNode node = (GraphNode)querySelectSet.elementAt(j);
				if(node.getId()==sequence)
				{
					DrawNode(LeftTreePanel.mgraph.Getlocation()[sequence], sequence, 1,null,0);
					found = true;
					break;
				}
			}
			if(found==false)
			{
			DrawNode(LeftTreePanel.mgraph.Getlocation()[sequence], sequence, 0,null,0);
			}
		}
		
	
		deploynode();
		
	}	
	
	/**
	 * Replaces the scene with an empty one: deploynode attaches the behaviors and lights around a
	 * new contentsTransGr that holds no nodes or edges.
	 */
	public void opennew3D()
	{
		
		setContent();
		locale.removeBranchGraph(subgroup);
		Dimension d = this.getSize();// 获得网格容器的大小
		System.out.print(d.getWidth());// 在命令行窗口打印出宽度
		d.setSize(700.0, 500.0);
     	deploynode();
	}
	
	/**
	 * Rebuilds from graphnodelist, using each node's stored vector3d, as captured by
	 * InsertCoordiate, as the sphere position (draw 1). Edges are still drawn from the 2-D
	 * locations in Getlocation(). Nodes go in before edges here, and that order changes only the
	 * child order in contentsTransGr.
	 */
	public void update3dui(LeftTreePanel lefttree)//update nodes' information
	{
		drawbytwo = 0;
		LeftTree3D = lefttree;
		locale.removeBranchGraph(subgroup);
		setContent();
		int i = 0;
		Dimension d = this.getSize();// 获得网格容器的大小
		System.out.print(d.getWidth());// 在命令行窗口打印出宽度
		d.setSize(700.0, 500.0);
		int n=LeftTreePanel.mgraph.Getlocation().length;
		
		for (i = 0; i < n; i++) 
		{
			GraphNode graphNode=LeftTreePanel.graphnodelist.get(i);
			int sequence = graphNode.getId();
			DrawNode(LeftTreePanel.mgraph.Getlocation()[sequence], sequence, 0,graphNode.vector3d,1);
		}

		Dimension start_end;
		int start = 0;
		int end = 0;
		int j = 0;
		Queue queue = DataStructure.Q_route.clone();
		GraphNode graphNode;
		int sequence = 0;
		while (!queue.isEmpty()) {
			start_end = (Dimension) queue.deQueue();
			i = start_end.width;
			j = start_end.height;
			graphNode=LeftTreePanel.graphnodelist.get(i);
			sequence = graphNode.getId();
			start = sequence;
			
			int x1 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y1 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			graphNode=LeftTreePanel.graphnodelist.get(j);
			sequence = graphNode.getId();
			end = sequence;
			int x2 = LeftTreePanel.mgraph.Getlocation()[sequence].x;
			int y2 = LeftTreePanel.mgraph.Getlocation()[sequence].y;
			
			drawArrow((int) x1, (int) y1, (int) x2, (int) y2,start,end);
		}
	
		deploynode();
		
	}


	/**
	 * Moves the viewpoint by (X, Y) along its own axes, because the translation is multiplied on
	 * the right of localViewTrans. viewTrans aliases localViewTrans, so the copy in tmp is what
	 * keeps the old transform through setIdentity.
	 */
	public void vpPan(double X, double Y) {
		Transform3D viewTrans = new Transform3D();
		Transform3D eyeTrans = new Transform3D();
		Vector3d temp = new Vector3d();
		viewTrans = localViewTrans;
		temp.x = X;
		temp.y = Y;
		temp.z = 0;
		eyeTrans.set(temp);
		
		Transform3D tmp = new Transform3D(viewTrans);
		viewTrans.setIdentity();
		viewTrans.mul(tmp);
		viewTrans.mul(eyeTrans);
		localViewTrans = viewTrans;
		vpTransGr.setTransform(localViewTrans);
	}

	// --------------------------------------
	// utility methods
	// --------------------------------------
	private void setUniverse() {
		universe = new VirtualUniverse();
		locale = new Locale(universe);
	}

	/**
	 * Wraps contentsTransGr in contentBranch and puts that under a new subgroup, together with
	 * MouseRotate, MouseWheelZoom, the lights and MouseOverBehavior. It then builds a PickCanvas
	 * over the subgroup and attaches it to the locale. The nesting subgroup, contentBranch,
	 * contentsTransGr, node groups is what GetAllCoordiate, GetEdgeVector, ChangeAppearance and
	 * GetSingleNodeCoordinate walk.
	 */
	private void deploynode() {
		// build content branch
		// create a branchgroup as container for all content sub-branches
		// allow BranchGroup setup at runtime
		contentBranch = new BranchGroup();
		// Capabilities are set while contentBranch is not yet live; the tree walks need child read
		// access after it is.
		contentBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		contentBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		contentBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		contentBranch.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		contentBranch.setCapability(BranchGroup.ALLOW_COLLISION_BOUNDS_READ);
		contentBranch.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		contentBranch.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		contentBranch.setCapability(BranchGroup.ALLOW_DETACH);

		// add content TransformGroup to content branch
		contentBranch.addChild(contentsTransGr);
		// A new subgroup each time, so the detached one keeps its own behaviors and content and
		// shares nothing with the new scene.
		subgroup = new BranchGroup();

		subgroup.setCapability(BranchGroup.ALLOW_PICKABLE_WRITE);
		subgroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
		subgroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
		subgroup.setCapability(BranchGroup.ALLOW_CHILDREN_EXTEND);
		subgroup.setCapability(BranchGroup.ALLOW_DETACH);
	  // Rotate and wheel zoom write contentsTransGr, so they turn and move the whole graph rather
	  // than the viewpoint. Their scheduling bounds is the default unit sphere at the origin.
	  MouseRotate myMouseRotate = new MouseRotate();
	  myMouseRotate.setTransformGroup(contentsTransGr);
	  myMouseRotate.setSchedulingBounds(new BoundingSphere());
	  subgroup.addChild(myMouseRotate);
	  Addlight();
	  MouseWheelZoom  mwz = new MouseWheelZoom();
	  mwz.setTransformGroup(contentsTransGr);
	  mwz.setSchedulingBounds(new BoundingSphere());
	  subgroup.addChild(mwz);
		contentBranch.setName("content");
		subgroup.addChild(contentBranch);
		MouseOverBehavior behavior=new MouseOverBehavior(canvas, subgroup);
        behavior.setSchedulingBounds(
                new BoundingSphere(new Point3d(), 1000.0));
		subgroup.addChild(behavior);
	
		pickCanvas = new PickCanvas(canvas, subgroup);
        pickCanvas.setMode(PickTool.GEOMETRY);

        // The second setMode replaces the first, keeping intersection info. Picks within 4 pixels
        // count, so the thin edge lines can be hit.
        pickCanvas.setMode(PickTool.GEOMETRY_INTERSECT_INFO);
        pickCanvas.setTolerance(4.0f);
		
		// Attaching makes the branch live, so capabilities on every node below it must already be
		// set.
		locale.addBranchGraph(subgroup);

	}

	/**
	 * Draws Nodecount nodes from the static TWODimension location arrays, with index 2 as a
	 * spinning cube. It links them in a chain, 0 to 1, 1 to 2 and so on, so n nodes give n - 1
	 * edges.
	 */
	private void drawnode()
	{
		setContent();
		int i = 0;
		Dimension d = this.getSize();// 获得网格容器的大小
		System.out.print(d.getWidth());// 在命令行窗口打印出宽度
		d.setSize(700.0, 500.0);
		Point point;
		for (i = 0; i < Nodecount; i++) 
		{
			point = new Point();
			point.x = TWODimension.location_x[i];
			point.y = TWODimension.location_y[i];
	
			if(i==2)
			DrawNode(point, i, 1,null,0);
			else
			DrawNode(point, i, 0,null,0);
		}

		for (i = 0; i < Nodecount-1; i++) {
			int x1 = TWODimension.location_x[i];
			int y1 = TWODimension.location_y[i];
			int x2 =  TWODimension.location_x[i+1];
			int y2 =  TWODimension.location_y[i+1];
			drawArrow(x1, y1, x2, y2,i,i+1);
		}
		
	
		
		deploynode();
	}

	/**
	 * Alpha(-1, 4000) loops forever with a 4000 ms period, so the cube makes one full turn about
	 * the y axis every 4 seconds; an identity axis transform means the y axis. The interpolator is
	 * a sibling of objTrans, whose only child is the cube.
	 */
	private BranchGroup rotate(ColorCube selectprotein) {

		// Create the root of the branch graph
		BranchGroup objRoot = new BranchGroup();
		
		TransformGroup objTrans = new TransformGroup();
		objTrans.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		objRoot.addChild(objTrans);
		objTrans.addChild(selectprotein);
		Transform3D yAxis = new Transform3D();
		Alpha rotationAlpha = new Alpha(-1, 4000);

		RotationInterpolator rotator = new RotationInterpolator(
				rotationAlpha, objTrans, yAxis,
				0.0f, (float) Math.PI * 2.0f);

		// The spin runs only while the view platform's activation volume meets this 100-unit
		// sphere at the origin.
		BoundingSphere bounds = new BoundingSphere(new Point3d(0.0, 0.0, 0.0),
				100.0);
		rotator.setSchedulingBounds(bounds);

		objRoot.addChild(rotator);

		return objRoot;
	}

	/**
	 * Adds one straight edge between the mapped points of (x1, y1) and (x2, y2), using the same
	 * mapping as DrawNode. For example, (300, 100) to (500, 100) gives about (0.1, 0.5, 0.1) to
	 * (1.1, 0.5, 1.1). The shape is named "Start:End" by node id and wrapped in a group named
	 * "baimudan", which GetEdgeVector and ChangeAppearance search for.
	 */
	private void drawArrow(int x1, int y1, int x2, int y2,int Start,int End) {
		float fx1 = (float) ((float) x1 / rate-biasx);
		float fy1 = (float) ((float) y1 / rate-biasy);
		float fx2 = (float) ((float) x2 / rate-biasx);
		float fy2 = (float) ((float) y2 / rate-biasy);
		Point3f dashPts[] = new Point3f[2];

		dashPts[0] = new Point3f(fx1, fy1, fx1);
		dashPts[1] = new Point3f(fx2, fy2, fx2);

		LineArray dash = new LineArray(2, LineArray.COORDINATES|LineArray.COLOR_3);

		// Coordinate and colour write access let GetEdgeVector move the endpoints and
		// ChangeLineArrayApp recolour the edge after the scene is live.
		dash.setCapability(LineArray.ALLOW_COORDINATE_READ);
		dash.setCapability(LineArray.ALLOW_COORDINATE_WRITE);
		dash.setCoordinates(0, dashPts);
		dash.setCapability(LineArray.ALLOW_COLOR_READ);
		dash.setCapability(LineArray.ALLOW_COLOR_WRITE);
		dash.setColors(0, color);
		dash.setColors(1, color);
		LineAttributes dashLa = new LineAttributes();
		dashLa.setLineWidth(2.0f);
		dashLa.setLinePattern(LineAttributes.PATTERN_SOLID);
		Appearance dashApp = new Appearance();
		Material mat = new Material();
		mat.setCapability(15);
		mat.setEmissiveColor(new Color3f(1.0f, 0.0f, 0.0f));
		dashApp.setMaterial(mat);
		dashApp.setLineAttributes(dashLa);
		Shape3D dashShape = new Shape3D(dash, dashApp);
		dashShape.setAppearance(dashApp);
		// edge named "start:end"
		String name = String.valueOf(Start) + ":" + String.valueOf(End);
		dashShape.setName(name);
		TransformGroup trans3 = new TransformGroup();
		trans3.setCapability(TransformGroup.ALLOW_COLLISION_BOUNDS_READ);
		trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		trans3.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		trans3.setName("baimudan");
		trans3.addChild(dashShape);
		contentsTransGr.addChild(trans3);

	}
	
	/**
	 * Starts a fresh, empty content root. The old contentsTransGr stays with the detached
	 * subgroup, and everything drawn afterwards goes into this one, so this must be called before
	 * DrawNode or drawArrow.
	 */
	private void setContent() {
		// build content branch
		// integrate a TransformGroup
		// allows scene move outside of the content branch
		contentsTransGr = new TransformGroup();
		// allow changes during run-time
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
	 * Adds a blue ambient light and a red directional light into contentsTransGr, bounded by the
	 * unbounded sphere made in the constructor.
	 */
	private void setLighting() {
		// build whole scene
		// add lights to the scene

		// ambient lightening
		AmbientLight ambientLight = new AmbientLight();
		ambientLight.setEnable(true);
		ambientLight.setColor(new Color3f(0.1f, 0.1f, 1.0f));
		ambientLight.setCapability(AmbientLight.ALLOW_STATE_READ);
		ambientLight.setCapability(AmbientLight.ALLOW_STATE_WRITE);
		ambientLight.setInfluencingBounds(bounds);
		// add lightning to the content, so we can rotate and scale
		contentsTransGr.addChild(ambientLight);

		// directional lightening
		DirectionalLight dirLight = new DirectionalLight();
		dirLight.setEnable(true);
		dirLight.setColor(new Color3f(1.0f, 0.0f, 0.0f));
		dirLight.setDirection(new Vector3f(1.0f, -0.5f, -0.5f));
		dirLight.setCapability(DirectionalLight.ALLOW_STATE_WRITE);
		dirLight.setInfluencingBounds(bounds);
		contentsTransGr.addChild(dirLight);
	}

	/**
	 * Builds the view branch: a view platform at (0.3, 0.7, 3.0) under vpTransGr, and a
	 * perspective View driving both the on-screen and the off-screen canvas. vpTransGroup is the
	 * same object as vpTransGr, so the rotate and zoom methods move the same platform as vpPan.
	 */
	private void setViewing() {
		viewBranch = new BranchGroup();
		viewPlatform = new ViewPlatform();
		// An unbounded activation radius keeps behaviors whose scheduling bounds lie anywhere in
		// the scene active wherever the platform moves.
		viewPlatform.setActivationRadius(Float.MAX_VALUE);
		viewPlatform.setBounds(bounds);
		localViewTrans = new Transform3D();

		localViewTrans.set(new Vector3f(0.3f, 0.7f, 3.0f));
		vpTransGr = new TransformGroup(localViewTrans);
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
		// Both canvases share this View, so SaveImage captures the same viewpoint as the screen
		// shows.
		view.addCanvas3D(createOffscreenCanvas3D());     
		// allow adaption for virtually reality
		body = new PhysicalBody();
		view.setPhysicalBody(body);
		environment = new PhysicalEnvironment();
		view.setPhysicalEnvironment(environment);
		view.attachViewPlatform(viewPlatform);
		view.setWindowResizePolicy(View.PHYSICAL_WORLD);
		locale.addBranchGraph(viewBranch);
	}

	/**
	 * Moves the cube group named "color:index" among Trans's children by minus (x, y), keeping its
	 * z. setIdentity drops any rotation or scale in that group. Example: translation (0.2, 0.3,
	 * 0.2) with x = -0.05 and y = 0.02 becomes (0.25, 0.28, 0.2).
	 */
	public void GetcolorShape(double x, double y,int index ,TransformGroup Trans) 
	  {
	    Enumeration children = Trans.getAllChildren();
	    Object o1 = null;
	    TransformGroup Trans2 = null;
	    children = Trans.getAllChildren();
	    while(children.hasMoreElements()){
	      o1 = children.nextElement();
	      if(o1 instanceof TransformGroup)
	      { 
	      	Trans2 = (TransformGroup)o1;
	      	if(Trans2.getName()==null)
	      	{}
	      	else
	      	{
	      		System.out.println(Trans2.getName());
	      		String name = Trans2.getName();
	      		// Only names whose first part is "color" are indexed at part 1, so names such as
	      		// "baimudan" with no second part never reach parseInt.
	      		String[] namearray = name.split(":");
	              if (namearray[0].equals("color"))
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
				    System.out.println("x: "+x);
				    System.out.println("ox:"+temp1.x);
				    temp.x =temp1.x-x;
				    temp.y = temp1.y-y;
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
	 * Moves the label whose name is "node:index" by minus (x, y), keeping its depth, and
	 * enlarges it to scale 0.07. Every other label is put back to scale 0.05, so only the dragged
	 * node's label stands out.
	 */
	public void GetTextShape(double x, double y,int index ,TransformGroup Trans) 
	  {
	    Enumeration children = Trans.getAllChildren();
	    Object o1 = null;
	    TransformGroup Trans2 = null;
	    children = Trans.getAllChildren();
	    while(children.hasMoreElements()){
	      o1 = children.nextElement();
	      if(o1 instanceof TransformGroup)
	      { 
	      	Trans2 = (TransformGroup)o1;
	      	if(Trans2.getName()==null)
	      	{}
	      	else
	      	{
	      		System.out.println(Trans2.getName());
	      		String name = Trans2.getName();
	      		String[] namearray = name.split(":");
	              if (namearray[0].equals("node")) 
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
					    System.out.println("x: "+x);
					    System.out.println("ox:"+temp1.x);
					    temp.x =temp1.x-x;
					    temp.y = temp1.y-y;
					    temp.z = temp1.z;
			              
		                viewTrans = OviewTrans;
		                eyeTrans.set(temp);
		                // setIdentity also clears the old 0.05 scale, so the enlarged scale is set
		                // again after the translation.
		                viewTrans.setIdentity();
		                viewTrans.setTranslation(temp);
		                OviewTrans = viewTrans;
		                OviewTrans.setScale(0.07);
		                Trans2.setTransform(OviewTrans);		              
	            	  }
	            	 else
	            	 {
		                // Other labels keep their translation and rotation; only their scale is
		                // reset.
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
	 * Recolours the spheres under Trans in two passes. First every sphere gets the default
	 * red-emissive material, then spheres whose id part of "id:name" is in NameList get the
	 * green-emissive mat1. One Material instance is shared by all spheres of each pass, so
	 * changing it later shows on all of them. Returns null.
	 */
	public Vector GetProNameList(String Proteinn,TransformGroup Trans,Vector NameList)
	{
		
		Enumeration children = Trans.getAllChildren();
	    Object o1 = null;
	    Object o2 = null;
		TransformGroup Trans2 = null;
		String localName = "";
		Material mat = new Material ();
		mat.setCapability(Material.ALLOW_COMPONENT_WRITE);
		Material mat1 = new Material ();
		mat1.setCapability(Material.ALLOW_COMPONENT_WRITE);
		Sphere sphere;
		  // reset every sphere to the default material
		  while(children.hasMoreElements()){
		      o1 = children.nextElement();
		      if(o1 instanceof TransformGroup)
		      { 
		        Trans2 = (TransformGroup)o1;
		        Enumeration subChildren = Trans2.getAllChildren(); 
		        while(subChildren.hasMoreElements())
		        {
		        	o2 = subChildren.nextElement();
		    		if(o2 instanceof Sphere)
		    		{
		    			sphere = (Sphere)o2;
		    			System.out.println("shpere:"+sphere.getName());
		    			// Sphere names are "id:name", so part 0 is the node id, compared against
		    			// NameList, which holds ids as strings.
		    			String[] localNameArray = sphere.getName().split(":");
		    			localName = localNameArray[0];
		                      mat.setDiffuseColor(1.0f, 1.0f, 1.0f);
					  		 mat.setEmissiveColor(new Color3f(0.7f, 0.0f, 0.0f));
							 mat.setAmbientColor(new Color3f(0.3f, 0.2f, 0.2f));
						  	Appearance appearance2 = sphere.getAppearance();
							System.out.println("Hit:" + localName);
							appearance2.setMaterial(mat);
		    			
		    		}
		        }
		        
		      }
		    }
		   children = Trans.getAllChildren();
		  // highlight the spheres whose ids are in NameList
		  while(children.hasMoreElements()){
		      o1 = children.nextElement();
		      if(o1 instanceof TransformGroup)
		      { 
		        Trans2 = (TransformGroup)o1;
		        Enumeration subChildren = Trans2.getAllChildren(); 
		        while(subChildren.hasMoreElements())
		        {
		        	o2 = subChildren.nextElement();
		    		if(o2 instanceof Sphere)
		    		{
		    			sphere = (Sphere)o2;
		    			System.out.println("shpere:"+sphere.getName());
		    			String[] localNameArray = sphere.getName().split(":");
		    			localName = localNameArray[0];
		    			if (NameList.contains(localName))
		    			{
		    				
						  mat1.setEmissiveColor(0.0f, 1.0f, 0.0f);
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
	 * Recolours both vertices of the shape's first geometry, which must be a LineArray: white when
	 * select is 1, the default colour otherwise.
	 */
	public void ChangeLineArrayApp(Shape3D shape3D,int select) 
	{
		Enumeration enum1 = shape3D.getAllGeometries();
		LineArray line = (LineArray) enum1.nextElement();
		if(select==1)	
		{
		float[] color1 =
		{ 1.0f, 1.0f, 1.0f };
		line.setColor(0, color1);
		line.setColor(1, color1);			
		}
		else
		{
			line.setColor(0, color);
			line.setColor(1, color);
		}
	}
	/**
	 * Rebuilds CoordinateSet and CoordinateMap from the live scene. It walks from subgroup down
	 * through each BranchGroup child (contentBranch) to each TransformGroup (contentsTransGr),
	 * where GetSubCoordinate records the world position of every sphere and cube.
	 */
	public void GetAllCoordiate()
	{
		CoordinateSet.removeAllElements();
		CoordinateMap.clear();
		
		Enumeration subChildren = subgroup.getAllChildren();
		TransformGroup trans = null;
		while (subChildren.hasMoreElements()) {
			Object o2 = subChildren.nextElement();
			if (o2 instanceof BranchGroup) {
				BranchGroup pickbg = (BranchGroup) o2;
				System.out.println("r:" + ((BranchGroup) o2).getName());
				Enumeration groupChildren = pickbg.getAllChildren();
				while (groupChildren.hasMoreElements()) {
					Object o3 = groupChildren.nextElement();
					if (o3 instanceof TransformGroup) {
						trans = ((TransformGroup) o3);									
						GetSubCoordinate(trans);
					}
				}
			}
		}
	
		
		
	}
	
	/**
	 * Returns the world translation of the cube (kind 0) or of the sphere (any other kind), read
	 * from its local-to-world transform. Only the translation part goes into the result.
	 */
	public Vector3d GetCordianate(ColorCube colorCube,Sphere shpere,int kind)
	{
		String Protein = "";
		Transform3D tran = new Transform3D();
		Vector3d vector3d = new Vector3d();
		if(kind ==0)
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
		
		return vector3d;
	}
	
/**
 * Records a node's world position as a new GraphNode parsed from its "id:name" name; "7:ABC" gives
 * id 7 and name ABC. The name needs both parts and a numeric id, or parsing throws. The node is
 * added to CoordinateSet and put into CoordinateMap under its id.
 */
public void InsertCoordiate(ColorCube colorCube,Sphere shpere,int kind)
{
	String Protein = "";
	Transform3D tran = new Transform3D();
	Vector3d vector3d = new Vector3d();
	if(kind ==0)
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
		
	GraphNode node = new GraphNode();
	String[] proteinArray = Protein.split(":");
	node.vector3d=vector3d;
	node.setnodeID(Integer.valueOf(proteinArray[0]));
	node.setName(proteinArray[1]);
	System.out.println("name:"+node.getName());
	System.out.println("index:"+node.getId());
	System.out.println("index:"+node.vector3d);
	
    CoordinateSet.addElement(node);
    CoordinateMap.put(node.getId(), node.vector3d);
}

/**
 * Returns the integer before the first ':'. "12:ABC" gives 12 and an edge name "3:5" gives 3. A
 * non-numeric first part throws NumberFormatException.
 */
public int  Getindex(String name) 
{
    String[] indexName = name.split(":");
    int index = Integer.parseInt(indexName[0]);
    return index;
}
	
/**
 * Scans each child TransformGroup of childTrans. A BranchGroup child is a cube branch from rotate,
 * reached through its RotationInterpolator's target, and a Sphere child is a plain node. Label and
 * edge groups hold neither, so they are skipped.
 */
public void GetSubCoordinate(TransformGroup childTrans) 
{
	Enumeration children = childTrans.getAllChildren();
    Object o1 = null;
    Object o2 = null;
    Object o3 = null;
    Object o4 = null;
 
	TransformGroup Trans2 = null;
	ColorCube colorcube = null;
	BranchGroup subgroup = null;
	Sphere sphere = null;
  while(children.hasMoreElements()){
      o1 = children.nextElement();
      if(o1 instanceof TransformGroup)
      { 
        Trans2 = (TransformGroup)o1;
        Enumeration subChildren = Trans2.getAllChildren(); 
        while(subChildren.hasMoreElements())
        {
        	o2 = subChildren.nextElement();
        	if(o2 instanceof BranchGroup)
        	{
		        subgroup = (BranchGroup)o2;
		        Enumeration groupChildren = subgroup.getAllChildren(); 
		        while(groupChildren.hasMoreElements())
		        {
		        	o3 = groupChildren.nextElement();
		        	if(o3 instanceof RotationInterpolator)
		        	{	 		        		 

		        		RotationInterpolator subgroup1 = (RotationInterpolator)o3;
		        		TransformGroup  trangroup= subgroup1.getTarget();
	    				// rotate adds the cube as the only child of the interpolator's target
	    				// group, so child 0 is the cube.
	    				o4 = trangroup.getChild(0);	
	    				if(o4 instanceof ColorCube)
	    				{
	    					colorcube = (ColorCube)o4;
	    					System.out.println("hiting"+((ColorCube)o4).getName());		    					
		                    InsertCoordiate(colorcube,null,0);   					
	    				}
	    					
		        	}
	        	}
        	}
        	if(o2 instanceof Sphere)
    		{
    			sphere = (Sphere)o2;	
    			System.out.println("shpere77:"+sphere.getName());
                  InsertCoordiate(null,sphere,1);  
    		}
        }
        
      }
    }
   
 
}

	/**
	 * During a node drag (edgeornode 1), redraws every edge touching the node named ProteinName.
	 * Each endpoint is placed at its node's current world position, fetched by id, minus the z
	 * translation of contentsTransGr. The edge group then gets the inverse of the scene rotation,
	 * so that rotation does not act on it. Edges not touching the node are left unchanged.
	 */
	public void GetEdgeVector(String ProteinName,int edgeornode,Vector NameList)
	{
		SelectEdgeVector.removeAllElements();
		BranchGroup pickbg = null;
		Object o2 = null;
		Object o3 = null;
		Object o4 = null;
		Object o5 = null;
		Enumeration subChildren = subgroup.getAllChildren();
		TransformGroup trans = null;
		String[] NodeArray = ProteinName.split(":");
		while (subChildren.hasMoreElements()) {
			o2 = subChildren.nextElement();
			if (o2 instanceof BranchGroup) {
				pickbg = (BranchGroup) o2;
				System.out.println("r:" + ((BranchGroup) o2).getName());
				Enumeration groupChildren = pickbg.getAllChildren();
				while (groupChildren.hasMoreElements()) {
					o3 = groupChildren.nextElement();
					if (o3 instanceof TransformGroup) {
						trans = ((TransformGroup) o3);
						
						Enumeration trackChildren = trans.getAllChildren();
						if (edgeornode==1)
						{
							while (trackChildren.hasMoreElements()) {
								o4 = trackChildren.nextElement();

								if (o4 instanceof TransformGroup) {
									TransformGroup edgeTrans = ((TransformGroup) o4);
									System.out
											.println(((TransformGroup) o4)
													.getName());
									if (edgeTrans.getName().equals("baimudan")) {														

										Enumeration lineChildren = edgeTrans.getAllChildren();				
										while (lineChildren.hasMoreElements()) {
											o5 = lineChildren.nextElement();
											if (o5 instanceof Shape3D) {
												String[] edgeArray =((Shape3D)o5).getName().split(":");
												// only edges touching the dragged node are redrawn
												if(NodeArray[0].equals(edgeArray[0])||NodeArray[0].equals(edgeArray[1]))
												{
													Shape3D shapeLine = (Shape3D)o5;
												Enumeration lineenum = ((Shape3D)o5).getAllGeometries();
												Transform3D tran = new Transform3D();
												Vector3d vector3d = new Vector3d();
												 Transform3D t3d = new  Transform3D(); 
												 shapeLine.getLocalToVworld(tran);
												 TransformGroup edgetran = (TransformGroup) shapeLine.getParent();
												 
												LineArray line = (LineArray) lineenum.nextElement();
												int start = Integer.parseInt(edgeArray[0]);
												int end = Integer.parseInt(edgeArray[1]);
												// These read positions after nodePan has moved the
												// node in mouseDragged, so the edge follows the
												// node's new place.
												Vector3d v3d1= GetSingleNodeCoordinate(start);
												Vector3d v3d2= GetSingleNodeCoordinate(end);											
												contentsTransGr.getTransform(t3d);
												vector3d = new Vector3d();
												t3d.get(vector3d);
												Transform3D trans3d = new Transform3D();
											
											    double scaling3 =0.01;
											    double x = -scaling3 * (nodecurrx - nodelastx);
											    double y = scaling3 * (nodecurry - nodelasty);
											    Vector3d temp = new Vector3d();
											    Vector3d temp1 = new Vector3d();
											    trans.getTransform(trans3d);
											    tran.get(temp1);
											    System.out.println("x: "+x);
											    System.out.println("ox:"+temp1.x);
											    temp.x =temp1.x-x;
											    temp.y = temp1.y-y;
											    temp.z = temp1.z;
											    Transform3D trans3dd= new Transform3D();
											    trans3dd.set(temp);
										    	Matrix3d mat = new Matrix3d();
											 t3d.get(mat);			
												System.out.println(v3d2);		 
												Point3d p3d1 = new Point3d();
												Point3d p3d2 = new Point3d();
												Vector3d vv3d1 = new Vector3d();
												Vector3d vv3d2 = new Vector3d();
												
												AxisAngle4d axis4d = extractRot(t3d);
												System.out.println("axis"+axis4d.x+"a"+axis4d.y+
														"y"+axis4d.z+"fd"+axis4d.angle);
												
												System.out.println("z"+vector3d.getZ());
												System.out.println("x"+vector3d.getX());
												System.out.println("y"+vector3d.getY());
												// Only z is offset by the scene translation; x and y
												// are used as read from the node's world position.
												vv3d1.x= v3d1.getX();
												vv3d1.y = v3d1.getY();
												vv3d1.z = v3d1.getZ()-vector3d.getZ();
							    	
												vv3d2.x= v3d2.getX();
												vv3d2.y = v3d2.getY();
												vv3d2.z = v3d2.getZ()-vector3d.getZ();
										
												Transform3D t3D = new  Transform3D(); 
												t3D.setIdentity();
												t3D.setRotation(mat);												

												System.out.println("mat"+mat);
												System.out.println("xxxx"+vector3d.getZ());
												p3d1.x = vv3d1.x ;
												p3d1.y = vv3d1.y ;
												p3d1.z = vv3d1.z ;
										    	
												p3d2.x = vv3d2.x ;
												p3d2.y = vv3d2.y ;
												p3d2.z = vv3d2.z ;
										    	
												Point3d[] point3darray = {p3d1,p3d2};
												
												line.setCoordinates(0, point3darray);
												
												// undo the scene rotation on the edge's group
												t3D.invert();
											    edgeTrans.setTransform(t3D);																					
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
	 * Highlights around the clicked node named ProteinName. With edgeornode 1, edges touching the
	 * node turn white and the rest return to the default colour, and both endpoint ids of each
	 * touching edge are appended to clickEdgeVector. With 0, NameList goes to GetProNameList to
	 * recolour spheres. mouseClicked runs 1 before 0, so the list is filled first.
	 */
	public void ChangeAppearance(String ProteinName,int edgeornode,Vector NameList)
	{
		BranchGroup pickbg = null;
		Object o2 = null;
		Object o3 = null;
		Object o4 = null;
		Object o5 = null;
		Enumeration subChildren = subgroup.getAllChildren();
		TransformGroup trans = null;
		String[] NodeArray = ProteinName.split(":");
		while (subChildren.hasMoreElements()) {
			o2 = subChildren.nextElement();
			if (o2 instanceof BranchGroup) {
				pickbg = (BranchGroup) o2;
				System.out.println("r:" + ((BranchGroup) o2).getName());
				Enumeration groupChildren = pickbg.getAllChildren();
				while (groupChildren.hasMoreElements()) {
					o3 = groupChildren.nextElement();
					if (o3 instanceof TransformGroup) {
						trans = ((TransformGroup) o3);
						
						Enumeration trackChildren = trans.getAllChildren();
						if(edgeornode==0)
						GetProNameList(NodeArray[0],trans,NameList);	
						
						if (edgeornode==1)
						{
							while (trackChildren.hasMoreElements()) {
								o4 = trackChildren.nextElement();

								if (o4 instanceof TransformGroup) {
									TransformGroup edgeTrans = ((TransformGroup) o4);
									System.out
											.println(((TransformGroup) o4)
													.getName());
									if (edgeTrans.getName().equals("baimudan")) {														

										Enumeration lineChildren = edgeTrans.getAllChildren();				
										while (lineChildren.hasMoreElements()) {
											o5 = lineChildren.nextElement();
											if (o5 instanceof Shape3D) {
												String[] edgeArray =((Shape3D)o5).getName().split(":");
												System.out.println("node"+ProteinName);		
												System.out.println("edeg:"+((Shape3D)o5).getName());
												// Example: clicking "4:ABC" with edges "4:7" and
												// "2:4" turns both edges white and leaves
												// clickEdgeVector as {4, 7, 2, 4}, so spheres 2, 4
												// and 7 are then highlighted.
												if(NodeArray[0].equals(edgeArray[0])||NodeArray[0].equals(edgeArray[1]))
												{
													clickEdgeVector.addElement(edgeArray[0]);
													clickEdgeVector.addElement(edgeArray[1]);
													ChangeLineArrayApp((Shape3D)o5,1);
												}
												else
												{
													ChangeLineArrayApp((Shape3D)o5,0);													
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
	 * Returns the world position of the node with id index, or null. It searches only the first
	 * TransformGroup under a BranchGroup child of subgroup, which in the tree deploynode builds is
	 * contentsTransGr.
	 */
	public Vector3d GetSingleNodeCoordinate(int index)
	{
		Enumeration subChildren = subgroup.getAllChildren();
		TransformGroup trans = null;
		while (subChildren.hasMoreElements()) {
			Object o2 = subChildren.nextElement();
			if (o2 instanceof BranchGroup) {
				BranchGroup pickbg = (BranchGroup) o2;
				System.out.println("r:" + ((BranchGroup) o2).getName());
				Enumeration groupChildren = pickbg.getAllChildren();
				while (groupChildren.hasMoreElements()) {
					Object o3 = groupChildren.nextElement();
					if (o3 instanceof TransformGroup) {
						trans = ((TransformGroup) o3);					
						Vector3d vector3d = GetCoordianteOfNode(index,trans);
						return vector3d;
					}
				}
			}
		}
		return null;
	}	
	
	/**
	 * Walks childTrans the way GetSubCoordinate does, but stops at the first cube or sphere whose
	 * id equals index and returns its world position. Returns null when no node matches.
	 */
	public Vector3d GetCoordianteOfNode(int index,TransformGroup childTrans) 
	{
		Enumeration children = childTrans.getAllChildren();
	    Object o1 = null;
	    Object o2 = null;
	    Object o3 = null;
	    Object o4 = null;
		TransformGroup Trans2 = null;
		ColorCube colorcube = null;
		BranchGroup subgroup = null;
		Sphere sphere = null;
		int seq = -1;
	  while(children.hasMoreElements()){
	      o1 = children.nextElement();
	      if(o1 instanceof TransformGroup)
	      { 
	        Trans2 = (TransformGroup)o1;
	        Enumeration subChildren = Trans2.getAllChildren(); 
	        while(subChildren.hasMoreElements())
	        {
	        	o2 = subChildren.nextElement();
	        	if(o2 instanceof BranchGroup)
	        	{
			        subgroup = (BranchGroup)o2;
			        Enumeration groupChildren = subgroup.getAllChildren(); 
			        while(groupChildren.hasMoreElements())
			        {
			        	o3 = groupChildren.nextElement();
			        	if(o3 instanceof RotationInterpolator)
			        	{	 		        		 

			        		RotationInterpolator subgroup1 = (RotationInterpolator)o3;
			        		TransformGroup  trangroup= subgroup1.getTarget();
		    				o4 = trangroup.getChild(0);	
		    				if(o4 instanceof ColorCube)
		    				{
		    					colorcube = (ColorCube)o4;
			                  seq =   Getindex(colorcube.getName());   
			                  
			                  if(seq==index)
			                  {
			                	  Vector3d vector3d =GetCordianate(colorcube,null,0);
								return vector3d;
			                  }
		    					

		    				}	    						    					
			        	}
		        	}
	        	}
	        	if(o2 instanceof Sphere)
	    		{
	    			sphere = (Sphere)o2;	
	    			seq =   Getindex(sphere.getName());   
                     if(seq ==index)
                     {
                    	 Vector3d vector3d =GetCordianate(null,sphere,1);
							return vector3d;
                     }                 
	    		}
	        }
	        
	      }
	    }
          
       return null;

	}	
	
	/**
	 * A single left click picks the closest object. For a sphere, it fills the table tree,
	 * highlights the touching edges and neighbour spheres, then paints the clicked sphere red. For
	 * any other named shape, it only highlights. The red material is set last, so it overrides the
	 * green the clicked node gets from being in its own neighbour list.
	 */
	public void mouseClicked(MouseEvent e) {
		// Cleared first, so the neighbour highlights come only from this click.
		clickEdgeVector.removeAllElements();
		if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) != 0) {
				if (e.getClickCount() == 1 )
				{
		        pickCanvas.setShapeLocation(e);
				PickResult result = pickCanvas.pickClosest();
	
				if (result != null) {
	
					Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
					Shape3D s = (Shape3D)result.getNode(PickResult.SHAPE3D);
					if(p!=null)
					{
						ShowTableTree(0,p.getName());
						ChangeAppearance(p.getName(),1,null);
						ChangeAppearance(p.getName(),0,clickEdgeVector);
						
						  // A new Material can be set on this live appearance because DrawNode
						  // granted ALLOW_MATERIAL_WRITE.
						  Material mat = new Material ();
						  mat.setDiffuseColor(1.0f, 1.0f, 1.0f);
						  mat.setEmissiveColor(new Color3f(1.0f, 0.0f, 0.0f));
						  mat.setAmbientColor(new Color3f(0.3f, 0.0f, 0.0f));
						  mat.setShininess(128.0f);
						  
						Appearance appearance37 = p.getAppearance();
						System.out.println(p.getName());
						
						appearance37.setMaterial(mat);		
						
						
					}
					else if(s!=null)
					{
						ChangeAppearance(s.getName(),1,null);	
						ChangeAppearance(s.getName(),0,clickEdgeVector);
					}

					else System.out.println("null");
				}
				}
		
		}	

	}

	/**
	 * Required MouseListener interface method.
	 */

	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * Required MouseListener interface method.
	 */
	public void mouseExited(MouseEvent e) {
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
	}

	/**
	 * Required MouseListener interface method.
	 */
	public void mousePressed(MouseEvent e) {
		// Any press over an object may open the popup. A right-button press also decides whether
		// the following drag moves a node or pans the view, and it seeds the node drag positions.
		String proteinname = GetProteinFromEvent(e);
		if(proteinname!=null)
	       triggerEvent(e,proteinname);
		clickEdgeVector.removeAllElements();
		
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK ) == MouseEvent.BUTTON3_MASK ) 
		{
	        pickCanvas.setShapeLocation(e);
			PickResult result = pickCanvas.pickClosest();

			isNodepaning = false; // a press on empty space pans the view
			if (result != null) {

				Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
				Shape3D s = (Shape3D)result.getNode(PickResult.SHAPE3D);
				nodelastx =  e.getX();
				nodelasty = e.getY();
				nodecurrx = nodelastx;
				nodecurry = nodelasty;
				// DrawNode adds only Sphere primitives, so the cast holds; the sphere's parent is
				// the "Sphere:id" group that nodePan moves.
				if(p!=null)
				{
					
					isRotatingXY = false;
					isRotatingZ = false;			
					isNodepaning = true;
					Sphere pickedSphere = (Sphere) p;
					Transform3D tran = new  Transform3D();
					Vector3d vector3d = new Vector3d();
			        Nodetrans = ((TransformGroup)pickedSphere.getParent());
					pickedSphere.getLocalToVworld(tran);
					tran.get(vector3d);

				}
				else if(s!=null)
				{
					// A hit on a non-primitive shape, such as a cube or an edge, also starts a
					// node drag; mouseDragged then moves the matching "color:id" group.
					isNodepaning = true;
				}
				
			}			

		}

		// Mode flags are chosen from the button mask, and the first matching branch wins, so left
		// button with shift selects zoom before plain left is tested.
		lastx = e.getX();
		lasty = e.getY();
		currx = lastx;
		curry = lasty;
		if (((e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK)
				&& ((e.getModifiers() & MouseEvent.SHIFT_MASK) == MouseEvent.SHIFT_MASK)) {
			isRotatingXY = false;
			isRotatingZ = false;
			isZooming = true;
			isPanning = false;
		} else if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK) {
			isRotatingXY = false;
			isRotatingZ = false;
			isZooming = false;
			isPanning = true;
		} else if (((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
				&& ((e.getModifiers() & MouseEvent.SHIFT_MASK) == MouseEvent.SHIFT_MASK)) {
			isRotatingXY = false;
			isRotatingZ = true;
			isZooming = false;
			isPanning = false;
		} else if ((e.getModifiers() & MouseEvent.BUTTON1_MASK) == MouseEvent.BUTTON1_MASK) {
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
	 * Splits ProteinName as "id:name", finds the node's neighbours through
	 * TWOorTHREE.twodimension, and adds them under a new root in MainPPI.paneltable1. A name
	 * without ':' throws ArrayIndexOutOfBoundsException.
	 */
	public void ShowTableTree(int ProteinID,String ProteinName)
	{
		String pdbID ="";
		String ProteinNameArray[] = ProteinName.split(":");
	    String pdbName = ProteinNameArray[1];
		pdbID = ProteinNameArray[0];
		
		GraphNode node = new GraphNode();
		node.setnodeID(Integer.parseInt(pdbID));
		Vector AdjVector =TWOorTHREE.twodimension.GetAdjecentNode(node);
		 MainPPI.paneltable1.addroot(pdbID,pdbName,AdjVector);

	
	}
	
	/**
	 * Looks up a PDB id for the name part of "id:name"; if there is none, it warns and returns.
	 * Otherwise it shows the id and loads id + ".pdb" into both structure views on a new thread,
	 * so the calling handler returns before loading ends. readfile is set to 1 before the views
	 * update.
	 */
	public void ShowMolecular(String PIDIDB,String ProteinName) {
		String ProteinNameArray[] = ProteinName.split(":");
	     String pdbName = ProteinNameArray[1];
		HtmlAnalysis Htmlanalysis = new HtmlAnalysis("", null);
		String pdbID = Htmlanalysis.GetPDBByProtein(pdbName);
		System.out.println(pdbID);
		if (pdbID == null) {
			JOptionPane.showMessageDialog(null, "No PDB ID for this Protein!",
					"No PDBID", JOptionPane.WARNING_MESSAGE);
			return;
		}
		JOptionPane.showMessageDialog(null, pdbID);
		final String pdbIDfile = pdbID +".pdb";
     Thread thread = new Thread() {
         
       	public void run() {  
   
        MainPPI.readfile = 1;
   	 ShowStructureTabPanel.showstructureleft.updataview(pdbIDfile,0);
        ShowStructureTabPanel.showstructureright.updataview(pdbIDfile,2);
       	       	  }}; 
       	       	  thread.start();
		
	}	
	
	/**
	 * Sets trans's translation to its old value minus (X, Y), keeping z, and setIdentity drops
	 * rotation and scale. mouseDragged passes X = -0.01 dx and Y = 0.01 dy. Dragging 10 pixels
	 * right and 10 down therefore moves the node by +0.1 in x and -0.1 in y, following the cursor
	 * because screen y grows downward.
	 */
	public void nodePan(double X, double Y,Sphere shpere,TransformGroup trans) {
		Transform3D OviewTrans = new Transform3D();
		Transform3D viewTrans = new Transform3D();
		Transform3D eyeTrans = new Transform3D();
        Vector3d temp = new Vector3d();
        Vector3d temp1 = new Vector3d();
        trans.getTransform(OviewTrans);
        OviewTrans.get(temp1);
	    System.out.println("x: "+X);
	    System.out.println("ox:"+temp1.x);
	    temp.x =temp1.x-X;
	    temp.y = temp1.y-Y;
	    temp.z = temp1.z;
              
        viewTrans = OviewTrans;
        eyeTrans.set(temp);
        viewTrans.setIdentity();
		Transform3D t3d = new  Transform3D();
		contentsTransGr.getTransform(t3d);
	    Matrix3d mat = new Matrix3d();
		 t3d.get(mat);			
        
        viewTrans.setTranslation(temp);
        OviewTrans = viewTrans;
        trans.setTransform(OviewTrans);		
		

	}
	
	/**
	 * Required MouseMotionListener interface method.
	 */

	public void mouseDragged(MouseEvent e) {
		// With the right button held, each drag event picks again under the cursor. Whatever node
		// is hit moves by the cursor's step since the last hit, along with its label and touching
		// edges. When the press was not on a node, the view pans instead, by 0.005 units per
		// pixel.
		currx = e.getX();
		curry = e.getY();
		double scaling1 = 0.5; // rotage
		double scaling2 = 0.005; // move
		double scaling3 = 0.01;
		if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
		{
			System.out.println("drag");
	        pickCanvas.setShapeLocation(e);
			PickResult result = pickCanvas.pickClosest();
			if (result != null) {

				Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
				Shape3D s = (Shape3D)result.getNode(PickResult.SHAPE3D);
				if(p!=null)
				{
					
					isRotatingXY = false;
					isRotatingZ = false;			
					isNodepaning = true;
					Sphere pickedSphere = (Sphere) p;
			        Nodetrans = ((TransformGroup)pickedSphere.getParent());

					nodecurrx =  e.getX();
					nodecurry = e.getY();
					if(isNodepaning)
					{	
					nodePan(-scaling3*(nodecurrx-nodelastx), scaling3*(nodecurry-nodelasty),pickedSphere,Nodetrans);
					int index = Getindex(pickedSphere.getName());
					GetTextShape(-scaling3*(nodecurrx-nodelastx), scaling3*(nodecurry-nodelasty),index ,contentsTransGr);		
						GetEdgeVector(pickedSphere.getName(),1,SelectEdgeVector);
					// nodelast advances only after a hit. If the cursor slips off the node, the
					// next hit moves it by the whole distance covered meanwhile.
					nodelastx = nodecurrx;
					nodelasty = nodecurry;
					}

				}

				else if(s!=null)
				{	
					nodecurrx =  e.getX();
					nodecurry = e.getY();
					if(isNodepaning)
					{	
						int index = Getindex(s.getName());
						GetcolorShape(-scaling3*(nodecurrx-nodelastx), scaling3*(nodecurry-nodelasty),index,contentsTransGr);	
						GetEdgeVector(s.getName(),1,SelectEdgeVector);
						GetTextShape(-scaling3*(nodecurrx-nodelastx), scaling3*(nodecurry-nodelasty),index,contentsTransGr);		
						nodelastx = nodecurrx;
						nodelasty = nodecurry;
					}
				}
			}	
			
			
		}			
		// isNodepaning stays as the press left it, so a drag that began on a node does not pan the
		// view even when the pick misses. Example: dragging 100 pixels right calls vpPan(-0.5, 0).
		if (isPanning && !isNodepaning)
			vpPan(-scaling2 * (currx - lastx), scaling2 * (curry - lasty));
		lastx = currx;
		lasty = curry;
	}
	
	/**
	 * Returns the name of the closest picked Primitive, else of the picked Shape3D, else null when
	 * nothing is hit. Nodes are named "id:name" and edges "start:end", while label shapes carry no
	 * name, so picking a label returns null.
	 */
	public String GetProteinFromEvent(MouseEvent e)
	{
		 pickCanvas.setShapeLocation(e);
		 pickCanvas.setShapeLocation(e);
			PickResult result = pickCanvas.pickClosest();
			if (result == null) return null;
			
			Primitive p = (Primitive)result.getNode(PickResult.PRIMITIVE);
			Shape3D s = (Shape3D)result.getNode(PickResult.SHAPE3D);
			String Proteinname = "";
			if(p!=null)
			{
				System.out.println("p"+p.getClass().getName()+"");
				Proteinname = p.getName();
				return Proteinname;
			}
			else if(s!=null)
			{
				
				return s.getName();
			}
			return null;
	}

	/**
	 * The popup menu appears when the press or the release is the platform's popup trigger and it
	 * lands on an object.
	 */
	public void mouseReleased(MouseEvent e) {
		String proteinname = GetProteinFromEvent(e);
		if(proteinname!=null)
	       triggerEvent(e,proteinname);
	}

	/**
	 * Required MouseMotionListener interface method.
	 */
	public void mouseMoved(MouseEvent event) {
	}

	// --------------------------------------
	// scene control methods
	// --------------------------------------
	public void vpRotateXY(double X, double Y) {
		// Turns the viewpoint about an axis perpendicular to the drag, (-Y, X, 0), taken into
		// world space by localViewTrans, by 0.03 radians per unit of drag length. For example, X =
		// 10, Y = 0 turns 0.3 rad about the view's y axis. The rotation is multiplied on the left,
		// so the viewpoint swings about the world origin.
		float angle = 0.03f * (float) Math.sqrt(X * X + Y * Y);
		Vector3d v3f = new Vector3d(-Y, X, 0);
		localViewTrans.transform(v3f);
		Transform3D temp = new Transform3D();
		temp.set(new AxisAngle4d(v3f.x, v3f.y, v3f.z, angle));
		localViewTrans.mul(temp, localViewTrans);
		vpTransGroup.setTransform(localViewTrans);
	}

	

	/**
	 * Rolls the viewpoint about its own z axis by 0.03 |Z| radians; a negative Z flips the axis,
	 * so the roll reverses direction.
	 */
	public void vpRotateZ(double Z) {
		float angle = 0.03f * (float) Math.sqrt(Z * Z + 0.0f);
		Vector3d v3f = new Vector3d(0, 0, Z);
		localViewTrans.transform(v3f);
		Transform3D temp = new Transform3D();
		temp.set(new AxisAngle4d(v3f.x, v3f.y, v3f.z, angle));
		localViewTrans.mul(temp, localViewTrans);
		vpTransGroup.setTransform(localViewTrans); 
	}

	/**
	 * Moves the viewpoint by Z along its own z axis. A Java 3D view looks down -z, so a positive Z
	 * moves it back from the scene. It relies on the same aliasing and copy as vpPan.
	 */
	public void vpZoom(double Z) {
		Transform3D viewTrans = new Transform3D();
		Transform3D eyeTrans = new Transform3D();
		Vector3d temp = new Vector3d();
		viewTrans = localViewTrans;
		temp.x = 0;
		temp.y = 0;
		temp.z = Z;
		eyeTrans.set(temp);
		Transform3D tmp = new Transform3D(viewTrans);
		viewTrans.setIdentity();
		viewTrans.mul(tmp);
		viewTrans.mul(eyeTrans);
		localViewTrans = viewTrans;
		vpTransGroup.setTransform(localViewTrans);
	}
	
	/**
	 * Makes node and everything below it pickable with full geometry intersection. The type is
	 * tested by casting and catching ClassCastException: groups recurse into their children,
	 * shapes get intersect access on each geometry, and other leaves are skipped. These
	 * capabilities can only be set before the nodes are live.
	 */
	public void enablePicking(Node node)
	{
	 node.setPickable(true);
	 node.setCapability(Node.ENABLE_PICK_REPORTING);
	 try
	 {
	  Group group = (Group)node;
	  Enumeration e = group.getAllChildren();
	  while(e.hasMoreElements())
	  {
	   enablePicking((Node)e.nextElement());
	  }
	 }
	 catch(ClassCastException e){}
	 try
	 {
	  Shape3D shape = (Shape3D)node; 
	  PickTool.setCapabilities(node, PickTool.INTERSECT_FULL);
	  Enumeration e = shape.getAllGeometries(); 
	  while(e.hasMoreElements())
	  {
	   Geometry g  = (Geometry)e.nextElement();
	   g.setCapability(Geometry.ALLOW_INTERSECT);
	  }
	 }
	 catch(ClassCastException e)
	 {
	 }
	} 
}
