/*
 * Shows parsing progress as a strip with a progress bar across the top, a label reporting the
 * percentage and a read-only log in a scroll pane. The bar and log are static, so callers reach
 * the widgets of the most recently built instance. SetProgressbar appends to the log and moves the
 * bar, clear resets either part, and stateChanged keeps the label in step with the bar.
 */
package TorviTo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatusView extends JPanel implements ActionListener,ChangeListener{

    public static JProgressBar progressbar = null;
    JScrollPane jScrollPane = null;
    JLabel label;
    public static JTextArea jTextArea = null;
    Timer timer;
    public StatusView(){
        jTextArea = new JTextArea("Parsing  Structure of Protein ");
        progressbar = new JProgressBar();
        progressbar.setOrientation(JProgressBar.HORIZONTAL);
        progressbar.setMinimum(0);
        progressbar.setMaximum(100);
        progressbar.setValue(0);
        progressbar.setStringPainted(true);
        progressbar.addChangeListener(this);
        progressbar.setPreferredSize(new Dimension(300,20));
        progressbar.setBorderPainted(true); 
        progressbar.setBackground(Color.yellow);
        progressbar.setForeground(Color.blue);

         // 100 ms timer; it is created but never started
         timer = new Timer(100,this);
        
        // Layout is absolute, so each child shows only where its setBounds puts it; the log starts
        // at y 29, just under the 27-pixel bar.
        setLayout(null);

        jTextArea.setBounds(2, 29,290, 250);
        jTextArea.setBackground(Color.lightGray);
        jTextArea.setEditable(false);
        jScrollPane = new JScrollPane(jTextArea);
        jScrollPane.setBounds(0, 29,290, 250);

        label = new JLabel("Metabolic ID Mapping Software Progress Bar",JLabel.CENTER);
        label.setFont(new Font("Arial", Font.BOLD, 10));
        label.setForeground(new Color(0, 0, 250));
        label.setBounds(0, 50, 970, 15);
        progressbar.setBackground(Color.red);
        progressbar.setBounds(0,0,992, 27);

        add(jScrollPane);
        add(label);
        add(progressbar);
 
    } 
    /**
     * Text is logged only when status is 1, and the bar moves only for x above 0, so
     * SetProgressbar(0, msg, 1) adds a log line and leaves progress unchanged.
     */
    public void SetProgressbar(int x,String text,int status){
      
      if(status==1){
          jTextArea.append(text);
          jTextArea.append("\n\r");
          jTextArea.repaint();
      }
      if(x>0){
          progressbar.setValue(x);
      }
    }
    /**
     * Status 1 empties the log and status 2 zeroes the bar; any other value does nothing.
     */
    public void clear(int status){
        if(status==1){
            jTextArea.setText("");
        }
        if(status==2){
            progressbar.setValue(0);
        }
    }
    public void actionPerformed(ActionEvent ae){
    }
    public void stateChanged(ChangeEvent ce){ 
        // Show the current percentage in the label
        int value = progressbar.getValue();
        // Runs on each change of the bar's value; setValue(40) makes the label report 40%.
        if(ce.getSource()==progressbar){ 
            label.setText("Progress has been completed " +Integer.toString(value)+"%");
            label.setForeground(Color.blue);   

        }
    }
}
