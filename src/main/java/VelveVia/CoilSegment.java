/*
 * Holds one sample along a coil tube: its centre p, the four corners of its square cross-section,
 * and their normals.
 */
package VelveVia;

import javax.vecmath.Color3f;

class CoilSegment
{
	public Vec3 p = new Vec3();
	public Vec3 p1 = new Vec3(), p2 = new Vec3(),
		p3 = new Vec3(), p4 = new Vec3();
	/**
	 * Coil.computeCoil sets each normal to the unit vector from p to the matching corner.
	 */
	public Vec3 n1 = new Vec3(), n2 = new Vec3(),
		n3 = new Vec3(), n4 = new Vec3();
	public Color3f c = new Color3f( 0.2f, 0.3f, 0.90f );

	public CoilSegment() {}
}
