/*
 * Builds a panel whose tab pane shows two ShowStructure views of the same file, made with modes 0
 * and 2, and publishes them in static fields. The mode-2 view is the first tab, titled
 * BallsSticks, and the mode-0 view is titled SpaceFill.
 */
package TorviTo;

import TorviToShowStructure.ShowStructure;

import java.awt.GridLayout;
import java.io.FileNotFoundException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ShowStructureTabPanel extends JPanel
{
  public static ShowStructure showstructureleft;
  public static ShowStructure showstructureright;
  JTabbedPane tabPane = new JTabbedPane(JTabbedPane.LEFT);

  public ShowStructureTabPanel(String filename)
  {
	  setLayout(new GridLayout(1, 2));
	  tabPane.setTabPlacement(JTabbedPane.TOP);
	  try 
	  {
		showstructureleft = new ShowStructure(filename, 0);
	  } 
	  catch (FileNotFoundException e) 
	  {
		// The exception is only printed, so showstructureleft stays null if the file is missing.
		e.printStackTrace();
	  }
	  if (showstructureleft != null)
		  showstructureleft.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	  try 
	  {
		  // This view gets no border, and a missing file leaves it null as well.
		  showstructureright = new ShowStructure(filename, 2);
	  } 
	  catch (FileNotFoundException e) 
	  {
		e.printStackTrace();
	  }
	  // HTML body margins give the tab titles their padding.
	  tabPane.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=7 marginheight=1>BallsSticks</body></html>",null,showstructureright);
	  tabPane.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=7 marginheight=1>SpaceFill</body></html>",null, showstructureleft);
	  add(tabPane);
  }
}
