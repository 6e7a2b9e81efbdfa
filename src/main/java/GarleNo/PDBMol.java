/*
 * Holds a molecule as chains of groups (residues) of atoms and derives per-residue secondary
 * structure for them. Chains are first collected in a growable list through addChain and the
 * update methods. finaliseMolecule then freezes them into the chains array, counts atoms and
 * builds the flat atoms array with the het chain's atoms last. Most other methods index that
 * array, so finaliseMolecule must run before them. Secondary structure comes either from a fetched
 * or local text listing with one letter per residue (getSecondaryFromPDB) or from backbone
 * geometry (calcSecondary, which finds H-bonds, turns, helices, bridges, ladders and sheets and
 * sets per-residue property flags), while interpolateMissingCA fills missing residues with
 * placeholder CA atoms and re-finalises.
 */
package GarleNo;

import TeldeTro.BioData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.media.j3d.Group;
import javax.vecmath.Color3f;

public class PDBMol extends Molecule {

  /**
   * Chains as they are added, before finaliseMolecule. The list is created with capacity 0 and
   * increment 1, so capacity grows by exactly one per addElement and capacity() can serve as the
   * element count. Removing an element does not shrink capacity, and updateLastChain relies on
   * that by re-adding at once.
   */
  private Vector<Chain> chainsV = new Vector<Chain>(0, 1);
  /**
   * Snapshot of chainsV made by finaliseMolecule. getChain, interpolateMissingCA,
   * computeSecondary2 and calcSecondary read it, so it is null until the first finaliseMolecule
   * call, and chains added later are not seen until the next call.
   */
  public Chain[] chains;
  /**
   * Kept apart from chainsV, so getNumChains, getChain and calcSecondary never include it.
   * finaliseMolecule still counts its atoms, and collectAtoms appends them after all chain atoms.
   */
  private Chain hetChain = new Chain('#', true);
  /**
   * Temperature range stored by finaliseMolecule. interpolateMissingCA passes both values back
   * when it re-finalises, so they survive that call.
   */
  private float minTemp;
  private float maxTemp;
  private String[] secondary;

  public BioData selectionInfo = null;
  public Group currGroup = null;
  public int currModelType = 0;
  public Color3f currColor = null;

  /**
   * Reads every line from the URL into a list. Any exception is printed and swallowed, so the
   * caller gets the lines read before the failure, possibly none, and cannot tell a failure from
   * an empty response.
   */
  private Vector getURLFile(URL url) {
    Vector<String> lines = new Vector<String>(0, 1);

    try {
      URLConnection urlCon = url.openConnection();
      InputStream inStream = urlCon.getInputStream();
      System.out.println("CCCCCstart");
      BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
      String line = reader.readLine();

      while (line != null) {
        System.out.println("sdafsadf777");
        lines.addElement(line);
        line = reader.readLine();
      }

      inStream.close();
    } catch (Exception e) {
      System.out.println("An Error Occurred With URL Connection.");
    }

    return lines;
  }

  /**
   * Works like getURLFile for a local path. A missing or unreadable file yields an empty list with
   * capacity 0, which is what getSecondaryFromPDB tests before it falls back to the network.
   */
  private Vector getLocalFile(String fileName) {

    Vector<String> lines = new Vector<String>(0, 1);

    try {
      FileInputStream inStream = new FileInputStream(fileName);
      BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
      String line = reader.readLine();
      System.out.println(line + "asdfasfd");

      while (line != null) {
        lines.addElement(line);
        line = reader.readLine();
      }

      inStream.close();
    } catch (Exception e) {
      System.out.println("asdfasfd");
    }

    return lines;
  }

  /**
   * Assigns per-residue secondary letters from the chain listing for PDBId. A value of 0 selects
   * the remote page; any other value first tries data/explore plus the lower-case id plus .txt
   * under the working directory, and falls back to the remote page when that yields no lines. Any
   * exception, including a listing that ends early, stops the parse and is only reported, and
   * residues already assigned keep their letters.
   */
  public void getSecondaryFromPDB(int urlOrLocal) {
    String currentChain = "_";
    Chain currChain = null;

    try {
      Vector lines;

      if (urlOrLocal == 0) {
        URL secUrl = new URL("http://www.rcsb.org/pdb/cgi/explore.cgi?job=chains&pdbId=" + PDBId);
        lines = getURLFile(secUrl);
        System.out.println("%%%%%%%%%%%");
      } else {
        String secLocstring = System.getProperties().getProperty("user.dir")
            + "/data/explore" + PDBId.toLowerCase() + ".txt";
        System.out.println("%%%%%%%%%%vvvvvvvvvvv%");
        lines = getLocalFile(secLocstring);

        // capacity() is 0 only when no line was added, because the list grows by one slot per
        // line.
        if (lines.capacity() == 0) {
          System.out.println("hahaer");

          URL secUrl = new URL("http://www.rcsb.org/pdb/cgi/explore.cgi?job=chains&pdbId=" + PDBId);
          lines = getURLFile(secUrl);
        }
      }

      String urlLine = null;

      for (Enumeration e = lines.elements(); e.hasMoreElements();) {
        urlLine = (String) e.nextElement();
        System.out.println("&&&&&&&&&&&&&&&&&&");

        if (urlLine.startsWith("<A NAME=")) {
          // The chain letter is read from the fixed column 36 of an anchor line, so a shorter
          // anchor line throws and ends the parse through the outer catch, which reports it.
          currentChain = urlLine.substring(36, 37);
          // A letter that matches no chain gives null, and then the else branch ignores every line
          // until the next anchor.
          currChain = getChain(currentChain.charAt(0));
        } else {
          if (currChain != null) {
            // Marks the start of a chain's sequence block. The two lines after it are skipped;
            // each following row holds up to 50 residues and is followed by two more lines that
            // are also skipped.
            if (urlLine.startsWith("</pre><h3>")) {
              urlLine = (String) e.nextElement();
              urlLine = (String) e.nextElement();

              // Number of 50-residue rows, rounded up. 120 groups give 120/50+1 = 3 rows. 100
              // groups also give 3 at first, then drop to 2 because 100 % 50 is 0.
              int numLines = (currChain.getNumGroups() / 50) + 1;

              if ((currChain.getNumGroups() % 50) == 0) {
                numLines--;
              }

              int j, groupIndex, column;
              groupIndex = 0;
              column = 0;

              boolean cont = true;

              for (int i = 0; i < numLines; i++) {
                urlLine = (String) e.nextElement();
                cont = true;

                for (j = 0; (j < 50) && cont; j++) {
                  groupIndex = (i * 50) + j;
                  // Letters start at column 5, with one extra column after every ten. j = 0 reads
                  // column 5, j = 9 reads column 14, j = 10 reads column 16, and j = 49 reads
                  // column 58.
                  column = 5 + j + (j / 10);

                  // The last row may be short, and reaching the chain's group count ends that row.
                  if (groupIndex >= currChain.getNumGroups()) {
                    cont = false;
                  } else {
                    // A blank keeps whatever the group already had. Any other character is stored
                    // on the group and on each of its atoms, along with the group's sequence
                    // number.
                    if (urlLine.charAt(column) != ' ') {
                      currChain.getGroup(groupIndex).setSecondary(urlLine.charAt(column));

                      MGroup mg = currChain.getGroup(groupIndex);

                      for (int k = 0; k < mg.getNumAtoms(); k++) {
                        mg.getAtom(k).secondary = urlLine.charAt(column);
                        mg.getAtom(k).myGroupSeqNo = mg.getSeqNo();
                      }
                    }
                  }
                }

                // Skips the two lines that follow each row. Running out of lines throws, which
                // ends the whole parse.
                urlLine = (String) e.nextElement();
                urlLine = (String) e.nextElement();
              }
            }
          }
        }
      }
    } catch (Exception e) {
      System.out
          .println("Exception while loading secondary structure information form PDB site.");
    }
  }

  /**
   * Freezes chainsV into chains, finalises every chain and the het chain, totals their atoms and
   * rebuilds the atoms array. numAtoms is reset first, so a repeat call, as in
   * interpolateMissingCA, recounts instead of adding to the old total.
   */
  public void finaliseMolecule(float minT, float maxT) {
    minTemp = minT;
    maxTemp = maxT;
    // capacity() equals the element count here, because chainsV grows by one slot per add.
    chains = new Chain[chainsV.capacity()];
    this.numAtoms = 0;

    int i = 0;

    for (Enumeration e = chainsV.elements(); e.hasMoreElements();) {
      Chain c = (Chain) e.nextElement();
      chains[i] = c;
      i++;
    }

    for (i = 0; i < chains.length; i++) {
      chains[i].finaliseChain();
    }

    // Counting runs after every finaliseChain call, so it sees each chain's groups as
    // finaliseChain leaves them.
    for (i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
        this.setNumAtoms(this.numAtoms + chains[i].getGroup(j).getNumAtoms());
      }
    }

    hetChain.finaliseChain();

    for (int j = 0; j < hetChain.getNumGroups(); j++) {
      this.setNumAtoms(this.numAtoms + hetChain.getGroup(j).getNumAtoms());
    }

    // collectAtoms sizes its array from the total counted above, so it must come last.
    collectAtoms();
  }

  /**
   * Fills atoms in chain order, then group order, then atom order, followed by the het chain's
   * atoms. The single running index relies on the array size being exactly the total counted by
   * finaliseMolecule.
   */
  private void collectAtoms() {
    atoms = new Atom[this.getNumAtoms()];

    int atom = 0;

    for (int i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
        MGroup r = chains[i].getGroup(j);

        for (int k = 0; k < r.getNumAtoms(); k++, atom++) {
          atoms[atom] = r.getAtom(k);
        }
      }
    }

    for (int j = 0; j < hetChain.getNumGroups(); j++) {
      MGroup r = hetChain.getGroup(j);

      for (int k = 0; k < r.getNumAtoms(); k++, atom++) {
        atoms[atom] = r.getAtom(k);
      }
    }
  }

  /**
   * Gives each missing group of every chain a placeholder atom built from a present CA. Groups in
   * an inner gap get points spaced evenly on the line between the CA atoms around the gap. Groups
   * before the first present group are extrapolated backwards from the first two groups, and
   * groups after the last one forwards from the last two. Works on the chains array, so
   * finaliseMolecule must already have run.
   */
  public void interpolateMissingCA() {
    MGroup r = null;
    Atom a0 = null;
    Atom a2 = null;
    Atom a = null; // to be inserted

    float x = 0;
    float y = 0;
    float z = 0;

    int numOfMissing = 0;
    int lastPresent = -1; // last present residue before the current gap

    // Each entry holds the index of the first non-missing group in its chain. A chain whose groups
    // are all missing keeps the default 0 and is then skipped.
    int[] firstPresent = new int[this.getNumChains()]; // next present residue
                                                       // of each chain

    for (int i = 0; i < this.getNumChains(); i++) {
      for (int j = 0; j < this.getChain(i).getNumGroups(); j++) {
        if (!this.getChain(i).getGroup(j).isMissing) {
          firstPresent[i] = j;

          break;
        }
      }
    }

    for (int i = 0; i < this.getNumChains(); i++) {
      // init
      lastPresent = -1;

      // Walks the chain gap by gap. lastPresent is the end of the current run of present groups,
      // and firstPresent[i] is the start of the next run, or the group count when none follows.
      // The loop ends once lastPresent reaches the last group.
      while (lastPresent < (this.getChain(i).getNumGroups() - 1)) {
        // Size of the gap before the next present run. lastPresent 3 with firstPresent 7 gives 3
        // missing groups (4, 5, 6); at the start of a chain, lastPresent -1 with firstPresent 2
        // gives 2.
        numOfMissing = firstPresent[i] - lastPresent - 1;

        if (numOfMissing > 0) {
          // gap between two present residues: interpolate linearly
          if ((lastPresent != -1)
              && (firstPresent[i] < this.getChain(i).getNumGroups())) {
            a0 = this.getChain(i).getGroup(lastPresent).getCA();
            a2 = this.getChain(i).getGroup(firstPresent[i]).getCA();

            for (int j = 1; j <= numOfMissing; j++) {
              // The j-th of n missing atoms sits at a0 + j(a2 - a0)/(n + 1). With x values 0 and 9
              // and two missing groups, the new x values are 3 and 6.
              x = a0.getX()
                  + j
                  * ((a2.getX() - a0.getX()) / (numOfMissing + 1));
              y = a0.getY()
                  + j
                  * ((a2.getY() - a0.getY()) / (numOfMissing + 1));
              z = a0.getZ()
                  + j
                  * ((a2.getZ() - a0.getZ()) / (numOfMissing + 1));

              // Name and symbol come from the present CA. The last argument is the target group's
              // index plus one.
              a = new Atom(0, 0, a0.getName(), a0.getSym(), x, y, z, 0,
                  false, true, lastPresent + j + 1);

              a.setChainID(this.getChain(i).getID());
              this.getChain(i).getGroup((lastPresent + j)).addAtom(a);
            }
          } // residues missing at the start of the chain: extrapolate backwards
          else if (lastPresent == -1) {
            if (firstPresent[i] == this.getChain(i).getNumGroups())
              break; // no residue of this chain is present

            // Reaching here means at least one group is present, since the all-missing case broke
            // out of the while loop above.
            a0 = this.getChain(i).getGroup(firstPresent[i]).getCA();

            // Extrapolating needs the CA atoms of two present residues; without them the leading
            // residues are left as they are.
            if ((firstPresent[i] + 1) < this.getChain(i).getNumGroups()) {
              // The second point is the very next group. If either lookup returns null, the loop
              // guard below adds nothing.
              a2 = this.getChain(i).getGroup(firstPresent[i] + 1).getCA();
            } else {
              System.out
                  .println("Only one residue present in this molecule!!!!");
              a2 = null;
            }

            for (int j = 1; (a0 != null) && (a2 != null) && (j <= numOfMissing); j++) {
              // Steps back from the first present CA by its spacing to the next one. With x values
              // 10 and 13, the missing groups before it are placed at 7, then 4.
              x = a0.getX() + j * (a0.getX() - a2.getX());
              y = a0.getY() + j * (a0.getY() - a2.getY());
              z = a0.getZ() + j * (a0.getZ() - a2.getZ());

              a = new Atom(0, 0, a0.getName(), a0.getSym(), x, y, z, 0,
                  false, true, (firstPresent[i] - j + 1));

              a.setChainID(this.getChain(i).getID());
              // Group firstPresent - j is the j-th group counting back, so j = numOfMissing
              // reaches group 0.
              this.getChain(i).getGroup((firstPresent[i] - j)).addAtom(a);
            }
          } else if (firstPresent[i] >= this.getChain(i).getNumGroups()) {
            // residues missing at the end of the chain: extrapolate forwards
            a2 = this.getChain(i).getGroup(lastPresent).getCA();

            // lastPresent is at least 0 here, because the start-of-chain case is handled above. A
            // chain with only group 0 present leaves a0 null and adds nothing.
            if ((lastPresent - 1) >= 0) {
              a0 = this.getChain(i).getGroup(lastPresent - 1).getCA();
            } else {
              System.out
                  .println("Something wrong in insertMissingCA()!!!!");
              a0 = null;
            }

            if ((a2 != null) && (a0 != null)) {
              for (int j = 1; j <= numOfMissing; j++) {
                // Continues the last step forwards. With x values 4 then 7 at the last two present
                // groups, the missing ones are placed at 10, 13 and so on.
                x = a2.getX() + j * (a2.getX() - a0.getX());
                y = a2.getY() + j * (a2.getY() - a0.getY());
                z = a2.getZ() + j * (a2.getZ() - a0.getZ());

                a = new Atom(0, 0, a0.getName(), a0.getSym(), x, y, z, 0,
                    false, true, lastPresent + j + 1);

                a.setChainID(this.getChain(i).getID());
                this.getChain(i).getGroup((lastPresent + j)).addAtom(a);
              }
            }
          } // end else if
        } // end if

        int k;

        // Advances past the present run that starts at firstPresent[i], so lastPresent becomes
        // that run's last index.
        for (k = firstPresent[i]; (k < this.getChain(i).getNumGroups())
            && !this.getChain(i).getGroup(k).isMissing; k++);

        lastPresent = k - 1;

        // Then skips the following missing run, so firstPresent[i] lands on the next present group
        // or on the group count.
        for (; (k < this.getChain(i).getNumGroups())
            && this.getChain(i).getGroup(k).isMissing; k++);

        firstPresent[i] = k;
      }
    }

    // re-finalise so that the atoms array includes the inserted atoms
    this.finaliseMolecule(this.getMinTemp(), this.getMaxTemp());
  }

  /**
   * Counts chainsV, not the chains array. Methods that index chains with this count rely on no
   * chain having been added since the last finaliseMolecule call.
   */
  public int getNumChains() {
    return chainsV.capacity();
  }

  public void addChain(Chain c) {
    chainsV.addElement(c);
  }

  public Chain getLastChain() {
    return chainsV.lastElement();
  }

  public Chain getChain(int i) {
    return chains[i];
  }

  /**
   * Linear search by ID over the chains array. Returns the first match, or null when nothing
   * matches.
   */
  public Chain getChain(char cID) {
    for (int i = 0; i < this.getNumChains(); i++) {
      if (this.getChain(i).getID() == cID) {
        return this.getChain(i);
      }
    }

    return null;
  }

  /**
   * Replaces the last added chain. Removal does not shrink capacity, so capacity() - 1 is still
   * the last index, and the re-add leaves the count unchanged. On an empty list the index is -1
   * and removeElementAt throws.
   */
  public void updateLastChain(Chain c) {
    chainsV.removeElementAt(chainsV.capacity() - 1);
    chainsV.addElement(c);
  }

  /**
   * Replaces the first chain with the same ID. When none matches, it prints a message and ends the
   * JVM with status 1.
   */
  public void updateChain(Chain c) {
    int i;

    for (i = 0; (i < chainsV.capacity())
        && (chainsV.elementAt(i).getID() != c.getID()); i++);

    if (i == chainsV.capacity()) {
      System.out.println("Chain to be updated was not found!");
      System.exit(1);
    }

    chainsV.setElementAt(c, i);
  }

  public Chain getHetChain() {
    return hetChain;
  }

  /**
   * The new het chain's atoms are only counted at the next finaliseMolecule call.
   */
  public void updateHetChain(Chain c) {
    hetChain = c;
  }

  public float getMinTemp() {
    return minTemp;
  }

  public float getMaxTemp() {
    return maxTemp;
  }

  /**
   * Reduces each residue's secondary letter to two classes. S, B, T and C become C; every other
   * value, including one never assigned, becomes H.
   */
  public void computeSecondary2() {
    for (int i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
        MGroup r = chains[i].getGroup(j);

        if ((r.secondary == 'S') || (r.secondary == 'B')
            || (r.secondary == 'T') || (r.secondary == 'C')) {
          r.secondary2 = 'C';
        } else {
          r.secondary2 = 'H';
        }
      }
    }
  }

  /**
   * True when residue i1's C=O bonds to residue i2's N-H, using the bond lists built by
   * calcSecondary. Out-of-range indices give false instead of throwing, so calcSecondary can pass
   * offsets such as i1 + 2 or i2 - 2 unchecked.
   */
  public boolean hbond(int i1, int i2, MGroup[] ResList, int ResNo) {
    if (i1 < 0 || i1 >= ResNo)
      return false;
    if (i2 < 0 || i2 >= ResNo)
      return false;

    for (int i = 0; i < ResList[i1].bondNo; i++) {
      if (ResList[i1].bonds[i] == i2)
        return true;
    }
    return false;
  }

  /**
   * Finds the bridge stored on residue i1 whose partner is i2 with the given type, 0 for parallel
   * and 1 for antiparallel as calcSecondary assigns them. Returns null when there is none; i1 must
   * be a valid index.
   */
  public Bridge getBridge(int i1, int i2, int type, MGroup[] ResList) {
    Bridge bridgeP;
    for (int i = 0; i < ResList[i1].bridgeNo; i++) {
      bridgeP = ResList[i1].bridges[i];
      if (bridgeP.ind2 == i2 && bridgeP.type == type)
        return bridgeP;
    }
    return null;
  }

  /**
   * Gives sheet number num to both residues of a bridge and, recursively, to every bridge
   * reachable along its ladder (prevP, nextP) and through at most one further bridge on each
   * partner residue. The visited flag keeps any bridge from being handled twice, which is what
   * ends the recursion. The same array is returned, so callers that reassign ResList still hold
   * the same object.
   */
  public MGroup[] setSheetNum(Bridge bridgeP, int num, boolean fromLeft,
      MGroup[] ResList) {
    Bridge bP;
    if (bridgeP == null || bridgeP.visited)
      return ResList;

    bridgeP.visited = true;

    int i1 = bridgeP.ind1;
    int i2 = bridgeP.ind2;

    ResList[i1].num = num;
    ResList[i2].num = num;
    // Links the pair as side-by-side strands: with fromLeft, i2 becomes i1's left neighbour and i1
    // becomes i2's right one. Any old partner that pointed back is cleared first, so no residue
    // keeps a link to a residue that has moved on.
    if (fromLeft) {
      if (i1 != i2) {
        if (ResList[i1].leftP != null) {
          ResList[i1].leftP.rightP = null;
        }
        if (ResList[i2].rightP != null) {
          ResList[i2].rightP.leftP = null;
        }
        ResList[i1].leftP = ResList[i2];
        ResList[i2].rightP = ResList[i1];
      }
    } else {
      if (i1 != i2) {
        if (ResList[i1].rightP != null) {
          ResList[i1].rightP.leftP = null;
        }
        if (ResList[i2].leftP != null) {
          ResList[i2].leftP.rightP = null;
        }

        ResList[i1].rightP = ResList[i2];
        ResList[i2].leftP = ResList[i1];
      }
    }
    // n.b. the visited flag of bPrev and bNext prevent going backwards, so no
    // infinite loop
    ResList = setSheetNum(bridgeP.prevP, num, fromLeft, ResList);
    ResList = setSheetNum(bridgeP.nextP, num, fromLeft, ResList);

    // follow at most one other bridge of each partner residue
    int neighNo = 0; // number of neighbouring bridges followed
    // neighNo spans both passes, so once a ladder bridge is followed in the first pass, the second
    // pass follows nothing.
    for (int pass = 0; pass < 2; pass++) {
      for (int i = 0; i < ResList[i1].bridgeNo && neighNo != 1; i++) {
        bP = ResList[i1].bridges[i];
        // first pass: bridges that are part of a ladder
        // second pass: isolated bridges
        if ((pass == 0) && (bP.prevP == null) && (bP.nextP == null))
          continue;
        if ((pass == 1) && ((bP.prevP != null) || (bP.nextP != null)))
          continue;
        if (bP.ind2 == i2)
          continue; // skip only current bridge!
        // Crossing through i1 flips fromLeft. i2 is already on i1's left, so the next strand is
        // laid on i1's right.
        ResList = setSheetNum(bP, num, !fromLeft, ResList);
        neighNo++;
      }
    }

    neighNo = 0;
    for (int pass = 0; pass < 2; pass++) {
      for (int i = 0; i < ResList[i2].bridgeNo && neighNo != 1; i++) {
        bP = ResList[i2].bridges[i];
        if ((pass == 0) && (bP.prevP == null) && (bP.nextP == null))
          continue;
        if ((pass == 1) && ((bP.prevP != null) || (bP.nextP != null)))
          continue;
        if (bP.ind2 == i1)
          continue; // skip only current bridge!
        // Through i2 the side is kept: fromLeft puts the new partner on i2's left, opposite i1,
        // which already sits on its right.
        ResList = setSheetNum(bP, num, fromLeft, ResList);
        neighNo++;
      }
    }
    return ResList;
  }

  /**
   * Assigns secondary structure from backbone geometry over all chains at once. It gathers
   * backbone coordinates, flags bends and finds C=O to N-H hydrogen bonds by an electrostatic
   * energy. It then derives turns, helices, bridges, ladders, bulges and sheets, numbers helices,
   * sheets and strands, and sets one PROP_ flag group per residue. Reads the chains array, so
   * finaliseMolecule must have run.
   */
  public void calcSecondary() {

    int ResNo = 0;
    int ResSize = 0;
    int i;
    for (i = 0; i < chains.length; i++) {
      ResSize += chains[i].getNumGroups();
    }
    // ResList indexes every residue of every chain in one sequence, chain after chain. chainID and
    // groupID record where each residue came from, for the write-back at the end.
    MGroup[] ResList = new MGroup[ResSize];
    for (i = 0; i < chains.length; i++) {
      for (int j = 0; j < chains[i].getNumGroups(); j++) {
        MGroup resP = chains[i].getGroup(j);
        ResList[ResNo] = resP;
        ResList[ResNo].chainID = i;
        ResList[ResNo].groupID = j;
        ResList[ResNo].setN = false;
        ResList[ResNo].setH = false;
        ResList[ResNo].setCA = false;
        ResList[ResNo].setC = false;
        ResList[ResNo].setO = false;
        // When a residue holds several atoms with the same backbone name, the coordinates of the
        // last one win.
        for (int k = 0; k < resP.getNumAtoms(); k++) {
          Atom atm = resP.getAtom(k);
          String name = atm.getName();
          if (name.equals("N")) {
            ResList[ResNo].setN = true;
            ResList[ResNo].xN[0] = atm.getX();
            ResList[ResNo].xN[1] = atm.getY();
            ResList[ResNo].xN[2] = atm.getZ();
          } else if (name.equals("H") || name.equals("HN")) {
            // amide hydrogen
            ResList[ResNo].setH = true;
            ResList[ResNo].xH[0] = atm.getX();
            ResList[ResNo].xH[1] = atm.getY();
            ResList[ResNo].xH[2] = atm.getZ();
          } else if (name.equals("CA")) {
            ResList[ResNo].setCA = true;
            ResList[ResNo].xCA[0] = atm.getX();
            ResList[ResNo].xCA[1] = atm.getY();
            ResList[ResNo].xCA[2] = atm.getZ();
          } else if (name.equals("C")) {
            ResList[ResNo].setC = true;
            ResList[ResNo].xC[0] = atm.getX();
            ResList[ResNo].xC[1] = atm.getY();
            ResList[ResNo].xC[2] = atm.getZ();
          } else if (name.equals("O")) {
            ResList[ResNo].setO = true;
            ResList[ResNo].xO[0] = atm.getX();
            ResList[ResNo].xO[1] = atm.getY();
            ResList[ResNo].xO[2] = atm.getZ();
          }
        }
        // A residue can donate an H-bond only when both N and H were found, and accept one only
        // when both C and O were found.
        ResList[ResNo].setNH = ResList[ResNo].setN && ResList[ResNo].setH;
        ResList[ResNo].setCO = ResList[ResNo].setC && ResList[ResNo].setO;
        ResNo++;
      }
    }
    // Returning here also keeps the later do-while loops, which read ResList[0] before testing the
    // bound, from running on an empty list.
    if (ResSize == 0) {
      System.out.println("There's no residue in this molecule.");
      return;
    }

    for (i = 0; i < ResNo; i++) {
      // The two residues at each end lack a CA two places away on one side, so they never count as
      // bends.
      if (i < 2 || i >= ResNo - 2)
        ResList[i].bend = false;
      else {
        if (ResList[i - 2].setCA && ResList[i].setCA && ResList[i + 2].setCA) {
          double phi;
          double s = 0.0;
          double c = 0.0;
          float[] v1 = new float[3];
          float[] v2 = new float[3];
          v1[0] = ResList[i].xCA[0] - ResList[i - 2].xCA[0];
          v1[1] = ResList[i].xCA[1] - ResList[i - 2].xCA[1];
          v1[2] = ResList[i].xCA[2] - ResList[i - 2].xCA[2];
          // normalise v1
          double a = Math.sqrt((v1[0] * v1[0]) + (v1[1] * v1[1])
              + (v1[2] * v1[2]));
          v1[0] /= (float) a;
          v1[1] /= (float) a;
          v1[2] /= (float) a;

          v2[0] = ResList[i + 2].xCA[0] - ResList[i].xCA[0];
          v2[1] = ResList[i + 2].xCA[1] - ResList[i].xCA[1];
          v2[2] = ResList[i + 2].xCA[2] - ResList[i].xCA[2];
          // normalise v2
          a = Math.sqrt((v2[0] * v2[0]) + (v2[1] * v2[1]) + (v2[2] * v2[2]));
          v2[0] /= (float) a;
          v2[1] /= (float) a;
          v2[2] /= (float) a;
          c = v1[0] * v2[0] + v1[1] * v2[1] + v1[2] * v2[2];

          float[] vRes = new float[3];
          vRes[0] = v1[1] * v2[2] - v1[2] * v2[1];
          vRes[1] = v1[2] * v2[0] - v1[0] * v2[2];
          vRes[2] = v1[0] * v2[1] - v1[1] * v2[0];
          v1[0] = vRes[0];
          v1[1] = vRes[1];
          v1[2] = vRes[2];
          s = Math.sqrt((v1[0] * v1[0]) + (v1[1] * v1[1]) + (v1[2] * v1[2]));
          // atan2 of the cross product's length and the dot product gives the angle between the
          // two unit steps, in degrees. Perpendicular steps give 90 and count as a bend; straight
          // ones give 0.
          phi = (Math.atan2(s, c)) * 180.0 / Math.PI;
          ResList[i].bend = phi > 70.0;
        } else
          ResList[i].bend = false;
      }
    }
    int i1;
    int i2, bondI;
    int[] bonds = null;
    int[] tmp = null;
    for (i1 = 0; i1 < ResNo; i1++) {
      if (ResList[i1].setCO) {
        // possible partners
        int bondSize = 2;
        bonds = new int[bondSize];
        int bondNo = 0;
        for (i2 = 0; i2 < ResNo; i2++) {
          // Only residues with both N and H can accept, and i2 == i1 is skipped so a residue never
          // bonds to itself.
          if (i2 != i1 && ResList[i2].setNH) {
            double[] dON = new double[3];
            double[] dCH = new double[3];
            double[] dOH = new double[3];
            double[] dCN = new double[3];

            dON[0] = (ResList[i1].xO[0]) - (ResList[i2].xN[0]);
            dON[1] = (ResList[i1].xO[1]) - (ResList[i2].xN[1]);
            dON[2] = (ResList[i1].xO[2]) - (ResList[i2].xN[2]);
            dCH[0] = (ResList[i1].xC[0]) - (ResList[i2].xH[0]);
            dCH[1] = (ResList[i1].xC[1]) - (ResList[i2].xH[1]);
            dCH[2] = (ResList[i1].xC[2]) - (ResList[i2].xH[2]);
            dOH[0] = (ResList[i1].xO[0]) - (ResList[i2].xH[0]);
            dOH[1] = (ResList[i1].xO[1]) - (ResList[i2].xH[1]);
            dOH[2] = (ResList[i1].xO[2]) - (ResList[i2].xH[2]);
            dCN[0] = (ResList[i1].xC[0]) - (ResList[i2].xN[0]);
            dCN[1] = (ResList[i1].xC[1]) - (ResList[i2].xN[1]);
            dCN[2] = (ResList[i1].xC[2]) - (ResList[i2].xN[2]);

            double aON = 1.0 / Math
                .sqrt((dON[0] * dON[0]) + (dON[1] * dON[1]) + (dON[2] * dON[2]));
            double aCH = 1.0 / Math
                .sqrt((dCH[0] * dCH[0]) + (dCH[1] * dCH[1]) + (dCH[2] * dCH[2]));
            double aOH = 1.0 / Math
                .sqrt((dOH[0] * dOH[0]) + (dOH[1] * dOH[1]) + (dOH[2] * dOH[2]));
            double aCN = 1.0 / Math
                .sqrt((dCN[0] * dCN[0]) + (dCN[1] * dCN[1]) + (dCN[2] * dCN[2]));
            // electrostatic H-bond energy; a bond is counted below -0.5
            double eCON;
            final double q1q2 = 0.084;
            final double f = 332.0;
            // The two factors multiply to 27.888, so the bracket of inverse distances must fall
            // below about -0.0179 for eCON to pass -0.5.
            eCON = q1q2 * (aON + aCH - aOH - aCN) * f;

            if (eCON < -0.5) {
              if (bondNo == bondSize) {
                bondSize = bondSize * 2;
                tmp = bonds;
                bonds = new int[bondSize];
                for (int j = 0; j < bondNo; j++) {
                  bonds[j] = tmp[j];
                }
              }
              bonds[bondNo] = i2;
              bondNo++;
            }
          }
        }
        // bonds is null exactly when bondNo is 0, so any code that walks bonds must loop on
        // bondNo.
        if (bondNo == 0)
          ResList[i1].bonds = null;
        else {
          ResList[i1].bonds = new int[bondNo];
        }
        ResList[i1].bondNo = bondNo;
        for (int j = 0; j < bondNo; j++) {
          ResList[i1].bonds[j] = bonds[j];
        }
      } else {
        ResList[i1].bonds = null;
        ResList[i1].bondNo = 0;
      }
    }

    // mark n-turns: H-bond from residue i to residue i + n
    for (i = 0; i < ResNo; i++) {
      i2 = i + 3;
      ResList[i].turn3 = false;
      if (i2 < ResNo) {
        for (int j = 0; j < ResList[i].bondNo; j++) {
          if (ResList[i].bonds[j] == i2)
            ResList[i].turn3 = true;
        }
      }
      i2 = i + 4;
      ResList[i].turn4 = false;
      if (i2 < ResNo) {
        for (int j = 0; j < ResList[i].bondNo; j++) {
          if (ResList[i].bonds[j] == i2)
            ResList[i].turn4 = true;
        }
      }
      i2 = i + 5;
      ResList[i].turn5 = false;
      if (i2 < ResNo) {
        for (int j = 0; j < ResList[i].bondNo; j++) {
          if (ResList[i].bonds[j] == i2)
            ResList[i].turn5 = true;
        }
      }
    }
    for (i = 0; i < ResNo; i++) {
      ResList[i].helix3 = false;
      ResList[i].helix4 = false;
      ResList[i].helix5 = false;
    }
    // Two consecutive n-turns starting at i - 1 and i mark the n residues from i as helix: turn4
    // at 9 and 10 marks residues 10 to 13. The passes run 5, then 3, then 4, each clearing the
    // kinds before it, so where runs overlap helix4 wins over helix3, and helix3 wins over helix5.
    for (i = 1; i < ResNo; i++) {
      if (ResList[i - 1].turn5 && ResList[i].turn5) {
        for (int k = 0; k < 5 && i + k < ResNo; k++)
          ResList[i + k].helix5 = true;
      }
    }
    for (i = 1; i < ResNo; i++) {
      if (ResList[i - 1].turn3 && ResList[i].turn3) {
        for (int k = 0; k < 3 && i + k < ResNo; k++) {
          ResList[i + k].helix3 = true;
          ResList[i + k].helix5 = false;
        }
      }
    }
    for (i = 1; i < ResNo; i++) {
      if (ResList[i - 1].turn4 && ResList[i].turn4) {
        for (int k = 0; k < 4 && i + k < ResNo; k++) {
          ResList[i + k].helix4 = true;
          ResList[i + k].helix5 = false;
          ResList[i + k].helix3 = false;
        }
      }
    }

    // A helix3 run shorter than three residues is turned back into turn3. A run at residues 4 and
    // 5 ends at i = 6 with length 2 and is demoted.
    int startI = -1;
    for (i = 0; i < ResNo; i++) {
      if (ResList[i].helix3) {
        if (startI < 0)
          startI = i;
      } else {
        if (startI >= 0 && i - startI < 3) {
          for (int k = startI; k < i; k++) {
            ResList[k].helix3 = false;
            ResList[k].turn3 = true;
          }
        }
        startI = -1;
      }
    }
    startI = -1;
    // The same rule for helix5 runs shorter than five residues.
    for (i = 0; i < ResNo; i++) {
      if (ResList[i].helix5) {
        if (startI < 0)
          startI = i;
      } else {
        if (startI >= 0 && i - startI < 5) {
          for (int k = startI; k < i; k++) {
            ResList[k].helix5 = false;
            ResList[k].turn5 = true;
          }
        }
        startI = -1;
      }
    }

    int inc1, inc2;

    // Every residue starts with room for two bridges. The arrays double when full and are trimmed
    // once all bridges are found.
    for (i1 = 0; i1 < ResNo; i1++) {
      ResList[i1].bridgeSize = 2;
      ResList[i1].bridges = new Bridge[ResList[i1].bridgeSize];
      ResList[i1].bridgeNo = 0;
    }
    // Each H-bond from i1's C=O to i2's N-H is tested against four patterns. Each bridge found is
    // stored only on the residue named first in it (ind1).
    for (i1 = 0; i1 < ResNo; i1++) {
      // possible partners
      for (bondI = 0; bondI < ResList[i1].bondNo; bondI++) {
        i2 = ResList[i1].bonds[bondI];
        // antiparallel bridge
        if (hbond(i2, i1, ResList, ResNo)) {
          Bridge bridgeP = new Bridge();
          Bridge[] btmp = null;
          // No bridge is made when the partners are at most two apart in the flat index, or when
          // either one lies inside an alpha helix. For example, i1 10 with i2 12 is rejected.
          if (i1 <= (i2 + 2) && i1 >= (i2 - 2)) {
            // too close in sequence
          } else if (ResList[i1].helix4 || ResList[i2].helix4) {
            // inside an alpha helix
          } else {
            if (ResList[i1].bridgeNo == ResList[i1].bridgeSize) {
              ResList[i1].bridgeSize = ResList[i1].bridgeSize * 2;
              btmp = ResList[i1].bridges;
              ResList[i1].bridges = new Bridge[ResList[i1].bridgeSize];
              for (int k = 0; k < ResList[i1].bridgeNo; k++) {
                ResList[i1].bridges[k] = btmp[k];
              }
            }
            bridgeP.ind1 = i1;
            bridgeP.ind2 = i2;
            bridgeP.type = 1;
            bridgeP.nextP = null;
            bridgeP.prevP = null;
            bridgeP.visited = false;
            ResList[i1].bridges[ResList[i1].bridgeNo] = bridgeP;
            ResList[i1].bridgeNo++;
          }
        }
        // antiparallel bridge
        if (hbond(i2 - 2, i1 + 2, ResList, ResNo)) {
          Bridge bridgeP = new Bridge();
          // The bonds i1 to i2 and i2 - 2 to i1 + 2 bracket the pair i1 + 1, i2 - 1. hbond only
          // returned true with i1 + 2 and i2 - 2 in range, so both indices are valid.
          int ti1 = i1 + 1;
          int ti2 = i2 - 1;
          Bridge[] btmp = null;
          if (ti1 <= (ti2 + 2) && ti1 >= (ti2 - 2)) {
            // too close in sequence
          } else if (ResList[ti1].helix4 || ResList[ti2].helix4) {
            // inside an alpha helix
          } else {
            if (ResList[ti1].bridgeNo == ResList[ti1].bridgeSize) {
              ResList[ti1].bridgeSize = ResList[ti1].bridgeSize * 2;
              btmp = ResList[ti1].bridges;
              ResList[ti1].bridges = new Bridge[ResList[ti1].bridgeSize];
              for (int k = 0; k < ResList[ti1].bridgeNo; k++) {
                ResList[ti1].bridges[k] = btmp[k];
              }
            }
            bridgeP.ind1 = ti1;
            bridgeP.ind2 = ti2;
            bridgeP.type = 1;
            bridgeP.nextP = null;
            bridgeP.prevP = null;
            bridgeP.visited = false;
            ResList[ti1].bridges[ResList[ti1].bridgeNo] = bridgeP;
            ResList[ti1].bridgeNo++;
          }
        }
        // parallel bridge
        if (hbond(i2, i1 + 2, ResList, ResNo)) {
          Bridge bridgeP = new Bridge();
          // The bonds i1 to i2 and i2 to i1 + 2 pair residue i1 + 1 with i2. i1 + 1 is in range
          // because hbond accepted i1 + 2.
          int ti1 = i1 + 1;
          int ti2 = i2;
          Bridge[] btmp = null;
          if (ti1 <= (ti2 + 2) && ti1 >= (ti2 - 2)) {
            // too close in sequence
          } else if (ResList[ti1].helix4 || ResList[ti2].helix4) {
            // inside an alpha helix
          } else {
            if (ResList[ti1].bridgeNo == ResList[ti1].bridgeSize) {
              ResList[ti1].bridgeSize = ResList[ti1].bridgeSize * 2;
              btmp = ResList[ti1].bridges;
              ResList[ti1].bridges = new Bridge[ResList[ti1].bridgeSize];
              for (int k = 0; k < ResList[ti1].bridgeNo; k++) {
                ResList[ti1].bridges[k] = btmp[k];
              }
            }
            bridgeP.ind1 = ti1;
            bridgeP.ind2 = ti2;
            bridgeP.type = 0;
            bridgeP.nextP = null;
            bridgeP.prevP = null;
            bridgeP.visited = false;
            ResList[ti1].bridges[ResList[ti1].bridgeNo] = bridgeP;
            ResList[ti1].bridgeNo++;
          }
        }
        // parallel bridge
        if (hbond(i2 - 2, i1, ResList, ResNo)) {
          Bridge bridgeP = new Bridge();
          int ti1 = i1;
          // The bonds i1 to i2 and i2 - 2 to i1 pair i1 with i2 - 1. i2 - 1 is at least 1 because
          // hbond accepted i2 - 2.
          int ti2 = i2 - 1;
          Bridge[] btmp = null;
          if (ti1 <= (ti2 + 2) && ti1 >= (ti2 - 2)) {
            // too close in sequence
          } else if (ResList[ti1].helix4 || ResList[ti2].helix4) {
            // inside an alpha helix
          } else {
            if (ResList[ti1].bridgeNo == ResList[ti1].bridgeSize) {
              ResList[ti1].bridgeSize = ResList[ti1].bridgeSize * 2;
              btmp = ResList[ti1].bridges;
              ResList[ti1].bridges = new Bridge[ResList[ti1].bridgeSize];
              for (int k = 0; k < ResList[ti1].bridgeNo; k++) {
                ResList[ti1].bridges[k] = btmp[k];
              }
            }
            bridgeP.ind1 = ti1;
            bridgeP.ind2 = ti2;
            bridgeP.type = 0;
            bridgeP.nextP = null;
            bridgeP.prevP = null;
            bridgeP.visited = false;
            ResList[ti1].bridges[ResList[ti1].bridgeNo] = bridgeP;
            ResList[ti1].bridgeNo++;
          }
        }
      }
    }
    // Trims each bridge array to its count, or to null when it is empty, so loops over bridges
    // must use bridgeNo.
    for (i1 = 0; i1 < ResNo; i1++) {
      if (ResList[i1].bridgeNo != 0) {
        Bridge[] btmp = ResList[i1].bridges;
        ResList[i1].bridges = new Bridge[ResList[i1].bridgeNo];
        for (int k = 0; k < ResList[i1].bridgeNo; k++) {
          ResList[i1].bridges[k] = btmp[k];
        }
      } else
        ResList[i1].bridges = null;
    }
    Bridge bridgeP;
    int bridgeI;
    for (int resI = 0; resI < ResNo; resI++) {
      ResList[resI].sheet = false;
      ResList[resI].bulge = false;
      for (bridgeI = 0; bridgeI < ResList[resI].bridgeNo; bridgeI++) {
        bridgeP = ResList[resI].bridges[bridgeI];
        // A bridge that nothing links to yet starts a ladder. The following residues are checked
        // for a same-type bridge one step on, with the partner moving up for parallel (type 0) and
        // down for antiparallel. Each hit is chained through nextP and prevP, and because residues
        // are scanned upwards, a bridge reached this way already has prevP when its own residue
        // comes up.
        if (bridgeP.prevP == null) {
          // ladder extension
          i1 = resI;
          i2 = bridgeP.ind2;
          if (bridgeP.type == 0)
            inc2 = 1;
          else
            inc2 = -1;
          while (++i1 != ResNo) {
            i2 += inc2;
            if (i2 == -1 || i2 == ResNo)
              break;
            bridgeP.nextP = getBridge(i1, i2, bridgeP.type, ResList);
            if (bridgeP.nextP == null)
              break;
            bridgeP.nextP.prevP = bridgeP;
            bridgeP = bridgeP.nextP;
            // Only resI is marked here. A bridge with no continuation does not mark it.
            ResList[resI].sheet = true;
          }
        } else {
          // bridgeP.prevP != null
          ResList[resI].sheet = true;
        }
      }
    }
    // Bulge pass: a ladder end with no next bridge may jump a gap of up to five residues on one
    // side and up to two on the other. The step (1, 1) is the regular extension already tried, and
    // gaps above two on both sides are not allowed. Helix4 residues or the list bounds stop the
    // search.
    for (int resI = 0; resI < ResNo; resI++) {
      for (bridgeI = 0; bridgeI < ResList[resI].bridgeNo; bridgeI++) {
        bridgeP = ResList[resI].bridges[bridgeI];
        for (inc1 = 1; inc1 <= 5; inc1++) {
          if (bridgeP.nextP != null || resI + inc1 == ResNo
              || ResList[resI + inc1].helix4)
            break;
          for (inc2 = 1; inc2 <= 5; inc2++) {
            if (bridgeP.nextP != null)
              break;
            if (inc1 == 1 && inc2 == 1)
              continue; // don't extend a bridge since it already exists!
            if (inc1 > 2 && inc2 > 2)
              continue;
            i1 = resI + inc1;
            if (bridgeP.type == 0)
              i2 = bridgeP.ind2 + inc2;
            else
              i2 = bridgeP.ind2 - inc2;
            if (i2 < 0 || i2 >= ResNo)
              break;
            if (i2 > 0) {
              if (ResList[i2].helix4)
                break;
            }
            // A found bridge is linked only if no other bridge already leads to it. Otherwise the
            // link is undone and the search goes on.
            bridgeP.nextP = getBridge(i1, i2, bridgeP.type, ResList);
            if (bridgeP.nextP != null) {
              if (bridgeP.nextP.prevP == null) {
                bridgeP.nextP.prevP = bridgeP;
                // Residues on both sides spanned by the jump that were not yet in a sheet become
                // sheet and bulge. For resI 20 with partner 40, parallel, a jump to 23 and 41
                // marks 20 to 23 and 40 to 41.
                for (i1 = resI; i1 <= resI + inc1; i1++) {
                  if (!ResList[i1].sheet) {
                    ResList[i1].sheet = true;
                    ResList[i1].bulge = true;
                  }
                }
                if (bridgeP.type == 0)
                  for (i2 = bridgeP.ind2; i2 <= bridgeP.ind2 + inc2; i2++) {
                    if (!ResList[i2].sheet) {
                      ResList[i2].sheet = true;
                      ResList[i2].bulge = true;
                    }
                  }
                else
                  for (i2 = bridgeP.ind2 - inc2; i2 <= bridgeP.ind2; i2++) {
                    if (!ResList[i2].sheet) {
                      ResList[i2].sheet = true;
                      ResList[i2].bulge = true;
                    }
                  }
              } else {
                bridgeP.nextP = null;
              }
            }
          }
        }
      }
    }

    // Clears earlier numbers and strand links, including the back-links, before sheets are
    // numbered afresh.
    for (i = 0; i < ResNo; i++) {
      ResList[i].num = 0;
      if (ResList[i].rightP != null) {
        ResList[i].rightP.leftP = null;
      }
      ResList[i].rightP = null;
      if (ResList[i].leftP != null) {
        ResList[i].leftP.rightP = null;
      }
      ResList[i].leftP = null;
    }
    // Helix numbering: each maximal run of helix4, then helix3, then helix5 residues gets the next
    // number from one shared counter. A helix4 run at 5 to 12 followed by a helix3 run at 13 to 15
    // gets 1 and 2.
    int num = 0;
    i = 0;
    do {
      // A residue with a bridge drops helix3 and helix5 when the scan stops on it.
      if (ResList[i].bridgeNo > 0) {
        ResList[i].helix3 = false;
        ResList[i].helix5 = false;
      }
      if (ResList[i].helix4) {
        // start new helix
        num++;
        // chain all helix4's together
        do {
          ResList[i++].num = num;
        } while (i != ResNo && ResList[i].helix4);
      } else if (ResList[i].helix3) {
        num++;
        do {
          ResList[i++].num = num;
        } while (i != ResNo && ResList[i].helix3);
      } else if (ResList[i].helix5) {
        num++;
        do {
          ResList[i++].num = num;
        } while (i != ResNo && ResList[i].helix5);
      } else
        i++;
    } while (i != ResNo);

    int[] strandNumA = null;
    int sheetNo = 0;

    // A sheet residue outside any helix takes the number of a sheet residue just before it.
    // Otherwise it opens a new sheet number, which setSheetNum spreads from its first bridge that
    // belongs to a ladder.
    for (i = 0; i < ResNo; i++) {
      if (ResList[i].sheet && ResList[i].num <= 0) {
        if (i > 0 && ResList[i - 1].sheet) {
          ResList[i].num = ResList[i - 1].num;
        } else {
          sheetNo++;
          for (int k = 0; k < ResList[i].bridgeNo; k++) {
            bridgeP = ResList[i].bridges[k];
            if (bridgeP.prevP != null || bridgeP.nextP != null) {
              ResList = setSheetNum(bridgeP, sheetNo, true, ResList);
              break;
            }
          }
        }
      }

    }

    // Strands are counted per sheet: each run of adjacent sheet residues with the same number gets
    // that sheet's next strand number. Runs of sheet 1 at 10 to 14 and 30 to 34 get strands 1 and
    // 2. The index num - 1 requires every sheet residue to have a positive number.
    if (sheetNo != 0) {
      strandNumA = new int[sheetNo];
      for (i = 0; i < sheetNo; i++)
        strandNumA[i] = 0;
      i = 0;
      do {
        if (ResList[i].sheet) {
          int sheetNum = ResList[i].num - 1;
          strandNumA[sheetNum]++;
          do {
            ResList[i++].numStrand = strandNumA[sheetNum];
          } while (i != ResNo && ResList[i].sheet
              && ((ResList[i].num - 1) == sheetNum));
        } else
          i++;
      } while (i != ResNo);
    }

    // Each residue takes one branch, by priority: alpha helix, then sheet strand (with bulge),
    // lone bridge, 3-10 helix, pi helix, turn, bend, and finally coil. Flags are only ever set to
    // true here.
    for (i = 0; i < ResNo; i++) {
      if (ResList[i].helix4) {
        ResList[i].PROP_HELIX = true;
        ResList[i].PROP_HELIX_ALPHA = true;
      } else if (ResList[i].sheet) {
        ResList[i].PROP_SHEET = true;
        ResList[i].PROP_STRAND = true;
        if (ResList[i].bulge)
          ResList[i].PROP_BULGE = true;
      } else if (ResList[i].bridgeNo > 0) {
        ResList[i].PROP_BRIDGE = true;
      } else if (ResList[i].helix3) {
        ResList[i].PROP_HELIX = true;
        ResList[i].PROP_HELIX_3_10 = true;
      } else if (ResList[i].helix5) {
        ResList[i].PROP_HELIX = true;
        ResList[i].PROP_HELIX_PI = true;
      } else if (ResList[i].turn3 || ResList[i].turn4 || ResList[i].turn5) {
        ResList[i].PROP_TURN = true;
      } else if (ResList[i].bend) {
        ResList[i].PROP_BEND = true;
      } else
        ResList[i].PROP_COIL = true;
    }

    // Stores each residue back in its chain, at the group index it came from.
    for (i = 0; i < ResNo; i++)
      chains[ResList[i].chainID].groups[ResList[i].groupID] = ResList[i];
  }

}
