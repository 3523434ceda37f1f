package com.braleria.model.dataModel;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.ModelUtil;
import com.braleria.model.process.ProcessMode;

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
			read(md.getProcedures(null, schema, "%"), "PROCEDURE_NAME", bySpecific);
			read(md.getFunctions(null, schema, "%"), "FUNCTION_NAME", bySpecific);
			Set done = new HashSet();
			readParas(md.getProcedureColumns(null, schema, "%", "%"), bySpecific, done, DatabaseMetaData.procedureColumnIn,
					DatabaseMetaData.procedureColumnOut, DatabaseMetaData.procedureColumnInOut);
			readParas(md.getFunctionColumns(null, schema, "%", "%"), bySpecific, done, DatabaseMetaData.functionColumnIn,
					DatabaseMetaData.functionColumnOut, DatabaseMetaData.functionColumnInOut);
		} catch (Exception ex) {
			Log.error("ProcedureAll", ex);
		}
	}

	private void read(ResultSet rs, String nameColumn, Map bySpecific) throws Exception {
		while (rs.next()) {
			if (bySpecific.containsKey(rs.getString("SPECIFIC_NAME")))
				continue;
			Procedure p = new Procedure(rs.getString(nameColumn));
			bySpecific.put(rs.getString("SPECIFIC_NAME"), p);
			procedures.add(p);
		}
	}

	/**
	 * Adds the parameters in, out and in-out (directions 0, 1, 2) to their procedures, except to
	 * those done by an earlier call (JDBC may list a routine both as procedure and as function).
	 */
	private void readParas(ResultSet rs, Map bySpecific, Set done, int in, int out, int inOut) throws Exception {
		Set before = new HashSet(done);
		while (rs.next()) {
			String specific = rs.getString("SPECIFIC_NAME");
			Procedure p = (Procedure) bySpecific.get(specific);
			int kind = rs.getInt("COLUMN_TYPE");
			if (p == null || before.contains(specific) || (kind != in && kind != out && kind != inOut))
				continue;
			done.add(specific);
			p.paras.add(new Object[] { rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"),
					Integer.valueOf(kind == in ? 0 : kind == out ? 1 : 2),
					Integer.valueOf(ModelUtil.getEditType(rs.getInt("DATA_TYPE"))) });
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

	/** Whether the procedure a call names ("{call p(?)}", "call s.p(..)", "p") exists: "" or the error. */
	public String checkProcess(String sql) {
		String name = String.valueOf(sql).replaceAll("[{}]|\\?\\s*=", " ").trim().replaceFirst("(?i)^(call|exec|execute)\\s+", "");
		name = name.replaceAll("\\(.*", "").trim().replaceAll(".*\\.", "");
		for (int i = 0; i < procedures.size(); i++)
			if (getField(i).getName().equalsIgnoreCase(name))
				return "";
		return BundleData.getString("过程不存在") + ": " + name;
	}

	/** A stored-procedure process (type 0) is checked by its command; other kinds do not run on the connection. */
	public String checkProcess(ProcessMode process) {
		return process.getTypeProcess() == 0 ? checkProcess(process.getProcessCommand()) : "";
	}
}
