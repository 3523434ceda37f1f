package com.braleria.gui.action.interfaceAction;

import com.braleria.model.iDataSource.IDataSourceCreateReport;

import java.awt.Window;

/** The runtime window a toolbar action works on: its current data source and the window itself. */
public interface IDataSourcePanel {
	IDataSourceCreateReport getCurDataSource();

	Window getMyWindow();
}
