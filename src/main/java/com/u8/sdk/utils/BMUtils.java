/*
 * Turns a JSONObject into its compact JSON text.
 */
package com.u8.sdk.utils;

import org.json.JSONObject;

public class BMUtils {

	public static String JsonObjectToString(JSONObject json) {
		return json.toString();
	}
}
