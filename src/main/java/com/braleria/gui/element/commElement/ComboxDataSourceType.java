package com.braleria.gui.element.commElement;

import com.braleria.gui.element.editElement.ComBoxList;

/** Data source types: 0 simple, 1 advanced (SQL), and for reports 2 stored procedure; fires the index. */
public class ComboxDataSourceType extends ComBoxList {

	public ComboxDataSourceType(String name, boolean isMust, boolean isReadOnly, boolean isReport) {
		super(name, isMust, isReadOnly);
		addItem("简单数据源");
		addItem("高级数据源");
		if (isReport)
			addItem("存储过程");
	}
}
