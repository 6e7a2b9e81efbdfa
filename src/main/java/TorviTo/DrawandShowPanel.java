/*
 * Panel that places the shared static GrpahTemplatePanel at a fixed 200x800 area in its top-left
 * corner; the static ShowDirection panel is created here but not added.
 */
package TorviTo;

import javax.swing.JPanel;

public class DrawandShowPanel  extends JPanel {
	
	public static ShowDirection  showdirectionPanel = new ShowDirection(null,20);
	
	public static GrpahTemplatePanel graphtemplatepanel = new GrpahTemplatePanel(null,20);

	public DrawandShowPanel() {
		
		//添加模板
		setLayout(null);
		// setBounds only takes effect because the layout was set to null just above.
		graphtemplatepanel.setBounds(0,0,200,800);
		this.add(graphtemplatepanel);
		
	}


}
