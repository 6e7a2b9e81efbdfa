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

public class CATrace{
  
    // trace geometry parameters
    public static String PEPTIDE_CHAIN_ATOMNAME="CA"; 
    /**
     * Only PEPTIDE_DISTANCE is read in computeCoil, and only into chainDistance, which nothing
     * uses afterwards.
     */
    public static double PEPTIDE_DISTANCE=4.2;
    public static String NUCLEOTIDE_CHAIN_ATOMNAME="P";
    public static double NUCLEOTIDE_DISTANCE=10.0;
    /**
     * Number of spline subdivisions between two consecutive CA points; segments-1 interpolated
     * points are added per gap.
     */
    public static int segments=4;
    /**
     * Scaled by 0.5 into the Hermite tangent factor; 1.0 gives a tangent of half the neighbour
     * distance.
     */
    public static double splinefactor=1.0;
    public static double coilradius=0.2;
    /**
     * Number of smoothing passes in priestleSmoothing; 0 leaves the points unchanged.
     */
    public static int smoothsteps=1;
  public int s[];
  public int l[];
  
      /* this variables are for the temporaray calculations
        for the coils inside the cartoon representation */
      public int coilSegmentCount=0;
      public int coilSegmentsSize=0;
      public CATraceSegment [] coilSegmentList=null;
  
      // Chain(s) that are used for the cartoon representation, forming coils
  public Chain [] coilChains;
  public Color3f color1,color2;
  public PDBMol molecule;
  
  
        /*Intial Function of the class CATrace.
         * In this class,the cartoon representation (trace representation)
         * is created.
         * @param moleculeC The molecule object.
         * @param cl1 The color of the coil.
         * @param cl2 The color for the odd numbered coil strands (every other).
         * @param s Starting points for the coils in the secondary structure.
         * @param l Length of the coils in the secondary structure.
         *
         */
      public CATrace(PDBMol moleculeC, Color3f cl1, Color3f cl2,int[] s,int[] l){
        this.molecule=moleculeC;
        this.color1=cl1;
        this.color2=cl2;
        this.s=s;
        this.l=l;
        // With no molecule, coilChains stays null and computeCoil returns an empty group.
        if (molecule==null) return;
        coilChains=findCoilChains();  // default for the coil Chains.
      }
  
        /*Initial function for creating the cotens for coillSegments.
         * Once a trace is created, these are the objects that are going
         * to be used for creating the cartoon representation.
         */
      public void coilSegmentsInit(){
        coilSegmentCount=0;
        // Pre-fills every slot so coilSegmentsNext can hand out ready objects without allocating.
        coilSegmentList=new CATraceSegment[512];
        coilSegmentsSize=512;
        for (int i=0; i<coilSegmentsSize; i++) 
          coilSegmentList[i]=new CATraceSegment();
      }
  
        /*
         * @return the next free segment of coilSegmentList.
         */
      public CATraceSegment coilSegmentsNext(){
        // Doubles the capacity when full, e.g. 512 to 1024, copying the old objects and filling
        // the new slots.
        if (coilSegmentsSize==coilSegmentCount){   //grow if we need more
          CATraceSegment[] tmp=coilSegmentList;
          coilSegmentsSize*=2;
          coilSegmentList=new CATraceSegment[coilSegmentsSize];
          for (int i=0; i<tmp.length;i++) coilSegmentList[i]=tmp[i];
          for (int i=tmp.length; i<coilSegmentsSize;i++) coilSegmentList[i]=new CATraceSegment();
        }
        // Returns an object that was handed out before, so callers overwrite its fields.
        return coilSegmentList[coilSegmentCount++];
      }
  
        /* this function stores the segment as the current (last taken) one
         * @param cs CATraceSegment object of the current segment object.
         */
      public void coilSegmentsSet(CATraceSegment cs){
        // Precondition: coilSegmentsNext was called at least once, otherwise index -1 throws.
        coilSegmentList[coilSegmentCount-1]=cs;
      }
  
  
        /* this function is the heart of the current class.
         * Trace generation is done in this function
         * after extracting the CA atoms of each residue,
         * connecting them to one another, and smoothing the strands
         * coils are formed which are used as the 3D representation of
         * the current molecule
         *  @return TransformGroup of the amino acid residues strands/coils.
         */
      public TransformGroup computeCoil(){
        
        Vec3 vec1 = new Vec3();
        Vec3 vec2 = new Vec3();
        Vec3 [] points = null;
        
        int i=0,j=0;
        int slot = 0;
        int segment = 0;
        int totalStripCount=0;
        int segments = CATrace.segments;
        double chainDistance = -1.0;
        double t=0.0;
        double radius=0;
        
        Chain ch=null;
        MGroup grp=null;
        Atom []caAtoms = (Atom [])null;
        Atom first  = null;
        Atom last = null;
        CATraceSegment cs = null;
        Hermite herm = new Hermite();
        
        double hermiteFactor = (double)splinefactor*0.5;
        
        
        
        TransformGroup coilTransList = new TransformGroup();
        
        if(coilChains==null)
        	return coilTransList;
        
        TriangleStripArray coilBody;
        
        
        int currColor = 0;  //stating color
        // The first coil gets color2 when the first secondary element starts at group 1; colors
        // then alternate per chain piece. s must not be empty.
        if(s[0]==1)
          currColor=2;  //providing the color number
        else
          currColor=1;
        
        for (i=0;i<coilChains.length;i++){
          ch=coilChains[i];
          // Needs at least two groups to form one spline gap; single residues are skipped, but
          // still take their turn of the colours.
          if (ch.getNumGroups()<2) { currColor = (currColor==1) ? 2 : 1; continue; } //can be residue itself
          
          chainDistance=PEPTIDE_DISTANCE;
          
          caAtoms=ch.getCAAtoms();
          // A missing CA list drops everything built so far and returns an empty group.
          if (caAtoms==null) return new TransformGroup();
          
          points=new Vec3[caAtoms.length];
          for (j=0; j<caAtoms.length;j++)
            points[j]=new Vec3(caAtoms[j].getX(),caAtoms[j].getY(),caAtoms[j].getZ());
          
         
          first=caAtoms[0];
          last=caAtoms[caAtoms.length-1];
         
          
          
          
          // trying to extend the promoted sheet edges,
          // and helix ends by adding anchors
          // ... just put one of the CA's back.... =:-)
          boolean firstChanged=false;
          boolean lastChanged=false;
          
          //add extra points to the same chain - extend strand or helix
          Chain c=molecule.getChain(first.getChain());
          if (c==null) {
            System.out.println("Coil: Chain of the atom not found! Exiting...");
            System.exit(1);
          }
          int grpSeqNo=first.myGroupSeqNo;
          // Prepends the CA of the group before the first one as an anchor, so ends of helices and
          // strands join the neighbouring piece. The group index grpSeqNo-2 assumes sequence
          // numbers start at 1.
          if (grpSeqNo>1){
            Atom at=c.getGroup(grpSeqNo-2).getCA();
            if (at!=null){
              Vec3 vex = new Vec3(at.getX(),at.getY(),at.getZ());
              
              
              first=at;
              Vec3[] tmp = points;
              // Both branches give the same result: the anchor at index 0 followed by the old
              // points.
              if (points.length!=1){
                points = new Vec3[tmp.length+1];
                for (int u=1; u<tmp.length+1;u++) points[u]=tmp[u-1];
                points[0]=new Vec3(first.getX(),first.getY(),first.getZ());
              }
              else{
                points = new Vec3[2];
                points[0]=new Vec3(first.getX(),first.getY(),first.getZ());
                points[1]=tmp[0];
              }
              firstChanged=true;
            }
          }
          
          //add extra points also into the same chain - extend strand or helix
          c=molecule.getChain(last.getChain());
          if (c==null) {
            System.out.println("Coil: Chain of the atom not found! Exiting...");
            System.exit(1);
          }
          grpSeqNo=last.myGroupSeqNo;
          
          //check if the last atom could be extended
          if (grpSeqNo<c.getNumGroups()){
            Atom at=c.getGroup(grpSeqNo).getCA();
            if (at!=null){
              Vec3 vex = new Vec3(at.getX(),at.getY(),at.getZ());
              
              last=at;
              Vec3[] tmp = points;
              if (points.length!=1){
                points = new Vec3[tmp.length+1];
                for (int u=0; u<tmp.length;u++) points[u]=tmp[u];
                points[tmp.length]=new Vec3(last.getX(),last.getY(),last.getZ());
              }
              else{
                points = new Vec3[2];
                points[1]=new Vec3(last.getX(),last.getY(),last.getZ());
                points[0]=tmp[0];
              }
              lastChanged=true;
            }
          }
          
          
          
          
          // smooth the trace if asked
          // smoothsteps indicates how many times smoothing is before ending
          points=priestleSmoothing(points,points.length,smoothsteps);
          
          // initial side vector along the X axis
          Vec3 side=new Vec3(1.0,0.0,0.0);
          Vec3 normal=new Vec3();
          Vec3 dir = new Vec3();
          
          // With coilradius 0.2 the half-width is 0.2*1.5/1.414, about 0.212, so the square
          // cross-section is about 0.42 wide.
          radius = (double)coilradius*1.5/(double)Math.sqrt(2.0);
          
          // Resets the segment list for each chain piece; the old segments are discarded.
          coilSegmentsInit();
          
          cs=coilSegmentsNext();
          cs.p=points[0];
          
          // The start tangent uses the original or anchor atom. Without an anchor, first equals
          // points[0] before smoothing, so the difference is doubled to equal a central
          // difference.
          vec2.v3_difference(points[1], new Vec3(first.getX(),first.getY(),first.getZ()));
          if (!firstChanged) vec2.v3_scale(2.0f);
          vec2.v3_scale(hermiteFactor);
          
          
          /* go through all the points in the current molecule in CA trace
           * and creat the final trace.
           */
          
          for (slot=0;slot<points.length-1;slot++) {
            
            // vec1 takes the values of the last end tangent, so changing vec2 below leaves it as
            // the start tangent of this gap.
            vec1.v3_initialize(vec2.x, vec2.y, vec2.z);
            // At the last gap the end tangent comes from last; it is doubled for the same reason
            // as the start tangent.
            if (slot==points.length-2){
              vec2.v3_difference(new Vec3(last.getX(),last.getY(),last.getZ()), points[points.length-2]);
              if (!lastChanged) vec2.v3_scale(2.0f);
            }
            else vec2.v3_difference(points[slot+2], points[slot]);
            vec2.v3_scale(hermiteFactor);
            
            herm.hermiteSet(points[slot] , points[slot+1], vec1, vec2 );
            
            // Adds segments-1 interpolated points; with segments 4, t is 0.25, 0.5 and 0.75.
            for (segment=1 ; segment<segments ;  segment++) {
              t = (double) segment/segments;
              coilSegmentsSet(cs);
              cs=coilSegmentsNext();
              cs.p = herm.hermiteGet(t) ;
              
            }
            // Each gap ends exactly on the next control point, giving segments*(n-1)+1 points in
            // total.
            coilSegmentsSet(cs);
            cs=coilSegmentsNext();
            cs.p=points[slot+1];
          }
          
          coilSegmentsSet(cs);
          
          // Starting frame: the direction of the first spline step.
          dir.v3_difference( coilSegmentList[1].p,coilSegmentList[0].p);
          dir.v3_normalize();
          
          // try to compute normal using this vector =cross multiplication
          normal.v3_cross_product(side, dir);
          
          //if normal is 0, try some other side vector
          if (normal.v3_length()<0.000001) {
            side.v3_initialize(0.0f,1.0f,0.0f);
            normal.v3_cross_product(side, dir);
            //if still normal is 0, try some other side vector
            if (normal.v3_length()<0.000001) {
              side.v3_initialize(0.0f,0.0f,1.0f);
              normal.v3_cross_product(side, dir);
            }
          }
          normal.v3_normalize();
          
          //now compute cross product to ensure there is no skew
          side.v3_cross_product(dir,normal);
          side.v3_normalize();
          
          cs=coilSegmentList[0];
          // p1..p4 are the four corners normal±side, ordered around the square, that form the
          // cross-section.
          cs.p1.v3_sum_scaled(cs.p,radius,normal);
          cs.p1.v3_add_scaled(radius,side);
          
          cs.p2.v3_sum_scaled(cs.p,-radius,normal);
          cs.p2.v3_add_scaled(radius,side);
          
          cs.p3.v3_sum_scaled(cs.p,-radius,normal);
          cs.p3.v3_add_scaled(-radius,side);
          
          cs.p4.v3_sum_scaled(cs.p,radius,normal);
          cs.p4.v3_add_scaled(-radius,side);
          
          
          // Central differences are used inside, and each frame comes from the previous normal,
          // which keeps the tube from twisting suddenly.
          for (slot=1 ; slot<coilSegmentCount-1 ; slot++){
            dir.v3_difference(coilSegmentList[slot+1].p,coilSegmentList[slot-1].p);
            
            side.v3_cross_product(dir,normal);
            side.v3_normalize();
            
            normal.v3_cross_product(side,dir);
            normal.v3_normalize();
            
            cs=coilSegmentList[slot];
            cs.p1.v3_sum_scaled(cs.p, radius, normal);
            cs.p1.v3_add_scaled(radius, side);
            
            cs.p2.v3_sum_scaled(cs.p, -radius, normal);
            cs.p2.v3_add_scaled(radius, side);
            
            cs.p3.v3_sum_scaled(cs.p, -radius, normal);
            cs.p3.v3_add_scaled(-radius, side);
            
            cs.p4.v3_sum_scaled(cs.p, radius, normal);
            cs.p4.v3_add_scaled(-radius, side);
            
          }// inner for
          
          
          dir.v3_difference(coilSegmentList[coilSegmentCount-1].p, coilSegmentList[coilSegmentCount-2].p);
          side.v3_cross_product(dir, normal);
          side.v3_normalize();
          
          normal.v3_cross_product(side, dir);
          normal.v3_normalize();
          
          cs=coilSegmentList[coilSegmentCount-1];
          cs.p1.v3_sum_scaled(cs.p, radius, normal);
          cs.p1.v3_add_scaled(radius,side);
          
          cs.p2.v3_sum_scaled(cs.p, -radius, normal);
          cs.p2.v3_add_scaled(radius,side);
          
          cs.p3.v3_sum_scaled(cs.p, -radius, normal);
          cs.p3.v3_add_scaled(-radius,side);
          
          cs.p4.v3_sum_scaled(cs.p, radius, normal);
          cs.p4.v3_add_scaled(-radius,side);
          
          
          
          
          // compute normals
          for (slot=0; slot<coilSegmentCount; slot++){
            cs=coilSegmentList[slot];
            // Corner normals point outward from the spline point, giving smooth shading around the
            // tube.
            cs.n1.v3_difference(cs.p1,cs.p);
            cs.n1.v3_normalize();
            cs.n2.v3_difference(cs.p2,cs.p);
            cs.n2.v3_normalize();
            cs.n3.v3_difference(cs.p3,cs.p);
            cs.n3.v3_normalize();
            cs.n4.v3_difference(cs.p4,cs.p);
            cs.n4.v3_normalize();
          }
          
          
          
          // Four strips, one per side face; each uses two vertices per segment.
          int [] coilBodyStripCount = new int[4];
          
          coilBodyStripCount[0] = coilSegmentCount*2;
          coilBodyStripCount[1] = coilSegmentCount*2;
          coilBodyStripCount[2] = coilSegmentCount*2;
          coilBodyStripCount[3] = coilSegmentCount*2;
          
          
          // Must equal the total vertices written below: 4 faces * 2 * coilSegmentCount.
          totalStripCount = 4*2*coilSegmentCount;
          
          coilBody = new TriangleStripArray(totalStripCount,
          TriangleStripArray.COORDINATES | TriangleStripArray.NORMALS,
          coilBodyStripCount);
          
          
          int total=0;
          
          
          /****************************
           * Geombuffer starts here   *
           *                          *
           ****************************/
          
          normal.v3_difference(coilSegmentList[0].p, coilSegmentList[1].p);
          normal.v3_normalize();
          
          cs=coilSegmentList[0];
          // 4: quads
          GeomBuffer gbuf1 = new GeomBuffer(4);
          
          
          gbuf1.begin(GeomBuffer.QUADS);
          gbuf1.normal3d(normal.x,normal.y,normal.z);
          // Cap corners are in reverse order p4..p1, opposite to the end cap.
          gbuf1.vertex3d(cs.p4.x,cs.p4.y,cs.p4.z);
          
          gbuf1.normal3d(normal.x,normal.y,normal.z);
          gbuf1.vertex3d(cs.p3.x,cs.p3.y,cs.p3.z);
          
          gbuf1.normal3d(normal.x,normal.y,normal.z);
          gbuf1.vertex3d(cs.p2.x,cs.p2.y,cs.p2.z);
          
          gbuf1.normal3d(normal.x,normal.y,normal.z);
          gbuf1.vertex3d(cs.p1.x,cs.p1.y,cs.p1.z);
          gbuf1.end();
          
          
          
          // Face p1-p2; the next loops walk p2-p3, p3-p4 and p4-p1 to close the square.
          for (slot=0; slot < coilSegmentCount; slot++){
            cs = coilSegmentList[slot];
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p1.x,(double)cs.p1.y,(double)cs.p1.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n1.x,(float)cs.n1.y,(float)cs.n1.z));
            total++;
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p2.x,(double)cs.p2.y,(double)cs.p2.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n2.x,(float)cs.n2.y,(float)cs.n2.z));
            total++;
            
          }
          
          for ( slot = 0; slot < coilSegmentCount; slot++){
            cs = coilSegmentList[slot];
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p2.x,(double)cs.p2.y,(double)cs.p2.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n2.x,(float)cs.n2.y,(float)cs.n2.z));
            total++;
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p3.x,(double)cs.p3.y,(double)cs.p3.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n3.x,(float)cs.n3.y,(float)cs.n3.z));
            total++;
            
          }
          
          for ( slot = 0; slot < coilSegmentCount; slot++){
            cs = coilSegmentList[slot];
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p3.x,(double)cs.p3.y,(double)cs.p3.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n3.x,(float)cs.n3.y,(float)cs.n3.z));
            total++;
            coilBody.setCoordinate(total,new Point3d((double)cs.p4.x,(double)cs.p4.y,(double)cs.p4.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n4.x,(float)cs.n4.y,(float)cs.n4.z));
            total++;
            
          }
          
          for ( slot = 0; slot < coilSegmentCount; slot++){
            cs = coilSegmentList[slot];
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p4.x,(double)cs.p4.y,(double)cs.p4.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n4.x,(float)cs.n4.y,(float)cs.n4.z));
            total++;
            
            coilBody.setCoordinate(total,new Point3d((double)cs.p1.x,(double)cs.p1.y,(double)cs.p1.z));
            coilBody.setNormal(total,new Vector3f((float)cs.n1.x,(float)cs.n1.y,(float)cs.n1.z));
            total++;
            
          }
          
          
          // The end cap faces forward along the last step.
          normal.v3_difference(coilSegmentList[coilSegmentCount-1].p, coilSegmentList[coilSegmentCount-2].p);
          normal.v3_normalize();
          
          cs=coilSegmentList[coilSegmentCount-1];
          
          GeomBuffer gbuf2 = new GeomBuffer(4);
          gbuf2.begin(GeomBuffer.QUADS);
          
          gbuf2.normal3d(normal.x,normal.y,normal.z);
          gbuf2.vertex3d(cs.p1.x,cs.p1.y,cs.p1.z);
          
          gbuf2.normal3d(normal.x,normal.y,normal.z);
          gbuf2.vertex3d(cs.p2.x,cs.p2.y,cs.p2.z);
          
          gbuf2.normal3d(normal.x,normal.y,normal.z);
          gbuf2.vertex3d(cs.p3.x,cs.p3.y,cs.p3.z);
          
          gbuf2.normal3d(normal.x,normal.y,normal.z);
          gbuf2.vertex3d(cs.p4.x,cs.p4.y,cs.p4.z);
          
          gbuf2.end();
          
          /****************************
           * Geombuffer finishes here *                            
           ***************************/
          
          //creating materials for this Tg
          Material mat = new Material();
          mat.setCapability( Appearance.ALLOW_MATERIAL_READ );
          mat.setCapability( Appearance.ALLOW_MATERIAL_WRITE );
          // currColor toggles after each chain piece, so neighbouring coil and helix pieces
          // alternate color1 and color2.
          if(currColor==1 ) mat.setDiffuseColor(color1);
          else mat.setDiffuseColor(color2);
          mat.setLightingEnable(true);
          
          Appearance look = new Appearance();
          
          look.setCapability(Appearance.ALLOW_MATERIAL_READ);
          look.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
           look.setMaterial(mat);
          PolygonAttributes pa = new PolygonAttributes();
          // Culling is off, so caps and faces show whatever their winding order.
          pa.setCullFace(PolygonAttributes.CULL_NONE);
          look.setPolygonAttributes(pa);
          Shape3D coilShape = new Shape3D(coilBody,look);
          
          Shape3D quad1 = new Shape3D(gbuf1.getGeom(1),look);
          Shape3D quad2 = new Shape3D(gbuf2.getGeom(1),look);
          
          /***adding all surfaces to one TransformGroup**/
          TransformGroup tg = new TransformGroup();
          tg.addChild(coilShape);
          tg.addChild(quad1);
          tg.addChild(quad2);
          coilTransList.addChild(tg);
          if(currColor==1) currColor=2;
          else currColor=1;
          
        }//end of the outer for loop
        
      return coilTransList;
    }
  
        /*** Finding coils in the chain
         * based on the Secondary Structures calculated
         * Parallel arrays s and l hold coil starts and lengths for creating cartoons
         * Use on your own risk, because coils have to be in some order NoTest if they are
         * @return Chain[]
         */
        //default for finding coils
      public Chain [] findCoilChains(){
        Vector chainV = new Vector(0,1);
        Chain ch = null;
        

        // Only the first chain of the molecule is split; s and l must be in ascending order and
        // must not overlap.
        ch=molecule.getChain(0);		//one protein chain
        
        Chain cch = null;
        int start = 1;
        int i=0;
        int j=0;
        
        // form vector of Chains of coils
        for (i=0; i<s.length; i++){
          // add the up to 1st helix or to end of the previous
          if (s[i]!=start){
                cch=new Chain(ch.getID(),false);
            for (j=start; j<s[i]; j++) cch.addGroup(ch.getGroup(j));
            cch.finaliseChain();
            chainV.addElement(cch);
          }
          
          // add the helices
          cch=new Chain(ch.getID(),false);
          //see if the length is not outofbound
          for (j=s[i]; j<s[i]+l[i];j++)
            if (j<ch.getNumGroups())cch.addGroup(ch.getGroup(j));
            
            cch.finaliseChain();
          chainV.addElement(cch);
          // j is the first index after the element, which is where the next coil begins.
          start=j;
        }
        
        // add the last part
        if (start<ch.getNumGroups()){
          cch=new Chain(ch.getID(),false);
          for (j=start; j<ch.getNumGroups(); j++) cch.addGroup(ch.getGroup(j));
          cch.finaliseChain();
          chainV.addElement(cch);
        }
        
        
        // take out the chains
        // check if we have atoms to dsiplay
        if (chainV.capacity()>0){
          Chain[] cChains = new Chain[chainV.capacity()];
          i=0;
          Enumeration e=chainV.elements();
          while (e.hasMoreElements()) {
            cChains[i]=(Chain) e.nextElement();
            i++;
          }
          return cChains;
        }
        else return null;
      } //end of findCoils
      
      
      /**
       *  creates the smoothed points for the draw
       *	 points - main points which will be smoothed
       *  length - number of points
       *  steps - smothing step ammount
       *
       * @returns the array points which are smoothed
       */
      public static Vec3[] priestleSmoothing(Vec3[] points, int length, int steps){
        
        if(points == null) return null;
        
        Vec3 [] ptmp = new Vec3[points.length];
        for(int i=0; i<points.length; i++){
          ptmp[i] = new Vec3();
        }
        int sm, slot;
        
        for (sm=0; sm< steps; sm++){
          // Each interior point becomes 1/4 prev + 1/2 self + 1/4 next. The end points stay fixed.
          for (slot=1; slot<length-1; slot++){
            ptmp[slot].v3_middle( points[slot-1] , points[slot+1]);
            // All new values are computed from the old points before any is written back, so one
            // pass uses no points already updated in that pass.
            ptmp[slot].v3_middle( ptmp[slot], points[slot]);
          }
          
          for(slot=1; slot<length-1; slot++){
            // Stores copies of the values, so later passes read this pass's results unchanged.
            // The input array is changed in place.
            points[slot]=new Vec3(ptmp[slot].x, ptmp[slot].y, ptmp[slot].z);
          }//second for
        }//firts for
        return points;
      }//priestleSmoothing
  
} //class end
