package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** How a find condition joins the next: and, or. */
public class ComboxRelative extends ComBoxList {

	public ComboxRelative() {
		super(new String[] { "并且", "或者" });
	}
}
