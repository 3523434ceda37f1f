package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;
import com.braleria.model.baseModel.EditType;

/** The types of find conditions (names of EditType); the row's operators follow it. */
public class ComboxAllFindType extends ComBoxList {

	public ComboxAllFindType() {
		super(EditType.getEditTypes());
	}
}
