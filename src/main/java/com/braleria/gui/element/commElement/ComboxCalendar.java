package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** What a list field is in a calendar. */
public class ComboxCalendar extends ComBoxList {

	public ComboxCalendar() {
		super(new String[] { "无", "日期", "开始时间", "结束时间", "内容" });
	}
}
