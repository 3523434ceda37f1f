package com.braleria.model.menuEdit;

import java.sql.PreparedStatement;

import com.braleria.DB.DBConnect;

/**
 * A menu (amenu row) of a menu-tree category in the menu setting center: the menu chosen for the
 * row, its operation type and order. Saving puts the menu into the category; state 2 deletes it.
 */
public class AMenuEditModel {
	int keyID;
	int systemID;
	int idMenuTree;
	String title = "";
	int typeOperation;
	int lngOrder;
	private int state = 0;

	AMenuEditModel(int idMenuTree) {
		this.idMenuTree = idMenuTree;
	}

	public void setState(int state) {
		this.state = state;
	}

	int getState() {
		return state;
	}

	/** Stores the row; a row with no menu chosen is left out. */
	public void save() {
		if (keyID == 0 || state == -1)
			return;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(state == 2 ? "delete from amenu where keyID = ?"
					: "update amenu set idMenuTree = ?, typeOperation = ?, lngOrder = ? where keyID = ?");
			try {
				int[] values = state == 2 ? new int[] { keyID } : new int[] { idMenuTree, typeOperation, lngOrder, keyID };
				for (int i = 0; i < values.length; i++)
					ps.setInt(i + 1, values[i]);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		state = -1;
	}
}
