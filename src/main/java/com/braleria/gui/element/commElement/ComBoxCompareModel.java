package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** How a typed text is matched: 0 whole, 1 from the start, 2 at the end, 3 anywhere. */
public class ComBoxCompareModel extends ComBoxList {

	public ComBoxCompareModel() {
		super(new String[] { "完全匹配", "左匹配", "右匹配", "包含" });
	}
}
