package com.braleria.model.mainModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import com.braleria.DB.DBConnect;

/**
 * A node of the menu tree (AllMenuTree): the root (kind -1, the asystem row 0), a system (kind 0,
 * asystem; its key is its system ID), a module or type (kind 1, amenutree) or a function item
 * (kind 3, amenu: typeOperation 2 list with bill, 3 list with edit form, 4 report, 5 process, 6
 * edit form). Key 0: not saved yet. The node's layout file is fileData2.
 */
public class MainListItem {
	private static final String[] TABLES = { "asystem", "amenutree", null, "amenu" };
	private static final String[] TITLES = { "title", "name", null, "title" };
	private int kind = -1;
	private int keyID;
	private int systemID;
	private int typeMenuID;
	private int typeOperation;
	private String title = "";
	private String code = "";
	private String typeCode = "";
	private String fileData2 = null;
	private boolean isSystem;

	public MainListItem() {
	}

	/** A new child of the kind (0 system, 1 module, 3 function), saved with its parent (saveItems). */
	public MainListItem(int kind) {
		this.kind = kind;
		isSystem = kind == 0;
	}

	/** A node read by AllMenuTree. */
	MainListItem(int kind, int keyID, int systemID, String title, String code, String typeCode, String fileData2) {
		this(kind);
		this.keyID = keyID;
		this.systemID = systemID;
		this.title = title == null ? "" : title;
		this.code = code == null ? "" : code;
		this.typeCode = typeCode == null ? "" : typeCode;
		this.fileData2 = fileData2;
		if (kind == -1)
			isSystem = true;
	}

	public int getKeyID() {
		return keyID;
	}

	/** 0 for the root; a system's own key for a system. */
	public int getSystemID() {
		return systemID;
	}

	/** The key of the saved row (0: not saved yet); the menu of a function item. */
	public int getMenuID() {
		return keyID;
	}

	/** The type a function item is in; a type's own key. */
	public int getTypeMenuID() {
		return kind == 1 ? keyID : typeMenuID;
	}

	void setTypeMenuID(int typeMenuID) {
		this.typeMenuID = typeMenuID;
	}

	/** The system's code, a type's system code + its code; a function item has its type's. */
	public String getTypeCode() {
		return typeCode;
	}

	public int getTypeOperation() {
		return typeOperation;
	}

	void setTypeOperation(int typeOperation) {
		this.typeOperation = typeOperation;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title == null ? "" : title;
	}

	public boolean isSystem() {
		return isSystem;
	}

	public void setSystem(boolean isSystem) {
		this.isSystem = isSystem;
	}

	/** A module or type: its children are function items. */
	public boolean isType() {
		return kind == 1;
	}

	public String getFileData2() {
		return fileData2;
	}

	public void setFileData2(String fileData2) {
		this.fileData2 = fileData2;
	}

	public String toString() {
		return title;
	}

	/** The same saved row (the root is the root); an unsaved node only equals itself. */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof MainListItem))
			return false;
		MainListItem item = (MainListItem) obj;
		return item.kind == kind && item.keyID == keyID && (keyID > 0 || kind == -1);
	}

	public int hashCode() {
		return keyID * 4 + kind;
	}

	/** Stores the node's title and layout file. */
	public void saveValue() throws Exception {
		PreparedStatement ps = DBConnect.getConn().prepareStatement("update " + TABLES[Math.max(kind, 0)] + " set "
				+ TITLES[Math.max(kind, 0)] + " = ?, fileData = ? where keyID = ?");
		try {
			ps.setString(1, title);
			ps.setString(2, fileData2);
			ps.setInt(3, keyID);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/**
	 * Stores the children of parent in their order: new ones are inserted under it (and get their
	 * keys), the others get their title and order; the deleted ones go with what is under them.
	 */
	public void saveItems(Vector children, MainListItem parent, Vector del) throws Exception {
		Connection conn = DBConnect.getConn();
		for (int i = 0; i < del.size(); i++) {
			MainListItem item = (MainListItem) del.get(i);
			if (item.keyID == 0)
				continue;
			if (item.kind == 0) {
				exec(conn, "delete from amenu where idSystem = ?", item.keyID);
				exec(conn, "delete from amenutree where idSystem = ?", item.keyID);
			} else if (item.kind == 1) {
				String under = "select keyID from amenutree where idSystem = ? and code like ?";
				exec(conn, "delete from amenu where idMenuTree in (" + under + ")", item.systemID, item.code + "%");
				exec(conn, "delete from amenutree where keyID in (" + under + ")", item.systemID, item.code + "%");
			}
			exec(conn, "delete from " + TABLES[item.kind] + " where keyID = ?", item.keyID);
		}
		for (int i = 0; i < children.size(); i++) {
			MainListItem item = (MainListItem) children.get(i);
			if (item.keyID > 0) {
				exec(conn, "update " + TABLES[item.kind] + " set " + TITLES[item.kind] + " = ?, lngOrder = ? where keyID = ?",
						item.title, i, item.keyID);
				continue;
			}
			PreparedStatement ps;
			if (item.kind == 0) {
				item.code = getNewCode("", 0);
				item.typeCode = item.code;
				ps = prepare(conn, "insert into asystem (code, title, lngOrder) values (?,?,?) returning keyID", item.code,
						item.title, i);
			} else if (item.kind == 1) {
				item.systemID = parent.systemID;
				String upper = parent.isType() ? parent.code : "";
				item.code = getNewCode(upper, item.systemID);
				item.typeCode = parent.typeCode + item.code.substring(upper.length());
				ps = prepare(conn, "insert into amenutree (idSystem, code, typeCode, name, lngOrder) values (?,?,?,?,?)"
						+ " returning keyID", item.systemID, item.code, item.typeCode, item.title, i);
			} else {
				item.systemID = parent.systemID;
				item.typeMenuID = parent.keyID;
				item.typeCode = parent.typeCode;
				ps = prepare(conn, "insert into amenu (idSystem, idMenuTree, title, lngOrder) values (?,?,?,?) returning keyID",
						item.systemID, item.typeMenuID, item.title, i);
			}
			try {
				ResultSet rs = ps.executeQuery();
				rs.next();
				item.keyID = rs.getInt(1);
			} finally {
				ps.close();
			}
			if (item.kind == 0)
				item.systemID = item.keyID;
		}
	}

	/** The next free code one level below upperCode: of the systems (idSystem 0) or of a system's types. */
	public static String getNewCode(String upperCode, int idSystem) throws Exception {
		PreparedStatement ps = idSystem == 0
				? prepare(DBConnect.getConn(), "select code from asystem where keyID > 0 and length(code) = ?",
						upperCode.length() + 2)
				: prepare(DBConnect.getConn(), "select code from amenutree where length(code) = ? and idSystem = ? and code like ?",
						upperCode.length() + 2, idSystem, upperCode + "%");
		int max = 0;
		try {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				try {
					max = Math.max(max, Integer.parseInt(rs.getString(1).substring(upperCode.length())));
				} catch (NumberFormatException ex) {
					// a code typed by hand
				}
			}
		} finally {
			ps.close();
		}
		return upperCode + String.format("%02d", max + 1);
	}

	static PreparedStatement prepare(Connection conn, String sql, Object... args) throws Exception {
		PreparedStatement ps = conn.prepareStatement(sql);
		for (int i = 0; i < args.length; i++)
			ps.setObject(i + 1, args[i]);
		return ps;
	}

	private static void exec(Connection conn, String sql, Object... args) throws Exception {
		PreparedStatement ps = prepare(conn, sql, args);
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
