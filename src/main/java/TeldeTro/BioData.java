package TeldeTro;

public class BioData {

    public int chain_ind; // index of the chain where the node is 
    public int group_ind; // index of the group (amino acid residue)
    public int atom_ind;  // index of the atom in the residue
    
    /**
     * Zero until setNodeType is called; isStickyNote treats any value above 10 as a sticky note.
     */
    public byte nodeType; // reprend les informations pour les sticky note

    public BioData(int c, int g, int a) {
	chain_ind = c;
	group_ind = g;
	atom_ind  = a;
    }

    public BioData() {
	chain_ind = 0;
	group_ind = 0;
	atom_ind = 0;
    }

    public int getChainInd() {
	return chain_ind;
    }
    
    public int getGroupInd() {
	return group_ind;
    }
 
    public int getAtomInd() {
	return atom_ind;
    }
    
    public void setChainInd(int c) {
  	chain_ind=c;
    }
    
    public void setGroupInd(int g) {
  	group_ind=g;
    }
 
    public void setAtomInd(int a) {
  	atom_ind=a;
    }

    
    /**
     * True only for nodeType 11 and above, so the default of 0 and any negative byte count as
     * ordinary nodes.
     */
    public boolean isStickyNote(){
    	if (nodeType>10) return true;
    	else return false;
    }
    
	public byte getNodeType() {
		return nodeType;
	}

	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
		
	}
   
    

}
