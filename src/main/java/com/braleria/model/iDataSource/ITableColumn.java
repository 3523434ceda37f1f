package com.braleria.model.iDataSource;

/** A column of a result grid: its name, title, display type, alignment (0 left, 1 centre, 2 right) and format. */
public interface ITableColumn {
	String getName();

	String getTitle();

	int getDisplayType();

	int getAlign();

	String getFormat();
}
