/*
 * Attaches bookkeeping to Java 3D scene-graph nodes as their user data: each instance records its
 * node's transform-group parent, its own list of tracked children, the material's starting colors,
 * and lock and blinking flags. Children are appended through add, which also stores each child's
 * slot. Removal shifts later entries down and decrements their stored indices, so slots stay
 * contiguous. Highlighting, restoring, lock changes and blinking walk the child list recursively,
 * so every tracked child node must carry a UserData of its own.
 */
package TeldeTro;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Group;
import javax.media.j3d.Material;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Color3f;

public class UserData {
	
	TransformGroup transParent;
	public Node[] tmp2 = null;
	
	/**
	 * Tracked children; only the first num entries are valid, and the array grows in steps of 32
	 * when full.
	 */
	public Node[] child = new Node[32];
	public int num = 0;
	public int maxnum = 32;
	Color3f origDif = null;
	Color3f origEmi = null;
	Color3f origSpe = null;
	Color3f origAmb = null;
	Color3f newRed = null;
	Color3f newBlue = null;
	Color3f newBlack = null;
	Color3f newLowRed = null;
	Color3f newLowBlue = null;
	Material material;
	
	public Group parent;
	public int parentIndex;
	public int tParentIndex;
	
	/**
	 * Lock state is a pair: haveLock true means the lock is held on this side, while both flags
	 * false means another holder has it; available treats the node as free when either flag is
	 * true.
	 */
	public boolean haveLock = false;
	public boolean availLock = true;
	public boolean blinking = false;
	public int tgArrInd;
	
	public int rootIndex = -1;
	
	
	//Needed for sound
	public BranchGroup sound = null;
	
	protected int IsStickyNote = 0;
	
	BioData bio_data = null;
	
	//remembers the original colors of the material so they can be restored after highlighting
	public UserData(Node tp, Material mat, BioData bio_data){
		this.bio_data = bio_data;
		// The cast requires tp to be a TransformGroup or null; any other Node type throws
		// ClassCastException.
		transParent = (TransformGroup)tp;
		material = mat;
		// Highlight colors and saved originals are only created when a material is given, so the
		// highlighting and restore methods need every Shape3D child to have been built with a
		// non-null material.
		if(material != null){
			newRed = new Color3f(0.75f, 0.0f, 0.0f);
			newBlue = new Color3f(0.0f, 0.0f, 0.75f);
			newBlack = new Color3f(0.0f, 0.0f, 0.0f);
			newLowRed = new Color3f(0.2f, 0.0f, 0.0f);
			newLowBlue = new Color3f(0.0f, 0.0f, 0.2f);
			origDif = new Color3f();
			origEmi = new Color3f();
			origSpe = new Color3f();
			origAmb = new Color3f();
			// Copies the material's current colors into fresh Color3f objects so restore can put
			// them back after any highlighting.
			material.getDiffuseColor(origDif);
			material.getEmissiveColor(origEmi);
			material.getSpecularColor(origSpe);
			material.getAmbientColor(origAmb);
		}
		//default
		IsStickyNote = 0;
	}


	//same as above, without bio data
	public UserData(Node tp, Material mat){
		// Same as the other constructor, but bio_data stays null, so getBioData returns null.
		transParent = (TransformGroup)tp;
		material = mat;
		if(material != null){
			newRed = new Color3f(0.75f, 0.0f, 0.0f);
			newBlue = new Color3f(0.0f, 0.0f, 0.75f);
			newBlack = new Color3f(0.0f, 0.0f, 0.0f);
			newLowRed = new Color3f(0.2f, 0.0f, 0.0f);
			newLowBlue = new Color3f(0.0f, 0.0f, 0.2f);
			origDif = new Color3f();
			origEmi = new Color3f();
			origSpe = new Color3f();
			origAmb = new Color3f();
			material.getDiffuseColor(origDif);
			material.getEmissiveColor(origEmi);
			material.getSpecularColor(origSpe);
			material.getAmbientColor(origAmb);
		}
		//default
		IsStickyNote = 0;
	}
	
	public TransformGroup tParent(){
		return transParent;
	}

	public BioData getBioData()
	{
		return bio_data;
	}
	public void add(Node node){
		// Grow when full: with num 32 and maxnum 32, a new 64-slot array is made and the 32
		// existing references are copied before the 33rd node is stored at index 32.
		if(num == maxnum){
			tmp2 = child;
			maxnum += 32;
			child = new Node[maxnum];
			for(int i=0;i<num;i++){
				child[i] = tmp2[i];
			}
		}
		// The added node must already carry a UserData, since its slot index is written into it
		// next for later removal.
		child[num] = node;
		((UserData)node.getUserData()).tParentIndex = num;
		num ++;
	}
	
	public void setParent(Group p, int pi){
		parent = p;
		parentIndex = pi;
	}
	
	/**
	 * Removes the node both from its scene-graph Group and from its transform-group parent's
	 * tracked list; setParent must have been called first, because removeFromParent uses parent.
	 */
	public void detach(){
		removeFromParent();
		removeFromTParent();
	}

	/**
	 * Each later sibling that is a BranchGroup holding exactly one TransformGroup has that
	 * TransformGroup's parentIndex decremented to match its new position. The removal comes last,
	 * while parentIndex still equals this node's position; for example, with parentIndex 2,
	 * siblings at 3 and 4 become 2 and 3.
	 */
	public void removeFromParent(){
		//branchgroups will have the ui info in the one transform group below them
		//don't forget to decrement the parent
		for(int i=parentIndex + 1; i<parent.numChildren(); i++){
			if(parent.getChild(i) instanceof BranchGroup){
				if(((Group)parent.getChild(i)).numChildren() == 1 && ((Group)parent.getChild(i)).getChild(0) instanceof TransformGroup){
					((UserData)((Group)parent.getChild(i)).getChild(0).getUserData()).decParentInd();
				}
			}
		}
		parent.removeChild(parentIndex);
	}
	
	public void removeFromTParent(){
		// A node without a transform-group parent is in no tracked child list, so there is nothing
		// to remove.
		if(transParent == null){
			return;
		}
		UserData tParInfo = (UserData)transParent.getUserData();
		// Shifts each later entry left by one slot and decrements its stored tParentIndex;
		// removing slot 1 of 4 moves slots 2 and 3 into 1 and 2, and num drops to 3.
		for(int i=tParentIndex + 1; i<tParInfo.num; i++){
			((UserData)tParInfo.child[i].getUserData()).decTParentInd();
			tParInfo.child[i - 1] = tParInfo.child[i];
		}
		tParInfo.decNum();
	}
	
	public void decParentInd(){
		parentIndex--;
	}
	
	public void decTParentInd(){
		tParentIndex--;
	}
	
	public void decNum(){
		num--;
	}
	
	/**
	 * Replaces each channel with the mean of the other two; for example, (0.75, 0, 0) gives (0,
	 * 0.375, 0.375).
	 */
	public static Color3f complement(Color3f color){
		float[] components = new float[3];
		color.get(components);
		float first = (components[1] + components[2])/2;
		float second = (components[0] + components[2])/2;
		float third = (components[0] + components[1])/2;
		return new Color3f(first,second,third);
	}
	
	/**
	 * Shape3D children get the red colors stored in their own UserData, and other children are
	 * descended into; this node's own material is not changed.
	 */
	public void highlight(){
		for(int i=0;i<num;i++){
			if(child[i] instanceof Shape3D){
				((UserData)child[i].getUserData()).material.setDiffuseColor(((UserData)child[i].getUserData()).newRed);
				((UserData)child[i].getUserData()).material.setEmissiveColor(((UserData)child[i].getUserData()).newLowRed);
				((UserData)child[i].getUserData()).material.setSpecularColor(((UserData)child[i].getUserData()).newBlack);
				((UserData)child[i].getUserData()).material.setAmbientColor(((UserData)child[i].getUserData()).newBlack);
			}else{
				((UserData)child[i].getUserData()).highlight();
			}
		}
	}
	
	/**
	 * Same walk as highlight, but with blue diffuse and dark blue emissive colors.
	 */
	public void highlight2(){
		for(int i=0;i<num;i++){
			if(child[i] instanceof Shape3D){
				((UserData)child[i].getUserData()).material.setDiffuseColor(((UserData)child[i].getUserData()).newBlue);
				((UserData)child[i].getUserData()).material.setEmissiveColor(((UserData)child[i].getUserData()).newLowBlue);
				((UserData)child[i].getUserData()).material.setSpecularColor(((UserData)child[i].getUserData()).newBlack);
				((UserData)child[i].getUserData()).material.setAmbientColor(((UserData)child[i].getUserData()).newBlack);
			}else{
				((UserData)child[i].getUserData()).highlight2();
			}
		}
	}
	
	/**
	 * Same walk as highlight, but every color is set to black.
	 */
	public void highlight3(){
		for(int i=0;i<num;i++){
			if(child[i] instanceof Shape3D){
				((UserData)child[i].getUserData()).material.setDiffuseColor(((UserData)child[i].getUserData()).newBlack);
				((UserData)child[i].getUserData()).material.setEmissiveColor(((UserData)child[i].getUserData()).newBlack);
				((UserData)child[i].getUserData()).material.setSpecularColor(((UserData)child[i].getUserData()).newBlack);
				((UserData)child[i].getUserData()).material.setAmbientColor(((UserData)child[i].getUserData()).newBlack);
			}else{
				((UserData)child[i].getUserData()).highlight3();
			}
		}
	}
	
	/**
	 * Puts back the colors that each Shape3D child's UserData saved when it was constructed.
	 */
	public void restore(){
		for(int i=0;i<num;i++){
			if(child[i] instanceof Shape3D){
				((UserData)child[i].getUserData()).material.setDiffuseColor(((UserData)child[i].getUserData()).origDif);
				((UserData)child[i].getUserData()).material.setEmissiveColor(((UserData)child[i].getUserData()).origEmi);
				((UserData)child[i].getUserData()).material.setSpecularColor(((UserData)child[i].getUserData()).origSpe);
				((UserData)child[i].getUserData()).material.setAmbientColor(((UserData)child[i].getUserData()).origAmb);
			}else{
				((UserData)child[i].getUserData()).restore();
			}
		}
	}
	
	/**
	 * False if this node, or any tracked TransformGroup descendant, is held by another holder;
	 * children of other types are not checked.
	 */
	public boolean available(){
		if(!availLock && !haveLock){
			return false;
		}
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				if(!((UserData)child[i].getUserData()).available()){
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Marks this node and every tracked TransformGroup descendant as held on this side.
	 */
	public void claimLock(){
		availLock = false;
		haveLock = true;
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				((UserData)child[i].getUserData()).claimLock();
			}
		}
	}
	
	public void releaseLock(){
		availLock = true;
		haveLock = false;
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				((UserData)child[i].getUserData()).releaseLock();
			}
		}
	}
	
	/**
	 * Marks this node and its TransformGroup descendants as held by another holder.
	 */
	public void otherClaimLock(){
		availLock = false;
		haveLock = false;
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				((UserData)child[i].getUserData()).otherClaimLock();
			}
		}
	}
	
	public void otherReleaseLock(){
		availLock = true;
		haveLock = false;
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				((UserData)child[i].getUserData()).otherReleaseLock();
			}
		}
	}
	
	public void setTgArrInd(int ind){
		tgArrInd = ind;
	}
	
	public int getTgArrInd(){
		return tgArrInd;
	}
	
	/**
	 * A node created elsewhere starts locked by the other side, and one created here starts held
	 * locally; availLock is false in both cases.
	 */
	public void setOtherCreate(boolean otherCreate){
		if(otherCreate){
			haveLock = false;
			availLock = false;
		}else{
			haveLock = true;
			availLock = false;
		}
	}
	
	/**
	 * Depth-first search in child order that checks this node before its descendants and returns
	 * the first with haveLock set, or null when none has it.
	 */
	public UserData findTopmostLocked(){
		if(haveLock){
			return this;
		}
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				UserData retVal = ((UserData)child[i].getUserData()).findTopmostLocked();
				if(retVal != null){
					return retVal;
				}
			}
		}
		return null;
	}
	
	/**
	 * Sets the flag on this node and all tracked TransformGroup descendants; clearBlinking below
	 * undoes it the same way.
	 */
	public void setBlinking(){
		blinking = true;
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				((UserData)child[i].getUserData()).setBlinking();
			}
		}
	}
	
	public void clearBlinking(){
		blinking = false;
		for(int i=0;i<num;i++){
			if(child[i] instanceof TransformGroup){
				((UserData)child[i].getUserData()).clearBlinking();
			}
		}
	}
	
	public int getIsStickyNote()
	{
		return IsStickyNote;
	}
}
