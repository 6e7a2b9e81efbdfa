package TorviTo;

import java.applet.Applet;

/**
 * Applet whose init only constructs MainPPI.
 */
public class PpiApplet extends Applet {  
	  	 
    public void init() {  
       new MainPPI();  
    }  
}
