/*
 * Builds a panel holding one tab pane with a "Tree" tab showing a LeftTreePanel and a "Draw" tab
 * showing a DrawandShowPanel. The pane and both panels sit in static fields, so other code can
 * reach them without a reference to this panel.
 */
package TorviTo;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class ShowTreeorMovePanel extends JPanel{
    public static LeftTreePanel showsLeftTree;
    public static DrawandShowPanel showsmoveDirection; 
    /**
     * Created once when the class loads, so every new instance adds two more tabs to this same
     * pane.
     */
    public static JTabbedPane tabPane = new JTabbedPane(JTabbedPane.LEFT);
    
    public ShowTreeorMovePanel(){
        setLayout(new GridLayout(1, 2));
        tabPane.setTabPlacement(JTabbedPane.TOP);
        showsLeftTree = new LeftTreePanel();
        showsLeftTree.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        showsmoveDirection = new DrawandShowPanel();
        tabPane.addTab("<html><body leftmargin=9 topmargin=8 "
                    + "marginwidth=7 marginheight=1>Tree</body></html>", 
                        null, showsLeftTree);
        tabPane.addTab("<html><body leftmargin=9 topmargin=8 "
                    + "marginwidth=7 marginheight=1>Draw</body></html>", 
                        null, showsmoveDirection);
        add(tabPane); 
        
    }
    
}
