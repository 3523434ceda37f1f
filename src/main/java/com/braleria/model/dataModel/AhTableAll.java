package com.braleria.model.dataModel;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;

/** All tables of a connection, read from its metadata; their columns are read when picked. */
public class AhTableAll {
	private final Vector tables = new Vector();

	public AhTableAll(String connName) {
		try {
			Connection c = DBConnect.getConn(connName);
			ResultSet rs = c.getMetaData().getTables(null, c.getSchema(), "%", new String[] { "TABLE" });
			while (rs.next())
				tables.add(new AhTable(rs.getString("TABLE_NAME"), connName));
		} catch (Exception ex) {
			Log.error("AhTableAll", ex);
		}
	}

	public Vector getAllTables() {
		return tables;
	}
}
