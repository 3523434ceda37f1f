package com.braleria.model.listModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.UpdateTableModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The lists shown with a main list (AListmultItem, rows of alistmult): column 0 the target list
 * (picked), 1 its title on the page, 2 a memo. Edits fire #DATACHANGED#; saveItem() writes the
 * items by their state.
 */
public class AListmultlModel extends UpdateTableModel {
	private static final String[] TITLES = { "关联列表", "标题", "备注" };
	private final int idList;
	private final int idSystem;
	private Vector items = new Vector();
	private final Vector deleted = new Vector();
	private int curRow = -1;

	/** Reads the lists shown with the list idList of the system idSystem. */
	public AListmultlModel(int idList, String title, int idSystem) {
		this.idList = idList;
		this.idSystem = idSystem;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID, listTargetID, systemIDList, title,"
					+ " listTitle, memo from alistmult where idList = ? and idSystem = ? order by orderNo, keyID");
			ps.setInt(1, idList);
			ps.setInt(2, idSystem);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				AListmultItem item = new AListmultItem();
				item.keyID = rs.getInt(1);
				item.listTargetID = rs.getInt(2);
				item.systemIDList = rs.getInt(3);
				item.title = rs.getString(4);
				item.listTitle = rs.getString(5);
				item.memo = rs.getString(6);
				item.state = -1;
				items.add(item);
			}
			ps.close();
		} catch (SQLException ex) {
			Log.error("AListmultlModel", ex);
		}
	}

	/** The main list. */
	public int getListID() {
		return idList;
	}

	public void addNew() {
		items.add(new AListmultItem());
		changed();
	}

	public void delete(int row) {
		if (row < 0 || row >= items.size())
			return;
		AListmultItem item = getItem(row);
		if (item.keyID > 0)
			deleted.add(item);
		items.remove(row);
		changed();
	}

	AListmultItem getItem(int row) {
		return (AListmultItem) items.get(row);
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	public AListmultItem getCurField() {
		return curRow >= 0 && curRow < items.size() ? getItem(curRow) : null;
	}

	/** The link fields of the current item with its main list. */
	public AListmultLnkModel getLnkModel() {
		return new AListmultLnkModel(this, getCurField());
	}

	/** Inserts the new items, updates the changed ones and deletes the dropped ones, in their order. */
	public void saveItem() throws SQLException {
		Connection c = DBConnect.getConn();
		for (int i = 0; i < deleted.size(); i++) {
			PreparedStatement ps = c.prepareStatement("delete from alistmult where keyID = ?");
			ps.setInt(1, ((AListmultItem) deleted.get(i)).keyID);
			ps.executeUpdate();
			ps.close();
		}
		deleted.clear();
		for (int row = 0; row < items.size(); row++) {
			AListmultItem item = getItem(row);
			PreparedStatement ps = c.prepareStatement(item.keyID == 0
					? "insert into alistmult (listTargetID, systemIDList, title, listTitle, memo, orderNo, idList, idSystem)"
							+ " values (?,?,?,?,?,?,?,?) returning keyID"
					: "update alistmult set listTargetID=?, systemIDList=?, title=?, listTitle=?, memo=?, orderNo=? where keyID=?");
			ps.setInt(1, item.listTargetID);
			ps.setInt(2, item.systemIDList);
			ps.setString(3, item.title);
			ps.setString(4, item.listTitle);
			ps.setString(5, item.memo);
			ps.setInt(6, row);
			if (item.keyID == 0) {
				ps.setInt(7, idList);
				ps.setInt(8, idSystem);
				ResultSet rs = ps.executeQuery();
				rs.next();
				item.keyID = rs.getInt(1);
			} else {
				ps.setInt(7, item.keyID);
				ps.executeUpdate();
			}
			ps.close();
			item.state = -1;
		}
	}

	public int getRowCount() {
		return items.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		AListmultItem item = getItem(row);
		return col == 0 ? item.listTitle : col == 1 ? item.title : item.memo;
	}

	/** Column 0 is set by the list picker (MultlFormDialog); its text is only shown. */
	public void setValueAt(Object value, int row, int col) {
		AListmultItem item = getItem(row);
		String text = value == null ? "" : String.valueOf(value);
		if (col == 0)
			item.listTitle = text;
		else if (col == 1)
			item.title = text;
		else
			item.memo = text;
		item.setState(1);
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}
}
