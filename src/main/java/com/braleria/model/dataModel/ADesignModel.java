package com.braleria.model.dataModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table model of the rows of one design table of the system database that belong to one
 * scope (the scope columns hold the ids of the owner: edit, bill, toolbar, system...). A row's
 * values follow m_columns; the table's columns show the values listed in m_colMap. Changes fire
 * #DATACHANGED# (1) to the update listeners; save() writes new, changed and deleted rows.
 */
public abstract class ADesignModel extends AbstractTableModel {
	private final String m_table;
	private final String m_key;
	private final String[] m_columns;
	private final String m_order;
	protected final Object[] m_defaults;
	protected String[] m_titles;
	protected int[] m_colMap;
	private int[] m_scope = new int[0];
	private Object[] m_scopeValues = new Object[0];
	protected Vector<ADesignRow> m_rows = new Vector<ADesignRow>();
	private Vector<ADesignRow> m_deleted = new Vector<ADesignRow>();
	private PropertyChangeSupport m_listeners = new PropertyChangeSupport(this);
	protected int m_curRow = -1;

	/**
	 * @param table    the table; key its key column
	 * @param columns  the other columns, in the order of a row's values
	 * @param defaults the values of a new row (their classes give the columns' types)
	 * @param titles   the titles of the table's columns; colMap their values (null: the first ones)
	 */
	protected ADesignModel(String table, String key, String[] columns, Object[] defaults, String[] titles,
			int[] colMap, String order) {
		m_table = table;
		m_key = key;
		m_columns = columns;
		m_defaults = defaults;
		m_titles = titles;
		m_order = order;
		if (colMap == null) {
			colMap = new int[titles.length];
			for (int i = 0; i < colMap.length; i++)
				colMap[i] = i;
		}
		m_colMap = colMap;
	}

	protected abstract ADesignRow newRow();

	/** The labels of a column stored as an index into them, or null. */
	protected String[] getLabels(int column) {
		return null;
	}

	/** Sets the scope columns and their values, then loads the rows of that scope. */
	protected void setScope(int[] scope, Object[] values) {
		m_scope = scope;
		m_scopeValues = values;
		StringBuffer where = new StringBuffer();
		for (int i = 0; i < scope.length; i++)
			where.append(i == 0 ? "" : " and ").append(m_columns[scope[i]]).append(" = ?");
		m_rows = query(where.toString(), values);
		m_deleted.clear();
		m_curRow = -1;
		fireTableDataChanged();
	}

	/** The rows that match a where clause. */
	protected Vector<ADesignRow> query(String where, Object[] args) {
		Vector<ADesignRow> rows = new Vector<ADesignRow>();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select " + m_key + ", "
					+ String.join(", ", m_columns) + " from " + m_table + " where " + where + " order by " + m_order);
			try {
				for (int i = 0; i < args.length; i++)
					ps.setObject(i + 1, args[i]);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					ADesignRow row = newRow();
					row.keyID = rs.getInt(1);
					for (int i = 0; i < m_columns.length; i++)
						row.values[i] = rs.getObject(i + 2);
					row.state = -1;
					rows.add(row);
				}
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			com.braleria.model.Util.Log.error("ADesignModel.query " + m_table, ex);
		}
		return rows;
	}

	/** Appends a new row of the current scope. */
	protected ADesignRow addRow() {
		ADesignRow row = newRow();
		for (int i = 0; i < m_scope.length; i++)
			row.values[m_scope[i]] = m_scopeValues[i];
		m_rows.add(row);
		m_curRow = m_rows.size() - 1;
		fireTableRowsInserted(m_curRow, m_curRow);
		fireDataChanged();
		return row;
	}

	/** Takes a row off the table; a saved row is deleted from the database by save(). */
	public void delete(int row) {
		if (row < 0 || row >= m_rows.size())
			return;
		ADesignRow item = m_rows.remove(row);
		if (item.keyID > 0)
			m_deleted.add(item);
		m_curRow = -1;
		fireTableRowsDeleted(row, row);
		fireDataChanged();
	}

	/** Writes the deleted, new and changed rows. */
	public void save() throws SQLException {
		Connection conn = DBConnect.getConn();
		PreparedStatement ps = conn.prepareStatement("delete from " + m_table + " where " + m_key + " = ?");
		for (ADesignRow row : m_deleted) {
			ps.setInt(1, row.keyID);
			ps.executeUpdate();
		}
		ps.close();
		m_deleted.clear();
		String marks = "?" + ", ?".repeat(m_columns.length - 1);
		PreparedStatement ins = conn.prepareStatement("insert into " + m_table + " (" + String.join(", ", m_columns)
				+ ") values (" + marks + ") returning " + m_key);
		PreparedStatement upd = conn.prepareStatement("update " + m_table + " set ("
				+ String.join(", ", m_columns) + ") = row(" + marks + ") where " + m_key + " = ?");
		try {
			for (ADesignRow row : m_rows) {
				if (row.state < 0 || row.state == 2)
					continue;
				PreparedStatement one = row.keyID == 0 ? ins : upd;
				for (int i = 0; i < m_columns.length; i++)
					one.setObject(i + 1, row.values[i]);
				if (row.keyID == 0) {
					ResultSet rs = one.executeQuery();
					rs.next();
					row.keyID = rs.getInt(1);
				} else {
					one.setInt(m_columns.length + 1, row.keyID);
					one.executeUpdate();
				}
				row.state = -1;
			}
		} finally {
			ins.close();
			upd.close();
		}
		fireTableDataChanged();
	}

	public void setCurRow(int row) {
		m_curRow = row;
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		m_listeners.addPropertyChangeListener(l);
	}

	protected void fireDataChanged() {
		m_listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public int getColumnCount() {
		return m_titles.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(m_titles[col]);
	}

	public Class<?> getColumnClass(int col) {
		return m_defaults[m_colMap[col]] instanceof Boolean ? Boolean.class : Object.class;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		int i = m_colMap[col];
		Object value = m_rows.get(row).values[i];
		String[] labels = getLabels(i);
		if (labels != null && value instanceof Integer) {
			int n = ((Integer) value).intValue();
			return n >= 0 && n < labels.length ? labels[n] : null;
		}
		return value;
	}

	/** Stores an edited value in the type of its column: a label as its index, a field as its text. */
	public void setValueAt(Object value, int row, int col) {
		int i = m_colMap[col];
		Object def = m_defaults[i];
		String text = value == null ? "" : value.toString().trim();
		String[] labels = getLabels(i);
		if (def instanceof Boolean)
			value = Boolean.valueOf(Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(text));
		else if (def instanceof Integer && !(value instanceof Integer)) {
			int n = labels == null ? -1 : java.util.Arrays.asList(labels).indexOf(text);
			value = Integer.valueOf(labels != null ? Math.max(n, 0) : text.length() == 0 ? 0 : Integer.parseInt(text));
		} else if (!(def instanceof Integer))
			value = text;
		m_rows.get(row).set(i, value);
		fireTableCellUpdated(row, col);
		fireDataChanged();
	}
}
