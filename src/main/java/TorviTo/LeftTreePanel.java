/*
 * Shows network nodes as an editable JTree: a root, one nodeN row per node, and under each row
 * labelled field branches (nodeID, nodeName, Location, an adjacency list and sometimes
 * annotations) whose leaves hold the values. The tree is built from an XML file by readXMLDOM,
 * from a node vector and coordinate map by construcTreeByTwo, or from the static MGraph arrays by
 * construcTreeByservice, and SaveAsXmlFile writes it back through BrowseAllNodes and XmlToFile.
 * The readers also refill the static graphnodelist (and, in the one-argument reader,
 * MGraph.edges), and setdisplay then copies each node's location into mgraph by id. A mouse press
 * on a leaf passes a node number to TWOorTHREE.twodimension and network3d, and a press followed by
 * a release on another row moves the pressed node under the release target. SetXmlFile must run
 * before expendtree or readXMLDOM(JTree).
 */
package TorviTo;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.vecmath.Vector3d;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

/**
 * Tree interaction runs through the MouseAdapter built in the constructor; the panel's own
 * valueChanged is empty, and actionPerformed does not change the model.
 */
class LeftTreePanel extends JPanel implements ActionListener,TreeSelectionListener
{

	/**
	 * Reassigned from the tree in construcTreeByTwo and construcTreeByservice after they install a
	 * new model.
	 */
	private DefaultTreeModel model;
	/**
	 * Export state shared by every instance: BrowseAllNodes(JTree) replaces db, doc and xmlroot,
	 * BrowseAllNodes(TreeNode) appends to xmlroot, and XmlToFile serializes doc, so the three must
	 * run in that order.
	 */
	private static DocumentBuilderFactory writedbf = DocumentBuilderFactory.newInstance();
	private static DocumentBuilder db = null; 
	private static Document doc = null; 
	private static Element xmlroot = null;
	private JTree tree;
	/**
	 * Cleared and refilled by both readXMLDOM variants and read by setdisplay, which indexes
	 * locations by each node's id.
	 */
	public static List<GraphNode>graphnodelist= new ArrayList<GraphNode>();
	private String xmlfilename="";
	public static MGraph mgraph= new MGraph();
	/**
	 * Holds tree nodes whose label matches a name in MGraph.queryList; PutQuerySet fills it during
	 * a rebuild and the rebuild then scrolls each one into view.
	 */
	private Vector QueryNodeset=new Vector();
	private String exportfilename;
	/**
	 * Path under the cursor at the last mouse press; mouseReleased moves that node under the
	 * release target and then clears it.
	 */
	TreePath movePath;
	/**
	 * Maps each node name to its id as text, rebuilt by construcTreeByTwo; a repeated name keeps
	 * the last id.
	 */
	private HashMap PmapID=new HashMap();
	
	public LeftTreePanel()
	{
		
	    // set up node

      tree = new JTree();   	  
		
      // Single selection keeps getLastSelectedPathComponent unambiguous for the mouse handlers.
      tree.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);

      // This listener is empty, so a selection change by itself triggers nothing; the mouse
      // handlers read the selection directly.
      TreeSelectionListener treeSelectionListener = new TreeSelectionListener() {
    	  public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
    	  }
      };

      tree.addTreeSelectionListener (treeSelectionListener);

      model = (DefaultTreeModel)tree.getModel();
        
		// Editing replaces a node's user object with the typed text, and BrowseAllNodes exports
		// whatever text the nodes hold, so edits reach the saved XML.
		tree.setEditable(true);
		
       MouseListener ml = new MouseAdapter() {
           public void mousePressed(MouseEvent e) {
        	   System.out.println("qqqqqqq");
               	// Any row under the cursor, leaf or not, is remembered as a possible drag source;
               	// a press on empty space stops here.
               	TreePath tp = tree.getPathForLocation(e.getX(),e.getY()); 
               	if (tp!=null)
               		movePath = tp;
               	if(tp == null)
               		return;
               	TreePath selectedPath=tree.getSelectionPath();
               	if(selectedPath!=null)
               		System.out.println(selectedPath.toString());
               	DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent(); 
               	if(selectedNode == null)
               		return;
               	// Value leaves sit two levels below a nodeN row, e.g. root > node4 > nodeID > 17,
               	// except neighbour ids, whose parent is the AdjecentSet label.
               	if(selectedNode.isLeaf())
               	{
               		System.out.println(selectedNode.getUserObject().toString());
               		String leafName=selectedNode.getUserObject().toString();
               		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)selectedNode.getParent();
               		if(parent == null)
               			return; // the lone root of a cleared tree
               		String firstParent=parent.getUserObject().toString();
               		// Here the leaf text is itself a node number, e.g. leaf 22 under AdjecentSet
               		// passes 22; a non-numeric leaf throws NumberFormatException.
               		if(firstParent.equals("AdjecentSet"))
               		{
               			
               			int ID = Integer.parseInt(leafName);                     		
            			TWOorTHREE.twodimension.showNode(ID);
            			TWOorTHREE.network3d.Shownode(ID, "");//Highlight the node
            			return;
               			
               		}             		               		
               		// For other leaves the grandparent is the nodeN row, and stripping node turns
               		// node4 into 4, the row's position in the tree rather than its nodeID leaf; a
               		// grandparent labelled any other way fails parseInt.
               		parent = (DefaultMutableTreeNode)parent.getParent();            		
               		System.out.println(parent.getUserObject().toString());               		
               		String nodeID=parent.getUserObject().toString();
               		nodeID=nodeID.replace("node", "");
               		int InodeID= Integer.parseInt(nodeID);  
            		TWOorTHREE.twodimension.showNode(InodeID);
            		TWOorTHREE.network3d.Shownode(InodeID, "");//Highlight the node

               	}
           }
           
           // Completes the drag begun in mousePressed: the node at movePath becomes the last child
           // of the node under the release point.
           public void mouseReleased(MouseEvent e)
           {
               	TreePath tp = tree.getPathForLocation(e.getX(),e.getY());
               	DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent(); 
               	if(selectedNode == null)
               		return;
               	String selctedText=selectedNode.getUserObject().toString();
               	String pareenttxt="";
               	// Level 2 nodes are the field labels under a nodeN row, so pareenttxt becomes that
               	// row's label; nodes at other levels get noparent.
               	if(selectedNode.getLevel()==2)
               	{
               		DefaultMutableTreeNode pnode=(DefaultMutableTreeNode) selectedNode.getParent() ;
               		pareenttxt=pnode.getUserObject().toString();
               	}
               	else
               		pareenttxt="noparent";
                   if(tp!=null && movePath!=null)
                   {
                	   // isDescendant also holds when tp equals movePath; together with the
                	   // reference test it refuses dropping a node into its own subtree, which
                	   // would create a cycle.
                	   if(movePath.isDescendant(tp) && movePath!=tp)
                	   {
                		   JOptionPane.showMessageDialog(null,"target nodes are the child node of the moved nodes, can't move","Illegal operation",JOptionPane.ERROR_MESSAGE); 
                		   return;
                	   }                	    
                	   if(movePath!=tp) 
                	   {                  
                	        ((DefaultMutableTreeNode) tp.getLastPathComponent()).add((DefaultMutableTreeNode)movePath.getLastPathComponent());                     
                	        movePath=null;
                	        tree.updateUI();
                	        
                	   }
                   }               

           }
       };
       tree.addMouseListener(ml);
		
        // A 1x1 grid lets the scroll pane fill the whole panel.
        setLayout(new GridLayout(1,1));       
        JScrollPane scrollPane = new JScrollPane(tree);
        add(scrollPane);        
	    
	}
	/**
	 * Recurses depth-first from parent so that every descendant path is handled before the path
	 * itself; expanding a leaf path has no effect.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) { 
        // Traverse children 
        TreeNode node = (TreeNode)parent.getLastPathComponent(); 
        if (node.getChildCount() > 0) { 
            for (Enumeration e=node.children(); e.hasMoreElements(); ) { 
                TreeNode n = (TreeNode)e.nextElement(); 
                TreePath path = parent.pathByAddingChild(n); 
                expandAll(tree, path, expand); 
            } 
        } 
        // Expansion or collapse must be done bottom-up 
        if (expand) { 
            tree.expandPath(parent); 
        } else { 
            tree.collapsePath(parent); 
        } 
    }
	/**
	 * Records the target file, then rebuilds the DOM from the current tree and writes it.
	 */
	public void SaveAsXmlFile(String filename)
	{
		exportfilename=filename;
		BrowseAllNodes(this.tree);		
	}
	public void BrowseAllNodes(JTree tree)
	{
		try
		{
			// If no builder can be made, doc keeps its previous value, which is null before the
			// first successful export, and createElement below then throws.
			db = writedbf.newDocumentBuilder();
			doc = db.newDocument();
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
		}
		TreeNode root = (TreeNode)tree.getModel().getRoot();
    	// The result has the shape NetWork > NetworkNode(NodeID, nodeName attributes) >
    	// Location(x, y, z) and AdjecentSet(AdjecentID...), the format readXMLDOM(JTree) reads.
    	xmlroot= doc.createElement("NetWork");
    	doc.appendChild(xmlroot);
		BrowseAllNodes(root);
		XmlToFile("");
	}
	
	/**
	 * Walks only the root's direct children and their field labels, reading deeper values by index
	 * instead of recursing; labels other than nodeID, nodeName, Location and AdjecentSet, such as
	 * Adjecent or PDBPath, add nothing to the output.
	 */
	public void BrowseAllNodes(TreeNode node)
	{		
		int i=0;
		Element NetworkNode=null;
		if (node.getChildCount() >= 0)
    	{
    		for (Enumeration e=node.children(); e.hasMoreElements(); )
    		{
    			TreeNode n = (TreeNode)e.nextElement();
    			DefaultMutableTreeNode node17 = (DefaultMutableTreeNode) n;
    			String TaskText=node17.getUserObject().toString();
    			System.out.println(TaskText);
    			// The element is appended for every root child before its fields are examined, so
    			// a row without field labels still yields an empty NetworkNode.
    			NetworkNode=doc.createElement("NetworkNode");
    			xmlroot.appendChild(NetworkNode);
    			
    			// Children of the root are at level 1 when this is called from
    			// BrowseAllNodes(JTree).
    			if(node17.getLevel()==1)
    			{
    				if (n.getChildCount() >= 0)
    		    	{
    		    		for (Enumeration ec=n.children(); ec.hasMoreElements(); )
    		    		{
    		    			TreeNode nc = (TreeNode)ec.nextElement();
    		    			DefaultMutableTreeNode nodeString = (DefaultMutableTreeNode) nc;
    		    			String nodeattribute=nodeString.getUserObject().toString();    		    			
    		    			System.out.println(nodeattribute);
    		    			Element nodeatr1=doc.createElement(nodeattribute);
    		    			   		    			
    		    			if(nodeattribute.equals("nodeID"))
    		    			{
    		    				// The value is the first child of the label; a label with no child
    		    				// throws ArrayIndexOutOfBoundsException.
    		    				TreeNode nodeID = nc.getChildAt(0);
    		    				DefaultMutableTreeNode TreeNodeID= (DefaultMutableTreeNode) nodeID;
    		    				String NodeID=	 TreeNodeID.getUserObject().toString();
    		    				System.out.println(nodeID);
    		    				Attr Nodeid=doc.createAttribute("NodeID");
    		    				Nodeid.setValue(NodeID);
    		    				NetworkNode.setAttributeNode(Nodeid);
    		    			}
    		    			
    		    			if(nodeattribute.equals("nodeName"))
    		    			{
    		    				TreeNode nodeName = nc.getChildAt(0);
    		    				DefaultMutableTreeNode TreeNodeID= (DefaultMutableTreeNode) nodeName;
    		    				String  NodeNameS= TreeNodeID.getUserObject().toString();
    		    				System.out.println(NodeNameS);
    		    				Attr NodeNameA =doc.createAttribute("nodeName");
    		    				NodeNameA.setValue(NodeNameS);
    		    				NetworkNode.setAttributeNode(NodeNameA);
    		    			}
    		    			
    		    			// Location children map by position to x, y and z, so a node built by
    		    			// construcTreeByTwo writes e.g. <x>120:0.35</x>, the 2D:3D form that
    		    			// readXMLDOM(JTree) splits again.
    		    			if(nodeattribute.equals("Location"))
    		    			{
    		    				Element nodeattrd =doc.createElement("Location");    
    		    				i=0;
    		    				for (Enumeration ed=nc.children(); ed.hasMoreElements(); )
    		    				{
    		    					TreeNode nd = (TreeNode)ed.nextElement();
        		    				DefaultMutableTreeNode nodeStringd = (DefaultMutableTreeNode) nd;
        		    				String nodeattributexyz =nodeStringd.getUserObject().toString();
        		    				   		    			
        		    				String Tagnamexyz="";
        		    				if(i==0) Tagnamexyz="x";
        		    				if(i==1) Tagnamexyz="y";
        		    				if(i==2) Tagnamexyz="z";
        		    				
        		    				Element nodeattrxyz =doc.createElement(Tagnamexyz);        		    							
        		    				
        		    				Text textxyz=doc.createTextNode(nodeattributexyz);
    		    					   		    								 		    				
    		    			    	nodeattrxyz.appendChild(textxyz);  
    		    			    	nodeattrd.appendChild(nodeattrxyz);
    		    			    	i++;
    		    				}  		    			    	
    		    				NetworkNode.appendChild(nodeattrd);
    		    			}
    		    			
    		    			// Each leaf under AdjecentSet becomes one AdjecentID element, which
    		    			// readXMLDOM(JTree) reads back into MGraph.edges.
    		    			if(nodeattribute.equals("AdjecentSet"))
    		    			{
    		    				Element nodeattrd =doc.createElement("AdjecentSet");    		    				
    		    				i=0;
    		    				for (Enumeration ed=nc.children(); ed.hasMoreElements(); )
    		    				{
    		    					TreeNode nd = (TreeNode)ed.nextElement();
        		    				DefaultMutableTreeNode nodeStringd = (DefaultMutableTreeNode) nd;
        		    				String nodeattributeAdjID =nodeStringd.getUserObject().toString();
        		    				Element nodeAdjID =doc.createElement("AdjecentID");
    		    					   		    								 		    				
    		    			    	Text textAdjID=doc.createTextNode(nodeattributeAdjID);
    		    			    	nodeAdjID.appendChild(textAdjID);  
    		    			    	nodeattrd.appendChild(nodeAdjID);
    		    			    	i++;
    		    				}  		    			    	
    		    				NetworkNode.appendChild(nodeattrd);
    		    			}
    		    		}
    		    	}
    			}
    		} 
    	}
	}
	
	/**
	 * Serializes the static doc to exportfilename with the Xerces XMLSerializer; if the file
	 * cannot be opened nothing is written, and the stream is closed even when serialization fails.
	 */
	public void XmlToFile(String xml)
	{
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(exportfilename);
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		OutputFormat format = new OutputFormat(doc);
		
		XMLSerializer xmlSerilizer = new XMLSerializer(out, format);
		try
		{
			xmlSerilizer.serialize(doc);
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		try
		{
			out.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Parse and I/O failures are printed and leave the previous tree model in place, although
	 * graphnodelist has already been cleared by then.
	 */
	public void expendtree()
	  {
		  try {
				readXMLDOM(tree);
				
				tree.setExpandsSelectedPaths(true);
				// getEditingPath is null unless a cell is being edited, and expandPath ignores a
				// null path.
				tree.expandPath(tree.getEditingPath());
				
				// Set the first row as the selection
				int rownumber=tree.getRowCount();
				if(rownumber>0)
					tree.setSelectionRow(0);
				
				// Expand the root's first child (row 1)				  
				TreePath path = tree.getPathForRow(1);
				// getPathForRow returns null when fewer than two rows are visible, and expandPath
				// then does nothing.
				tree.expandPath(path);
				
		  } catch (ParserConfigurationException e1) {
				e1.printStackTrace();
			} catch (SAXException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
	  }
	
	/**
	 * Builds a fixed demo hierarchy, Root > Node1 (Node2 with two Node3 leaves, Node4 > Node5) and
	 * Node6 > Node7 > Node8; the two Node3 entries are separate node objects.
	 */
	public TreeNode makeSampleTree()
	{
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		
	    DefaultMutableTreeNode country = new DefaultMutableTreeNode("Node1");
	    root.add(country);
	    	    
	    DefaultMutableTreeNode state = new DefaultMutableTreeNode("Node2");
	    country.add(state);
	    
	    DefaultMutableTreeNode city = new DefaultMutableTreeNode("Node3");
	    state.add(city);
	    city = new DefaultMutableTreeNode("Node3");
	    state.add(city);
	    
	    
	    state = new DefaultMutableTreeNode("Node4");
	    country.add(state);
	    
	    city = new DefaultMutableTreeNode("Node5");
	    state.add(city);
	    
	    country = new DefaultMutableTreeNode("Node6");
	    root.add(country);
	    
	    state = new DefaultMutableTreeNode("Node7");
	    country.add(state);
	    
	    city = new DefaultMutableTreeNode("Node8");
	    state.add(city);
	    return root;
	    
	}
	
	//do the action when java tree is trigger
	public void actionPerformed(ActionEvent event)
	{
		DefaultMutableTreeNode selectedNode
		= (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		if (selectedNode == null)
			return;
		
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode("New");

		// newNode is never inserted into the model, so getPathToRoot returns a path holding only
		// that node.
		TreeNode[] nodes = model.getPathToRoot(newNode);
		
		TreePath path = new TreePath(nodes);
		
		tree.scrollPathToVisible(path);	
	}	
	
	//set the xml file
	public void SetXmlFile(String filename)
	{
		// Read by readXMLDOM(JTree), which expendtree calls.
		this.xmlfilename=filename;		
	}
	//read the filename to generate tree from the xml file
	public void readXMLDOM(JTree tree) throws ParserConfigurationException, SAXException, IOException {
		// Reads the format written by BrowseAllNodes: NodeID and nodeName attributes, Location x
		// and y as 2D:3D, z as the 3D value, and AdjecentSet lists of AdjecentID.
		int nodelength=0;
		graphnodelist.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputStream is = new FileInputStream(xmlfilename);
		// This local doc shadows the static export document, so loading leaves the export state
		// untouched.
		Document doc = builder.parse(is);
		is.close();
		doc.normalize();
		
		Element root = doc.getDocumentElement();
		NodeList nodeList = doc.getElementsByTagName("NetworkNode");
		nodelength=nodeList.getLength();
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root.getNodeName());	
		// edges is n by n for n NetworkNode elements, with -1 meaning no link; every NodeID and
		// AdjecentID must lie in 0..n-1 or the assignments below throw
		// ArrayIndexOutOfBoundsException.
		MGraph.edges= new int[nodelength][nodelength];
		for(int i=0;i<nodelength;i++)
			for(int j=0;j<nodelength;j++)
				MGraph.edges[i][j]=-1;
		for(int i=0;i<nodeList.getLength();i++)
		{
			GraphNode graphnode= new GraphNode();	

			Element networkNode=(Element)nodeList.item(i);
		    String nodeID=networkNode.getAttribute("NodeID");
		    
		    String nodename=networkNode.getAttribute("nodeName");
		    
		    // Rows are labelled in file order (node0, node1, ...), the index mousePressed recovers
		    // from the label.
		    DefaultMutableTreeNode ChildNode = new DefaultMutableTreeNode("node"+String.valueOf(i));
		    
		    DefaultMutableTreeNode TaskNode1 = new DefaultMutableTreeNode("nodeID");
		    
		    DefaultMutableTreeNode TaskNode2 = new DefaultMutableTreeNode("nodeName");
		    
		    DefaultMutableTreeNode TaskNode11 = new DefaultMutableTreeNode(nodeID);
		    DefaultMutableTreeNode TaskNode12 = new DefaultMutableTreeNode(nodename);
		    TaskNode1.add(TaskNode11);
		    TaskNode2.add(TaskNode12);
		    graphnode.setId(Integer.parseInt(nodeID));
		    graphnode.setName(nodename);
		    // x and y are stored as "2D:3D", z holds only the 3D value
		    NodeList SlotList =networkNode.getElementsByTagName("Location");
		    DefaultMutableTreeNode TaskNode3 = new DefaultMutableTreeNode("Location");
		    // getElementsByTagName searches all descendants; with several Location elements each
		    // one adds leaves, but the last one sets point and vector3d.
		    for (int j = 0; j < SlotList.getLength(); j++)
		    {	
		    	Vector3d vertex3d=new Vector3d();
		    	Element Slotelement=(Element)SlotList.item(j);
		    	 String x =  Slotelement.getElementsByTagName("x").item(0).getTextContent();
				 String y =  Slotelement.getElementsByTagName("y").item(0).getTextContent();
				 String z =  Slotelement.getElementsByTagName("z").item(0).getTextContent();
				 
				 DefaultMutableTreeNode SlotNode1 = new DefaultMutableTreeNode(x);
				 DefaultMutableTreeNode SlotNode2 = new DefaultMutableTreeNode(y);
				 DefaultMutableTreeNode SlotNode3 = new DefaultMutableTreeNode(z);
				 
				 // Example: x=120:0.35 and y=80:-1.2 give point (120,80) and vertex (0.35,-1.2,z);
				 // a value without a colon throws ArrayIndexOutOfBoundsException at index 1.
				 String[] x3D2D=x.split(":");
				 String[] y3D2D=y.split(":");
				 String x3D=x3D2D[1];
				 String x2D=x3D2D[0];
				 String y3D=y3D2D[1];
				 String y2D=y3D2D[0];
				 String z3D=z;
				 		 
				 Point point = new Point();
				 point.x=Integer.parseInt(x2D);
				 point.y=Integer.parseInt(y2D);
				 
				 vertex3d.x=Double.parseDouble(x3D);
				 vertex3d.y=Double.parseDouble(y3D);				 
				 vertex3d.z=Double.parseDouble(z3D);
				 System.out.println("Vert"+vertex3d);
				 graphnode.setLoaction(point); 
				 graphnode.vector3d=vertex3d;
				 TaskNode3.add(SlotNode1);
				 TaskNode3.add(SlotNode2);
				 TaskNode3.add(SlotNode3);
		    }	    
		    /*
		     <AdjecentSet>
		      <AdjecentID>3</AdjecentID>
		      <AdjecentID>22</AdjecentID> 
		      ....
		     </AdjecentSet>
		    
		     */
		    NodeList AdjecentSet =networkNode.getElementsByTagName("AdjecentSet");
		    DefaultMutableTreeNode TaskNode4 = new DefaultMutableTreeNode("AdjecentSet");
		    for(int j=0;j<AdjecentSet.getLength();j++)
		    {
		    	Element AdjIDElement=(Element)AdjecentSet.item(j);
		    	NodeList AdjIDList = AdjIDElement.getElementsByTagName("AdjecentID");
		    	for(int k=0;k<AdjIDList.getLength();k++)
		    	{
		    		String AdjID = AdjIDList.item(k).getTextContent();
		    		DefaultMutableTreeNode AdjIDNode = new DefaultMutableTreeNode(AdjID);
		    		TaskNode4.add(AdjIDNode);
					// Links are stored both ways, so listing 22 under node 3 or 3 under node 22
					// yields the same matrix, and a repeated link just writes 1 again.
					int start=Integer.parseInt(nodeID);
					int end=Integer.parseInt(AdjID);
					System.out.println(start+":"+end);
					MGraph.edges[start][end]=1;
					MGraph.edges[end][start]=1;
		    	}
		    }
		    graphnodelist.add(graphnode);
		    ChildNode.add(TaskNode1);
			ChildNode.add(TaskNode2);
			ChildNode.add(TaskNode3);
			ChildNode.add(TaskNode4);
			rootNode.add(ChildNode);		

		}
		// Each link sets two cells, so count is twice the number of linked pairs, e.g. one link
		// 3-22 counts 2, while a self link counts once.
		int count=0;

		//count the linked node pairs
	    for(int i=0;i<graphnodelist.size();i++)
	    {
			for(int j=0;j<graphnodelist.size();j++)
			{
				if(MGraph.edges[i][j]==1)
				{
					System.out.println("i"+i+"j"+j);
					count++;
				}
			}
			
	    }
		System.out.println(count);	
		// The new model replaces the whole tree at once; setdisplay then pushes the parsed 2D
		// points into mgraph.
		tree.setModel(new DefaultTreeModel(rootNode));
		setdisplay();
	}
	
	/**
	 * Reads a different format: NodeName attribute, integer-only Location x and y, Adjecent lists
	 * of ID elements with weight, interaction and type attributes, and annotationset lists of
	 * annotation elements with url and src. It fills each GraphNode's edge and annotation lists
	 * and leaves MGraph.edges unchanged.
	 */
	public void readXMLDOM(JTree tree, String XmlFileName) throws ParserConfigurationException, SAXException, IOException {
		graphnodelist.clear();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		InputStream is = new FileInputStream(XmlFileName);
		Document doc = builder.parse(is);
		is.close();
		doc.normalize();
		
		Element root = doc.getDocumentElement();
		NodeList nodeList = doc.getElementsByTagName("NetworkNode");
		
		System.out.println(root.getNodeName());
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root.getNodeName());		
		for(int i=0;i<nodeList.getLength();i++)
		{
			System.out.println(i);
			GraphNode graphnode= new GraphNode();	

			Element networkNode=(Element)nodeList.item(i);
		    String nodeID=networkNode.getAttribute("NodeID");
		    
		    // The attribute read here is NodeName, while the exporter and the one-argument reader
		    // use nodeName.
		    String nodename=networkNode.getAttribute("NodeName");
		    
		    DefaultMutableTreeNode ChildNode = new DefaultMutableTreeNode("node"+String.valueOf(i));
		    
		    DefaultMutableTreeNode TaskNode1 = new DefaultMutableTreeNode("nodeID");
		    
		    DefaultMutableTreeNode TaskNode2 = new DefaultMutableTreeNode("nodeName");
		    
		    DefaultMutableTreeNode TaskNode11 = new DefaultMutableTreeNode(nodeID);
		    DefaultMutableTreeNode TaskNode12 = new DefaultMutableTreeNode(nodename);
		    TaskNode1.add(TaskNode11);
		    TaskNode2.add(TaskNode12);
		    graphnode.setId(Integer.parseInt(nodeID));
		    graphnode.setName(nodename);
		    NodeList SlotList =networkNode.getElementsByTagName("Location");
		    DefaultMutableTreeNode TaskNode3 = new DefaultMutableTreeNode("Location");
		    for (int j = 0; j < SlotList.getLength(); j++)
		    {	
		    	Element Slotelement=(Element)SlotList.item(j);
		    	 String x =  Slotelement.getElementsByTagName("x").item(0).getTextContent();
				 String y =  Slotelement.getElementsByTagName("y").item(0).getTextContent();
				 
				 DefaultMutableTreeNode SlotNode1 = new DefaultMutableTreeNode(x);
				 DefaultMutableTreeNode SlotNode2 = new DefaultMutableTreeNode(y);
				 Point point = new Point();
				 System.out.println(x);
				 // x and y must be plain integers here; a 2D:3D value throws
				 // NumberFormatException.
				 point.x=Integer.parseInt(x);
				 point.y=Integer.parseInt(y);
				 graphnode.setLoaction(point); 
				 TaskNode3.add(SlotNode1);
				 TaskNode3.add(SlotNode2);
		    }	    
		    
		    NodeList SlotList1 =networkNode.getElementsByTagName("Adjecent");
		    DefaultMutableTreeNode TaskNode4 = new DefaultMutableTreeNode("Adjecent");
		    List<Edge> arraylist=new ArrayList<Edge>();
		    for(int j=0;j<SlotList1.getLength();j++)
		    {
		    		Element Slotelement=(Element)SlotList1.item(j);
		    		// Each ID becomes four flat leaves under Adjecent (ID, weight, interaction,
		    		// type) rather than one subtree, so these leaves come in groups of four.
		    		int len= Slotelement.getElementsByTagName("ID").getLength();
		    		NodeList nodeList7 = Slotelement.getElementsByTagName("ID");
		    		for (int k = 0; k < len; k++)
		    		{
		    			Edge edge=new Edge();
		    			String ID =  Slotelement.getElementsByTagName("ID").item(k).getTextContent();
		    			
		    			Element nodeattribute=(Element)nodeList7.item(k);
		    			String weight =  nodeattribute.getAttribute("weight");
		    			String interaction =  nodeattribute.getAttribute("interaction");
		    			String type=nodeattribute.getAttribute("type");
		    			edge.weight=weight;
		    			edge.interaction=interaction;
		    			// getAttribute returns an empty string for a missing attribute, so an ID
		    			// without a type throws NumberFormatException here.
		    			edge.type=Integer.parseInt(type);
		    			edge.AdjID=Integer.parseInt(ID);
		    			 DefaultMutableTreeNode SlotNode1 = new DefaultMutableTreeNode(ID);
					     DefaultMutableTreeNode SlotNode2 = new DefaultMutableTreeNode(weight);
					     DefaultMutableTreeNode SlotNode3 = new DefaultMutableTreeNode(interaction);
					     DefaultMutableTreeNode SlotNode4 = new DefaultMutableTreeNode(type);
					     TaskNode4.add(SlotNode1);
					     TaskNode4.add(SlotNode2);
					     TaskNode4.add(SlotNode3);
					     TaskNode4.add(SlotNode4);
					     arraylist.add(edge);
		    		}		    		
		    }
		    
		    
		    NodeList SlotList2 =networkNode.getElementsByTagName("annotationset");
		    DefaultMutableTreeNode TaskNode5 = new DefaultMutableTreeNode("annotationset");
		    List<Annotation> arraylist1=new ArrayList<Annotation>();
		    for(int j=0;j<SlotList2.getLength();j++)
		    {		    		
		    		Element Slotelement=(Element)SlotList2.item(j);
		    		int len= Slotelement.getElementsByTagName("annotation").getLength();
		    		NodeList nodeList7 = Slotelement.getElementsByTagName("annotation");
		    		for (int k = 0; k < len; k++)
		    		{
		    			Annotation annotation=new Annotation();
		    			// The annotation text goes only into the tree; the Annotation object
		    			// receives url and src.
		    			String ID =  Slotelement.getElementsByTagName("annotation").item(k).getTextContent();		    			
		    			Element nodeattribute=(Element)nodeList7.item(k);
		    			String url =  nodeattribute.getAttribute("url");
		    			String src =  nodeattribute.getAttribute("src");			    			
		    			 DefaultMutableTreeNode SlotNode1 = new DefaultMutableTreeNode(ID);
					     DefaultMutableTreeNode SlotNode2 = new DefaultMutableTreeNode(url);
					     DefaultMutableTreeNode SlotNode3 = new DefaultMutableTreeNode(src);
					     annotation.url=url;
					     annotation.src=src;
					     TaskNode5.add(SlotNode1);
					     TaskNode5.add(SlotNode2);
					     TaskNode5.add(SlotNode3);
					     arraylist1.add(annotation);
		    		}		    		
		    }
		    graphnode.setarraylist(arraylist);
		    graphnode.setannotationlist(arraylist1); 
		    graphnodelist.add(graphnode);
		    ChildNode.add(TaskNode1);
			ChildNode.add(TaskNode2);
			ChildNode.add(TaskNode3);
			ChildNode.add(TaskNode4);
		    ChildNode.add(TaskNode5);			
			rootNode.add(ChildNode);		
		}		
		tree.setModel(new DefaultTreeModel(rootNode));
		setdisplay();
	}
	
	@Override
	public void valueChanged(TreeSelectionEvent arg0) {
	}
	
	/**
	 * Compares the node's label with each name in MGraph.queryList and records the node once on
	 * the first match; separate tree nodes with equal labels are each recorded.
	 */
	public void PutQuerySet(DefaultMutableTreeNode node)
	{
		String name=node.getUserObject().toString();
		GraphNode nodeselect=null;
		for(int i=0;i<MGraph.queryList.size();i++)
		{
			nodeselect=(GraphNode) MGraph.queryList.elementAt(i);
			if(nodeselect.getName().equals(name))
			{
				QueryNodeset.addElement(node);
				break;
			}
		}
	}
	
	public void ClearTree()
	{
        // removeAll removes child components of the JTree, not tree nodes; the nodes are dropped
        // when the new model with a single Description root replaces the old one.
        tree.removeAll();
        DefaultMutableTreeNode rootNode;
	    rootNode = new DefaultMutableTreeNode("Description"); 
	    tree.setModel(new DefaultTreeModel(rootNode));
	}
	//construct tree of 3d
	public void construcTreeByTwo(Vector nodelist,HashMap coordiante)
	{
	        // Query matches, the name-to-id map and the combo box are reset so they describe only
	        // the nodes built below; the combo keeps a prompt as its first item.
	        tree.removeAll();
	        QueryNodeset.removeAllElements();
	        PmapID.clear();
	        MainPPI.jcombox.removeAllItems();
	        MainPPI.jcombox.addItem("Please Search Protein");
	        DefaultMutableTreeNode rootNode;
		    rootNode = new DefaultMutableTreeNode("Description");  
		    int len=nodelist.size();
		    System.out.println(len);
		    int j=0;
	        for(int i=0;i<len;i++)
	        {        	
	        	GraphNode graphnode=(GraphNode)nodelist.elementAt(i);
	        	String ID=String.valueOf(graphnode.getId());     
	        	// coordiante must map each node's Integer id to a Vector3d; a missing id leaves
	        	// vertex3d null and the .x read below throws NullPointerException.
	        	Vector3d vertex3d=(Vector3d) coordiante.get(graphnode.getId());
			    DefaultMutableTreeNode ChildNode = new DefaultMutableTreeNode("node"+String.valueOf(i));
			    
			    DefaultMutableTreeNode TaskNode1 = new DefaultMutableTreeNode("nodeID");
			    
			    DefaultMutableTreeNode TaskNode2 = new DefaultMutableTreeNode("nodeName");
			    
			    DefaultMutableTreeNode TaskNode11 = new DefaultMutableTreeNode(String.valueOf(graphnode.getId()));
			    DefaultMutableTreeNode TaskNode12 = new DefaultMutableTreeNode(graphnode.getNodeName());
			    PmapID.put(graphnode.getNodeName(), String.valueOf(graphnode.getId()));
			    
			    MainPPI.jcombox.addItem(graphnode.getNodeName());
			    // The node is recorded before it is attached, but the whole tree is linked by the
			    // time the paths are resolved below, so getPathToRoot returns the full path.
			    PutQuerySet(TaskNode12);//set the node that have been queried
			    TaskNode1.add(TaskNode11);
			    TaskNode2.add(TaskNode12);
			    DefaultMutableTreeNode TaskNode3 = new DefaultMutableTreeNode("Location");
			    				 
				 System.out.println(ID);
				 System.out.println(coordiante.get(graphnode.getId()));
				 System.out.println(vertex3d);
				 // Builds the 2D:3D strings readXMLDOM(JTree) expects, e.g. node area x 120.7 and
				 // vertex x 0.35 give 120:0.35; the int cast drops the fraction of the 2D value.
				 String x=String.valueOf((int)graphnode.getNodeArea().getX())+":"+String.valueOf(vertex3d.x);
				 String y=String.valueOf((int)graphnode.getNodeArea().getY())+":"+String.valueOf(vertex3d.y);
				 String z=String.valueOf(vertex3d.z);
				 System.out.println("x"+x);
				 DefaultMutableTreeNode SlotNode1 = new DefaultMutableTreeNode(x);
				 DefaultMutableTreeNode SlotNode2 = new DefaultMutableTreeNode(y);
				 DefaultMutableTreeNode SlotNode3 = new DefaultMutableTreeNode(z);
				 
				 TaskNode3.add(SlotNode1);
				 TaskNode3.add(SlotNode2);			
				 TaskNode3.add(SlotNode3);			 		 
				 DefaultMutableTreeNode TaskNode4 = new DefaultMutableTreeNode("AdjecentSet");    
				 // Neighbour ids come from TWOorTHREE.twodimension, not from the nodelist
				 // argument.
				 Vector adjecent=TWOorTHREE.twodimension.GetAdjecent(graphnode.getId());
				 for(j=0;j<adjecent.size();j++)
				 {
					 String AdjecentValueS=adjecent.elementAt(j).toString();
					 DefaultMutableTreeNode AdjcentValue=new  DefaultMutableTreeNode(AdjecentValueS);
					 TaskNode4.add(AdjcentValue);
				 }
				 
			    ChildNode.add(TaskNode1);
				ChildNode.add(TaskNode2);
				ChildNode.add(TaskNode3);
				ChildNode.add(TaskNode4);		
				rootNode.add(ChildNode);				
	        }              
	        tree.setModel(new DefaultTreeModel(rootNode));
	        tree.setExpandsSelectedPaths(true);
	        tree.expandPath(tree.getEditingPath());
	        if(QueryNodeset!=null)
	        {
		        for(int i=0;i<QueryNodeset.size();i++)
		        {
		         	  DefaultMutableTreeNode mynode=(DefaultMutableTreeNode) QueryNodeset.elementAt(i);
		         	  System.out.println(mynode.getUserObject().toString());
		         	  
		         	 // Re-read because the model was just replaced; scrollPathToVisible also
		         	 // expands the ancestors of each queried node.
		         	 model = (DefaultTreeModel)tree.getModel();
		        	   
		         	 TreeNode[] nodes = model.getPathToRoot(mynode);
		         	 TreePath path = new TreePath(nodes);
		         	 tree.scrollPathToVisible(path);
		        }
	        }
	        MainPPI.shownode=1;
	}
	//construct tree from webservice
	public void construcTreeByservice()
	{
        tree.removeAll();
        QueryNodeset.removeAllElements();
        DefaultMutableTreeNode rootNode;
	    rootNode = new DefaultMutableTreeNode("Description");
	    // Row count comes from mgraph's location array, and MGraph.vexs must have at least that
	    // many entries.
	    int len=this.mgraph.Getlocation().length;
	    int j=0;
        for(int i=0;i<len;i++)
        {        	
        	GraphNode graphnode=MGraph.vexs[i];
		    DefaultMutableTreeNode ChildNode = new DefaultMutableTreeNode("node"+String.valueOf(i));
		    
		    DefaultMutableTreeNode TaskNode1 = new DefaultMutableTreeNode("nodeID");
		    
		    DefaultMutableTreeNode TaskNode2 = new DefaultMutableTreeNode("nodeName");
		    
		    DefaultMutableTreeNode TaskNode11 = new DefaultMutableTreeNode(String.valueOf(graphnode.getId()));
		    DefaultMutableTreeNode TaskNode12 = new DefaultMutableTreeNode(graphnode.getNodeName());
		    PutQuerySet(TaskNode12);//set the node that have been queried
		    TaskNode1.add(TaskNode11);
		    TaskNode2.add(TaskNode12);
		    DefaultMutableTreeNode TaskNode3 = new DefaultMutableTreeNode("Location");
		    String x=String.valueOf(mgraph.Getlocation()[i].x);
			 String y=String.valueOf(mgraph.Getlocation()[i].y);
			 DefaultMutableTreeNode SlotNode1 = new DefaultMutableTreeNode(x);
			 DefaultMutableTreeNode SlotNode2 = new DefaultMutableTreeNode(y);
			 Point point = new Point();
			 System.out.println(x);
			 point.x=Integer.parseInt(x);
			 point.y=Integer.parseInt(y);
			 // Each location is also written back into its GraphNode as a Point.
			 graphnode.setLoaction(point); 
			 TaskNode3.add(SlotNode1);
			 TaskNode3.add(SlotNode2);			 		 
		    DefaultMutableTreeNode TaskNode4 = new DefaultMutableTreeNode("Adjecent");    
		    List<Edge> arraylist=new ArrayList<Edge>();
		    
		    // The Adjecent branch receives two groups of four constant leaves, not values taken
		    // from the graph.
		    for(j=0;j<2;j++)
		    {

			    	 DefaultMutableTreeNode SlotNodea1 = new DefaultMutableTreeNode("ID");
				     DefaultMutableTreeNode SlotNodea2 = new DefaultMutableTreeNode("weight");
				     DefaultMutableTreeNode SlotNodea3 = new DefaultMutableTreeNode("NA");
				     DefaultMutableTreeNode SlotNodea4 = new DefaultMutableTreeNode("1");
				     TaskNode4.add(SlotNodea1);
				     TaskNode4.add(SlotNodea2);
				     TaskNode4.add(SlotNodea3);
				     TaskNode4.add(SlotNodea4);
		    }		    
            //NA represent that there is no protein structure id of the protein id
			 String PDB="NA";
			 DefaultMutableTreeNode TaskNode6 = new DefaultMutableTreeNode("PDBPath");
			 DefaultMutableTreeNode TaskNode7= new DefaultMutableTreeNode(PDB);
			 TaskNode6.add(TaskNode7);
		    ChildNode.add(TaskNode1);
			ChildNode.add(TaskNode2);
			ChildNode.add(TaskNode3);
			ChildNode.add(TaskNode4);
			ChildNode.add(TaskNode6);
		    rootNode.add(ChildNode);
	        }              
	        tree.setModel(new DefaultTreeModel(rootNode));
	        tree.setExpandsSelectedPaths(true);
	        tree.expandPath(tree.getEditingPath());
	        
	        for(int i=0;i<QueryNodeset.size();i++)
	        {
	         	  DefaultMutableTreeNode mynode=(DefaultMutableTreeNode) QueryNodeset.elementAt(i);
	         	  System.out.println(mynode.getUserObject().toString());
	         	  model = (DefaultTreeModel)tree.getModel();
	        	   	          	  
	         	 TreeNode[] nodes = model.getPathToRoot(mynode);
	         	 TreePath path = new TreePath(nodes);
	         	 tree.scrollPathToVisible(path);	         	  
	        }
	        // setdisplay rebuilds mgraph's locations from graphnodelist, not from the vexs nodes
	        // updated above.
	        setdisplay();
	}
	
	/**
	 * Depth-first walk: inner nodes are visited first, and each leaf's label is compared with the
	 * names in queryList; on a match the leaf's parent path is expanded and the scan of that
	 * parent's remaining children stops, while outer levels carry on.
	 */
	public void visitAllNodes(TreeNode node,Vector queryList)
	{	
		int i = 0;
		DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) node;
		if (node.getChildCount() >= 0)
    	{
    		for (Enumeration e=node.children(); e.hasMoreElements(); )
    		{
    			TreeNode n = (TreeNode)e.nextElement();
    			DefaultMutableTreeNode node17 = (DefaultMutableTreeNode) n;
        		if(!node17.isLeaf()) 
        	    {
    				visitAllNodes(n,queryList);
        	    }
    			if(node17.isLeaf())
    			{
    				// A null queryList ends the scan of the current children at the first leaf
    				// found.
    				if(queryList==null)
    					return;
    				GraphNode graphnode=null;
    				for(i=0;i<queryList.size();i++)
    				{
    					graphnode=(GraphNode) queryList.elementAt(i);
    					System.out.println("hher17: "+graphnode.getName());
        				if(graphnode.getName().equals(node17.getUserObject().toString()))
        				{
        					tree.expandPath(new TreePath(node1.getPath())); 
        					return;
        				}
        				System.out.println("Hahaer: "+node17.getUserObject().toString());
    				}

    			}
    		}
    	}
	}
	
	public void visitAllNodes(JTree tree,Vector queryList) 
	{  
	  // Starts the walk at the model root, e.g. a query node named ABC expands the nodeName branch
	  // whose leaf reads ABC.
	  TreeNode root = (TreeNode)tree.getModel().getRoot();
		visitAllNodes(root,queryList);
	 }  
	
	public void setdisplay()
    {
    	 // location is indexed by id, so ids must run from 0 to size-1: ids 0, 1, 2 fill
    	 // location[0..2], a repeated id keeps the later point, a missing id leaves a null slot,
    	 // and an id of size or more throws ArrayIndexOutOfBoundsException.
    	 Point[] location=new Point[graphnodelist.size()];
 		int sequence=0;
 		
 		for (int i=0;i<graphnodelist.size();i++){
 			GraphNode a=graphnodelist.get(i);
 			System.out.println(a.getId());
 			System.out.println(a.getName());
 			sequence=a.getId();
 			
 			location[sequence]=a.getLoaction();
 		}
 		mgraph.setLocation(location);
 		System.out.println(mgraph.Getlocation().length);
    }	
}
