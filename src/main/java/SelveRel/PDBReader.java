package SelveRel;

import TorviTo.MainPPI;
import TorviTo.StatusView;

import GarleNo.Atom;
import GarleNo.Bond;
import GarleNo.Chain;
import GarleNo.ElementsManager;
import GarleNo.MGroup;
import GarleNo.PDBMol;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class PDBReader {
    private PDBMol molecule;
    private PDBMol atomMolecule; // the chains as the ATOM records give them, with no missing group
    private int numBonds;
    private int numChains;
    private Vector bondV;
    // a vector used to store properly created Bonds
    private Character chainID=null;
    private char lastChainID=' ';
    private Vector missingV;
    // will store missing residues info firstly into a Vector, later coverted
    // into MissInfo[]
    private MissInfo[] missingRes;
    private boolean firstAtom=true;
    // a flag to indicate whether an atom that we are processing from the
    // pdb file is the first in the pdbfile or not. Used to determine when new
    // chain objects are created
    private int lastResNum=1;
    // the last residue number used by the ATOM records in the pdb file
    private int resInd=0;
    private char lastAddCode=' ';
    // the last Insertion Code used in the ATOM records
    private boolean firstTemp = true;
    private float minTemp = 0;
    private float maxTemp = 0;
    private String row1="";
    private String row2="";
    private String row3="";
    // contructor for the class
    public PDBReader() {
        molecule=new PDBMol();
        bondV=new Vector(0,1);
        missingV=new Vector(0,1);
    }

    // read the pdb file and return all C - Alpha atoms as an array
    public Atom[] getCAAtoms(Reader pdbFile) throws FileNotFoundException, IOException{
        BufferedReader in = new BufferedReader(pdbFile);
        String pdbLine;
        Vector CAV = new Vector(0,1);
        Atom[] CAAtoms = null;
        Atom tmp=null;
        // Only ATOM records named CA are kept. Atoms from other record types and other atoms are
        // ignored.
        for (pdbLine = in.readLine();pdbLine != null;pdbLine = in.readLine()) {
            if (pdbLine.startsWith("ATOM")) {
                // read the pdb records from start position given in package spec.

                int serial=Integer.valueOf(pdbLine.substring(6,11).trim()).intValue();
                // the offset is always applied; the symbol is read from column 14
                boolean offset = true;
                String name = pdbLine.substring(12,16).trim();
                name = name.toUpperCase();
                // The element symbol is taken as the single character in column 14.
                String sym = pdbLine.substring(13,14);
                sym = sym.toUpperCase();
                if (offset&&name.equals("CA")){
                    float x=Float.valueOf(pdbLine.substring(30,38).trim()).floatValue();
                    float y=Float.valueOf(pdbLine.substring(38,46).trim()).floatValue();
                    float z=Float.valueOf(pdbLine.substring(46,54).trim()).floatValue();
                    // CA atoms get reference number 0 and temperature factor 0, because only their
                    // coordinates and serials are needed.
                    tmp=new Atom(0,serial,name,sym,x,y,z,0,false,true,0);
                    CAV.addElement(tmp);
                }
            }
        }
        CAAtoms=new Atom[CAV.capacity()];
        for (int i=0;i<CAV.capacity();i++) CAAtoms[i]=(Atom)CAV.elementAt(i);
        return CAAtoms;
    }
    private void readMolecule(BufferedReader in,int linenum) {
        String pdbLine=null;
        System.out.println("aaa"+linenum);
        try {
            pdbLine=in.readLine();
            System.out.println("777"+pdbLine);
        } catch(Exception e) {
            System.out.println("Couldn't read777 input file!!!!");
        }
        boolean remarkStarted=false;
        int index=0;
        atomMolecule=new PDBMol();
        while (pdbLine !=null) { // read the pdb records from start position given in package spec.
            // Percentage of lines read so far. For example, line 50 of 200 gives 25. linenum must
            // be positive, or the float division gives Infinity or NaN.
            int value=(int) ((float)index/linenum*100.0);
            System.out.println("sfd"+value);
            if(MainPPI.readfile==1){
               StatusView.progressbar.setValue( value );
               index++;
            }
            if (pdbLine.startsWith("HEADER")) {
                // get the molecule name details from the header information.
                String name=pdbLine.substring(7,50).trim();
	        molecule.setName(name);
                String pdbID=pdbLine.substring(62,66).trim();
                molecule.setPDBId(pdbID);
                if(MainPPI.readfile==1){
                    StatusView.jTextArea.append("HEADER: "+name+"");
                    StatusView.jTextArea.append("\n\r");
                    StatusView.jTextArea.repaint();
                }
            }
            if (pdbLine.startsWith("REMARK 465")){
                // Rows are recorded only after the column header row, the one with "SSSEQ" in
                // columns 22-26. The header row itself is never parsed as a number. Each entry
                // keeps the sequence number and the chain character at column 20.
                if (remarkStarted) missingV.addElement(new MissInfo(new Integer(pdbLine.substring(21,26).trim()).intValue(),pdbLine.charAt(19)));
                if (pdbLine.substring(21,26).trim().equals("SSSEQ")) {
                    remarkStarted = true;
                }
                if(MainPPI.readfile==1){
                    StatusView.jTextArea.append("HEADER"+pdbLine+"");
                    StatusView.jTextArea.append("\n\r");
                    StatusView.jTextArea.repaint();
                }
            }
            if (pdbLine.startsWith("SEQRES")) {
                // get the sequence info as displayed in the pdb file.
                int serNum = new Integer(pdbLine.substring(7,10).trim()).intValue();
                char chainID = pdbLine.charAt(11);
                // A chain is created only on the first SEQRES line (serNum 1). Later lines append
                // to the last chain added, so the lines of each chain must be contiguous.
                if (serNum == 1){
                    Chain c=null;
                    // A blank chain ID is stored as '_', which matches the mapping used for ATOM
                    // records.
                    if(chainID==' ')
                        c = new Chain('_',false);
                    else
                        c = new Chain(chainID,false);
                    molecule.addChain(c);
                }
                boolean cont = true;
                for (int i=1;i<=13&&cont;i++){
                    // 13 is the maximum number of residues stored in each line
                    // in SEQRES records as specified in PDB file specification.
                    String resName = pdbLine.substring((19+(i-1)*4),(22+(i-1)*4)).trim();
                    if (pdbLine.charAt((21+(i-1)*4)) != ' '){
                        // The group number counts on across SEQRES lines. For example, serNum 2
                        // and i=1 give 14.
                        MGroup g = new MGroup((serNum-1)*13+i,resName);
                        Chain c = molecule.getLastChain();
                        // A residue line that comes before any serNum 1 line ends the whole
                        // program.
                        if (c==null){
                            System.out.println("wrong SEQRES record!");
                            System.exit(1);
                        }
                        c.addGroup(g);
                    } else cont = false;
                }
            }
            if (pdbLine.startsWith("ATOM")){
                // process all the ATOM records in the PDB file.
                processAtomRecord(pdbLine,false);
            }
            try {
                pdbLine=in.readLine();
            } catch(IOException e) {
                System.out.println("Couldn't read input file!!!!");
                pdbLine=null;
            }
        }
        if(MainPPI.readfile==1){
               StatusView.progressbar.setValue( 0 );
               index++;
        }
        missingRes = new MissInfo[missingV.capacity()];
        for (int i=0;i<missingV.capacity();i++) missingRes[i]=(MissInfo)missingV.elementAt(i);
        // Order matters here. molecule is finalised, then filled with ATOM coordinates by
        // unifyMolecule, then finalised again. Bonds are calculated last, so they see the copied
        // atoms.
        molecule.finaliseMolecule(minTemp,maxTemp);
        atomMolecule.finaliseMolecule(minTemp,maxTemp);
        // unifyMolecule needs molecule (from SEQRES) and atomMolecule (from ATOM records) to be
        // complete.
        unifyMolecule();
        molecule.finaliseMolecule(minTemp,maxTemp);
        calculateBonds();
        try{
          in.close();
        }catch (IOException ee){
          System.out.println("dsafasdfafds");
          ee.printStackTrace();
        }
    }
    private void readMolecule(Vector pdbFile) {
        String pdbLine=null;
        boolean remarkStarted=false;
        atomMolecule=new PDBMol();
        Enumeration e=pdbFile.elements();
        while (e.hasMoreElements()) { // read the pdb records from start position given in package spec.
            pdbLine=(String)e.nextElement();
            if (pdbLine.startsWith("HEADER")) {
                // get the molecule name details from the header information.
                String name=pdbLine.substring(7,50).trim();
	        molecule.setName(name);
                String pdbID=pdbLine.substring(62,66).trim();
                molecule.setPDBId(pdbID);
            }
            if (pdbLine.startsWith("REMARK 465")){
                if (remarkStarted) missingV.addElement(new MissInfo(new Integer(pdbLine.substring(21,26).trim()).intValue(),pdbLine.charAt(19)));
                if (pdbLine.substring(21,26).trim().equals("SSSEQ")) remarkStarted = true;
            }
            if (pdbLine.startsWith("SEQRES")) {
                // get the sequence info as displayed in the pdb file.
                int serNum = new Integer(pdbLine.substring(7,10).trim()).intValue();
                char chainID = pdbLine.charAt(11);
                if (serNum == 1){
                    Chain c=null;
                    if(chainID==' ')
                        c = new Chain('_',false);
                    else
                        c = new Chain(chainID,false);
                    molecule.addChain(c);
                }
                boolean cont = true;
                for (int i=1;i<=13&&cont;i++){
                    // 13 is the maximum number of residues stored in each line
                    // in SEQRES records as specified in PDB file specification.
                    String resName = pdbLine.substring((19+(i-1)*4),(22+(i-1)*4)).trim();
                    if (pdbLine.charAt((21+(i-1)*4)) != ' '){
                        MGroup g = new MGroup((serNum-1)*13+i,resName);
                        Chain c = molecule.getLastChain();
                        if (c==null){
                            System.out.println("wrong SEQRES record!");
                            System.exit(1);
                        }
                        c.addGroup(g);
                    } else cont = false;
                }
            }
            if (pdbLine.startsWith("ATOM")){
                // process all the ATOM records in the PDB file.
                System.out.println(pdbLine);
                processAtomRecord(pdbLine,false);
            }
        }
        missingRes = new MissInfo[missingV.capacity()];
        for (int i=0;i<missingV.capacity();i++) missingRes[i]=(MissInfo)missingV.elementAt(i);
        molecule.finaliseMolecule(minTemp,maxTemp);
        atomMolecule.finaliseMolecule(minTemp,maxTemp);
        unifyMolecule();
        molecule.finaliseMolecule(minTemp,maxTemp);
        calculateBonds();
    }


    /**
     * Linear search over all REMARK 465 entries. Both the chain character and the sequence number
     * must match.
     */
    private boolean missing(char cid,int res){
        for (int i=0;i<missingRes.length;i++){
            if (cid==missingRes[i].chainID&&res==missingRes[i].seqNo){
                return true;
            }
        }
        return false;
    }
    private void processAtomRecord(String pdbLine,boolean hetatm) {
        // convert data in the ATOM record into essential Atom info and add to
        // the molecule.
        boolean toCoordsOnly = false;
        // Records of 54 characters or fewer carry only coordinates. Their temperature factor stays
        // 0.
        if (pdbLine.length()<=54) toCoordsOnly = true;
        // check if only coords info is present.
        int serial=Integer.valueOf(pdbLine.substring(6,11).trim()).intValue();
        // the offset is always applied; the symbol is read from column 14
        boolean offset = true;
        String name = pdbLine.substring(12,16).trim();
        name = name.toUpperCase();
        String sym = pdbLine.substring(13,14);
        sym = sym.toUpperCase();
        boolean ca=false;
        if (offset&&name.equals("CA")) ca=true;
        float x=Float.valueOf(pdbLine.substring(30,38).trim()).floatValue();
        float y=Float.valueOf(pdbLine.substring(38,46).trim()).floatValue();
        float z=Float.valueOf(pdbLine.substring(46,54).trim()).floatValue();
        // three floats - x,y,z coords with distances from origin in Angstroms
        float tempFactor=0;
	if (!toCoordsOnly) {
            // the tempFact isn't always included in pdb files.....
            if (pdbLine.length()<66||pdbLine.charAt(65)==' ') {
         	tempFactor=0;
            } else tempFactor= Float.valueOf(pdbLine.substring(60,66).trim()).floatValue();
	}
	// The first atom sets both bounds. Because of the else-if, a later value updates at most one
	// bound.
	if (!firstTemp){
         //Find maixmum and minimum b-values as you go for use with colouring backbone
            if (tempFactor<=minTemp){
                minTemp=tempFactor;
            } else if (tempFactor>=maxTemp) {
                maxTemp=tempFactor;
            }
        } else {
            minTemp=tempFactor;
            maxTemp=tempFactor;
	    firstTemp=false;
        }
	int atomRefNo=ElementsManager.getAtomRefNo(name,offset);
         char chainID=pdbLine.charAt(21);
         char addCode=pdbLine.charAt(26); // Insertion Code
         int resNum=new Integer(pdbLine.substring(22,26).trim()).intValue();
         String resName=pdbLine.substring(17,20).trim();
         Chain c = null;
         MGroup r = null;
            /* Instances of Atoms begin */
        boolean newChain = false;
        // Groups are built only for non-HETATM records. Every call here passes false.
        if (hetatm == false) {
                // A blank chain ID becomes '_', so the comparison below treats blank IDs as one
                // chain.
                if (chainID ==' ') chainID='_';
                // A new chain starts on the first atom or whenever the chain ID changes. A chain
                // ID that comes back after another chain therefore starts a second chain in
                // atomMolecule.
                if ((lastChainID==chainID) && (!firstAtom)) {
                    c=atomMolecule.getLastChain();
                } else { // start a new chain
                    c = new Chain(chainID,false);
                    lastChainID=chainID;
                    lastAddCode=addCode;
                    lastResNum=resNum;
                    atomMolecule.addChain(c);
                    newChain=true;
                }
                // A residue continues while both the residue number and the insertion code stay
                // the same. A change in either one starts a new group.
                if ((resNum==lastResNum) &&(addCode==lastAddCode)) { // check if this atom belongs to the current residue.
                    if (newChain){
                        // The first atom of a new chain always opens a new group, because
                        // lastResNum and lastAddCode were just set to its own values.
                        r = new MGroup(0,resName);
                        c.addGroup(r);
                    } else r = c.getLastGroup();
                } else { // if it isn't create new MGroup
                    r = new MGroup(0,resName);
                    lastResNum=resNum;
                    lastAddCode=addCode;
                    c.addGroup(r);
                }
            }
            // processAtom needs c and r, which are set only in the non-HETATM branch above.
            processAtom(atomRefNo,serial,name,sym,x,y,z,tempFactor,hetatm,ca,c,r);
            // process the atom to add to the entity.
            firstAtom=false;
            // set this flag so that on next processAtomRecord() call,
            //  we'll use old chains if possible.
        }
    // take atom as created from PDBReader and add as an entity to the molecule.
        // Atom refers to real - world atoms!
    private void processAtom(int atomRefNo,int serial,String name,String symbol,float x,float y,float z,float tempFactor,boolean heta,boolean ca,Chain c,MGroup r) {
        // The atom takes the sequence number of its group. Groups built from ATOM records here are
        // created with 0.
        Atom a = new Atom(atomRefNo,serial,name,symbol,x,y,z,tempFactor,heta,ca,r.getSeqNo());
        a.setChainID(c.getID());
        r.addAtom(a);
    }
    // find the bonds between atoms in the molecule.
    private void calculateBonds() {
        /* -------------------------
        * NEED TO DO:
        *
        * - calc bonds from the link records
        * - have to add section for bonds from link records
        *
        --------------------------------
        */
        for (int i=0;i<molecule.getNumChains();i++) {
            Chain c = molecule.getChain(i);
            for (int j=0;j<c.getNumGroups();j++){
                System.out.println("bound");
                findNormalBonds(c.getGroup(j));
            }
        }
        // The het chain is treated like a normal chain, so its groups also get bonds inside each
        // group.
        Chain c = molecule.getHetChain();
        for (int j=0;j<c.getNumGroups();j++){
            findNormalBonds(c.getGroup(j));
        }
        findDisulphideBridges();
        findPolypeptideChains();
        findSugarPhosphates();
        if (bondV.capacity()>0){
           System.out.println("EEEffffffff");
           molecule.setBonds(bondV);
        }
    }
    // given a particular residue find all normal bonds between atoms creating
    // a lot of new Bond objects
    private void findNormalBonds(MGroup group) {
        Atom[] groupAtoms = group.getAtoms();
        System.out.println("Bond");
        for (int i=0;i<groupAtoms.length;i++) {
            for (int j=i+1;j<groupAtoms.length;j++) {
                boolean bond=true;
                double dX  = (double)groupAtoms[i].getX() - groupAtoms[j].getX();
                double dY  = (double) groupAtoms[i].getY() - groupAtoms[j].getY();
                double dZ  = (double)groupAtoms[i].getZ() - groupAtoms[j].getZ();
                double dist = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
                // The bond cut-off is 0.004*(radius_i + radius_j + 125). For example, a radius sum
                // of 150 gives 0.004*275 = 1.1 in the coordinate units. Only atoms inside one
                // group are compared, so bonds between groups come from the peptide,
                // sugar-phosphate and disulphide passes.
                double maxCovDist=(double) ElementsManager.getElement(groupAtoms[i].getRefNo
                ()).getCovRadius() +ElementsManager.getElement(groupAtoms[j].getRefNo()).
                getCovRadius() + 125.0;
                double covDist=0.004 * maxCovDist;
                if (dist < covDist) {
                    bondV.addElement(new Bond(groupAtoms[i],groupAtoms[j]));
                }
            }
        }
    }
    // find all sugar phosphate connections and adds suitable bonds to bond vector.
    private void findSugarPhosphates(){
        /**
         * Have separate calculation step as they require information that must
         * be extracted from different groups.
         */
        Vector sugarPhosphateGroups = new Vector(0,1);
        for (int i=0;i<molecule.getNumChains();i++) {
            Chain c = molecule.getChain(i);
            for (int j=0;j<c.getNumGroups();j++){
                // Runs of consecutive non-missing nucleotide groups are gathered. A run is bonded
                // when a different group breaks it, and again at the end of each chain.
                if (ElementsManager.isNucleotide(c.getGroup(j).getSymbol())&& !c.getGroup(j).isMissing){
                    sugarPhosphateGroups.addElement(c.getGroup(j));
                } else if (sugarPhosphateGroups.capacity()>0){
                    findSugarPhosphateBonds(sugarPhosphateGroups);
                    sugarPhosphateGroups.removeAllElements();
                    sugarPhosphateGroups = new Vector(0,1);
                }
            }
            if (sugarPhosphateGroups.capacity()>0){
                findSugarPhosphateBonds(sugarPhosphateGroups);
                sugarPhosphateGroups.removeAllElements();
                sugarPhosphateGroups = new Vector(0,1);
            }
        }
        Chain c = molecule.getHetChain();
        for (int j=0;j<c.getNumGroups();j++){
            if (ElementsManager.isNucleotide(c.getGroup(j).getSymbol())&& !c.getGroup(j).isMissing){
                sugarPhosphateGroups.addElement(c.getGroup(j));
            } else if (sugarPhosphateGroups.capacity()>0){
                findSugarPhosphateBonds(sugarPhosphateGroups);
                sugarPhosphateGroups.removeAllElements();
                sugarPhosphateGroups = new Vector(0,1);
            }
        }
        if (sugarPhosphateGroups.capacity()>0){
            findSugarPhosphateBonds(sugarPhosphateGroups);
            sugarPhosphateGroups.removeAllElements();
            sugarPhosphateGroups = new Vector(0,1);
        }
    }
    // find all polypeptide connections and adds suitable bonds to bond vector.
    private void findPolypeptideChains(){
        /**
         * Have separate calculation step as they require information that must
         * be extracted from different groups.
         */
        Vector polyPeptideChainGroups = new Vector(0,1);
        for (int i=0;i<molecule.getNumChains();i++) {
            Chain c = molecule.getChain(i);
            for (int j=0;j<c.getNumGroups();j++){
                // Runs of consecutive non-missing amino groups are gathered. Groups marked missing
                // by unifyMolecule break a run, even a run of one, so no bond spans a gap.
                if (ElementsManager.isAmino(c.getGroup(j).getSymbol())&& !c.getGroup(j).isMissing){
                    polyPeptideChainGroups.addElement(c.getGroup(j));
                } else if (polyPeptideChainGroups.capacity()>0){
                    findPeptideBonds(polyPeptideChainGroups);
                    polyPeptideChainGroups.removeAllElements();
                    polyPeptideChainGroups = new Vector(0,1);
                }
            }
            if (polyPeptideChainGroups.capacity()>0){
                findPeptideBonds(polyPeptideChainGroups);
                polyPeptideChainGroups.removeAllElements();
                polyPeptideChainGroups = new Vector(0,1);
            }
        }
        Chain c = molecule.getHetChain();
        for (int j=0;j<c.getNumGroups();j++){
            if (ElementsManager.isAmino(c.getGroup(j).getSymbol())&& !c.getGroup(j).isMissing){
                polyPeptideChainGroups.addElement(c.getGroup(j));
            } else if (polyPeptideChainGroups.capacity()>0){
                findPeptideBonds(polyPeptideChainGroups);
                polyPeptideChainGroups.removeAllElements();
                polyPeptideChainGroups = new Vector(0,1);
            }
        }
        if (polyPeptideChainGroups.capacity()>0){
            findPeptideBonds(polyPeptideChainGroups);
            polyPeptideChainGroups.removeAllElements();
            polyPeptideChainGroups = new Vector(0,1);
        }
    }
    // given a Vector of polypeptide chain elements calculate the bonds between
    // them and add them to the bond vector.
    private void findPeptideBonds(Vector ppcV){
        MGroup[] ppc = new MGroup[ppcV.capacity()];
        int i=0;
        Enumeration e = ppcV.elements();
        while (e.hasMoreElements()){
            ppc[i]=(MGroup)e.nextElement();
            i++;
        }
        // Links atom 0 of each group to atom 2 of the group before it. The link is skipped unless
        // both groups have at least that many atoms.
        for (i=1;i<ppc.length;i++){
            Bond b = null;
            if (ppc[i].getNumAtoms()>=1&&ppc[i-1].getNumAtoms()>=3){
                b = new Bond(ppc[i].getAtom(0),ppc[i-1].getAtom(2));
                bondV.addElement(b);
            }
        }
    }
    // given a Vector of sugar phosphates calculate the bonds between
    // them and add them to the bond vector.
    private void findSugarPhosphateBonds(Vector spV){
        MGroup[] sp = new MGroup[spV.capacity()];
        int i=0;
        Enumeration e = spV.elements();
        while (e.hasMoreElements()){
            sp[i]=(MGroup)e.nextElement();
            i++;
        }
        for (i=1;i<sp.length;i++){
            Bond b = null;
            // The link to the first group's 7th atom (index 6) is used only for the first pair.
            // Later pairs use the 10th atom (index 9) of the previous group.
            if (i == 1){ // the first group links through its 7th atom
                if (sp[i].getNumAtoms()>=1&&sp[i-1].getNumAtoms()>=7){
                    b = new Bond(sp[i].getAtom(0),sp[i-1].getAtom(6));
                }
            } else {
                if (sp[i].getNumAtoms()>=1&&sp[i-1].getNumAtoms()>=10){
                    b = new Bond(sp[i].getAtom(0),sp[i-1].getAtom(9));
                }
            }
            if (b != null) bondV.addElement(b);
        }
    }
    // calculate all the disulphide bonds between cys residues
    private void findDisulphideBridges(){
        // firstly iterate through all the normal chains and search for Cys
        // residues.
        Vector cysV = new Vector(0,1);
        // Cysteines are gathered across all chains and the het chain, so bridges between chains
        // are found as well.
        for (int i=0;i<molecule.getNumChains();i++) {
            Chain c = molecule.getChain(i);
            for (int j=0;j<c.getNumGroups();j++){
                if (c.getGroup(j).getSymbol().equals("CYS")){
                    cysV.addElement(c.getGroup(j));
                }
            }
        }
        // secondly search for hetchain residues.
        Chain c = molecule.getHetChain();
        for (int j=0;j<c.getNumGroups();j++){
            if (c.getGroup(j).getSymbol().equals("CYS")){
                cysV.addElement(c.getGroup(j));
            }
        }
        if (cysV.capacity()>1){
            MGroup[] cysGroups = new MGroup[cysV.capacity()];
            int i = 0;
            Enumeration e = cysV.elements();
            while (e.hasMoreElements()){
                cysGroups[i]=(MGroup)e.nextElement();
                i++;
            }
            MGroup r1,r2;
            Atom cysAtom2=null,cysAtom1=null;
            for (i=0;i<cysGroups.length;i++){
                for (int j=i+1;j<cysGroups.length;j++){
                    r1 = cysGroups[i];
                    r2 = cysGroups[j];
                    // Groups with no SG atom are skipped. Each unordered pair is tested once.
                    cysAtom1 = r1.getSG();
                    cysAtom2 = r2.getSG();
                    if (cysAtom1 !=null && cysAtom2!=null){
                        // calculate distance betwen the two S atoms and compare
                        // with 2.3 Angstroms
                        double dX  = (double)cysAtom1.getX() - cysAtom2.getX();
                        double dY  = (double)cysAtom1.getY() - cysAtom2.getY();
                        double dZ  = (double)cysAtom1.getZ() - cysAtom2.getZ();
                        double dist = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
                        // Two SG atoms closer than 2.3 Angstroms are bonded.
                        if (dist < 2.3){
                            bondV.addElement(new Bond(cysAtom1,cysAtom2));
                        }
                    }
                }
            }
        }
    }
    // convert a Conect Record into Bonds and add to Bond vector
    private void processConectRecord(String connectRecord){
        StringTokenizer tokenizer = new StringTokenizer(connectRecord);
        tokenizer.nextElement(); // Pass the CONECT part
        // The first number is the atom the bonds start from. Each later number is a partner atom.
        String masterStr=tokenizer.nextToken();
        int masterSerial=Integer.valueOf(masterStr).intValue();
        while (tokenizer.hasMoreElements()) {
            String slaveStr=tokenizer.nextToken();
            int slaveSerial=Integer.valueOf(slaveStr).intValue();
            if (slaveSerial>0){
                // A -ve value indicates a hydrogen bond whereas a positive
                // value indicates a normal covalent bond
                Bond b=new Bond(molecule.getAtoms()[masterSerial-1],molecule.getAtoms()[slaveSerial-1]);
                bondV.addElement(b);
            }
        }
    }
    /**
     * linenumber is the total line count and drives the progress bar. The reader is closed once
     * parsing ends.
     */
    public PDBMol getMolecule(BufferedReader pdbFile,int linenumber) {
        this.readMolecule(pdbFile,linenumber);
        return molecule;
    }
    /**
     * Same parsing as the reader version, with lines given in a Vector of Strings and no progress
     * reporting.
     */
    public PDBMol getMolecule(Vector urlFile) {
        this.readMolecule(urlFile);
        return molecule;
    }
    /**
     * Rebuilds each SEQRES chain in molecule with the coordinates read from the ATOM records into
     * atomMolecule. Chains are paired by index j, so both molecules must list their chains in the
     * same order. Without SEQRES records the chains are made from the ATOM records. Every column
     * of the alignment moves ind1 (SEQRES group), ind2 (ATOM group) or both. Matched or mismatched columns copy all
     * atoms, giving each copy sequence number ind1+1. A SEQRES residue that is aligned to a gap is
     * marked isMissing.
     */
    public void unifyMolecule(){
        int value=0;
        int index=1;
        if (molecule.getNumChains()==0){ // no SEQRES records: each ATOM chain gives its own sequence
            for(int j=0;j<atomMolecule.getNumChains();j++){
                Chain c=new Chain(atomMolecule.getChain(j).getID(),false);
                for(int i=0;i<atomMolecule.getChain(j).getNumGroups();i++)
                    c.addGroup(new MGroup(i+1,atomMolecule.getChain(j).getGroup(i).getSymbol()));
                molecule.addChain(c);
            }
            molecule.finaliseMolecule(minTemp,maxTemp);
        }
         for(int j=0;j<molecule.getNumChains();j++){
            String s1="",s2="";
            int ind1=0,ind2=0;
            for(int i=0;i<molecule.getChain(j).getNumGroups();i++)
                  s1=s1+molecule.getChain(j).getGroup(i).getSym();
            // A SEQRES chain with no ATOM chain of its own aligns with nothing, so it is all missing.
            for(int i=0;j<atomMolecule.getNumChains()&&i<atomMolecule.getChain(j).getNumGroups();i++)
                  s2=s2+atomMolecule.getChain(j).getGroup(i).getSym();
            // Cleared before each chain so that alignSeq/traceBack rebuild the rows for this chain
            // alone.
            this.row1="";
            this.row2="";
            this.row3="";
            alignSeq(s1,s2);
            // The progress bar counts alignment columns, but index is never reset between chains,
            // so the value can pass 100 on later chains.
            for(int i=0;i<this.row2.length();i++){
                value=(int) ((float)index/this.row2.length()*100.0);
                System.out.println("sfd"+"777777"+i);
                if(MainPPI.readfile==1){
                   StatusView.progressbar.setValue( value );
                   index++;
                }
                // '|' marks identical residues. The ATOM group's atoms are copied into the SEQRES
                // group, and the pair counts as present.
                if(this.row2.charAt(i)=='|'){
                   for(int k=0;k<atomMolecule.getChain(j).getGroup(ind2).getNumAtoms();k++){
                        Atom a1=atomMolecule.getChain(j).getGroup(ind2).getAtom(k);
                        Atom a2=new Atom(a1.getRefNo(),a1.getSerial(),a1.getName(),a1.getSym(),a1.getX(),a1.getY(),a1.getZ(),a1.getTempFactor(),a1.isHetatm(),a1.isCA(),ind1+1);
                        a2.setChainID(a1.getChain());
                        molecule.getChain(j).getGroup(ind1).addAtom(a2);
                   }
                    molecule.getChain(j).getGroup(ind1).isMissing=false;
                    ind1++;
                    ind2++;
                }
                else if(this.row3.charAt(i)=='-'){//atomMolecule missing
                    molecule.getChain(j).getGroup(ind1).isMissing=true;
                    ind1++;
                }
                else if(this.row1.charAt(i)=='-'){//molecule missing
                    ind2++;
                }
                else{//not match
                    for(int k=0;k<atomMolecule.getChain(j).getGroup(ind2).getNumAtoms();k++){
                        Atom a1=atomMolecule.getChain(j).getGroup(ind2).getAtom(k);
                        Atom a2=new Atom(a1.getRefNo(),a1.getSerial(),a1.getName(),a1.getSym(),a1.getX(),a1.getY(),a1.getZ(),a1.getTempFactor(),a1.isHetatm(),a1.isCA(),ind1+1);
                        a2.setChainID(a1.getChain());
                        molecule.getChain(j).getGroup(ind1).addAtom(a2);
                   }
                    molecule.getChain(j).getGroup(ind1).isMissing=false;
                    ind1++;
                    ind2++;
                }
            }
            if(MainPPI.readfile==1){
               StatusView.progressbar.setValue( 0 );
               index++;
            }

         }
    }
    /**
     * Computes a unit-cost edit distance between the SEQRES sequence s1 and the ATOM sequence s2.
     * A mismatch, an insertion and a deletion each cost 1, and a match costs 0. For example,
     * s1="ACDE" and s2="ADE" give 1 (one gap for C). The full matrix holds (len1+1)*(len2+1) ints,
     * so memory grows with the product of the chain lengths.
     */
    public int alignSeq(String s1,String s2){
      int m[][]=new int[s1.length()+1][s2.length()+1];
      int i,j;
      m[0][0]=0;
      for(i=1;i<=s2.length();i++){//first row: leading gaps cost 1 each
          m[0][i]=m[0][i-1]+1;
      }
      for(i=1;i<=s1.length();i++){//first column: leading gaps cost 1 each
          m[i][0]=m[i-1][0]+1;
          for(j=1;j<=s2.length();j++){
              int diag=m[i-1][j-1];
              // A mismatch adds 1 to the diagonal step, so identical letters continue the
              // alignment at no cost.
              if(s1.charAt(i-1)!=s2.charAt(j-1))diag++;
              m[i][j]=Math.min(diag,Math.min(m[i-1][j]+1,m[i][j-1]+1));
          }
      }
      traceBack("","","",m,s1.length(),s2.length(),s1,s2);
      return m[s1.length()][s2.length()];
    }
    /**
     * Walks the score matrix back from the bottom-right corner and rebuilds the alignment from
     * right to left. row1 and row3 get the residue letters or '-', and row2 gets '|' only where
     * both letters are identical. On a tie the diagonal step wins, then a gap in the second
     * sequence, then a gap in the first. Because of this order, equal-cost alignments always come
     * out the same way. The results are stored in the fields of the same names, which
     * unifyMolecule reads.
     */
    public void traceBack(String row1,String row2,String row3,int m[][],int i,int j,String s1,String s2){
      while(i!=0||j!=0){
          if(i>0&&j>0){
             int diag=m[i-1][j-1];
             char diagCh='|';
             if(s1.charAt(i-1)!=s2.charAt(j-1)){diag++;diagCh=' ';}
             if(m[i][j]==diag){//match or mismatch
               row1=s1.charAt(i-1)+row1;
               row2=diagCh+row2;
               row3=s2.charAt(j-1)+row3;
               i--;j--;
             }
             else{
               if(m[i][j]==m[i-1][j]+1){//gap in the second sequence
                  row1=s1.charAt(i-1)+row1;
                  row2=' '+row2;
                  row3='-'+row3;
                  i--;
               }
             else{
                  row1='-'+row1;
                  row2=' '+row2;
                  row3=s2.charAt(j-1)+row3;
                  j--;
                }
            }
          }
          else{
             if(i>0){//remaining residues of the first sequence
                row1=s1.charAt(i-1)+row1;
                row2=' '+row2;
                row3='-'+row3;
                i--;
             }
             else if(j>0){//remaining residues of the second sequence
                row1='-'+row1;
                row2=' '+row2;
                row3=s2.charAt(j-1)+row3;
                j--;
             }
          }
      }

    this.row1=row1;
    this.row2=row2;
    this.row3=row3;
    }

}
