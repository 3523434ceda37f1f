/*
 * Holds the relation rows of one process in one system as an editable Swing table. The constructor
 * reads them from arefaction in their stored order. Add, delete and cell edits change only the
 * rows in memory and fire table events, and saveItem writes the whole set back. Each row is an
 * Object[] of three Integers and a String, in the order of TITLES.
 */
package com.braleria.model.extOther;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The relations of a process (rows of arefaction): after it has run, each related object (link
 * type 1 list, 2 report, 3 bill, 4 process; its key and system) is refreshed or opened under a
 * condition. saveItem() replaces the stored rows by those shown.
 */
public class RefActionModel extends AbstractTableModel {
	private static final String[] TITLES = { "关系类型", "关系对象", "对象系统", "条件" };
	private final int idProcess;
	private final int idSystem;
	private final Vector rows = new Vector();

	public RefActionModel(int idProcess, int idSystem) throws SQLException {
		this.idProcess = idProcess;
		this.idSystem = idSystem;
		PreparedStatement ps = DBConnect.getConn().prepareStatement("select refType, idRef, systemIDRef, refCondition"
				+ " from arefaction where idProcess = ? and idSystem = ? order by orderNo");
		try {
			ps.setInt(1, idProcess);
			ps.setInt(2, idSystem);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), Integer.valueOf(rs.getInt(2)),
						Integer.valueOf(rs.getInt(3)), rs.getString(4) });
		} finally {
			ps.close();
		}
	}

	public void add() {
		// A new row starts as link type 1 with no object (0), in the process's own system, with an
		// empty condition.
		rows.add(new Object[] { Integer.valueOf(1), Integer.valueOf(0), Integer.valueOf(idSystem), "" });
		fireTableDataChanged();
	}

	public void delete(int row) {
		if (row >= 0 && row < rows.size()) {
			rows.remove(row);
			fireTableDataChanged();
		}
	}

	public void saveItem() throws SQLException {
		Connection conn = DBConnect.getConn();
		// Saving replaces rather than merges: every stored row of the process is deleted first, so
		// removed rows disappear and a repeated save adds no duplicates.
		PreparedStatement ps = conn.prepareStatement("delete from arefaction where idProcess = ? and idSystem = ?");
		ps.setInt(1, idProcess);
		ps.setInt(2, idSystem);
		ps.executeUpdate();
		ps.close();
		ps = conn.prepareStatement("insert into arefaction (idProcess, idSystem, orderNo, refType, idRef, systemIDRef,"
				+ " refCondition) values (?,?,?,?,?,?,?)");
		try {
			for (int i = 0; i < rows.size(); i++) {
				Object[] r = (Object[]) rows.get(i);
				ps.setInt(1, idProcess);
				ps.setInt(2, idSystem);
				// orderNo is the row's position, counting up from 0, and the constructor's order
				// by restores this order on the next read.
				ps.setInt(3, i);
				ps.setInt(4, ((Integer) r[0]).intValue());
				ps.setInt(5, ((Integer) r[1]).intValue());
				ps.setInt(6, ((Integer) r[2]).intValue());
				ps.setString(7, (String) r[3]);
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(TITLES[col]);
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		return ((Object[]) rows.get(row))[col];
	}

	public void setValueAt(Object value, int row, int col) {
		((Object[]) rows.get(row))[col] = col == 3 ? String.valueOf(value) : Integer.valueOf(String.valueOf(value).trim());
		fireTableCellUpdated(row, col);
	}
}
