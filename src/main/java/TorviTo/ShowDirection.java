/*
 * Draws a graph of nodes as small ellipses joined by edge segments, and lets the user select,
 * drag, pan and zoom the nodes with the mouse. Edges are index pairs held in the shared queue
 * DataStructure.Q_routeshow. Each paint walks a clone of that queue, recomputes the matching entry
 * of lineArray from the current RoundNode positions, and draws it. For that reason SetLineArray
 * must be called with the queue length whenever the queue is refilled. Node selection lives in the
 * static nodeselectindex, and edge selection in TWODimension.selectindex, which is set by one
 * LineListener per edge. updateGraphByservice and Getgraph rebuild nodes and edges from
 * LeftTreePanel.mgraph; updateGraphByservice also starts a timer that makes query-selected nodes
 * blink.
 */
package TorviTo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ShowDirection extends JPanel implements MouseWheelListener,MouseMotionListener,MouseListener
{
	/**
	 * x1,y1 hold the mouse position at the last node-drag step and x2,y2 the current one;
	 * mousePressed seeds x1,y1 and mouseDragged advances them.
	 */
	int x1,y1,x2,y2;
	Ellipse2D ellipse;       
	/**
	 * Set to a node only when mousePressed lands on one, and mouseDragged moves a node only while
	 * it is non-null; mouseClicked and mouseReleased assign it the ellipse field.
	 */
	Ellipse2D selectedShape; 
	
	/**
	 * Bounds of the selected node; while this is non-null, paintComponent draws eight white handle
	 * squares around it.
	 */
	Rectangle2D handleRectangle;
    private int count = 0;
    
    Cursor curCursor;
    
    /**
     * Top-left corner of the node being dragged, seeded from the pressed node in mousePressed and
     * shifted by each mouse delta.
     */
    double x = 20;
    double y = 20;
    double w = 50;
    double h = 50;
    
    /**
     * Mouse position at the last right-button event, used as the reference point for panning in
     * mouseDragged.
     */
    private int lastOffsetX;
    private int lastOffsetY;
    
    private java.util.Timer timer = null;
    private TimerTask timetask = null;
    /**
     * Holds 0 or 1; the flash task flips it on each tick to alternate the flash colour.
     */
    private int signal = 0;
    
	/**
	 * Written from the Timer thread and read by paintComponent to fill query-selected nodes.
	 */
	private Color flashColor = new Color(0, 0, 255);
	
	/**
	 * The press point; together with endX,endY it gives the segment drawn when drawline is true.
	 */
	private int startX; 
	private int startY; 
	int endX;
	int endY;
	 
	private Graphics og;
	private Image oimg;
	
	/**
	 * When this is 1, paintComponent stops after the rubber-band rectangle and draws no edges,
	 * nodes or labels.
	 */
	private int rotate = 0;
	private int rotatex = 0;
	private int rotatey = 0;
	
	ArrayList<Rectangle> list;
	public boolean drawline = false;
	
	/**
	 * Rubber-band rectangle; it is created on a left press, resized by makeRectangle while
	 * dragging, and drawn with the dotted stroke in color.
	 */
	Rectangle current;
	Point cp1;
	Point cp2;
	Color color;
	BasicStroke dotted;
	Point startPoint; 
	/**
	 * Static pan deltas, reset to 0 after each use in mouseDragged and on press, release and
	 * click; the constructor uses them as a 20-pixel margin.
	 */
	static int offsetx = 0;
	static int offsety = 0;
	/**
	 * Number of nodes drawn; every loop over RoundNode runs up to this count, so it must not
	 * exceed RoundNode.length.
	 */
	static int Labelcount = 0;
	public int mousedown = 0;
	
	public static int selectindex = -1;
	/**
	 * Index of the node filled red and given handles; -1 means none.
	 */
	public static int nodeselectindex = -1;
	
	double scale = 1;
	private LeftTreePanel LeftTree = null;
	
	Point lineStart = new Point(0,0);
    Point lineEnd = new Point(0,0);
    
    /**
     * One segment per queued edge, in queue order; drawLine rewrites the coordinates on every
     * paint.
     */
    Line2D lineArray[] = null;
    private Stroke stroke = new BasicStroke(2.7f);
    private LineListener lis = null;
    
    int nodewith;
    int nodeheight;
    private int nodeoffset = 10;
    private int widthoffset = 25;
    
    /**
     * Nodes whose ids match an index are filled with flashColor in paintComponent.
     */
    private Vector querySelectSet = null;
    
    AffineTransform tx = new AffineTransform();
	Ellipse2D RoundNode[];
	/**
	 * Starting pixel positions, index-aligned with location_y; the constructor reads labelcount
	 * entries, so labelcount must be at most 25.
	 */
	static final int location_x[]={203,180,40,458,99,118,230,409,27,519,259,496,695,292,415,
									295,320,504,342,181,575,562,621,419,694};
	static final int location_y[]={134,181,0,112,188,73,242,169,271,56,72,287,
									10,210,247,129,0,178,54,35,219,140,77,30,196};	
	
	ImageIcon imageiconselect = null;
	ImageIcon imageiconunselect = null;
	
	/**
	 * Rebuilds nodes and edges from the current graph and starts the flash timer that blinks
	 * query-selected nodes, in place of the last one.
	 */
	public void updateGraphByservice(LeftTreePanel lefttree)
	{
		LeftTree = lefttree;
		querySelectSet = MGraph.queryList;
		int i,j;
		// The node count comes from the location array, so MGraph.vexs and edges must hold at
		// least this many entries.
		int n = LeftTreePanel.mgraph.Getlocation().length;
		Labelcount = n;
		RoundNode = new Ellipse2D[n];
		removeAll();
		int sequence = 0;
		for(i = 0;i < n;i++)
		{
			// Slot i takes the position stored under the node's id, so RoundNode follows vexs
			// order while positions are looked up by id.
			GraphNode graphNode = MGraph.vexs[i];
			sequence = graphNode.getId();
			RoundNode[i] = new Ellipse2D.Double(LeftTreePanel.mgraph.Getlocation()[sequence].x,LeftTreePanel.mgraph.Getlocation()[sequence].y,nodewith,nodeheight);
		}
		// Only pairs with j > i are scanned, so each undirected edge is queued once; -1 means no
		// edge, e.g. edges[0][2] = 5 queues (0,2).
		DataStructure.Q_routeshow.clean();
		for(i = 0;i < n;i++)
			for(j = i + 1;j < n;j++)
				if(LeftTreePanel.mgraph.edges[i][j] != -1)
					DataStructure.Q_routeshow.enQueue(new Dimension(i,j));
		int len = DataStructure.Q_routeshow.getLength();
		// The queue was just refilled, so lineArray and its listeners are rebuilt to match its new
		// length.
		SetLineArray(len);
		SetSelectFlash();
		revalidate();
		repaint();
	}
	
	
	/**
	 * Rebuilds nodes and edges the same way as updateGraphByservice, but takes node order from
	 * LeftTreePanel.graphnodelist and leaves the query set and flash timer unchanged.
	 */
	public void Getgraph(LeftTreePanel lefttree)
	{
		int i,j;
		int n = LeftTreePanel.mgraph.Getlocation().length;
		Labelcount = n;
		RoundNode = new Ellipse2D[n];
		removeAll();
		int sequence = 0;
		for(i = 0;i < n;i++)
		{
			GraphNode graphNode = LeftTreePanel.graphnodelist.get(i);
			sequence = graphNode.getId();
			RoundNode[i] = new Ellipse2D.Double(LeftTreePanel.mgraph.Getlocation()[sequence].x,LeftTreePanel.mgraph.Getlocation()[sequence].y,nodewith,nodeheight);
		}
		DataStructure.Q_routeshow.clean();
		for(i = 0;i < n;i++)
			for(j = i + 1;j < n;j++)
				if(LeftTreePanel.mgraph.edges[i][j] != -1)
					DataStructure.Q_routeshow.enQueue(new Dimension(i,j));
		int len = DataStructure.Q_routeshow.getLength();
		SetLineArray(len);
		revalidate();
		repaint();
	}
	
	/**
	 * Normalises two corners into a rectangle of non-negative size, e.g. (50,40) and (10,60) give
	 * x=10, y=40, w=40, h=20; current must be non-null.
	 */
	private void makeRectangle(Point p1, Point p2) 
	{
        int x = Math.min(p1.x, p2.x);
        int y = Math.min(p1.y, p2.y);
        int w = Math.abs(p1.x - p2.x);
        int h = Math.abs(p1.y - p2.y);
        current.setBounds(x, y, w, h);
    }

			
	/**
	 * Enables drawing of the segment from the press point to the latest drag point; nothing in
	 * this class turns it off.
	 */
	public void DrawLine()
	{
		drawline = true;
	}
	
	/**
	 * Resolves the path through DataStructure's class loader; it returns null and prints to stderr
	 * when the resource is missing.
	 */
	public ImageIcon GetImageIcon(String IconPath)
	{  
		/*
		 * IconPath:路径为Java的classpath起始路径
		 * 一般来说IconPath格式为： （需要处理的文件夹）/（图片名）
		 */
	    URL imgURL = DataStructure.class.getResource(IconPath);   
		if (imgURL != null) 
		{
	        ImageIcon tempimageicon=new ImageIcon(imgURL);
	        return  tempimageicon;
	    } 
		else
		{
	        System.err.println("Couldn't find file: "+IconPath);
	        return null;
	    }
	}
	
	/**
	 * Places labelcount nodes at preset positions scaled down and shifted, replaces the shared arc
	 * matrices, and links node i to node i+1 as the first edges.
	 */
	public ShowDirection(LayoutManager layout, int labelcount)
	{
		super(layout);
		nodeheight = 7;
		nodewith = 7;
		offsetx = 20;
		offsety = 20;
		list = new ArrayList<Rectangle>();
		color = Color.black;
		dotted = new BasicStroke(1,BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 0, new float[] { 3, 7 }, 0);
		Labelcount = labelcount;
		setBackground(new Color(255,255,255));
		RoundNode = new Ellipse2D[labelcount];
		DataStructure.arcs = new int[labelcount][labelcount];
		DataStructure.arcs_last4 = new int[labelcount][labelcount];
		for(int i = 0;i < labelcount;i++)
			DataStructure.arcs[i][i] = -1;
		for(int i = 0;i < labelcount;i++)
			RoundNode[i] = new Ellipse2D.Double(location_x[i],location_y[i],nodewith,nodeheight);
		for(int i = 0;i < labelcount;i++)
		{
			// The preset position is shrunk to a sixth and shifted 20 px, e.g. (203,134) becomes
			// about (53.83,42.33).
			double xn = offsety + RoundNode[i].getX() / 120.0 * 20.0;
			double yn = offsetx + RoundNode[i].getY() / 120.0 * 20.0;
			RoundNode[i] = new Ellipse2D.Double(xn,yn,nodewith,nodeheight);
		}
		
		addMouseWheelListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
		DataStructure.Q_routeshow.clean();
		// This queues labelcount-1 chain edges, so with fewer than two nodes the queue stays
		// empty.
		for(int i = 0;i < labelcount - 1;i++)
				DataStructure.Q_routeshow.enQueue(new Dimension(i,i + 1));
		int len = DataStructure.Q_routeshow.getLength();
		SetLineArray(len);
		System.out.println(len);
		
		TransparentRect mybutton = new TransparentRect("");
		mybutton.setBounds(10, 10, 140, 120);
		this.add(mybutton);
	}
	
	public void paintComponent(Graphics g)
	{
		int index = 0;
		String seletedname = "";
		super.paintComponent(g);
		// The rubber band uses color, which mouseDragged sets to white and mouseReleased sets to
		// the background colour.
		g.setColor(color);
		((Graphics2D) g).setStroke(dotted);
		if (current != null)
		{
			g.drawRect(current.x, current.y, current.width, current.height);
		}
		
		// Returning here skips edges, nodes, handles and labels.
		if(rotate == 1)
			return;
		Graphics2D g2 = (Graphics2D) g;
		g2.setStroke(stroke);
		
		if(handleRectangle != null)
		{
			System.out.println("drwo");
			drawHighlightSquares(g2, handleRectangle);
		}
		if(curCursor!=null)
		{
			// The cursor chosen by the mouse handlers is applied only here, on the repaint they
			// request.
			setCursor(curCursor);
		}
		java.awt.Dimension d = getSize();
		
        // Walking a clone leaves the shared queue intact for later paints; index counts edges in
        // queue order, matching lineArray and the LineListener indices.
        Queue queue = DataStructure.Q_routeshow.clone();
        while(!queue.isEmpty())
        {
        	d = (Dimension)queue.deQueue();
			// drawLine updates lineArray[index] and writes coordinate text; the segment itself is
			// then drawn red if its index equals TWODimension.selectindex.
			drawLine(g2,d.width,d.height,0,0,DataStructure.COLOR_ROUTE,index);
			if(TWODimension.selectindex == index)
				g2.setColor(Color.red);
			else
				g2.setColor(Color.black);
			g2.draw(lineArray[index]);
			index++;
        }
		
		g2.setColor(Color.RED);
		for(int i = 0;i < Labelcount;i++)
		{
			// Every node gets a green outline; the selected one is filled red and the others blue.
			if(nodeselectindex != i)
			{
				g2.setColor(Color.GREEN);
				g2.draw(RoundNode[i]);
				g2.setColor(Color.blue);
				g2.fill(RoundNode[i]);
			}
			else
			{
				g2.setColor(Color.GREEN);
				g2.draw(RoundNode[i]);
				g2.setColor(Color.red);
				g2.fill(RoundNode[i]);
			}
			// A node whose id is in the query set is filled again with flashColor, covering its
			// blue or red fill.
			if(querySelectSet != null)
			{
				GraphNode node = null;
				for(int k = 0;k < querySelectSet.size();k++)
				{
					node = (GraphNode)querySelectSet.elementAt(k);
					int selectid = node.getId();
					if(selectid == i)
					{
						g2.draw(RoundNode[i]);
						g2.setColor(flashColor);
						g2.fill(RoundNode[i]);
					}
				}
			}
			String name = String.valueOf(i);
			// The label falls back to the node index while mgraph.vexs is null.
			if(LeftTreePanel.mgraph.vexs != null)
			{
				name = LeftTreePanel.mgraph.vexs[i].getName();
			}
			g2.drawString(name,(int)RoundNode[i].getX(),(int)RoundNode[i].getY());
		}
		// The press-to-drag segment is drawn last, in whatever colour and stroke the node loop
		// left set.
		if(drawline)
	    {
	    	g.drawLine(startX, startY, endX, endY);
	    }
	}
	
	/**
	 * Toggles the flash colour between green and red every 300 ms. The timer runs on a background
	 * thread and calls repaint each time; a timer started before is cancelled.
	 */
	private void SetSelectFlash()
	{
		if (timer != null)
			timer.cancel();
    	timer = new Timer();  
		timetask = new TimerTask() 
		{
			@Override
			public void run() 
		    {
			   // Starting from 0, the ticks give green, red, green and so on, 300 ms apart.
			   if (signal == 0) 
			   {
					flashColor =Color.GREEN;
					signal = 1;
					repaint();
			   }
			   else if (signal == 1) 
			   {
					flashColor = Color.red;
					signal = 0;
					repaint();
			   }
			}
		};
		timer.schedule(timetask, 300, 300);
	}
	
	/**
	 * Fills 6x6 white squares centred on the four corners and four edge midpoints of r, e.g. for r
	 * at (10,10) sized 7x7 the top-middle square starts at (10.5,7).
	 */
	public void drawHighlightSquares(Graphics2D g2D, Rectangle2D r) 
	{
		double x = r.getX();
		double y = r.getY();
		double w = r.getWidth();
		double h = r.getHeight();
		g2D.setColor(Color.WHITE);
		g2D.fill(new Rectangle2D.Double(x -3 , y -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double(x + w*0.5 -3 , y -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double(x + w -3 , y -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double( x -3, y + h*0.5 -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double( x + w -3, y + h*0.5 -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double( x -3, y + h -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double( x + w*0.5 -3, y + h -3 , 6, 6)); 
		g2D.fill(new Rectangle2D.Double( x + w -3, y + h -3 , 6, 6)); 
	}
	
	/**
	 * Takes each endpoint at its node's centre, using the width for both axes, plus kind added to
	 * y. It stores the endpoints in lineArray[index] so LineListener hit-tests match the drawn
	 * segment, and writes the pixel coordinates beside each end.
	 */
	private void drawLine(Graphics2D g,int n1, int n2, int kind, int no, Color color,int index)
	{
		g.setColor(color);
		int x1,y1,x2,y2;
		x1 = (int)(RoundNode[n1].getX() + RoundNode[n1].getWidth() / 2);
		y1 = (int)(RoundNode[n1].getY() + RoundNode[n1].getWidth() / 2);
		x2 = (int)(RoundNode[n2].getX() + RoundNode[n1].getWidth() / 2);
		y2 = (int)(RoundNode[n2].getY() + RoundNode[n1].getWidth() / 2);
		
		y1 = y1 + kind;
		y2 = y2 + kind;
		
		// After any paint that draws an edge, each wheel event starts from scale 1, so one notch
		// gives a factor of 0.9 or 1.1.
		scale = 1;
		Point2D p1 = new Point2D.Double(x1,y1);
        Point2D p2 = new Point2D.Double(x2,y2);
        lineArray[index].setLine(p1, p2);
	    
        System.out.println(index);
		g.drawString(String.valueOf(String.valueOf(x1) + ":" + String.valueOf(y1)),(int)x1,(int)y1);
		g.drawString(String.valueOf(String.valueOf(x2) + ":" + String.valueOf(y2)),(int)x2,(int)y2);
	}
	
	/**
	 * Replaces lineArray and its LineListeners with one listener per line.
	 */
	public void SetLineArray(int length)
    {
		// Old LineListeners are removed first so rebuilds do not leave listeners tied to discarded
		// lines.
		for (java.awt.event.MouseListener old : getMouseListeners())
			if (old instanceof LineListener)
				removeMouseListener(old);
		Point lineStart = new Point(0,0);
	    Point lineEnd = new Point(0,0);
	    Line2D line = new Line2D.Double(lineStart,lineEnd);
        lineArray = new Line2D[length];
        for(int i = 0;i < length;i++)
        {
            lineArray[i] = new Line2D.Double(lineStart,lineEnd);
            System.out.println(i);
            // Each listener holds its Line2D itself, which drawLine moves in place with setLine,
            // so hit-testing follows the painted position; lis ends up holding the last listener.
            this.addMouseListener(lis = new LineListener(this, lineArray[i],tx.createTransformedShape(lineArray[i]),i));
        }
    }
	
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		// Only notch scrolling zooms; block scrolling is ignored.
		if (e.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL)
		{
			System.out.println("move"+count);
			System.out.println("move:"+"scale"+scale);
			count++;
			Point2D p1 = e.getPoint();
	        Point2D p2 = null;
			try 
			{
				// p2 is the cursor mapped back through tx; if the transform cannot be inverted,
				// nothing is zoomed.
				p2 = tx.inverseTransform(p1, null);
			} 
			catch (NoninvertibleTransformException ex) 
			{
				ex.printStackTrace();
				return;
			}
			// For example, scale 1 with rotation 1 gives 0.9 and rotation -1 gives 1.1; the result
			// is later kept within 0.1 to 5.
			scale -= .1 * e.getWheelRotation();
			scale = Math.max(.1,scale);
            tx.setToIdentity();
            tx.translate(p1.getX(), p1.getY());
            tx.translate(-p2.getX(), -p2.getY());
			int ox = e.getX();
			int oy = e.getY();
			Math.max(1.0,scale);
			int notches = -e.getWheelRotation();
			int increment = 50;
			int nof = e.getWheelRotation();
			if(scale > 5)
				scale = 5;
			if(scale < 0.1)
				scale = 0.1;
			double d = java.lang.Math.pow(1.1,scale);
			// Each node is scaled about the cursor: its new top-left is cursor + (old − cursor) ×
			// scale, e.g. x=100 with cursor 50 and scale 0.9 gives 95. Its size is multiplied by
			// scale and kept between 0.1 and the panel size, and because current positions are
			// scaled, zoom steps compound.
			for(int i = 0;i < Labelcount;i++)
			{
				double newWidth = RoundNode[i].getWidth() * scale;
				double newHeight = RoundNode[i].getHeight() * scale;
				double x = RoundNode[i].getX() * scale; 
				double y = RoundNode[i].getY() * scale;
				double dx = (RoundNode[i].getX() - ox) * scale;
				double dy = (RoundNode[i].getY() - oy) * scale;
				double cx = x;
				double cy = y;
				if(newWidth < 0.1)
					newWidth = 0.1;
				if(newHeight < 0.1)
					newHeight = 0.1;
				if(newWidth > getWidth())
					newWidth = getWidth();
				if(newHeight > getHeight())
					newHeight = getHeight();
				double px = ox + dx;
				double py = oy + dy;
				RoundNode[i] = new Ellipse2D.Double(px,py,newWidth,newHeight);
				// Handles follow the selected node to its new bounds.
				if(i == nodeselectindex)
					handleRectangle = RoundNode[i].getBounds2D();
		     }
			 repaint();
		}
	}
	   
	
	public void mouseDragged(MouseEvent e)
	{
		// A right-button drag pans: the delta since the last event is added to every node, e.g.
		// lastOffsetX 100 and mouse at 104 move all nodes 4 px right and store 104.
		if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			curCursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
			int newX = e.getX() - lastOffsetX;
            int newY = e.getY() - lastOffsetY;
            lastOffsetX += newX;
            lastOffsetY += newY;
            offsetx += newX;
            offsety += newY;
            for(int i = 0;i < Labelcount;i++)
            {
            	double nodex = RoundNode[i].getX();
            	double nodey = RoundNode[i].getY();
            	
            	RoundNode[i] = new Ellipse2D.Double(nodex + offsetx,nodey + offsety,RoundNode[i].getWidth(),RoundNode[i].getHeight());
            	if(i == nodeselectindex)
					handleRectangle = RoundNode[i].getBounds2D();
            }
            repaint();
    		offsetx = 0;
    		offsety = 0;
            return;
		}
		// For a left drag, the rubber band is resized from the press point.
		cp2 = e.getPoint();
		color = Color.white;
		if(current != null)
		{
			makeRectangle(startPoint, e.getPoint());
			repaint();
		}
		
		endX = e.getX();
		endY = e.getY();
		// Moves the first node under the cursor by the mouse delta since the last event, starting
		// from x,y set in mousePressed. A drag that was not pressed on a node moves none.
		for(int i = 0;i < Labelcount;i++)
		{
			if(selectedShape != null && RoundNode[i].contains(e.getX(),e.getY()))
			{
				handleRectangle = null;
				nodeselectindex = i; 	         
				selectedShape = RoundNode[i];  
				// For example, with x1 at 100 and the mouse at 103, the node moves 3 px right and
				// x1 becomes 103 for the next event.
				x2 = e.getX();
		        y2 = e.getY();
		        double xn = x + x2 - x1;
		        double yn = y + y2 - y1;
		        x = xn;
		        y = yn;
		        x1 = x2;
		        y1 = y2;
		        double nodex = RoundNode[i].getX();
		        double nodey = RoundNode[i].getY();
		        RoundNode[i] = new Ellipse2D.Double(xn,yn,RoundNode[i].getWidth(),RoundNode[i].getHeight());
	        	handleRectangle = RoundNode[i].getBounds2D();
		        break;
			}
		}
		repaint();
		offsetx = 0;
		offsety = 0;
	}
	
	/**
	 * Shows a hand cursor over any node and the default cursor elsewhere; the cursor takes effect
	 * on the repaint.
	 */
	public void mouseMoved(MouseEvent e)
	{
		int found = 0;
		for(int i = 0;i < Labelcount;i++)
		{
			if(RoundNode[i].contains(e.getX(),e.getY()))
			{
				curCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
				found = 1;
				break;
			}
		}
		if(found == 0)
			curCursor = Cursor.getDefaultCursor();
		repaint();
	}
	public void mouseClicked(MouseEvent e)
	{
		// A right click, reported with the meta modifier, only records the pan reference.
		if(e.isMetaDown()) 
		{
            lastOffsetX = e.getX();
            lastOffsetY = e.getY();
            return;
        }
		
		lastOffsetX = 0;
        lastOffsetY = 0;
        
        offsetx = 0;
		offsety = 0;
		
		
		// Each node under the click is selected in turn, so the last one in index order wins.
		for(int i = 0;i < Labelcount;i++)
		{
			System.out.println("CCCC");
			if(RoundNode[i].contains(e.getX(),e.getY()))
			{
				nodeselectindex = i; 	         
				selectedShape = ellipse;
  	        	handleRectangle = RoundNode[i].getBounds2D();
  	        	repaint();  
			}
		}
			
  	    // Handles set above are cleared before returning, so a click leaves a node selected in red
  	    // but without handles.
  	    if(handleRectangle != null)
	    { 	 
  	    	handleRectangle = null; 
  	    }
	}
	public void mouseEntered(MouseEvent e)
	{		
	}
	public void mouseExited(MouseEvent e)
	{
	}
	public void mousePressed(MouseEvent e)
	{
		// A right press only records the reference point for a following pan drag.
		if(e.getButton() == MouseEvent.BUTTON3)
		{
			lastOffsetX = e.getX();
			lastOffsetY = e.getY();
			return;
		}
		lastOffsetX = 0;
        lastOffsetY = 0;
        offsetx = 0;
		offsety = 0;
		int button = e.getButton();
		if (e.getButton() == MouseEvent.BUTTON1) 
		{
			System.out.println("777$$$");  
			startPoint = e.getPoint();
			cp1 = startPoint;
			current = new Rectangle();
			startX = e.getX();
			startY = e.getY();
			// Clearing this first means a drag that starts off any node moves nothing.
			selectedShape = null;
			for(int i = 0;i < Labelcount;i++)
			{
				if(RoundNode[i].contains(e.getX(),e.getY()))
				{
					selectedShape = RoundNode[i]; 
					nodeselectindex = i;
					x = RoundNode[i].getX();
			        y = RoundNode[i].getY();
					handleRectangle = RoundNode[i].getBounds2D();
			        break;
				}
			}
			repaint();   
			// x1,y1 become the reference that mouseDragged subtracts from to get each node-drag
			// delta.
			x1 = e.getX();
			y1 = e.getY();
			return;
        }
			
	}
	public void mouseReleased(MouseEvent e)
	{
		lastOffsetX = 0;
        lastOffsetY = 0;
		
		offsetx = 0;
		offsety = 0;
        
		// A right-button release only resets the pan state above.
		if((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
		{
			System.out.println("hahaer");
			return;
		}
		
		for(int i = 0;i < Labelcount;i++)
		{
			if(RoundNode[i].contains(e.getX(),e.getY()))
			{	         
		        handleRectangle = RoundNode[i].getBounds2D();
		        selectedShape = ellipse;
		        repaint();   
		        break;
			}
		}
			
		// A non-empty rubber band is repainted in the background colour; current itself is kept.
		if (current != null) 
		{
			if (current.width > 0 && current.height > 0) 
			{
				color = getBackground();
				repaint();
			}
		}
	}
	
	/**
	 * Listens for clicks on the whole panel on behalf of one edge; a click within 2 px of its
	 * segment sets TWODimension.selectindex to that edge's index, which paintComponent then draws
	 * red.
	 */
	class LineListener extends MouseAdapter
    {
		
    	private Line2D line = null;
    	private JComponent parent = null;
    	boolean deleteLine=false;
    	int Index = 0;
    	Shape myshape;
    	LineListener(JComponent parent, Line2D line,Shape lineshape,int index)
    	{
    		this.parent = parent;
    		this.line = line;
    		Index = index;
    		myshape = lineshape;
    	}
    	
    	public void mouseClicked(MouseEvent e)
    	{    		
    		Point p = e.getPoint();
    		// ptSegDist measures to the finite segment, e.g. a click at (5,1) on (0,0)-(10,0)
    		// gives 1, which selects it.
    		if(line.ptSegDist(p)<2)
    		{
    			TWODimension.selectindex = Index;
    		}
    		parent.repaint();
    	}
    }  

}
