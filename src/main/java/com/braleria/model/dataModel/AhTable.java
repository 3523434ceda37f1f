package com.braleria.model.dataModel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

/**
 * One table of a connection, as a table model whose rows are its columns (AhColumnSelect).
 * Columns: 0 the selection mark (in the foreign-key diagram, setFkSet(true): the primary-key flag),
 * 1 name, 2 title, and in the diagram 3 whether the column already holds a foreign key.
 */
public class AhTable extends AbstractTableModel {
	private static final String[] TITLES = { "选择", "列名", "标题" };
	private static final String[] FK_TITLES = { "主键", "列名", "标题", "外键" };
	private static final int[] WIDTHS = { 40, 80, 80, 40 };
	private final String name;
	private final String connName;
	String title;
	private String aials = "";
	int tableNo = 0;
	boolean base = false;
	private boolean fkSet = false;
	Vector columns = new Vector();

	public AhTable(String table, String connName) {
		this.name = table;
		this.connName = connName;
		this.title = table;
	}

	/** Reads the columns and the key columns from the connection, titles from the dictionary. */
	public void loadColumn() {
		columns = new Vector();
		try {
			Connection c = DBConnect.getConn(connName);
			DatabaseMetaData md = c.getMetaData();
			String schema = c.getSchema();
			Set pks = new HashSet();
			ResultSet rs = md.getPrimaryKeys(null, schema, name);
			while (rs.next())
				pks.add(rs.getString("COLUMN_NAME"));
			Set fks = new HashSet();
			rs = md.getImportedKeys(null, schema, name);
			while (rs.next())
				fks.add(rs.getString("FKCOLUMN_NAME"));
			rs = md.getColumns(null, schema, name, "%");
			while (rs.next()) {
				AhColumnSelect col = new AhColumnSelect();
				col.name = rs.getString("COLUMN_NAME");
				col.title = col.name;
				col.typeName = typeText(rs.getString("TYPE_NAME"), rs.getInt("COLUMN_SIZE"), rs.getInt("DECIMAL_DIGITS"));
				col.pk = pks.contains(col.name);
				col.canFK = !col.pk && !fks.contains(col.name);
				col.oldName = col.name;
				col.oldType = col.typeName;
				columns.add(col);
			}
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select colName, title, displayType from atablecol where connName = ? and tableName = ?");
			ps.setString(1, connName);
			ps.setString(2, name);
			rs = ps.executeQuery();
			while (rs.next()) {
				AhColumnSelect col = getAllField(rs.getString(1));
				if (col != null) {
					col.title = rs.getString(2);
					col.displayType = rs.getInt(3);
				}
			}
			ps.close();
			title = getTitle(connName, name);
		} catch (Exception ex) {
			Log.error("loadColumn", ex);
		}
		fireTableStructureChanged();
	}

	/** The SQL type as it is written in a column definition, e.g. varchar(50). */
	static String typeText(String type, int size, int digits) {
		if (type.equals("varchar") || type.equals("bpchar"))
			return (type.equals("bpchar") ? "char" : type) + "(" + size + ")";
		if (type.equals("numeric"))
			return type + "(" + size + "," + digits + ")";
		return type;
	}

	/** The title of a table kept in the dictionary, or its name. */
	static String getTitle(String connName, String table) throws Exception {
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"select title from atable where connName = ? and tableName = ?");
		try {
			ps.setString(1, connName);
			ps.setString(2, table);
			ResultSet rs = ps.executeQuery();
			String title = rs.next() ? rs.getString(1) : null;
			return title == null || title.length() == 0 ? table : title;
		} finally {
			ps.close();
		}
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getAials() {
		return aials;
	}

	public void setTableAials(String aials) {
		this.aials = aials;
	}

	/** The place of the table in the diagram, which gives its default position. */
	public int getTableNo() {
		return tableNo;
	}

	/** True for the diagram's own table, whose columns start the foreign keys. */
	public boolean isBase() {
		return base;
	}

	/** Shows the key columns instead of the selection mark. */
	public void setFkSet(boolean fkSet) {
		this.fkSet = fkSet;
		fireTableStructureChanged();
	}

	public AhColumnSelect getAllField(int row) {
		return (AhColumnSelect) columns.get(row);
	}

	public AhColumnSelect getAllField(String colName) {
		int row = getFieldColumn(colName);
		return row < 0 ? null : getAllField(row);
	}

	/** The row of the column, or -1. */
	public int getFieldColumn(String colName) {
		for (int i = 0; i < columns.size(); i++) {
			if (getAllField(i).name.equalsIgnoreCase(colName))
				return i;
		}
		return -1;
	}

	/** The columns that may take a foreign key, and the column cur that holds one now. */
	public Vector getCanFK(String cur) {
		Vector cols = new Vector();
		for (int i = 0; i < columns.size(); i++) {
			AhColumnSelect col = getAllField(i);
			if (col.canFK || col.name.equalsIgnoreCase(cur))
				cols.add(col);
		}
		return cols;
	}

	public int getWidth(int col) {
		return WIDTHS[col];
	}

	public String toString() {
		return name;
	}

	public int getRowCount() {
		return columns.size();
	}

	public int getColumnCount() {
		return fkSet ? FK_TITLES.length : TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(fkSet ? FK_TITLES[col] : TITLES[col]);
	}

	public Class getColumnClass(int col) {
		return col == 0 || col == 3 ? Boolean.class : String.class;
	}

	public Object getValueAt(int row, int col) {
		AhColumnSelect column = getAllField(row);
		switch (col) {
		case 0:
			return Boolean.valueOf(fkSet ? column.pk : column.selected);
		case 1:
			return column.name;
		case 2:
			return column.title;
		default:
			return Boolean.valueOf(!column.canFK && !column.pk);
		}
	}

	public void setValueAt(Object value, int row, int col) {
		if (col == 0 && !fkSet) {
			getAllField(row).selected = ((Boolean) value).booleanValue();
			fireTableCellUpdated(row, col);
		}
	}

	/** The columns of the table, read when not read yet: the items of an edit-field combo. */
	public Vector getDataVector2() {
		if (columns.isEmpty())
			loadColumn();
		return columns;
	}
}
