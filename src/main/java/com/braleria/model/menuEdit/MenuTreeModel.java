/*
 * Holds the fields of one menu tree node and serves as the Swing table model of the menus under
 * it. getRows reads the node's rows from amenu on first use and caches them, and the row methods
 * call it first, so whichever runs first triggers the read. Rows read from the database get state
 * -1, and an edit moves a row to state 1. Additions and edits notify both the table listeners and
 * the "#DATACHANGED#" listeners. setCurRow must come before getCurRowObject or setCurItemValue,
 * which work on that row.
 */
package com.braleria.model.menuEdit;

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
 * A node of the menu tree: a system (key 0, typeCode = myCode = the system's code) or a category
 * (amenutree: myCode 2 characters a level, typeCode = the system's code + myCode). As a table it
 * shows the category's menus (AMenuEditModel); changes fire "#DATACHANGED#" 1 to the listeners.
 */
public class MenuTreeModel extends AbstractTableModel {
	/**
	 * Keys passed to BundleData.getString for the headers; their count sets the column count.
	 */
	private static final String[] TITLES = { "菜单名称", "操作类型", "显示顺序" };
	int keyID;
	int systemID;
	String myCode = "";
	String typeCode = "";
	String name = "";
	int lngOrder;
	boolean active = true;
	String memo = "";
	private int state = 0;
	/**
	 * Stays null until getRows first runs, which is how isRowsRead tells whether the menus were
	 * loaded.
	 */
	private Vector rows = null;
	/**
	 * -1 means no current row.
	 */
	private int curRow = -1;
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	MenuTreeModel(int keyID) {
		this.keyID = keyID;
	}

	public int getKeyID() {
		return keyID;
	}

	public int getSystemID() {
		return systemID;
	}

	public void setSystemID(int systemID) {
		this.systemID = systemID;
	}

	public String getMyCode() {
		return myCode;
	}

	public void setMyCode(String myCode) {
		this.myCode = myCode;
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

	public int getLngOrder() {
		return lngOrder;
	}

	public void setLngOrder(int lngOrder) {
		this.lngOrder = lngOrder;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String toString() {
		return name;
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		// Removing first keeps a listener registered once, even when it is added again.
		listeners.removePropertyChangeListener(l);
		listeners.addPropertyChangeListener(l);
	}

	private void changed() {
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}

	/** The menus of the category, read when first shown. */
	Vector getRows() {
		// rows is assigned before the query, so a failed read leaves an empty or partly filled
		// list that is never read again.
		if (rows == null) {
			rows = new Vector();
			// A key of 0 or less has no amenu rows, so the list stays empty without a query.
			if (keyID > 0) {
				try {
					PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID, idSystem, title,"
							+ " typeOperation, lngOrder from amenu where idMenuTree = ? order by lngOrder, keyID");
					try {
						ps.setInt(1, keyID);
						ResultSet rs = ps.executeQuery();
						while (rs.next()) {
							AMenuEditModel item = new AMenuEditModel(keyID);
							item.keyID = rs.getInt(1);
							item.systemID = rs.getInt(2);
							item.title = rs.getString(3);
							item.typeOperation = rs.getInt(4);
							item.lngOrder = rs.getInt(5);
							// -1 marks a row as read and unchanged; setValueAt moves it to 1 on
							// the first edit.
							item.setState(-1);
							rows.add(item);
						}
					} finally {
						// Closed in finally, so the statement is released even when reading a row
						// throws.
						ps.close();
					}
				} catch (Exception ex) {
					Log.error("MenuTreeModel", ex);
				}
			}
		}
		return rows;
	}

	/** Whether the menus were read (and may have changed). */
	boolean isRowsRead() {
		return rows != null;
	}

	/** A new row; a menu is chosen for it in the first column. */
	public void addItem() {
		// Loading first puts the new row after the stored ones; with 3 rows read, the new row gets
		// index 3.
		getRows().add(new AMenuEditModel(keyID));
		int row = rows.size() - 1;
		fireTableRowsInserted(row, row);
		changed();
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	/** The current row's menu, or null. */
	public AMenuEditModel getCurRowObject() {
		// Calling getRows first loads the list if needed; an index out of range, such as -1, gives
		// null.
		return curRow >= 0 && curRow < getRows().size() ? (AMenuEditModel) rows.get(curRow) : null;
	}

	public void removeTypeItem(int row) {
		if (row < 0 || row >= getRows().size())
			return;
		rows.remove(row);
		// The indices after the removed row shift, so the current row is cleared rather than left
		// pointing at another menu.
		curRow = -1;
		fireTableRowsDeleted(row, row);
	}

	/** The menu chosen for the current row. */
	public void setCurItemValue(int key, int idSystem, String text) {
		// With no valid current row, the choice is dropped.
		AMenuEditModel item = getCurRowObject();
		if (item == null)
			return;
		item.keyID = key;
		item.systemID = idSystem;
		item.title = text;
		// State 1 is set whatever the row's earlier state, including a new row's.
		item.setState(1);
		fireTableRowsUpdated(curRow, curRow);
		changed();
	}

	public int getRowCount() {
		return getRows().size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getString(TITLES[col]);
	}

	public Class getColumnClass(int col) {
		return col == 0 ? String.class : Integer.class;
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		AMenuEditModel item = (AMenuEditModel) getRows().get(row);
		// Column 1 gives typeOperation and column 2 gives lngOrder, both boxed to match
		// getColumnClass.
		return col == 0 ? item.title : Integer.valueOf(col == 1 ? item.typeOperation : item.lngOrder);
	}

	/** Operation type and order; the menu itself is chosen with setCurItemValue. */
	public void setValueAt(Object value, int row, int col) {
		// The title column and any non-Integer value are ignored here.
		if (col == 0 || !(value instanceof Integer))
			return;
		AMenuEditModel item = (AMenuEditModel) getRows().get(row);
		if (col == 1)
			item.typeOperation = ((Integer) value).intValue();
		else
			item.lngOrder = ((Integer) value).intValue();
		// Only a row read from the database (-1) becomes 1; other states are kept.
		if (item.getState() == -1)
			item.setState(1);
		fireTableRowsUpdated(row, row);
		changed();
	}
}
