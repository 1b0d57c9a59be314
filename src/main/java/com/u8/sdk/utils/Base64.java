/*
 * Thin wrapper over the Android platform's Base64 encoder for byte arrays.
 */
package com.u8.sdk.utils;

public class Base64 {

	/**
	 * Standard Base64 text, on one line.
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
