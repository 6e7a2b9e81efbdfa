package TorviTo;

/**
 * Does an applet viewer's part for PpiApplet: creates it, then calls init and start.
 */
public class PpiLauncher {
	public static void main(String[] args) {
		PpiApplet applet = new PpiApplet();
		applet.init();
		applet.start();
	}
}
