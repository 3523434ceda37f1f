package com.braleria.model.Util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the user interface. The keys are the Chinese texts; where a bundle holds no
 * translation the key itself is returned.
 */
public class BundleData {

	private static String find(String bundle, String key) {
		if (key == null)
			return "";
		try {
			return ResourceBundle.getBundle(bundle).getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	/** Texts of the designer's windows. */
	public static String getString(String key) {
		return find("com.braleria.design", key);
	}

	/** Texts of the settings windows. */
	public static String getSetString(String key) {
		return find("com.braleria.setting", key);
	}

	/** Texts of the user's windows. */
	public static String getUserString(String key) {
		return find("com.braleria.user", key);
	}
}
