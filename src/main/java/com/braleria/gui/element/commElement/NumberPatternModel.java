package com.braleria.gui.element.commElement;

import javax.swing.DefaultComboBoxModel;

/** Number patterns for the format column. */
public class NumberPatternModel extends DefaultComboBoxModel {

	public NumberPatternModel() {
		super(new Object[] { "#,##0.00", "#,##0", "0.00", "0", "#,##0.0000", "0.00%" });
	}
}
