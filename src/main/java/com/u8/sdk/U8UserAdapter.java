/*
 * The default isSupportMethod answers false, so U8User.isSupport reports no method unless the
 * channel overrides it.
 */
package com.u8.sdk;

/**
 * The user plug-in of a channel; each method does nothing until the channel overrides it.
 */
public abstract class U8UserAdapter {

	public void login() {
	}

	public void switchLogin() {
	}

	public void logout() {
	}

	public void exit() {
	}

	public boolean isSupportMethod(String methodName) {
		return false;
	}
}
