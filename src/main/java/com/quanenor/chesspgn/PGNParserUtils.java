package com.quanenor.chesspgn;

/**
 * Utility class to provides constants and validator about the PGN schema.
 */
public final class PGNParserUtils {

	/**
	 * Throws so that even a reflective call cannot create an instance.
	 */
	private PGNParserUtils() {
		throw new UnsupportedOperationException("Cannot be instantiate.");
	}

	/**
	 * Check if the string is non null and non empty.
	 * 
	 * @param string
	 *            - String to check.
	 * @return true if the string is non null and non empty, else is false.
	 */
	public static boolean isValidString(String string) {
		// Only null and "" fail. A string of spaces passes.
		return string != null && string.length() > 0;
	}
}
