/*
 * Shows a combo box holding the integers 0 to 4, drawn by a ComboBoxRenderer with 3 selected at
 * the start; all five fit without scrolling because up to ten rows are shown.
 */
package TorviTo;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class TreePanel extends JPanel{
    ComboBoxRenderer comboBoxRenderer = new ComboBoxRenderer(5);        
    JComboBox JComboBox1; 
    Integer []intArray = new Integer[5];
public TreePanel(){
    for(int i=0;i < 5;i++){  
        intArray[i] = new Integer(i); 
       }
    comboBoxRenderer.setPreferredSize(new Dimension(30, 20));
        JComboBox1 =new  JComboBox(intArray);
        JComboBox1.setRenderer(comboBoxRenderer);
        JComboBox1.setMaximumRowCount(10);
        JComboBox1.setSelectedIndex(3); 
        add(JComboBox1);
}
}
