package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.model.baseModel.EditType;

/** The edit types of fields and parameters (names of EditType), a table cell editor. */
public class ComBoxEditType extends ComBoxList {

	public ComBoxEditType() {
		super(EditType.getEditTypes());
	}
}
