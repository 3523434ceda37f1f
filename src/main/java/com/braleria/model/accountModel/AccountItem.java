package com.braleria.model.accountModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import com.braleria.DB.DBConnect;

/**
 * One account set (帐套), a row of table account: code, name, type, memo, the server, database
 * kind (free text), database, user, password and the folders of its data and log files.
 * State: 0 new, 1 changed, 2 to delete; save() acts on it.
 */
public class AccountItem {

	static final String COLUMNS = "code, name, typeName, memo, serverName, typeDataBase, dataBaseName, "
			+ "dataBaseUser, dataBasePWD, dataBasePath, dataBaseLog";

	private int keyID = 0;
	private int state = 0;
	private String[] values = new String[11];

	public AccountItem() {
		for (int i = 0; i < values.length; i++)
			values[i] = "";
	}

	/** Reads the row at the cursor: keyID, then the columns in COLUMNS order. */
	AccountItem(ResultSet rs) throws Exception {
		keyID = rs.getInt(1);
		for (int i = 0; i < values.length; i++)
			values[i] = rs.getString(i + 2) == null ? "" : rs.getString(i + 2);
		state = -1;
	}

	/** Inserts a new item (keyID 0), updates a known one, or deletes it when its state is 2. */
	public void save() throws Exception {
		Connection conn = DBConnect.getConn();
		PreparedStatement ps;
		if (state == 2) {
			if (keyID == 0)
				return;
			ps = conn.prepareStatement("delete from account where keyID = ?");
			ps.setInt(1, keyID);
		} else if (keyID == 0) {
			ps = conn.prepareStatement("insert into account (" + COLUMNS
					+ ") values (?,?,?,?,?,?,?,?,?,?,?) returning keyID");
		} else {
			ps = conn.prepareStatement("update account set " + COLUMNS.replace(",", " = ?,")
					+ " = ? where keyID = ?");
			ps.setInt(values.length + 1, keyID);
		}
		try {
			if (state != 2)
				for (int i = 0; i < values.length; i++)
					ps.setString(i + 1, values[i]);
			if (state != 2 && keyID == 0) {
				ResultSet rs = ps.executeQuery();
				rs.next();
				keyID = rs.getInt(1);
			} else
				ps.executeUpdate();
		} finally {
			ps.close();
		}
		state = -1;
	}

	public int getKeyID() { return keyID; }
	public void setState(int state) { this.state = state; }
	public int getState() { return state; }

	public String getCode() { return values[0]; }
	public void setCode(String v) { values[0] = v; }
	public String getName() { return values[1]; }
	public void setName(String v) { values[1] = v; }
	public String getTypeName() { return values[2]; }
	public void setTypeName(String v) { values[2] = v; }
	public String getMemo() { return values[3]; }
	public void setMemo(String v) { values[3] = v; }
	public String getServerName() { return values[4]; }
	public void setServerName(String v) { values[4] = v; }
	public String getTypeDateBase() { return values[5]; }
	public void setTypeDateBase(String v) { values[5] = v; }
	public String getDataBaseName() { return values[6]; }
	public void setDataBaseName(String v) { values[6] = v; }
	public String getDataBaseUser() { return values[7]; }
	public void setDataBaseUser(String v) { values[7] = v; }
	public String getDataBasePWD() { return values[8]; }
	public void setDataBasePWD(String v) { values[8] = v; }
	public String getDataBasePath() { return values[9]; }
	public void setDataBasePath(String v) { values[9] = v; }
	public String getDataBaseLog() { return values[10]; }
	public void setDataBaseLog(String v) { values[10] = v; }

	/** The value shown in column col of the account tables: code, name, type, server, database, memo. */
	Object getColumn(int col) {
		return values[new int[] { 0, 1, 2, 4, 6, 3 }[col]];
	}

	public String toString() {
		return values[1];
	}
}
