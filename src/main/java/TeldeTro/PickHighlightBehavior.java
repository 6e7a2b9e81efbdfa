/*
 * Highlights the atom picked with the mouse in the 3D view of a PDBMol. On each pick, updateScene
 * casts a ray from the eye through the clicked pixel, takes the closest hit shape and, if that
 * shape carries a BioData in model type 1, 2 or 4, paints that atom's Shape3D red. Before that,
 * the previously highlighted atom gets back an element colour chosen from its symbol. The
 * selection lives in the molecule's selectionInfo (indices) and currGroup (scene node), which must
 * describe the same atom, because the restore step reads the symbol from one and repaints the
 * other. A pick that hits nothing restores the colour and clears both.
 */
package TeldeTro;

import GarleNo.Atom;
import GarleNo.PDBMol;

import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.behaviors.PickMouseBehavior;

import javax.media.j3d.Appearance;
import javax.media.j3d.Bounds;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.PickRay;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

public class PickHighlightBehavior extends PickMouseBehavior {
    
    PDBMol molecule = null;
    Canvas3D canvas = null;
    BranchGroup scene = null;
    /**
     * Last node hit by a pick; reset to null at the start of every updateScene, so it stays null
     * after a miss.
     */
    public Node shape;
    /**
     * One Appearance per element colour, used only to restore a deselected atom; appR is the red
     * highlight.
     */
    private Appearance apC;
    private Appearance appR;
    private Appearance apN;
    private Appearance apO;
    private Appearance apH;
    private Appearance apS;
    private Appearance apP;
 
    public PickHighlightBehavior(Canvas3D cv, BranchGroup root,
				 Bounds bounds, PDBMol mol) {
    	
    	
	super(cv, root, bounds);

	molecule = mol;
	canvas = cv;
	scene = root;

	// Replaces the inherited pickCanvas with one over the given root, using a pick tolerance of
	// 0.1.
	pickCanvas = new PickCanvas(cv, root);
	pickCanvas.setTolerance(0.1f);

	// Read and write capabilities on every Material and Appearance let them be read and changed
	// after the scene graph is live.
	Material matR = new Material();
	matR.setCapability(Material.ALLOW_COMPONENT_READ);
	matR.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matR.setLightingEnable(true);
	matR.setDiffuseColor(1.0f, 0.0f, 0.0f);
	appR = new Appearance();
	appR.setCapability(Appearance.ALLOW_MATERIAL_READ);
	appR.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	appR.setMaterial(matR);

	Material matC = new Material();
	matC.setCapability(Material.ALLOW_COMPONENT_READ);
	matC.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matC.setLightingEnable(true);
	matC.setDiffuseColor(0.80f, 0.7f, 0.3f);

	Material matN = new Material();
	matN.setCapability(Material.ALLOW_COMPONENT_READ);
	matN.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matN.setLightingEnable(true);
	matN.setDiffuseColor(0.6f, 0.1f, 0.6f);

	Material matO = new Material();
	matO.setCapability(Material.ALLOW_COMPONENT_READ);
	matO.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matO.setLightingEnable(true);
	matO.setDiffuseColor(0.9f, 0.9f, 1.0f);

	Material matH = new Material();
	matH.setCapability(Material.ALLOW_COMPONENT_READ);
	matH.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matH.setLightingEnable(true);
	matH.setDiffuseColor(0.2f, 0.2f, 0.8f);

	Material matS = new Material();
	matS.setCapability(Material.ALLOW_COMPONENT_READ);
	matS.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matS.setLightingEnable(true);
	matS.setDiffuseColor(0.5f, 0.45f, 0.4f);

	Material matP = new Material();
	matP.setCapability(Material.ALLOW_COMPONENT_READ);
	matP.setCapability(Material.ALLOW_COMPONENT_WRITE);
	matP.setLightingEnable(true);
	matP.setDiffuseColor(0.2f, 0.7f, 0.7f);

	// apH doubles as the fallback colour for any symbol other than C, N, O, H, S or P.
	apC = new Appearance();
	apC.setCapability(Appearance.ALLOW_MATERIAL_READ);
	apC.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	apC.setMaterial(matC);
	apN = new Appearance();
	apN.setCapability(Appearance.ALLOW_MATERIAL_READ);
	apN.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	apN.setMaterial(matN);
	apO = new Appearance();
	apO.setCapability(Appearance.ALLOW_MATERIAL_READ);
	apO.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	apO.setMaterial(matO);
	apH = new Appearance();
	apH.setCapability(Appearance.ALLOW_MATERIAL_READ);
	apH.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	apH.setMaterial(matH);
	apS = new Appearance();
	apS.setCapability(Appearance.ALLOW_MATERIAL_READ);
	apS.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	apS.setMaterial(matS);
	apP = new Appearance();
	apP.setCapability(Appearance.ALLOW_MATERIAL_READ);
	apP.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
	apP.setMaterial(matP);
    }

    /**
     * Called by PickMouseBehavior with the mouse position. A hit with BioData moves the highlight,
     * a miss clears it, and a hit on a shape without user data, or in another model type, leaves
     * the selection as it was.
     */
    @Override
    public void updateScene(int xpos, int ypos) {
    
	shape = null;
	PickRay pRay = createPickRay(canvas, xpos, ypos);
	// The custom ray replaces the canvas's own pick shape; the second argument is the start point,
	// here (0,0,0).
	pickCanvas.setShape(pRay, new Point3d());

	PickResult pr = pickCanvas.pickClosest();
	if (pr != null) {
	    shape = pr.getObject();
	}
	if (shape != null)
	{	    

	    // Only these model types are handled, because currModelType - 1 picks the model's child in
	    // the path built below.
	    if ((molecule.currModelType== 1 ||  molecule.currModelType == 2 ||
		molecule.currModelType == 4) && shape.getUserData() != null) {


		// The cast assumes that any user data on a pickable shape is a BioData.
		BioData bio  = (BioData) shape.getUserData();
	
		if (bio != null) {
		  	
		    // restore the element colour of the previously selected atom
		    if (molecule.selectionInfo!=null)
		    {
			// The symbol comes from the atom at the stored indices, but the colour goes on
			// currGroup's first child, so the two fields must still match here.
			int c2 = molecule.selectionInfo.getChainInd();
			int g2 = molecule.selectionInfo.getGroupInd();
			int a2 = molecule.selectionInfo.getAtomInd();
			
			Atom atom = molecule.getChain(c2).getGroup(g2).getAtom(a2);
			if (atom.getSym().equals("C"))
			    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apC);
			    else if (atom.getSym().equals("N"))
				((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apN);
			    else if (atom.getSym().equals("O"))
				((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apO);
			    else if (atom.getSym().equals("H"))
				((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apH);
			    else if (atom.getSym().equals("S"))
				((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apS);
			    else if (atom.getSym().equals("P"))
				((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apP);
			    else
				((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apH); 
					
		    }

		    molecule.selectionInfo = bio;
		    // Trace with currModelType 2 and indices (0, 5, 3): scene child 0, its child 0, model
		    // child 1, its child 0, chain 0, group 5, atom 3; child 0 of that atom group is the
		    // Shape3D recoloured red.
		    int c = bio.getChainInd();
		    int g = bio.getGroupInd(); 
		    int a = bio.getAtomInd();

		    // scene -> model type -> chain -> group -> atom
		    molecule.currGroup = ((Group) ((Group) ((Group) ((Group) ((Group) 
			((Group) ((Group) ((Group) scene.getChild(0)).getChild(0)).
			    getChild(molecule.currModelType -1 )).getChild(0)).getChild(c)).
			    getChild(g)).getChild(a)));

		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(appR);
     
		}		
	    }
	}
	else if (molecule != null)
	{
	    // Same restore as in the hit branch, for a click on empty space.
	    if (molecule.selectionInfo!=null)
	    {
		int c2 = molecule.selectionInfo.getChainInd();
		int g2 = molecule.selectionInfo.getGroupInd();
		int a2 = molecule.selectionInfo.getAtomInd();

		Atom atom = molecule.getChain(c2).getGroup(g2).getAtom(a2);
		if (atom.getSym().equals("C"))
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apC);
		else if (atom.getSym().equals("N"))
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apN);
		else if (atom.getSym().equals("O"))
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apO);
		else if (atom.getSym().equals("H"))
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apH);
		else if (atom.getSym().equals("S"))
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apS);
		else if (atom.getSym().equals("P"))
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apP);
		else
		    ((Shape3D) molecule.currGroup.getChild(0)).setAppearance(apH); 

	    }
	    // Both are cleared, so the next pick has nothing to restore.
	    molecule.currGroup = null;
	    molecule.selectionInfo = null;
	}
    }

    /**
     * Builds a world-space ray from the centre eye through pixel (x, y). Both points are found in
     * image-plate coordinates and then moved to the virtual world with the same transform. The
     * direction is not normalised: an eye at (0,0,5) and a pixel at (0.1,0,0) give (0.1,0,-5).
     */
    private PickRay createPickRay(Canvas3D canvas, int x, int y) {

    	Point3d eye_pos = new Point3d();
    	Point3d mouse_pos = new Point3d();

    	canvas.getCenterEyeInImagePlate(eye_pos);
    	canvas.getPixelLocationInImagePlate(x, y, mouse_pos);

    	Transform3D motion = new Transform3D();
    	canvas.getImagePlateToVworld(motion);

    	motion.transform(eye_pos);         
    	motion.transform(mouse_pos);      

    	Vector3d direction = new Vector3d(mouse_pos);
    	direction.sub(eye_pos);

    	return new PickRay(eye_pos, direction);

    }


}
