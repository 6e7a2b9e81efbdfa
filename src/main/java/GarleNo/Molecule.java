package GarleNo;

import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.TransformGroup;

abstract public class Molecule {
    public String name = "UNKNOWN";
    public String PDBId = "NULL";
    
    public Atom[]   atoms;
    public Bond[]   bonds;
    
    //transformation group of the molecule
    public TransformGroup transGroup;
    
    //general counters for the molecule!
    public int numAtoms = 0;
    public int numBonds = 0;
    
    //some bound variables
    public float minX, minY, minZ;
    public float maxX, maxY, maxZ;
      
    public Molecule() {
        numAtoms    = 0;
        numBonds    = 0;
    }
      
    public void setName(String s) {
        name = s;
    }
    public void setPDBId(String s) {
        PDBId = s;
    }    
    //////
    // Accessor methods
    //////
    public String getName() {
        return name;
    }
    public String getPDBId() {
        return PDBId;
    }
    public void setNumAtoms(int n) {
        numAtoms = n;
    }
    
    //sets the atom array
    public void setAtoms(Atom[] a) {
        atoms = a;
    }
    
    public void setNumBonds(int n) {
        numBonds = n;
    }
    //add the value for vector b and update the bonds in the array positions...
    public void setBonds(Vector b) {
        // Sizing by capacity() assumes the Vector's capacity equals its size, which holds for
        // vectors built with a growth step of 1; otherwise the array ends in null entries.
        bonds = new Bond[b.capacity()];
        int i = 0;
        
        for(Enumeration e = b.elements(); e.hasMoreElements(); i++) {
            System.out.println("QQQQ"+i);
            bonds[i] = (Bond) e.nextElement();
        }
        
        // numBonds is taken from the array length, so it includes any such trailing null slots.
        setNumBonds(bonds.length);
    }
    //identifes atom refs to alpha carbon atoms. 
    //Each atom position is saved within the integer vector 
    public int[] getCAAtomIndices() {
        Vector caV = new Vector(0, 1);
        
        for (int i=0; i<atoms.length; i++) {
            if (atoms[i].isCA()) {
                caV.addElement(new Integer(i));
            }
        }
        
        // The vector grows one slot at a time from capacity 0, so capacity() matches the number of
        // alpha carbons found.
        int[] caAtoms = new int[caV.capacity()];
        
        int i = 0;
        for (Enumeration  e = caV.elements(); e.hasMoreElements(); i++) {
            Integer j = (Integer) e.nextElement();
            caAtoms[i] = j.intValue();
        }
               
        return caAtoms;
    }
    
    //returns the alpha carbon atoms along the sequence, or null if there are none
    public Atom[] getCAAtoms() {
        Vector caAtomV = new Vector(0, 1);
        int i;
              
        //retrieve the atom position array and identify those which 
        //are alpha carbons within the sequence of aminio acids
        for (i=0; i<atoms.length; i++) {
            if (atoms[i].isCA()) {
                caAtomV.addElement(atoms[i]);
            }
        }
        
        //identifies the length of the alpha carbon array 
        //for the total protein
        if (caAtomV.capacity() > 0) {
            Atom[] caAtoms = new Atom[caAtomV.capacity()];
            
            i = 0;
            for (Enumeration  e = caAtomV.elements(); e.hasMoreElements(); i++) {
                caAtoms[i] = (Atom) e.nextElement();
            }
            
            return caAtoms;
        } else {
            return null;
        }
    }
    
    
    //Accessor methods
    public int getNumAtoms() {
        return numAtoms;
    }
    public Atom[] getAtoms() {
        return atoms;
    }
    public int getNumBonds() {
        return numBonds;
    }
    public Bond[] getBonds() {
        return bonds;
    }

    public float getMinX() {
        return minX;
    }
    public float getMinY() {
        return minY;
    }
    public float getMinZ() {
        return minZ;
    }
    public float getMaxX() {
        return maxX;
    }
    public float getMaxY() {
        return maxY;
    }
    public float getMaxZ() {
        return maxZ;
    }
    
    public void setMinX(float x) {
        minX = x;
    }
    public void setMinY(float y) {
        minY = y;
    }
    public void setMinZ(float z) {
        minZ = z;
    }
    public void setMaxX(float x) {
        maxX = x;
    }
    public void setMaxY(float y) {
        maxY = y;
    }
    public void setMaxZ(float z) {
        maxZ = z;
    }
    
    //moves the molecule so that the center of its bounding box is at the origin
    public void center() {
        calculateBounds();
        
        float centerX = (getMinX() + getMaxX())/2.0f;
        float centerY = (getMinY() + getMaxY())/2.0f;
        float centerZ = (getMinZ() + getMaxZ())/2.0f;
               
        for (int i=0; i<atoms.length; i++) {
        	//shift each x,y,z coordinate by the center point
            atoms[i].setX(atoms[i].getX() - centerX);
            atoms[i].setY(atoms[i].getY() - centerY);
            atoms[i].setZ(atoms[i].getZ() - centerZ);
        }
        
        calculateBounds();
    }
    
    //calculate the minimum and maximum coordinates
    //over all atoms of the molecule
    public void calculateBounds() {
        if (atoms.length > 0) {
            setMinX(atoms[0].getX());
            setMaxX(atoms[0].getX());
            
            setMinY(atoms[0].getY());
            setMaxY(atoms[0].getY());
            
            setMinZ(atoms[0].getZ());
            setMaxZ(atoms[0].getZ());
        }
        
        for (int i=0; i<atoms.length;i++) {
            float x = atoms[i].getX();
            float y = atoms[i].getY();
            float z = atoms[i].getZ();
            
            // The else-if is sound only because min and max start from the first atom's values, so
            // a value cannot be below min and above max at once.
            if (x < getMinX())
                setMinX(x);
            else if (x > getMaxX())
                setMaxX(x);
            
            if (y < getMinY())
                setMinY(y);
            else if (y > getMaxY())
                setMaxY(y);
            
            if (z < getMinZ())
                setMinZ(z);
            else if (z > getMaxZ())
                setMaxZ(z);
        }
    }
}
