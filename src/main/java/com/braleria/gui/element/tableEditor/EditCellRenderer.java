package com.braleria.gui.element.tableEditor;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/** A table cell editor on a given text field, starting after clickCount clicks. */
public class EditCellRenderer extends DefaultCellEditor {

	public EditCellRenderer(JTextField editor, int clickCount) {
		super(editor);
		setClickCountToStart(clickCount);
	}
}
