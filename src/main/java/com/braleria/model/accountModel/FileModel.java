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
 * The documents (afile) of a menu item: of a system, a menu-tree type and a menu; one row each.
 * Listeners hear "#DATACHANGED#" when a document was deleted.
 */
public class FileModel extends AbstractTableModel {
	private static final String[] TITLES = { "文件分类", "文件标题", "文件路径", "说明", "版本号", "制作人", "制作时间", "审核人", "审核时间" };
	private Vector items = new Vector();
	private PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private int curRow = -1;
	private int idSystem;
	private int idMenuTree;
	private int idMenu;

	/** No documents until setFilter. */
	public FileModel() {
	}

	public FileModel(int idSystem, int idMenuTree, int idMenu) {
		setFilter(idSystem, idMenuTree, idMenu);
	}

	/** Shows the documents of a menu item. */
	public void setFilter(int idSystem, int idMenuTree, int idMenu) {
		this.idSystem = idSystem;
		this.idMenuTree = idMenuTree;
		this.idMenu = idMenu;
		items.removeAllElements();
		curRow = -1;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID, " + FileItem.COLS
					+ " from afile where idSystem = ? and idMenuTree = ? and idMenu = ? order by keyID");
			try {
				ps.setInt(1, idSystem);
				ps.setInt(2, idMenuTree);
				ps.setInt(3, idMenu);
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					FileItem item = new FileItem(idSystem, idMenuTree, idMenu);
					item.read(rs);
					items.add(item);
				}
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			Log.error("FileModel", ex);
		}
		fireTableDataChanged();
	}

	public void addUpdateDataListener(PropertyChangeListener l) {
		listeners.addPropertyChangeListener(l);
	}

	/** A new document of the menu item, saved by FileItem.save(). */
	public FileItem addNew() {
		FileItem item = new FileItem(idSystem, idMenuTree, idMenu);
		items.add(item);
		curRow = items.size() - 1;
		fireTableDataChanged();
		return item;
	}

	/** Takes a document out of the list (not from the database). */
	public void remove(FileItem item) {
		items.remove(item);
		fireTableDataChanged();
	}

	public void setCurRow(int row) {
		curRow = row;
	}

	/** The current document, or null. */
	public FileItem getCurField() {
		return curRow >= 0 && curRow < items.size() ? (FileItem) items.get(curRow) : null;
	}

	/** Deletes the document of a row. */
	public void delete(int row) throws Exception {
		if (row < 0 || row >= items.size())
			return;
		FileItem item = (FileItem) items.remove(row);
		PreparedStatement ps = DBConnect.getConn().prepareStatement("delete from afile where keyID = ?");
		try {
			ps.setInt(1, item.keyID);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		curRow = -1;
		fireTableDataChanged();
		listeners.firePropertyChange("#DATACHANGED#", null, Integer.valueOf(-1));
	}

	/** Shows the documents again after one was edited; the selected row stays. */
	public void refurbishModel() {
		if (items.size() > 0)
			fireTableRowsUpdated(0, items.size() - 1);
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
		FileItem item = (FileItem) items.get(row);
		Object[] values = { item.getTypeFile(), item.getTitle(), item.getFilePath(), item.getMemo(), item.getVersion(),
				item.getCreater(), item.getCreateDate(), item.getChecker(), item.getCheckDate() };
		return values[col];
	}
}
