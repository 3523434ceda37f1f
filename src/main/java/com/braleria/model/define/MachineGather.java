/*
 * Lists the loopback address and name first, then each distinct non-null host of aconn; on a
 * database error the two local names are still returned.
 */
package com.braleria.model.define;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.Log;

/** The server names known here: this machine and the hosts of the stored connections. */
public class MachineGather {

	public static Vector getAllMachines() {
		Vector<String> names = new Vector<String>();
		names.add("127.0.0.1");
		names.add("localhost");
		try {
			Statement st = DBConnect.getConn().createStatement();
			try {
				ResultSet rs = st.executeQuery("select distinct host from aconn where host is not null order by host");
				while (rs.next()) {
					// Skips hosts already listed and blank ones, so a stored "localhost" appears
					// once.
					if (!names.contains(rs.getString(1)) && rs.getString(1).trim().length() > 0)
						names.add(rs.getString(1));
				}
			} finally {
				st.close();
			}
		} catch (Exception ex) {
			Log.error("getAllMachines", ex);
		}
		return names;
	}
}
