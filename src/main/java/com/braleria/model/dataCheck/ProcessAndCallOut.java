package com.braleria.model.dataCheck;

import com.braleria.model.Util.Env;
import com.braleria.model.billModel.FormModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;

/** Runs the SQL of an action on a connection, with the context values @name@ of the form put in. */
public class ProcessAndCallOut {

	/**
	 * Executes the statement. Inside an open transaction it runs under a savepoint, so that a
	 * failing statement is undone alone and the transaction goes on.
	 */
	public static void CommSQL(String process, FormModel model, java.util.Properties ctx, Connection conn)
			throws SQLException {
		String sql = Env.getExpress(process, ctx, model.getVisit());
		Savepoint sp = conn.getAutoCommit() ? null : conn.setSavepoint();
		Statement st = conn.createStatement();
		try {
			st.execute(sql);
			if (sp != null)
				conn.releaseSavepoint(sp);
		} catch (SQLException ex) {
			if (sp != null)
				conn.rollback(sp);
			throw ex;
		} finally {
			st.close();
		}
	}
}
