/*
 * Keeps the toolbar groups in memory as editable rows and writes them back in one pass. load fills
 * rows marked saved and empties the pending deletions. add, delete and setValueAt change rows and
 * states, telling both table listeners and data-changed listeners. saveItem writes deletions, then
 * inserts and updates, then calls load. Only the first three row values are columns, so the state
 * stays hidden.
 */
package com.braleria.model.dataModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The toolbar groups (table atoolbargroup of the system database): key, name, memo.
 * Each row keeps its state: 0 new, 1 changed, -1 saved; deleted saved rows wait for saveItem(),
 * which reloads the table when all is written.
 */
public class ToolbarGroupModel extends AbstractTableModel {
	private static final String[] COLUMNS = { "编号", "分组名称", "说明" };
	/** Rows: Object[]{Integer key, String name, String memo, Integer state}. */
	private Vector<Object[]> m_rows = new Vector<Object[]>();
	/**
	 * Keys of saved rows removed since the last load, deleted from the table by saveItem.
	 */
	private Vector<Integer> m_deleted = new Vector<Integer>();
	private PropertyChangeSupport m_listeners = new PropertyChangeSupport(this);
	private int m_curRow = -1;

	public ToolbarGroupModel() {
		load();
	}

	/**
	 * A failed query leaves an empty or partial list and no queued deletions.
	 */
	private void load() {
		m_rows.clear();
		m_deleted.clear();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select idGroup, groupName, memo from atoolbargroup order by idGroup");
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				m_rows.add(new Object[] { rs.getInt(1), rs.getString(2), rs.getString(3), -1 });
			ps.close();
		} catch (Exception ex) {
			Log.error("ToolbarGroupModel.load", ex);
		}
		fireTableDataChanged();
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		m_listeners.addPropertyChangeListener(l);
	}

	private void fireDataChanged() {
		// Old 0 and new 1 differ, so PropertyChangeSupport always delivers the event.
		m_listeners.firePropertyChange("#DATACHANGED#", 0, 1);
	}

	public void setCurRow(int row) {
		m_curRow = row;
	}

	public void add() {
		// Key 0 and state 0: the insert omits idGroup, so the table's default gives the key.
		m_rows.add(new Object[] { 0, "", "", 0 });
		m_curRow = m_rows.size() - 1;
		fireTableRowsInserted(m_curRow, m_curRow);
		fireDataChanged();
	}

	public void delete(int row) {
		if (row < 0 || row >= m_rows.size())
			return;
		Object[] r = m_rows.remove(row);
		// A row added and never saved (state 0) needs no delete statement; other rows queue their
		// key.
		if (((Integer) r[3]).intValue() != 0)
			m_deleted.add((Integer) r[0]);
		fireTableRowsDeleted(row, row);
		fireDataChanged();
	}

	/** Writes the new, changed and deleted rows, then reloads the table; a failure is thrown. */
	public void saveItem() throws Exception {
		try {
			Connection conn = DBConnect.getConn();
			PreparedStatement del = conn.prepareStatement("delete from atoolbargroup where idGroup = ?");
			for (int i = 0; i < m_deleted.size(); i++) {
				del.setInt(1, m_deleted.get(i).intValue());
				del.executeUpdate();
			}
			del.close();
			PreparedStatement ins = conn.prepareStatement("insert into atoolbargroup (groupName, memo) values (?, ?)");
			PreparedStatement upd = conn.prepareStatement(
					"update atoolbargroup set groupName = ?, memo = ? where idGroup = ?");
			for (int i = 0; i < m_rows.size(); i++) {
				Object[] r = m_rows.get(i);
				int state = ((Integer) r[3]).intValue();
				// The statement is picked before the skip; saved rows (state -1) write nothing.
				PreparedStatement ps = state == 0 ? ins : upd;
				if (state < 0)
					continue;
				ps.setString(1, (String) r[1]);
				ps.setString(2, (String) r[2]);
				// Only the update has a third parameter, the key of its where clause.
				if (state == 1)
					ps.setInt(3, ((Integer) r[0]).intValue());
				ps.executeUpdate();
			}
			ins.close();
			upd.close();
			// Reloading sets every state to -1 and clears the deletions; after a failure it is not
			// reached, so pending changes stay for another try.
			load();
		} catch (Exception ex) {
			Log.error("ToolbarGroupModel.saveItem", ex);
			throw ex;
		}
	}

	public int getColumnCount() {
		return COLUMNS.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(COLUMNS[col]);
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public Object getValueAt(int row, int col) {
		return m_rows.get(row)[col];
	}

	public boolean isCellEditable(int row, int col) {
		return col > 0;
	}

	public void setValueAt(Object value, int row, int col) {
		Object[] r = m_rows.get(row);
		// Stores text whatever the input; a saved row becomes changed (1), a new row stays 0 so it
		// is still inserted.
		r[col] = value == null ? "" : value.toString();
		if (((Integer) r[3]).intValue() < 0)
			r[3] = 1;
		fireTableCellUpdated(row, col);
		fireDataChanged();
	}
}
