package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** Alignments of columns: 0 left, 1 centre, 2 right. */
public class ComBoxAlignModel extends ComBoxList {

	public ComBoxAlignModel() {
		super(new String[] { "左对齐", "居中", "右对齐" });
	}
}
