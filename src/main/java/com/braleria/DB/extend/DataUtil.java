package com.braleria.DB.extend;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;
import com.braleria.model.baseModel.DataSourceConstant;

/**
 * Reads the design objects of the system database by reference type (SystemTextRef): 3 report, 4
 * list, 5 process, 6 reference, 7 edit form, 8 bill, 10 reference field, 11 menu. Each object table
 * has keyID, idSystem and title; a type whose table does not exist has no objects.
 */
public class DataUtil {
	private static final String[] TABLES = { null, null, null, "areport", "alist", "aprocess", "areference", "aform",
			"abill", null, "areffield", "amenu" };

	/** The object table of a reference type, or null. */
	public static String getObjectTable(int refType) {
		return refType >= 0 && refType < TABLES.length ? TABLES[refType] : null;
	}

	/** The objects {idSystem, keyID, title} of a type that meet the condition (an SQL fragment, may be blank, its ? take the values). */
	public static Vector getObjects(int refType, String condition, Object... values) {
		Vector rows = new Vector();
		String table = getObjectTable(refType);
		if (table == null || !exists(table))
			return rows;
		String where = condition == null || condition.trim().length() == 0 ? "" : " where " + condition;
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement(
					"select idSystem, keyID, title from " + table + where + " order by idSystem, keyID");
			for (int i = 0; i < values.length; i++)
				ps.setObject(i + 1, values[i]);
			ResultSet rs = ps.executeQuery();
			while (rs.next())
				rows.add(new Object[] { Integer.valueOf(rs.getInt(1)), Integer.valueOf(rs.getInt(2)), rs.getString(3) });
			ps.close();
		} catch (Exception ex) {
			Log.error("getObjects", ex);
		}
		return rows;
	}

	private static boolean exists(String table) {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("select to_regclass(?) is not null");
			ps.setString(1, table);
			ResultSet rs = ps.executeQuery();
			boolean found = rs.next() && rs.getBoolean(1);
			ps.close();
			return found;
		} catch (Exception ex) {
			return false;
		}
	}

	/** The title of the object an HREF of the type (DataSourceConstant.HREF_*) opens, "" if none. */
	public static String getHrefTitle(int hrefType, int idSystem, int keyID) {
		int refType = hrefType == DataSourceConstant.HREF_List ? 4 : hrefType == DataSourceConstant.HREF_REPORT ? 3
				: hrefType == DataSourceConstant.HREF_BILL ? 8 : hrefType == DataSourceConstant.HREF_EDIT ? 7
						: hrefType == DataSourceConstant.HREF_PROCESS ? 5 : 0;
		Vector rows = getObjects(refType, "idSystem = ? and keyID = ?", idSystem, keyID);
		return rows.isEmpty() ? "" : String.valueOf(((Object[]) rows.get(0))[2]);
	}
}
