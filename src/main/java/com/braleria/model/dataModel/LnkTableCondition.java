package com.braleria.model.dataModel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The join conditions of a data source, one row each: 0 table1 alias, 1 unused, 2 field1,
 * 3 link type, 4 table2 alias, 5 field2.
 */
public class LnkTableCondition extends AbstractTableModel {
	private final Vector rows = new Vector();

	/** Drops the conditions that involve the table with the alias. */
	public void MoveOut(String alias) {
		for (int i = rows.size() - 1; i >= 0; i--) {
			Object[] row = (Object[]) rows.get(i);
			if (alias.equalsIgnoreCase(String.valueOf(row[0])) || alias.equalsIgnoreCase(String.valueOf(row[4])))
				rows.remove(i);
		}
		fireTableDataChanged();
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 6;
	}

	public Object getValueAt(int row, int col) {
		return ((Object[]) rows.get(row))[col];
	}

	private Vector tables = new Vector();

	/** The tables (AhTable) the conditions join: those of the data source. */
	public Vector getTables() {
		return tables;
	}

	public void setTables(Vector tables) {
		this.tables = tables;
	}

	/** Adds a condition alias1.field1 = alias2.field2; type: 0 inner, 1 left, 2 right, 3 full join. */
	public void add(String alias1, String field1, int type, String alias2, String field2) {
		rows.add(new Object[] { alias1, "", field1, Integer.valueOf(type), alias2, field2 });
		fireTableDataChanged();
	}

	public void clear() {
		rows.clear();
		fireTableDataChanged();
	}
}
