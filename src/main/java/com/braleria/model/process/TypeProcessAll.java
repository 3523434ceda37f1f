package com.braleria.model.process;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The process type tree (kind 5) and the processes of a type: new, open, delete. */
public class TypeProcessAll extends ATypeAll {

	public TypeProcessAll(boolean isDesign) {
		super(5, "aprocess", "处理类型");
	}

	/** A new process of the type, stored at once. */
	public ProcessMode addNewList(AType type) {
		ProcessMode process = new ProcessMode(0, SYSTEM, null);
		process.setTitle(BundleData.getSetString("新处理"));
		process.setIdType(type == null ? 0 : type.getKeyID());
		try {
			process.save();
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
		if (type != null)
			setTypeListeData(type);
		return process;
	}

	/** The process in a row of a type, or null. */
	public ProcessMode getListModel(AType type, int row) {
		int key = type == null ? 0 : type.getKey(row);
		return key == 0 ? null : new ProcessMode(key, ((Number) type.getValueAt(row, 3)).intValue(), null);
	}

	/** Deletes the process in a row with its parameters and relations. */
	public void deleteList(AType type, int row) {
		try {
			String[] sql = { "delete from aprocessfield where idProcess = ?", "delete from arefaction where idProcess = ?" };
			for (int i = 0; i < sql.length; i++) {
				PreparedStatement ps = DBConnect.getConn().prepareStatement(sql[i]);
				try {
					ps.setInt(1, type.getKey(row));
					ps.executeUpdate();
				} finally {
					ps.close();
				}
			}
			deleteObject(type, row);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
}
