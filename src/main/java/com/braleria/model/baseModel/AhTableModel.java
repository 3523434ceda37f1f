package com.braleria.model.baseModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** A table of rows (Vector per row) under columns given by fields; a column's title is its field's text. */
public class AhTableModel extends AbstractTableModel {
	private Vector fields = new Vector();
	private Vector rows = new Vector();
	private boolean isDisplay = true;

	public void setFields(Vector fields) {
		this.fields = fields;
		fireTableStructureChanged();
	}

	public void setDataSourceVector(Vector rows) {
		this.rows = rows;
		fireTableDataChanged();
	}

	/** A display table (true) is read-only. */
	public void setDisplay(boolean isDisplay) {
		this.isDisplay = isDisplay;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return fields.size();
	}

	public String getColumnName(int col) {
		return String.valueOf(fields.get(col));
	}

	public boolean isCellEditable(int row, int col) {
		return !isDisplay;
	}

	public Object getValueAt(int row, int col) {
		Vector r = (Vector) rows.get(row);
		return col < r.size() ? r.get(col) : null;
	}

	public void setValueAt(Object value, int row, int col) {
		((Vector) rows.get(row)).set(col, value);
		fireTableCellUpdated(row, col);
	}
}
