package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** Report types: 0 list, 1 cross, 2 grouped, 3 with sub-reports, 4 ledger; fires the index. */
public class ComboxReportType extends ComBoxList {

	public ComboxReportType(String name, boolean isMust, boolean isReadOnly, boolean isUser) {
		super(name, isMust, isReadOnly);
		String[] types = { "普通报表", "交叉报表", "分组报表", "主从报表", "帐簿报表" };
		for (int i = 0; i < types.length; i++)
			addItem(types[i]);
	}
}
