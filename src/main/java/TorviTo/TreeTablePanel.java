package TorviTo;

import TableTree.FileSystemModel;
import TableTree.JTreeTable;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TreeTablePanel extends JPanel{
    private FileSystemModel model = new FileSystemModel();
    private JTreeTable treeTable;
    public TreeTablePanel(){
        // The tree table shows whatever the file-system model provides; the scroll pane fills the
        // single grid cell.
        treeTable = new JTreeTable(model);
        setLayout(new GridLayout(1, 1));
        JScrollPane s_pan = new JScrollPane(treeTable);
        add(s_pan);
    }
    /**
     * Adds a row for the clicked protein with its neighbours below it, opened and scrolled to.
     */
    public void addroot(String id, String name, Vector adjacentNodes){
        treeTable.expandPath(model.addroot(id, name, adjacentNodes));
    }
    
}
