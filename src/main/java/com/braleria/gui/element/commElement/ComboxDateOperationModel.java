/*
 * A plain list model of nine date operators in a fixed order; it fires no vetoable change itself.
 */
package com.braleria.gui.element.commElement;

import javax.swing.DefaultComboBoxModel;

/** Operators of date find conditions. */
public class ComboxDateOperationModel extends DefaultComboBoxModel {

	public ComboxDateOperationModel() {
		super(new Object[] { "等于", "不等于", "晚于", "不早于", "早于", "不晚于", "介于", "为空", "不为空" });
	}
}
