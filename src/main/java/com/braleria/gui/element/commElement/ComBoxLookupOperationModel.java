/*
 * A plain list model of four reference operators, not a ComBox, so it fires no vetoable change.
 */
package com.braleria.gui.element.commElement;

import javax.swing.DefaultComboBoxModel;

/** Operators of reference find conditions. */
public class ComBoxLookupOperationModel extends DefaultComboBoxModel {

	public ComBoxLookupOperationModel() {
		super(new Object[] { "等于", "不等于", "属于", "不属于" });
	}
}
