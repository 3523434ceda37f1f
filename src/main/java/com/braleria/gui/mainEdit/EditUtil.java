package com.braleria.gui.mainEdit;

import com.braleria.gui.element.editElement.EditElement;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** Places a label and its text field in a panel without layout: 250 wide columns, 30 high rows. */
public class EditUtil {

	/** The field of column col, row row (from 1), labelled label, holding value. */
	public static EditElement initEdit(int col, int row, String label, String value, JPanel panel,
			boolean isEditable) {
		int x = 10 + col * 250;
		int y = 10 + (row - 1) * 30;
		JLabel lab = new JLabel(label);
		lab.setBounds(x, y, 60, 22);
		panel.add(lab);
		EditElement edit = new EditElement(label, false, false, 100);
		edit.setValue(value);
		edit.setEditable(isEditable);
		edit.setBounds(x + 65, y, 180, 22);
		panel.add(edit);
		return edit;
	}
}
