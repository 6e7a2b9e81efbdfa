package TorviToShowStructure;

import static org.junit.jupiter.api.Assertions.*;

import java.io.FileNotFoundException;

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
}
