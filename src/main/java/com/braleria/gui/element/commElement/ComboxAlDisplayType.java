package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.model.baseModel.EditType;

/** The display types of fields (names of EditType), a table cell editor. */
public class ComboxAlDisplayType extends ComBoxList {

	public ComboxAlDisplayType() {
		super(EditType.getEditTypes());
	}
}
