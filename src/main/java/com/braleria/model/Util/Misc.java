package com.braleria.model.Util;

/** Small text helpers. */
public class Misc {

	/** The message of an exception to show to the user. */
	public static String message(Exception e) {
		if (e == null)
			return "";
		String text = e.getLocalizedMessage();
		return text == null ? e.toString() : text;
	}

	/**
	 * Turns the HTML escapes of a text into plain characters (fromHtml true) or the plain
	 * characters into HTML escapes (fromHtml false); isTrim trims the result.
	 */
	public static String getStringFromHtml(String text, boolean fromHtml, boolean isTrim) {
		if (text == null)
			return "";
		String out;
		if (fromHtml)
			out = text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
					.replace("&amp;", "&");
		else
			out = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					.replace("\"", "&quot;");
		return isTrim ? out.trim() : out;
	}
}
