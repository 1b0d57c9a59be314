/*
 * Stand-in for the channel platform SDK's lifecycle hooks: each call is only logged.
 */
package com.sy.framework;

import android.content.res.Configuration;
import android.util.Log;

public class SPluginWrapper {

	public static void onBackPressed() {
		Log.d("SPluginWrapper", "onBackPressed");
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		Log.d("SPluginWrapper", "onConfigurationChanged " + newConfig);
	}

	public static void onDestroy() {
		Log.d("SPluginWrapper", "onDestroy");
	}

	public static void onPause() {
		Log.d("SPluginWrapper", "onPause");
	}

	public static void onRestart() {
		Log.d("SPluginWrapper", "onRestart");
	}

	public static void onResume() {
		Log.d("SPluginWrapper", "onResume");
	}

	public static void onStart() {
		Log.d("SPluginWrapper", "onStart");
	}

	public static void onStop() {
		Log.d("SPluginWrapper", "onStop");
	}
}
