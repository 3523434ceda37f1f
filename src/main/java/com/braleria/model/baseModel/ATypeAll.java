package com.braleria.model.baseModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The type tree of a center (table atypes, one kind per center: the SystemTextRef numbers 8 bill,
 * 7 form, 4 list, 3 report, 6 reference, 5 process) and the objects of a type, read from the
 * center's object table by its column idType. Codes have 2 characters per level; the root (code "")
 * holds every object. TypeEdit edits the tree through newType, renameType and deleteType.
 */
public abstract class ATypeAll implements ITreeSource {
	/** The system of the objects the centers create. */
	public static final int SYSTEM = 1;
	private static final String[] COLUMNS = { "编号", "名称", "标题", "系统" };
	private final int kind;
	private final String objectTable;
	private final AType root;
	private Vector<AType> types = null;

	protected ATypeAll(int kind, String objectTable, String rootName) {
		this.kind = kind;
		this.objectTable = objectTable;
		root = new AType(0, "", BundleData.getSetString(rootName));
	}

	private Vector<AType> getTypes() {
		if (types == null) {
			types = new Vector<AType>();
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement(
						"select keyID, typeCode, name from atypes where kind = ? order by typeCode");
				try {
					ps.setInt(1, kind);
					ResultSet rs = ps.executeQuery();
					while (rs.next())
						types.add(new AType(rs.getInt(1), rs.getString(2), rs.getString(3)));
				} finally {
					ps.close();
				}
			} catch (SQLException ex) {
				Log.error("ATypeAll", ex);
			}
		}
		return types;
	}

	public Object getRoot() {
		return root;
	}

	public Vector getChildren(Object parent) {
		Vector list = new Vector();
		String code = ((AType) parent).getTypeCode();
		for (AType t : getTypes())
			if (t.getTypeCode().length() == code.length() + 2 && t.getTypeCode().startsWith(code))
				list.add(t);
		return list;
	}

	/** The type of this key; -1 (or an unknown key) gives the root. */
	public Object getTableModel(int keyID) {
		for (AType t : getTypes())
			if (t.getKeyID() == keyID)
				return t;
		return root;
	}

	/** The tree TypeEdit edits: this model. */
	public ATypeAll getTreeModel() {
		return this;
	}

	/** Forgets the types; they are read again when next asked for. */
	public void clearData() {
		types = null;
	}

	/** Loads the objects of a type (all of them for the root) into it. */
	public void setTypeListeData(AType type) {
		Vector<Object[]> rows = new Vector<Object[]>();
		Vector<Integer> keys = new Vector<Integer>();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID, name, title, idSystem from "
					+ objectTable + " where ? = 0 or idType = ? order by keyID");
			try {
				ps.setInt(1, type.getKeyID());
				ps.setInt(2, type.getKeyID());
				ResultSet rs = ps.executeQuery();
				while (rs.next()) {
					keys.add(Integer.valueOf(rs.getInt(1)));
					rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), rs.getString(2), rs.getString(3),
							Integer.valueOf(rs.getInt(4)) });
				}
			} finally {
				ps.close();
			}
		} catch (SQLException ex) {
			Log.error("setTypeListeData", ex);
		}
		String[] titles = new String[COLUMNS.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = BundleData.getString(COLUMNS[i]);
		type.setData(titles, rows, keys);
	}

	/** Deletes the object in a row of a type (the subclass deletes what belongs to it first). */
	protected void deleteObject(AType type, int row) throws SQLException {
		execute("delete from " + objectTable + " where keyID = ?", type.getKey(row));
		setTypeListeData(type);
	}

	/** A new type below parent (null: the top level) with the next free code. */
	public AType newType(AType parent, String name) throws SQLException {
		String code = parent == null ? "" : parent.getTypeCode();
		int max = 0;
		for (AType t : getTypes())
			if (t.getTypeCode().length() == code.length() + 2 && t.getTypeCode().startsWith(code))
				max = Math.max(max, Integer.parseInt(t.getTypeCode().substring(code.length())));
		code += String.format("%02d", max + 1);
		PreparedStatement ps = DBConnect.getConn().prepareStatement(
				"insert into atypes (kind, typeCode, name) values (?,?,?) returning keyID");
		try {
			ps.setInt(1, kind);
			ps.setString(2, code);
			ps.setString(3, name);
			ResultSet rs = ps.executeQuery();
			rs.next();
			AType type = new AType(rs.getInt(1), code, name);
			getTypes().add(type);
			return type;
		} finally {
			ps.close();
		}
	}

	public void renameType(AType type, String name) throws SQLException {
		PreparedStatement ps = DBConnect.getConn().prepareStatement("update atypes set name = ? where keyID = ?");
		try {
			ps.setString(1, name);
			ps.setInt(2, type.getKeyID());
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		type.setName(name);
	}

	/** Deletes a type with the types below it; their objects go back to the root. */
	public void deleteType(AType type) throws SQLException {
		for (AType t : new Vector<AType>(getTypes())) {
			if (t.getTypeCode().startsWith(type.getTypeCode())) {
				execute("update " + objectTable + " set idType = 0 where idType = ?", t.getKeyID());
				execute("delete from atypes where keyID = ?", t.getKeyID());
				getTypes().remove(t);
			}
		}
	}

	private static void execute(String sql, int key) throws SQLException {
		PreparedStatement ps = DBConnect.getConn().prepareStatement(sql);
		try {
			ps.setInt(1, key);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
