package com.braleria.DB.baseDB;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.BundleData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

/** Copies of design objects in the system database. */
public class AMenuTreeDB {
	/**
	 * By CopyObjectDailog type (1 edit form, 2 bill, 3 list, 4 report, 5 reference): the object table,
	 * its field table, the field table's owner column and row filter, the data-source owner type.
	 */
	private static final String[][] OBJECTS = { null, { "aform", "aformfield", "idForm", "isBill = false", "7" },
			{ "abill", "aformfield", "idForm", "isBill = true", "8" }, { "alist", "alistfield", "idList", "true", "3" },
			{ "areport", "areportfield", "idReport", "true", "2" },
			{ "areference", "areffield", "idReference", "true", "6" } };
	/** Columns that stay the target's own: its identity, its type, its toolbar, its find condition and its files. */
	private static final String KEEP = ",keyid,idsystem,name,title,idtype,toolbarid,findid,idfind,formfile,bodyformfile,xmlfile,curfile,";

	/**
	 * Copies the definition of one object (srcSys, srcId) onto another of the same type (dstSys,
	 * dstId): its head, its fields and its data source. The target keeps its name, title, type,
	 * toolbar and files.
	 */
	public static void CopyObject(int type, int srcSys, int srcId, int dstSys, int dstId) throws SQLException {
		if (type >= OBJECTS.length || OBJECTS[type] == null)
			throw new SQLException(BundleData.getString("不支持此类对象的复制") + ": " + type);
		String[] object = OBJECTS[type];
		Connection conn = DBConnect.getConn();
		boolean auto = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try {
			Vector cols = columns(conn, object[0], KEEP);
			String list = String.join(", ", cols);
			execute(conn, "update " + object[0] + " set (" + list + ") = (select " + list + " from " + object[0]
					+ " where keyID = ? and idSystem = ?) where keyID = ? and idSystem = ?", srcId, srcSys, dstId, dstSys);
			copyRows(conn, object[1], object[2], object[3], srcId, dstId);
			String[] ds = { "adatasource", "adstable", "adspara", "adsfield" };
			for (int i = 0; i < ds.length; i++)
				copyRows(conn, ds[i], "idObject", "typeObject = ?", srcId, dstId, Integer.parseInt(object[4]));
			conn.commit();
		} catch (SQLException ex) {
			conn.rollback();
			throw ex;
		} finally {
			conn.setAutoCommit(auto);
		}
	}

	/** The columns of a table but those named in skip (",a,b,", lower case). */
	private static Vector columns(Connection conn, String table, String skip) throws SQLException {
		Vector cols = new Vector();
		ResultSet rs = conn.getMetaData().getColumns(null, conn.getSchema(), table, "%");
		while (rs.next())
			if (skip.indexOf("," + rs.getString("COLUMN_NAME").toLowerCase() + ",") < 0)
				cols.add(rs.getString("COLUMN_NAME"));
		rs.close();
		return cols;
	}

	/** Replaces the rows of the target (owner column = dstId) with copies of those of the source; where's ? take values. */
	private static void copyRows(Connection conn, String table, String owner, String where, int srcId, int dstId,
			int... values) throws SQLException {
		int[] args = new int[values.length + 2];
		args[0] = dstId;
		System.arraycopy(values, 0, args, 1, values.length);
		args[values.length + 1] = srcId;
		execute(conn, "delete from " + table + " where " + owner + " = ? and " + where,
				Arrays.copyOf(args, values.length + 1));
		Vector cols = columns(conn, table, ",keyid," + owner.toLowerCase() + ",");
		String list = String.join(", ", cols);
		execute(conn, "insert into " + table + " (" + owner + ", " + list + ") select ?, " + list + " from " + table
				+ " where " + where + " and " + owner + " = ?", args);
	}

	private static void execute(Connection conn, String sql, int... values) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < values.length; i++)
				ps.setInt(i + 1, values[i]);
			ps.executeUpdate();
		} finally {
			ps.close();
		}
	}
}
