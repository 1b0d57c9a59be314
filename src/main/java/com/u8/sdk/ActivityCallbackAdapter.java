/*
 * U8SDK holds one subclass instance. AppActivity calls the matching method from each of its
 * lifecycle methods, after the framework's own super call, so a subclass overrides only the events
 * it needs.
 */
package com.u8.sdk;

import android.content.res.Configuration;

/**
 * Receives the game activity's lifecycle through U8SDK; each method does nothing until overridden.
 */
public abstract class ActivityCallbackAdapter {

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onBackPressed() {
	}
}
