/*
 * Shared static constants and state for drawing traversal routes: integer codes for the tree, DFS,
 * BFS, shortest and plain-route modes, a fill color for each, panel sizes, arrow geometry, a
 * dotted stroke, route queues and per-mode length counters. Everything is static, so all code in
 * the package reads and writes one copy.
 */
package TorviTo;

import java.awt.BasicStroke;
import java.awt.Color;

public class DataStructure {
	/**
	 * Filled by the static block below with the boxed values 0 to icon_num-1.
	 */
	static Integer[] intArray ;
	
	static  final int     icon_num = 25;
	/**
	 * Mode codes; each has a matching COLOR_ constant and length_ counter below.
	 */
	static final int TREE                              = -2;
	static final int DFS                                   = 1;
	static final int BFS                                     =-1;
	static final int SHORT                                =2;	
	static final int ROUTE                               = 0;
	
	static  final  Color  COLOR_DFS= new Color(124,188,227);
	static  final  Color  COLOR_BFS= new Color(121,235,117);
	static  final  Color  COLOR_TREE= new Color(252,106,180);
	static  final  Color  COLOR_SHORT= new Color(188,86,212);
	static  final  Color  COLOR_ROUTE= new Color(149,172,193);

  static final  Color COLOR_BG = new Color(243,245,219);	
  static  int[][] arcs =null;
  static int[][] arcs_last4 = null;
  static final int     LAST_NUM      =    2;  
  
  /*****这块定义一些各个panel的宽和高***/
  
  static final int panel_width      =  715;
  static final int panel_height     =  290;
  /**
   * One-pixel stroke whose dash pattern is 3 units drawn, then 7 units skipped.
   */
  static   BasicStroke dotted  = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 0.0f, new float[]{3.0f,7.0f},0.0f);
  
  static final double arrow_length    =  22;
  static final double arrow_diff            =  9; 
  static final double line_cut           =  20;  
	
  /**
   * Q_routeshow is set to this same Queue object, so changes made through either name are seen
   * through the other until one field is reassigned.
   */
  static Queue    Q_route =  new Queue();
  static Queue    Q_routeshow= Q_route;
  
  static int length_DFS = 0;
  static int length_BFS = 0;
  static int length_tree  = 0;
  static int length_short    = 0;
  static int length_route   = 0;
  
  
  	static{
				// With icon_num at 25, this leaves intArray holding 0 through 24, each at the
				// index equal to its value.
				intArray  = new Integer[icon_num];
		  		for (int i=0; i < intArray.length; i++) {
		  		intArray[i] = new Integer(i);
			}
		 }

}
