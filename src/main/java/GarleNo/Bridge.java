/*
 * Holds two indices and a type, linkable both ways, with a visited flag.
 */
package GarleNo;

public class Bridge {
	public int ind1 = 0, ind2 = 0, type = 0;
	public Bridge nextP = null, prevP = null;
	public boolean visited = false;
}
