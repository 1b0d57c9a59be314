/*
 * Loads the developer config when the app is created and serves it through getSDKParams and
 * getCurrChannel. When the game activity calls init, it creates the channel's user, pay and
 * analytics plug-ins. Every result the channel reports is relayed to the one game listener and
 * logged on the way. AppActivity passes each lifecycle event here, and the event goes on to the
 * registered activity callback. All state lives in one lazily created instance, which needs this
 * order: onAppCreate before any config read, and setActivityCallback before the first lifecycle
 * event.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Holds the game's activity, the config of assets/developer_config.properties and the one listener
 * through which every SDK result reaches the game.
 */
public class U8SDK {

	private static U8SDK instance;

	/**
	 * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
	 */
	private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
	/**
	 * Stays null until onAppCreate has run, and config reads depend on it.
	 */
	private SDKParams developInfo;
	/**
	 * Only one listener is held, and setting a new one replaces the old. While it is null, results
	 * are only logged.
	 */
	private IU8SDKListener listener;
	/**
	 * The lifecycle methods below call this without a null check, so it must be set before the
	 * activity's first lifecycle event.
	 */
	private ActivityCallbackAdapter activityCallback;
	/**
	 * At most one progress dialog is kept, because loadProgressBar always closes the previous one
	 * first.
	 */
	private ProgressDialog progressDialog;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	/**
	 * If the file is missing or cannot be read, the error is only printed. developInfo is still
	 * set, with no keys, so getString then gives null and getInt gives 0.
	 */
	public void onAppCreate(Application application) {
		Properties properties = new Properties();
		try {
			InputStream in = application.getAssets().open("developer_config.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.developInfo = new SDKParams(properties);
	}

	public void onAppAttachBaseContext(Application application, Context base) {
		Log.d("U8SDK", "onAppAttachBaseContext");
	}

	public void onAppConfigurationChanged(Application application, Configuration newConfig) {
		Log.d("U8SDK", "onAppConfigurationChanged");
	}

	/**
	 * Creates the channel plug-ins; creating the user plug-in starts the platform init.
	 */
	public void init(Activity context) {
		U8User.getInstance().init(context);
		U8Pay.getInstance().init(context);
		U8Analytics.getInstance().init(context);
	}

	public SDKParams getSDKParams() {
		return developInfo;
	}

	public int getCurrChannel() {
		// Read from the config key U8_Channel. A missing or non-numeric value gives 0.
		return developInfo.getInt("U8_Channel");
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	/**
	 * Forwarded directly, not posted, so the listener runs on the caller's thread.
	 */
	public void onResult(int code, String msg) {
		Log.d("U8SDK", "onResult " + code + " " + msg);
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(String result) {
		Log.d("U8SDK", "onLoginResult " + result);
		if (listener != null) {
			listener.onLoginResult(result);
		}
	}

	public void onLogout() {
		Log.d("U8SDK", "onLogout");
		if (listener != null) {
			listener.onLogout();
		}
	}

	/**
	 * post always queues the work, so even a call made on the main thread runs later, not inline.
	 */
	public void runOnMainThread(Runnable runnable) {
		mainThreadHandler.post(runnable);
	}

	/**
	 * Closing any earlier dialog first keeps two from stacking. Because the new one cannot be
	 * cancelled, only removeProgressBar closes it.
	 */
	public void loadProgressBar(Activity activity) {
		removeProgressBar();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/**
	 * Safe to call twice. The second call finds null and does nothing.
	 */
	public void removeProgressBar() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onStart() {
		activityCallback.onStart();
	}

	public void onRestart() {
		activityCallback.onRestart();
	}

	public void onResume() {
		activityCallback.onResume();
	}

	public void onPause() {
		activityCallback.onPause();
	}

	public void onStop() {
		activityCallback.onStop();
	}

	public void onDestroy() {
		activityCallback.onDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		activityCallback.onConfigurationChanged(newConfig);
	}

	public void onBackPressed() {
		activityCallback.onBackPressed();
	}
}
