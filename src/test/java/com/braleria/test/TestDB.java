package com.braleria.test;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.LoginIni;

/**
 * The tests' system database braleria_test on the local PostgreSQL, created when missing, and a
 * settings file that points at it. Call use() before a test touches the platform.
 */
public class TestDB {

	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/";
	public static final String NAME = "braleria_test";
	private static boolean ready = false;

	public static synchronized void use() throws Exception {
		if (ready)
			return;
		createDatabase(NAME);
		File dir = new File("target/testrun");
		dir.mkdirs();
		File ini = new File(dir, "login.ini");
		try (FileWriter w = new FileWriter(ini)) {
			w.write("db.url=" + URL + NAME + "\ndb.user=postgres\ndb.password=\nuser.name=admin\n"
					+ "design.dir=" + new File(dir, "design").getAbsolutePath().replace('\\', '/') + "\nlib.dir=.\n");
		}
		System.setProperty("braleria.ini", ini.getPath());
		LoginIni.reload();
		DBConnect.getConn();
		ready = true;
	}

	private static final java.util.Set<String> made = new java.util.HashSet<String>();

	/** Makes a database on the local PostgreSQL afresh, once in each test run. */
	public static synchronized void createDatabase(String name) throws Exception {
		if (!made.add(name))
			return;
		try (Connection c = DriverManager.getConnection(URL + "postgres", "postgres", "");
				Statement st = c.createStatement()) {
			st.execute("drop database if exists " + name + " with (force)");
			st.execute("create database " + name);
		}
	}

	/** Runs a statement on the system database. */
	public static void exec(String sql) throws Exception {
		try (Statement st = DBConnect.getConn().createStatement()) {
			st.execute(sql);
		}
	}

	/** The first column of the first row of a query on the system database, or null. */
	public static Object value(String sql, Object... args) throws Exception {
		try (PreparedStatement ps = DBConnect.getConn().prepareStatement(sql)) {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		}
	}

	/** Makes a business database when missing, runs the statements on it and stores it as connection conn. */
	public static void business(String db, String conn, String... sqls) throws Exception {
		use();
		createDatabase(db);
		try (Connection c = DriverManager.getConnection(URL + db, "postgres", ""); Statement st = c.createStatement()) {
			for (String sql : sqls)
				st.execute(sql);
		}
		exec("insert into aconn (name, typeDataBase, host, port, dbName, userName, pwd) values ('" + conn
				+ "', 0, '127.0.0.1', 5432, '" + db + "', 'postgres', '') on conflict (name) do nothing");
	}
}
