package TorviToShowStructure;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import GarleNo.PDBMol;
import TorviTo.StatusView;

class ShowStructureTest {

	@Test
	void twoChainsAreReadWithTheirGroupsAndAtoms() throws Exception {
		PDBMol mol = ShowStructure.ReadMolecule("0P53.pdb");
		assertEquals(2, mol.getNumChains());
		assertEquals(4, mol.getChain(0).getNumGroups());
		assertEquals(4, mol.getChain(1).getNumGroups());
		assertEquals(6, mol.getChain(0).getGroup(0).getNumAtoms());
		assertEquals(8, mol.getChain(1).getGroup(0).getNumAtoms());
	}

	@Test
	void openedFileReplacesTheViewAndAMissingOneLeavesIt() throws Exception {
		if (StatusView.jTextArea == null)
			new StatusView();
		ShowStructure view = new ShowStructure("0P53.pdb", 2);
		PDBMol first = view.molecule;
		view.updataview("0P53.pdb", 0);
		assertNotSame(first, view.molecule);
		PDBMol second = view.molecule;
		view.updataview("missing.pdb", 0);
		assertSame(second, view.molecule);
		assertTrue(StatusView.jTextArea.getText().contains("missing.pdb"));
		assertThrows(FileNotFoundException.class, () -> new ShowStructure("missing.pdb", 0));
	}

	@Test
	void rightClickMenuOpensTheTreeAndSequenceViews() throws Exception {
		if (StatusView.jTextArea == null)
			new StatusView();
		ShowStructure view = new ShowStructure("0P53.pdb", 0);
		JFrame frame = new JFrame();
		frame.add(view);
		frame.setSize(300, 300);
		frame.setVisible(true);
		Component canvas = view.getComponent(0);
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
				0, MouseEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3)));
		for (String title : new String[] {"Tree View", "Sequence View"}) {
			for (MenuElement item : MenuSelectionManager.defaultManager().getSelectedPath()[0].getSubElements())
				if (((JMenuItem) item).getText().equals(title))
					SwingUtilities.invokeAndWait(((JMenuItem) item)::doClick);
			boolean open = false;
			for (Frame f : Frame.getFrames())
				open |= f.isShowing() && f.getTitle().equals(title);
			assertTrue(open, title);
		}
		frame.dispose();
	}
}
