/*
 * Evaluates a cubic Hermite curve between two points with given end tangents. hermiteSet stores
 * the four control vectors; hermiteGet and hermiteGetTangent then return the position and its
 * derivative at a parameter t from 0 to 1.
 */
package VelveVia;

public class Hermite {

    public Vec3 p1 = new Vec3 ();
    public Vec3 p2 = new Vec3 ();
    public Vec3 v1 = new Vec3 ();
    public Vec3 v2 = new Vec3 ();

    public Hermite () {
    }

    /**
     * Keeps references, not copies, to its arguments; if any is null, the previous curve stays
     * set.
     */
    public void hermiteSet (Vec3 pos_start, Vec3 pos_finish, Vec3 vec_start, Vec3 vec_finish) {

        if ( pos_start == null || pos_finish == null ||
                vec_start == null || vec_finish == null )
            return;

        p1 = pos_start;
        p2 = pos_finish;
        v1 = vec_start;
        v2 = vec_finish;
        return;

    }

    /**
     * Outside 0..1, NaN included, it returns a new Vec3 without evaluating. At t = 0.5 the weights
     * are 0.5, 0.5, 0.125 and -0.125, so the midpoint is the average of the two points shifted by
     * one eighth of v1 - v2.
     */
    public Vec3 hermiteGet (double t) {

        double t2 = 0.0;
        double t3 = 0.0;
        double tp1 = 0.0;
        double tp2 = 0.0;
        double tv1 = 0.0;
        double tv2 = 0.0;

        Vec3 tmp = new Vec3 ();

        if ( !(t >= 0 && t <= 1) )
            return ( tmp );

        t2 = t * t;
        t3 = t2 * t;

        tp1 = 2.0 * t3 - 3.0 * t2 + 1.0;
        tp2 = (-2.0 * t3 + 3.0 * t2);

        tv1 = (t3 - 2.0 * t2 + t);
        tv2 = (t3 - t2);

        tmp.x = p1.x * tp1 + p2.x * tp2 + v1.x * tv1 + v2.x * tv2;
        tmp.y = p1.y * tp1 + p2.y * tp2 + v1.y * tv1 + v2.y * tv2;
        tmp.z = p1.z * tp1 + p2.z * tp2 + v1.z * tv1 + v2.z * tv2;

        return ( tmp );

    }

    /**
     * Uses the derivatives of the four weights; at t = 0 they are 0, 0, 1, 0, so the result is v1,
     * and at t = 1 it is v2.
     */
    public Vec3 hermiteGetTangent (double t) {

        Vec3 v = new Vec3 ();
        double t2 = 0.0;
        double tp1 = 0.0;
        double tp2 = 0.0;
        double tv1 = 0.0;
        double tv2 = 0.0;

        if ( !(t >= 0 && t <= 1) )
            return ( v );

        t2 = t * t;

        tp1 = 6.0 * (t2 - t);
        tp2 = 6.0 * (-t2 + t);

        tv1 = 3.0 * t2 - 4.0 * t + 1.0;
        tv2 = 3.0 * t2 - 2.0 * t;

        v.x = p1.x * tp1 + p2.x * tp2 + v1.x * tv1 + v2.x * tv2;
        v.y = p1.y * tp1 + p2.y * tp2 + v1.y * tv1 + v2.y * tv2;
        v.z = p1.z * tp1 + p2.z * tp2 + v1.z * tv1 + v2.z * tv2;

        return ( v );

    }

}
