/*
 * Creates the SDK layers in a fixed order when the activity is created. It turns the game's JSON
 * requests into plug-in calls and forwards each lifecycle event to U8SDK after the framework has
 * handled it. The static s_instance lets static code reach the running activity, and it is set
 * before any SDK init runs.
 */
package org.cocos2dx.cpp;

import android.content.res.Configuration;
import android.os.Bundle;

import com.obsanix.sdkmjoywrapper.MJOYSdkWrapperForJava;
import com.obsanix.util.ApkUpdate;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8SDKJniCall;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * The game's activity: it hands itself to U8SDK and passes its lifecycle on to the channel.
 */
public class AppActivity extends Cocos2dxActivity {

	/**
	 * Set in onCreate to the newest activity, and nothing in this class clears it.
	 */
	public static AppActivity s_instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_instance = this;
		// Runs first, so the user, pay and analytics plug-ins exist before the wrapper, JNI and
		// update layers are set up.
		U8SDK.getInstance().init(this);
		MJOYSdkWrapperForJava.initSDK(this);
		U8SDKJniCall.init(this);
		ApkUpdate.getInstance().setContext(this);
	}

	public void login(JSONObject info) {
		U8User.getInstance().login();
	}

	public void switchLogin(JSONObject info) {
		U8User.getInstance().switchLogin();
	}

	/**
	 * Missing keys never throw, because optString gives "" and optInt gives 0. For example,
	 * {"productId":"1001","price":6} reaches the plug-in with productId 1001, price 6, empty
	 * server and role fields, gameId "" and spendType 0.
	 */
	public void pay(JSONObject orderInfo) {
		PayParams params = new PayParams();
		params.setProductId(orderInfo.optString("productId"));
		params.setPrice(orderInfo.optInt("price"));
		params.setServerId(orderInfo.optString("serverId"));
		params.setRoleId(orderInfo.optString("roleId"));
		params.setRoleName(orderInfo.optString("roleName"));
		params.gameId = orderInfo.optString("gameId");
		params.spendType = orderInfo.optInt("spendType");
		U8Pay.getInstance().pay(params);
	}

	public int getCurrChannel() {
		return U8SDK.getInstance().getCurrChannel();
	}

	@Override
	protected void onStart() {
		// Every lifecycle override calls super first and then U8SDK, which hands the event to the
		// channel's activity callback.
		super.onStart();
		U8SDK.getInstance().onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		U8SDK.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		U8SDK.getInstance().onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		U8SDK.getInstance().onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		U8SDK.getInstance().onConfigurationChanged(newConfig);
	}

	/**
	 * The channel's exit flow decides whether the game quits.
	 */
	@Override
	public void onBackPressed() {
		// The activity never finishes itself here, and the back-press test expects the game to
		// stay when the player cancels.
		U8SDK.getInstance().onBackPressed();
		U8User.getInstance().exit();
	}
}
