/*
 * Mutable record for one graph edge: its names, endpoints and weight as strings, an index, and its
 * drawn Line2D, width and color, with plain getters and setters.
 */
package TorviTo;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Line2D;

public class Edge {
	String edgeName;
	String edgeLabel;
	String sourceName;
	String targetName;
	String interaction;
	String weight;
	int AdjID;
	int type;
	int startpoint;
	int endpoint;
	Point point;
	int index;
	Line2D line2D;
	int linewidth;
	Color edgeColor;

	public void setEdgeStartEnd(int startp,int endp){

		// point is never created in this class, so it must be assigned before this call or a
		// NullPointerException follows; x holds the start and y the end.
		point.x=startp;
		point.y=endp;
	}
	
	public Point getEdgeStartEnd(){

		// Returns the stored Point itself, so changes to it change this edge.
		return(point);
	}
	
	
	public void setEdgeIndex(int index){

		this.index=index;
	}
	
	public int getEdgeIndex(){

		return(index);
	}
	
	
	public Line2D getLine2D() {
		return line2D;
	}

	public void setLine2D(Line2D line2d) {
		line2D = line2d;
	}
	
	
	public void setEdgewidth(int width){
		
		linewidth=width;
	}
	
	public int getEdgewidhth(){
		
		return(linewidth);
	}
	
	public void setEdgecolor(Color color){
		
		edgeColor=color;
	}
	
	public Color getEdgecolor(){
		
		return(edgeColor);
	}
	
	
}
