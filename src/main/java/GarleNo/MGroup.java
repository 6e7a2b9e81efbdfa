package GarleNo;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.TransformGroup;

//special group object for PDB proteins

public class MGroup {
    private int mySeqNo;
    private Vector atomsV;
    private Atom[] atoms;	
    public int groupNum; //index position of the group
    //secondary structure flags for sheets, bulges, turns and helices
    public boolean sheet, bulge, turn3, turn4, turn5, helix3, helix4, helix5;
    //secondary structure property flags
     public boolean  PROP_HELIX , PROP_HELIX_ALPHA , PROP_SHEET , PROP_STRAND , PROP_BULGE , PROP_BRIDGE ;
     //secondary structure property flags
     public boolean PROP_HELIX_3_10 , PROP_HELIX_PI , PROP_TURN , PROP_BEND , PROP_COIL ;
    //secondary structure codes of the group
    public char secondary, secondary2;
    public boolean bend; //flags the group as bend or not
    public boolean isMissing;
    //three-letter residue symbol and its one-letter code
    private String mySymbol, oneSymbol;
    public boolean isHet; //flags the group as a hetero-residue
    //flags for which backbone atoms of the group have been set
    public boolean setN, setH, setCA, setC, setO, setNH, setCO;
    
    //list of GROUPS that are part of the bridge!
    public Bridge[] bridges; //stores the bridge information 
    public int bridgeNo; //stores number of bridges
    // numbe rof Strands and the overall size of the bridge
    public int bridgeSize, numStrand;
    public int bonds[]; //all bonds placed into an array
    public int bondNo, num;
    public float xN[] = new float[3]; //nitrogen coordinates
    public float xH[] = new float[3]; //hydrogen coordinates
    public float xC[] = new float[3]; //carbon coordinates
    public float xCA[]= new float[3]; //C^a coordinates
    public float xO[] = new float[3]; //xO coordinates
    
    public TransformGroup transGroup; //transforms the MGroup
    public MGroup leftP, rightP; //link to the left and right pointers of the other MGroups
    
    public int chainID; //chain ID as integer
    public int groupID; //displays the group ID as integer

     //constructor 
    public MGroup(int seqNo,  String symbol){
        // A new group starts flagged as missing and non-hetero, with coil ('C') as both secondary
        // codes.
        isMissing=true;
        isHet = false;
         mySeqNo     = seqNo;
         mySymbol    = symbol;
         //index of the group
         groupNum  = 0; 
         transGroup = null;
         leftP      = null;
         rightP     = null;
         secondary  = 'C';
         secondary2 = 'C';
         chainID    = 0;
         groupID    = 0;
      PROP_HELIX =  PROP_HELIX_ALPHA =  PROP_SHEET =  PROP_STRAND =  PROP_BULGE =  PROP_BRIDGE = false;
      PROP_HELIX_3_10 =  PROP_HELIX_PI =  PROP_TURN =  PROP_BEND =  PROP_COIL =false;
      
        //converts each group into its one-letter code
         if (symbol.equals("HIS")) {
        	oneSymbol = "H";
        }  else if (symbol.equals("GLY")) {
        	oneSymbol = "G";
        }  else if (symbol.equals("ALA")) {
        	oneSymbol = "A";
        }  else if (symbol.equals("VAL")) {
        	oneSymbol = "V";
        }  else if (symbol.equals("LEU")) {
        	oneSymbol = "L";
        }  else if (symbol.equals("ILE")) {
        	oneSymbol = "I";
        }  else if (symbol.equals("MET")) {
        	oneSymbol = "M";
        }  else if (symbol.equals("PHE")) {
        	oneSymbol = "F";
        }  else if (symbol.equals("TRP")) {
        	oneSymbol = "W";
        }  else if (symbol.equals("PRO")) {
        	oneSymbol = "P";
        }  else if (symbol.equals("SER")) {
        	oneSymbol = "S";
        }  else if (symbol.equals("THR")) {
        	oneSymbol = "T";
        }  else if (symbol.equals("CYS")) {
        	oneSymbol = "C";
        }  else if (symbol.equals("TYR")) {
        	oneSymbol = "Y";
        }  else if (symbol.equals("ASN")) {
        	oneSymbol = "N";
        }  else if (symbol.equals("GLN")) {
        	oneSymbol = "Q";
        }  else if (symbol.equals("ASP")) {
        	oneSymbol = "D";
        }  else if (symbol.equals("GLU")) {
             oneSymbol = "E";
        }  else if (symbol.equals("LYS")) {
             oneSymbol = "K";
        }  else if (symbol.equals("ARG")) {
             oneSymbol = "R";
        }  else {
        	oneSymbol = "X";
        }
         
         // Starts with capacity 0 and an increment of 1, so capacity grows one slot per added atom
         // and stays equal to the number of atoms.
         atomsV = new Vector(0, 1);
    }

    //copies the collected atoms into the atoms array
    public void finaliseGroup() {
        // Sizing by capacity() only works because the growth step is 1; any other increment would
        // leave trailing null slots, and setGroup below would fail on them.
        atoms = new Atom[atomsV.capacity()];
        int i=0;
        for (Enumeration e = atomsV.elements(); e.hasMoreElements(); i++) {
        	//retrieve each object and add to the atoms array 
            atoms[i] =  (Atom) e.nextElement();
        }
        //update every atom 
        for (i=0; i<atoms.length; i++) {
            atoms[i].setGroup(mySymbol);
        }
      } 
      
      // compare two MGroups to see if they are equal!
      public boolean equals(MGroup r) {
        if ((r.getSeqNo()==mySeqNo) && (r.getSymbol().equals(mySymbol))) {
            return true;
        } else {
            return false;
        }
      }
      
     //returns the atom of the specified array position within the MGroup
    //used to retrieve atom coordinates from the atom arrays
    public Atom getAtom(int i) {
        return atoms[i];
    }
     //returns the array containing all required atoms of the MGroup
    public Atom[] getAtoms() {
        return atoms;
    }
    //returns the length of the atoms array
    //used to return the full range of atom coordinates 
    public int getNumAtoms() {
        return atoms.length;
    }
     
    //adds atom of type Atom to the atomsV vector
    public void addAtom(Atom a) {
        atomsV.addElement(a);
    }

     //returns the atom named "SG",
    //or null if there is none
    public Atom getSG() {
        for (int i=0; i<atoms.length; i++) {
            if (atoms[i].getName().equals("SG")) {
                return atoms[i];
            }
        }
        return null;
    }
  
      //returns the first alpha carbon atom,
      //or null if there is none
    public Atom getCA() {
        for (int i=0; i<atoms.length; i++) {
            if (atoms[i].isCA()) {
                return atoms[i];
            }
        }
        return null;
    }
     //returns the sequence number
    public int getSeqNo() {
        return mySeqNo;
    }
      //retrieves the actual symbol i.e. string name!
    public String getSymbol() {
         return mySymbol;
    }
    //returns the one-letter code
    public String getSym() {
         return oneSymbol;
     }

      public void setSecondary( char sec ) {
        secondary = sec;
      }
}
