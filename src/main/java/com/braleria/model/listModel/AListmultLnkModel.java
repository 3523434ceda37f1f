package com.braleria.model.listModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.UpdateTableModel;

import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The link fields of a list shown with a main list (rows of alistmultlnk): the target list shows
 * the rows whose field (column 1) equals the main list's field (column 0) of the main list's
 * current row. Without an item (no row chosen) there is nothing to link.
 */
public class AListmultLnkModel extends UpdateTableModel {
	private static final String[] TITLES = { "本列表字段", "关联列表字段" };
	private final AListmultlModel m_owner;
	private final AListmultItem m_item;
	private Vector rows = new Vector();

	AListmultLnkModel(AListmultlModel owner, AListmultItem item) {
		m_owner = owner;
		m_item = item;
		if (item == null || item.keyID == 0)
			return;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select mainField, targetField from alistmultlnk where idMult = ? order by keyID");
			ps.setInt(1, item.keyID);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rows.add(new String[] { rs.getString(1), rs.getString(2) });
			ps.close();
		} catch (SQLException ex) {
			Log.error("AListmultLnkModel", ex);
		}
	}

	/** The field names of a list, in their order. */
	private static Vector names(int idList) {
		Vector names = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn()
					.prepareStatement("select name from alistfield where idList = ? order by orderNo, keyID");
			ps.setInt(1, idList);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				names.add(rs.getString(1));
			ps.close();
		} catch (SQLException ex) {
			Log.error("AListmultLnkModel", ex);
		}
		return names;
	}

	/** The fields of the main list. */
	public Vector getMainFields() {
		return names(m_owner.getListID());
	}

	/** The fields of the target list. */
	public Vector getTargetFields() {
		return m_item == null ? new Vector() : names(m_item.listTargetID);
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public void addNew() {
		if (m_item == null)
			return;
		rows.add(new String[] { "", "" });
		changed();
	}

	public void delete(int row) {
		if (row < 0 || row >= rows.size())
			return;
		rows.remove(row);
		changed();
	}

	/** Stores the links in place of the saved ones; a new item is stored with its list first. */
	public void saveItem() throws SQLException {
		if (m_item == null)
			return;
		if (m_item.keyID == 0)
			m_owner.saveItem();
		Connection c = DBConnect.getConn();
		PreparedStatement ps = c.prepareStatement("delete from alistmultlnk where idMult = ?");
		ps.setInt(1, m_item.keyID);
		ps.executeUpdate();
		ps.close();
		ps = c.prepareStatement("insert into alistmultlnk (idMult, mainField, targetField) values (?,?,?)");
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			ps.setInt(1, m_item.keyID);
			ps.setString(2, row[0]);
			ps.setString(3, row[1]);
			ps.executeUpdate();
		}
		ps.close();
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

	public boolean isCellEditable(int row, int col) {
		return true;
	}

	public Object getValueAt(int row, int col) {
		return ((String[]) rows.get(row))[col];
	}

	public void setValueAt(Object value, int row, int col) {
		((String[]) rows.get(row))[col] = value == null ? "" : String.valueOf(value);
		fireTableCellUpdated(row, col);
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(1));
	}
}
