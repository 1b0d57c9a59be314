/*
 * Stand-in for the channel platform SDK (a sign-in and billing service that cannot be had here):
 * init reports callback 1 to the platform listener at once.
 */
package com.sy.framework;

import android.app.Activity;
import android.util.Log;

import com.sy.framework.platform.SYSDKPlatform;

import java.util.Map;

public class SYSDK {

	private static SYSDK instance;

	public static SYSDK getInstance() {
		if (instance == null) {
			instance = new SYSDK();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		Log.d("SYSDK", "setDebug " + debug);
	}

	public void init(Activity activity, Map<String, String> gameInfo) {
		Log.d("SYSDK", "init " + gameInfo);
		SYSDKPlatform.getInstance().report(1, gameInfo);
	}

	public void release() {
		Log.d("SYSDK", "release");
	}
}
