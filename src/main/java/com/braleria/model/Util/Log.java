/*
 * Sends error messages, with the exception's stack trace when one is given, to one shared logger
 * at level SEVERE.
 */
package com.braleria.model.Util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** The platform's error log. */
public class Log {

	private static final Logger LOGGER = Logger.getLogger("com.braleria");

	public static void error(String message) {
		LOGGER.log(Level.SEVERE, message);
	}

	public static void error(String message, Exception e) {
		LOGGER.log(Level.SEVERE, message, e);
	}
}
