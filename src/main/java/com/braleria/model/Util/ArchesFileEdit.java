package com.braleria.model.Util;

import java.awt.Desktop;
import java.io.File;

/** Opens a file with the program that the desktop has for it. */
public class ArchesFileEdit {

	public static void runFile(String path) {
		try {
			if (path == null || !new File(path).exists()) {
				Log.error("runFile: no file " + path);
				return;
			}
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
				Desktop.getDesktop().open(new File(path));
			else
				new ProcessBuilder("xdg-open", path).start();
		} catch (Exception e) {
			Log.error("runFile", e);
		}
	}
}
