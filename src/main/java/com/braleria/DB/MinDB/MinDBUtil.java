package com.braleria.DB.MinDB;

import com.braleria.DB.DBConnect;

import java.sql.Connection;
import java.sql.Savepoint;
import java.sql.Statement;

/**
 * Checks expressions and queries against a business connection: each gives "" when the database
 * runs it, else the database's error text. Inside an open transaction the check runs under a
 * savepoint, so a failing one does not end the transaction.
 */
public class MinDBUtil {

	/** A value expression: SELECT expr. */
	public static String checkExpress(String express, String connName) {
		return check("select " + express, connName);
	}

	/** A logic expression: it must be a condition. */
	public static String checkLogicExpress(String express, String connName) {
		return check("select case when (" + express + ") then 1 else 0 end", connName);
	}

	/** Runs a query on the connection and reads its first value: "" or the error. */
	public static String check(String sql, String connName) {
		try {
			query(sql, connName);
			return "";
		} catch (Exception ex) {
			return ex.getMessage() == null ? ex.toString() : ex.getMessage();
		}
	}

	/** The first value of a query on the connection (null for no row). */
	public static Object query(String sql, String connName) throws Exception {
		Connection c = DBConnect.getConn(connName);
		Savepoint sp = c.getAutoCommit() ? null : c.setSavepoint();
		Statement st = c.createStatement();
		try {
			java.sql.ResultSet rs = st.executeQuery(sql);
			Object value = rs.next() ? rs.getObject(1) : null;
			if (sp != null)
				c.releaseSavepoint(sp);
			return value;
		} catch (Exception ex) {
			if (sp != null)
				c.rollback(sp);
			throw ex;
		} finally {
			st.close();
		}
	}
}
