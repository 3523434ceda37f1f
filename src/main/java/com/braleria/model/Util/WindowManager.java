/*
 * Keeps at most one open window per form key in a static map; every method locks the class.
 */
package com.braleria.model.Util;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

/** The open windows of the designer by their form key. */
public class WindowManager {

	private static final Map<String, Window> windows = new HashMap<String, Window>();

	public static synchronized boolean isExist(String key) {
		Window window = windows.get(key);
		// A disposed window counts as absent, and its stale entry is dropped.
		if (window != null && !window.isDisplayable()) {
			windows.remove(key);
			return false;
		}
		return window != null;
	}

	public static synchronized Window getWindow(String key) {
		return windows.get(key);
	}

	public static synchronized void put(String key, Window window) {
		windows.put(key, window);
	}

	/**
	 * Removes only if the key still maps to this window, so a newer window put under the key
	 * stays.
	 */
	public static synchronized void remove(String key, Window window) {
		if (windows.get(key) == window)
			windows.remove(key);
	}
}
