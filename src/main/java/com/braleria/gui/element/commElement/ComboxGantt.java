package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** What a list field is in a Gantt chart. */
public class ComboxGantt extends ComBoxList {

	public ComboxGantt() {
		super(new String[] { "无", "任务", "开始时间", "结束时间", "进度" });
	}
}
