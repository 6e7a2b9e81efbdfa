/*
 * Builds one 3D ribbon for each run of groups whose secondary code is 'E'. findStrandChains cuts
 * the molecule's chains into such runs. computeStrand turns each run's CA positions into a flat
 * triangle strip: it smooths the trace, derives an axis and a tangent per residue, and samples the
 * Hermite helper between consecutive residues. Each sample becomes a StrandSegment with two edge
 * points and a normal. Samples go into a growable buffer that strandSegmentsInit resets per run,
 * so it must precede strandSegmentsNext and strandSegmentsSet.
 */
package VelveVia;

import GarleNo.Atom;
import GarleNo.Chain;
import GarleNo.MGroup;
import GarleNo.PDBMol;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.media.j3d.TriangleStripArray;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3f;

public class Strand {

  /**
   * Scales every tangent handed to the Hermite helper when a run has three or more groups; the
   * two-group path leaves its tangents at unit length.
   */
  public static double STRAND_HERMITE_FACTOR=0.5;
  public static double STRAND_ALPHA=0;
  public static double STRAND_BETA=0;

  public static String PEPTIDE_CHAIN_ATOMNAME= new String("CA");
  public static double PEPTIDE_DISTANCE=4.2;
  public static String NUCLEOTIDE_CHAIN_ATOMNAME= new String("P");
  public static double NUCLEOTIDE_DISTANCE=10.0;

  /**
   * Steps each residue-to-residue interval is cut into; samples are taken at t = 1/segments up to
   * (segments-1)/segments, so with 4 they fall at t = 0.25, 0.5 and 0.75.
   */
  public static int segments=4;
  /**
   * Full ribbon width; the body uses half of it on each side of the centre line, so 4.0 puts each
   * edge 2.0 away.
   */
  public static double strandwidth=4.0;

  /**
   * Entries handed out by strandSegmentsNext since the last strandSegmentsInit; it fixes how many
   * vertices are rendered.
   */
  public int strandSegmentCount = 0;
  /**
   * Current length of strandSegmentList; doubles whenever the buffer fills.
   */
  public int strandSegmentsSize = 0;
  public StrandSegment[] strandSegmentList = null;  
  public PDBMol molecule;
  /**
   * Diffuse colour given to the material of every ribbon built by computeStrand.
   */
  public Color3f matColor;

  /**
   * Runs found by findStrandChains; stays null without a molecule or when no run exists.
   */
  public Chain[] strandChains;

  /**
   * strandChains is filled only when a molecule is given, otherwise computeStrand returns an empty
   * group.
   */
  public Strand(PDBMol mol, Color3f cl){
    molecule = mol;
    matColor = cl;
    if (molecule != null)
      strandChains = findStrandChains();
  }

  /**
   * Starts a run with 512 fresh StrandSegment objects, so entries of an earlier run are never
   * reused.
   */
  public void strandSegmentsInit() {
    strandSegmentCount = 0;
    strandSegmentList = new StrandSegment[512];
    strandSegmentsSize = 512;
    for (int i = 0; i < strandSegmentsSize; i++)
      strandSegmentList[i] = new StrandSegment();
  }

  /**
   * Returns the next preallocated segment and advances the count. When the buffer is full, the
   * array doubles, existing references are kept and only the new half gets fresh objects, so
   * segments handed out earlier stay valid. For example, the 513th call grows 512 to 1024.
   */
  public StrandSegment strandSegmentsNext() {
    if (strandSegmentsSize == strandSegmentCount) {
      StrandSegment[] tmp = strandSegmentList;
      strandSegmentsSize *= 2;
      strandSegmentList = new StrandSegment[strandSegmentsSize];
      for (int i = 0; i < tmp.length; i++) { // copy old backbone elements
        strandSegmentList[i] = tmp[i];
      }
      for (int i = tmp.length; i < strandSegmentsSize; i++) // new elements
        strandSegmentList[i] = new StrandSegment();
    }
    return strandSegmentList[strandSegmentCount++];
  }

  /**
   * Stores ss in the slot of the most recently returned segment; needs a prior strandSegmentsNext,
   * since a count of 0 would index -1.
   */
  public void strandSegmentsSet(StrandSegment ss) {
    strandSegmentList[strandSegmentCount - 1] = ss;
  }



  /**
   * Builds one shape per run; runs with under two groups, without CA atoms, or with a group
   * lacking one are skipped.
   */
  public TransformGroup computeStrand()
  {
    Vec3[] axes = null;
    Vec3[] tangents = null;
    Vec3[] points = null;
    // Half-width used at the very ends of a ribbon; at 0 p1 and p2 coincide, so each end closes to
    // a point.
    double coilradius = 0;
    Vec3 cvec=new Vec3();
    Vec3 rvec = new Vec3();
    Vec3 vec1 = new Vec3();
    Vec3 vec2 = new Vec3();
    Vec3 pos=new Vec3();
    Vec3 dir=new Vec3();
    int slot = 0;
    int segment = 0;
    double t = 0;
    double halfwidth = 0;
    Chain ch = null;
    MGroup grp = null;
    Atom[] caAtoms = null;
    StrandSegment ss = null;
    Hermite herm = new Hermite();
    TransformGroup strandTransList = new TransformGroup();
    TransformGroup tg = null;
    Shape3D strandShape = null;

    // No runs yields an empty group.
    if (strandChains == null)
      return strandTransList;

    for (int ichain = 0; ichain < strandChains.length; ichain++) {
      ch = strandChains[ichain];
      if (ch.getNumGroups() < 2) // Too few groups in this strand chain to generate anything
        continue;

      axes = new Vec3[ch.getNumGroups()];
      tangents = new Vec3[ch.getNumGroups()];
      for (int igroup = 0; igroup < ch.getNumGroups(); igroup++) {
        axes[igroup] = new Vec3();
        tangents[igroup] = new Vec3();
      }

      caAtoms = ch.getCAAtoms();
      if (caAtoms == null) 
        continue;
      // CA points must match groups one to one, because axes and tangents are indexed by group.
      if (caAtoms.length != ch.getNumGroups()) { 
        System.out.println("There are some groups in a strand chain"
                           + " that don't have a CA atom!");
        continue;
      }

      // Copy the atoms into an array
      points = new Vec3[caAtoms.length];
      for (int i = 0; i < caAtoms.length; i++) 
        points[i] = new Vec3(caAtoms[i].getX(), 
                             caAtoms[i].getY(),
                             caAtoms[i].getZ());

      // Two sided case
      if (ch.getNumGroups() < 3) { 
        Atom ca_first = caAtoms[0];
        Atom ca_last = caAtoms[caAtoms.length-1];

        // Find the CA of the group preceding the first element
        Chain c = molecule.getChain(ca_first.getChain());
        if (c == null) {
          System.out.println("Strand: Chain of the atom not found! Exiting...");
          System.exit(1);
        }
        // myGroupSeqNo is used as one-based: the group itself is at index grpSeqNo - 1, so
        // grpSeqNo - 2 is the preceding group. Without one, or if it has no CA, ca_first stays the
        // run's own first CA.
        int grpSeqNo = ca_first.myGroupSeqNo;
        Vec3 ptmp;
        if (grpSeqNo > 1) {	
          Atom at =  c.getGroup(grpSeqNo - 2).getCA();
          if (at != null) {
            ptmp = new Vec3(at.getX(),
                            at.getY(),
                            at.getZ());
            ca_first = at;
          }
        }

        // Find the CA of the group following the last element
        c = molecule.getChain(ca_last.getChain());
        if (c == null) {
          System.out.println("Strand: Chain of the atom not found! Exiting...");
          System.exit(1);
        }
        grpSeqNo = ca_last.myGroupSeqNo;
        Vec3 ptmp1;
        // The following group sits at index grpSeqNo; if that is past the chain or has no CA,
        // ca_last stays the run's own last CA.
        if (grpSeqNo < (c.getNumGroups() )) {
          Atom at =  c.getGroup(grpSeqNo).getCA();
          if (at != null) {
            ptmp1 = new Vec3(at.getX(),
                             at.getY(),
                             at.getZ());
            ca_last = at;
          }
        }

        Vec3 ca_firstv = new Vec3(ca_first.getX(),
                                  ca_first.getY(),
                                  ca_first.getZ());
        Vec3 ca_lastv = new Vec3(ca_last.getX(),
                                 ca_last.getY(),
                                 ca_last.getZ());


        // Initialise the element list of strand segment
        strandSegmentsInit(); 

        pos = points[0];

        // End tangents run from the preceding CA into the first point and from the second point
        // out to the following CA, each normalised.
        tangents[0].v3_difference(points[0], ca_firstv);
        tangents[0].v3_normalize();

        tangents[1].v3_difference(ca_lastv, points[1]);
        tangents[1].v3_normalize();

        // Each axis is the normal of the plane through three consecutive positions, including the
        // flanking CA, and the ribbon edges are spread along it.
        vec1.v3_difference(points[0], ca_firstv);
        vec2.v3_difference(points[1], points[0]);
        axes[0].v3_cross_product(vec1, vec2);
        axes[0].v3_normalize();

        vec1.v3_difference(points[1], points[0]);
        vec2.v3_difference(ca_lastv, points[1]);
        axes[1].v3_cross_product(vec1, vec2);
        axes[1].v3_normalize();

        herm.hermiteSet(points[0], points[1],
                        tangents[0], tangents[1]);

        boolean first = true;

        halfwidth = 0.7 * strandwidth;
        // Only inner samples are made here; points[0] gets no entry, and the entry on points[1] is
        // added after the loop.
        for (slot = 1; slot < segments; slot++) {
          t = (double) slot / (double) segments;
          pos = herm.hermiteGet(t);
          // Cosine taper from 0.5 * strandwidth at t = 0 down to coilradius at t = 1. With width 4
          // and radius 0, the samples at t = 0.25, 0.5 and 0.75 get 1.71, 1.0 and 0.29.
          halfwidth = coilradius + (((0.5 * strandwidth) - coilradius) *
                                    0.5 * (1 + Math.cos(Math.PI * t)));
          // The first pass has no earlier segment to store; later passes store the previous one
          // before fetching the next.
          if (!first) {
            strandSegmentsSet(ss);
          }
          first = false;
          ss = strandSegmentsNext();
          ss.p1.v3_sum_scaled(pos, halfwidth, axes[1]);
          ss.p2.v3_sum_scaled(pos, -halfwidth, axes[1]);
          // Every sample points at the same axes[1] object rather than a copy.
          ss.a=axes[1];
          dir = herm.hermiteGetTangent(t);
          // The normal is perpendicular to both the curve direction and the width axis, so it
          // faces out of the ribbon plane.
          ss.n.v3_cross_product(dir, axes[1]);
          ss.n.v3_normalize();
          
        }

        // The closing entry sits on the second CA with coilradius half-width; with segments = 4
        // this path yields 4 entries, so 8 vertices.
        strandSegmentsSet(ss);
        ss = strandSegmentsNext();
        ss.p1.v3_sum_scaled(points[1], coilradius, axes[1]);
        ss.p2.v3_sum_scaled(points[1], -coilradius, axes[1]);
        ss.a = axes[1];
        ss.n.v3_cross_product(tangents[1],axes[1]);
        ss.n.v3_normalize();
        strandSegmentsSet(ss);

        // Render the strand representation
        int[] strandBodyStripCount = new int[1];
        // A single strip with two vertices per entry; alternating p1 and p2 turns the list into a
        // band of triangles.
        strandBodyStripCount[0] = strandSegmentCount * 2;
        TriangleStripArray strandBody =
          new TriangleStripArray(strandBodyStripCount[0],
                                 TriangleStripArray.COORDINATES |
                                 TriangleStripArray.NORMALS,
                                 strandBodyStripCount);

        // slot walks the even vertex indices 0, 2, …, 2*count - 2, and entry slot / 2 supplies
        // both edge vertices, which share its normal.
        for (slot = 0; slot < strandSegmentCount * 2 - 1; slot += 2) {
          ss = strandSegmentList[slot / 2];
          strandBody.setCoordinate(slot,
                                   new Point3d(ss.p1.x, ss.p1.y, ss.p1.z));
          strandBody.setNormal(slot,
                               new Vector3f((float)ss.n.x, (float)ss.n.y, (float)ss.n.z));
          strandBody.setCoordinate(slot + 1,
                                   new Point3d(ss.p2.x, ss.p2.y, ss.p2.z));
          strandBody.setNormal(slot + 1,
                               new Vector3f((float)ss.n.x, (float)ss.n.y, (float)ss.n.z));
        }

        Material mat = new Material();
        // These capabilities let the colour components be read and changed once the scene is live
        // or compiled.
        mat.setCapability(mat.ALLOW_COMPONENT_READ);
        mat.setCapability(mat.ALLOW_COMPONENT_WRITE);
        mat.setDiffuseColor(matColor);
        mat.setLightingEnable(true);
        Appearance look = new Appearance();
        look.setCapability(look.ALLOW_MATERIAL_WRITE);
        look.setCapability(look.ALLOW_MATERIAL_READ);
        look.setMaterial(mat);
        PolygonAttributes pa = new PolygonAttributes();
        // CULL_NONE draws both faces, since the ribbon is one flat sheet that is seen from either
        // side.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        look.setPolygonAttributes(pa);
        strandShape = new Shape3D(strandBody, look);            
        tg = new TransformGroup();           
        tg.addChild(strandShape);
        strandTransList.addChild(tg);
        continue;
      }

      // Smooth the CA trace and derive the axis and tangent of each inner residue
      points = priestleSmoothing(points, points.length, 1);
      for (slot = 1; slot < ch.getNumGroups() - 1; slot++) {
        // Fresh vectors are made per slot because axes and tangents keep these references.
        cvec = new Vec3();
        rvec = new Vec3();
        // An inner tangent follows the chord from the previous to the next point; the axis is the
        // normal of the plane through the three points.
        cvec.v3_difference(points[slot + 1], points[slot - 1]);
        cvec.v3_normalize();
        vec1.v3_difference(points[slot], points[slot - 1]);
        vec2.v3_difference(points[slot + 1], points[slot]);
        rvec.v3_cross_product(vec1, vec2);
        rvec.v3_normalize();
        axes[slot] = rvec;
        tangents[slot] = cvec;
        tangents[slot].v3_scale(STRAND_HERMITE_FACTOR);
      }

      Atom ca_first = caAtoms[0];
      Atom ca_last = caAtoms[caAtoms.length-1];

      // Find the CA of the group preceding the first element
      Chain c = molecule.getChain(ca_first.getChain());
      if (c == null) {
        System.out.println("Strand: Chain of the atom not found! Exiting...");
        System.exit(1);
      }
      int grpSeqNo = ca_first.myGroupSeqNo;
      Vec3 ptmp;
      if (grpSeqNo > 1) {
        Atom at =  c.getGroup(grpSeqNo - 2).getCA();
        if (at != null) {
          ptmp = new Vec3(at.getX(),
                          at.getY(),
                          at.getZ());
          ca_first = at;
        }
      }

      // Find the CA of the group following the last element
      c = molecule.getChain(ca_last.getChain());
      if (c == null) {
        System.out.println("Strand: Chain of the atom not found! Exiting...");
        System.exit(1);
      }
      grpSeqNo = ca_last.myGroupSeqNo;
      Vec3 ptmp1;
      if (grpSeqNo < c.getNumGroups()) {
        Atom at =  c.getGroup(grpSeqNo).getCA();
        if (at != null) {
          ptmp1 = new Vec3(at.getX(),
                           at.getY(),
                           at.getZ());
          ca_last = at;
        }
      }

      // The end residues reuse the neighbouring axes; their tangents
      // point from/to the flanking CA atoms
      axes[0] = axes[1];
      axes[caAtoms.length - 1] = axes[caAtoms.length - 2];
      // The first tangent follows the chord from the preceding CA to points[1], skipping
      // points[0]; the last follows the chord from points[n-2] to the following CA.
      vec1.v3_difference(points[1], new Vec3(ca_first.getX(),
                                             ca_first.getY(),
                                             ca_first.getZ()));
      vec1.v3_normalize();
      tangents[0].v3_scaled(STRAND_HERMITE_FACTOR, vec1);
      vec1.v3_difference(new Vec3(ca_last.getX(),
                                  ca_last.getY(),
                                  ca_last.getZ()),
                         points[caAtoms.length - 2]);
      vec1.v3_normalize();
      tangents[caAtoms.length - 1].v3_scaled(STRAND_HERMITE_FACTOR, vec1);

      // Initialise the element list of strand segment
      strandSegmentsInit();
      // The opening entry sits on the first CA with coilradius half-width, so with radius 0 the
      // ribbon starts as a point.
      ss = strandSegmentsNext();
      ss.p1.v3_sum_scaled(points[0], coilradius, axes[0]);
      ss.p2.v3_sum_scaled(points[0], -coilradius, axes[0]);
      ss.a = axes[0];
      ss.n.v3_cross_product(tangents[0], axes[0]);
      ss.n.v3_normalize();

      // First section
      pos = points[0];
      herm.hermiteSet(points[0], points[1],
                      tangents[0], tangents[1]);
      // The first section keeps a constant half-width of 0.7 * strandwidth (2.8 for width 4) along
      // axes[0], wider than the 0.5 * strandwidth (2.0) body that starts at points[1].
      halfwidth = 0.7 * strandwidth;
      for (segment = 1; segment < segments; segment++) {
        t = (double) segment / (double) segments;
        pos = herm.hermiteGet(t);
        strandSegmentsSet(ss);
        ss = strandSegmentsNext();
        ss.p1.v3_sum_scaled(pos, halfwidth, axes[0]);
        ss.p2.v3_sum_scaled(pos, -halfwidth, axes[0]);
        ss.a = axes[0];
        dir = herm.hermiteGetTangent(t);
        ss.n.v3_cross_product(dir, axes[0]);
        ss.n.v3_normalize();
      }

      halfwidth = 0.5 * strandwidth;
      strandSegmentsSet(ss);
      ss = strandSegmentsNext();
      ss.p1.v3_sum_scaled(points[1], halfwidth, axes[1]);
      ss.p2.v3_sum_scaled(points[1], -halfwidth, axes[1]);
      ss.a = axes[1];
      ss.n.v3_cross_product(tangents[1], axes[1]);
      ss.n.v3_normalize();

      // Middle sections, with the axis interpolated between residues
      for (slot = 1; slot < caAtoms.length - 2; slot++) {

        herm.hermiteSet(points[slot], points[slot+1],
                        tangents[slot], tangents[slot+1]);
        for (segment = 1; segment < segments; segment++) {
          t = (double) segment / (double) segments;
          strandSegmentsSet(ss);
          ss = strandSegmentsNext();
          // The axis blends linearly between the two residues' axes and is renormalised, written
          // into the segment's own vector rather than a shared one.
          ss.a.v3_scaled((1 - t),axes[slot]);
          ss.a.v3_add_scaled(t,axes[slot + 1]);
          ss.a.v3_normalize();
          pos = herm.hermiteGet(t);
          ss.p1.v3_sum_scaled(pos, halfwidth, ss.a);
          ss.p2.v3_sum_scaled(pos, -halfwidth, ss.a);
          dir = herm.hermiteGetTangent(t);
          ss.n.v3_cross_product(dir, ss.a);
          ss.n.v3_normalize();
          
        }

        strandSegmentsSet(ss);
        ss = strandSegmentsNext();
        // Each residue point gets an exact entry with its own axis and tangent.
        ss.p1.v3_sum_scaled(points[slot+1], halfwidth, axes[slot+1]);
        ss.p2.v3_sum_scaled(points[slot+1], -halfwidth, axes[slot+1]);
        ss.a = axes[slot+1];
        ss.n.v3_cross_product(tangents[slot+1],axes[slot+1]);
        ss.n.v3_normalize();
      }

      // Last section, narrowing down to the coil radius
      pos = points[caAtoms.length - 2];
      herm.hermiteSet(points[caAtoms.length - 2], points[caAtoms.length - 1],
                      tangents[caAtoms.length - 2], tangents[caAtoms.length - 1]);
      for (segment = 1; segment < segments; segment++) {
        t = (double) segment / (double) segments;
        pos = herm.hermiteGet(t);
        // Same cosine taper as the two-group path, narrowing to coilradius as the last residue
        // nears.
        halfwidth = coilradius + (((0.5 * strandwidth) - coilradius) *
                                  0.5 * (1 + Math.cos(Math.PI * t)));
        strandSegmentsSet(ss);
        ss = strandSegmentsNext();
        ss.p1.v3_sum_scaled(pos, halfwidth, axes[caAtoms.length - 1]);
        ss.p2.v3_sum_scaled(pos, -halfwidth, axes[caAtoms.length - 1]);
        ss.a = axes[caAtoms.length - 1];
        dir = herm.hermiteGetTangent(t);
        ss.n.v3_cross_product(dir, axes[caAtoms.length - 1]);
        ss.n.v3_normalize();
      }

      strandSegmentsSet(ss);
      ss = strandSegmentsNext();
      // The final entry sits on the last CA with coilradius half-width, closing the ribbon like
      // its start.
      ss.p1.v3_sum_scaled(points[caAtoms.length - 1], coilradius, axes[caAtoms.length - 1]);
      ss.p2.v3_sum_scaled(points[caAtoms.length - 1], -coilradius, axes[caAtoms.length - 1]);
      ss.a = axes[caAtoms.length - 1];
      ss.n.v3_cross_product(tangents[caAtoms.length - 1], axes[caAtoms.length - 1]);
      ss.n.v3_normalize();
      strandSegmentsSet(ss);

      //** And render the actual strand representation
      int[] strandBodyStripCount = new int[1];
      // Vertex count is twice the entries gathered for this run.
      strandBodyStripCount[0] = strandSegmentCount * 2;
      TriangleStripArray strandBody =
        new TriangleStripArray(strandBodyStripCount[0],
                               TriangleStripArray.COORDINATES |
                               TriangleStripArray.NORMALS,
                               strandBodyStripCount);

      for (slot = 0; slot < strandSegmentCount * 2 - 1; slot += 2) {
        ss = strandSegmentList[slot / 2];
        strandBody.setCoordinate(slot,
                                 new Point3d(ss.p1.x, ss.p1.y, ss.p1.z));
        strandBody.setNormal(slot,
                             new Vector3f((float)ss.n.x, (float)ss.n.y, (float)ss.n.z));
        strandBody.setCoordinate(slot + 1,
                                 new Point3d(ss.p2.x, ss.p2.y, ss.p2.z));
        strandBody.setNormal(slot + 1,
                             new Vector3f((float)ss.n.x, (float)ss.n.y, (float)ss.n.z));
      }

      Material mat = new Material();
      mat.setCapability(mat.ALLOW_COMPONENT_READ);
      mat.setCapability(mat.ALLOW_COMPONENT_WRITE);
      mat.setDiffuseColor(matColor);
      mat.setLightingEnable(true);
      Appearance look = new Appearance();
      look.setCapability(look.ALLOW_MATERIAL_WRITE);
      look.setCapability(look.ALLOW_MATERIAL_READ);
      look.setMaterial(mat);
      PolygonAttributes pa = new PolygonAttributes();
      pa.setCullFace(PolygonAttributes.CULL_NONE);
      look.setPolygonAttributes(pa);
      strandShape = new Shape3D(strandBody, look);            
      tg = new TransformGroup();           
      tg.addChild(strandShape);
      // Each run gets its own TransformGroup under the returned group.
      strandTransList.addChild(tg);
    }  // End of for each strand
    return strandTransList;
  }

  /**
   * Splits each chain into runs of consecutive groups whose secondary code is 'E'. A run opens
   * whenever the code changes to 'E'. It is finalised and stored when the next run opens or its
   * chain ends. Runs never span chains, because hch is cleared per chain, and each new Chain takes
   * the source chain's ID and isHet.
   */
  public Chain[] findStrandChains() {
    Vector chainV = new Vector(0,1);
    char prev = '_';
    Chain ch = null;
    Chain hch = null;
    for (int i = 0; i < molecule.getNumChains(); i++) {
      ch = molecule.getChain(i);
      // Reset per chain, so a chain whose first group is 'E' opens a run.
      prev = '_';
      for (int j = 0; j < ch.getNumGroups(); j++) {
        if (ch.getGroup(j).secondary != prev) {
          prev = ch.getGroup(j).secondary;
          if (prev == 'E') {
            // Starting a new strand chain: store the previous one
            if (hch != null) {
              hch.finaliseChain();	      
              chainV.addElement(hch);
            }
            hch = new Chain(ch.getID(), ch.isHet);
            hch.addGroup(ch.getGroup(j));
          }
        } else {
          // Same code as the previous group: the open run grows only while that code is 'E'.
          if (prev == 'E') {
            hch.addGroup(ch.getGroup(j));
          }
        }
        prev = ch.getGroup(j).secondary;
      }
      if (hch != null) {
        // Store the last strand chain
        hch.finaliseChain();	      
        chainV.addElement(hch);
        hch = null;
      }
    }
    // With a capacity increment of 1, each add grows the Vector by exactly one, so capacity equals
    // the number of stored runs; no runs returns null, not an empty array.
    if (chainV.capacity() > 0) {
      Chain[] hChains = new Chain[chainV.capacity()];
      int i = 0;
      for (Enumeration e  = chainV.elements() ; e.hasMoreElements() ;) {
        hChains[i] = (Chain)e.nextElement();
        i++;
      }
      return hChains;
    } else {
      return null;
    }
  }

  /**
   * Replaces each inner point with the middle of itself and the middle of its two neighbours, for
   * steps passes over the first length entries. The first and last points never move. New values
   * go to ptmp first, so in the first pass each point uses unsmoothed neighbours. The input array
   * is changed and returned, and its inner slots then refer to ptmp's objects; null input returns
   * null.
   */
  public static Vec3[] priestleSmoothing(Vec3[] points, int length, int steps) {
    if (points == null)
      return null;

    Vec3[] ptmp = new Vec3[points.length];
    for (int i = 0; i < points.length; i++)
      ptmp[i] = new Vec3();
    for (int sm = 0; sm < steps; sm++) {
      int slot;
      for (slot = 1; slot < length - 1; slot++) {
        ptmp[slot].v3_middle(points[slot - 1], points[slot + 1]);
        ptmp[slot].v3_middle(ptmp[slot], points[slot]);
      }
      for (slot = 1; slot < length - 1; slot++) {
        points[slot] = ptmp[slot];
      }
    }
    return points;
  }

} // Strand
