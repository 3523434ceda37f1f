package com.braleria.model.mainModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ITreeSource;

/**
 * The menu tree of the system database, read once: the root, its systems, their modules and types
 * (a type of code "0102" lies under the type "01" of its system) and the function items of each type.
 */
public class AllMenuTree implements ITreeSource {
	private MainListItem root = new MainListItem(-1, 0, 0, "", "", "", null);
	private Map children = new HashMap();
	private Map parents = new HashMap();
	private Vector menus = new Vector();

	/** owner: not used. */
	public AllMenuTree(Object owner) {
		try {
			Connection conn = DBConnect.getConn();
			Map systems = new HashMap();
			Map types = new HashMap();
			ResultSet rs = query(conn, "select keyID, code, title, fileData from asystem order by lngOrder, code");
			while (rs.next()) {
				if (rs.getInt(1) == 0) {
					root = new MainListItem(-1, 0, 0, rs.getString(3), "", "", rs.getString(4));
					continue;
				}
				MainListItem item = new MainListItem(0, rs.getInt(1), rs.getInt(1), rs.getString(3), rs.getString(2),
						rs.getString(2), rs.getString(4));
				systems.put(rs.getInt(1), item);
				add(root, item);
			}
			rs = query(conn, "select keyID, idSystem, code, typeCode, name, fileData from amenutree order by length(code),"
					+ " lngOrder, code");
			while (rs.next()) {
				MainListItem item = new MainListItem(1, rs.getInt(1), rs.getInt(2), rs.getString(5), rs.getString(3),
						rs.getString(4), rs.getString(6));
				String code = item.getTypeCode();
				Object parent = code.length() > 2 ? types.get(item.getSystemID() + ":" + code.substring(0, code.length() - 2))
						: null;
				if (parent == null)
					parent = systems.get(item.getSystemID());
				types.put(item.getSystemID() + ":" + code, item);
				types.put(item.getKeyID(), item);
				if (parent != null)
					add((MainListItem) parent, item);
			}
			rs = query(conn, "select keyID, idSystem, idMenuTree, title, typeOperation, fileData from amenu"
					+ " order by lngOrder, keyID");
			while (rs.next()) {
				MainListItem type = (MainListItem) types.get(rs.getInt(3));
				if (type == null)
					continue;
				MainListItem item = new MainListItem(3, rs.getInt(1), rs.getInt(2), rs.getString(4), "", type.getTypeCode(),
						rs.getString(6));
				item.setTypeMenuID(type.getKeyID());
				item.setTypeOperation(rs.getInt(5));
				add(type, item);
				menus.add(item);
			}
		} catch (Exception ex) {
			Log.error("AllMenuTree", ex);
		}
	}

	private static ResultSet query(Connection conn, String sql) throws Exception {
		return conn.createStatement().executeQuery(sql);
	}

	private void add(MainListItem parent, MainListItem item) {
		getTypeListeData(parent).add(item);
		parents.put(item, parent);
	}

	public Object getRoot() {
		return root;
	}

	public Vector getChildren(Object parent) {
		return getTypeListeData((MainListItem) parent);
	}

	/** The root (0, or -1 for the default); another key: that node. */
	public Object getTableModel(int key) {
		if (key <= 0)
			return root;
		for (Object item : parents.keySet()) {
			if (((MainListItem) item).getKeyID() == key)
				return item;
		}
		return root;
	}

	/** The children of a node. */
	public Vector getTypeListeData(MainListItem item) {
		if (item == null)
			item = root;
		Vector list = (Vector) children.get(item);
		if (list == null) {
			list = new Vector();
			children.put(item, list);
		}
		return list;
	}

	/** The function items under the types whose code begins with typeCode ("" for all). */
	public Vector getMyMenu(String typeCode) {
		Vector list = new Vector();
		for (int i = 0; i < menus.size(); i++) {
			MainListItem item = (MainListItem) menus.get(i);
			if (item.getTypeCode().startsWith(typeCode == null ? "" : typeCode))
				list.add(item);
		}
		return list;
	}

	/** The node, then its parent and so on up to the root. */
	public Stack getPathTreeNodes(MainListItem item) {
		Stack path = new Stack();
		for (Object node = item; node != null; node = parents.get(node))
			path.push(node);
		return path;
	}
}
