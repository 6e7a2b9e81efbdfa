/*
 * One ribbon cross-section: two edge points, width axis, face normal and a colour.
 */
package VelveVia;

import javax.vecmath.Color3f;

// a strand segment
class StrandSegment {
  public Vec3 p1, p2, a, n;
  public Color3f c;
  public StrandSegment() {
    p1 = new Vec3();
    p2 = new Vec3();
    a = new Vec3();
    n = new Vec3();
    c = new Color3f(0.2f, 0.4f, 0.8f);
  }
}
