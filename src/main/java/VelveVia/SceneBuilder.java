/*
 * Turns a parsed PDB molecule into compiled Java 3D scene branches in several styles: backbone,
 * ball and stick, bond lines, space fill, and ribbon or CA trace built by separate classes. Each
 * style that takes a colorOpt string dispatches to a Chain, SecStr or element (CPK) variant. Each
 * variant sorts atoms or bonds into colour buckets, turns each bucket into spheres through
 * buildNSpheresAt or getTransformGroup, and draws bonds as two line segments that meet at the bond
 * midpoint. The only state shared between calls is the palette the constructor reads once and
 * sphereDiv, which sets sphere tessellation for every later buildNSpheresAt call. Every non-null
 * BranchGroup returned has been compiled, so its capabilities are fixed by then.
 */
package VelveVia;

import TorviTo.MainPPI;
import TorviTo.StatusView;

import GarleNo.Atom;
import GarleNo.Bond;
import GarleNo.MGroup;
import GarleNo.PDBMol;

import TeldeTro.BioData;

import com.sun.j3d.utils.geometry.Sphere;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

import javax.media.j3d.Appearance;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.ColoringAttributes;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Material;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

/**---------------------------------------------------------------------
  Class SceneBuilder -
    builds Java 3D scene graphs for PDB molecules

------------------------------------------------------------------------
*/

public class SceneBuilder
{

/*--------------------------  MEMBER DATA --------------------------------*/

		float[][] colors;
		/**
		 * Row count of the palette in colors, and the wrap point for per-chain colour indices;
		 * readColors allocates and fills exactly this many rows, so the value must be in place
		 * before readColors runs.
		 */
		int NUMOFCOLORS;
		/**
		 * Subdivision count that buildNSpheresAt reads on each call: every sphere gets sphereDiv
		 * stacks of sphereDiv+1 columns, so the default of 4 costs 40 vertices per atom. Because
		 * the field is public, a caller can change it between builds to trade smoothness against
		 * vertex count.
		 */
		public int sphereDiv;

/*--------------------------  CLASS METHODS ------------------------------*/

/**********************************************************************
  Constructor:
***********************************************************************/

    public SceneBuilder() {
	// Default tessellation of four divisions, giving the 40-vertex spheres worked out at
	// buildNSpheresAt.
	sphereDiv = 4;
	// Assigned before readColors because readColors sizes the colors array from this value and
	// reads that many lines.
	NUMOFCOLORS = 1000;
	// The palette is loaded while the object is being built, so a missing or malformed colors.txt
	// ends the whole process through System.exit(1) before any scene can be built.
	readColors();
    }

/********************************************************************
>> Method: readColors
   Input : void
   Output: void
   Task  : read RGB colors from the resource file colors.txt
-------------------------- GLOBAL VARIABLES -----------------------------*/

    private void readColors() {
	// One row per palette entry, holding red, green and blue floats parsed from one line of
	// colors.txt.
	colors = new float [NUMOFCOLORS][3];
        InputStream colorFile = null;
	BufferedReader colorData = null;
        // The resource is looked up relative to this class's package. The URL is kept only so that
        // it can be printed if opening the stream fails.
        URL locString = getClass().getResource("colors.txt");
        try {
            // getResourceAsStream returns null for a missing resource, and wrapping null in an
            // InputStreamReader throws, so a missing file ends up in the catch below rather than
            // failing later.
            colorFile = getClass().getResourceAsStream("colors.txt");
            colorData = new BufferedReader(new InputStreamReader(colorFile));
        } catch(Exception e) {
            System.out.println("colors77.txt not found"); 
            System.out.println(locString);
            System.exit(1);
	}
	
	// Exactly NUMOFCOLORS lines are read. If the file is shorter, readLine returns null and the
	// substring call throws, so the process exits instead of running with a partly filled palette.
	for(int i=0;i<NUMOFCOLORS;i++) {
	    try {
		String cLine = colorData.readLine();
		// Fixed-width parsing: each component takes five characters, at columns 0-4, 6-10 and
		// 12-16, with one separator character between fields. A line shorter than 17 characters,
		// or a field that is not a float, aborts the program.
		colors[i][0] = Float.valueOf(cLine.substring(0,5)).floatValue();
		colors[i][1] = Float.valueOf(cLine.substring(6,11)).floatValue();
		colors[i][2] = Float.valueOf(cLine.substring(12,17)).floatValue();
	    } catch (Exception e) {
		System.out.println("Cannot read from color file!"); 
		System.exit(1);
	    }
	}

	try {
	    // Closing the underlying stream releases the resource. The BufferedReader only wraps that
	    // stream and holds no separate handle.
	    colorFile.close();
	} catch (Exception e) {
	    System.out.println("Cannot close color file!"); 
	    System.exit(1);
	}

    }

/********************************************************************
>> Method: buildBackbone
   Input : molecule, colorOpt
   Output: BranchGroup
   Task  : build PDB molecule in backbone, default color is cpk
-------------------------- GLOBAL VARIABLES -----------------------------*/

    public BranchGroup buildBackbone(PDBMol molecule, String colorOpt) {

	// The match is case-insensitive, and any string other than Chain or SecStr falls through to
	// element colouring. colorOpt must not be null, because equalsIgnoreCase is called on it.
	if(colorOpt.equalsIgnoreCase("Chain")) {
	    return buildBackboneChain(molecule);
	} else if(colorOpt.equalsIgnoreCase("SecStr")){
	    return buildBackboneSecStr(molecule);
	} else {
	    return buildBackboneCPK(molecule);
	}
    }

/********************************************************************
>> Method: buildBackboneChain
   Input : molecule (PDB molecule)
   Output: BranchGroup
   Task  : build PDB molecule in backbone, default color is molecule chain
-------------------------- GLOBAL VARIABLES -----------------------------*/

    public BranchGroup buildBackboneChain(PDBMol molecule) {
	// Trivial
	if(molecule == null) {
	    // On this path a null molecule gives a console message and a null result. buildBackboneCPK
	    // and buildBackboneSecStr read molecule.atoms without such a check.
	    System.out.println("Molecule is null!");
	    return null;
	}

	// Chains
	int numChains = molecule.getNumChains();

	// Build Group
	BranchGroup bGroup = null;
	// Palette cursor: chain i takes palette row i and wraps to row 0 after NUMOFCOLORS rows, so
	// chain 1000 reuses chain 0's colour.
	int numColor = 0;
	
	// The root holds one group per chain and then the bond-line group, so chain i is child i and
	// the bonds are the last child. Both capabilities are set now because compile at the end
	// freezes them.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	// The root carries -1 in every BioData slot, whereas each chain group below carries its chain
	// index in the first slot.
	BioData bio_data = new BioData(-1,-1,-1);
	rTG.setUserData(bio_data);

	for(int i=0; i<numChains; i++) {
	    Group cTG = new Group();
	    cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	    cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	    // Pass chain no to picking mechanism for display of information
	    bio_data = new BioData(i,-1, -1);
	    cTG.setUserData(bio_data);
	    Material mat = new Material();
	    // The diffuse colour comes from the palette, and lighting is enabled, so the chain's
	    // spheres are shaded by the scene lights.
	    mat.setDiffuseColor(colors[numColor][0],colors[numColor][1],colors[numColor][2]);
	    numColor++;
	    if(numColor==NUMOFCOLORS) numColor = 0;
	    mat.setLightingEnable(true);
	    Appearance sphereApp = new Appearance();
	    sphereApp.setMaterial(mat);
	    // First pass: sizes the coordinate arrays from all atoms in non-missing groups. This is an
	    // upper bound, because the second pass copies only backbone atoms.
	    int num = 0;
	    for(int m=0;m<molecule.getChain(i).getNumGroups();m++) {
		if(!molecule.getChain(i).getGroup(m).isMissing) {
		    num += molecule.getChain(i).getGroup(m).getNumAtoms();
		}
	    }
	    // The four arrays are parallel: entry k is one sphere's centre and radius, in the layout
	    // buildNSpheresAt expects.
	    float[] xs = new float[num];
	    float[] ys = new float[num];
	    float[] zs = new float[num];
	    float[] rs = new float[num];
	    int numc = 0;
	    for(int j=0;j<molecule.getChain(i).getNumGroups();j++) {
		MGroup current_group = molecule.getChain(i).getGroup(j);
		// Missing groups are skipped exactly as in the sizing pass, so numc cannot exceed num.
		if (!current_group.isMissing) {
		    for(int k=0;k<current_group.getNumAtoms();k++) {
			Atom atom = current_group.getAtom(k);
			// Consider only backbone carbon, alpha carbon and nitrogen
			if(atom.getName().equals("C")||atom.getName().equals("N")||atom.getName().equals("CA")) { 
			    xs[numc] = atom.getX();
			    ys[numc] = atom.getY();
			    zs[numc] = atom.getZ();
			    // Backbone spheres share a fixed radius of 0.5 whatever the atom.
			    rs[numc] = 0.5f;
			    numc += 1;
			}
		    }
		}
	    }
	    // Only the numc backbone atoms become spheres.
	    cTG.addChild(new Shape3D(buildNSpheresAt(numc,xs,ys,zs,rs),sphereApp));
	    // The chain group is attached even when the chain has no backbone atoms, so chain index
	    // still equals child index.
	    rTG.addChild(cTG);
	}
	Group bTG = new Group();
	// All bonds of the molecule are scanned, whatever their chain; only the three backbone name
	// pairs tested below are kept.
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(1.0f);
	Appearance lineAppearance = new Appearance();	
	// The line Appearance has no Material, so Java 3D draws these lines unlit in this flat 0.8
	// grey.
	ColoringAttributes lineColour = new ColoringAttributes(0.8f,0.8f,0.8f,ColoringAttributes.SHADE_FLAT);
	lineAppearance.setColoringAttributes(lineColour);
	lineAppearance.setLineAttributes(lineAttributes);
	int lngth = 0;
	// Counting pass: a bond qualifies only when its SRC and DST names form N→C, N→CA or CA→C in
	// that direction. A bond stored as C→N, for instance, is not drawn. The count sizes both
	// vertex arrays exactly.
	for(int i=0;i<bonds.length;i++) {
	    if ((bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("C"))||
		(bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("CA"))||
		(bonds[i].getSRC().getName().equals("CA")&&bonds[i].getDST().getName().equals("C"))) {
		lngth += 1;
	    }
	}
	// Each qualifying bond takes six floats in each array: the two 3D endpoints of one
	// half-segment.
	float[] firstHalf = new float[lngth*6];
	float[] secondHalf = new float[lngth*6];
	int cnt = 0;
	for(int i=0;i<bonds.length;i++) {
	    if ((bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("C"))||
		(bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("CA"))||
		(bonds[i].getSRC().getName().equals("CA")&&bonds[i].getDST().getName().equals("C"))) {
		// The midpoint is SRC + (DST − SRC)/2. For example, SRC (0,0,0) and DST (2,4,6) give
		// (1,2,3), so firstHalf receives the segment (0,0,0)-(1,2,3) and secondHalf receives
		// (1,2,3)-(2,4,6).
		float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
		float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
		float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
		firstHalf[cnt+0] = bonds[i].getSRC().getX();
		firstHalf[cnt+1] = bonds[i].getSRC().getY();
		firstHalf[cnt+2] = bonds[i].getSRC().getZ();
		firstHalf[cnt+3] = x;
		firstHalf[cnt+4] = y;
		firstHalf[cnt+5] = z;
		secondHalf[cnt+0] = x;
		secondHalf[cnt+1] = y;
		secondHalf[cnt+2] = z;
		secondHalf[cnt+3] = bonds[i].getDST().getX();
		secondHalf[cnt+4] = bonds[i].getDST().getY();
		secondHalf[cnt+5] = bonds[i].getDST().getZ();
		// cnt ends at lngth*6 because this loop applies the same test as the counting loop. If the
		// two tests ever differ, the arrays overflow or are left partly filled.
		cnt += 6;
	    }
	}
	// Build first half of sticks
	LineArray skeletonSeg = new LineArray(2*lngth,LineArray.COORDINATES|LineArray.NORMALS);
	// 2*lngth vertices match the lngth*6 floats: each vertex takes three floats, and each pair of
	// vertices forms one segment.
	skeletonSeg.setCoordinates(0,firstHalf);
	// Normals are filled from the coordinate array itself, so each normal equals its vertex
	// position. Because the lines are unlit, these normals do not affect their colour.
	skeletonSeg.setNormals(0,firstHalf);
	Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance);
	// The sticks are made unpickable so that a pick reaches the sphere shapes, whose chain groups
	// carry the BioData.
	lineSeg.setPickable(false);
	// Build second half of sticks
	LineArray skeletonSeg2 = new LineArray(2*lngth,LineArray.COORDINATES|LineArray.NORMALS);
	skeletonSeg2.setCoordinates(0,secondHalf);
	skeletonSeg2.setNormals(0,secondHalf);
	Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance);
	lineSeg2.setPickable(false);
	bTG.addChild(lineSeg);
	bTG.addChild(lineSeg2);


	// Added after the loop, so the bond group follows every chain group in the root's child order.
	rTG.addChild(bTG);

	// The read and write capabilities let callers walk and edit the top group once it is live.
	// They have to be set before the compile below.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();

	return bGroup;
    }


/********************************************************************
>> Method: buildBackboneCPK
   Input : molecule (PDB molecule)
   Output: BranchGroup
   Task  : build PDB molecule in backbone, default color is CPK
-------------------------- GLOBAL VARIABLES -----------------------------*/

    public BranchGroup buildBackboneCPK(PDBMol molecule) {
	// Build Group
	BranchGroup bGroup = null;
	
	// Root children in fixed order: carbon spheres, nitrogen spheres, then bond lines. Each bucket
	// group is attached even when it is empty.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);

	// C and CA spheres use a light grey material and N spheres a blue one, both lit.
	Material matC = new Material();
	matC.setLightingEnable(true);
	matC.setDiffuseColor(0.77f,0.77f,0.77f);
	Material matN = new Material();
	matN.setLightingEnable(true);
	matN.setDiffuseColor(0.26f,0.26f,1.0f);

	Appearance sphereAppC = new Appearance();	
	sphereAppC.setMaterial(matC);
	Appearance sphereAppN = new Appearance();	
	sphereAppN.setMaterial(matN);
	
	// Both buckets use the 0.5 backbone radius of the Chain variant.
	float cr = 0.5f;
	float nr = 0.5f;
	
	// Atoms come from the flat molecule.atoms array rather than from the chains, so no chain
	// grouping or BioData appears in this branch.
	int numAtoms = molecule.atoms.length;
	// Vectors start empty and grow 100 elements at a time, since the bucket sizes are unknown
	// until the scan ends.
	Vector cV = new Vector(0,100);
	Vector nV = new Vector(0,100);
	for(int i=0;i<numAtoms;i++) {
	    String sym = molecule.atoms[i].getName();
	    // The name test ignores case: C or CA goes to the carbon bucket, N to the nitrogen bucket,
	    // and any other atom, oxygen included, gets no sphere.
	    if(!sym.equalsIgnoreCase("C")&&!sym.equalsIgnoreCase("CA")) {
		if(sym.equalsIgnoreCase("N")) {
		    nV.addElement(molecule.atoms[i]);
		}
	    }else{
		cV.addElement(molecule.atoms[i]);
	    }
	}


	Group cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	// The coordinate arrays are sized exactly to the bucket, so buildNSpheresAt reads every entry.
	float[] xs = new float [cV.size()];
	float[] ys = new float [cV.size()];
	float[] zs = new float [cV.size()];
	float[] rs = new float [cV.size()];
	for(int j=0;j<cV.size();j++) {
	    Atom atom = (Atom)(cV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    rs[j] = cr;
	}
	// The size guard skips the Shape3D for an empty bucket, but cTG is still added, so the
	// nitrogen group stays child 1.
	if(cV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(cV.size(),xs,ys,zs,rs),sphereAppC));
	rTG.addChild(cTG);

	// A fresh group is made for the nitrogen bucket; the carbon group is already held by rTG, so
	// reusing the variable loses nothing.
	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [nV.size()];
	ys = new float [nV.size()];
	zs = new float [nV.size()];
	rs = new float [nV.size()];
	for(int j=0;j<nV.size();j++) {
	    Atom atom = (Atom)(nV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    rs[j] = nr;
	}
	if(nV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(nV.size(),xs,ys,zs,rs),sphereAppN));
	rTG.addChild(cTG);

	Group bTG = new Group();
	// The bond section works as in buildBackboneChain: the same three directed name pairs, a split
	// at the midpoint, and grey unlit, unpickable lines. Unlike the sphere test above, these name
	// tests are case-sensitive.
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(1.0f);
	Appearance lineAppearance = new Appearance();	
	ColoringAttributes lineColour = new ColoringAttributes(0.8f,0.8f,0.8f,ColoringAttributes.SHADE_FLAT);
	lineAppearance.setColoringAttributes(lineColour);
	lineAppearance.setLineAttributes(lineAttributes);
	int lngth = 0;
	// The counting pass sizes firstHalf and secondHalf to exactly six floats per kept bond.
	for(int i=0;i<bonds.length;i++) {
	    if ((bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("C"))||
		(bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("CA"))||
		(bonds[i].getSRC().getName().equals("CA")&&bonds[i].getDST().getName().equals("C"))) {
		lngth += 1;
	    }
	}
	float[] firstHalf = new float[lngth*6];
	float[] secondHalf = new float[lngth*6];
	int cnt = 0;
	for(int i=0;i<bonds.length;i++) {
	    if ((bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("C"))||
		(bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("CA"))||
		(bonds[i].getSRC().getName().equals("CA")&&bonds[i].getDST().getName().equals("C"))) {
		// Midpoint arithmetic as in the Chain variant: start at SRC and add half the vector to
		// DST.
		float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
		float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
		float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
		firstHalf[cnt+0] = bonds[i].getSRC().getX();
		firstHalf[cnt+1] = bonds[i].getSRC().getY();
		firstHalf[cnt+2] = bonds[i].getSRC().getZ();
		firstHalf[cnt+3] = x;
		firstHalf[cnt+4] = y;
		firstHalf[cnt+5] = z;
		secondHalf[cnt+0] = x;
		secondHalf[cnt+1] = y;
		secondHalf[cnt+2] = z;
		secondHalf[cnt+3] = bonds[i].getDST().getX();
		secondHalf[cnt+4] = bonds[i].getDST().getY();
		secondHalf[cnt+5] = bonds[i].getDST().getZ();
		cnt += 6;
	    }
	}
	// Build first half of sticks
	LineArray skeletonSeg = new LineArray(2*lngth,LineArray.COORDINATES|LineArray.NORMALS);
	// firstHalf holds SRC-to-midpoint segments, and secondHalf below holds midpoint-to-DST
	// segments.
	skeletonSeg.setCoordinates(0,firstHalf);
	skeletonSeg.setNormals(0,firstHalf);
	Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance);
	// Lines stay out of picking, so only the two sphere shapes can be picked.
	lineSeg.setPickable(false);
	// Build second half of sticks
	LineArray skeletonSeg2 = new LineArray(2*lngth,LineArray.COORDINATES|LineArray.NORMALS);
	skeletonSeg2.setCoordinates(0,secondHalf);
	skeletonSeg2.setNormals(0,secondHalf);
	Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance);
	lineSeg2.setPickable(false);
	bTG.addChild(lineSeg);
	bTG.addChild(lineSeg2);
	

	// The bond group is the third and last child of rTG.
	rTG.addChild(bTG);

	// The returned group grants child read and write access but not ALLOW_DETACH.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();

	return bGroup;
    }


/********************************************************************
>> Method: buildBackboneSecStr
   Input : molecule (PDB molecule)
   Output: BranchGroup
   Task  : build PDB molecule in backbone, default color is Secondary Structure
-------------------------- GLOBAL VARIABLES -----------------------------*/

    public BranchGroup buildBackboneSecStr(PDBMol molecule) {
	// Build Group
	BranchGroup bGroup = null;
	
	// Root children in fixed order: helix spheres, strand spheres, coil spheres, then bond lines.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);

	// Helix atoms are magenta-like (0.9, 0.1, 0.9), strand atoms yellow-orange (1.0, 0.78, 0.2)
	// and coil atoms light grey (0.83). The SecStr ball-and-stick, bond and space-fill builders
	// use the same three colours.
	Material matH = new Material();
	matH.setLightingEnable(true);
	matH.setDiffuseColor(0.9f,0.1f,0.9f);
	Material matS = new Material();
	matS.setLightingEnable(true);
	matS.setDiffuseColor(1.0f,0.78f,0.2f);
	Material matC = new Material();
	matC.setLightingEnable(true);
	matC.setDiffuseColor(0.83f,0.83f,0.83f);

	Appearance sphereAppH = new Appearance();
	sphereAppH.setMaterial(matH);
	Appearance sphereAppS = new Appearance();
	sphereAppS.setMaterial(matS);
	Appearance sphereAppC = new Appearance();
	sphereAppC.setMaterial(matC);

	// The flat atom array is scanned once, and each backbone atom goes into exactly one of the
	// three buckets.
	int numAtoms = molecule.atoms.length;
	
	Vector hV = new Vector(0,100);
	Vector sV = new Vector(0,100);
	Vector cV = new Vector(0,100);
	for(int i=0;i<numAtoms;i++) {
	    String sym = molecule.atoms[i].getName();
	    // secondary holds a one-character secondary-structure code per atom, read straight from
	    // the Atom.
	    char sec = molecule.atoms[i].secondary;
	    // Only backbone names CA, C and N, compared without regard to case, are bucketed;
	    // side-chain atoms get no sphere here.
	    if(sym.equalsIgnoreCase("CA")||sym.equalsIgnoreCase("C")||sym.equalsIgnoreCase("N")) {
		// H, G and I (helix codes) go to the helix bucket, B and E (bridge and strand codes) to
		// the strand bucket, and any other code, blank included, to the coil bucket.
		if(sec=='H'||sec=='G'||sec=='I') {
		    hV.addElement(molecule.atoms[i]);
		} else if(sec=='B'||sec=='E') {
		    sV.addElement(molecule.atoms[i]);
		} else {
		    cV.addElement(molecule.atoms[i]);
		}
	    }
	}

	Group cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	float[] xs = new float [hV.size()];
	float[] ys = new float [hV.size()];
	float[] zs = new float [hV.size()];
	float[] rs = new float [hV.size()];
	for(int j=0;j<hV.size();j++) {
	    Atom atom = (Atom)(hV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    // Fixed 0.5 radius, as in the other backbone builders.
	    rs[j] = 0.5f;
	}
	// Empty buckets get no Shape3D, but the group is still added, so the strand group stays child
	// 1 and the coil group child 2.
	if(hV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(hV.size(),xs,ys,zs,rs),sphereAppH));
	rTG.addChild(cTG);

	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [sV.size()];
	ys = new float [sV.size()];
	zs = new float [sV.size()];
	rs = new float [sV.size()];
	for(int j=0;j<sV.size();j++) {
	    Atom atom = (Atom)(sV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    rs[j] = 0.5f;
	}
	// Strand spheres share one merged geometry and one Appearance.
	if(sV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(sV.size(),xs,ys,zs,rs),sphereAppS));
	rTG.addChild(cTG);

	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [cV.size()];
	ys = new float [cV.size()];
	zs = new float [cV.size()];
	rs = new float [cV.size()];
	for(int j=0;j<cV.size();j++) {
	    Atom atom = (Atom)(cV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    rs[j] = 0.5f;
	}
	// The coil bucket catches every backbone atom not in the helix or strand bucket.
	if(cV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(cV.size(),xs,ys,zs,rs),sphereAppC));
	rTG.addChild(cTG);

	// The bond section repeats the backbone stick logic: grey lines and the three directed
	// backbone pairs. Bonds are not coloured by secondary structure in this style.
	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(1.0f);
	Appearance lineAppearance = new Appearance();	
	ColoringAttributes lineColour = new ColoringAttributes(0.8f,0.8f,0.8f,ColoringAttributes.SHADE_FLAT);
	lineAppearance.setColoringAttributes(lineColour);
	lineAppearance.setLineAttributes(lineAttributes);
	int lngth = 0;
	// First pass over the bonds, counting the directed backbone pairs to size the arrays.
	for(int i=0;i<bonds.length;i++) {
	    if ((bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("C"))||
		(bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("CA"))||
		(bonds[i].getSRC().getName().equals("CA")&&bonds[i].getDST().getName().equals("C"))) {
		lngth += 1;
	    }
	}
	float[] firstHalf = new float[lngth*6];
	float[] secondHalf = new float[lngth*6];
	int cnt = 0;
	for(int i=0;i<bonds.length;i++) {
	    if ((bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("C"))||
		(bonds[i].getSRC().getName().equals("N")&&bonds[i].getDST().getName().equals("CA"))||
		(bonds[i].getSRC().getName().equals("CA")&&bonds[i].getDST().getName().equals("C"))) {
		// Midpoint computation; each bond ends up as two segments that share this point.
		float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
		float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
		float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
		firstHalf[cnt+0] = bonds[i].getSRC().getX();
		firstHalf[cnt+1] = bonds[i].getSRC().getY();
		firstHalf[cnt+2] = bonds[i].getSRC().getZ();
		firstHalf[cnt+3] = x;
		firstHalf[cnt+4] = y;
		firstHalf[cnt+5] = z;
		secondHalf[cnt+0] = x;
		secondHalf[cnt+1] = y;
		secondHalf[cnt+2] = z;
		secondHalf[cnt+3] = bonds[i].getDST().getX();
		secondHalf[cnt+4] = bonds[i].getDST().getY();
		secondHalf[cnt+5] = bonds[i].getDST().getZ();
		cnt += 6;
	    }
	}
	// Build first half of sticks
	LineArray skeletonSeg = new LineArray(2*lngth,LineArray.COORDINATES|LineArray.NORMALS);
	// Coordinates and normals come from one array, as in the other backbone builders.
	skeletonSeg.setCoordinates(0,firstHalf);
	skeletonSeg.setNormals(0,firstHalf);
	Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance);
	// Unpickable, so picks land on the secondary-structure spheres.
	lineSeg.setPickable(false);
	// Build second half of sticks
	LineArray skeletonSeg2 = new LineArray(2*lngth,LineArray.COORDINATES|LineArray.NORMALS);
	skeletonSeg2.setCoordinates(0,secondHalf);
	skeletonSeg2.setNormals(0,secondHalf);
	Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance);
	lineSeg2.setPickable(false);
	bTG.addChild(lineSeg);
	bTG.addChild(lineSeg2);
	

	// The bond group is child 3, after the three sphere groups.
	rTG.addChild(bTG);

	// This result also lacks ALLOW_DETACH, like the other backbone outputs.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();

	return bGroup;
    }


/********************************************************************
>> Method: buildRibbon
   Input : molecule (PDB molecule)
           helixColor (color)
	   strandColor (color)
	   coilColor (color)
   Output: BranchGroup bGroup
   Task  : build PDB molecule in ribbon rapresentation
-------------------------- GLOBAL VARIABLES -----------------------------*/
    
    public BranchGroup buildRibbon(PDBMol molecule, Color3f helixColor,
				   Color3f strandColor, Color3f coilColor) {
    
    	// Unlike the atom-based builders, the ribbon pieces are attached straight to the
    	// BranchGroup with no intermediate Group. ALLOW_DETACH lets the branch be removed from a
    	// live scene later.
    	BranchGroup bGroup = new BranchGroup();
	// Allow this branch group to be detached and its children to be read
	bGroup.setCapability(BranchGroup.ALLOW_DETACH);
	// Child read access is granted; without child write access, no child can be added or removed
	// once the branch is compiled.
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	// Helix, Strand and Coil each receive the whole molecule and one colour; this method only
	// assembles the TransformGroups they return.
	Helix h = new Helix(molecule, helixColor);
	Strand s = new Strand(molecule, strandColor);
	Coil c = new Coil(molecule, coilColor);

	// The strand is computed before the helix and the coil, but the children are added as coil,
	// strand, helix; code that indexes children must follow the add order.
	TransformGroup sTG = s.computeStrand();
	TransformGroup hTG = h.computeHelix();
	TransformGroup coTG = c.computeCoil();

	// Child 0 is the coil, child 1 the strand and child 2 the helix.
	bGroup.addChild(coTG);
	bGroup.addChild(sTG);
	bGroup.addChild(hTG);
	
	// Optimize
	bGroup.compile();

	return bGroup;
    }


/********************************************************************
>> Method: buildCATrace
   Input : molecule, color1, color2, s, l
   Output: BranchGroup bGroup
   Task  : build PDB molecule in CA Trace rappresentation with 
           colors color1 and color2
-------------------------- GLOBAL VARIABLES -----------------------------*/
    
    public BranchGroup buildCATrace(PDBMol molecule,
				    Color3f color1,
				    Color3f color2,
				    int [] s, int [] l) {
    
    	// Capabilities match buildRibbon: detachable, with readable children, set before compile.
    	BranchGroup bGroup = new BranchGroup();
	// Allow this branch group to be detached and its children to be read
	bGroup.setCapability(BranchGroup.ALLOW_DETACH);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);

	// color1, color2, s and l are passed unchanged to CATrace; this method adds no checks of its
	// own on them.
	CATrace c = new CATrace(molecule, color1, color2,s, l);
	TransformGroup coTG = c.computeCoil();

	// The CATrace's computeCoil result is the branch's single child.
	bGroup.addChild(coTG);
	
	// Optimize
	bGroup.compile();

	return bGroup;
    }


    /********************************************************************
>> Method: buildBallStick
   Input : molecule, colorOpt
   Output: BranchGroup
   Task  : build PDB molecule in ball&stick rappresentation
-------------------------- GLOBAL VARIABLES -----------------------------*/

    public BranchGroup buildBallStick(PDBMol molecule, String colorOpt) { 
	// Same case-insensitive dispatch as buildBackbone: Chain and SecStr pick their variants, and
	// anything else gets element colouring. colorOpt must be non-null.
	if(colorOpt.equalsIgnoreCase("Chain")) {
	    return buildBallStickChain(molecule);
	} else if(colorOpt.equalsIgnoreCase("SecStr")){
	    return buildBallStickSecStr(molecule);
	} else {
	    return buildBallStickCPK(molecule);
	}
	
    }

/********************************************************************
>> Method: buildBallStickChain
   Input : molecule 
   Output: BranchGroup
   Task  : build PDB molecule in ball&stick rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
 
   public BranchGroup buildBallStickChain(PDBMol molecule) {
       // Trivial
	if(molecule == null) {
	    // A null molecule yields a message and a null result. The CPK and SecStr ball-and-stick
	    // variants have no such check.
	    System.out.println("Molecule is null!");
	    return null;
	}

	// Chains
	int numChains = molecule.getNumChains();

	// Build Group
	BranchGroup bGroup = null;
	// The palette cursor starts at row 0 on each call, so the same molecule gets the same chain
	// colours every time.
	int numColor = 0;
	boolean renderHeteroAtoms = true;

	
	// The root grants only ALLOW_CHILDREN_READ, unlike the backbone builders, so after compile its
	// children can be read but not replaced.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	// The root carries BioData(-1,-1,-1), and each chain group gets its index in the first slot,
	// as in buildBackboneChain.
	BioData bio_data = new BioData(-1,-1, -1);
	rTG.setUserData(bio_data);

	// One group per chain, added in chain order, so chain i is child i of rTG and the bond group
	// comes last.
	for(int i=0; i<numChains; i++) {
	    Group cTG = new Group();
	    cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	    cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	    // Pass chain no to picking mechanism for display of information
	    bio_data = new BioData(i,-1, -1);
	    cTG.setUserData(bio_data);
	    Material mat = new Material();
	    mat.setDiffuseColor(colors[numColor][0],colors[numColor][1],colors[numColor][2]);
	    numColor++;
	    if(numColor==NUMOFCOLORS) numColor = 0;
	    mat.setLightingEnable(true);
	    Appearance sphereApp = new Appearance();
	    sphereApp.setMaterial(mat);
	    // Unlike buildBackboneChain, atoms of missing groups are counted and drawn too, so numc
	    // equals num after the fill loop.
	    int num = 0;
	    for(int m=0;m<molecule.getChain(i).getNumGroups();m++) {
		num += molecule.getChain(i).getGroup(m).getNumAtoms();
	    }
	    float[] xs = new float[num];
	    float[] ys = new float[num];
	    float[] zs = new float[num];
	    float[] rs = new float[num];
	    int numc = 0;
	    for(int j=0;j<molecule.getChain(i).getNumGroups();j++) {
		MGroup current_group = molecule.getChain(i).getGroup(j);
		for(int k=0;k<current_group.getNumAtoms();k++) {
		    Atom atom = current_group.getAtom(k);
		    xs[numc] = atom.getX();
		    ys[numc] = atom.getY();
		    zs[numc] = atom.getZ();
		    // Every atom gets radius 0.5 whatever its element; only the colour distinguishes
		    // chains.
		    rs[numc] = 0.5f;
		    numc += 1;
		}
	    }
	    // Passing num works here because every counted atom is copied. buildBackboneChain instead
	    // passes numc, because it copies only some atoms.
	    cTG.addChild(new Shape3D(buildNSpheresAt(num,xs,ys,zs,rs),sphereApp));
	    rTG.addChild(cTG);
	}

	// All bonds go into one group, in a single colour, whatever the chain.
	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	// Lines are 2 pixels wide, twice the width of the backbone sticks.
	lineAttributes.setLineWidth(2.0f);
	Appearance lineAppearance = new Appearance();	
	// Bond lines are a darker grey (0.7) than the backbone sticks; with no Material, they are
	// unlit.
	ColoringAttributes lineColour = new ColoringAttributes(0.7f,0.7f,0.7f,ColoringAttributes.SHADE_FLAT);
	lineAppearance.setColoringAttributes(lineColour);
	lineAppearance.setLineAttributes(lineAttributes);
	// Every bond is drawn, so the arrays are sized 6*bonds.length without a counting pass.
	float[] firstHalf = new float[6*bonds.length];
	float[] secondHalf = new float[6*bonds.length];
	int cnt = 0;
	for(int i=0;i<bonds.length;i++) {
	    // Midpoint of the bond, shared by the end of the first half and the start of the second.
	    float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
	    float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
	    float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
	    firstHalf[cnt+0] = bonds[i].getSRC().getX();
	    firstHalf[cnt+1] = bonds[i].getSRC().getY();
	    firstHalf[cnt+2] = bonds[i].getSRC().getZ();
	    firstHalf[cnt+3] = x; 
	    firstHalf[cnt+4] = y;
	    firstHalf[cnt+5] = z;
	    secondHalf[cnt+0] = x;
	    secondHalf[cnt+1] = y;
	    secondHalf[cnt+2] = z;
	    secondHalf[cnt+3] = bonds[i].getDST().getX();
	    secondHalf[cnt+4] = bonds[i].getDST().getY();
	    secondHalf[cnt+5] = bonds[i].getDST().getZ();
	    cnt += 6;
	}
	// Build first half of sticks
	LineArray skeletonSeg = new LineArray(2*bonds.length,LineArray.COORDINATES|LineArray.NORMALS);
	// 2*bonds.length vertices: two per bond in each of the two half arrays.
	skeletonSeg.setCoordinates(0,firstHalf);
	skeletonSeg.setNormals(0,firstHalf);
	Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance);
	// Unpickable, so a pick resolves to the chain sphere shapes.
	lineSeg.setPickable(false);
	// Build second half of sticks
	LineArray skeletonSeg2 = new LineArray(2*bonds.length,LineArray.COORDINATES|LineArray.NORMALS);
	skeletonSeg2.setCoordinates(0,secondHalf);
	skeletonSeg2.setNormals(0,secondHalf);
	Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance);
	lineSeg2.setPickable(false);
	bTG.addChild(lineSeg);
	bTG.addChild(lineSeg2);

	rTG.addChild(bTG);

	// The returned group grants only child read access, with no ALLOW_DETACH.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();

	return bGroup;
    }


/********************************************************************
>> Method: buildBallStickCPK
   Input : molecule 
   Output: BranchGroup
   Task  : build PDB molecule in ball&stick rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
    
    public BranchGroup buildBallStickCPK(PDBMol molecule) {
	// Build Group
	BranchGroup bGroup = null;

	// Root children in fixed order: C, N, O, H, S, P, then other-element groups, then bonds.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);

	// Element colours: C grey, N blue, O red, H white, S yellow, P orange, and green for any other
	// first letter. buildBondsCPK and buildSpaceFillCPK use the same RGB values.
	Material matC = new Material();
	matC.setLightingEnable(true);
	matC.setDiffuseColor(0.77f,0.77f,0.77f);
	Material matN = new Material();
	matN.setLightingEnable(true);
	matN.setDiffuseColor(0.26f,0.26f,1.0f);
	Material matO = new Material();
	matO.setLightingEnable(true);
	matO.setDiffuseColor(0.94f,0.0f,0.0f);
	Material matH = new Material();
	matH.setLightingEnable(true);
	matH.setDiffuseColor(1.0f,1.0f,1.0f);
	Material matS = new Material();
	matS.setLightingEnable(true);
	matS.setDiffuseColor(1.0f,0.78f,0.2f);
	Material matP = new Material();
	matP.setLightingEnable(true);
	matP.setDiffuseColor(1.0f,0.65f,0.0f);
	Material matD = new Material();
	matD.setLightingEnable(true);
	matD.setDiffuseColor(0.0f,1.0f,0.0f);

	Appearance sphereAppC = new Appearance();	
	sphereAppC.setMaterial(matC);
	Appearance sphereAppN = new Appearance();	
	sphereAppN.setMaterial(matN);
	Appearance sphereAppO = new Appearance();	
	sphereAppO.setMaterial(matO);
	Appearance sphereAppH = new Appearance();	
	sphereAppH.setMaterial(matH);
	Appearance sphereAppS = new Appearance();	
	sphereAppS.setMaterial(matS);
	Appearance sphereAppP = new Appearance();
	sphereAppP.setMaterial(matP);
	Appearance sphereAppD = new Appearance();
	sphereAppD.setMaterial(matD);

	// All six element radii are 0.5 here, so the balls are the same size.
	float cr = 0.5f;
	float nr = 0.5f;
	float or = 0.5f;
	float hr = 0.5f;
	float sr = 0.5f;
	float pr = 0.5f;
	
	// Atoms come from the flat molecule.atoms array, so this branch carries no chain BioData.
	int numAtoms = molecule.atoms.length;
	
	// Seven buckets, each growing in steps of 100 elements; the last, dV, collects atoms whose
	// first letter matches none of the six elements.
	Vector cV = new Vector(0,100);
	Vector nV = new Vector(0,100);
	Vector oV = new Vector(0,100);
	Vector hV = new Vector(0,100);
	Vector sV = new Vector(0,100);
	Vector pV = new Vector(0,100);
	Vector dV = new Vector(0,100);

	for(int i=0;i<numAtoms;i++) {
	    // The element is the first character of the atom name, compared without regard to case:
	    // CA, CB and C all count as carbon, and ND1 counts as nitrogen. A name must be non-empty,
	    // or substring(0,1) throws.
	    String sym = molecule.atoms[i].getName().substring(0,1);
	    if(sym.equalsIgnoreCase("C")) {
		cV.addElement(molecule.atoms[i]);
	    } else if(sym.equalsIgnoreCase("N")) {
		nV.addElement(molecule.atoms[i]);
	    } else if(sym.equalsIgnoreCase("O")) {
		oV.addElement(molecule.atoms[i]);
	    } else if(sym.equalsIgnoreCase("H")) {
		hV.addElement(molecule.atoms[i]);
	    } else if(sym.equalsIgnoreCase("S")) {
		sV.addElement(molecule.atoms[i]);
	    } else if(sym.equalsIgnoreCase("P")) {
		pV.addElement(molecule.atoms[i]);
	    } else {
		// Names with any other first letter fall to the default bucket, which is drawn in green.
		dV.addElement(molecule.atoms[i]);
	    }

	}

	Group cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	// Carbon coordinates are staged in arrays and then turned into separate Sphere nodes, not one
	// merged geometry.
	float[] xs = new float [cV.size()];
	float[] ys = new float [cV.size()];
	float[] zs = new float [cV.size()];
	float[] rs = new float [cV.size()];
	for(int j=0;j<cV.size();j++) {
	    Atom atom = (Atom)(cV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    rs[j] = cr;
	}
	    
	// Each carbon becomes its own TransformGroup holding a Sphere named after the atom, so a
	// picked node carries the atom name; the cost is one scene node per atom.
	if(cV.size()>0) {
	    for(int j=0;j<cV.size();j++) {
		Atom atom = (Atom)(cV.elementAt(j));
		String name = atom.getName();
		// The radius comes from rs[j], which is cr for every carbon; the name comes from the Atom
		// itself.
		TransformGroup tr = getTransformGroup(xs[j],ys[j],zs[j],rs[j],name,sphereAppC);
		cTG.addChild(tr);
	    }
	}

	rTG.addChild(cTG);

	// Nitrogen atoms are handled the same way in a fresh group, which becomes child 1 of rTG.
	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [nV.size()];
	ys = new float [nV.size()];
	zs = new float [nV.size()];
	rs = new float [nV.size()];
	for(int j=0;j<nV.size();j++) {
	    Atom atom = (Atom)(nV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    rs[j] = nr;
	}
	if(nV.size()>0) {
	    for(int j=0;j<nV.size();j++) {
		Atom atom = (Atom)(nV.elementAt(j));
		String name = atom.getName();
		TransformGroup tr = getTransformGroup(xs[j],ys[j],zs[j],rs[j],name,sphereAppN);
		cTG.addChild(tr);
	    }
	}

	rTG.addChild(cTG);

	// The other elements are drawn the same way, each group in its own colour; atoms of any
	// other element take the hydrogen radius.
	Vector[] otherV = {oV, hV, sV, pV, dV};
	// otherV, otherR and otherApp are parallel by index: O, H, S, P, then the default bucket,
	// which borrows hr. Reordering one array without the others pairs the wrong radius or colour
	// with a bucket.
	float[] otherR = {or, hr, sr, pr, hr};
	Appearance[] otherApp = {sphereAppO, sphereAppH, sphereAppS, sphereAppP, sphereAppD};
	// No size guard is needed: an empty bucket just adds an empty group, which keeps the child
	// order fixed.
	for(int k=0;k<otherV.length;k++) {
	    cTG = new Group();
	    cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	    cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	    for(int j=0;j<otherV[k].size();j++) {
		Atom atom = (Atom)(otherV[k].elementAt(j));
		// Coordinates go straight from the Atom to getTransformGroup, without the staging arrays
		// used above.
		cTG.addChild(getTransformGroup(atom.getX(),atom.getY(),atom.getZ(),otherR[k],atom.getName(),otherApp[k]));
	    }
	    rTG.addChild(cTG);
	}

	
	// The bond section matches buildBallStickChain: every bond drawn, 2-pixel lines in 0.7 grey,
	// unpickable.
	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(2.0f);
	Appearance lineAppearance = new Appearance();	
	ColoringAttributes lineColour = new ColoringAttributes(0.7f,0.7f,0.7f,ColoringAttributes.SHADE_FLAT);
	lineAppearance.setColoringAttributes(lineColour);
	lineAppearance.setLineAttributes(lineAttributes);
	// Six floats per bond in each half array, with no filtering.
	float[] firstHalf = new float[6*bonds.length];
	float[] secondHalf = new float[6*bonds.length];
	int cnt = 0;
	// Each bond gives firstHalf a SRC-to-midpoint segment and secondHalf a midpoint-to-DST segment
	// at the same offset cnt.
	for(int i=0;i<bonds.length;i++) {
	    float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
	    float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
	    float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
	    firstHalf[cnt+0] = bonds[i].getSRC().getX();
	    firstHalf[cnt+1] = bonds[i].getSRC().getY();
	    firstHalf[cnt+2] = bonds[i].getSRC().getZ();
	    firstHalf[cnt+3] = x; 
	    firstHalf[cnt+4] = y;
	    firstHalf[cnt+5] = z;
	    secondHalf[cnt+0] = x;
	    secondHalf[cnt+1] = y;
	    secondHalf[cnt+2] = z;
	    secondHalf[cnt+3] = bonds[i].getDST().getX();
	    secondHalf[cnt+4] = bonds[i].getDST().getY();
	    secondHalf[cnt+5] = bonds[i].getDST().getZ();
	    cnt += 6;
	}
	// Build first half of sticks
	LineArray skeletonSeg = new LineArray(2*bonds.length,LineArray.COORDINATES|LineArray.NORMALS);
	// The first half-line array holds 2*bonds.length vertices, filled from firstHalf.
	skeletonSeg.setCoordinates(0,firstHalf);
	skeletonSeg.setNormals(0,firstHalf);
	Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance);
	lineSeg.setPickable(false);
	// Build second half of sticks
	LineArray skeletonSeg2 = new LineArray(2*bonds.length,LineArray.COORDINATES|LineArray.NORMALS);
	skeletonSeg2.setCoordinates(0,secondHalf);
	skeletonSeg2.setNormals(0,secondHalf);
	Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance);
	lineSeg2.setPickable(false);
	bTG.addChild(lineSeg);
	bTG.addChild(lineSeg2);

	rTG.addChild(bTG);

	// Only child read access on the returned group.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();

	return bGroup;
    }


/********************************************************************
>> Method: buildBallStickSecStr
   Input : molecule
   Output: BranchGroup
   Task  : build PDB molecule in ball&stick rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
    
    public BranchGroup buildBallStickSecStr(PDBMol molecule) {
	// Build Group
	BranchGroup bGroup = null;
	// Root children in fixed order: helix, strand and coil spheres, then bonds.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	
	// Same three secondary-structure colours as buildBackboneSecStr.
	Material matH = new Material();
	matH.setLightingEnable(true);
	matH.setDiffuseColor(0.9f,0.1f,0.9f);
	Material matS = new Material();
	matS.setLightingEnable(true);
	matS.setDiffuseColor(1.0f,0.78f,0.2f);
	Material matC = new Material();
	matC.setLightingEnable(true);
	matC.setDiffuseColor(0.83f,0.83f,0.83f);

	Appearance sphereAppH = new Appearance();
	sphereAppH.setMaterial(matH);
	Appearance sphereAppS = new Appearance();
	sphereAppS.setMaterial(matS);
	Appearance sphereAppC = new Appearance();
	sphereAppC.setMaterial(matC);
	
	// Every radius is 0.5, so the element lookup below never changes sphere size; an unknown
	// symbol only adds a console message.
	float cr = 0.5f;
	float nr = 0.5f;
	float or = 0.5f;
	float hr = 0.5f;
	float sr = 0.5f;
	float pr = 0.5f;
	
	// Atoms are read from the flat array with no chain grouping.
	int numAtoms = molecule.atoms.length;
	
	Vector hV = new Vector(0,100);
	Vector sV = new Vector(0,100);
	Vector cV = new Vector(0,100);


	// Every atom is bucketed by its secondary code, not only the backbone names that
	// buildBackboneSecStr keeps.
	for(int i=0;i<numAtoms;i++) {
	    char sec = molecule.atoms[i].secondary;
	    // Helix codes H, G and I, then strand codes B and E; any other code, blank included, goes
	    // to coil.
	    if(sec=='H'||sec=='G'||sec=='I') {
		hV.addElement(molecule.atoms[i]);
	    } else if(sec=='B'||sec=='E') {
		sV.addElement(molecule.atoms[i]);
	    } else {
		    cV.addElement(molecule.atoms[i]);
	    }
	}

	Group cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	float[] xs = new float [hV.size()];
	float[] ys = new float [hV.size()];
	float[] zs = new float [hV.size()];
	float[] rs = new float [hV.size()];
	for(int j=0;j<hV.size();j++) {
	    Atom atom = (Atom)(hV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    // The radius is chosen from getSym(), the atom's symbol, not from the first letter of the
	    // name as in the CPK builders.
	    if (atom.getSym().equals("C")) {
		rs[j] = cr;
	    } else if (atom.getSym().equals("N")) {
		rs[j] = nr;
	    } else if (atom.getSym().equals("O")) {
		rs[j] = or;
	    } else if (atom.getSym().equals("H")) {
		rs[j] = hr;
	    } else if (atom.getSym().equals("S")) {
		rs[j] = sr;
	    } else if (atom.getSym().equals("P")) {
		rs[j] = pr;
	    } else {
		// An unmatched symbol prints one console line per atom and takes hr, so a structure with
		// many unknown atoms floods the console.
		System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
		rs[j] = hr;
	    }
	}
	// All helix atoms become one Shape3D built by buildNSpheresAt; empty buckets add none.
	if(hV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(hV.size(),xs,ys,zs,rs),sphereAppH));
	rTG.addChild(cTG);

	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [sV.size()];
	ys = new float [sV.size()];
	zs = new float [sV.size()];
	rs = new float [sV.size()];
	for(int j=0;j<sV.size();j++) {
	    Atom atom = (Atom)(sV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    // Same symbol-to-radius table as the helix bucket.
	    if (atom.getSym().equals("C")) {
		rs[j] = cr;
	    } else if (atom.getSym().equals("N")) {
		rs[j] = nr;
	    } else if (atom.getSym().equals("O")) {
		rs[j] = or;
	    } else if (atom.getSym().equals("H")) {
		rs[j] = hr;
	    } else if (atom.getSym().equals("S")) {
		rs[j] = sr;
	    } else if (atom.getSym().equals("P")) {
		rs[j] = pr;
	    } else {
		System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
		rs[j] = hr;
	    }
	}
	// The strand shape is added under its own group, which becomes child 1 of rTG.
	if(sV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(sV.size(),xs,ys,zs,rs),sphereAppS));
	rTG.addChild(cTG);

	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [cV.size()];
	ys = new float [cV.size()];
	zs = new float [cV.size()];
	rs = new float [cV.size()];
	for(int j=0;j<cV.size();j++) {
	    Atom atom = (Atom)(cV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    // Same symbol-to-radius table, applied to the coil bucket.
	    if (atom.getSym().equals("C")) {
		rs[j] = cr;
	    } else if (atom.getSym().equals("N")) {
		rs[j] = nr;
	    } else if (atom.getSym().equals("O")) {
		rs[j] = or;
	    } else if (atom.getSym().equals("H")) {
		rs[j] = hr;
	    } else if (atom.getSym().equals("S")) {
		rs[j] = sr;
	    } else if (atom.getSym().equals("P")) {
		rs[j] = pr;
	    } else {
		System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
		rs[j] = hr;
	    }
	}
	// Coil atoms fill child 2.
	if(cV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(cV.size(),xs,ys,zs,rs),sphereAppC));
	rTG.addChild(cTG);
	
	// Bonds are drawn as in the other ball-and-stick builders, in grey and not by secondary
	// structure.
	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(2.0f);
	Appearance lineAppearance = new Appearance();	
	ColoringAttributes lineColour = new ColoringAttributes(0.7f,0.7f,0.7f,ColoringAttributes.SHADE_FLAT);
	lineAppearance.setColoringAttributes(lineColour);
	lineAppearance.setLineAttributes(lineAttributes);
	// Six floats per bond per half, for all bonds.
	float[] firstHalf = new float[6*bonds.length];
	float[] secondHalf = new float[6*bonds.length];
	int cnt = 0;
	for(int i=0;i<bonds.length;i++) {
	    // Midpoint split of each bond.
	    float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
	    float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
	    float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
	    firstHalf[cnt+0] = bonds[i].getSRC().getX();
	    firstHalf[cnt+1] = bonds[i].getSRC().getY();
	    firstHalf[cnt+2] = bonds[i].getSRC().getZ();
	    firstHalf[cnt+3] = x; 
	    firstHalf[cnt+4] = y;
	    firstHalf[cnt+5] = z;
	    secondHalf[cnt+0] = x;
	    secondHalf[cnt+1] = y;
	    secondHalf[cnt+2] = z;
	    secondHalf[cnt+3] = bonds[i].getDST().getX();
	    secondHalf[cnt+4] = bonds[i].getDST().getY();
	    secondHalf[cnt+5] = bonds[i].getDST().getZ();
	    cnt += 6;
	}
	// Build first half of sticks
	LineArray skeletonSeg = new LineArray(2*bonds.length,LineArray.COORDINATES|LineArray.NORMALS);
	// Coordinates double as normals; with no Material the lines are unlit anyway.
	skeletonSeg.setCoordinates(0,firstHalf);
	skeletonSeg.setNormals(0,firstHalf);
	Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance);
	lineSeg.setPickable(false);
	// Build second half of sticks
	LineArray skeletonSeg2 = new LineArray(2*bonds.length,LineArray.COORDINATES|LineArray.NORMALS);
	skeletonSeg2.setCoordinates(0,secondHalf);
	skeletonSeg2.setNormals(0,secondHalf);
	Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance);
	lineSeg2.setPickable(false);
	bTG.addChild(lineSeg);
	bTG.addChild(lineSeg2);
	
	
	rTG.addChild(bTG);
	
	// The result grants child read access only.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();
	
	return bGroup;
    }


/********************************************************************
>> Method: buildBonds
   Input : molecule, colorOpt
   Output: BranchGroup
   Task  : build PDB molecule in bonds rappresentation
-------------------------- GLOBAL VARIABLES -----------------------------*/

    public BranchGroup buildBonds(PDBMol molecule, String colorOpt) { 
	// Same case-insensitive dispatch as the other styles; colorOpt must be non-null.
	if(colorOpt.equalsIgnoreCase("Chain")) {
	    return buildBondsChain(molecule);
	} else if(colorOpt.equalsIgnoreCase("SecStr")){
	    return buildBondsSecStr(molecule);
	} else {
	    return buildBondsCPK(molecule);
	}
	
    }


/********************************************************************
>> Method: buildBondsChain
   Input : molecule
   Output: BranchGroup
   Task  : build PDB molecule in bonds rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
 
   public BranchGroup buildBondsChain(PDBMol molecule) {
       // Trivial
	if(molecule == null) {
	    // A null molecule yields a message and a null result.
	    System.out.println("Molecule is null!");
	    return null;
	}

	// Build Group
	BranchGroup bGroup = null;
	// The palette cursor steps once per chain when the appearances are built, wrapping at
	// NUMOFCOLORS.
	int numColor = 0;

	// rTG holds just the bond group; this style draws no spheres.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);

	// Every chain's line shapes go into this one group, two shapes per chain that has bonds.
	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(1.0f);
	// One Appearance per chain, indexed like molecule.getChain(j) and coloured from the palette in
	// chain order. All of them share one LineAttributes, so changing its width changes every
	// chain.
	Appearance [] lineAppearance = new Appearance [molecule.getNumChains()];
	for(int i=0;i<molecule.getNumChains();i++) {
	    lineAppearance[i] = new Appearance();	
	    // Bond colour per chain is the same palette row that the Chain sphere builders give that
	    // chain's atoms, for the first NUMOFCOLORS chains and then wrapping.
	    ColoringAttributes lineColourC = new ColoringAttributes(colors[numColor][0],colors[numColor][1],
								    colors[numColor][2],ColoringAttributes.SHADE_FLAT);
	    numColor++;
	    if(numColor==NUMOFCOLORS) numColor = 0;
	    lineAppearance[i].setColoringAttributes(lineColourC);
	    lineAppearance[i].setLineAttributes(lineAttributes);
	}

	// Scratch arrays sized for all bonds are reused by every chain pass; resetting cnt makes each
	// pass overwrite them from the start.
	float[] firstHalf = new float[6*bonds.length];
	float[] secondHalf = new float[6*bonds.length];
	int cnt = 0;
	// One full scan of the bonds per chain, so the cost grows with chains times bonds.
	for(int j=0;j<molecule.getNumChains();j++) {
	    cnt = 0;
	    for(int i=0;i<bonds.length;i++) {
		// A bond is assigned by its SRC atom's chain, compared with ==: a bond whose DST lies in
		// another chain still takes SRC's colour, and a bond whose SRC chain matches no chain ID
		// is not drawn.
		if(bonds[i].getSRC().getChain()==molecule.getChain(j).getID()) {
		    float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
		    float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
		    float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
		    firstHalf[cnt+0] = bonds[i].getSRC().getX();
		    firstHalf[cnt+1] = bonds[i].getSRC().getY();
		    firstHalf[cnt+2] = bonds[i].getSRC().getZ();
		    firstHalf[cnt+3] = x;
		    firstHalf[cnt+4] = y;
		    firstHalf[cnt+5] = z;
		    secondHalf[cnt+0] = x;
		    secondHalf[cnt+1] = y;
		    secondHalf[cnt+2] = z;
		    secondHalf[cnt+3] = bonds[i].getDST().getX();
		    secondHalf[cnt+4] = bonds[i].getDST().getY();
		    secondHalf[cnt+5] = bonds[i].getDST().getZ();
		    cnt += 6;
		}
	    }
	    // A chain with no bonds adds nothing to bTG.
	    if(cnt>0) {
		// Exact-size copies give each LineArray exactly cnt floats; the scratch arrays are longer
		// and are overwritten by later chains.
		float [] rFirstHalf = new float [cnt];
		float [] rSecondHalf = new float [cnt];
		for(int i=0;i<cnt;i++) {
		    rFirstHalf[i] = firstHalf[i];
		    rSecondHalf[i] = secondHalf[i];
		}
		// Build first half of sticks
		LineArray skeletonSeg = new LineArray(cnt/3,LineArray.COORDINATES|LineArray.NORMALS);
		// cnt/3 vertices: two bonds give cnt = 12 floats, that is four vertices forming two
		// half-segments.
		skeletonSeg.setCoordinates(0,rFirstHalf);
		skeletonSeg.setNormals(0,rFirstHalf);
		// Both halves use the chain's appearance, so each bond is a single colour.
		Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance[j]);
		lineSeg.setPickable(false);
		// Build second half of sticks
		LineArray skeletonSeg2 = new LineArray(cnt/3,LineArray.COORDINATES|LineArray.NORMALS);
		skeletonSeg2.setCoordinates(0,rSecondHalf);
		skeletonSeg2.setNormals(0,rSecondHalf);
		Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance[j]);
		lineSeg2.setPickable(false);
		// Per chain, the two half shapes are appended in order, first half then second half.
		bTG.addChild(lineSeg);
		bTG.addChild(lineSeg2);
	    }
	}
	rTG.addChild(bTG);
	// The result grants child read access only, with no ALLOW_DETACH.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();
	return bGroup;
   }


/********************************************************************
>> Method: buildBondsCPK
   Input : molecule (PDB molecule)
   Output: BranchGroup
   Task  : build PDB molecule in bonds rappresentation, colored by element.
-------------------------- GLOBAL VARIABLES -----------------------------*/
 
   public BranchGroup buildBondsCPK(PDBMol molecule) {
       // Trivial
	if(molecule == null) {
	    System.out.println("Molecule is null!");
	    return null;
	}

	// A null molecule returns early with a message.
	BranchGroup bGroup = null;
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);

	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(1.0f);
	// Index j ties names[j] to lineAppearance[j]: C grey, N blue, O red, H white, S yellow, P
	// orange.
	Appearance [] lineAppearance = new Appearance [6];
	// Single-letter element keys, matched against the first character of the DST atom name.
	String [] names = {"C","N","O","H","S","P"};

	// Each element Appearance shares the one LineAttributes of 1-pixel antialiased lines.
	lineAppearance[0] = new Appearance();
	ColoringAttributes lineColourC = new ColoringAttributes(0.77f,0.77f,0.77f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[0].setColoringAttributes(lineColourC);
	lineAppearance[0].setLineAttributes(lineAttributes);
	lineAppearance[1] = new Appearance();
	ColoringAttributes lineColourN = new ColoringAttributes(0.26f,0.26f,1.0f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[1].setColoringAttributes(lineColourN);
	lineAppearance[1].setLineAttributes(lineAttributes);
	lineAppearance[2] = new Appearance();
	ColoringAttributes lineColourO = new ColoringAttributes(0.94f,0.0f,0.0f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[2].setColoringAttributes(lineColourO);
	lineAppearance[2].setLineAttributes(lineAttributes);
	lineAppearance[3] = new Appearance();
	ColoringAttributes lineColourH = new ColoringAttributes(1.0f,1.0f,1.0f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[3].setColoringAttributes(lineColourH);
	lineAppearance[3].setLineAttributes(lineAttributes);
	lineAppearance[4] = new Appearance();
	ColoringAttributes lineColourS = new ColoringAttributes(1.0f,0.78f,0.2f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[4].setColoringAttributes(lineColourS);
	lineAppearance[4].setLineAttributes(lineAttributes);
	lineAppearance[5] = new Appearance();
	ColoringAttributes lineColourP = new ColoringAttributes(1.0f,0.65f,0.0f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[5].setColoringAttributes(lineColourP);
	lineAppearance[5].setLineAttributes(lineAttributes);

	// Scratch arrays are reused by all six element passes, with cnt reset each time.
	float[] firstHalf = new float[6*bonds.length];
	float[] secondHalf = new float[6*bonds.length];
	int cnt = 0;
	// Six passes over all bonds, one per element, each producing at most two shapes.
	for(int j=0;j<6;j++) {
	    cnt = 0;
	    for(int i=0;i<bonds.length;i++) {
		// Colour follows only the first letter of the DST atom name, ignoring case, and both
		// halves take it: a C→O bond is entirely red. A bond whose DST starts with a letter
		// outside C, N, O, H, S, P is not drawn.
		if(bonds[i].getDST().getName().substring(0,1).equalsIgnoreCase(names[j])) {
		    float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
		    float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
		    float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
		    firstHalf[cnt+0] = bonds[i].getSRC().getX();
		    firstHalf[cnt+1] = bonds[i].getSRC().getY();
		    firstHalf[cnt+2] = bonds[i].getSRC().getZ();
		    firstHalf[cnt+3] = x;
		    firstHalf[cnt+4] = y;
		    firstHalf[cnt+5] = z;
		    secondHalf[cnt+0] = x;
		    secondHalf[cnt+1] = y;
		    secondHalf[cnt+2] = z;
		    secondHalf[cnt+3] = bonds[i].getDST().getX();
		    secondHalf[cnt+4] = bonds[i].getDST().getY();
		    secondHalf[cnt+5] = bonds[i].getDST().getZ();
		    cnt += 6;
		}
	    }
	    // Elements with no matching bonds add no shapes.
	    if(cnt>0) {
		// Exact-length copies, so each LineArray gets cnt/3 vertices' worth of floats.
		float [] rFirstHalf = new float [cnt];
		float [] rSecondHalf = new float [cnt];
		for(int i=0;i<cnt;i++) {
		    rFirstHalf[i] = firstHalf[i];
		    rSecondHalf[i] = secondHalf[i];
		}
		// Build first half of sticks
		LineArray skeletonSeg = new LineArray(cnt/3,LineArray.COORDINATES|LineArray.NORMALS);
		// Coordinates and normals come from the same trimmed array.
		skeletonSeg.setCoordinates(0,rFirstHalf);
		skeletonSeg.setNormals(0,rFirstHalf);
		Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance[j]);
		lineSeg.setPickable(false);
		// Build second half of sticks
		LineArray skeletonSeg2 = new LineArray(cnt/3,LineArray.COORDINATES|LineArray.NORMALS);
		skeletonSeg2.setCoordinates(0,rSecondHalf);
		skeletonSeg2.setNormals(0,rSecondHalf);
		Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance[j]);
		lineSeg2.setPickable(false);
		bTG.addChild(lineSeg);
		bTG.addChild(lineSeg2);
	    }
	}
	// The bond group is the root's only child.
	rTG.addChild(bTG);

	//Branch Group
	bGroup = new BranchGroup();
	// The result grants child read access only.
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.addChild(rTG);

	// Optimize
	bGroup.compile();
	
	return bGroup;
   }


/********************************************************************
>> Method: buildBondsSecStr
   Input : molecule (PDB molecule)
   Output: BranchGroup
   Task  : build PDB molecule in bonds rappresentation, colored by secondary structure.
-------------------------- GLOBAL VARIABLES -----------------------------*/
 
   public BranchGroup buildBondsSecStr(PDBMol molecule) {
       // Trivial
	if(molecule == null) {
	    System.out.println("Molecule is null!");
	    return null;
	}

	// Build Group
	BranchGroup bGroup = null;
	int numColor = 0;

	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);

	Group bTG = new Group();
	Bond[] bonds = molecule.getBonds();
	LineAttributes lineAttributes = new LineAttributes();
	lineAttributes.setLineAntialiasingEnable(true);
	lineAttributes.setLineWidth(1.0f);

	// Three appearances, one per secondary-structure class, with the same colours as the SecStr
	// sphere builders.
	Appearance [] lineAppearance = new Appearance [3];
	// Each string lists the codes for one colour: helix codes HGI, strand codes BE, and coil
	// codes, where the coil set includes a space so that atoms with a blank code are drawn grey
	// along with C, T and S.
	String [] names = {"HGI","BE"," CTS"};

	// Index 0 is helix magenta, 1 strand yellow-orange and 2 coil grey, matching the order of
	// names.
	lineAppearance[0] = new Appearance();
	ColoringAttributes lineColourC = new ColoringAttributes(0.9f,0.1f,0.9f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[0].setColoringAttributes(lineColourC);
	lineAppearance[0].setLineAttributes(lineAttributes);
	lineAppearance[1] = new Appearance();
	ColoringAttributes lineColourN = new ColoringAttributes(1.0f,0.78f,0.2f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[1].setColoringAttributes(lineColourN);
	lineAppearance[1].setLineAttributes(lineAttributes);
	lineAppearance[2] = new Appearance();
	ColoringAttributes lineColourO = new ColoringAttributes(0.83f,0.83f,0.83f,ColoringAttributes.SHADE_FLAT);
	lineAppearance[2].setColoringAttributes(lineColourO);
	lineAppearance[2].setLineAttributes(lineAttributes);

	// Scratch arrays shared by the three class passes; cnt is reset per pass.
	float[] firstHalf = new float[6*bonds.length];
	float[] secondHalf = new float[6*bonds.length];
	int cnt = 0;
	boolean match = false;
	// Three passes over all bonds, one per colour class.
	for(int j=0;j<3;j++) {
	    cnt = 0;
	    for(int i=0;i<bonds.length;i++) {
		// match is cleared for every bond so a hit on an earlier bond does not carry over.
		match = false;
		for(int k=0;k<names[j].length();k++) {
		    // The match uses the DST atom's secondary code, and scanning stops at the first hit. A
		    // code absent from all three strings leaves the bond undrawn, whereas the SecStr
		    // sphere builders send such codes to coil.
		    if(names[j].charAt(k)==bonds[i].getDST().secondary) {
			match = true;
			break;
		    }
		}
		// A matched bond is split at its midpoint, both halves in this class's colour.
		if(match) {
		    float x = (bonds[i].getDST().getX()-bonds[i].getSRC().getX())/2.0f+bonds[i].getSRC().getX();
		    float y = (bonds[i].getDST().getY()-bonds[i].getSRC().getY())/2.0f+bonds[i].getSRC().getY();
		    float z = (bonds[i].getDST().getZ()-bonds[i].getSRC().getZ())/2.0f+bonds[i].getSRC().getZ();
		    firstHalf[cnt+0] = bonds[i].getSRC().getX();
		    firstHalf[cnt+1] = bonds[i].getSRC().getY();
		    firstHalf[cnt+2] = bonds[i].getSRC().getZ();
		    firstHalf[cnt+3] = x;
		    firstHalf[cnt+4] = y;
		    firstHalf[cnt+5] = z;
		    secondHalf[cnt+0] = x;
		    secondHalf[cnt+1] = y;
		    secondHalf[cnt+2] = z;
		    secondHalf[cnt+3] = bonds[i].getDST().getX();
		    secondHalf[cnt+4] = bonds[i].getDST().getY();
		    secondHalf[cnt+5] = bonds[i].getDST().getZ();
		    cnt += 6;
		}
	    }
	    // Classes with no matching bonds add no shapes.
	    if(cnt>0) {
		float [] rFirstHalf = new float [cnt];
		float [] rSecondHalf = new float [cnt];
		for(int i=0;i<cnt;i++) {
		    rFirstHalf[i] = firstHalf[i];
		    rSecondHalf[i] = secondHalf[i];
		}
		// Build first half of sticks
		LineArray skeletonSeg = new LineArray(cnt/3,LineArray.COORDINATES|LineArray.NORMALS);
		// Trimmed arrays hold exactly cnt floats, so the vertex count cnt/3 fits them.
		skeletonSeg.setCoordinates(0,rFirstHalf);
		skeletonSeg.setNormals(0,rFirstHalf);
		Shape3D lineSeg = new Shape3D(skeletonSeg,lineAppearance[j]);
		lineSeg.setPickable(false);
		// Build second half of sticks
		LineArray skeletonSeg2 = new LineArray(cnt/3,LineArray.COORDINATES|LineArray.NORMALS);
		skeletonSeg2.setCoordinates(0,rSecondHalf);
		skeletonSeg2.setNormals(0,rSecondHalf);
		Shape3D lineSeg2 = new Shape3D(skeletonSeg2,lineAppearance[j]);
		lineSeg2.setPickable(false);
		bTG.addChild(lineSeg);
		bTG.addChild(lineSeg2);
	    }
	}

	rTG.addChild(bTG);

	//Branch Group
	bGroup = new BranchGroup();
	// The result grants child read access only.
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.addChild(rTG);

	// Optimize
	bGroup.compile();
	
	return bGroup;
    }


/********************************************************************
>> Method: buildSpaceFill
   Input : molecule colorOpt
   Output: BranchGroup
   Task  : build PDB molecule in spacefill rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
 
  public BranchGroup buildSpaceFill(PDBMol molecule, String colorOpt) {
      // Same dispatch on colorOpt as the other styles; colorOpt must be non-null, and the molecule
      // is not checked for null on any of the three paths.
      if(colorOpt.equalsIgnoreCase("Chain")) {
	  return buildSpaceFillChain(molecule);
      } else if(colorOpt.equalsIgnoreCase("SecStr")){
	  return buildSpaceFillSecStr(molecule);
      } else {
	  return buildSpaceFillCPK(molecule);
      }
	
  }

/********************************************************************
>> Method: buildSpaceFillChain
   Input : molecule 
   Output: BranchGroup
   Task  : build PDB molecule in spacefill rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
 
   public BranchGroup buildSpaceFillChain(PDBMol molecule) {
       // Chains
      int numChains = molecule.getNumChains();
	
      // Build Group
      BranchGroup bGroup = null;
      int numColor = 0;

	
      // Root children are one group per chain in chain order; there are no bond lines in space
      // fill.
      Group rTG = new Group();
      rTG.setCapability(Group.ALLOW_CHILDREN_READ);
      rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      // The root's BioData has -1 in every slot, and each chain group gets its index in the first
      // slot.
      BioData bio_data = new BioData(-1,-1, -1);
      rTG.setUserData(bio_data);

      Material matC = new Material();
      matC.setLightingEnable(true);
      matC.setDiffuseColor(0.8f,0.7f,0.3f);
      Material matN = new Material();
      matN.setLightingEnable(true);
      matN.setDiffuseColor(0.6f,0.1f,0.6f);
      Material matO = new Material();
      matO.setLightingEnable(true);
      matO.setDiffuseColor(0.9f,0.9f,1.0f);
      Material matH = new Material();
      matH.setLightingEnable(true);
      matH.setDiffuseColor(0.2f,0.2f,0.8f);
      Material matS = new Material();
      matS.setLightingEnable(true);
      matS.setDiffuseColor(0.5f,0.45f,0.4f);
      Material matP = new Material();
      matP.setLightingEnable(true);
      matP.setDiffuseColor(0.2f,0.7f,0.7f);
      
      Appearance sphereAppC = new Appearance();	
      sphereAppC.setMaterial(matC);
      Appearance sphereAppN = new Appearance();	
      sphereAppN.setMaterial(matN);
      Appearance sphereAppO = new Appearance();	
      sphereAppO.setMaterial(matO);
      Appearance sphereAppH = new Appearance();	
      sphereAppH.setMaterial(matH);
      Appearance sphereAppS = new Appearance();	
      sphereAppS.setMaterial(matS);
      Appearance sphereAppP = new Appearance();
      sphereAppP.setMaterial(matP);

      // Element radii, in the same units as the atom coordinates: C 1.7, N 1.5, O 1.4, H 1.0, S
      // and P 1.8. Anything else falls back to 1.0.
      float cr = 1.7f;
      float nr = 1.5f;
      float or = 1.4f;
      float hr = 1.0f;
      float sr = 1.8f;
      float pr = 1.8f;
      
      // Chain progress as a whole percentage, recomputed for each chain.
      int value = 0;
    	
      int total = numChains;
      // index counts the chains already reported to the progress bar.
      int index = 0;


      // Each chain becomes one group with a single merged sphere shape in its palette colour.
      for(int i=0; i<numChains; i++) {
	  Group cTG = new Group();
	  cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	  cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	  // Pass chain no to picking mechanism for display of information
	  bio_data = new BioData(i,-1, -1);
	  // The chain index in BioData lets picking code tell which chain was hit.
	  cTG.setUserData(bio_data);
	  // The palette row advances once per chain and wraps at NUMOFCOLORS, as in the other Chain
	  // builders.
	  Material mat = new Material();
	  mat.setDiffuseColor(colors[numColor][0],colors[numColor][1],colors[numColor][2]);
	  numColor++;
	  if(numColor==NUMOFCOLORS) numColor = 0;
	  mat.setLightingEnable(true);
	  Appearance sphereApp = new Appearance();
	  sphereApp.setMaterial(mat);
	  // Every atom of every group is drawn, missing groups included, so the fill loop writes
	  // exactly num entries.
	  int num = 0;
	  for(int m=0;m<molecule.getChain(i).getNumGroups();m++) {
	          num += molecule.getChain(i).getGroup(m).getNumAtoms();
	  }
	  float[] xs = new float [num];
	  float[] ys = new float [num];
	  float[] zs = new float [num];
	  float[] rs = new float [num];
	  int numc = 0;

	  // The float cast keeps the division from truncating: with 4 chains, index 0 to 3 gives 0,
	  // 25, 50 and 75. If readfile is not 1, index stays 0 and so does value.
	  value = (int)((float)index / numChains * 100.0);
	  // The percentage is printed to the console for every chain, whether or not the bar is
	  // updated.
	  System.out.println(value);

	  // The progress bar is touched only when MainPPI.readfile is 1, and index also advances only
	  // then.
	  if (MainPPI.readfile == 1){
	   	// If the chain has groups, this chain-level value is replaced by the first per-group
	   	// update below, which shows 0 at j = 0.
	   	StatusView.progressbar.setValue(value);
           	index++;
           } 

	 
	  for(int j=0;j<molecule.getChain(i).getNumGroups();j++) {
	  	// While groups are processed the bar shows the percentage of this chain's groups done.
	  	if(MainPPI.readfile == 1)   StatusView.progressbar.setValue(j * 100 / molecule.getChain(i).getNumGroups());
     	          // With 50 groups, j = 10 shows 10*100/50 = 20; the last group shows 98, not 100,
     	          // because j stops at numGroups-1.
     	          MGroup current_group = molecule.getChain(i).getGroup(j);
	         for(int k=0;k<current_group.getNumAtoms();k++) {
			Atom atom = current_group.getAtom(k);
			xs[numc] = atom.getX();
			ys[numc] = atom.getY();
			zs[numc] = atom.getZ();
			// The radius is chosen from the atom's symbol; the colour is the chain's, whatever the
			// element.
			if(atom.getSym().equals("C")) {
	        	        rs[numc] = cr;
	        	    } else if (atom.getSym().equals("N")) {
	                	rs[numc] = nr;
	        	    } else if (atom.getSym().equals("O")) {
	                	rs[numc] = or;
		    	    } else if (atom.getSym().equals("H")) {
	        	        rs[numc] = hr;
	        	    } else if (atom.getSym().equals("S")) {
	                	rs[numc] = sr;
	        	    } else if (atom.getSym().equals("P")) {
	                	rs[numc] = pr;
	        	    } else {
	                	// An unknown symbol prints a console line per atom and gets the hydrogen
	                	// radius of 1.0.
	                	System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
	                	rs[numc] = hr;
	        	    }
			numc++;
		    }
	    }
	    // num spheres are built, matching numc, because no atom is skipped.
	    cTG.addChild(new Shape3D(buildNSpheresAt(num,xs,ys,zs,rs),sphereApp));
	    rTG.addChild(cTG);
	}

	// Unlike the ball-and-stick results, the space-fill result also grants ALLOW_DETACH and
	// ALLOW_CHILDREN_WRITE.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_DETACH);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();
	
	return bGroup;
    }


/********************************************************************
>> Method: buildSpaceFillCPK
   Input : molecule 
   Output: BranchGroup
   Task  : build PDB molecule in spacefill rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
  
  public BranchGroup buildSpaceFillCPK(PDBMol molecule) {
      // Build Group
      BranchGroup bGroup = null;

      // Root children in fixed order: C, N, O, H, S, P, then the default bucket.
      Group rTG = new Group();
      rTG.setCapability(Group.ALLOW_CHILDREN_READ);
      rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      
      // Same element colours as buildBallStickCPK, with green for the default bucket.
      Material matC = new Material();
      matC.setLightingEnable(true);
      matC.setDiffuseColor(0.77f,0.77f,0.77f);
      Material matN = new Material();
      matN.setLightingEnable(true);
      matN.setDiffuseColor(0.26f,0.26f,1.0f);
      Material matO = new Material();
      matO.setLightingEnable(true);
      matO.setDiffuseColor(0.94f,0.0f,0.0f);
      Material matH = new Material();
      matH.setLightingEnable(true);
      matH.setDiffuseColor(1.0f,1.0f,1.0f);
      Material matS = new Material();
      matS.setLightingEnable(true);
      matS.setDiffuseColor(1.0f,0.78f,0.2f);
      Material matP = new Material();
      matP.setLightingEnable(true);
      matP.setDiffuseColor(1.0f,0.65f,0.0f);
      Material matD = new Material();
      matD.setLightingEnable(true);
      matD.setDiffuseColor(0.0f,1.0f,0.0f);
      
      Appearance sphereAppC = new Appearance();	
      sphereAppC.setMaterial(matC);
      Appearance sphereAppN = new Appearance();	
      sphereAppN.setMaterial(matN);
      Appearance sphereAppO = new Appearance();	
      sphereAppO.setMaterial(matO);
      Appearance sphereAppH = new Appearance();	
      sphereAppH.setMaterial(matH);
      Appearance sphereAppS = new Appearance();	
      sphereAppS.setMaterial(matS);
      Appearance sphereAppP = new Appearance();
      sphereAppP.setMaterial(matP);
      Appearance sphereAppD = new Appearance();
      sphereAppD.setMaterial(matD);
      // Radii match buildSpaceFillChain; the default bucket reuses hr (1.0).
      float cr = 1.7f;
      float nr = 1.5f;
      float or = 1.4f;
      float hr = 1.0f;
      float sr = 1.8f;
      float pr = 1.8f;
      // Atoms come from the flat array, so chains play no part and no BioData is attached.
      int numAtoms = molecule.atoms.length;
	
      // Seven growable buckets, filled by the first-letter scan below.
      Vector cV = new Vector(0,100);
      Vector nV = new Vector(0,100);
      Vector oV = new Vector(0,100);
      Vector hV = new Vector(0,100);
      Vector sV = new Vector(0,100);
      Vector pV = new Vector(0,100);
      Vector dV = new Vector(0,100);

     
   
      for(int i=0;i<numAtoms;i++) {
	      // The bucket is chosen by the first letter of the name, ignoring case. CA therefore sits
	      // with carbon and gets radius 1.7, although the Chain and SecStr space-fill builders
	      // choose radius from getSym(). Names must be non-empty.
	      String sym = molecule.atoms[i].getName().substring(0,1);
	      if(sym.equalsIgnoreCase("C")) {
	          cV.addElement(molecule.atoms[i]);
	      } else if(sym.equalsIgnoreCase("N")) {
	          nV.addElement(molecule.atoms[i]);
	      } else if(sym.equalsIgnoreCase("O")) {
	          oV.addElement(molecule.atoms[i]);
	      } else if(sym.equalsIgnoreCase("H")) {
	          hV.addElement(molecule.atoms[i]);
	      } else if(sym.equalsIgnoreCase("S")) {
	          sV.addElement(molecule.atoms[i]);
	      } else if(sym.equalsIgnoreCase("P")) {
	          pV.addElement(molecule.atoms[i]);
	      } else {
	          dV.addElement(molecule.atoms[i]);
	      }
	      
      }
      
      Group cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);

      // Carbon coordinates are sized exactly to the bucket, each with radius cr.
      float[] xs = new float [cV.size()];
      float[] ys = new float [cV.size()];
      float[] zs = new float [cV.size()];
      float[] rs = new float [cV.size()];

      for(int j=0;j<cV.size();j++) {
	  Atom atom = (Atom)(cV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  rs[j] = cr;
      }
      
      // The carbon bucket becomes one merged Shape3D; an empty bucket leaves its group empty but
      // still attached.
      if(cV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(cV.size(),xs,ys,zs,rs),sphereAppC));
      rTG.addChild(cTG);
      
      cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      
      xs = new float [nV.size()];
      ys = new float [nV.size()];
      zs = new float [nV.size()];
      rs = new float [nV.size()];
      
      for(int j=0;j<nV.size();j++) {
	  Atom atom = (Atom)(nV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  rs[j] = nr;
      }
      // Nitrogen spheres with radius 1.5 fill child 1.
      if(nV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(nV.size(),xs,ys,zs,rs),sphereAppN));
      rTG.addChild(cTG);
      
      cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      xs = new float [oV.size()];
      ys = new float [oV.size()];
      zs = new float [oV.size()];
      rs = new float [oV.size()];
      
      for(int j=0;j<oV.size();j++) {
	  Atom atom = (Atom)(oV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  rs[j] = or;
      }
      
      // Oxygen spheres with radius 1.4 fill child 2.
      if(oV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(oV.size(),xs,ys,zs,rs),sphereAppO));
      rTG.addChild(cTG);
      
      cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      xs = new float [hV.size()];
      ys = new float [hV.size()];
      zs = new float [hV.size()];
      rs = new float [hV.size()];
      
      for(int j=0;j<hV.size();j++) {
	  Atom atom = (Atom)(hV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  rs[j] = hr;
      }
      
      // Hydrogen spheres with radius 1.0 fill child 3.
      if(hV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(hV.size(),xs,ys,zs,rs),sphereAppH));
      rTG.addChild(cTG);

      cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      xs = new float [sV.size()];
      ys = new float [sV.size()];
      zs = new float [sV.size()];
      rs = new float [sV.size()];
      
      for(int j=0;j<sV.size();j++) {
	  Atom atom = (Atom)(sV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  rs[j] = sr;
      }
      
      // Sulphur spheres with radius 1.8 fill child 4.
      if(sV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(sV.size(),xs,ys,zs,rs),sphereAppS));
      rTG.addChild(cTG);

      cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      xs = new float [pV.size()];
      ys = new float [pV.size()];
      zs = new float [pV.size()];
      rs = new float [pV.size()];
      
      for(int j=0;j<pV.size();j++) {
	  Atom atom = (Atom)(pV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  rs[j] = pr;
      }
	
      // Phosphorus spheres with radius 1.8 fill child 5.
      if(pV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(pV.size(),xs,ys,zs,rs),sphereAppP));
      rTG.addChild(cTG);
	
      cTG = new Group();
      cTG.setCapability(Group.ALLOW_CHILDREN_READ);
      cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
      xs = new float [dV.size()];
      ys = new float [dV.size()];
      zs = new float [dV.size()];
      rs = new float [dV.size()];
	
      for(int j=0;j<dV.size();j++) {
	  Atom atom = (Atom)(dV.elementAt(j));
	  xs[j] = atom.getX();
	  ys[j] = atom.getY();
	  zs[j] = atom.getZ();
	  // Atoms of the default bucket borrow the hydrogen radius of 1.0.
	  rs[j] = hr;
      }
	
      // The default bucket is drawn in green as child 6.
      if(dV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(dV.size(),xs,ys,zs,rs),sphereAppD));
      rTG.addChild(cTG);
      
      // Detachable and fully editable result, like the other space-fill builders.
      bGroup = new BranchGroup();
      bGroup.setCapability(BranchGroup.ALLOW_DETACH);
      bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
      bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
      bGroup.addChild(rTG);
	
      //Optimize
      bGroup.compile();

      return bGroup;
  }


/********************************************************************
>> Method: buildSpaceFillSecStr
   Input : molecule
   Output: BranchGroup
   Task  : build PDB molecule in spacefill rappresentation.
-------------------------- GLOBAL VARIABLES -----------------------------*/
    
    public BranchGroup buildSpaceFillSecStr(PDBMol molecule) {
	// Build Group
	BranchGroup bGroup = null;
	// Root children in fixed order: helix, strand, coil sphere groups, with no bonds.
	Group rTG = new Group();
	rTG.setCapability(Group.ALLOW_CHILDREN_READ);
	rTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	
	Material matH = new Material();
	matH.setLightingEnable(true);
	matH.setDiffuseColor(0.9f,0.1f,0.9f);
	Material matS = new Material();
	matS.setLightingEnable(true);
	matS.setDiffuseColor(1.0f,0.78f,0.2f);
	Material matC = new Material();
	matC.setLightingEnable(true);
	matC.setDiffuseColor(0.83f,0.83f,0.83f);

	Appearance sphereAppH = new Appearance();
	sphereAppH.setMaterial(matH);
	Appearance sphereAppS = new Appearance();
	sphereAppS.setMaterial(matS);
	Appearance sphereAppC = new Appearance();
	sphereAppC.setMaterial(matC);
	
	// Same radius table as the other space-fill builders, applied here through getSym().
	float cr = 1.7f;
	float nr = 1.5f;
	float or = 1.4f;
	float hr = 1.0f;
	float sr = 1.8f;
	float pr = 1.8f;
	
	int numAtoms = molecule.atoms.length;
	
	Vector hV = new Vector(0,100);
	Vector sV = new Vector(0,100);
	Vector cV = new Vector(0,100);


	// Every atom is bucketed by its secondary code, as in buildBallStickSecStr.
	for(int i=0;i<numAtoms;i++) {
	    char sec = molecule.atoms[i].secondary;
	    if(sec=='H'||sec=='G'||sec=='I') {
		hV.addElement(molecule.atoms[i]);
	    } else if(sec=='B'||sec=='E') {
		sV.addElement(molecule.atoms[i]);
	    } else {
		    cV.addElement(molecule.atoms[i]);
	    }
	}


	Group cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	float[] xs = new float [hV.size()];
	float[] ys = new float [hV.size()];
	float[] zs = new float [hV.size()];
	float[] rs = new float [hV.size()];
	for(int j=0;j<hV.size();j++) {
	    Atom atom = (Atom)(hV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    // The size depends on the element symbol while the colour depends on secondary structure.
	    if (atom.getSym().equals("C")) {
		rs[j] = cr;
	    } else if (atom.getSym().equals("N")) {
		rs[j] = nr;
	    } else if (atom.getSym().equals("O")) {
		rs[j] = or;
	    } else if (atom.getSym().equals("H")) {
		rs[j] = hr;
	    } else if (atom.getSym().equals("S")) {
		rs[j] = sr;
	    } else if (atom.getSym().equals("P")) {
		rs[j] = pr;
	    } else {
		// Unknown symbols are reported per atom and drawn with radius 1.0.
		System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
		rs[j] = hr;
	    }
	}
	// The helix bucket's merged shape is added only when it is non-empty.
	if(hV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(hV.size(),xs,ys,zs,rs),sphereAppH));
	rTG.addChild(cTG);

	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [sV.size()];
	ys = new float [sV.size()];
	zs = new float [sV.size()];
	rs = new float [sV.size()];
	for(int j=0;j<sV.size();j++) {
	    Atom atom = (Atom)(sV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    if (atom.getSym().equals("C")) {
		rs[j] = cr;
	    } else if (atom.getSym().equals("N")) {
		rs[j] = nr;
	    } else if (atom.getSym().equals("O")) {
		rs[j] = or;
	    } else if (atom.getSym().equals("H")) {
		rs[j] = hr;
	    } else if (atom.getSym().equals("S")) {
		rs[j] = sr;
	    } else if (atom.getSym().equals("P")) {
		rs[j] = pr;
	    } else {
		System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
		rs[j] = hr;
	    }
	}
	// Strand atoms become child 1.
	if(sV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(sV.size(),xs,ys,zs,rs),sphereAppS));
	rTG.addChild(cTG);

	cTG = new Group();
	cTG.setCapability(Group.ALLOW_CHILDREN_READ);
	cTG.setCapability(Group.ALLOW_CHILDREN_WRITE);
	xs = new float [cV.size()];
	ys = new float [cV.size()];
	zs = new float [cV.size()];
	rs = new float [cV.size()];
	for(int j=0;j<cV.size();j++) {
	    Atom atom = (Atom)(cV.elementAt(j));
	    xs[j] = atom.getX();
	    ys[j] = atom.getY();
	    zs[j] = atom.getZ();
	    if (atom.getSym().equals("C")) {
		rs[j] = cr;
	    } else if (atom.getSym().equals("N")) {
		rs[j] = nr;
	    } else if (atom.getSym().equals("O")) {
		rs[j] = or;
	    } else if (atom.getSym().equals("H")) {
		rs[j] = hr;
	    } else if (atom.getSym().equals("S")) {
		rs[j] = sr;
	    } else if (atom.getSym().equals("P")) {
		rs[j] = pr;
	    } else {
		System.out.println(atom.getSym()+"       Unknown atom in protein molecule!!!!!!!!!!!!!!!!");
		rs[j] = hr;
	    }
	}
	// Coil atoms become child 2.
	if(cV.size()>0)cTG.addChild(new Shape3D(buildNSpheresAt(cV.size(),xs,ys,zs,rs),sphereAppC));
	rTG.addChild(cTG);
	
	// Same capabilities as the other space-fill outputs, set before compile.
	bGroup = new BranchGroup();
	bGroup.setCapability(BranchGroup.ALLOW_DETACH);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_READ);
	bGroup.setCapability(BranchGroup.ALLOW_CHILDREN_WRITE);
	bGroup.addChild(rTG);
	// Optimize
	bGroup.compile();
	
	return bGroup;
    }



/**************************************************************************
>> Method: getTransformGroup
   Input : x, y, z, r, name, apperance
   Output: TransformGroup
   Task  : draw sphere
--------------------------- GLOBAL VARIABLES -----------------------------*/

 public TransformGroup getTransformGroup(float x, float y, float z,
					   float r, String name, Appearance apperance)
{
    // Sphere(r) uses the Java 3D utility's own default tessellation, independent of sphereDiv, and
    // is centred on the origin until the TransformGroup below moves it.
    Sphere sphere = new Sphere(r);
    // Capabilities must be set before the node is compiled or live. They allow later code to read
    // and toggle pickability, replace the appearance, have the node reported in pick paths and
    // read its collision bounds.
    sphere.setCapability(Sphere.ALLOW_PICKABLE_READ);
    sphere.setCapability(Sphere.ALLOW_PICKABLE_WRITE);
    sphere.setCapability(Sphere.ENABLE_APPEARANCE_MODIFY);
    sphere.setCapability(Sphere.ENABLE_PICK_REPORTING);
    sphere.setCapability(Sphere.ALLOW_COLLISION_BOUNDS_READ);

    // The transform starts as identity; only a translation is added.
    Transform3D t3 = new Transform3D();
    // The sphere is centred on the atom, so bonds end in it.
    Vector3d vector3f = new Vector3d(x,y,z);
    // Setting a Vector3d makes a pure translation, with identity rotation and unit scale, so the
    // sphere's centre lands on (x,y,z).
    t3.set(vector3f);

    // The Appearance is shared by every sphere built for one bucket, so changing it changes all of
    // them at once.
    sphere.setAppearance(apperance);
    // The atom name is stored on the Sphere node, so a picked node can be traced back to an atom
    // name.
    sphere.setName(name);

    // The transform is fixed at construction; no capability is set to change it later.
    TransformGroup trans3 = new TransformGroup(t3);
    trans3.addChild(sphere);

    // The caller receives the TransformGroup, with the sphere as its only child.
    return trans3;
}


/**************************************************************************
>> Method: buildNSpheresAt
   Input : n, x, y, z, radius
   Output: GeometryArray
   Task  : build the geometry of n spheres
--------------------------- GLOBAL VARIABLES -----------------------------*/


 public GeometryArray buildNSpheresAt(int n, float[] x, float[] y, float[] z, float[] radius)
{
    // Stack angle step from pole to pole: with sphereDiv 4, each band spans π/4.
    double drho = Math.PI / sphereDiv;
    // Column angle step around the axis: with sphereDiv 4, each column spans π/2.
    double dtheta = 2.0 * Math.PI / sphereDiv;
    
    double ds = 1.0/ sphereDiv;
    double dt = 1.0/ sphereDiv;
    
    double rho, theta;
    
    double vx, vy, vz;
    
    // Starting values only; both angles are recomputed inside the loops before use.
    theta = 0.0;
    rho =  0.0;

    // The capacity is exact: per sphere, sphereDiv strips each emit 2*(sphereDiv+1) vertices. For
    // 3 spheres at sphereDiv 4 that is 3*4*5*2 = 120.
    GeomBuffer gbuf = new GeomBuffer(n*sphereDiv*(sphereDiv+1)*2);

    // Only the first n entries of x, y, z and radius are read, so longer arrays are accepted, as
    // buildBackboneChain needs.
    for(int nk=0;nk<n;nk++) {

	// One strip per stack, from bottom to top
	for (int ik=sphereDiv-1; ik>=0; ik--) {
	    
	    // Each strip covers the band from rho to rho+drho. The loop starts at the band ending at
	    // rho = π and finishes with ik = 0, the band from vz = 1 down to cos(drho).
	    rho = ik * drho;
	    
	    // Every band is its own triangle strip, which begins here and is closed by end() below.
	    gbuf.begin(GeomBuffer.TRIANGLE_STRIP);
	    for (int jk=0; jk<=sphereDiv; jk++) {
		
		// The last column sets theta to exactly 0 instead of 2π, so the closing vertices repeat
		// the first column's coordinates and rounding leaves no seam.
		if(jk==sphereDiv)
		    theta = 0;
		else
		    theta = jk * dtheta;
		
		// Create the normals for all Vertices 
		
		vx = -Math.sin(theta) * Math.sin(rho);
		// (vx, vy, vz) is a unit vector, since sin²ρ(sin²θ + cos²θ) + cos²ρ = 1. It serves as the
		// normal and, scaled by the radius and shifted to the centre, as the vertex position.
		vy = Math.cos(theta) * Math.sin(rho);
		vz = Math.cos(rho);
		// The normal is set before its vertex, so it applies to that vertex.
		gbuf.normal3d(vx, vy, vz);
		
		// Vertex on the rho edge of the band; the next pair gives the vertex on the rho+drho edge,
		// and alternating the two builds the strip.
		gbuf.vertex3d(vx*radius[nk]+x[nk], vy*radius[nk]+y[nk], vz*radius[nk]+z[nk]);
		
		// Same direction formula at the band's far edge; it is also a unit vector.
		vx = -Math.sin(theta) * Math.sin(rho + drho);
		vy = Math.cos(theta) * Math.sin(rho + drho);
		vz = Math.cos(rho + drho);
		gbuf.normal3d(vx, vy, vz);
		
		gbuf.vertex3d(vx*radius[nk]+x[nk], vy*radius[nk]+y[nk], vz*radius[nk]+z[nk]);
	    }
	    // Closing the strip here keeps bands from joining across rows or spheres.
	    gbuf.end();
	}
    }

    // All n spheres come back as one GeometryArray, so the caller wraps them in a single Shape3D
    // that shares one Appearance and is picked as one shape.
    return gbuf.getGeom(1);
}

}
