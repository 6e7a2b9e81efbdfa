package VelveVia;

import java.util.ArrayList;
import java.util.List;

import javax.media.j3d.GeometryArray;
import javax.media.j3d.QuadArray;
import javax.media.j3d.TriangleStripArray;

/**
 * Records vertices and their normals between begin and end, then hands them back as one
 * GeometryArray. Type 1 records a triangle strip, type 4 quads; the vertex order is kept as given.
 */
public class GeomBuffer {
    static final int TRIANGLE_STRIP = 1;
    static final int QUADS = 4;

    private List<double[]> coords;
    private List<double[]> normals;
    private List<Integer> stripCounts = new ArrayList<Integer>();
    private double[] normal = {0, 0, 1};
    private int type;
    private int begun;

    public GeomBuffer(int capacity) {
        coords = new ArrayList<double[]>(capacity);
        normals = new ArrayList<double[]>(capacity);
    }

    public void begin(int type) {
        this.type = type;
        begun = coords.size();
    }

    /** The normal of the vertices that follow. */
    public void normal3d(double x, double y, double z) {
        normal = new double[] {x, y, z};
    }

    public void vertex3d(double x, double y, double z) {
        coords.add(new double[] {x, y, z});
        normals.add(normal);
    }

    public void end() {
        stripCounts.add(coords.size() - begun);
    }

    /** Flag 1 adds the normals to the coordinates. */
    public GeometryArray getGeom(int flags) {
        int format = GeometryArray.COORDINATES | ((flags & 1) != 0 ? GeometryArray.NORMALS : 0);
        int count = coords.size();
        GeometryArray geom;
        if (type == QUADS) {
            geom = new QuadArray(count, format);
        } else {
            int[] counts = new int[stripCounts.size()];
            for (int i = 0; i < counts.length; i++) {
                counts[i] = stripCounts.get(i);
            }
            geom = new TriangleStripArray(count, format, counts);
        }
        for (int i = 0; i < count; i++) {
            geom.setCoordinate(i, coords.get(i));
            if ((format & GeometryArray.NORMALS) != 0) {
                double[] n = normals.get(i);
                geom.setNormal(i, new float[] {(float) n[0], (float) n[1], (float) n[2]});
            }
        }
        return geom;
    }
}
