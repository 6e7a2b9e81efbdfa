package SelveRel;

import GarleNo.Atom;
import GarleNo.PDBMol;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;


public class PDBLoader{
  
    /** Getting the pdb file from URL(2). */
  private Vector getURLFile(URL url){
    // Starts with capacity 0 and grows by one element at a time.
    Vector lines = new Vector(0,1);
    try{
      // Any failure while opening or reading only prints a message; the lines read so far are
      // still returned, and an unreachable URL gives an empty Vector.
      URLConnection urlCon = url.openConnection();
      InputStream inStream = urlCon.getInputStream();
      BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
      String line = reader.readLine();
      while( line != null){
        lines.addElement(line);
        line = reader.readLine();
      }
      // Only the underlying stream is closed; it is not closed when reading throws.
      inStream.close();
    }
    catch(Exception e){
      System.out.println("An Error Occurred With URL Connection.");
    }
    return lines;
  }
  
    /** Reading model <code>modelNo</code> (if there is any model)
     * from an input stream <code>reader</code>.
     * Only one model can be read at a time.
     * @param reader Stream for reading a molecule in PDB/XML format.
     * @param modelNo Model number to read.
     * @return Created PDBMol object for the model.
     */
  public PDBMol load( BufferedReader reader, int modelNo ){
    // Unlike the overload with urlorlocal, no secondary structure is read here.
    PDBReader pdbReader = new PDBReader();
    PDBMol  molecule = pdbReader.getMolecule( reader, modelNo );
    
    return molecule;
  }
  
    /** Reading model <code>modelNo</code> (if there is any model)
     * from an input stream <code>reader</code>.
     * Only one model can be read at a time.
     * @param urlorlocal 0 if reading from a "local file".
     *                            1 if reading from a "url".
     * @param reader Stream for reading a molecule in PDB/XML format.
     * @param modelNo Model number to read.
     * @return Created PDBMol object for the model.
     */
  public PDBMol load( BufferedReader reader, int urlorlocal, int modelNo ) { 
    PDBReader pdbReader = new PDBReader();
    PDBMol  molecule = pdbReader.getMolecule( reader, modelNo );
    // Secondary structure is read only after the model was parsed successfully; a null molecule is
    // returned untouched.
    if( molecule != null ) molecule.getSecondaryFromPDB( urlorlocal );
    
    return molecule;
  }
  
    /** Only coordinates of the Ca-Atoms from the local file
     * <code>fileName</code>.
     * @param fileName String name of the local file.
     * @return Array with the requested Ca-Atoms.
     */
  public Atom[] loadCA ( String fileName ){
    PDBReader pdbReader = new PDBReader();
    // Stays null when the file can't be read or parsed.
    Atom[] atoms = null;
    
    try{
      FileReader file = new FileReader( fileName );
      atoms = pdbReader.getCAAtoms( file );
    }
    catch(Exception fe){
      System.out.println("Couldn't read " + fileName + "! PDBLoader.loadCA(String filename): " + fe);
    }
    return atoms;
  }
  
    /** Creates a molecule object from a Vector holding strings from a
     * PDB/XML formatted file.
     * @param urlFile Vector that holds one line of a PDB/XML
     *                              formatted file at each element.
     * @return Returns created Molecule object.
     */
  public PDBMol load( Vector urlFile ){
    PDBReader pdbReader = new PDBReader();
    PDBMol molecule = pdbReader.getMolecule( urlFile );
    
    return molecule;
  }
  
    /** Creates a molecule object from an internet URL.
     * @param url Internet URL of a PDB file.
     * @return Returns created Molecule object.
     */
  public PDBMol load( URL url ){
    Vector urlFile = getURLFile( url );
    // An empty Vector from a failed connection still goes to the parser; the result may then be
    // null.
    PDBMol molecule = load( urlFile );
    
    // Secondary structure is always requested with source 1 here.
    if( molecule != null ) molecule.getSecondaryFromPDB( 1 );
    
    return molecule;
  }
  
  
  /** Creates a molecule object from local PDB file.
   * @param fileName Local PDB file.
   * @return Returns created Molecule object, or null if the file can't be read.
   */
  public PDBMol load( String fileName ){
    Vector localFile = getLocalFile( fileName );
    PDBMol molecule  = localFile == null ? null : load( localFile );
    
    // Local files also pass 1, the same value the URL path uses, even though the load(reader,
    // urlorlocal, modelNo) docs say 0 means a local file.
    if( molecule != null ) molecule.getSecondaryFromPDB( 1 );
    
    return molecule;
  }
  
  
  /** Getting the pdb file from local(2).
   * @param fileName Local PDB file.
   * @return Returns the lines of the file, one per element, or null if it can't be read.
   */
  private Vector getLocalFile( String fileName ){
    Vector lines = new Vector( 0, 1 );
    String line = "";
    
    try{
      FileInputStream inStream = new FileInputStream( fileName );
      BufferedReader reader = new BufferedReader( new InputStreamReader( inStream ) );
      line = reader.readLine();
      while( line != null ){
        lines.addElement( line );
        line = reader.readLine();
      }
      inStream.close();
    }
    catch(Exception e){
      // Prints the last line read before the failure, or an empty line if opening the file failed.
      System.out.println( line );
      System.out.println("An Error Occurred With reading local file(2).");
      return null;
    }
    return lines;
  }
  
}
