/*
 * Holds fixed lookup tables for chemical elements, residue types and a list of common backbone
 * atom names, and answers name-based queries against them by linear, case-sensitive scans. Element
 * lookups return an index into the elements array, with index 0, the "?" entry, as the fallback.
 * Residue lookups return the Amino object or its index, with UNK or -1 as fallbacks. The residue
 * array's order is relied on: isAmino and isNucleotide test fixed index ranges and getResNo maps
 * aliases to fixed indices, so inserting or reordering entries shifts those meanings.
 */
package GarleNo;

public class ElementsManager{
	
	//incomplete but has frequent occuring pieces of the backbone
	static String[] bbElements = {"N", "CA", "C", "O","C\\","OT","S", "P", "O1P", "O2P", "O5*", "C5*","C4*","O4*","C3*","O3*","C2*","O2*","C1*","CA2","SG","N1","N2","N3","N4","N6","O2","O4","O6"};
	
	/**
	 * Order matters: index 0 is the "?" entry that getAtomRefNo returns when nothing matches, and
	 * the indices it returns are positions in this array, so getElement(getAtomRefNo(...)) yields
	 * the matching entry. Symbols are uppercase and compared exactly, so "Fe" matches nothing
	 * while "FE" gives 26.
	 */
	static Element[] elements = {
		new Element("?", 170, 360, 12, "?"),
		new Element("H",     80, 275,  4, "HYDROGEN"),
		new Element("HE",   400, 550,  5, "HELIUM"), 
		new Element("LI",   170, 305, 14, "LITHIUM"),
		new Element("BE",    88, 157, 12, "BERYLLIUM"),
		new Element("B",    205, 387, 13, "BORON"),
		new Element("C",    170, 387,  0, "CARBON"),
		new Element("N",    188, 350,  1, "NITROGEN"),
		new Element("O",    182, 337,  2, "OXYGEN"),
		new Element("F",    180, 325,  6, "FLUORINE"),
		new Element("NE",   280, 505, 12, "NEON"),
		new Element("NA",   243, 550,  7, "SODIUM"),
		new Element("MG",   275, 375, 15, "MAGNESIUM"),
		new Element("AL",   338, 375,  9, "ALUMINIUM"),
		new Element("SI",   300, 550,  6, "SILICON"),
		new Element("P",    262, 470,  8, "PHOSPHORUS"),
		new Element("S",    255, 452,  3, "SULPHUR"),
		new Element("CL",   248, 437, 13, "CHLORINE"),
		new Element("AR",   392, 692, 12, "ARGON"),
		new Element("K",    332, 597, 12, "POTASSIUM"),
		new Element("CA",   248, 487,  9, "CALCIUM"),
		new Element("SC",   360, 330, 12, "SCANDIUM"),
		new Element("TI",   368, 487,  9, "TITANIUM"),
		new Element("V",    332, 265, 12, "VANADIUM"),
		new Element("CR",   338, 282,  9, "CHROMIUM"),
		new Element("MN",   338, 297,  9, "MANGANESE"),
		new Element("FE",   335, 487,  8, "IRON"),
		new Element("CO",   332, 282, 12, "COBALT"),
		new Element("NI",   375, 310, 10, "NICKEL"),
		new Element("CU",   380, 287, 10, "COPPER"),
		new Element("ZN",   362, 287, 10, "ZINC"),
		new Element("GA",   305, 387, 12, "GALLIUM"),
		new Element("GE",   292, 999, 12, "GERMANIUM"),
		new Element("AS",   302, 207, 12, "ARSENIC"),
		new Element("SE",   305, 225, 12, "SELENIUM"),
		new Element("BR",   302, 437, 10, "BROMINE"),
		new Element("KR",   400, 475, 12, "KRYPTON"),
		new Element("RB",   368, 662, 12, "RUBIDIUM"),
		new Element("SR",   280, 505, 12, "STRONTIUM"),
		new Element("Y",    445, 402, 12, "YTTRIUM"),
		new Element("ZR",   390, 355, 12, "ZIRCONIUM"),
		new Element("NB",   370, 332, 12, "NIOBIUM"),
		new Element("MO",   368, 437, 12, "MOLYBDENUM"),
		new Element("TC",   338, 450, 12, "TECHNETIUM"),
		new Element("RU",   350, 300, 12, "RUTHENIUM"),
		new Element("RH",   362, 305, 12, "RHODIUM"),
		new Element("PD",   375, 360, 12, "PALLADIUM"),
		new Element("AG",   398, 387,  9, "SILVER"),
		new Element("CD",   422, 437, 12, "CADMIUM"),
		new Element("IN",   407, 362, 12, "INDIUM"),
		new Element("SN",   365, 417, 12, "TIN"),
		new Element("SB",   155, 280, 12, "ANTIMONY"),
		new Element("TE",   175, 315, 12, "TELLURIUM"),
		new Element("I",    350, 437, 11, "IODINE"),
		new Element("XE",   425, 525, 12, "XENON"),
		new Element("CS",   418, 752, 12, "CAESIUM"),
		new Element("BA",   335, 602,  8, "BARIUM"), 
		new Element("LA",   255, 457, 12, "LANTHANUM"),
		new Element("CE",   258, 465, 12, "CERIUM"),
		new Element("PR",   225, 405, 12, "PRASEODYMIUM"),
		new Element("ND",   248, 447, 12, "NEODYMIUM"),
		new Element("PM",   245, 440, 12, "PROMETHIUM"),
		new Element("SM",   240, 435, 12, "SAMARIUM"),
		new Element("EU",   273, 490, 12, "EUROPIUM"),
		new Element("GD",   235, 422, 12, "GADOLINIUM"),
		new Element("TB",   230, 415, 12, "TERBIUM"),
		new Element("DY",   228, 407, 12, "DYSPROSIUM"),
		new Element("HO",   222, 402, 12, "HOLMIUM"),
		new Element("ER",   220, 397, 12, "ERBIUM"),
		new Element("TM",   218, 392, 12, "THULIUM"),
		new Element("YB",   215, 385, 12, "YTTERBIUM"),
		new Element("LU",   212, 382, 12, "LUTETIUM"),
		new Element("HF",   195, 350, 12, "HAFNIUM"),
		new Element("TA",   170, 305, 12, "TANTALUM"),
		new Element("W",    175, 315, 12, "TUNGSTEN"),
		new Element("RE",   180, 325, 12, "RHENIUM"),
		new Element("OS",   220, 395, 12, "OSMIUM"),
		new Element("IR",   170, 305, 12, "IRIDIUM"),
		new Element("PT",   325, 387, 12, "PLATINUM"),
		new Element("AU",   335, 362,  6, "GOLD"),
		new Element("HG",   275, 495, 12, "MERCURY"),
		new Element("TL",   238, 427, 12, "THALLIUM"),
		new Element("PB",   300, 540, 12, "LEAD"),
		new Element("BI",   240, 432, 12, "BISMUTH"),
		new Element("PO",   168, 302, 12, "POLONIUM"),
		new Element("AT",   155, 280, 12, "ASTATINE"),
		new Element("RN",   475, 575, 12, "RADON"),
		new Element("FR",   450, 810, 12, "FRANCIUM"),
		new Element("RA",   358, 642, 12, "RADIUM"),
		new Element("AC",   295, 530, 12, "ACTINIUM"),
		new Element("TH",   255, 460, 12, "THORIUM"),
		new Element("PA",   222, 400, 12, "PROTACTINIUM"),
		new Element("U",    242, 437, 12, "URANIUM"),
		new Element("NP",   238, 427, 12, "NEPTUNIUM"),
		new Element("PU",   232, 417, 12, "PLUTONIUM"),
		new Element("AM",   230, 415, 12, "AMERICIUM"),
		new Element("CM",   228, 412, 12, "CURIUM"),
		new Element("BK",   225, 410, 12, "BERKELIUM"),
		new Element("CF",   222, 407, 12, "CALIFORNIUM"),
		new Element("ES",   220, 405, 12, "EINSTEINIUM"),
		new Element("FM",   218, 402, 12, "FERMIUM"),
		new Element("MD",   215, 400, 12, "MENDELEVIUM"),
		new Element("NO",   212, 397, 12, "NOBELIUM"),
		new Element("LR",   210, 395, 12, "LAWRENCIUM")};

	/**
	 * Positions are fixed by use: 0 to 23 count as amino acids in isAmino, 24 to 27 as nucleotides
	 * in isNucleotide, 28 is UNK, the getResidue fallback, and getResNo's alias checks return 11,
	 * 17, 19, 31, 32 and 33, which here are PRO, CYS, TRP, HOH, DOD and SO4.
	 */
	static Amino[] residues = {
		new Amino("ALA", "Alanine", 6),
		new Amino("GLY", "Glycine", 7),
		new Amino("LEU", "Leucine", 8),
		new Amino("SER", "Serine", 3),
		new Amino("VAL", "Valine", 8),
		new Amino("THR", "Threonine", 3),
		new Amino("LYS", "Lysine", 1),
		new Amino("ASP", "Aspartic", 0),
		new Amino("ILE", "Isoleucine", 8),
		new Amino("ASN", "Asparagine", 4),
		new Amino("GLU", "Glutamic", 0),
		new Amino("PRO", "Proline", 11),
		new Amino("ARG", "Arganine", 1),
		new Amino("PHE", "Phenylalanine", 9),
		new Amino("GLN", "Glutamine", 4),
		new Amino("TYR", "Tyrosine", 9),
		new Amino("HIS", "Histidine", 2),
		new Amino("CYS", "Cysteine", 5),
		new Amino("MET", "Methionine", 5),
		new Amino("TRP", "Tryptophan", 10),
		
		//misc
		new Amino("ASX", "AsparagineOrAspartic", 12),
		new Amino("GLX", "GlutamineOrGlutamic", 12),
		new Amino("PCA", "PCA", 11),
		new Amino("HYP", "Hydroxyproline", 11),
		new Amino("A", "Adenine", 12),
		new Amino("C", "Cytosine", 12),
		new Amino("G", "Guanine", 12),
		new Amino("T", "Thymine", 12),
		new Amino("UNK", "Unknown", 12),
		new Amino("ACE", "null", 12),
		new Amino("FOR", "null", 12),
		new Amino("HOH", "null", 12),
		new Amino("DOD", "null", 12),
		new Amino("SO4", "null", 12),
		new Amino("PO4", "null", 12)};
	

	/**
	 * Returns the shared static array itself, so writes through it change what every later lookup
	 * sees.
	 */
	public static Element[] getElements(){
		return elements;
	}
	

	
	/**
	 * i is an index as returned by getAtomRefNo; outside 0 to elements.length - 1 the array access
	 * throws.
	 */
	public static Element getElement(int i){
		return elements[i];
	}

	/**
	 * Exact match on the three-letter symbol; any unlisted name falls back to the UNK entry rather
	 * than null, so "WAT" gives UNK here even though getResNo maps it to 31.
	 */
	public static Amino getResidue(String res){
		for (int i=0;i<residues.length;i++){
			if (residues[i].getSymbol().equals(res)){
				return residues[i];
			}
		}
		return residues[28];
	}
	//get integer values where residue index is matching string
    public static int getResNo(String resName) {
    	// Direct symbol matches win first; only names absent from the array reach the alias checks
    	// below, e.g. "H2O" gives 31 (HOH) and "CSH" gives 17 (CYS). A null resName throws at the
    	// equals call.
    	for(int resNo = 0; resNo < residues.length; resNo++) {
    		if(residues[resNo] != null && resName.equals(residues[resNo].getSymbol())) {
    			return resNo;
    		}
    	} 
    	//residues not included in initial array
    	if(resName.equals("CSH") || resName.equals("CYH") || resName.equals("CSM")) return 17;
    	else if(resName.equals("WAT") || resName.equals("H2O") || resName.equals("SOL") || resName.equals("TIP")) return 31;
    	else if(resName.equals("D2O")) return 32;
    	else if(resName.equals("SUL")) return 33;
    	else if (resName.equals("CPR")) return 11;
    	else if (resName.equals("TRY")) return 19;
    	// -1 marks an unknown name; using it directly as an array index would throw.
    	return -1;

    } // end of getResNoMethod!
    /**
     * Exact match only, so "CA" is true and "CB" is false; the list also holds names such as "SG"
     * and "O6", so true means only that the name appears in bbElements.
     */
    public static boolean isBackBone(String atomName){
		for (int i=0;i<bbElements.length;i++){
			if (atomName.equals(bbElements[i]))return true;
		}
		return false;
	}
	/**
	 * With offset false, atomName must equal an element symbol exactly, e.g. "FE" gives 26. With
	 * offset true, only its first letter is matched: "CA" gives 6 (carbon, not calcium at 20) and
	 * "OG1" gives 8. No match in either mode returns 0, the "?" entry.
	 */
	public static int getAtomRefNo(String atomName, boolean offset){
		if (!offset){
			for (int i=0;i<elements.length;i++){
				if (atomName.equals(elements[i].getSymbol())){
					return i;
				}
			}
		}else{
			// Because the else branch already tries atomName's first letter when i is 0, the
			// result is settled on the first pass unless that letter is no element symbol (e.g.
			// "X1"); then each pass repeats the same failed test and control falls through to 0.
			for (int i=0;i<bbElements.length;i++){
				if (atomName.equals(bbElements[i])){
					for (int j=0;j<elements.length;j++){
						// Reached in practice for "N" at i = 0, whose first letter maps to index
						// 7.
						String bbSym = bbElements[i].substring(0, 1);
						if (bbSym.equals(elements[j].getSymbol())){
							return j;
						}
					}
				}else{
					// An empty atomName throws here from substring(0, 1).
					String possMatch = atomName.substring(0, 1);
					for (int j=0;j<elements.length;j++){
						if (possMatch.equals(elements[j].getSymbol())){
							return j;
						}
					}
				}
			}
		}
		return 0;
	}
	/**
	 * Covers indices 0 to 23, so the twenty standard residues plus ASX, GLX, PCA and HYP count;
	 * aliases such as "CYH" do not, since only exact symbols are checked.
	 */
	public static boolean isAmino(String s){
		for (int i=0;i<24;i++){
			if (s.equals(residues[i].getSymbol())){
				return true;
			}
		}
		return false;
	}
	/**
	 * Indices 24 to 27 are A, C, G and T; there is no "U" entry, so "U" returns false.
	 */
	public static boolean isNucleotide(String s){
		for (int i=24;i<28;i++){
			if (s.equals(residues[i].getSymbol())){
				return true;
			}
		}
		return false;
	}
	
	
}
