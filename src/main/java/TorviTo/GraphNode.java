/*
 * Mutable record for one graph node: id, name, 2D location, an optional 3D vector, color, a
 * hit-test ellipse, a file path and lists of edges and annotations. It only stores and returns
 * references, so callers share the lists and Point it hands out.
 */
package TorviTo;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.util.ArrayList;
import java.util.List;

import javax.vecmath.Vector3d;

public class GraphNode {
	
		private int node_id;//节点id
		private String node_name;//节点名字
		private Point node_location;//节点位置;
		/**
		 * Written only by setarraylist and never read here; getedgelist returns the separate edge
		 * field instead.
		 */
		private List<Edge> adjecent;//节点邻接表
		private List<Annotation> annotation;
		
		private String PDBFilepath;
		/**
		 * Starts empty and is returned by reference, so the edge list grows only through callers
		 * that add to the list that getedgelist hands back.
		 */
		private List<Edge> edge = new ArrayList<Edge>();
		/**
		 * Remains null until setNodeArea is called, so getNodeArea can return null.
		 */
		private Ellipse2D nodearea=null;
		
		private Color nodeColor;
		
		public Vector3d vector3d;
		
		
		public void setNodeArea(Ellipse2D area){
			
			nodearea=area;
		}
		
		public Ellipse2D getNodeArea(){
			
			return(nodearea);
		}
		
		public void setnodeID(int nodeid){
			
			
			// setnodeID and setId both write node_id, so either one may be used.
			this.node_id=nodeid;
		}
		public void setnodename(String nodename){
			
			
			// setnodename and setName both write node_name, which getNodeName and getName both
			// return.
			this.node_name=nodename;
		}
		
		public int getId(){
			
			return(node_id);
		}
		
		public String getNodeName(){
			
			return(this.node_name);
		}

		
		public String getPDB() {
			return PDBFilepath;
		}
		
		public Color getColor(){
			
			return(this.nodeColor);
		}
		
		public void setColor(Color nodecolor){
			
			nodeColor=nodecolor;
		}

		public String getName() {
			return node_name;
		}

		public Point getLoaction() {
			// Returns the stored Point, not a copy, so moving it moves the node.
			return node_location;
		}
		
		public List<Edge> getedgelist(){
			
			return edge;
		}
		
		
		public  List<Annotation> getannotationlist(){
			
			// Null unless setannotationlist has been called.
			return annotation;
		}
		
		public void setId(int node_id){
			 this.node_id=node_id;
		}
			
		public void setName(String node_name){
			
			this.node_name=node_name;
		}
		public void setLoaction(Point node_location){
			this.node_location=node_location;
		}
		
		public void setarraylist(List<Edge> edge){
			
			  this.adjecent=edge;
		}
		
		public void setannotationlist(List<Annotation> lannotation){
			
			this.annotation=lannotation;
		}
		
		
		public void setPDB(String PDBfile) {
			PDBFilepath = PDBfile;
		}

}
