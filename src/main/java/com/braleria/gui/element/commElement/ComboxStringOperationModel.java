/*
 * A plain list model of eight text operators in a fixed order; it fires no vetoable change itself.
 */
package com.braleria.gui.element.commElement;

import javax.swing.DefaultComboBoxModel;

/** Operators of text find conditions. */
public class ComboxStringOperationModel extends DefaultComboBoxModel {

	public ComboxStringOperationModel() {
		super(new Object[] { "等于", "不等于", "包含", "不包含", "开头是", "结尾是", "为空", "不为空" });
	}
}
