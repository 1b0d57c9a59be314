/*
 * Holds the one user plug-in and forwards login, switch, logout, exit and support queries to it.
 * init must run before any other call, since every forwarding method uses the plug-in that init
 * creates. A second init replaces the plug-in with one bound to the new activity.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.BTimpl.U8ImplBTUser;
import com.u8.sdk.U8UserAdapter;

/**
 * Hands the game's user calls to the channel's user plug-in, created with the game activity.
 */
public class U8User {

	private static U8User instance;

	private U8UserAdapter userPlugin;

	public static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	public void init(Activity context) {
		this.userPlugin = new U8ImplBTUser(context);
	}

	public boolean isSupport(String method) {
		return userPlugin.isSupportMethod(method);
	}

	public void login() {
		userPlugin.login();
	}

	public void switchLogin() {
		userPlugin.switchLogin();
	}

	public void logout() {
		userPlugin.logout();
	}

	public void exit() {
		userPlugin.exit();
	}
}
