/*
 * User adapter that starts the shared U8ImplBT init in its constructor, using U8SDK's global
 * params. It forwards login, exit, logout and account switch to that singleton.
 */
package com.u8.sdk.BTimpl;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.utils.Arrays;

public class U8ImplBTUser extends U8UserAdapter {

	private Activity context = null;
	private String[] supportedMethods = {"login", "switchLogin", "logout", "exit"};
	
	public U8ImplBTUser (Activity context){
		this.context = context;
		Log.d("U8ImplBTUser", "initSDK");
		// Init begins as soon as this adapter is built, so a later login normally finds init
		// already started.
		U8ImplBT.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
	}
	
	@Override
	public void exit() {
		U8ImplBT.getInstance().exit();
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Only the four names in supportedMethods count as supported.
		return Arrays.contain(supportedMethods, methodName);
	}

	@Override
	public void login() {
		Log.d("U8ImplBTUser", "login");
		U8ImplBT.getInstance().login(this.context);
	}

	@Override
	public void logout() {
		U8ImplBT.getInstance().logout();
	}

	@Override
	public void switchLogin() {
		U8ImplBT.getInstance().accountSwitch();
	}
	
	
	

}
