package com.braleria.gui.element.commElement;

import javax.swing.DefaultComboBoxModel;

/** Date and time patterns for the format column. */
public class FormatPatternModel extends DefaultComboBoxModel {

	public FormatPatternModel() {
		super(new Object[] { "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日", "yyyy-MM", "HH:mm:ss", "HH:mm" });
	}
}
