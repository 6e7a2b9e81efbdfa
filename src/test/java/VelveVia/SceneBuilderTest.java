/*
 * Checks the Java 3D scenes built from molecules: a single sphere's vertices, normals and winding,
 * the vertex count of the space-fill model per atom and chain, one ball per atom in the
 * ball-and-stick model, and the angle between parallel vectors.
 */
package VelveVia;

import static org.junit.jupiter.api.Assertions.*;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.GeometryArray;
import javax.media.j3d.Group;
import javax.media.j3d.Node;
import javax.media.j3d.Shape3D;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;
import javax.vecmath.Vector3f;

import org.junit.jupiter.api.Test;

import com.sun.j3d.utils.geometry.Sphere;

import GarleNo.Atom;
import GarleNo.PDBMol;
import SelveRel.PDBReader;

class SceneBuilderTest {

	@Test
	void sphereVerticesLieOnItAndFaceOutward() {
		// One sphere at (1, 2, 3) with radius 0.5 gives 40 vertices, the per-sphere count the
		// space-fill test multiplies by.
		GeometryArray geom = new SceneBuilder().buildNSpheresAt(1, new float[] {1}, new float[] {2},
				new float[] {3}, new float[] {0.5f});
		assertEquals(40, geom.getVertexCount());
		Point3d centre = new Point3d(1, 2, 3);
		Point3d[] p = new Point3d[3];
		for (int i = 0; i < geom.getVertexCount(); i++) {
			Point3d v = new Point3d();
			geom.getCoordinate(i, v);
			Vector3f n = new Vector3f();
			geom.getNormal(i, n);
			assertEquals(0.5, v.distance(centre), 1e-5);
			Vector3d out = new Vector3d(v);
			out.sub(centre);
			// Doubling the outward vector keeps its direction, so the normal must still point
			// along it.
			out.scale(2);
			assertEquals(0, new Vector3d(n).angle(out), 1e-4);
			p[i % 3] = v;
		}
		// The first triangle of the strip winds counter-clockwise seen from outside.
		Point3d a = new Point3d(), b = new Point3d(), c = new Point3d();
		geom.getCoordinate(2, a);
		geom.getCoordinate(3, b);
		geom.getCoordinate(4, c);
		Vector3d ab = new Vector3d(b);
		ab.sub(a);
		Vector3d ac = new Vector3d(c);
		ac.sub(a);
		Vector3d face = new Vector3d();
		// By the right-hand rule the cross product of ab and ac points outward exactly when a, b
		// and c wind counter-clockwise seen from outside.
		face.cross(ab, ac);
		Vector3d out = new Vector3d(a);
		out.sub(centre);
		assertTrue(face.dot(out) > 0);
	}

	@Test
	void spaceFillModelHoldsEveryAtom() throws Exception {
		PDBMol mol = new PDBReader().getMolecule(new java.io.BufferedReader(new java.io.FileReader("0P53.pdb")), 76);
		// Child 0 of the model holds one group per chain, each with its shape as first child; the
		// test file has two chains.
		BranchGroup model = new SceneBuilder().buildSpaceFill(mol, "Chain");
		Group chains = (Group) model.getChild(0);
		int vertices = 0;
		for (int c = 0; c < chains.numChildren(); c++)
			vertices += ((GeometryArray) ((Shape3D) ((Group) chains.getChild(c)).getChild(0)).getGeometry()).getVertexCount();
		int atoms = 0;
		for (int c = 0; c < mol.getNumChains(); c++)
			for (int g = 0; g < mol.getChain(c).getNumGroups(); g++)
				atoms += mol.getChain(c).getGroup(g).getNumAtoms();
		assertEquals(2, chains.numChildren());
		// Every atom gets its own sphere of 40 vertices, so the total is 40 times the atom count.
		assertEquals(atoms * 40, vertices);
	}
	/** The places of the spheres under node, each a Sphere under its own TransformGroup. */
	static void spherePlaces(Node node, java.util.List<Vector3d> places) {
		// A TransformGroup whose first child is a Sphere counts as one ball and is not searched
		// further; any other group is searched child by child.
		if (node instanceof TransformGroup && ((Group) node).numChildren() > 0
				&& ((Group) node).getChild(0) instanceof Sphere) {
			Transform3D t = new Transform3D();
			((TransformGroup) node).getTransform(t);
			Vector3d place = new Vector3d();
			// Only the translation part of the transform is read, which is the ball's centre.
			t.get(place);
			places.add(place);
		} else if (node instanceof Group)
			for (int i = 0; i < ((Group) node).numChildren(); i++)
				spherePlaces(((Group) node).getChild(i), places);
	}

	@Test
	void ballAndStickElementModelHasABallOnEveryAtom() throws Exception {
		PDBMol mol = new PDBReader().getMolecule(new java.io.BufferedReader(new java.io.FileReader("0P53.pdb")), 76);
		java.util.List<Vector3d> places = new java.util.ArrayList<>();
		spherePlaces(new SceneBuilder().buildBallStickCPK(mol), places);
		assertEquals(mol.atoms.length, places.size());
		// epsilonEquals compares each coordinate separately, so a ball matches when x, y and z
		// each lie within 1e-5 of the atom's.
		for (Atom atom : mol.atoms)
			assertTrue(places.stream().anyMatch(p -> p.epsilonEquals(new Vector3d(atom.getX(), atom.getY(), atom.getZ()), 1e-5)),
					atom.getName());
	}

	@Test
	void parallelVectorsMeetAtZeroOrAHalfTurn() {
		Vec3 v = new Vec3(0.41, 4.39, -1.19);
		// Same direction must give exactly 0, while the opposite direction may differ from pi by
		// 1e-12.
		assertEquals(0, v.v3_angle(new Vec3(0.41 * 3, 4.39 * 3, -1.19 * 3)));
		assertEquals(Math.PI, v.v3_angle(new Vec3(0.41 * -3, 4.39 * -3, -1.19 * -3)), 1e-12);
	}
}
