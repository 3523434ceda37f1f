/*
 * Writes a settings file that names a new database, reloads the settings and reconnects. It then
 * checks that the connection is in that catalog and that the aconn table was made there.
 * Afterwards it restores the earlier settings and connection, which the other tests share.
 */
package com.braleria.test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

import com.braleria.DB.DBConnect;
import com.braleria.model.Util.LoginIni;

/** The start opens the system database named by the settings file and creates its schema there. */
public class SchemaTest {

	@Test
	public void schemaIsCreatedFromTheSettingsFile() throws Exception {
		// This first creates the shared test database and its settings, so braleria.ini already
		// holds a path that can be read and restored.
		TestDB.use();
		try (Connection c = DriverManager.getConnection(TestDB.URL + "postgres", "postgres", "");
				Statement st = c.createStatement()) {
			st.execute("drop database if exists braleria_schema_test");
			st.execute("create database braleria_schema_test");
		}
		String old = System.getProperty("braleria.ini");
		File ini = new File("target/testrun/schema.ini");
		try (FileWriter w = new FileWriter(ini)) {
			w.write("db.url=" + TestDB.URL + "braleria_schema_test\ndb.user=postgres\n");
		}
		try {
			System.setProperty("braleria.ini", ini.getPath());
			LoginIni.reload();
			// Closing the current connection makes the next getConn() open a new one from the
			// reloaded settings.
			DBConnect.getConn().close();
			Connection conn = DBConnect.getConn();
			assertEquals("braleria_schema_test", conn.getCatalog());
			// TestDB.value goes through DBConnect.getConn(), so this looks for aconn in the new
			// database.
			assertEquals("aconn", TestDB.value(
					"select table_name from information_schema.tables where table_name = ?", "aconn"));
			conn.close();
		} finally {
			// The settings are reloaded and the connection reopened so that later tests run on
			// braleria_test again.
			System.setProperty("braleria.ini", old);
			LoginIni.reload();
			DBConnect.getConn();
		}
	}
}
