/*
 * Holds the pay plug-in in one shared instance. init must come before pay, and each init replaces
 * the plug-in with one bound to the given activity.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.BTimpl.U8ImplBTPay;
import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

/**
 * Hands the game's pay calls to the channel's pay plug-in, created with the game activity.
 */
public class U8Pay {

	private static U8Pay instance;

	private IPay payPlugin;

	public static U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	public void init(Activity context) {
		this.payPlugin = new U8ImplBTPay(context);
	}

	public void pay(PayParams params) {
		payPlugin.pay(params);
	}
}
