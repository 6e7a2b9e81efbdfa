package VelveVia;

import javax.vecmath.Color3f;

/**
 *
 * HelixSegment is a segment of an alpha helix, in the form of two points, one on
 * each side of the helix, and a normal.
 *
 */
class HelixSegment {

    /**
     * p1 and p2 are the two ribbon edges, a is the axis across the ribbon and n is the surface
     * normal.
     */
    public Vec3 p1 = new Vec3 ();
    public Vec3 p2 = new Vec3 ();
    public Vec3 a = new Vec3 ();
    public Vec3 n = new Vec3 ();
    public Color3f c = new Color3f (0.9f, 0.3f, 0.1f);

    public HelixSegment () {

    }
}
