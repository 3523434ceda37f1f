package com.braleria.model.dataModel;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

/** The titles of the systems (asystem), read once. */
public class SystemAll {
	private Map titles = null;

	/** The title of a system, "" for an unknown one. */
	public String getSystemTitle(int idSystem) {
		if (titles == null) {
			titles = new HashMap();
			try {
				PreparedStatement ps = DBConnect.getConn().prepareStatement("select keyID, title from asystem");
				ResultSet rs = ps.executeQuery();
				while (rs.next())
					titles.put(Integer.valueOf(rs.getInt(1)), rs.getString(2));
				ps.close();
			} catch (Exception ex) {
				Log.error("SystemAll", ex);
			}
		}
		Object title = titles.get(Integer.valueOf(idSystem));
		return title == null ? "" : (String) title;
	}
}
