package com.braleria.model.Util;

import java.util.Properties;

/** The context of a window: keys such as #DATACHANGED#, #CURROW#, #ISNOTROOT# with their values. */
public class Env {

	public static void setContext(Object ctx, String key, int value) {
		if (ctx instanceof Properties)
			((Properties) ctx).setProperty(key, String.valueOf(value));
	}

	public static int getContextAsInt(Properties ctx, String key, int defaultValue) {
		if (ctx == null)
			return defaultValue;
		String value = ctx.getProperty(key);
		if (value == null)
			return defaultValue;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Replaces the context variables @name@ of an expression by their values in ctx; a variable
	 * that the context does not hold takes the value 0 so that the expression can still be parsed.
	 */
	public static String getExpress(String express, Properties ctx, Object visit) {
		if (express == null)
			return "";
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < express.length()) {
			char c = express.charAt(i);
			int end = c == '@' ? express.indexOf('@', i + 1) : -1;
			if (end > i + 1) {
				String name = express.substring(i + 1, end);
				String value = ctx == null ? null : ctx.getProperty(name);
				out.append(value == null ? "0" : value);
				i = end + 1;
			} else {
				out.append(c);
				i++;
			}
		}
		return out.toString();
	}
}
