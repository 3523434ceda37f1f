package com.braleria.model.listModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;
import com.braleria.model.iDataSource.IRunDataSource;

import java.sql.PreparedStatement;

/** The list types tree (kind 4) and the lists (alist) of a type: new, open, delete. */
public class TypeListAll extends ATypeAll {

	public TypeListAll(boolean isAll) {
		super(4, "alist", "列表");
	}

	/** A new list of the type, stored at once, its name made from its key. */
	public AListModel addNewList(AType type) {
		try {
			AListModel list = new AListModel(0, SYSTEM, null);
			list.setTypeID(type == null ? 0 : type.getKeyID());
			list.setTitle(BundleData.getSetString("新列表"));
			list.save();
			list.setName("list" + list.getKeyID());
			list.save();
			if (type != null)
				setTypeListeData(type);
			return list;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The list in a row of the type, or null. */
	public IRunDataSource getListModel(AType type, int row) {
		int key = type == null ? 0 : type.getKey(row);
		return key > 0 ? new AListModel(key, 0, null) : null;
	}

	/** Deletes the list in a row of the type, with its data source; its fields and files go with it. */
	public void deleteList(AType type, int row) {
		int key = type.getKey(row);
		try {
			for (String table : new String[] { "adatasource", "adstable", "adspara", "adsfield" }) {
				PreparedStatement ps = DBConnect.getConn()
						.prepareStatement("delete from " + table + " where typeObject = ? and idObject = ?");
				ps.setInt(1, AListModel.DS_TYPE);
				ps.setInt(2, key);
				ps.executeUpdate();
				ps.close();
			}
			deleteObject(type, row);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
