package com.braleria.model.process;

import com.braleria.DB.DBConnect;
import com.braleria.model.billModel.FormFieldModel;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The parameters of a process as the fields of its layout (all, or those of one field group);
 * saveItem() stores their layout properties in aprocessfield.
 */
class ProcessLayoutFields extends FormFieldModel {

	ProcessLayoutFields(Vector parameters, int group) throws SQLException {
		super(-1, false, false, group);
		for (int i = 0; i < parameters.size(); i++) {
			ProcessField f = (ProcessField) parameters.get(i);
			if (group < 0 || f.getFieldGroup() == group)
				getFields().add(f);
		}
	}

	/** Stores the layout properties of the saved parameters. */
	public void saveItem() throws SQLException {
		PreparedStatement ps = DBConnect.getConn().prepareStatement("update aprocessfield set title = ?, isShow = ?,"
				+ " fieldGroup = ?, fieldLocal = ?, lngRowNum = ?, lngRowWidth = ?, displayType = ? where keyID = ?");
		try {
			for (int i = 0; i < getRowCount(); i++) {
				ProcessField f = (ProcessField) getField2(i);
				ps.setString(1, f.getTitle());
				ps.setBoolean(2, f.isShow());
				ps.setInt(3, f.getFieldGroup());
				ps.setInt(4, f.getFieldLocal());
				ps.setInt(5, f.getLngRowNum());
				ps.setInt(6, f.getLngRowWidth());
				ps.setInt(7, f.getDisplayType());
				ps.setInt(8, f.getKeyID());
				ps.executeUpdate();
			}
		} finally {
			ps.close();
		}
	}
}
