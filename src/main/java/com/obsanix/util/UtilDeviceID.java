/*
 * Keeps one random UUID per app install. The first call makes the UUID and stores it under key
 * uuid in the private preferences file device_id. Later calls, even after a restart, read the same
 * value back.
 */
package com.obsanix.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * An id made once on this device and kept in the app's preferences, so that every call and every
 * start gives the same one.
 */
public class UtilDeviceID {

	private static UtilDeviceID defaultInstance;

	/**
	 * Created on first use. The instance holds no state of its own, because the id lives in the
	 * preferences.
	 */
	public static UtilDeviceID getInstance() {
		if (defaultInstance == null) {
			defaultInstance = new UtilDeviceID();
		}
		return defaultInstance;
	}

	public String getUniqueID(Activity context) {
		SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
		String id = prefs.getString("uuid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			// commit writes synchronously, so the stored id is already saved when this call
			// returns it.
			prefs.edit().putString("uuid", id).commit();
		}
		return id;
	}
}
