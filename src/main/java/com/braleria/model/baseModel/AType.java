package com.braleria.model.baseModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * A type of a center's type tree (bills, forms, lists, reports, references, processes), and the
 * table of the objects of that type. The type codes have 2 characters per level.
 */
public class AType extends AbstractTableModel {

	private int keyID;
	private String typeCode;
	private String name;
	private String[] columns = new String[0];
	private Vector<Object[]> rows = new Vector<Object[]>();
	private Vector<Integer> keys = new Vector<Integer>();

	public AType(int keyID, String typeCode, String name) {
		this.keyID = keyID;
		this.typeCode = typeCode;
		this.name = name;
	}

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public String getTypeCode() {
		return typeCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The objects of this type: column titles, one Object[] per row, and the key of each row's object. */
	public void setData(String[] columns, Vector<Object[]> rows, Vector<Integer> keys) {
		this.columns = columns;
		this.rows = rows;
		this.keys = keys;
		fireTableStructureChanged();
	}

	public void clear() {
		rows = new Vector<Object[]>();
		keys = new Vector<Integer>();
		fireTableDataChanged();
	}

	/** The key of the object in a row, or 0 when there is no such row. */
	public int getKey(int row) {
		return row >= 0 && row < keys.size() ? keys.get(row).intValue() : 0;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Object getValueAt(int row, int column) {
		Object[] values = rows.get(row);
		return column < values.length ? values[column] : null;
	}

	public boolean equals(Object o) {
		return o == this || (o instanceof AType && ((AType) o).keyID == keyID && keyID != 0);
	}

	public int hashCode() {
		return keyID;
	}

	public String toString() {
		return name;
	}
}
