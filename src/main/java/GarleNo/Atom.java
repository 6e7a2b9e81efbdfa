/*
 * Holds one atom's identity, coordinates and temperature factor. The constructor fixes everything
 * except the position, the chain ID and the group name. Position can be moved through the setters,
 * and chain and group are attached afterwards through setChainID and setGroup. The public fields
 * secondary, myGroupSeqNo and transGroup are open for other code to read and replace directly.
 */
package GarleNo;

import javax.media.j3d.TransformGroup;

public class Atom {
	private String name, symbol;
	private int serial, refNo;
	private float x, y, z;
	private float tempFactor;
	private char myChain;
	private String myGroup;
	public char secondary;
	public int myGroupSeqNo;
	private boolean heta, carbonAlpha;
	public TransformGroup transGroup;
	
	public Atom(int atomRefNo, int serial, String name, String sym, float x, float y, float z, float tempFactor, boolean heta, boolean ca, int myGrpNo){
		// Every atom starts with 'C' as its secondary value until other code overwrites this
		// public field.
		secondary = 'C';
		myGroupSeqNo = myGrpNo;
		refNo = atomRefNo;
		this.serial = serial;
		this.name = name;
		symbol = sym;
		this.x = x;
		this.y = y;
		this.z = z;
		this.tempFactor = tempFactor;
		this.heta = heta;
		carbonAlpha = ca;
		
		// Starts null, so readers must check it before use.
		transGroup = null;
	}
	
	public int getRefNo(){
		return refNo;
	}
	
	public int getSerial(){
		return serial;
	}
	
	public String getName(){
		return name;
	}
	
	public String getSym(){
		return symbol;
	}
	
	public float getX(){
		return x;
	}
	
	public float getY(){
		return y;
	}
	
	public float getZ(){
		return z;
	}
	
	public float getTempFactor(){
		return tempFactor;
	}
	
	public void setX(float x){
		this.x = x;
	}
	
	public void setY(float y){
		this.y = y;
	}
	
	public void setZ(float z){
		this.z = z;
	}
	
	public char getChain(){
		return myChain;
	}
	
	public void setChainID(char c){
		myChain = c;
	}
	
	public void setGroup(String s){
		myGroup = s;
	}
	
	public String getGroup(){
		return myGroup;
	}
	
	public boolean isHetatm(){
		return heta;
	}
	
	public boolean isCA(){
		return carbonAlpha;
	}
}
