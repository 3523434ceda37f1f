package com.braleria.model.dataModel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ModelUtil;

/**
 * The stored procedures and functions of a connection, one row each (name, call expression),
 * read from its JDBC metadata with their parameters.
 */
public class ProcedureAll extends AbstractTableModel {
	private static final String[] TITLES = { "过程名称", "调用表达式" };
	private final Vector procedures = new Vector();

	public ProcedureAll(String connName) {
		try {
			Connection c = DBConnect.getConn(connName);
			DatabaseMetaData md = c.getMetaData();
			String schema = c.getSchema();
			Map bySpecific = new HashMap();
			ResultSet rs = md.getProcedures(null, schema, "%");
			while (rs.next()) {
				Procedure p = new Procedure(rs.getString("PROCEDURE_NAME"));
				bySpecific.put(rs.getString("SPECIFIC_NAME"), p);
				procedures.add(p);
			}
			rs = md.getProcedureColumns(null, schema, "%", "%");
			while (rs.next()) {
				Procedure p = (Procedure) bySpecific.get(rs.getString("SPECIFIC_NAME"));
				int kind = rs.getInt("COLUMN_TYPE");
				if (p == null || (kind != DatabaseMetaData.procedureColumnIn
						&& kind != DatabaseMetaData.procedureColumnInOut && kind != DatabaseMetaData.procedureColumnOut))
					continue;
				int inOut = kind == DatabaseMetaData.procedureColumnIn ? 0
						: kind == DatabaseMetaData.procedureColumnOut ? 1 : 2;
				p.paras.add(new Object[] { rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"),
						Integer.valueOf(inOut), Integer.valueOf(ModelUtil.getEditType(rs.getInt("DATA_TYPE"))) });
			}
		} catch (Exception ex) {
			Log.error("ProcedureAll", ex);
		}
	}

	public Procedure getField(int row) {
		return row < 0 || row >= procedures.size() ? null : (Procedure) procedures.get(row);
	}

	public int getRowCount() {
		return procedures.size();
	}

	public int getColumnCount() {
		return TITLES.length;
	}

	public String getColumnName(int col) {
		return BundleData.getSetString(TITLES[col]);
	}

	public Object getValueAt(int row, int col) {
		Procedure p = getField(row);
		return col == 0 ? p.getName() : p.getWholeSQL();
	}
}
