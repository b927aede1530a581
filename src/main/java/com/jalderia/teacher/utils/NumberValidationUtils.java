package com.jalderia.teacher.utils;

import java.util.regex.Pattern;

public final class NumberValidationUtils {
	private static final Pattern DECIMAL = Pattern.compile("\\d+(\\.\\d+)?");

	private NumberValidationUtils() {
	}

	/**
	 * @return true for a non-negative integer or decimal such as "2", "2.0" or "1.25"; false for
	 *         null, blank or any other text
	 */
	public static boolean isDecimal(String s) {
		return s != null && DECIMAL.matcher(s).matches();
	}
}
