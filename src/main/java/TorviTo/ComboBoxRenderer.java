/*
 * Draws each combo-box item as one shared opaque label, using the list's selection colours for the
 * selected item.
 */
package TorviTo;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each item of a combo box as its value in text.
 */
public class ComboBoxRenderer extends JLabel implements ListCellRenderer {

	public ComboBoxRenderer(int itemCount) {
		// JLabel is not opaque by default, and without this the background colours set below would
		// not be painted.
		setOpaque(true);
	}

	public Component getListCellRendererComponent(JList list, Object value, int index,
			boolean isSelected, boolean cellHasFocus) {
		// String.valueOf shows a null item as the text "null".
		setText(String.valueOf(value));
		setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		return this;
	}
}
