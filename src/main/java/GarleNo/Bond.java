/*
 * Pairs a source and a destination atom. Nothing in the class assigns the private bondType, so
 * getBondType always returns 0, which equals NORMAL.
 */
package GarleNo;

public class Bond {
	public static final byte NORMAL = 0;
	public static final byte HYDROGEN = 1;
	private Atom srcAtom, dstAtom;
	private byte bondType;
	
	public Bond(Atom s, Atom d){
		srcAtom = s;
		dstAtom = d;
	}
	
	public Atom getSRC(){
		return srcAtom;
	}
	
	public Atom getDST(){
		return dstAtom;
	}
	
	public byte getBondType(){
		return bondType;
	}
}
