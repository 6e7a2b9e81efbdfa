/*
 * Swing palette panel that paints two "Add Node" ellipses, a flashing line and a "Save Graph"
 * ellipse, and turns mouse input into mode changes on the static TWOorTHREE views. Clicking the
 * line switches to tab 1 and turns on line drawing; pressing RoundNode[4] turns on node adding;
 * clicking PButton pushes the 2D graph into the 3D view and rebuilds the left tree. Left drags
 * move RoundNode[0] and right drags pan it, but each non-right release snaps it back to (40,40).
 * Static fields such as nodeselectindex and offsetx are shared by every instance.
 */
package TorviTo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class GrpahTemplatePanel extends JPanel implements MouseWheelListener,
		MouseMotionListener, MouseListener {
	/**
	 * x1 and y1 hold the previous pointer position for a left drag; x2 and y2 hold the current
	 * one.
	 */
	int x1, y1, x2, y2;

	Ellipse2D ellipse, selectedShape;
	Rectangle2D handleRectangle;
	private int count;

	Cursor curCursor;
	double x = 20, y = 20, w = 50, h = 50;
	/**
	 * Anchor for right-button panning, set on right press or click and advanced on each right
	 * drag.
	 */
	private int lastOffsetX, lastOffsetY;

	// 定时器
	private Timer timer = null;
	private TimerTask timetask = null;
	/**
	 * Flips between 0 and 1 on each SetSelectFlash tick, choosing green or red.
	 */
	private int signal = 0;// 判断是否是绿色颜色
	private Color flashColor = new Color(0, 255, 0);// 标记颜色
	private int startX, startY, endX, endY;
	private Graphics og;
	private Image oimg;
	private int rotate, rotatex, rotatey;
	
	ArrayList<Rectangle> list;
	public boolean drawline = false;
	Rectangle current;
	Point cp1, cp2;
	Color color;
	BasicStroke dotted;
	Point startPoint;
	
    /**
     * Static scratch deltas: set during one drag event and reset to 0 afterwards, so they never
     * carry over between events.
     */
    static int offsetx = 0;
    static int offsety = 0;
	static int Labelcount=0;
	public int mousedown=0;
	public static int  selectindex = -1;
	/**
	 * 0 while RoundNode[0] is being dragged, 1 after a click on it, 4 after a press on
	 * RoundNode[4].
	 */
	public static int nodeselectindex=-1;

	double scale = 1.0;
	Point lineStart;// 起点坐标
	Point lineEnd;// 终点坐标
	Line2D[] lineArray ;// 线
	private Stroke stroke;// 画笔用来调整线的大小
	private LineListener lis;// 线的动作监听
	private int nodewith,nodeheight,nodeoffset = 10,widthoffset = 25;
	private Vector querySelectSet;
	/**
	 * Stays the identity transform, so createTransformedShape returns the line's own geometry.
	 */
	AffineTransform tx ;
	/**
	 * Sized by the constructor argument, but only entries 0 and 4 are filled, so labelcount must
	 * be at least 5 and the other entries stay null.
	 */
	private Ellipse2D[] RoundNode   ;//panel's nodes to use control the program
	private Ellipse2D PButton;
	
	/**
	 * Paired by index with location_y; both arrays hold 25 entries.
	 */
	static final int[]  location_x = new int[]{40,180,40,458,99,118,230,409,27,519,259,496,695,292,415,
		295,320,504,342,181,575,562,621,419,694};
	
	static final int[] location_y   = new int[]{40,181,0,112,188,73,242,169,271,56,72,287,10,210,247,129,0,178,
		54,35,219,140,77,30,196};
	
	ImageIcon imageiconselect = null;
	ImageIcon imageiconunselect = null;
	
	//绘制新的矩形框
	private void makeRectangle(Point p1, Point p2) {
		// Normalizes any two corners into a non-negative rectangle. For example, p1=(50,10) and
		// p2=(20,40) give x=20, y=10, w=30, h=30. current must already be non-null.
		int x = Math.min(p1.x, p2.x);
		int y = Math.min(p1.y, p2.y);
		int w = Math.abs(p1.x - p2.x);
		int h = Math.abs(p1.y - p2.y);
		current.setBounds(x, y, w, h);
	}

	public void DrawLine() {
		drawline = true;
		
	}
	
	public ImageIcon GetImageIcon(String IconPath){
		
		return null;
	}
	
	public GrpahTemplatePanel( LayoutManager lm, int labelcount ) {
		// tx must be created before SetLineArray, which calls tx.createTransformedShape.
		super(lm);
		lineStart = new Point(0, 0);
		lineEnd = new Point(0, 0);
		stroke = new BasicStroke(2.7f);
		tx = new AffineTransform();
		nodeheight= 22;
		nodewith=22;
		count = 0;
		list = new ArrayList<>();
		color = Color.black;
		dotted = new BasicStroke(1.0f,
				BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_ROUND,
				0.0f, new float[]{3.0f,17.0f},4.0f);
		
		// Overwrites the static Labelcount with 4 for all instances, whatever labelcount is
		// passed.
		Labelcount=4  ;                                /*Initialize the Label's count*/
		setBackground(new Color(0, 0, 0));
		this.RoundNode           = new Ellipse2D[labelcount];
		RoundNode[0] = new Ellipse2D.Double(40, 40, nodewith, nodeheight);
		// Sits at the same (40,40) position as RoundNode[0], so the two overlap until RoundNode[0]
		// is dragged.
		RoundNode[4] = new Ellipse2D.Double(40, 40, nodewith, nodeheight);
		// Twice a node's width: 44x22 at (40,340).
		PButton =new Ellipse2D.Double(40, 340, nodewith*2, nodeheight);
		addMouseWheelListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);

		// Creates two lines and registers one LineListener for each.
		SetLineArray(2);
		
	
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	
		g.setColor(this.color);
		((Graphics2D) g).setStroke(this.dotted);
		
		Graphics2D g2 = (Graphics2D) g;	
		
		g2.setStroke(stroke);

		/*set mouse pointer cursor*/
		if (curCursor != null) {
			// Handlers only choose curCursor; it is applied here on the next paint.
			setCursor(curCursor);
		}
		
	        g2.setColor(Color.blue);
			g2.draw(RoundNode[4]);
		
			g2.setColor(Color.red);
			g2.fill(RoundNode[4]);	

			// Re-created at (40,40) with its own size on every paint, so RoundNode[4] never moves.
			RoundNode[4] = new Ellipse2D.Double(40, 40, RoundNode[4].getWidth(), RoundNode[4].getHeight());	
	
		g2.setColor(Color.GREEN);
		g2.draw(this.RoundNode[0]);
		
		g2.setColor(Color.red);
		g2.fill(this.RoundNode[0]);
	
		//Draw the menu
		g2.drawString("Add Node", (int) this.RoundNode[4].getX(), (int) this.RoundNode[4].getY());
		g2.drawString("Add Node", (int) this.RoundNode[0].getX(), (int) this.RoundNode[0].getY());
			
		
		// lineArray[0] is reset to (40,140)-(140,240) on each paint, replacing any coordinates
		// drawLine wrote, and LineListener hit-tests this same object.
		Point2D p1 = new Point2D.Double(40, 140);
		Point2D p2 = new Point2D.Double(140, 240);
		
		
		g2.drawString("Draw Line", 40,  40);
		this.lineArray[0].setLine( p1, p2);
		// flashColor becomes blue after a line click and alternates green and red while the
		// SetSelectFlash timer runs.
		g2.setColor(flashColor);
		g2.draw(this.lineArray[0]);
		
		
		g2.draw(this.PButton);

	   g2.drawString("Save Graph", (int) this.PButton.getX(), (int) this.PButton.getY());	
	}

	// 设置标志线闪烁
	private void SetSelectFlash() {
		// The timer thread toggles the color every 300 ms after a 300 ms delay; repaint only
		// queues a paint request, so it can be called from that thread.
		timer = new Timer();// 定时器
		timetask = new TimerTask() {
			@Override
			public void run() {
				if (signal == 0) {
					flashColor = Color.GREEN;
					signal = 1;
					repaint();
				} else if (signal == 1) {
					flashColor = Color.red;
					signal = 0;
					repaint();
				}
			}
		};
		timer.schedule(timetask, 300, 300);
	}

	/**
	 * Draws eight 6x6 squares centered on the corners and edge midpoints. For r=(10,10,20,20) the
	 * top row is centered at (10,10), (20,10) and (30,10).
	 */
	public void drawHighlightSquares(Graphics2D g2D, Rectangle2D r) {
		double x = r.getX();
		double y = r.getY();
		double w = r.getWidth();
		double h = r.getHeight();
		g2D.setColor(Color.WHITE);		
		     g2D.fill(new Rectangle2D.Double(x - 3, y - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x + w * 0.5 - 3, y - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x + w - 3, y - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x - 3, y + h * 0.5 - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x + w - 3, y + h * 0.5 - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x - 3, y + h - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x + w * 0.5 - 3, y + h - 3, 6, 6));
		     g2D.fill(new Rectangle2D.Double(x + w - 3, y + h - 3, 6, 6));	
	}
	
	
	
	private void drawLine(Graphics2D g, int n1, int n2, int kind, int no,
			Color color,int index) {

		g.setColor(color);

		// Each endpoint is a node's top-left plus half of RoundNode[n1]'s width, used for both
		// axes and both ends. A node at (40,40) that is 22 wide gives (51,51), and kind=5 moves y
		// to 56.
		int x1 = (int) (this.RoundNode[n1].getX()+this.RoundNode[n1].getWidth()/2);
		int y1 = (int) (this.RoundNode[n1].getY()+this.RoundNode[n1].getWidth()/2);
		int x2 = (int) (this.RoundNode[n2].getX()+this.RoundNode[n1].getWidth()/2);
		int y2 = (int) (this.RoundNode[n2].getY()+this.RoundNode[n1].getWidth()/2);
		y1+=kind;
		y2+=kind;
		
		scale = 1.0;

		
		Point2D p1 = new Point2D.Double(x1, y1);
		Point2D p2 = new Point2D.Double(x2, y2);
		// Only updates lineArray[index], which must be 0 or 1 after SetLineArray(2), and labels
		// both ends with their coordinates; the line itself is drawn elsewhere.
		this.lineArray[index].setLine( p1, p2);
		g.drawString(String.valueOf(x1)+":"+String.valueOf(y1), x1, y1);
		g.drawString(String.valueOf(x2)+":"+String.valueOf(y2), x2, y2);
	}
	

	public void SetLineArray(int length) {
	
		Point lineStart = new Point(0, 0);
		Point lineEnd = new Point(0, 0);
		// Replaces lineArray, but each call adds new listeners without removing the old ones,
		// which keep referencing the previous lines.
		lineArray = new Line2D[length];
		for (int i = 0; i < length; i++) {
			lineArray[i] = new Line2D.Double(lineStart, lineEnd);

			// The listener keeps a reference to the same Line2D, so later setLine calls change
			// what it hit-tests; lis ends up holding the last listener.
			addMouseListener(this.lis = new LineListener(this, lineArray[i],
					tx.createTransformedShape(lineArray[i]), i));

		}
	}

	// 线动作的监听
	class LineListener extends MouseAdapter {
		private Line2D line = null;
		private JComponent parent = null;
		boolean deleteLine = false;
		int Index=0;
		Shape myshape;

		LineListener(JComponent parent, Line2D line, Shape lineshape, int index) {
			this.parent = parent;
			this.line = line;
			Index = index;
			myshape = lineshape;

		}

		public void mouseClicked(MouseEvent e) {
			Point p = e.getPoint();
			// Counts a click within 4 pixels of the segment as a hit.
			if (line.ptSegDist(p) < 4) {
				curCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
				flashColor = Color.blue;

				// Switches to tab 1 and puts the 2D view into line-drawing mode, with node adding
				// off.
				TWOorTHREE.tabPane.setSelectedIndex(1);
				TWOorTHREE.tabPane.updateUI();
				TWOorTHREE.twodimension.drawline=true;
				TWOorTHREE.twodimension.addnode=false;
			}
			// Repaints on every click, whether or not the line was hit.
			parent.repaint();
		}
	}

	public void mouseDragged(MouseEvent e) {			
		if( ( e.getModifiers() & InputEvent.BUTTON3_MASK ) != 0 ) {
			curCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			// Pans by the pointer's movement since the last event. With lastOffsetX=100 and
			// getX()=110, newX=10, lastOffsetX becomes 110 and the node shifts right by 10.
			int newX = e.getX() - lastOffsetX;
			int newY = e.getY() - lastOffsetY;			
			lastOffsetX += newX;
			lastOffsetY += newY;			
			offsetx +=newX;
			offsety +=newY;
			
			double nodex=this.RoundNode[0].getX();
			double nodey=this.RoundNode[0].getY();
			
			this.RoundNode[0] = new Ellipse2D.Double(nodex+offsetx, nodey+offsety,this.RoundNode[0].getWidth(), this.RoundNode[0].getHeight());
			
		    this.handleRectangle = this.RoundNode[0].getBounds2D();
			
			repaint();			
			// Reset before returning so the next event starts from zero.
			offsetx=0;
			offsety=0;
				return; 
			}		
	
		cp2= e.getPoint();
		color = Color.white;
				
		if (current != null) {
			// current is non-null only after a left-button press has created it.
			makeRectangle(startPoint, e.getPoint());
			repaint();
		}
			
		endX = e.getX();
	    endY = e.getY();
	    
	    // Moves RoundNode[0] only while the pointer is inside it. x and y are seeded in
	    // mousePressed, so pressing at (50,50) on a node at (40,40) and dragging to (55,52) places
	    // it at (45,42).
	    if(RoundNode[0].contains(e.getX(), e.getY()))
			{
			this.handleRectangle = null;
			nodeselectindex=0;
			this.selectedShape = this.ellipse;
			x2 = e.getX();
			y2 = e.getY();
			x = x+x2-x1;
			y = y+y2-y1;
		    x1 = x2;
		    y1 = y2;
				
			this.RoundNode[0] = new Ellipse2D.Double(x, y, this.RoundNode[0].getWidth(), this.RoundNode[0].getHeight());
			this.handleRectangle = this.RoundNode[0].getBounds2D();
			}
		
		
	    repaint();
	
		offsetx=0;
		offsety=0;
	
	}

	public void mouseMoved(MouseEvent e) {
		// Repaints on every move so that paintComponent applies the hand or default cursor.
		if(this.RoundNode[0].contains(e.getX(), e.getY())){
			curCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}	
		else{
			curCursor =        Cursor.getDefaultCursor();
		}	
		repaint();
	}

		
	public void mouseClicked(MouseEvent e) {
	   // isMetaDown is true for right-button clicks; those only record the pan anchor.
	   if (e.isMetaDown()) {
			  lastOffsetX = e.getX();
			  lastOffsetY = e.getY();
			  return;
			  }	
			
			lastOffsetX = 0;
			lastOffsetY = 0;
			offsetx=0;
			offsety=0;
		
			System.out.println("CCCC");
			if(this.RoundNode[0].contains(e.getX(), e.getY())){
				nodeselectindex=1;
				this.selectedShape = this.ellipse;
				this.handleRectangle =this.RoundNode[0].getBounds2D();
			    repaint();
				
			}
			
		    if(this.PButton.contains(e.getX(), e.getY())){
		     
		      // The order matters: the 3D view is updated from the 2D view first, then
		      // GetAllCoordiate runs, and the tree is built last from the 2D NodeVector and the 3D
		      // CoordinateMap.
		      TWOorTHREE.network3d.update3duiByTwo(TWOorTHREE.twodimension);
		      TWOorTHREE.tabPane.setSelectedIndex(0);
		      TWOorTHREE.tabPane.updateUI();
		      
		      TWOorTHREE.network3d.GetAllCoordiate();
		      TWOorTHREE.twodimension.drawline =false;
		      TWOorTHREE.twodimension.addnode =false;
		      ShowTreeorMovePanel.showsLeftTree.construcTreeByTwo(TWOorTHREE.twodimension.NodeVector, TWOorTHREE.network3d.CoordinateMap);
		    }
		      
		    
		    // Every non-right click ends with handleRectangle cleared, including one just set
		    // above.
		    if (this.handleRectangle!=null) {
		    	this.handleRectangle = null;
		    }
		
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		 // A right press only records the pan anchor; any other press first switches to tab 1.
		 if (e.getButton() == MouseEvent.BUTTON3) {
			  lastOffsetX = e.getX();
			  lastOffsetY = e.getY();
			  return;
			  }
		 
		TWOorTHREE.tabPane.setSelectedIndex(1);
		lastOffsetX=0;
		lastOffsetY=0;
		offsetx=0;
		offsety=0;
		
			if (e.getButton() == MouseEvent.BUTTON1) {
				
				System.out.println("777$$$");
				startPoint = e.getPoint();
				cp1= startPoint;
				current = new Rectangle();
				
				startX = e.getX();
				startY = e.getY();
			    			   			   
				// Pressing RoundNode[4] selects it and switches the 2D view to node-adding mode.
				if(this.RoundNode[4].contains(e.getX(), e.getY()))
				{
				
					this.selectedShape = this.RoundNode[4];
					nodeselectindex=4;
					x = this.RoundNode[4].getX();
					y = this.RoundNode[4].getY();
					this.handleRectangle = this.RoundNode[4].getBounds2D();
					TWOorTHREE.twodimension.drawline =false;
				    TWOorTHREE.twodimension.addnode =true;
				    repaint();
				}
				if(this.RoundNode[0].contains(e.getX(), e.getY()))
				{
					// Seeds x and y from RoundNode[0]'s actual position so that drag deltas start
					// from where it is drawn.
					x = this.RoundNode[0].getX();
					y = this.RoundNode[0].getY();
				}
				this.x1 = e.getX();
				this.y1 = e.getY();
		}
	}

	public void mouseReleased(MouseEvent e) {
	
		// The offsets are zeroed before they are used below, so after a non-right release
		// RoundNode[0] always returns to (40,40) with its size kept.
		lastOffsetX = 0;
		lastOffsetY = 0;
		offsetx=0;
		offsety=0;
		
		if (( e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
			  System.out.println("hahaer");
			  return;
			  }
		else
		this.RoundNode[0] = new Ellipse2D.Double(40+offsetx, 40+offsety,this.RoundNode[0].getWidth(), this.RoundNode[0].getHeight());	
		
	
	}



	/**
	 * Empty; it exists to satisfy MouseWheelListener, so the wheel does nothing.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
	}
}
