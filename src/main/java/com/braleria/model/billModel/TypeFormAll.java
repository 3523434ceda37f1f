package com.braleria.model.billModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.baseModel.AType;
import com.braleria.model.baseModel.ATypeAll;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The edit-form type tree (kind 7) and the forms of a type (aform.idType): new, open and delete
 * (with its fields).
 */
public class TypeFormAll extends ATypeAll {

	public TypeFormAll(boolean isDesign) {
		super(7, "aform", "编辑类型");
	}

	/** A new form of the type ("新编辑", named form + its key), stored at once. */
	public FormModel addNewList(AType type) {
		try {
			FormModel form = new FormModel(0, SYSTEM, null);
			form.setTitle(BundleData.getSetString("新编辑"));
			form.setIdType(type == null ? 0 : type.getKeyID());
			form.save();
			form.setName("form" + form.getKeyID());
			form.save();
			if (type != null)
				setTypeListeData(type);
			return form;
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** The form of a row, or null. */
	public FormModel getEditModel(AType type, int row) {
		int key = type == null ? 0 : type.getKey(row);
		return key == 0 ? null : new FormModel(key, ((Number) type.getValueAt(row, 3)).intValue(), null);
	}

	/** Deletes the form of a row with its fields. */
	public void deleteList(AType type, int row) {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"delete from aformfield where idForm = ? and isBill = false");
			try {
				ps.setInt(1, type.getKey(row));
				ps.executeUpdate();
			} finally {
				ps.close();
			}
			deleteObject(type, row);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
}
