/*
 * Window that shows a PDBMol as a JTree in two layouts: primary (molecule, chain, residue, atom)
 * and secondary, where each chain's residues are grouped into consecutive HELIX, SHEET or TURN
 * runs. Both trees are built in the constructor and again in setMol. The Change Mode button swaps
 * the tree model and relabels, and mode records which tree is shown so that setMol keeps the same
 * layout. TreeNode type codes are 0 molecule, 1 chain, 2 secondary run, 3 residue and 4 atom, with
 * -1 for indices that do not apply.
 */
package TeldeTro;

import GarleNo.PDBMol;

import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

public class TreeView extends JFrame implements
TreeSelectionListener, ActionListener {

	public DefaultMutableTreeNode primTree;
	public DefaultMutableTreeNode seconTree;
	public PDBMol molecule;
	private Label treeViewMode;
	private JTree treeCanvas;
	private int mode; // 0 = primary structure view, 1 = secondary structure view


	public TreeView(PDBMol mol) {

		super("Tree View");
		molecule = mol;

		Container content = getContentPane();

		Button treeViewChangeMode = new Button(" Change Mode ");
		treeViewChangeMode.addActionListener(this);
		treeViewMode = new Label(" Mode : Primary Structure ");
		treeViewMode.setBackground(new Color(0.9f,0.9f,0.9f));

		// Icons are loaded from an images folder under the working directory.
		String locString = System.getProperties().getProperty("user.dir");
		Icon customOpenIcon = new ImageIcon(locString + "/images/mol2.gif");
		Icon customClosedIcon = new ImageIcon(locString + "/images/mol.gif");
		Icon customLeafIcon = new ImageIcon(locString + "/images/atom.gif");

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		content.setLayout(gridbag);

		c.fill=GridBagConstraints.BOTH;

		c.weightx = 0.5;
		c.weighty = 0.04;

		gridbag.setConstraints(treeViewChangeMode,c);

		// REMAINDER ends the first row after the label. The scroll pane reuses these constraints,
		// so it gets a row of its own with most of the vertical weight.
		c.gridwidth = GridBagConstraints.REMAINDER;

		gridbag.setConstraints(treeViewMode,c);

		content.add(treeViewChangeMode);
		content.add(treeViewMode);

		primTree = createPrimTree();
		seconTree = createSeconTree();

		// Mode 0 matches the primary tree and the label set above.
		setMode(0);

		treeCanvas = new JTree(primTree); 
		treeCanvas.addTreeSelectionListener(this);

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

		renderer.setOpenIcon(customOpenIcon);
		renderer.setClosedIcon(customClosedIcon);
		renderer.setLeafIcon(customLeafIcon);

		treeCanvas.setCellRenderer(renderer);

		final JScrollPane tmpScroll = new JScrollPane(treeCanvas);

		c.weightx = 1.0;
		c.weighty = 0.95;

		gridbag.setConstraints(tmpScroll,c);
		content.add(tmpScroll);

		setSize(340,410);
	}

	/**
	 * Returns null when no molecule is set. Residue nodes leave the atom index at -1, and only
	 * atom nodes carry all three indices.
	 */
	public DefaultMutableTreeNode createPrimTree() {

		DefaultMutableTreeNode root = null;

		if (molecule !=null) {

			root = new DefaultMutableTreeNode
			(new TreeNode(0, molecule.getName(),-1,-1,-1,-1));

			for (int i=0; i< molecule.getNumChains();i++) {

				final DefaultMutableTreeNode chain = new DefaultMutableTreeNode
				(new TreeNode(1, "Chain: "+ molecule.getChain(i).getID(), i, -1, -1, -1));

				for (int j=0; j < molecule.getChain(i).getNumGroups(); j++) {

					DefaultMutableTreeNode group = new DefaultMutableTreeNode
					(new TreeNode(3, molecule.getChain(i).getGroup(j).getSymbol(),i,-1,j,-1));

					for (int k=0; k< molecule.getChain(i).getGroup(j).getNumAtoms(); k++) {

						DefaultMutableTreeNode atom = new DefaultMutableTreeNode
						(new TreeNode(4, 
								molecule.getChain(i).getGroup(j).getAtom(k).getName(),
								i,-1,j,k));

						group.add(atom);
					}

					chain.add(group);
				}

				root.add(chain);
			}
		}

		return root;
	}

	public DefaultMutableTreeNode createSeconTree() {

		DefaultMutableTreeNode root = null;

		char prev = '_';
		char curr = '_';

		if (molecule !=null)
		{
			root = new DefaultMutableTreeNode
			(new TreeNode(0, molecule.getName(),-1,-1,-1,-1));

			for (int i=0; i< molecule.getNumChains();i++)
			{
				final DefaultMutableTreeNode chain = new DefaultMutableTreeNode
				(new TreeNode(1, "Chain: "+ molecule.getChain(i).getID(), i, -1, -1, -1));

				// Resetting prev per chain forces the first residue of every chain to open a new
				// run, so runs never span chains.
				prev = '_';
				DefaultMutableTreeNode secon = null  ;
				for (int j=0; j < molecule.getChain(i).getNumGroups(); j++)
				{
					DefaultMutableTreeNode group = new DefaultMutableTreeNode
					(new TreeNode(3, molecule.getChain(i).getGroup(j).getSymbol(),i,-1,j,-1));

					if ((molecule.getChain(i).getGroup(j).secondary == 'H') || 
							(molecule.getChain(i).getGroup(j).secondary == 'G') ||
							(molecule.getChain(i).getGroup(j).secondary == 'I'))
					{
						curr = 'H';
					}
					else if ((molecule.getChain(i).getGroup(j).secondary == 'E'))
					{
						curr = 'S';
					}
					else
					{
						curr = 'T';
					}


					// start a new secondary structure node when the type changes
					if (curr != prev)
					{
						// The finished run is attached to the chain only when the next one starts;
						// the final run is attached after the loop.
						if (secon!=null)
							chain.add(secon);

						if (curr == 'H')
							secon = new DefaultMutableTreeNode
							(new TreeNode(2,"HELIX" , molecule.getChain(i).chainNum, i,-1,-1));
						else if (curr == 'S')
							secon = new DefaultMutableTreeNode
							(new TreeNode(2,"SHEET" , molecule.getChain(i).chainNum, i,-1,-1));
						else if (curr == 'T')
							secon = new DefaultMutableTreeNode
							(new TreeNode(2,"TURN" , molecule.getChain(i).chainNum, i,-1,-1));

					}

					for (int k=0; k< molecule.getChain(i).getGroup(j).getNumAtoms(); k++)
					{
						DefaultMutableTreeNode atom = new DefaultMutableTreeNode
						(new TreeNode(4, molecule.getChain(i).getGroup(j).getAtom(k).getName(),i,-1,j,k));

						group.add(atom);
					}

					// secon is already set here, since the first residue always differs from '_'
					// and opens a run.
					if (secon!=null)
						secon.add(group);

					prev = curr;

				}

				if (secon!=null)
					chain.add(secon);

				root.add(chain);
			}
		}
		return root;
	}

	public void setMol(PDBMol mol) {
		molecule =mol;
		// Both trees are rebuilt, and the view shows the one of the current mode.
		primTree = createPrimTree();
		seconTree = createSeconTree();

		treeCanvas.setModel(new DefaultTreeModel(mode == 1 ? seconTree : primTree));
	}

	public void setMode(int m) {
		mode = m;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * Selections in the tree are received but have no effect.
	 */
	@Override
	public void valueChanged (TreeSelectionEvent event) {	
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		if (e.getSource() instanceof Button)
		{
			// The label text, not the mode field, decides which way to switch; the two stay in
			// step because each branch sets both.
			final boolean notSec = treeViewMode.getText().equals(" Mode : Primary Structure ");
			if (notSec)
			{
				treeViewMode.setText (" Mode : Secondary Structure ");
				setMode(1);
				treeCanvas.setModel(new DefaultTreeModel(seconTree));
			}
			else
			{
				treeViewMode.setText (" Mode : Primary Structure ");
				setMode(0);
				treeCanvas.setModel(new DefaultTreeModel(primTree));
			}

		}
	}
}
