package com.braleria.model.dataModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

/**
 * The tables that the chosen tables of a data source reference by a foreign key, one row each:
 * the table and the key it is reached by (alias.column -> table.column), from JDBC metadata.
 */
public class AhRefTable extends AbstractTableModel {
	private static final String[] TITLES = { "表名", "关联" };
	private final String connName;
	private Vector selected = new Vector();
	private AhTableAll tableAll;
	private final Vector rows = new Vector();

	public AhRefTable(String connName) {
		this.connName = connName;
	}

	public void setSelectedTable(Vector tables) {
		selected = tables == null ? new Vector() : tables;
	}

	public void setTableAll(AhTableAll tableAll) {
		this.tableAll = tableAll;
	}

	public void loadRefTables() {
		rows.clear();
		try {
			Connection c = DBConnect.getConn(connName);
			for (int i = 0; i < selected.size(); i++) {
				AhTable table = (AhTable) selected.get(i);
				ResultSet rs = c.getMetaData().getImportedKeys(null, c.getSchema(), table.getName());
				while (rs.next()) {
					String name = rs.getString("PKTABLE_NAME");
					if (tableAll != null && !isTable(name))
						continue;
					rows.add(new Object[] { new AhTable(name, connName), table.getAials() + "." + rs.getString("FKCOLUMN_NAME")
							+ " -> " + name + "." + rs.getString("PKCOLUMN_NAME") });
				}
			}
		} catch (Exception ex) {
			Log.error("loadRefTables", ex);
		}
		fireTableDataChanged();
	}

	private boolean isTable(String name) {
		Vector all = tableAll.getAllTables();
		for (int i = 0; i < all.size(); i++)
			if (((AhTable) all.get(i)).getName().equals(name))
				return true;
		return false;
	}

	/** The table of a row, a new one for each row. */
	public AhTable getField(int row) {
		return row < 0 || row >= rows.size() ? null : (AhTable) ((Object[]) rows.get(row))[0];
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public Object getValueAt(int row, int col) {
		return ((Object[]) rows.get(row))[col];
	}
}
