package com.braleria.model.refAndFind;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/** The reference type tree (kind 6) and the references (areference) of a type: new, open, delete. */
public class TypeReferenceAll extends ATypeAll {

	public TypeReferenceAll(boolean isAll) {
		super(6, "areference", "参考");
	}

	/** Loads the references of a type (all of them for the root). */
	public void setTypeReferenceData(AType type) {
		setTypeListeData(type);
	}

	/** A new reference of the type, stored at once, its name made from its key. */
	public ReferenceModel addNewReference(AType type) {
		try {
			ReferenceModel ref = new ReferenceModel(0, SYSTEM, null);
			ref.setTypeID(type == null ? 0 : type.getKeyID());
			ref.setTitle(BundleData.getSetString("新参考"));
			ref.save();
			ref.setName("ref" + ref.getKeyID());
			ref.save();
			if (type != null)
				setTypeListeData(type);
			return ref;
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The reference in a row of the type, or null. */
	public ReferenceModel getReferenceModel(AType type, int row) {
		int key = type == null ? 0 : type.getKey(row);
		return key > 0 ? new ReferenceModel(key, 0, null) : null;
	}

	/** Deletes the reference in a row of the type with its columns, data source and find conditions. */
	public void deleteReference(AType type, int row) {
		int key = type.getKey(row);
		try {
			execute("delete from areffield where idReference = ?", key, -1);
			execute("delete from afind where keyID = (select idFind from areference where keyID = ?)", key, -1);
			for (String table : new String[] { "adatasource", "adstable", "adspara", "adsfield" })
				execute("delete from " + table + " where idObject = ? and typeObject = ?", key, ReferenceModel.DS_TYPE);
			deleteObject(type, row);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	private static void execute(String sql, int key, int typeObject) throws SQLException {
		PreparedStatement ps = DBConnect.getConn().prepareStatement(sql);
		try {
			ps.setInt(1, key);
			if (typeObject >= 0)
				ps.setInt(2, typeObject);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	/** Every reference, for the design check. */
	public Vector getAllReferce() {
		Vector refs = new Vector();
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID from areference order by keyID");
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				refs.add(new ReferenceModel(rs.getInt(1), 0, null));
			ps.close();
		} catch (SQLException ex) {
			Log.error("getAllReferce", ex);
		}
		return refs;
	}
}
