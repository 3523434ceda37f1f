package com.braleria.model.dataModel;

import java.sql.PreparedStatement;

import com.braleria.DB.DBConnect;

/** A function of the catalogue: its template, where "#1" stands for the field, and its help. */
public class AhDataFunction {
	private final String function;
	private String help;

	AhDataFunction(String function, String help) {
		this.function = function;
		this.help = help;
	}

	public String getFunction() {
		return function;
	}

	public String getHelp() {
		return help;
	}

	public void setHelp(String help) {
		this.help = help;
	}

	/** Stores the help in the system database, where the catalogue reads it next time. */
	public void saveHelp() {
		try {
			PreparedStatement ps = DBConnect.getConn().prepareStatement("insert into adatafunction (func, help) values (?, ?) "
					+ "on conflict (func) do update set help = excluded.help");
			ps.setString(1, function);
			ps.setString(2, help);
			ps.executeUpdate();
			ps.close();
		} catch (Exception ex) {
			com.braleria.model.Util.Log.error("saveHelp", ex);
		}
	}

	public String toString() {
		return function;
	}
}
