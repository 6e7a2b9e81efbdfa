/*
 * Mutable 3D vector of doubles. Most operations write their result into the receiver instead of
 * returning a new object, so callers allocate a target first and can reuse it. The static helpers
 * build temporary vectors and combine difference, cross product and angle to get angles and
 * torsions between points. Degenerate input, such as zero length or coincident points, gives 0 or
 * leaves the receiver unchanged rather than producing NaN.
 */
package VelveVia;

public class Vec3 {
	public double x;
	public double y;
	public double z;
	
	public Vec3(){
		x = 0.0;
		y = 0.0;
		z = 0.0;
	}

	public Vec3(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void v3_initialize(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public void v3_sum(Vec3 v1, Vec3 v2){
		x = v1.x + v2.x;
		y = v1.y + v2.y;
		z = v1.z + v2.z;
	}
	
	public void v3_difference(Vec3 v1, Vec3 v2){
		x = v1.x - v2.x;
		y = v1.y - v2.y;
		z = v1.z - v2.z;
	}
	
	public void v3_scaled(double s, Vec3 v){
		x = s * v.x;
		y = s * v.y;
		z = s * v.z;
	}
	
	public void v3_add(Vec3 v){
		x += v.x;
		y += v.y;
		z += v.z;
	}
	
	public void v3_subtract(Vec3 v){
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}
	
	public void v3_scale(double s){
		x *= s;
		y *= s;
		z *= s;
	}
	
	/**
	 * If any component is zero, all three are left as they were, so no component is ever divided
	 * by zero.
	 */
	public void v3_invert(){
		if(x == 0.0 || y == 0.0 || z == 0.0);
		else {
			x = 1.0 / x;
			y = 1.0 / y;
			z = 1.0 / z;
		}
	}
	
	public void v3_reverse(){
		x = -x;
		y = -y;
		z = -z;
	}
	
	/**
	 * Example: v1 (1,0,0), s 2, v2 (0,1,0) gives (1,2,0).
	 */
	public void v3_sum_scaled(Vec3 v1, double s, Vec3 v2){
		x = v1.x + s * v2.x;
		y = v1.y + s * v2.y;
		z = v1.z + s * v2.z;
	}
	
	public void v3_add_scaled(double s, Vec3 v){
		x += s * v.x;
		y += s * v.y;
		z += s * v.z;
	}
	
	public double v3_length(){
		return Math.sqrt(x * x + y * y + z * z);
	}
	
	/**
	 * Returns radians in [0, pi], and 0 when either vector has zero length.
	 */
	public double v3_angle(Vec3 v){
		if(!(v3_length() > 0.0 && v.v3_length() > 0.0))
			return 0.0;
			
		double cos = (x * v.x + y * v.y + z * v.z) / Math.sqrt((x * x + y * y + z * z) * (v.x * v.x + v.y * v.y + v.z * v.z));
		// Rounding can take the ratio just past 1 in size, where acos has no value.
		return Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
	}
	
	/**
	 * Measures the angle at p2, between the rays toward p1 and p3.
	 */
	public static double v3_angle_points(Vec3 p1, Vec3 p2, Vec3 p3){
		Vec3 v1 = new Vec3();
		Vec3 v2 = new Vec3();
		
		v1.v3_difference(p1, p2);
		v2.v3_difference(p3, p2);
		
		return v1.v3_angle(v2);
	}
	
	/**
	 * Each direction is projected onto the plane normal to the axis p1 to p2 by crossing it with
	 * that axis, and the unsigned angle between the results is signed by v1's side of x2. Example:
	 * axis +z, v1 +x, v2 +y gives x1 +y and x2 -x, angle pi/2, and since v1·x2 = -1 the result is
	 * -pi/2.
	 */
	public static double v3_torsion(Vec3 p1, Vec3 v1, Vec3 p2, Vec3 v2){
		Vec3 dir = new Vec3();
		Vec3 x1 = new Vec3();
		Vec3 x2 = new Vec3();
		double angle;
		
		dir.v3_difference(p2, p1);
		x1.v3_cross_product(dir, v1);
		x2.v3_cross_product(dir, v2);
		angle = x1.v3_angle(x2);
		return ((v1.v3_dot_product(x2) > 0.0) ? angle : -angle);
	}
	
	/**
	 * Returns 0 if any two consecutive points coincide, since a zero-length arm or axis leaves the
	 * torsion undefined.
	 */
	public static double v3_torsion_points(Vec3 p1, Vec3 p2, Vec3 p3, Vec3 p4){
		Vec3 v1 = new Vec3();
		Vec3 v2 = new Vec3();
		
		if((p1.x == p2.x && p1.y == p2.y && p1.z == p2.z) || 
			(p2.x == p3.x && p2.y == p3.y && p2.z == p3.z) || 
				(p3.x == p4.x && p3.y == p4.y && p3.z == p4.z)) 
			return 0.0;
		
		v1.v3_difference(p1, p2);
		v2.v3_difference(p4, p3);
		return v3_torsion(p2, v1, p3, v2);
	}
	
	public double v3_dot_product(Vec3 v){
		return x * v.x + y * v.y + z * v.z;
	}
	
	public void v3_cross_product(Vec3 v1, Vec3 v2){
		// Computed into locals first, so this vector may also be one of the operands.
		double cx = (v1.y * v2.z) - (v1.z * v2.y);
		double cy = (v1.z * v2.x) - (v1.x * v2.z);
		z = (v1.x * v2.y) - (v1.y * v2.x);
		x = cx;
		y = cy;
	}
	
	/**
	 * The normal follows the winding p1, p2, p3 and has unit length. If any two points coincide,
	 * the receiver keeps its previous value.
	 */
	public void v3_triangle_normal(Vec3 p1, Vec3 p2, Vec3 p3){
	    Vec3 p12 = new Vec3();
		Vec3 p23 = new Vec3();
		
		if(p1.v3_distance(p2) > 0.0 && p2.v3_distance(p3) > 0.0 &&
				p3.v3_distance(p1) > 0.0){
			p12.v3_difference(p2, p1);
			p23.v3_difference(p3, p2);
			v3_cross_product(p12, p23);
			v3_normalize();
		}
	}
	
	/**
	 * Skips the square root; compare the result against a squared threshold.
	 */
	public double v3_sqdistance(Vec3 p){
		double xdiff = x - p.x;
		double ydiff = y - p.y;
		double zdiff = z - p.z;
		return xdiff * xdiff + ydiff * ydiff + zdiff * zdiff;
	}
	
	public double v3_distance(Vec3 p){
		double xdiff = x - p.x;
		double ydiff = y - p.y;
		double zdiff = z - p.z;
		return Math.sqrt(xdiff * xdiff + ydiff * ydiff + zdiff * zdiff);
	}
	
	/**
	 * True when the squared distance is at most sqdistance, so touching the limit counts as close.
	 * Example: sqdistance 4 and an x gap of 3 give 9 > 4, so it returns false before y and z are
	 * read.
	 */
	public boolean v3_close(Vec3 v, double sqdistance){
		 // reject early on a single axis before summing the full squared distance
		 double xdiff = x - v.x;
		 xdiff *= xdiff;
		 if(xdiff > sqdistance) return false;
		
		 double ydiff = y - v.y;
		 ydiff *= ydiff;
		 if(ydiff > sqdistance) return false;
		
		 double zdiff = z - v.z;
		 if((xdiff + ydiff + (zdiff * zdiff)) <= sqdistance) return true;
		 else return false;
	}
	
	/**
	 * A zero vector is left as is instead of being divided by zero.
	 */
	public void v3_normalize(){
		double ir;
		
		if(v3_length() > 0.0){
			 ir = 1.0 / Math.sqrt(x * x + y * y + z * z);
			 x *= ir;
			 y *= ir;
			 z *= ir;
		}
	}
	
	public void v3_middle(Vec3 p1, Vec3 p2){
		x = 0.5 * (p1.x + p2.x);
		y = 0.5 * (p1.y + p2.y);
		z = 0.5 * (p1.z + p2.z);
	}
	
	/**
	 * Interpolates linearly: fraction 0 gives p1, 1 gives p2, and values outside [0,1]
	 * extrapolate. Example: p1 (0,0,0), p2 (10,0,0), fraction 0.25 gives (2.5,0,0).
	 */
	public void v3_between(Vec3 p1, Vec3 p2, double fraction){
		x = (fraction * (p2.x - p1.x)) + p1.x;
		y = (fraction * (p2.y - p1.y)) + p1.y;
		z = (fraction * (p2.z - p1.z)) + p1.z;
	}
	
	/**
	 * Uses exact double equality, so values that differ only by rounding count as different.
	 */
	public boolean v3_different(Vec3 v){
		if(x == v.x && y == v.y && z == v.z) 
			return false;
		else 
			return true;
	}
	
}
