/*
 * Checks how PDB files become molecules and how the structure view handles them: the two-chain
 * test file read into chains, groups and atoms, filtered copies without SEQRES or with gaps in the
 * ATOM records, a hand-written three-nucleotide file, a read that fails part way, and missing
 * files and listings. Two tests build a ShowStructure view to check file replacement and the
 * right-click menu, and its messages go to the shared StatusView text area.
 */
package TorviToShowStructure;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import GarleNo.Bond;
import GarleNo.PDBMol;
import SelveRel.PDBLoader;
import SelveRel.PDBReader;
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
		// The view writes its messages to the status area, which exists only once a StatusView has
		// been made, so one is created when this class runs without the main program.
		if (StatusView.jTextArea == null)
			new StatusView();
		ShowStructure view = new ShowStructure("0P53.pdb", 2);
		PDBMol first = view.molecule;
		// A successful update swaps in a new molecule object; a missing file keeps the one already
		// shown and names the file in the status text, while the constructor itself throws
		// FileNotFoundException.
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
		// The first child of the view is taken as the canvas that owns the popup.
		Component canvas = view.getComponent(0);
		SwingUtilities.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED,
				0, MouseEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3)));
		for (String title : new String[] {"Tree View", "Sequence View"}) {
			// The first element of the selected menu path is the popup the right press opened;
			// each entry is clicked by its title, and a showing frame with that title must follow.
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
	/** The lines of 0P53.pdb that the filter keeps, written to a file in dir. */
	static String pdbFile(File dir, String name, java.util.function.Predicate<String> keep) throws Exception {
		File file = new File(dir, name);
		// Lines are read from 0P53.pdb in the working folder and written unchanged except for
		// those the filter drops.
		Files.write(file.toPath(), Files.readAllLines(new File("0P53.pdb").toPath()).stream().filter(keep).toList());
		return file.getPath();
	}

	@Test
	void atomRecordsStandInForMissingSequenceRecords(@TempDir File dir) throws Exception {
		PDBMol noSeqres = ShowStructure.ReadMolecule(pdbFile(dir, "a.pdb", line -> !line.startsWith("SEQRES")));
		assertEquals(2, noSeqres.getNumChains());
		// Without SEQRES the chains and groups come from the ATOM records alone, with the same
		// atom count and the last group of chain B present.
		assertEquals(6, noSeqres.getChain(0).getGroup(0).getNumAtoms());
		assertFalse(noSeqres.getChain(1).getGroup(3).isMissing);

		// Chain A keeps only its residues 2 and 4, and chain B has no ATOM records at all.
		PDBMol gaps = ShowStructure.ReadMolecule(pdbFile(dir, "b.pdb", line -> !line.startsWith("ATOM")
				|| line.charAt(21) == 'A' && (line.charAt(25) == '2' || line.charAt(25) == '4')));
		// The filter relies on PDB's fixed columns, where index 21 is the chain letter and index
		// 25 the last digit of the residue number, so chain A keeps residues whose number ends in
		// 2 or 4 and its groups 0 and 2 are marked missing.
		assertTrue(gaps.getChain(0).getGroup(0).isMissing && gaps.getChain(0).getGroup(2).isMissing);
		assertEquals(0, gaps.getChain(1).getGroup(0).getNumAtoms());
		// Interpolation fills a CA only between two known neighbours: group 2 gets one lying in x
		// between groups 1 and 3, while group 0, with nothing before it, and chain B, with no
		// atoms, stay empty.
		gaps.interpolateMissingCA();
		assertEquals(0, gaps.getChain(0).getGroup(0).getNumAtoms());
		float x = gaps.getChain(0).getGroup(2).getCA().getX();
		assertTrue(x > gaps.getChain(0).getGroup(1).getCA().getX() && x < gaps.getChain(0).getGroup(3).getCA().getX());
		assertEquals(0, gaps.getChain(1).getGroup(0).getNumAtoms());
	}

	@Test
	void shortNucleotidesGetNoEmptyBond(@TempDir File dir) throws Exception {
		File file = new File(dir, "dna.pdb");
		// Each line follows PDB columns: serial, atom name, residue A of chain A, residue number
		// and an x coordinate, with y and z at 0.
		String atom = "ATOM  %5d  %-3s   A A%4d    %8.3f   0.000   0.000  1.00 20.00           %s  ";
		List<String> lines = new java.util.ArrayList<>(List.of(String.format("%-80s", "SEQRES   1 A    3    A   A   A")));
		for (int g = 1; g <= 3; g++) {
			// Phosphorus of residue g sits at x = 5g and its OP1 1.4 further on, e.g. residue 2
			// has P at 10.0 and OP1 at 11.4.
			lines.add(String.format(atom, 2 * g - 1, "P", g, 5.0 * g, "P"));
			lines.add(String.format(atom, 2 * g, "OP1", g, 5.0 * g + 1.4, "O"));
		}
		Files.write(file.toPath(), lines);
		Bond[] bonds = ShowStructure.ReadMolecule(file.getPath()).getBonds();
		// Three nucleotides give three bonds, and the array holds no unused null slot.
		assertEquals(3, bonds.length);
		assertFalse(java.util.Arrays.asList(bonds).contains(null));
	}

	@Test
	void aReadThatFailsMidFileEndsTheMolecule() throws Exception {
		String head = Files.readAllLines(new File("0P53.pdb").toPath()).stream().limit(12)
				.collect(Collectors.joining("\n", "", "\n"));
		// Unlike a normal reader this one throws once its text is used up instead of returning -1,
		// so the parser meets an error right after the twelfth line.
		Reader failing = new Reader() {
			Reader text = new StringReader(head);

			public int read(char[] buffer, int offset, int length) throws IOException {
				int read = text.read(buffer, offset, length);
				if (read < 0)
					throw new IOException("device gone");
				return read;
			}

			public void close() {
			}
		};
		// The time limit makes the test fail rather than hang if the reader keeps retrying; the
		// atoms read before the error are kept, three in the first group.
		PDBMol mol = assertTimeoutPreemptively(Duration.ofSeconds(10),
				() -> new PDBReader().getMolecule(new java.io.BufferedReader(failing), 12));
		assertEquals(3, mol.getChain(0).getGroup(0).getNumAtoms());
	}

	@Test
	void unreadableFilesAndListingsAreReportedNotFatal(@TempDir File dir) throws Exception {
		// Both loaders report a missing file by returning null.
		assertNull(new PDBLoader().load(new File(dir, "missing.pdb").getPath()));
		assertNull(new PDBLoader().loadCA(new File(dir, "missing.pdb").getPath()));

		new File(dir, "data").mkdir();
		Files.writeString(new File(dir, "data/explore0p53.txt").toPath(), "<A NAME=\"A\">\n");
		PDBMol mol = ShowStructure.ReadMolecule("0P53.pdb");
		String home = System.getProperty("user.dir");
		// user.dir is pointed at the temporary folder, where data/explore0p53.txt holds a single
		// line, and restored in finally even if the call throws.
		System.setProperty("user.dir", dir.getPath());
		try {
			mol.getSecondaryFromPDB(1); // a short anchor line in the listing
		} finally {
			System.setProperty("user.dir", home);
		}
		assertEquals('C', mol.getChain(0).getGroup(0).secondary); // left as it was
	}
}
