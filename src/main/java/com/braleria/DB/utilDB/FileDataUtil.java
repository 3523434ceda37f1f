package com.braleria.DB.utilDB;

import com.braleria.model.Util.SystemEnv;

import java.io.File;

import net.sf.jasperreports.engine.JasperCompileManager;

/** Names of new layout files in the design-file folder (a name never taken before), and compiling print formats. */
public class FileDataUtil {

	/** A new layout file of a form ("form_"), its body ("_body") or a list title page ("list_"). */
	public static String getNewFormFileName(String name, boolean isList, boolean isBody) {
		return newFile((isList ? "list_" : "form_") + name + (isBody ? "_body" : ""));
	}

	/** A new layout file of a menu node; key is title_systemID_keyID. */
	public static String getNewMenuFileName(String key) {
		return newFile("menu_" + key);
	}

	/** Compiles a print format (jrxml) into the .jasper file. */
	public static void compileReport(File xml, File jasper) {
		try {
			JasperCompileManager.compileReportToFile(xml.getPath(), jasper.getPath());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private static String newFile(String base) {
		base = base.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
		File file = new File(SystemEnv.getDesignDir(), base + ".xml");
		for (int i = 1; file.exists(); i++)
			file = new File(SystemEnv.getDesignDir(), base + "_" + i + ".xml");
		return file.getAbsolutePath();
	}
}
