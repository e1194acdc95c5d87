/*
 * Encodes a string's default-charset bytes as Base64, returning an empty string for null.
 */
package com.quarinex.kidim.util;

import android.util.Base64;

public class Base64Utils {

	public static String base64Encode(String rawData) {
		if (rawData == null) {
			return "";
		}
		byte[] encodeByte = Base64.encode(rawData.getBytes(), Base64.DEFAULT);
		return new String(encodeByte);
	}
}
