/*
 * Holds a graph's matrix, counts and vertices in static fields shared by every instance, with
 * per-instance node positions. setvertext replaces the shared vertex array with an empty one.
 */
package TorviTo;

import java.awt.Point;
import java.util.Vector;

/**
 * 邻接矩阵法表示的图
 */
public class MGraph {
	public static int edges[][];
	public static int n;
	public static int e;
	public static GraphNode[] vexs;
	Point[] location;
	public static Vector queryList = new Vector();//保存查询的历史结果
	
	public Point[] Getlocation() {
		return location;
	}

	public void setLocation(Point[] location) {
		this.location = location;
	}

	public void setvertext(int nodeCount){
		vexs=new GraphNode[nodeCount];		
	}

}
