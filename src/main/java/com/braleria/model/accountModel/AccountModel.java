package com.braleria.model.accountModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

/**
 * The account sets (table account), one per row. A new item joins the table before it is edited
 * and is saved by its edit dialog; delete() removes a row from the database at once.
 */
@SuppressWarnings("serial")
public class AccountModel extends AbstractTableModel {

	static final String[] TITLES = { "编号", "帐套名", "帐套类型", "服务器名", "数据库名", "说明" };

	private Vector<AccountItem> items = new Vector<AccountItem>();
	private int curRow = -1;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public AccountModel() {
		refurbishModel();
	}

	/** All account sets, by code. */
	static Vector<AccountItem> loadAll() {
		Vector<AccountItem> list = new Vector<AccountItem>();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select keyID, " + AccountItem.COLUMNS + " from account order by code, keyID");
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					list.add(new AccountItem(rs));
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			Log.error("AccountModel", ex);
		}
		return list;
	}

	/** Reloads the rows from the database. */
	public void refurbishModel() {
		items = loadAll();
		curRow = -1;
		fireTableDataChanged();
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(-1));
	}

	public AccountItem addNew() {
		AccountItem item = new AccountItem();
		items.add(item);
		fireTableDataChanged();
		return item;
	}

	/** Takes an unsaved item off the table again. */
	public void remove(AccountItem item) {
		items.remove(item);
		fireTableDataChanged();
	}

	/** Deletes the account set of a row from the database. */
	public void delete(int row) throws Exception {
		if (row < 0 || row >= items.size())
			return;
		AccountItem item = items.get(row);
		item.setState(2);
		item.save();
		items.remove(row);
		curRow = -1;
		fireTableDataChanged();
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	/** The item of the current row, or null. */
	public AccountItem getCurField() {
		return curRow >= 0 && curRow < items.size() ? items.get(curRow) : null;
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(TITLES[col]);
	}

	public Object getValueAt(int row, int col) {
		return items.get(row).getColumn(col);
	}
}
