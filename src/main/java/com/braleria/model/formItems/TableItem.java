package com.braleria.model.formItems;

import java.util.Vector;

/** The body table on a header page ("tabView"), with its columns (TableCol) in order. */
public class TableItem extends BaseItem {
	private Vector cols = new Vector();

	public Vector getCols() {
		return cols;
	}

	public void setCols(Vector cols) {
		this.cols = cols;
	}

	public void addCol(TableCol col) {
		cols.add(col);
	}
}
