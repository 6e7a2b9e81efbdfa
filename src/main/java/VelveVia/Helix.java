/*
 * Builds ribbon geometry for the helical stretches of a molecule. findHelixChains runs from the
 * constructor and cuts each chain into runs of consecutive groups whose secondary code is H, G or
 * I. computeHelix then turns each run of three or more groups, where every group has a CA atom,
 * into one Java 3D triangle strip. The CA coordinates become control points, and an axis and a
 * tangent are derived at each point. Hermite curves interpolate between neighbours, and a growable
 * HelixSegment list collects each cross-section's two edge points and normal. The list is reset
 * per run, so helixSegmentsInit must come before helixSegmentsNext and helixSegmentsSet, and every
 * strip goes under the one returned TransformGroup.
 */
package VelveVia;

import GarleNo.Atom;
import GarleNo.Chain;
import GarleNo.MGroup;
import GarleNo.PDBMol;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

/**
 *
 * This class computes an alpha helix graphical object from a PDBMol to be used in
 * the scene graph.
 *
 */
public class Helix {

    /**
     * Length given to every Hermite tangent; the tangents are unit vectors before being scaled by
     * this, so a larger value makes the curve swing further between CA points.
     */
    public static double HELIX_HERMITE_FACTOR = 4.7;
    // 32 degrees in radians
    public static double HELIX_ALPHA = 0.5585053606381855;
    
    // -11 degrees in radians
    public static double HELIX_BETA = -0.19198621771937624;

    public static String PEPTIDE_CHAIN_ATOMNAME = new String ("CA");

    public static double PEPTIDE_DISTANCE = 4.2;

    public static String NUCLEOTIDE_CHAIN_ATOMNAME = new String ("P");

    public static double NUCLEOTIDE_DISTANCE = 10.0;

    /**
     * Sub-steps per pair of consecutive CA points, sampled at t = 1/segments up to
     * (segments-1)/segments; with 4 that is t = 0.25, 0.5 and 0.75. A run of n CA atoms yields
     * segments*(n-1)+1 cross-sections.
     */
    public static int segments = 4;

    /**
     * Full ribbon width; inner cross-sections put their edge points half of this on each side of
     * the centre line, while the tapered ends use less.
     */
    public static double helixwidth = 2.4;

    /**
     * Segments handed out so far by helixSegmentsNext, which afterwards is the number of
     * cross-sections written into the strip.
     */
    public int helixSegmentCount = 0;

    /**
     * Allocated length of helixSegmentList; when the count reaches it, the array doubles.
     */
    public int helixSegmentsSize = 0;

    public HelixSegment[] helixSegmentList = null;

    public PDBMol molecule;

    public Color3f matColor;

    /**
     * Runs found at construction; stays null when the molecule is null or no run exists, and then
     * computeHelix returns an empty group.
     */
    public Chain[] helixChains;

    /**
     * Stores the molecule and colour and, for a non-null molecule, finds the helix runs at once,
     * so computeHelix works on the runs found here.
     */
    public Helix (PDBMol mol, Color3f cl) {

        molecule = mol;
        matColor = cl;

        if ( molecule == null )
            return;

        helixChains = findHelixChains ();
        return;

    }

    /**
     * Resets the count and fills a new 512-slot list with fresh segments; computeHelix calls it
     * once per run, so one run's segments are never mixed into the next.
     */
    public void helixSegmentsInit () {

        helixSegmentCount = 0;
        helixSegmentList = new HelixSegment[512];
        helixSegmentsSize = 512;
        for ( int i = 0; i < helixSegmentsSize; i++ ) {

            helixSegmentList[i] = new HelixSegment ();

        }

        return;

    }

    /**
     * Returns the next preallocated segment and bumps the count. When every slot is used, it
     * doubles the array (512 to 1024, say), keeps the old segments at their indices and fills the
     * new half with fresh objects.
     */
    public HelixSegment helixSegmentsNext () {

        // Segment list's size is too small, re-allocate
        if ( helixSegmentsSize == helixSegmentCount ) {

            HelixSegment[] tmp = helixSegmentList;

            helixSegmentsSize *= 2;
            helixSegmentList = new HelixSegment[helixSegmentsSize];

            for ( int i = 0; i < tmp.length; i++ )
                helixSegmentList[i] = tmp[i];

            for ( int i = tmp.length; i < helixSegmentsSize; i++ )
                helixSegmentList[i] = new HelixSegment ();

        }

        // Return the corresponding HelixSegment and post increase helix segment count
        return ( helixSegmentList[helixSegmentCount++] );

    }

    /**
     * Puts hs into the slot handed out last; needs at least one earlier helixSegmentsNext call,
     * because the count minus one is the index.
     */
    public void helixSegmentsSet (HelixSegment hs) {

        helixSegmentList[helixSegmentCount - 1] = hs;
        return;

    }

    /**
     * Walks each run in four stages: a narrow start, a widening entry curve to the second point,
     * full-width curves through the middle, and a narrowing exit curve to a narrow last point.
     * Runs are skipped if they have fewer than three groups, no CA array, or a group without a CA.
     */
    public TransformGroup computeHelix () {

        Vec3[] axes = null;
        Vec3[] tangents = null;
        Vec3[] points = null;

        // Half-width of the first and last cross-sections, so each ribbon tapers to 0.1 wide at
        // both ends.
        double coilradius = 0.05;

        Vec3 cvec = new Vec3 ();
        Vec3 rvec = new Vec3 ();
        Vec3 vec1 = new Vec3 ();
        Vec3 vec2 = new Vec3 ();
        Vec3 pos = new Vec3 ();
        Vec3 dir = new Vec3 ();

        int slot = 0;
        int segment = 0;
        double t = 0;
        double halfwidth = 0;
        Chain ch = null;
        MGroup grp = null;
        Atom[] caAtoms = null;
        HelixSegment hs = null;
        Hermite herm = new Hermite ();

        TransformGroup helixTransList = new TransformGroup ();

        if ( helixChains == null )
            return ( helixTransList );

        for ( int i = 0; i < helixChains.length; i++ ) {

            ch = helixChains[i];

            // Each inner axis needs a neighbour on both sides, so at least three points are
            // required.
            if ( ch.getNumGroups () < 3 )
                continue;

            axes = new Vec3[ch.getNumGroups ()];
            tangents = new Vec3[ch.getNumGroups ()];
            for ( int j = 0; j < ch.getNumGroups (); j++ ) {
                axes[j] = new Vec3 ();
                tangents[j] = new Vec3 ();
            }
            caAtoms = ch.getCAAtoms ();

            if ( caAtoms == null )
                continue;
            if ( caAtoms.length != ch.getNumGroups () ) {
                System.out.println ("There are some groups in a helix chain that " +
                        "don't have a CA atom!");
                continue;
            }

            points = new Vec3[caAtoms.length];
            for ( int j = 0; j < caAtoms.length; j++ ) {
                points[j] = new Vec3 (caAtoms[j].getX (), caAtoms[j].getY (), caAtoms[j].getZ ());
            }

            // For inner points only: cvec is the unit chord from the previous to the next point,
            // and rvec is the unit normal of the plane through the three points. Because rvec is
            // perpendicular to cvec, the axis tilts rvec toward cvec by HELIX_ALPHA and the
            // tangent tilts cvec toward rvec by HELIX_BETA, both of unit length before the tangent
            // is scaled.
            for ( slot = 1; slot < ch.getNumGroups () - 1; slot++ ) {

                // use the tangent over the 2 neighbouring groups plus 2 angles (alpha & beta) to calculate the axis vector
                cvec.v3_difference (points[slot + 1], points[slot - 1]);
                cvec.v3_normalize ();
                vec1.v3_difference (points[slot], points[slot - 1]);
                vec2.v3_difference (points[slot + 1], points[slot]);
                rvec.v3_cross_product (vec1, vec2);
                rvec.v3_normalize ();
                vec1.v3_scaled (Math.cos (HELIX_ALPHA), rvec);
                vec2.v3_scaled (Math.sin (HELIX_ALPHA), cvec);
                axes[slot].v3_sum (vec1, vec2);
                vec1.v3_scaled (Math.cos (HELIX_BETA), cvec);
                vec2.v3_scaled (Math.sin (HELIX_BETA), rvec);
                tangents[slot].v3_sum (vec1, vec2);
                tangents[slot].v3_scale (HELIX_HERMITE_FACTOR);
            }

            Atom ca_first = caAtoms[0];
            Atom ca_last = caAtoms[caAtoms.length - 1];

            // Looks up the full chain holding the first CA, so the group just before the run can
            // be reached.
            Chain c = molecule.getChain (ca_first.getChain ());
            if ( c == null ) {
                System.out.println ("Helix: Chain of the atom not found! Exiting...");
                System.exit (1);
            }
            // When the run is not at the chain start, the CA of the group at index grpSeqNo - 2
            // replaces ca_first; this only changes the start tangent below, and points[0] is kept.
            int grpSeqNo = ca_first.myGroupSeqNo;
            if ( grpSeqNo > 1 ) {
                Atom at = c.getGroup (grpSeqNo - 2).getCA ();
                if ( at != null ) {
                    Vec3 fp = new Vec3 (at.getX (), at.getY (), at.getZ ());
                    ca_first = at;
                }
            }

            c = molecule.getChain (ca_last.getChain ());
            if ( c == null ) {
                System.out.println ("Helix: Chain of the atom not found! Exiting...");
                System.exit (1);
            }
            // Likewise, when groups follow the run, the CA at index grpSeqNo becomes ca_last, so
            // the end tangent points toward the next group.
            grpSeqNo = ca_last.myGroupSeqNo;

            if ( grpSeqNo < c.getNumGroups () ) {
                Atom at = c.getGroup (grpSeqNo).getCA ();
                if ( at != null ) {
                    Vec3 lp = new Vec3 (at.getX (), at.getY (), at.getZ ());
                    ca_last = at;
                }
            }

            // End points lack a neighbour on one side, so they share the Vec3 axis objects of the
            // adjacent inner points.
            axes[0] = axes[1];
            axes[caAtoms.length - 1] = axes[caAtoms.length - 2];

            // use the difference between the first 2 points to determine the tangent vector

            // vec1 is a normalised vector pointing from the first CA (or the CA just
            // before the helix, if there is one) to the second CA of the helix
            vec1.v3_difference (points[1], new Vec3 (ca_first.getX (), ca_first.getY (), ca_first.getZ ()));
            vec1.v3_normalize ();
            tangents[0].v3_scaled (HELIX_HERMITE_FACTOR, vec1);

            // do the same for the last 2 points
            vec1.v3_difference (new Vec3 (ca_last.getX (), ca_last.getY (), ca_last.getZ ()), points[caAtoms.length - 2]);
            vec1.v3_normalize ();
            tangents[caAtoms.length - 1].v3_scaled (HELIX_HERMITE_FACTOR, vec1);

            // A fresh list per run makes helixSegmentCount equal this run's cross-section count
            // once the run is done.
            helixSegmentsInit ();

            // The first cross-section is only 2*coilradius wide and centred on the first CA.
            hs = helixSegmentsNext ();
            hs.p1.v3_sum_scaled (points[0], coilradius, axes[0]);
            hs.p2.v3_sum_scaled (points[0], -coilradius, axes[0]);
            hs.a = axes[0];
            // The normal is tangent × axis, perpendicular to both the direction of travel and the
            // ribbon's width, so it faces out of the ribbon's face.
            hs.n.v3_cross_product (tangents[0], axes[0]);
            hs.n.v3_normalize ();

            // hermite interpolation from point 0 to 1
            pos = points[0];
            herm.hermiteSet (points[0], points[1], tangents[0], tangents[1]);

            // Entry curve: the half-width rises along half a cosine wave from coilradius toward
            // 1.2. With segments 4 and coilradius 0.05, t = 0.25, 0.5 and 0.75 give about 0.218,
            // 0.625 and 1.032. Every sample uses axes[0] without blending.
            for ( segment = 1; segment < segments; segment++ ) {

                t = (double) segment / segments;
                pos = herm.hermiteGet (t);

                // produce the funnel effect

                // calculate halfwidth of the segment, taking 0.5*helixwidth as the end of
                // the angled part of the funnel
                halfwidth = (coilradius + (0.5 * helixwidth - coilradius) *
                        0.5 * (-Math.cos (t * Math.PI) + 1.0));

                helixSegmentsSet (hs);
                hs = helixSegmentsNext ();

                hs.p1.v3_sum_scaled (pos, halfwidth, axes[0]);
                hs.p2.v3_sum_scaled (pos, -halfwidth, axes[0]);
                hs.a = axes[0];
                dir = herm.hermiteGetTangent (t);
                hs.n.v3_cross_product (dir, axes[0]);
                hs.n.v3_normalize ();

            }

            // the "shape" don't change much between a unit and icoil, so halfwidth is
            // used as helixwidth
            halfwidth = 0.5 * helixwidth;

            // The second CA gets full width and its own axis and tangent.
            helixSegmentsSet (hs);
            hs = helixSegmentsNext ();
            hs.p1.v3_sum_scaled (points[1], halfwidth, axes[1]);
            hs.p2.v3_sum_scaled (points[1], -halfwidth, axes[1]);
            hs.a = axes[1];
            hs.n.v3_cross_product (tangents[1], axes[1]);
            hs.n.v3_normalize ();

            // Middle curves run from slot to slot+1 for slot 1 up to n-3; the last pair is left to
            // the exit stage, so a run of three points has no middle curves.
            for ( slot = 1; slot < caAtoms.length - 2; slot++ ) {

                herm.hermiteSet (points[slot], points[slot + 1], tangents[slot], tangents[slot + 1]);

                for ( segment = 1; segment < segments; segment++ ) {

                    t = (double) segment / segments;

                    helixSegmentsSet (hs);
                    hs = helixSegmentsNext ();

                    // The axis is blended linearly between the two end axes and renormalised; at t
                    // = 0.25 it is 0.75*axes[slot] + 0.25*axes[slot+1], scaled to unit length.
                    hs.a.v3_scaled (1.0 - t, axes[slot]);
                    hs.a.v3_add_scaled (t, axes[slot + 1]);
                    hs.a.v3_normalize ();

                    pos = herm.hermiteGet (t);

                    hs.p1.v3_sum_scaled (pos, halfwidth, hs.a);
                    hs.p2.v3_sum_scaled (pos, -halfwidth, hs.a);

                    dir = herm.hermiteGetTangent (t);
                    hs.n.v3_cross_product (dir, hs.a);
                    hs.n.v3_normalize ();

                }

                helixSegmentsSet (hs);
                hs = helixSegmentsNext ();

                // This cross-section sits exactly on point slot+1 with that point's own axis and
                // tangent, so every inner CA lies on the ribbon's centre line.
                hs.p1.v3_sum_scaled (points[slot + 1], halfwidth, axes[slot + 1]);
                hs.p2.v3_sum_scaled (points[slot + 1], -halfwidth, axes[slot + 1]);
                hs.a = axes[slot + 1];
                hs.n.v3_cross_product (tangents[slot + 1], axes[slot + 1]);
                hs.n.v3_normalize ();

            }

            //hermite interpolation from point end -1 to end

            pos = points[caAtoms.length - 2];

            herm.hermiteSet (points[caAtoms.length - 2], points[caAtoms.length - 1],
                    tangents[caAtoms.length - 2], tangents[caAtoms.length - 1]);

            // Exit curve: cos(t*pi) is not negated here, so the half-width falls from about 1.032
            // at t = 0.25 through 0.625 to 0.218 at 0.75, mirroring the entry; samples use the
            // last axis unblended.
            for ( segment = 1; segment < segments; segment++ ) {

                t = (double) segment / segments;
                pos = herm.hermiteGet (t);

                // produce the funnel effect

                // calculate halfwidth of the segment, taking 0.5*helixwidth as the end of
                // the angled part of the funnel
                halfwidth = (coilradius + (0.5 * helixwidth - coilradius) *
                        0.5 * (Math.cos (t * Math.PI) + 1.0));

                helixSegmentsSet (hs);
                hs = helixSegmentsNext ();

                hs.p1.v3_sum_scaled (pos, halfwidth, axes[caAtoms.length - 1]);
                hs.p2.v3_sum_scaled (pos, -halfwidth, axes[caAtoms.length - 1]);
                hs.a = axes[caAtoms.length - 1];
                dir = herm.hermiteGetTangent (t);
                hs.n.v3_cross_product (dir, axes[caAtoms.length - 1]);
                hs.n.v3_normalize ();

            }

            helixSegmentsSet (hs);
            hs = helixSegmentsNext ();

            // The last cross-section narrows back to coilradius at the last CA.
            hs.p1.v3_sum_scaled (points[caAtoms.length - 1], coilradius, axes[caAtoms.length - 1]);
            hs.p2.v3_sum_scaled (points[caAtoms.length - 1], -coilradius, axes[caAtoms.length - 1]);
            hs.a = axes[caAtoms.length - 1];
            hs.n.v3_cross_product (tangents[caAtoms.length - 1], axes[caAtoms.length - 1]);
            hs.n.v3_normalize ();

            helixSegmentsSet (hs);

            // One strip with two vertices per segment; a run of 5 CA atoms gives 4*4+1 = 17
            // segments and 34 vertices.
            int[] helixBodyStripCount = new int[1];
            helixBodyStripCount[0] = helixSegmentCount * 2;

            TriangleStripArray helixBody =
                    new TriangleStripArray (helixBodyStripCount[0],
                            GeometryArray.COORDINATES |
                            GeometryArray.NORMALS, helixBodyStripCount);

            // Even vertex index gets p1 and odd gets p2 of segment slot/2, so the strip zigzags
            // across the ribbon, and both vertices share the segment's normal.
            for ( slot = 0; slot < helixSegmentCount * 2 - 1; slot += 2 ) {

                hs = helixSegmentList[slot / 2];

                helixBody.setCoordinate (slot, new Point3d (hs.p1.x, hs.p1.y, hs.p1.z));
                helixBody.setNormal (slot, new Vector3f ((float) hs.n.x, (float) hs.n.y, (float) hs.n.z));

                helixBody.setCoordinate (slot + 1, new Point3d (hs.p2.x, hs.p2.y, hs.p2.z));
                helixBody.setNormal (slot + 1, new Vector3f ((float) hs.n.x, (float) hs.n.y, (float) hs.n.z));

            }

            // Set the material color
            Material mat = new Material ();
            // These capabilities let the material, and the appearance's material, be read and
            // changed after the scene graph is live.
            mat.setCapability (Material.ALLOW_COMPONENT_READ);
            mat.setCapability (Material.ALLOW_COMPONENT_WRITE);
            mat.setDiffuseColor (matColor);
            mat.setLightingEnable (true);

            Appearance look = new Appearance ();
            look.setCapability (Appearance.ALLOW_MATERIAL_READ);
            look.setCapability (Appearance.ALLOW_MATERIAL_WRITE);
            look.setMaterial (mat);
            PolygonAttributes pa = new PolygonAttributes ();
            // Culling is off so both faces of the single-layer strip are drawn.
            pa.setCullFace (PolygonAttributes.CULL_NONE);
            look.setPolygonAttributes (pa);

            Shape3D helixShape = new Shape3D (helixBody, look);

            // Each run gets its own TransformGroup under the returned parent.
            TransformGroup tg = new TransformGroup ();
            tg.addChild (helixShape);

            helixTransList.addChild (tg);
        }

        return ( helixTransList );

    }

    /**
     * Scans each chain's groups in order and starts a new Chain, with the source chain's ID and
     * isHet flag, whenever the secondary code changes to H, G or I. Following groups are appended
     * while the code stays the same, and a switch between two of these codes starts a separate
     * run. A run is finalised when the next run starts or its chain ends. Returns null when no run
     * is found.
     */
    public Chain[] findHelixChains () {

      Vector chainV = new Vector (0, 1);
      char prev = '_';

      Chain ch = null, hch = null;

      for ( int i = 0; i < molecule.getNumChains (); i++ ) {

        ch = molecule.getChain (i);
        // Resetting to '_' for each chain makes a helix at the chain's first group count as a
        // change.
        prev = '_';

        for ( int j = 0; j < ch.getNumGroups (); j++ ) {

            if ( ch.getGroup (j).secondary != prev )
            {

                prev = ch.getGroup (j).secondary;
                if ( prev == 'H' || prev == 'G' || prev == 'I' )
                {
                    if ( hch != null )
                    {
                        hch.finaliseChain ();
                        chainV.addElement (hch);
                    }
                    hch = new Chain (ch.getID (), ch.isHet);
                    hch.addGroup (ch.getGroup (j));
                }
            }
            else if ( prev == 'H' || prev == 'G' || prev == 'I' )
                hch.addGroup (ch.getGroup (j));

            prev = ch.getGroup (j).secondary;

        }

        if ( hch != null )
        {
            hch.finaliseChain ();
            chainV.addElement (hch);
            // already stored, so it must not be added again for the next chain
            hch = null;
        }

      }
      if ( chainV.capacity () > 0 )
      {
         int i = 0;
         Enumeration e;
         Chain[] hChains = new Chain[chainV.capacity()];
         for ( e = chainV.elements();
               e.hasMoreElements(); )
         {
           hChains[i] = (Chain)e.nextElement();
           i++;
         }
         return (hChains);
      }
      else
         return (null);

    }

}
