package com.braleria.model.mainModel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.CommPro;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ITreeSource;

/**
 * The stored business connections, as a table (one row per connection) and as a tree (a root
 * with one leaf per connection). A deleted row is removed from the database at once.
 */
public class AConnModel extends AbstractTableModel implements ITreeSource {
	private static final String[] TITLES = { "名称", "数据库类型", "主机", "端口", "数据库名", "用户名", "备注" };
	private Vector items;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public AConnModel() {
		items = getConns();
	}

	/** The tree of TableModelDailog passes false; the connections are the same. */
	public AConnModel(boolean isEdit) {
		this();
	}

	/** All stored connections, ordered by name. */
	public static Vector getConns() {
		Vector conns = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select * from aconn order by name");
			try {
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					conns.add(new AConnItem(rs));
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			Log.error("getConns", ex);
		}
		return conns;
	}

	/** A blank connection added as the last row; it is stored by its own save(). */
	public AConnItem addField() {
		AConnItem item = new AConnItem();
		items.add(item);
		return item;
	}

	public void remove(AConnItem item) {
		items.remove(item);
	}

	/** Deletes the connection of the row from the database and the table. */
	public void delete(int row) throws Exception {
		AConnItem item = getCurField(row);
		if (item == null)
			return;
		item.setState(2);
		item.save();
		items.remove(item);
		refuishTable();
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(-1));
	}

	/** The connection of the row, or null. */
	public AConnItem getCurField(int row) {
		if (row < 0 || row >= items.size())
			return null;
		return (AConnItem) items.get(row);
	}

	public void refuishTable() {
		fireTableDataChanged();
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	public Object getRoot() {
		return BundleData.getString("数据连接");
	}

	public Vector getChildren(Object parent) {
		return parent instanceof AConnItem ? new Vector() : items;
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
		AConnItem item = (AConnItem) items.get(row);
		switch (col) {
		case 0:
			return item.getName();
		case 1:
			Vector types = CommPro.getTypeDataBases();
			int type = item.getTypeDataBase();
			return type >= 0 && type < types.size() ? types.get(type) : "";
		case 2:
			return item.getHost();
		case 3:
			return Integer.valueOf(item.getPort());
		case 4:
			return item.getDBName();
		case 5:
			return item.getUserName();
		default:
			return item.getMemo();
		}
	}
}
