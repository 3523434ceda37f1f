/*
 * Lists the tables of one connection as a two-column Swing table model (name, title) of ATableItem
 * rows. The constructor pairs each table found in the connection's metadata with its title and
 * fkFile from the atable dictionary, which is read through the system connection (getConn() with
 * no name). addNew appends an unsaved item. delete drops a table and its dictionary rows, then
 * notifies listeners registered with addUpdateDataListener. curRow holds the selection that
 * getCurField returns.
 */
package com.braleria.model.dataModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

/** The tables of one connection (ATableItem), read from its metadata, with their titles. */
public class ATableItems extends AbstractTableModel {
	private static final String[] TITLES = { "表名", "标题" };
	private final String connName;
	private final Vector items = new Vector();
	private int curRow = -1;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	/** An empty name gives an empty list. */
	public ATableItems(String connName) {
		this.connName = connName;
		if (connName.length() == 0)
			return;
		try {
			Connection c = DBConnect.getConn(connName);
			// Only objects of type TABLE in the connection's current schema are listed, so views
			// are left out.
			ResultSet rs = c.getMetaData().getTables(null, c.getSchema(), "%", new String[] { "TABLE" });
			// One dictionary query is prepared once, and its two parameters are reset for each
			// table.
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select title, fkFile from atable where connName = ? and tableName = ?");
			while (rs.next()) {
				String name = rs.getString("TABLE_NAME");
				ps.setString(1, connName);
				ps.setString(2, name);
				ResultSet dict = ps.executeQuery();
				// Without a dictionary row the title falls back to the name and fkFile is null,
				// e.g. table orders shows orders in both columns.
				boolean has = dict.next();
				items.add(new ATableItem(connName, name, has ? dict.getString(1) : name, has ? dict.getString(2) : null));
			}
			ps.close();
		} catch (Exception ex) {
			Log.error("ATableItems", ex);
		}
	}

	/** A new table definition, added at the end; it is created by its save(). */
	public ATableItem addNew() {
		ATableItem item = new ATableItem(connName, "", "", null);
		items.add(item);
		fireTableRowsInserted(items.size() - 1, items.size() - 1);
		return item;
	}

	/** Drops the table of the row and its dictionary entries. */
	public void delete(int row) throws Exception {
		if (row < 0 || row >= items.size())
			return;
		ATableItem item = (ATableItem) items.get(row);
		// An item with state 0 skips the drop and the dictionary deletes, so it is only removed
		// from the list.
		if (item.getState() != 0) {
			Statement st = DBConnect.getConn(connName).createStatement();
			st.execute("drop table " + item.getTableName());
			st.close();
			String[] del = { "delete from atablecol where connName = ? and tableName = ?",
					"delete from atable where connName = ? and tableName = ?" };
			for (int i = 0; i < del.length; i++) {
				PreparedStatement ps = DBConnect.getConn().prepareStatement(del[i]);
				ps.setString(1, connName);
				ps.setString(2, item.getTableName());
				ps.executeUpdate();
				ps.close();
			}
		}
		items.remove(row);
		fireTableRowsDeleted(row, row);
		// The old value is null, so PropertyChangeSupport fires the event on every delete.
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(-1));
	}

	/**
	 * The row is not checked here; getCurField turns an out-of-range row into null.
	 */
	public void setCurRow(int row) {
		curRow = row;
	}

	/** The table of the current row, or null. */
	public ATableItem getCurField() {
		return curRow < 0 || curRow >= items.size() ? null : (ATableItem) items.get(curRow);
	}

	/**
	 * Tells the views that every row may have changed, e.g. after items were edited outside this
	 * model.
	 */
	public void refurbishModel() {
		fireTableDataChanged();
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
		ATableItem item = (ATableItem) items.get(row);
		// Every column other than 0 shows the title.
		return col == 0 ? item.getTableName() : item.getTitle();
	}
}
