/*
 * Java 3D behavior that, on each mouse move over the canvas, picks the closest geometry under the
 * pointer. Only when the picked primitive's name differs from shownName does it replace the
 * tooltip, and it does so on the Swing event thread. shownName, null when nothing is under the
 * pointer, keeps the tip from being rebuilt on every move over the same node.
 */
package TorviTo;

import java.awt.AWTEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Objects;

import javax.media.j3d.Behavior;
import javax.media.j3d.BranchGroup;
import javax.media.j3d.Canvas3D;
import javax.media.j3d.WakeupOnAWTEvent;
import javax.swing.SwingUtilities;

import com.sun.j3d.utils.geometry.Primitive;
import com.sun.j3d.utils.picking.PickCanvas;
import com.sun.j3d.utils.picking.PickResult;
import com.sun.j3d.utils.picking.PickTool;

/**
 * Wakes on mouse movement over the canvas and shows the name of the node under the pointer in a
 * ToolTip, each time that node changes.
 */
public class MouseOverBehavior extends Behavior {
	private Canvas3D canvas;
	private PickCanvas pickCanvas;
	/**
	 * One wakeup condition is reused; it must be armed again after each stimulus or the behavior
	 * fires only once.
	 */
	private WakeupOnAWTEvent wakeup = new WakeupOnAWTEvent(MouseEvent.MOUSE_MOVED);
	private String shownName;
	private ToolTip tip;

	public MouseOverBehavior(Canvas3D canvas, BranchGroup branch) {
		this.canvas = canvas;
		pickCanvas = new PickCanvas(canvas, branch);
		// GEOMETRY mode tests against the shapes' real geometry rather than their bounds, with a
		// 4-pixel tolerance.
		pickCanvas.setMode(PickTool.GEOMETRY);
		pickCanvas.setTolerance(4.0f);
	}

	public void initialize() {
		wakeupOn(wakeup);
	}

	public void processStimulus(Enumeration criteria) {
		AWTEvent[] events = wakeup.getAWTEvent();
		// Several moves may be delivered together; only the latest position matters.
		MouseEvent e = (MouseEvent) events[events.length - 1];
		// Events from other sources are skipped, but the wakeup is still armed again below.
		if (e.getSource() == canvas) {
			pickCanvas.setShapeLocation(e);
			PickResult result = pickCanvas.pickClosest();
			Primitive node = result == null ? null : (Primitive) result.getNode(PickResult.PRIMITIVE);
			String name = node == null ? null : node.getName();
			// Objects.equals treats two nulls as equal, so leaving a node for empty space hides
			// the tip once and then stays quiet.
			if (!Objects.equals(name, shownName)) {
				shownName = name;
				showName(name, e.getX(), e.getY());
			}
		}
		wakeupOn(wakeup);
	}

	/** Node names are "id:name"; the part after the id is shown. */
	private void showName(final String name, final int x, final int y) {
		// processStimulus runs on Java 3D's thread, and the tooltip is a Swing component, so it is
		// changed on the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (tip != null)
					tip.setVisible(false);
				tip = null;
				if (name != null) {
					// For example, "7:ABC" shows "ABC"; with no colon, indexOf gives -1, so the
					// whole name is shown.
					tip = new ToolTip(name.substring(name.indexOf(':') + 1));
					// The 10-pixel offset keeps the tip from sitting under the pointer.
					tip.show(canvas, x + 10, y + 10);
				}
			}
		});
	}
}
