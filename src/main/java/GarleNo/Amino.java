/*
 * Immutable record of a symbol, a name and an integer colRef, all fixed at construction.
 */
package GarleNo;

public class Amino {
	private String symbol, name;
	private int colRef;
	
	public Amino(String s, String n, int col){
		symbol = s;
		name = n;
		colRef = col;
	}
	
	public String getSymbol(){
		return symbol;
	}
	
	public String getName(){
		return name;
	}
	
	public int getColRef(){
		return colRef;
	}
}
