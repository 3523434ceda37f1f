package com.braleria.model.Util;

import java.util.Vector;

/** Platform-wide flags and lists. */
public class CommPro {

	private static boolean isDesign = false;

	/**
	 * The kinds of database that a connection can be: the index in this list is what a connection
	 * stores, so the order stays fixed. Only kinds with a shipped driver are listed.
	 */
	public static Vector<String> getTypeDataBases() {
		Vector<String> types = new Vector<String>();
		types.add("PostgreSQL");
		return types;
	}

	/** The JDBC URL of a connection of the given kind. */
	public static String getJdbcUrl(int typeDataBase, String host, int port, String dbName) {
		return "jdbc:postgresql://" + host + ":" + port + "/" + dbName;
	}

	public static void setDesign(boolean design) {
		isDesign = design;
	}

	public static boolean isDesign() {
		return isDesign;
	}
}
