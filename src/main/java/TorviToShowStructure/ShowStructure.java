/*
 * Shows a PDBMol as a Java 3D scene. ReadMolecule counts the file's lines and then parses it with
 * PDBReader. ShowMolecule centres and scales the molecule with Centre, hangs it under a
 * mouse-driven TransformGroup with lights and a pick behavior, and swaps the new BranchGroup in
 * for the old one. updataview lets another file replace the scene at run time. The molecule field
 * always holds the molecule on view, so the popup's Tree View and Sequence View open the current
 * one.
 */
package TorviToShowStructure;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.Scanner;

import javax.media.j3d.AmbientLight;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.DirectionalLight;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import com.sun.j3d.utils.behaviors.mouse.MouseRotate;
import com.sun.j3d.utils.behaviors.mouse.MouseWheelZoom;
import com.sun.j3d.utils.universe.SimpleUniverse;

import GarleNo.Atom;
import GarleNo.MGroup;
import GarleNo.PDBMol;
import SelveRel.PDBReader;
import TeldeTro.PickHighlightBehavior;
import TeldeTro.SeqView;
import TeldeTro.TreeView;
import TorviTo.StatusView;
import VelveVia.SceneBuilder;

/**
 * A view of a protein structure read from a PDB file: mode 0 space-fill, mode 2 balls and sticks,
 * turned with the mouse and zoomed with its wheel. Its right-click menu opens the Tree View and
 * the Sequence View of the molecule on view.
 */
public class ShowStructure extends JPanel {
	private Canvas3D canvas;
	private SimpleUniverse universe;
	private BranchGroup scene;
	/**
	 * Replaced on every ShowMolecule and read only when a menu item is chosen, so the views always
	 * get the molecule on view.
	 */
	PDBMol molecule;

	public ShowStructure(String filename, int mode) throws FileNotFoundException {
		super(new BorderLayout());
		canvas = new Canvas3D(SimpleUniverse.getPreferredConfiguration());
		universe = new SimpleUniverse(canvas);
		// The nominal transform steps the eye back so that a scene roughly within -1..1 fills the
		// window; Centre scales the molecule to radius 0.9 to fit it.
		universe.getViewingPlatform().setNominalViewingTransform();
		add(canvas, BorderLayout.CENTER);

		final JPopupMenu menu = new JPopupMenu();
		// Canvas3D is heavyweight, so a lightweight popup would be hidden behind it.
		menu.setLightWeightPopupEnabled(false);
		JMenuItem treeItem = new JMenuItem("Tree View");
		treeItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new TreeView(molecule).setVisible(true);
			}
		});
		JMenuItem seqItem = new JMenuItem("Sequence View");
		seqItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new SeqView(molecule).setVisible(true);
			}
		});
		menu.add(treeItem);
		menu.add(seqItem);
		canvas.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// The popup trigger comes on press on some platforms and on release on others, so
				// both events are checked.
				mouseReleased(e);
			}

			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger())
					menu.show(canvas, e.getX(), e.getY());
			}
		});
		// Unlike updataview, a missing initial file throws out of the constructor.
		ShowMolecule(ReadMolecule(filename), mode);
	}

	/**
	 * Shows the molecule of file in place of the one on view; a file that can't be read is
	 * written in the status log and the view stays as it was.
	 */
	public void updataview(String file, int mode) {
		try {
			ShowMolecule(ReadMolecule(file), mode);
		} catch (FileNotFoundException e) {
			// The message is written to the status log and the old scene stays, because
			// ShowMolecule is never reached.
			StatusView.jTextArea.append("Cannot read " + file + ": " + e.getMessage());
			StatusView.jTextArea.append("\n\r");
		}
	}

	/**
	 * Reads the file through PDBReader, which is given the line count for its progress.
	 */
	static PDBMol ReadMolecule(String filename) throws FileNotFoundException {
		// The file is read twice: once here to count its lines, then again for the parse.
		Scanner counter = new Scanner(new File(filename));
		int lines = 0;
		while (counter.hasNextLine()) {
			counter.nextLine();
			lines++;
		}
		counter.close();
		return new PDBReader().getMolecule(new BufferedReader(new FileReader(filename)), lines);
	}

	private void ShowMolecule(PDBMol mol, int mode) {
		// A bounds radius of 1000 is far larger than the scaled molecule, so the behaviors and
		// lights always apply.
		BoundingSphere bounds = new BoundingSphere(new Point3d(), 1000.0);
		BranchGroup root = new BranchGroup();
		// ALLOW_DETACH is what lets the next ShowMolecule call scene.detach() on this live graph.
		root.setCapability(BranchGroup.ALLOW_DETACH);
		TransformGroup turn = new TransformGroup();
		// MouseRotate and MouseWheelZoom rewrite this transform while the scene is live, which
		// needs both capabilities.
		turn.setCapability(TransformGroup.ALLOW_TRANSFORM_READ);
		turn.setCapability(TransformGroup.ALLOW_TRANSFORM_WRITE);
		root.addChild(turn);
		// place holds the fixed centring and turn holds the mouse rotation, so the molecule turns
		// about its own centre.
		TransformGroup place = new TransformGroup(Centre(mol));
		turn.addChild(place);
		SceneBuilder builder = new SceneBuilder();
		// Mode 2 builds balls and sticks; any other mode builds space-fill.
		place.addChild(mode == 2 ? builder.buildBallStick(mol, "Chain") : builder.buildSpaceFill(mol, "Chain"));
		// For example, mode 0 stores 1 and mode 2 stores 3.
		mol.currModelType = mode + 1;

		MouseRotate rotate = new MouseRotate(turn);
		rotate.setSchedulingBounds(bounds);
		root.addChild(rotate);
		MouseWheelZoom zoom = new MouseWheelZoom(turn);
		zoom.setSchedulingBounds(bounds);
		root.addChild(zoom);
		AmbientLight ambient = new AmbientLight(new Color3f(0.3f, 0.3f, 0.3f));
		ambient.setInfluencingBounds(bounds);
		root.addChild(ambient);
		DirectionalLight light = new DirectionalLight(new Color3f(1f, 1f, 1f), new Vector3f(-1f, -1f, -1f));
		light.setInfluencingBounds(bounds);
		root.addChild(light);
		root.addChild(new PickHighlightBehavior(canvas, root, bounds, mol));

		// The new graph is fully built before the old one is detached; on the first call there is
		// no old scene.
		if (scene != null)
			scene.detach();
		// addBranchGraph makes root live, after which only parts with the set capabilities can be
		// changed.
		universe.addBranchGraph(root);
		scene = root;
		molecule = mol;
	}

	/**
	 * Moves the molecule's centre to the origin and scales it to fill the view.
	 */
	static Transform3D Centre(PDBMol mol) {
		// The bounds start inverted, so the first atom sets both min and max.
		double[] min = {Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE};
		double[] max = {-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
		for (int c = 0; c < mol.getNumChains(); c++)
			for (int g = 0; g < mol.getChain(c).getNumGroups(); g++) {
				MGroup group = mol.getChain(c).getGroup(g);
				for (int a = 0; a < group.getNumAtoms(); a++) {
					Atom atom = group.getAtom(a);
					double[] p = {atom.getX(), atom.getY(), atom.getZ()};
					for (int i = 0; i < 3; i++) {
						min[i] = Math.min(min[i], p[i]);
						max[i] = Math.max(max[i], p[i]);
					}
				}
			}
		Transform3D t = new Transform3D();
		// With no atoms the bounds stay inverted, and the identity transform is returned.
		if (min[0] > max[0])
			return t;
		// Half the box diagonal, plus the largest space-fill radius.
		double radius = Math.sqrt(Math.pow(max[0] - min[0], 2) + Math.pow(max[1] - min[1], 2)
				+ Math.pow(max[2] - min[2], 2)) / 2 + 1.8;
		double scale = 0.9 / radius;
		t.setScale(scale);
		// Transform3D applies the scale before the translation, so a translation of minus the
		// scaled centre moves the centre to the origin.
		t.setTranslation(new Vector3d(-(min[0] + max[0]) / 2 * scale, -(min[1] + max[1]) / 2 * scale,
				-(min[2] + max[2]) / 2 * scale));
		return t;
	}
}
