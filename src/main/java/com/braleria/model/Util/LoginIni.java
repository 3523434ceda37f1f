package com.braleria.model.Util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings file (login.ini in the working directory, or the file named by the system property
 * braleria.ini): system database, login user, design-file and install folders.
 */
public class LoginIni {

	private static LoginIni loginIni = null;

	private final Properties props = new Properties();

	private LoginIni() {
		String path = System.getProperty("braleria.ini", "login.ini");
		try (InputStream in = new FileInputStream(path)) {
			props.load(in);
		} catch (Exception e) {
			Log.error("LoginIni: " + path, e);
		}
	}

	public static synchronized LoginIni getLoginIni() {
		if (loginIni == null)
			loginIni = new LoginIni();
		return loginIni;
	}

	/** Reads the settings file again (after braleria.ini was pointed elsewhere). */
	public static synchronized void reload() {
		loginIni = null;
	}

	public String getValue(String key, String defaultValue) {
		return props.getProperty(key, defaultValue).trim();
	}

	public String getUserName() {
		return getValue("user.name", "");
	}

	public String getUrl() {
		return getValue("db.url", "jdbc:postgresql://127.0.0.1:5432/braleria");
	}

	public String getDbUser() {
		return getValue("db.user", "postgres");
	}

	public String getDbPassword() {
		return getValue("db.password", "");
	}

	public String getDesignDir() {
		return getValue("design.dir", "design");
	}

	public String getLibDir() {
		return getValue("lib.dir", ".");
	}
}
