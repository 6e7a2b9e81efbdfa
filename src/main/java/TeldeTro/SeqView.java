/*
 * Swing window that shows a molecule's name, PDB ID, residue count, one-letter sequence and
 * secondary-structure string, with the selected residue in green and the selected atom's name,
 * chain and group. The constructor counts residues once and builds the HTML label through
 * createInfo. updateInfo rebuilds the text from the molecule's current selectionInfo and copies it
 * into the same label, so it has to be called after the selection changes.
 */
package TeldeTro;

import GarleNo.PDBMol;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class SeqView extends JFrame {


	public PDBMol molecule;
	public JLabel molInfo;
	public JScrollPane scroll;
	public String molSeq;
	public String molSec;
	/**
	 * Counted once in the constructor; updateInfo does not recount it.
	 */
	public int totalResNum;


	public SeqView(PDBMol mol) {

		super("Sequence View");
		molecule = mol;

		totalResNum = 0;

		for (int i=0; i< molecule.getNumChains(); i++)
			totalResNum += molecule.getChain(i).getNumGroups();

		molSeq = "";
		molSec = "";

		molInfo = createInfo();

		Container content = getContentPane();

		content.setLayout(new GridLayout(1,1));

		scroll = new JScrollPane(molInfo);
		content.add(scroll);

		setSize(800,155);

	}

	/**
	 * Builds a fresh label from the molecule's current selection and refills molSeq and molSec
	 * from scratch. With no selection, a BioData of (-1, -1, -1) matches no residue and leads to
	 * "Atom Not Selected".
	 */
	public JLabel createInfo() {

		JLabel tmp;
		BioData bio = molecule.selectionInfo;

		String selInfo ="";

		molSeq = "";
		molSec = "";

		if (bio == null)
		{
			bio = new BioData(-1,-1,-1);

		}

		// Residues within a chain are split into blocks of ten, and count resets at each chain
		// separator: a 23-residue chain shows as 10, 10 and 3 letters.
		int count=0;

		for (int i=0; i< molecule.getNumChains(); i++)
		{
			for (int j=0; j< molecule.getChain(i).getNumGroups(); j++)
			{
				if ((bio.getChainInd() == i) && (bio.getGroupInd() == j))
				{
					molSeq +=  "<font color=\"#00AA00\">" + molecule.getChain(i).getGroup(j).getSym() + "</font>";
					molSec += "<font color=\"#00AA00\">" + molecule.getChain(i).getGroup(j).secondary + "</font>";
				}
				else
				{	
					molSeq += molecule.getChain(i).getGroup(j).getSym();
					molSec += molecule.getChain(i).getGroup(j).secondary ;
				}
				count++;

		        // separate residues into blocks of ten
		        if (count == 10)
		        {
		        	count=0;
		        	molSeq += " " ;
		        	molSec += " ";
		        }

			}

			if (i != molecule.getNumChains()-1)
			{
				molSeq += " | ";
				molSec += " | ";
				count = 0;
			}
		}

		// A non-negative atom index means a real selection; its indices are used directly to look
		// up the atom, chain and group.
		if (bio.getAtomInd() >= 0)
		{
			selInfo = molecule.getChain(bio.getChainInd()).getGroup(bio.getGroupInd()).
				getAtom(bio.getAtomInd()).getName();
			selInfo += " &nbsp&nbsp Chain : " + molecule.getChain(bio.getChainInd()).getID() + " &nbsp&nbsp ";
			selInfo += " Group : " + molecule.getChain(bio.getChainInd()).getGroup(bio.getGroupInd()).getSymbol();
		}
		else
		{
			selInfo = "Atom Not Selected";
		}



		tmp = new JLabel( 
				"<html>" + "<BODY BGCOLOR=#FFFFFF>" +
				"<font color=\"#000000\">" +"MOLECULE NAME: &nbsp&nbsp" + "</font>" +
				"<font color=\"#0000bb\">" +  molecule.getName() +  "&nbsp&nbsp&nbsp" +
				"&nbsp&nbsp&nbsp PDB ID: &nbsp " +  molecule.getPDBId() + "</font><br>" + 
				"<font color=\"#000000\">" +"TOTAL NUMBER OF RESIDUES: &nbsp&nbsp" +
				"</font>" + 
				"<font color=\"#0000bb\">" + totalResNum  +"</font><br>" +

				"<font color=\"#000000\">" +"AA Sequence: &nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp&nbsp" +
				"</font>" + 
				"<font color=\"#0000bb\">" + "<tt><font size=+1>" +  molSeq +  "</font></tt></font><br>" +
				"<font color=\"#000000\">" + "Secondary Structure: &nbsp&nbsp" + "</font>"  + 
				"<font color=\"#990000\">" + "<tt><font size=+1>" +  molSec + "</font></tt></font><br>" +
				"<font color=\"#000000\">" + "SELECTED ATOM: &nbsp&nbsp" + "</font>" + 
				"<font color=\"#0000bb\">"+  selInfo + "</font>"  +
				"<html>");

		return tmp;
	}

	public void updateInfo() {

		// A new label is built only for its HTML text, so the label already inside the scroll pane
		// stays in place.
		molInfo.setText(createInfo().getText());
	}




}
