/*
 * A plain list model of nine number operators in a fixed order; it fires no vetoable change
 * itself.
 */
package com.braleria.gui.element.commElement;

import javax.swing.DefaultComboBoxModel;

/** Operators of number find conditions. */
public class ComBoxNumbericOperationModel extends DefaultComboBoxModel {

	public ComBoxNumbericOperationModel() {
		super(new Object[] { "等于", "不等于", "大于", "大于等于", "小于", "小于等于", "介于", "为空", "不为空" });
	}
}
