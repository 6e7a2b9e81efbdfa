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

/**
 * Represents a coil in the protein
 */
public class Coil {

	/**
	 * Name of the atom in peptide
	 */
	public static String     PEPTIDE_CHAIN_ATOMNAME = new String( "CA" );
	/**
	 * Maximum distance in Angstrom between two adjecent points in peptides
	 */
	public static double     PEPTIDE_DISTANCE = 4.2;



	/**
	 * Name of atom in nucleotide
	 */
	public static String     NUCLEOTIDE_CHAIN_ATOMNAME = new String( "P" );
	/**
	 * Maximum distance in Angstrom between two adjecent points in nucleotides
	 */
	public static double     NUCLEOTIDE_DISTANCE = 10;



	/**
	 * An amount of theoretical segments between to interpolated points
	 */
	public static int segments = 4;
	/**
	 * Splinefactor is used in Hermite interpolation
	 */
	public static double  splinefactor=  1.0;
	/**
	 * Coil radius
	 */
	public static double     coilradius = 0.2;
	/**
	 * Number of smoothing steps
	 */
	public static int smoothsteps = 1;
	
	/**
	 * coilSegmentCount is the number of segments handed out so far; coilSegmentsSize is the
	 * allocated length of coilSegmentList, and the two are equal only just before the list grows.
	 */
	public int coilSegmentCount = 0;
	public int coilSegmentsSize = 0;
	public CoilSegment[] coilSegmentList = null;
	
	public PDBMol molecule;
	

	/**
	 * Chains that belong to coil
	 */
	public Chain[] coilChains;
	
	/**
	 * Color of the coil
	 */
	public Color3f matColor;

	/*==========================================================================*/
	/**
	 * Coil constructor sets a molecule
	 *
	 * @param    mol                 a  PDBMol
	 */
	public Coil( PDBMol mol , Color3f color ) {
		// The fields are set before findCoilChains runs, because that method reads molecule.
		this.molecule = mol;
		this.matColor = color;
		// With a null molecule coilChains stays null, and computeCoil then returns an empty group.
		if( molecule != null )
			coilChains = findCoilChains();
	}

	/*==========================================================================*/
	/**
	 * Resets the segment list to 512 fresh segments
	 */
	public void coilSegmentsInit() {
		// Every slot is filled up front, so coilSegmentsNext can return an existing object without
		// allocating one.
		coilSegmentCount = 0;
		coilSegmentList = new CoilSegment[512];
		coilSegmentsSize = 512;
		for( int i=0; i<coilSegmentsSize; i++ )
			coilSegmentList[i] = new CoilSegment();
	}

	/*==========================================================================*/
	/**
	 * @return   CoilSegment
	 */
	public CoilSegment coilSegmentsNext () {
		// When the list is full its capacity doubles (512, 1024, 2048 and so on); existing
		// segments keep their identity and new slots are filled with fresh objects.
		if( coilSegmentsSize == coilSegmentCount ) {
			CoilSegment[] tmp = coilSegmentList;
			coilSegmentsSize *= 2;
			coilSegmentList = new CoilSegment[coilSegmentsSize];
			for( int i=0; i<tmp.length; i++ )
				coilSegmentList[i] = tmp[i];
			for( int i=tmp.length; i<coilSegmentsSize; i++ )
				coilSegmentList[i] = new CoilSegment();
		}
		// The count is incremented after the read, so this returns the next unused slot and claims
		// it.
		return coilSegmentList[coilSegmentCount++];
	}

	/*==========================================================================*/
	/**
	 * @param     cs     a  CoilSegment
	 */
	public void coilSegmentsSet( CoilSegment cs ) {
		// This overwrites the most recently claimed slot; calling it before any coilSegmentsNext
		// call would index -1.
		coilSegmentList[coilSegmentCount-1] = cs;
	}

	
	/**
	 * Compute the Java 3D geometry for a coil
	 * @return   TransformGroup
	 */
	public TransformGroup computeCoil() {
		Vec3 vec1 = new Vec3(), vec2 = new Vec3(), dir, normal, side;
		Vec3[] points = ( Vec3[] ) null;
		double t, hermiteFactor, radius;
		CoilSegment cs = null;
		TransformGroup coilTransList;
		Hermite herm = new Hermite();
		int slot=0, segment=0;
		// This local copy shadows the static field, so one call uses a single value throughout.
		int segments = this.segments;
		int[] coilBodyStripCount;
		int totalStripCount, total;
		Chain ch = null;
		MGroup grp = null;
		Atom[] caAtoms = ( Atom[] ) null;
		Atom first = null, last = null;
		boolean firstChanged, lastChanged;
		double chainDistance;

		// With splinefactor 1.0 the tangents are half the span between neighbours, which is the
		// Catmull-Rom form of the Hermite curve.
		hermiteFactor = splinefactor *0.5;
		coilTransList = new TransformGroup();
		
		if( coilChains == null )
			//group with all chains is empty, nothing to draw
			return coilTransList;
		
		for( int i=0; i< coilChains.length; i++ ) {
			ch = coilChains[i];
						
			// Test if every group of the chain has a CA atom
			chainDistance = this.PEPTIDE_DISTANCE;

			caAtoms = ch.getCAAtoms();
					
			if( caAtoms==null )
				continue;
			// A chain whose group count differs from its CA count is skipped whole, so the points
			// line up one-to-one with groups.
			if( caAtoms.length != ch.getNumGroups() ) {
				System.out.println( "There are some groups in a coil chain that don't have a CA atom!" );
				continue;
			}

			// Copy atoms from the list to a list of points
			points = new Vec3[caAtoms.length];
			for( int j=0; j<caAtoms.length; j++ )
				points[j] = new Vec3( caAtoms[j].getX(),
				caAtoms[j].getY(),
				caAtoms[j].getZ() );

			
			firstChanged = lastChanged = false;
			
			//get a previous atom from the same chain to help computing a tangent
			//at the first point of a coil.
			first = caAtoms[0];
			last = caAtoms[caAtoms.length-1];
			// A missing chain ends the whole process and not just this coil.
			Chain c = molecule.getChain( first.getChain() );
			if( (c == null) ) {
				System.out.println( "Coil: Chain of the atom not found! Exiting..." );
				System.exit(1);
			}
			int grpSeqNo = first.myGroupSeqNo;
			// myGroupSeqNo appears to be 1-based here, since the preceding group is at index
			// grpSeqNo-2; no earlier group exists for sequence number 1.
			if( grpSeqNo > 1 ) {
				Atom at = c.getGroup( grpSeqNo-2 ).getCA();
				if( at != null ) {
					Vec3 prevAtom = new Vec3( at.getX(), at.getY(), at.getZ() );
					first = at;
					Vec3[] tmp = points;
					// The neighbour is prepended so the first tangent can come from a real atom;
					// for a single point the result is just [previous, point].
					if( points.length != 1 ) { 
						points = new Vec3[tmp.length+1];
						for( int u=1; u< tmp.length+1; u++ )
							points[u] = tmp[u-1];
						points[0] = new Vec3( first.getX(), first.getY(), first.getZ() );
					} else {
						points = new Vec3[2];
						points[0] = new Vec3( first.getX(), first.getY(), first.getZ() );
						points[1] = tmp[0];
					}
					firstChanged = true;
				}
			}
			
			//get the next atom from the same chain to help computing a tangent
			//at the last point of a coil.
			c = molecule.getChain( last.getChain() );
			if( (c == null) ) {
				System.out.println( "Coil: Chain of the atom not found! Exiting..." );
				System.exit(1);
			}
			grpSeqNo = last.myGroupSeqNo;
			// Index grpSeqNo is the group after last, using the same 1-based numbering as above.
			if( grpSeqNo < c.getNumGroups() ) {
				Atom at = c.getGroup( grpSeqNo ).getCA();
				if( at != null ) {
					Vec3 nextAtom = new Vec3( at.getX(), at.getY(), at.getZ() );
					last = at;
					Vec3[] tmp = points;
					if( points.length != 1 ) { 
						points = new Vec3[tmp.length + 1];
						for( int u=0; u< tmp.length; u++ )
							points[u] = tmp[u];
						points[tmp.length] = new Vec3( last.getX(), last.getY(), last.getZ() );
					} else {
						points = new Vec3[2];
						points[1] = new Vec3( last.getX(), last.getY(), last.getZ() );
						points[0] = tmp[0];
					}
					lastChanged = true;
				}
			}
			
			
			//finally, smooth the chain coordinates
			points = priestleSmoothing( points, points.length,
				smoothsteps );
							
			side = new Vec3( 1,0,0 );
			normal = new Vec3();
			dir = new Vec3();
			// Each corner sits at radius along both normal and side, so its distance from the axis
			// is radius*sqrt(2) = 1.5*coilradius; with 0.2 that is 0.3.
			radius = 1.5*coilradius/Math.sqrt( 2 );

			coilSegmentsInit();
			cs = coilSegmentsNext();
			cs.p = points[0];
			// With no real neighbour, first is still points[0], so this difference spans only one
			// step; the doubling below gives it the length of a two-step central difference.
			vec2.v3_difference( points[1], new Vec3( first.getX(), 
				first.getY(), first.getZ() ) );
			if( !firstChanged )
				vec2.v3_scale( 2 );
			vec2.v3_scale( hermiteFactor );
			for( slot=0; slot<points.length-1; slot++ ) {

				// vec1 takes the values of the last end tangent, so the next v3_difference leaves it
				// as the start tangent of this span.
				vec1.v3_initialize( vec2.x, vec2.y, vec2.z );
				if( slot == points.length-2 ) {
					vec2.v3_difference( new Vec3( last.getX(), last.getY(), last.getZ() ),
						points[points.length-2] );
					if( !lastChanged )
						vec2.v3_scale( 2 );
				} else
					vec2.v3_difference( points[slot+2], points[slot] );
				vec2.v3_scale( hermiteFactor );
				herm.hermiteSet( points[slot], points[slot+1],vec1, vec2 );
 
				// Each span adds segments-1 interpolated points plus its end point; with
				// segments=4 and n points that makes 4*(n-1)+1 segments.
				for( segment=1; segment<segments; segment++ ) {
					t = segment / (double)segments;
					coilSegmentsSet( cs );
					cs = coilSegmentsNext();
					cs.p = herm.hermiteGet( t );
				}
				coilSegmentsSet( cs );
				cs = coilSegmentsNext();
				cs.p = points[slot+1];
			}
			// The segment left open by the last coilSegmentsNext must be set as well, or its slot
			// would keep an untouched object.
			coilSegmentsSet( cs );
		
			
			/* Compute coordinates (normal, side) of the first plane that is normal
			* to the tangent
			*/
			dir.v3_difference( coilSegmentList[1].p, coilSegmentList[0].p );
			dir.v3_normalize();
			normal.v3_cross_product( side, dir );
			// If the tangent is parallel to the current side axis the cross product vanishes; the
			// other world axes are tried in turn.
			if ( normal.v3_length() < 1.e-6 ) {
				side.v3_initialize( 0, 1, 0 );
				normal.v3_cross_product( side, dir );
				if ( normal.v3_length() < 1.e-6 ) {
					side.v3_initialize( 0, 0, 1 );
					normal.v3_cross_product( side, dir );
				}
			}
			normal.v3_normalize();
			// side is rebuilt to be orthogonal to both dir and normal, giving an orthonormal
			// frame.
			side.v3_cross_product( dir, normal );
			side.v3_normalize();

			/* Set coordinates in the first plane and translate it to it's position */
			cs = coilSegmentList[0];

			cs.p1.v3_sum_scaled( cs.p, radius, normal );
			cs.p1.v3_add_scaled( radius, side );

			cs.p2.v3_sum_scaled( cs.p, -radius, normal );
			cs.p2.v3_add_scaled( radius, side );

			cs.p3.v3_sum_scaled( cs.p, -radius, normal );
			cs.p3.v3_add_scaled( -radius, side );


			cs.p4.v3_sum_scaled( cs.p, radius, normal );
			cs.p4.v3_add_scaled( -radius,side );

    		/* Carry the (normal, side) frame along the coil, using the tangent
			* at each inner segment, and place the segment's four corner points.
			*/
			for( slot=1; slot<coilSegmentCount-1; slot++ ) {
				// A central difference is used for the tangent. The frame is derived from the
				// previous normal, so it does not twist suddenly between segments.
				dir.v3_difference( coilSegmentList[slot+1].p, coilSegmentList[slot-1].p );
	    		side.v3_cross_product( dir, normal );
		    	side.v3_normalize();
				normal.v3_cross_product( side, dir );
    	  		normal.v3_normalize();
    	  
				/* Set coordinates in the current plane and translate it to it's position */
				cs = coilSegmentList[slot];
				cs.p1.v3_sum_scaled( cs.p, radius, normal );
				cs.p1.v3_add_scaled( radius, side );

				cs.p2.v3_sum_scaled( cs.p, -radius, normal );
				cs.p2.v3_add_scaled( radius, side );

				cs.p3.v3_sum_scaled( cs.p, -radius, normal );
				cs.p3.v3_add_scaled( -radius, side );

				cs.p4.v3_sum_scaled( cs.p, radius, normal );
				cs.p4.v3_add_scaled( -radius, side );
			}

			/* Compute coordinates (normal, side) of the last plane that is normal
			* to the tangent
			*/
			dir.v3_difference( coilSegmentList[coilSegmentCount-1].p,
				coilSegmentList[coilSegmentCount-2].p );
			side.v3_cross_product( dir, normal );
			side.v3_normalize();
			normal.v3_cross_product( side, dir );
			normal.v3_normalize();

			/* Set coordinates in the last plane and translate it to it's position */
			cs = coilSegmentList[coilSegmentCount-1];
			cs.p1.v3_sum_scaled( cs.p, radius, normal );
			cs.p1.v3_add_scaled( radius, side );

			cs.p2.v3_sum_scaled( cs.p, -radius, normal );
			cs.p2.v3_add_scaled( radius, side );

			cs.p3.v3_sum_scaled( cs.p, -radius, normal );
			cs.p3.v3_add_scaled( -radius, side );


			cs.p4.v3_sum_scaled( cs.p, radius, normal );
			cs.p4.v3_add_scaled( -radius,side );

			/* Compute normals for the 4 planes defined
			* by the coil's vertices
			*/
			for( slot=0; slot<coilSegmentCount; slot++ ) {
				cs = coilSegmentList[slot];
				// The vertex normals point outward from the axis through each corner. This gives
				// rounded shading across the four faces.
				cs.n1.v3_difference( cs.p1, cs.p );
				cs.n1.v3_normalize();

				cs.n2.v3_difference( cs.p2, cs.p );
				cs.n2.v3_normalize();

				cs.n3.v3_difference( cs.p3, cs.p );
				cs.n3.v3_normalize();

				cs.n4.v3_difference( cs.p4, cs.p );
				cs.n4.v3_normalize();
			}
			/* Build the coil body from four triangle strips and cap both ends with quads */


			coilBodyStripCount = new int[4];
			coilBodyStripCount[0] = coilSegmentCount*2;
			coilBodyStripCount[1] = coilSegmentCount*2;
			coilBodyStripCount[2] = coilSegmentCount*2;
			coilBodyStripCount[3] = coilSegmentCount*2;
			// There are four strips of 2*coilSegmentCount vertices each, one per face of the
			// square tube, giving 8*coilSegmentCount vertices.
			totalStripCount = 8*coilSegmentCount;
			TriangleStripArray coilBody =
				new TriangleStripArray( totalStripCount,TriangleStripArray.COORDINATES|TriangleStripArray.NORMALS, coilBodyStripCount );
			total=0;
          
			// The start cap faces backward along the first tangent, and its corners are listed in
			// reverse order (p4 to p1) to match.
			normal.v3_difference( coilSegmentList[0].p, coilSegmentList[1].p );
			normal.v3_normalize();
			cs = coilSegmentList[0];
            GeomBuffer gbuf1 = new GeomBuffer( 4 );
			gbuf1.begin( GeomBuffer.QUADS );
				gbuf1.normal3d( normal.x, normal.y, normal.z );
				gbuf1.vertex3d( cs.p4.x, cs.p4.y, cs.p4.z );
				gbuf1.normal3d( normal.x, normal.y, normal.z );
				gbuf1.vertex3d( cs.p3.x, cs.p3.y, cs.p3.z );

				gbuf1.normal3d( normal.x, normal.y, normal.z );
				gbuf1.vertex3d( cs.p2.x, cs.p2.y, cs.p2.z );
				gbuf1.normal3d( normal.x, normal.y, normal.z );
				gbuf1.vertex3d( cs.p1.x, cs.p1.y, cs.p1.z );
			gbuf1.end();
			
          
        	for( slot=0; slot<coilSegmentCount; slot++ ) {
				cs = coilSegmentList[slot];
				coilBody.setCoordinate( total, new Point3d( ( cs.p1 ).x, ( cs.p1 ).y,( cs.p1 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n1 ).x, ( float )( cs.n1 ).y, ( float )( cs.n1 ).z ) );
				total++;
				coilBody.setCoordinate( total, new Point3d( ( cs.p2 ).x, ( cs.p2 ).y, ( cs.p2 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n2 ).x, ( float )( cs.n2 ).y, ( float )( cs.n2 ).z ) );
				total++;
			}
			for( slot=0; slot<coilSegmentCount; slot++ ) {
				cs = coilSegmentList[slot];
				coilBody.setCoordinate( total, new Point3d( ( cs.p2 ).x, ( cs.p2 ).y, ( cs.p2 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n2 ).x, ( float )( cs.n2 ).y, ( float )( cs.n2 ).z ) );
				total++;
				coilBody.setCoordinate( total, new Point3d( ( cs.p3 ).x, ( cs.p3 ).y, ( cs.p3 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n3 ).x, ( float )( cs.n3 ).y, ( float )( cs.n3 ).z ) );
				total++;
			}
			for( slot=0; slot<coilSegmentCount; slot++ ) {
				cs = coilSegmentList[slot];
				coilBody.setCoordinate( total, new Point3d( ( cs.p3 ).x, ( cs.p3 ).y, ( cs.p3 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n3 ).x, ( float )( cs.n3 ).y, ( float )( cs.n3 ).z ) );
				total++;
				coilBody.setCoordinate( total, new Point3d( ( cs.p4 ).x, ( cs.p4 ).y, ( cs.p4 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n4 ).x, ( float )( cs.n4 ).y, ( float )( cs.n4 ).z ) );
				total++;
			}
			for( slot=0; slot<coilSegmentCount; slot++ ) {
				cs = coilSegmentList[slot];
				coilBody.setCoordinate( total, new Point3d( ( cs.p4 ).x, ( cs.p4 ).y, ( cs.p4 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n4 ).x, ( float )( cs.n4 ).y, ( float )( cs.n4 ).z ) );
				total++;
				coilBody.setCoordinate( total, new Point3d( ( cs.p1 ).x, ( cs.p1 ).y, ( cs.p1 ).z ) );
				coilBody.setNormal( total, new Vector3f(( float )( cs.n1 ).x, ( float )( cs.n1 ).y, ( float )( cs.n1 ).z ) );
				total++;
			}
 
			// The end cap faces forward along the last tangent.
			normal.v3_difference( coilSegmentList[coilSegmentCount-1].p, 
			coilSegmentList[coilSegmentCount-2].p );
			normal.v3_normalize();
			cs = coilSegmentList[coilSegmentCount-1];
			GeomBuffer gbuf2 = new GeomBuffer( 4 );
			gbuf2.begin( GeomBuffer.QUADS );
				gbuf2.normal3d( normal.x, normal.y, normal.z );
				gbuf2.vertex3d( cs.p1.x, cs.p1.y, cs.p1.z );
				gbuf2.normal3d( normal.x, normal.y, normal.z );
				gbuf2.vertex3d( cs.p2.x, cs.p2.y, cs.p2.z );

				gbuf2.normal3d( normal.x, normal.y, normal.z );
				gbuf2.vertex3d( cs.p3.x, cs.p3.y, cs.p3.z );
				gbuf2.normal3d( normal.x, normal.y, normal.z );
				gbuf2.vertex3d( cs.p4.x, cs.p4.y, cs.p4.z );
			gbuf2.end();
			
			
			//create the coil appearance
			Material mat = new Material();
			
			mat.setCapability( 0 );
			mat.setCapability( 1 );
			mat.setDiffuseColor( matColor );
			mat.setLightingEnable( true );

			Appearance look = new Appearance();
			look.setCapability( 0 );
			look.setCapability( 1 );
			
			look.setMaterial( mat );
			PolygonAttributes pa = new PolygonAttributes();
			// Culling is disabled, so the caps and the strips show whatever their winding order.
			pa.setCullFace( PolygonAttributes.CULL_NONE );
			look.setPolygonAttributes( pa );
			
			//create coil body shapes
			Shape3D coilShape = new Shape3D( coilBody, look );
			Shape3D quad1 = new Shape3D( gbuf1.getGeom( 1 ), look );
			Shape3D quad2 = new Shape3D( gbuf2.getGeom( 1 ), look );
			
			TransformGroup tg1 = new TransformGroup();
			tg1.addChild( coilShape );
			tg1.addChild( quad1 );
			tg1.addChild( quad2 );
			
			coilTransList.addChild( tg1 );
		}//end for all coilChains
		

		return coilTransList;
	}

	/*==========================================================================*/
	/**
	 * Find all coil chains in a molecule
	 *
	 * @return   
	 * An array of coilChains or null if a molecule is empty or there are no
	 * coils in it
	 */
	public Chain[] findCoilChains()
	{
		// The Vector starts with capacity 0 and grows by 1, so its capacity stays equal to its
		// size. That is why capacity() works as the element count below.
		Vector chainV = new Vector( 0, 1 );
		char prev='_';
		Chain ch = null, cch = null;

		molecule.computeSecondary2();

		for( int i=0; i<molecule.getNumChains(); i++ )
		{
			ch = molecule.getChain(i);
			prev = '_';

			for( int j=0; j<ch.getNumGroups(); j++ )
			{
				// A coil run opens wherever secondary2 changes to 'C'; the run in progress, if
				// any, is finished and stored first.
				if( ch.getGroup( j ).secondary2 != prev )
				{
					prev = ch.getGroup( j ).secondary2;
					if( prev == 'C' )
					{
						if( cch != null ) {
							cch.finaliseChain();
							chainV.addElement( cch );
						}
						cch = new Chain( ch.getID(), ch.isHet );
						cch.addGroup( ch.getGroup( j ) );
					}
				}
				else {
					if( prev == 'C' )
						cch.addGroup( ch.getGroup( j ) );
				}
				// This repeats the assignment at 535 and has no effect on the tracking.
				prev = ch.getGroup(j).secondary2;
			}

			// Runs never cross chain boundaries; any open run is closed at the end of each chain.
			if( cch != null ) {
				cch.finaliseChain();
				chainV.addElement( cch );
				cch = null;
			}
		}

		if( chainV.capacity() > 0 ) {
			Chain[] cChains = new Chain[chainV.capacity()];
			int i=0;
			for ( Enumeration e = chainV.elements() ; e.hasMoreElements() ; )
				cChains[i++] = (Chain)e.nextElement();
			return cChains;
		}

		return null;
	}

	/*==========================================================================*/
	/**
	 * This method does smoothing of an array of points
	 *
	 * @param      points     an array of Vec3
	 * @param      length     length of the array
	 * @param      steps      number of smoothing steps
	 */
	public static Vec3[] priestleSmoothing( Vec3[] points, int length, int steps ) {
		int i, sm;
		Vec3[] ptmp = null;

		if( points == null )
			return null;
		
		// The temporaries are separate objects, so results are computed from unmodified inputs
		// within each pass.
		ptmp = new Vec3[points.length];
		for( i=0; i<points.length; i++ )
			ptmp[i] = new Vec3();

		for( sm=0; sm<steps; sm++ )
		{
			// The endpoints are never moved. Each inner point becomes a quarter of each neighbour
			// plus half of itself; for example, 0, 4, 0 becomes 2.
			for( i=1; i < length-1; i++ )
			{
				ptmp[i].v3_middle( points[i-1], points[i+1] );
				ptmp[i].v3_middle( ptmp[i], points[i] );
			}
			for ( i=1; i < length-1; i++ )
			{
				// Copies of the values, so the next pass reads this pass's results unchanged.
				points[i] = new Vec3( ptmp[i].x, ptmp[i].y, ptmp[i].z );
			}
		}

		return points;
	}

}
