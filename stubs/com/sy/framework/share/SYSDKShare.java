/*
 * Stand-in for the channel platform SDK's share service: it takes the listener and shares nothing.
 */
package com.sy.framework.share;

import com.sy.framework.SYSDKListener;

public class SYSDKShare {

	private static SYSDKShare instance;

	public static SYSDKShare getInstance() {
		if (instance == null) {
			instance = new SYSDKShare();
		}
		return instance;
	}

	public void setListener(SYSDKListener listener) {
	}
}
