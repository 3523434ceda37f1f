/*
 * Carries the settings of one business connection between a row of aconn and the editing screens,
 * which change it through the setters. The constructor from a ResultSet fills every field from the
 * row and marks the item as stored, while the no-argument one gives defaults with key 0. save()
 * picks one statement from the state and the key. Afterwards it always releases the connection
 * held under the previously stored name and sets state to -1. testDatabase tries the current
 * settings without writing anything.
 */
package com.braleria.model.mainModel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import com.braleria.DB.DBConnect;

/**
 * One business connection, a row of the system table aconn. Its kind is an index into
 * CommPro.getTypeDataBases(). save() acts on the state: 2 deletes the row, otherwise a new item
 * (no key yet) is inserted and a stored one updated.
 */
public class AConnItem {
	private int keyID = 0;
	private String name = "";
	private int typeDataBase = 0;
	private String host = "127.0.0.1";
	private int port = 5432;
	private String dbName = "";
	private String userName = "";
	private String pwd = "";
	private int minConn = 2;
	private int maxConn = 10;
	private String memo = "";
	/**
	 * -1 after loading or saving; 2, set through setState, marks the row for deletion, and every
	 * other value saves normally.
	 */
	private int state = 0;
	/** The name stored in the system database, whose kept connection is dropped on save. */
	private String savedName = null;

	public AConnItem() {
	}

	/**
	 * AConnModel.getConns builds one item per aconn row; savedName is set here so the first save
	 * releases the connection opened under the loaded name.
	 */
	AConnItem(ResultSet rs) throws Exception {
		keyID = rs.getInt("keyID");
		name = rs.getString("name");
		typeDataBase = rs.getInt("typeDataBase");
		host = rs.getString("host");
		port = rs.getInt("port");
		dbName = rs.getString("dbName");
		userName = rs.getString("userName");
		pwd = rs.getString("pwd");
		minConn = rs.getInt("minConn");
		maxConn = rs.getInt("maxConn");
		memo = rs.getString("memo");
		savedName = name;
		state = -1;
	}

	public void save() throws Exception {
		Connection conn = DBConnect.getConn();
		PreparedStatement ps;
		if (state == 2) {
			ps = conn.prepareStatement("delete from aconn where keyID = ?");
			ps.setInt(1, keyID);
		} else if (keyID == 0) {
			ps = conn.prepareStatement("insert into aconn (name, typeDataBase, host, port, dbName, userName, pwd,"
					+ " minConn, maxConn, memo) values (?,?,?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
		} else {
			ps = conn.prepareStatement("update aconn set name=?, typeDataBase=?, host=?, port=?, dbName=?,"
					+ " userName=?, pwd=?, minConn=?, maxConn=?, memo=? where keyID = ?");
			// The key is bound as parameter 11 because the ten values fill 1 to 10 in both the
			// insert and the update.
			ps.setInt(11, keyID);
		}
		try {
			if (state != 2) {
				ps.setString(1, name);
				ps.setInt(2, typeDataBase);
				ps.setString(3, host);
				ps.setInt(4, port);
				ps.setString(5, dbName);
				ps.setString(6, userName);
				ps.setString(7, pwd);
				ps.setInt(8, minConn);
				ps.setInt(9, maxConn);
				ps.setString(10, memo);
			}
			ps.executeUpdate();
			// Only the insert asked for generated keys; if the driver returns none, keyID stays 0
			// and a later save inserts again.
			if (keyID == 0 && state != 2) {
				ResultSet rs = ps.getGeneratedKeys();
				if (rs.next())
					keyID = rs.getInt(1);
			}
		} finally {
			ps.close();
		}
		// A rename such as "sales" to "sales2" releases the connection held for "sales"; an item
		// never stored has savedName null, so nothing is released.
		if (savedName != null)
			DBConnect.release(savedName);
		savedName = name;
		state = -1;
	}

	/** Opens and closes a connection with these settings: the failure, or null when it worked. */
	public Exception testDatabase() {
		try {
			// The connection is closed at once, since only whether it opens matters.
			DBConnect.openConn(typeDataBase, host, port, dbName, userName, pwd).close();
			return null;
		} catch (Exception ex) {
			return ex;
		}
	}

	public String toString() {
		return name;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getKeyID() {
		return keyID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTypeDataBase() {
		return typeDataBase;
	}

	public void setTypeDataBase(int typeDataBase) {
		this.typeDataBase = typeDataBase;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDBName() {
		return dbName;
	}

	public void setDBName(String dbName) {
		this.dbName = dbName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPWD() {
		return pwd;
	}

	public void setPWD(String pwd) {
		this.pwd = pwd;
	}

	public int getMinConn() {
		return minConn;
	}

	public void setMinConn(int minConn) {
		this.minConn = minConn;
	}

	public int getMaxConn() {
		return maxConn;
	}

	public void setMaxConn(int maxConn) {
		this.maxConn = maxConn;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
