package TorviTo;

import TableTree.FileSystemModel;
import TableTree.JTreeTable;

import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class TreeTablePanel extends JPanel{
    public TreeTablePanel(){
        // The tree table shows whatever the file-system model provides; the scroll pane fills the
        // single grid cell.
        JTreeTable treeTable = new JTreeTable(new FileSystemModel());
        setLayout(new GridLayout(1, 1));
        JScrollPane s_pan = new JScrollPane(treeTable);
        add(s_pan);
    }
    
}
