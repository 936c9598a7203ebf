package com.ralnevex.sdk.utils;

import android.util.Base64;

public class StringUtils {

	/**
	 * Base64 of data on one line (no line breaks).
	 */
	public static String base64String(byte[] data) {
		// NO_WRAP leaves out the newline every 76 characters, so the text stays one line.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
