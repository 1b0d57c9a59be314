/*
 * Holds the analytics plug-in in one shared instance. init must come before submitRoleInfo, which
 * passes the role string on as it is.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.BTimpl.BTAnalytics;
import com.u8.sdk.IAnalytics;

/**
 * Hands the game's role info to the channel's analytics plug-in, created with the game activity.
 */
public class U8Analytics {

	private static U8Analytics instance;

	private IAnalytics analyticsPlugin;

	public static U8Analytics getInstance() {
		if (instance == null) {
			instance = new U8Analytics();
		}
		return instance;
	}

	public void init(Activity context) {
		this.analyticsPlugin = new BTAnalytics(context);
	}

	public void submitRoleInfo(String roleInfo) {
		analyticsPlugin.submitRoleInfo(roleInfo);
	}
}
