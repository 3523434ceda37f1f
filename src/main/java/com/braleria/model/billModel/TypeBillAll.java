package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;
import com.braleria.model.iDataSource.IRunDataSource;

import java.sql.PreparedStatement;

/** The bill types tree (kind 8) and the bills (abill) of a type: new, open, delete. */
public class TypeBillAll extends ATypeAll {

	public TypeBillAll(boolean isAll) {
		super(8, "abill", "单据类型");
	}

	/** A new bill of the type, stored at once, its name made from its key. */
	public BillModel addNewList(AType type) {
		try {
			BillModel bill = new BillModel(0, SYSTEM, null);
			bill.setIdType(type == null ? 0 : type.getKeyID());
			bill.setTitle(BundleData.getSetString("新单据"));
			bill.save();
			bill.setName("bill" + bill.getKeyID());
			bill.save();
			if (type != null)
				setTypeListeData(type);
			return bill;
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The bill in a row of the type, or null. */
	public IRunDataSource getBillModel(AType type, int row) {
		int key = type == null ? 0 : type.getKey(row);
		return key > 0 ? new BillModel(key, 0, null) : null;
	}

	/** Deletes the bill in a row of the type with its fields, kept files and data source. */
	public void deleteList(AType type, int row) {
		int key = type.getKey(row);
		String[] sql = { "delete from aformfield where isBill and idForm = ?", "delete from abillfile where idBill = ?",
				"delete from adatasource where typeObject = 8 and idObject = ?",
				"delete from adstable where typeObject = 8 and idObject = ?",
				"delete from adspara where typeObject = 8 and idObject = ?",
				"delete from adsfield where typeObject = 8 and idObject = ?" };
		try {
			for (int i = 0; i < sql.length; i++) {
				PreparedStatement ps = DBConnect.getConn().prepareStatement(sql[i]);
				ps.setInt(1, key);
				ps.executeUpdate();
				ps.close();
			}
			deleteObject(type, row);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
