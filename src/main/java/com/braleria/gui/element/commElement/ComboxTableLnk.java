package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** Join kinds of two tables of a data source. */
public class ComboxTableLnk extends ComBoxList {

	public ComboxTableLnk() {
		super(new String[] { "内连接", "左连接", "右连接", "全连接" });
	}
}
