package com.braleria.model.accountModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

/**
 * The account sets of one organisation: every account set with a flag (column 0) telling whether
 * it belongs to the organisation (table lnkaccount). updateFields() confirms the flags for an
 * organisation; saveAllValue() writes the confirmed ones.
 */
@SuppressWarnings("serial")
public class LnkAccountModel extends AbstractTableModel {

	private Vector<AccountItem> items = new Vector<AccountItem>();
	private Vector<Boolean> flags = new Vector<Boolean>();
	/** Confirmed, unsaved selections: organisation key to the keys of its account sets. */
	private Map<Integer, Vector<Integer>> confirmed = new HashMap<Integer, Vector<Integer>>();
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/** Shows every account set, flagged when it belongs to the organisation. */
	public void setFields(int idOrgan) {
		items = AccountModel.loadAll();
		Vector<Integer> linked = confirmed.get(Integer.valueOf(idOrgan));
		if (linked == null) {
			linked = new Vector<Integer>();
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement(
						"select idAccount from lnkaccount where idOrgan = ?");
				try {
					ps.setInt(1, idOrgan);
					ResultSet rs = ps.executeQuery();
					while (rs.next())
						linked.add(Integer.valueOf(rs.getInt(1)));
				} finally {
					ps.close();
				}
			} catch (Exception ex) {
				Log.error("setFields", ex);
			}
		}
		flags = new Vector<Boolean>();
		for (AccountItem item : items)
			flags.add(Boolean.valueOf(linked.contains(Integer.valueOf(item.getKeyID()))));
		fireTableDataChanged();
	}

	public void selectAll(boolean select) {
		for (int i = 0; i < flags.size(); i++)
			flags.set(i, Boolean.valueOf(select));
		fireTableDataChanged();
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	/** Confirms the flags shown as the account sets of the organisation. */
	public void updateFields(int idOrgan) {
		Vector<Integer> linked = new Vector<Integer>();
		for (int i = 0; i < items.size(); i++) {
			if (flags.get(i).booleanValue())
				linked.add(Integer.valueOf(items.get(i).getKeyID()));
		}
		confirmed.put(Integer.valueOf(idOrgan), linked);
	}

	/** Writes the confirmed account sets of each organisation. */
	public void saveAllValue() throws Exception {
		Connection conn = DBConnect.getConn();
		for (Map.Entry<Integer, Vector<Integer>> e : confirmed.entrySet()) {
			PreparedStatement ps = conn.prepareStatement("delete from lnkaccount where idOrgan = ?");
			ps.setInt(1, e.getKey().intValue());
			ps.executeUpdate();
			ps.close();
			ps = conn.prepareStatement("insert into lnkaccount (idOrgan, idAccount) values (?,?)");
			for (Integer idAccount : e.getValue()) {
				ps.setInt(1, e.getKey().intValue());
				ps.setInt(2, idAccount.intValue());
				ps.executeUpdate();
			}
			ps.close();
		}
		confirmed.clear();
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return AccountModel.TITLES.length + 1;
	}

	public String getColumnName(int col) {
		return BundleData.getString(col == 0 ? "选择" : AccountModel.TITLES[col - 1]);
	}

	public Class<?> getColumnClass(int col) {
		return col == 0 ? Boolean.class : String.class;
	}

	public boolean isCellEditable(int row, int col) {
		return col == 0;
	}

	public Object getValueAt(int row, int col) {
		return col == 0 ? flags.get(row) : items.get(row).getColumn(col - 1);
	}

	public void setValueAt(Object value, int row, int col) {
		if (col == 0) {
			flags.set(row, Boolean.valueOf(Boolean.TRUE.equals(value)));
			fireTableCellUpdated(row, col);
			listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
		}
	}
}
