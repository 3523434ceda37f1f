/*
 * Loads a data source design into a DataSourceDesignModel, saves it back, and checks a data
 * source's SQL on a business connection. load and save find every row by the model's owner pair
 * (typeObject, idObject), so that pair must be set before either call. save replaces the tables
 * and parameters wholesale, so their stored order is their position in the model. The checks wrap
 * the SQL so the database runs it without returning rows, and report the outcome through MinDBUtil
 * as "" or the error text.
 */
package com.braleria.DB.baseDB;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.braleria.DB.DBConnect;
import com.braleria.DB.MinDB.MinDBUtil;
import com.braleria.DB.utilDB.SQLStatementException;
import com.braleria.model.dataModel.AhTable;
import com.braleria.model.dataModel.ProcedureParaModel;
import com.braleria.model.billModel.FormModel;
import com.braleria.model.listModel.AListModel;
import com.braleria.model.report.DataSourceDesignModel;
import com.braleria.model.report.reportModel;

/**
 * Reads and stores the design of a data source in the system database: the header (adatasource),
 * its tables with their aliases (adstable) and its procedure parameters (adspara), keyed by the
 * owner (typeObject, idObject). The fields are stored by FieldColumn.
 */
public class DataSourceDesignDB {

	/**
	 * Fills the model from the three tables in turn. A missing header row leaves the header fields
	 * as they were. Tables and parameters are appended to whatever the model already holds.
	 */
	public static void load(DataSourceDesignModel model) throws SQLException {
		Connection c = DBConnect.getConn();
		PreparedStatement ps = c.prepareStatement("select title, typeDataSource, connName, wholeSQL, userCondition, "
				+ "wholeSQLCondination, formWhere, selectSQL from adatasource where typeObject = ? and idObject = ?");
		ResultSet rs = query(ps, model);
		if (rs.next()) {
			model.setTitle(rs.getString(1));
			model.setTypeDataSource(rs.getInt(2));
			model.setConnName(rs.getString(3));
			model.setWholeSQL(rs.getString(4));
			model.setUserCondition(rs.getString(5));
			model.setWholeSQLCondination(rs.getString(6));
			model.setFormWhere(rs.getString(7));
			model.getProcedureParaModel().setSelectSQL(rs.getString(8));
		}
		ps.close();
		// This runs after the header so that each AhTable is created with the connection name just
		// read.
		ps = c.prepareStatement("select tableName, alias from adstable where typeObject = ? and idObject = ? order by orderNo");
		rs = query(ps, model);
		while (rs.next()) {
			AhTable table = new AhTable(rs.getString(1), model.getConnName());
			table.setTableAials(rs.getString(2));
			model.getTables().add(table);
		}
		ps.close();
		ps = c.prepareStatement("select name, sqlType, inOut, value, editType from adspara "
				+ "where typeObject = ? and idObject = ? order by orderNo");
		rs = query(ps, model);
		while (rs.next())
			model.getProcedureParaModel().addPara(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getString(4), rs.getInt(5));
		ps.close();
	}

	/**
	 * Binds the owner pair to the first two placeholders, which all three selects in load share.
	 */
	private static ResultSet query(PreparedStatement ps, DataSourceDesignModel model) throws SQLException {
		ps.setInt(1, model.getTypeObject());
		ps.setInt(2, model.getIdObject());
		return ps.executeQuery();
	}

	/** Stores the header, the tables and the parameters in one transaction. */
	public static void save(DataSourceDesignModel model) throws SQLStatementException {
		try {
			Connection c = DBConnect.getConn();
			// All writes below commit together or not at all. Afterwards the connection is in
			// auto-commit mode, whatever it was before.
			c.setAutoCommit(false);
			try {
				// Upsert keyed on (typeObject, idObject): the first save inserts the header and
				// later ones overwrite its columns. This needs a unique constraint on that pair.
				PreparedStatement ps = c.prepareStatement("insert into adatasource (title, typeDataSource, connName, "
						+ "wholeSQL, userCondition, wholeSQLCondination, formWhere, selectSQL, typeObject, idObject) "
						+ "values (?,?,?,?,?,?,?,?,?,?) on conflict (typeObject, idObject) do update set title = excluded.title, "
						+ "typeDataSource = excluded.typeDataSource, connName = excluded.connName, wholeSQL = excluded.wholeSQL, "
						+ "userCondition = excluded.userCondition, wholeSQLCondination = excluded.wholeSQLCondination, "
						+ "formWhere = excluded.formWhere, selectSQL = excluded.selectSQL");
				ps.setString(1, model.getTitle());
				ps.setInt(2, model.getTypeDataSource());
				ps.setString(3, model.getConnName());
				ps.setString(4, model.getWholeSQL());
				ps.setString(5, model.getUserCondition());
				ps.setString(6, model.getWholeSQLCondination());
				ps.setString(7, model.getFormWhere());
				ps.setString(8, model.getProcedureParaModel().getSelectSQL());
				ps.setInt(9, model.getTypeObject());
				ps.setInt(10, model.getIdObject());
				ps.executeUpdate();
				ps.close();
				// Old tables and parameters are deleted before the new ones are inserted, so rows
				// the user removed do not survive. The deletes share the transaction, so a failure
				// restores them.
				for (String table : new String[] { "adstable", "adspara" }) {
					ps = c.prepareStatement("delete from " + table + " where typeObject = ? and idObject = ?");
					ps.setInt(1, model.getTypeObject());
					ps.setInt(2, model.getIdObject());
					ps.executeUpdate();
					ps.close();
				}
				ps = c.prepareStatement("insert into adstable (tableName, alias, orderNo, typeObject, idObject) values (?,?,?,?,?)");
				for (int i = 0; i < model.getTableCount(); i++) {
					ps.setString(1, model.getTable(i).getName());
					ps.setString(2, model.getTable(i).getAials());
					insert(ps, 3, i, model);
				}
				ps.close();
				ProcedureParaModel paras = model.getProcedureParaModel();
				ps = c.prepareStatement("insert into adspara (name, sqlType, inOut, value, editType, orderNo, typeObject, idObject) "
						+ "values (?,?,?,?,?,?,?,?)");
				for (int i = 0; i < paras.getRowCount(); i++) {
					Object[] p = paras.getPara(i);
					// The first five values of a parameter row fill name, sqlType, inOut, value
					// and editType in that order; setObject binds each by its Java type.
					for (int v = 0; v < 5; v++)
						ps.setObject(v + 1, p[v]);
					insert(ps, 6, i, model);
				}
				ps.close();
				c.commit();
			} catch (SQLException ex) {
				// Undoes the partial writes, then lets the outer catch turn the error into an
				// SQLStatementException with the same message.
				c.rollback();
				throw ex;
			} finally {
				c.setAutoCommit(true);
			}
		} catch (SQLException ex) {
			throw new SQLStatementException(ex.getMessage(), ex);
		}
	}

	/**
	 * Binds orderNo at index and the owner pair at the next two places, then inserts. index is 3
	 * for adstable and 6 for adspara, right after their own columns. For example, the third table
	 * gets orderNo 2.
	 */
	private static void insert(PreparedStatement ps, int index, int orderNo, DataSourceDesignModel model) throws SQLException {
		ps.setInt(index, orderNo);
		ps.setInt(index + 1, model.getTypeObject());
		ps.setInt(index + 2, model.getIdObject());
		ps.executeUpdate();
	}

	/** Runs a data source's SQL on the connection of its owner without reading rows: "" or the error. */
	public static String checkDataSource(FormModel model, String sql) {
		// Each overload checks against the connection named by its model.
		return checkSQL(model.getConnName(), sql);
	}

	public static String checkDataSource(AListModel model, String sql) {
		return checkSQL(model.getConnName(), sql);
	}

	public static String checkDataSource(reportModel model, String sql) {
		return checkSQL(model.getConnName(), sql);
	}

	/** Runs a query (its parameters #name# as null) on the connection without reading rows; a blank one passes. */
	public static String checkSQL(String connName, String sql) {
		if (sql == null || sql.trim().length() == 0)
			return "";
		// Parameters become null and trailing semicolons are dropped so the text fits inside a
		// subquery. For example, "select a from t where id = #id#;" runs as "select * from (select
		// a from t where id = null) t limit 0".
		String run = sql.replaceAll("#\\w+#", "null").trim().replaceAll(";+$", "");
		return MinDBUtil.check("select * from (" + run + ") t limit 0", connName);
	}
}
