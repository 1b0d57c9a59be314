/*
 * Application subclass that lets the platform application run each step first through super. It
 * then forwards process creation, base-context attachment and configuration changes to the U8SDK
 * singleton.
 */
package com.u8.sdk.BTimpl;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.s.plugin.platform.SPlatformApplication;
import com.u8.sdk.U8SDK;

public class U8ImplBTApplication extends SPlatformApplication {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("123qwe",  "123aqsd");
	    // Android calls attachBaseContext before onCreate, so U8SDK has already received the base
	    // context by this point.
	    U8SDK.getInstance().onAppCreate(this);
	}
	
	@Override
	public void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    U8SDK.getInstance().onAppConfigurationChanged(this, newConfig);
	}
}
