/*
 * Tree label plus chain, secondary, group and atom indices; toString returns the label, which is
 * what a JTree shows.
 */
package TeldeTro;

class TreeNode {
    
    public int type;
    public String name;
    
    public int chainNo;
    public int secNo;
    public int groupNo;
    public int atomNo;
    
    public TreeNode(int t, String n, int c, int s, int g, int a) {
	
	type   = t;
	name   = n;
	chainNo= c;
	secNo  = s;
	groupNo= g;
	atomNo = a;
	
    }
    
    @Override
    public String toString() { return name;}
}
