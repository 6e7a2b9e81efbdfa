/*
 * Collects a chain's groups in a growable Vector while it is being built, then freezes them into
 * the groups array through finaliseChain. getNumGroups, getGroup, getNextGroup and getCAAtoms read
 * only that array, so they need finaliseChain to have run first.
 */
package GarleNo;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.TransformGroup;

public class Chain {
	public static final char NO_CHAIN = '_';
	private char myID;
	public boolean isHet;
	private Vector groupsV;
	public int chainNum, resInd;
	public MGroup[] groups;
	public TransformGroup transGroup;
	
	public Chain(char chainID, boolean isHetChain){
		myID = chainID;
		chainNum = 0;
		resInd = 0;
		isHet = isHetChain;
		// With a capacity increment of 1, each add grows the capacity by exactly one slot, so
		// capacity() tracks the number of groups added; the methods below size their arrays from
		// it.
		groupsV = new Vector(0,1);
		transGroup = null;
	}
	
	/**
	 * Also finalises every group as it is copied, in Vector order, so a group is finalised once
	 * per call.
	 */
	public void finaliseChain(){
		groups = new MGroup[groupsV.capacity()];
		Enumeration e;
		int i = 0;
		MGroup g;
		
		for(e = groupsV.elements() ; e.hasMoreElements() ;){
			g = (MGroup)e.nextElement();
			groups[i] = g;
			groups[i].finaliseGroup();
			i++;
		}
	}
	
	public char getID(){
		return myID;
	}
	
	public int getNumGroups(){
		return groups.length;
	}
	
	public MGroup getGroup(int i){
		return groups[i];
	}
	
	/**
	 * Returns null for the last index, so a loop can walk forward until null.
	 */
	public MGroup getNextGroup(int i){
		if(i < groups.length-1) return groups[i+1];
		else return null;
	}
	
	public void addGroup(MGroup r){
			groupsV.addElement(r);
	}
	
	public MGroup getLastGroup(){
		return (MGroup)groupsV.lastElement();
	}
	
	public void updateLastGroup(MGroup r){
		groupsV.removeElementAt(groupsV.capacity()-1);
		groupsV.addElement(r);
	}
	
	/**
	 * Overwrites the group at index ri in place, and only affects the array after the next
	 * finaliseChain.
	 */
	public void updateGroup(MGroup r, int ri){
		groupsV.setElementAt(r, ri);
	}
	
	public Atom[] getCAAtoms(){
		Atom[] caAtoms, groupAtoms;
		Vector caAtomV = new Vector(0,1);
		
		// one atom per group: the alpha carbon, or else the first atom named "C"
		for(int i = 0, j; i < groups.length; i++){
			groupAtoms = groups[i].getAtoms();
			for(j = 0; j < groupAtoms.length; j++){
				if(groupAtoms[j].isCA()){
					caAtomV.addElement(groupAtoms[j]);
					break;
				}
				else if(groupAtoms[j].getName().equals("C")){
					caAtomV.addElement(groupAtoms[j]);
					break;
				}
			}
		}
		
		// A group whose atoms are neither CA nor named "C" adds nothing, so the returned array can
		// be shorter than groups, and its indices need not match group indices.
		if(caAtomV.capacity() > 0){
			caAtoms = new Atom[caAtomV.capacity()];
			int i = 0;
			for(Enumeration e = caAtomV.elements() ; e.hasMoreElements() ; i++){
				caAtoms[i] = (Atom)e.nextElement();
			}
			return caAtoms;
		}
		else
			return null;
	}
}
