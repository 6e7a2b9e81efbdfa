package VelveVia;

import javax.vecmath.Color3f;

/** One segment of the polymer trace built by <code>CATrace</code>:
 * a point on the spline through the CA coordinates, the corners of the
 * rectangular coil cross-section around it and their normals.
 * Added color for each point
 */
class CATraceSegment{
  
  /** <code>p</code> holds the coordinates of a point in the spline
   */
  public Vec3 p;
  
  /** <code>p1..p4</code> hold the coordinates of the corners of the rectangular coil
   */
  public Vec3 p1,p2,p3,p4;
  
  /** <code>n</code> stores the normal points on the rectangular coil
   */
  public Vec3 n1,n2,n3,n4;
  
  /** <code>c</code> hold the color of the segment
   */
  public Color3f c;
  
  public CATraceSegment(){
    p=new Vec3();
    p1=new Vec3();p2=new Vec3();p3=new Vec3();p4=new Vec3();
    n1=new Vec3();n2=new Vec3();n3=new Vec3();n4=new Vec3();
    // Every segment starts with this fixed default color; computeCoil does not change it.
    c=new Color3f(0.2f,0.3f,0.9f);
  }
  
}
