package com.braleria.model.baseModel;

import com.braleria.DB.DBConnect;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The header row of a designed object (a list in alist, a reference in areference): its text, int
 * and boolean columns, read into and written from the owner's value arrays, keyed by keyID, with
 * the idSystem it belongs to.
 */
public class HeaderRow {
	private final String table;
	private final String[] textCols, intCols, flagCols;
	private final String[] texts;
	private final int[] ints;
	private final boolean[] flags;

	public HeaderRow(String table, String[] textCols, String[] texts, String[] intCols, int[] ints, String[] flagCols,
			boolean[] flags) {
		this.table = table;
		this.textCols = textCols;
		this.texts = texts;
		this.intCols = intCols;
		this.ints = ints;
		this.flagCols = flagCols;
		this.flags = flags;
	}

	/** Reads the row of keyID; returns its idSystem, or systemID when there is no such row. */
	public int load(int keyID, int systemID) {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select * from " + table + " where keyID = ?");
			ps.setInt(1, keyID);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				systemID = rs.getInt("idSystem");
				for (int i = 0; i < textCols.length; i++)
					texts[i] = rs.getString(textCols[i]);
				for (int i = 0; i < intCols.length; i++)
					ints[i] = rs.getInt(intCols[i]);
				for (int i = 0; i < flagCols.length; i++)
					flags[i] = rs.getBoolean(flagCols[i]);
			}
			ps.close();
			return systemID;
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Inserts a new row (keyID 0) of the system or updates the row of keyID; returns the row's keyID. */
	public int save(int keyID, int systemID) throws SQLException {
		String cols = String.join(",", textCols) + "," + String.join(",", intCols) + "," + String.join(",", flagCols);
		int n = textCols.length + intCols.length + flagCols.length;
		PreparedStatement ps = DBConnect.getConn().prepareStatement(keyID == 0
				? "insert into " + table + " (" + cols + ",idSystem) values (" + "?,".repeat(n) + "?) returning keyID"
				: "update " + table + " set (" + cols + ") = (" + "?,".repeat(n - 1) + "?) where keyID = ?");
		for (int i = 0; i < textCols.length; i++)
			ps.setString(i + 1, texts[i]);
		for (int i = 0; i < intCols.length; i++)
			ps.setInt(textCols.length + i + 1, ints[i]);
		for (int i = 0; i < flagCols.length; i++)
			ps.setBoolean(textCols.length + intCols.length + i + 1, flags[i]);
		ps.setInt(n + 1, keyID == 0 ? systemID : keyID);
		if (keyID == 0) {
			ResultSet rs = ps.executeQuery();
			rs.next();
			keyID = rs.getInt(1);
		} else
			ps.executeUpdate();
		ps.close();
		return keyID;
	}

	/** The name of the header's connection idConn (a row of aconn), "" when none is chosen. */
	public static String connName(int idConn) {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select name from aconn where keyID = ?");
			ps.setInt(1, idConn);
			ResultSet rs = ps.executeQuery();
			String name = rs.next() ? rs.getString(1) : "";
			ps.close();
			return name;
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}
	}
}
