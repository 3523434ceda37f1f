package com.braleria.DB;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import com.braleria.model.Util.CommPro;
import com.braleria.model.Util.LoginIni;

/**
 * The connections of the platform: the system database named by the settings file, and the
 * business connections stored in its table aconn, opened by their name. One connection is kept
 * per name.
 */
public class DBConnect {

	private static Connection systemConn = null;
	private static final Map<String, Connection> conns = new HashMap<String, Connection>();

	/** The system database; its schema is created when its tables are missing. */
	public static synchronized Connection getConn() throws SQLException {
		if (systemConn == null || systemConn.isClosed()) {
			LoginIni ini = LoginIni.getLoginIni();
			systemConn = DriverManager.getConnection(ini.getUrl(), ini.getDbUser(), ini.getDbPassword());
			initSchema(systemConn);
		}
		return systemConn;
	}

	/** The business connection stored under the given name. */
	public static synchronized Connection getConn(String name) throws SQLException {
		Connection conn = conns.get(name);
		if (conn != null && !conn.isClosed())
			return conn;
		PreparedStatement ps = getConn().prepareStatement(
				"select typeDataBase, host, port, dbName, userName, pwd from aconn where name = ?");
		try {
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			if (!rs.next())
				throw new SQLException("no connection named " + name);
			conn = openConn(rs.getInt(1), rs.getString(2), rs.getInt(3), rs.getString(4), rs.getString(5),
					rs.getString(6));
		} finally {
			ps.close();
		}
		conns.put(name, conn);
		return conn;
	}

	/** Opens a new connection of the given kind. */
	public static Connection openConn(int typeDataBase, String host, int port, String dbName, String user,
			String pwd) throws SQLException {
		DriverManager.setLoginTimeout(5);
		return DriverManager.getConnection(CommPro.getJdbcUrl(typeDataBase, host, port, dbName), user,
				pwd == null ? "" : pwd);
	}

	/** Forgets the kept connection of a name, after the connection was changed or deleted. */
	public static synchronized void release(String name) {
		Connection conn = conns.remove(name);
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException e) {
			// already closed
		}
	}

	/** Runs schema.sql: every table is created when it is missing. */
	private static void initSchema(Connection conn) throws SQLException {
		StringBuilder sql = new StringBuilder();
		try (InputStream in = DBConnect.class.getResourceAsStream("/schema.sql")) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				if (!line.trim().startsWith("--"))
					sql.append(line).append('\n');
			}
		} catch (Exception e) {
			throw new SQLException("schema.sql", e);
		}
		try (Statement st = conn.createStatement()) {
			for (String one : sql.toString().split(";\\s*\n")) {
				if (one.trim().length() > 0)
					st.execute(one);
			}
		}
	}
}
