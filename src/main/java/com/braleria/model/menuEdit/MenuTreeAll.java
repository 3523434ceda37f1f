package com.braleria.model.menuEdit;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ITreeSource;

/**
 * The menu tree for editing: the systems (asystem) with their categories (amenutree), a category
 * under the one whose code is its code less 2 characters. New and changed ones are written by save();
 * a deleted one goes at once.
 */
public class MenuTreeAll implements ITreeSource {
	private Vector systems = new Vector();
	private Vector items = new Vector();
	private MenuTreeModel defaultList = new MenuTreeModel(0);
	private MenuTreeModel curObject = null;

	public MenuTreeAll() {
		try {
			Connection conn = DBConnect.getConn();
			ResultSet rs = conn.createStatement().executeQuery(
					"select keyID, code, title from asystem where keyID > 0 order by lngOrder, code");
			while (rs.next()) {
				MenuTreeModel item = new MenuTreeModel(0);
				item.systemID = rs.getInt(1);
				item.myCode = rs.getString(2);
				item.typeCode = item.myCode;
				item.name = rs.getString(3);
				item.setState(-1);
				systems.add(item);
			}
			rs = conn.createStatement().executeQuery("select keyID, idSystem, code, typeCode, name, lngOrder, isActive, memo"
					+ " from amenutree order by lngOrder, code");
			while (rs.next()) {
				MenuTreeModel item = new MenuTreeModel(rs.getInt(1));
				item.systemID = rs.getInt(2);
				item.myCode = rs.getString(3);
				item.typeCode = rs.getString(4);
				item.name = rs.getString(5);
				item.lngOrder = rs.getInt(6);
				item.active = rs.getBoolean(7);
				item.memo = rs.getString(8);
				item.setState(-1);
				items.add(item);
			}
		} catch (Exception ex) {
			Log.error("MenuTreeAll", ex);
		}
	}

	public String getTitle() {
		return BundleData.getSetString("菜单树编辑");
	}

	/** Whether the tree shows the categories to edit them; the menu setting center shows them for their menus. */
	public void setIsTree(boolean isTree) {
	}

	public Object getRoot() {
		return getTitle();
	}

	/** The systems under the root, the top categories under a system, the next level under a category. */
	public Vector getChildren(Object parent) {
		if (!(parent instanceof MenuTreeModel))
			return new Vector(systems);
		MenuTreeModel node = (MenuTreeModel) parent;
		String upper = node.keyID == 0 ? "" : node.myCode;
		Vector list = new Vector();
		for (int i = 0; i < items.size(); i++) {
			MenuTreeModel item = (MenuTreeModel) items.get(i);
			if (item.systemID == node.systemID && item.myCode.length() == upper.length() + 2
					&& item.myCode.startsWith(upper))
				list.add(item);
		}
		return list;
	}

	/** The category of a key; -1 (or an unknown key): an empty list. */
	public Object getTableModel(int key) {
		for (int i = 0; i < items.size(); i++) {
			if (((MenuTreeModel) items.get(i)).keyID == key)
				return items.get(i);
		}
		return defaultList;
	}

	public void setCurObject(MenuTreeModel item) {
		curObject = item;
	}

	/** Whether the system of node has a category of this code. */
	public boolean isHaveTreeNode(String code, MenuTreeModel node) {
		for (int i = 0; i < items.size(); i++) {
			MenuTreeModel item = (MenuTreeModel) items.get(i);
			if (item.myCode.equals(code) && (node == null || item.systemID == node.systemID))
				return true;
		}
		return false;
	}

	/** The next free code one level below parentCode ("" for the top) in a system. */
	public String getNewCode(String parentCode, int idSystem) {
		int max = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuTreeModel item = (MenuTreeModel) items.get(i);
			String code = item.myCode;
			if (item.systemID == idSystem && code.length() == parentCode.length() + 2 && code.startsWith(parentCode)) {
				try {
					max = Math.max(max, Integer.parseInt(code.substring(parentCode.length())));
				} catch (NumberFormatException ex) {
					// a code typed by hand
				}
			}
		}
		return parentCode + String.format("%02d", max + 1);
	}

	/** A new category of this code, with its key; saved by save(). */
	public Object add(String code) throws Exception {
		ResultSet rs = DBConnect.getConn().createStatement().executeQuery("select nextval('amenuseq')");
		rs.next();
		MenuTreeModel item = new MenuTreeModel(rs.getInt(1));
		item.myCode = code;
		items.add(item);
		return item;
	}

	/** Deletes a category and those below it, with their menus. */
	public void delete(MenuTreeModel node) throws Exception {
		for (int i = items.size() - 1; i >= 0; i--) {
			MenuTreeModel item = (MenuTreeModel) items.get(i);
			if (item.systemID != node.systemID || !item.myCode.startsWith(node.myCode))
				continue;
			items.remove(i);
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"delete from amenu where idMenuTree = ?; delete from amenutree where keyID = ?");
			try {
				ps.setInt(1, item.keyID);
				ps.setInt(2, item.keyID);
				ps.execute();
			} finally {
				ps.close();
			}
		}
	}

	/** Writes the new and changed categories. */
	public void save() throws Exception {
		for (int i = 0; i < items.size(); i++) {
			MenuTreeModel item = (MenuTreeModel) items.get(i);
			if (item.getState() != 0 && item.getState() != 1)
				continue;
			for (int j = 0; j < systems.size(); j++) {
				MenuTreeModel system = (MenuTreeModel) systems.get(j);
				if (system.systemID == item.systemID)
					item.typeCode = system.myCode + item.myCode;
			}
			PreparedStatement ps = DBConnect.getConn().prepareStatement("insert into amenutree (keyID, idSystem, code,"
					+ " typeCode, name, lngOrder, isActive, memo) values (?,?,?,?,?,?,?,?) on conflict (keyID) do update set"
					+ " code = excluded.code, typeCode = excluded.typeCode, name = excluded.name, lngOrder = excluded.lngOrder,"
					+ " isActive = excluded.isActive, memo = excluded.memo");
			try {
				Object[] values = { item.keyID, item.systemID, item.myCode, item.typeCode, item.name, item.lngOrder,
						item.active, item.memo };
				for (int j = 0; j < values.length; j++)
					ps.setObject(j + 1, values[j]);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			item.setState(-1);
		}
	}

	/** Writes the changed menus of the categories shown. */
	public void saveMenuItem() {
		for (int i = 0; i < items.size(); i++) {
			MenuTreeModel item = (MenuTreeModel) items.get(i);
			if (!item.isRowsRead())
				continue;
			Vector rows = item.getRows();
			for (int j = 0; j < rows.size(); j++)
				((AMenuEditModel) rows.get(j)).save();
		}
	}
}
