/*
 * Puts a 3D network view and a 2D network view into one tab pane, with 3D as tab 0 and 2D as tab
 * 1. The pane and both views are kept in static fields for outside access.
 */
package TorviTo;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TWOorTHREE extends JPanel{
    public static TWODimension twodimension;
    public static Network3D network3d;
    public static JTabbedPane tabPane = new JTabbedPane(JTabbedPane.LEFT);
    public TWOorTHREE(){
        setLayout(new GridLayout(1, 1));
        tabPane.setTabPlacement(JTabbedPane.TOP);
        network3d = new Network3D(20);
        network3d.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        twodimension = new TWODimension(null,20);
        tabPane.addTab("<html><body leftmargin=15 topmargin=8 "
                    + "marginwidth=7 marginheight=1>3DNetWork</body></html>", 
                        null, network3d);    
        tabPane.addTab("<html><body leftmargin=15 topmargin=8 "
                    + "marginwidth=7 marginheight=1>2DNetWork</body></html>", 
                        null, twodimension);
        add(tabPane); 
    }
    /**
     * Picks the visible view by tab position: 0 shows the 3D network and 1 the 2D one, while the
     * tab pane throws for indices outside 0 to 1 other than -1.
     */
    public void setIndex(int index){
        
        tabPane.setSelectedIndex(index);
    }
}
