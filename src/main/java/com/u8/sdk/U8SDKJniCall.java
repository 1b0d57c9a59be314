/*
 * Static entry points that answer SDK and plugin queries as ints or booleans, and pass role info
 * to analytics through the SDK's main-thread runner.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8IsBind;
import com.u8.sdk.plugin.U8User;

public class U8SDKJniCall {
	
	/**
	 * Set by init; no method shown here reads it.
	 */
	private static Activity m_context;

	public static void init(Activity _context) {

		m_context = _context;
	}

	public static boolean isBindIdCard() {
		return U8IsBind.getInstance().isBindIdCard();
	}

	public static int isSupportMethod(String methodName) {
		return U8User.getInstance().isSupport(methodName)?1:0;
	}

	/**
	 * Returns 1 only when the params exist and hold isNeedInitSuccess equal to 1; missing params
	 * or key give 0.
	 */
	public static int isNeedInitSuccess() {
		SDKParams sdkParams = U8SDK.getInstance().getSDKParams();
		if(sdkParams == null || !sdkParams.contains("isNeedInitSuccess")){
			return 0;
		}
		return (sdkParams.getInt("isNeedInitSuccess") == 1 ? 1 : 0);
	}

	public static void submitRoleInfo(final String roleInfo) {
		// roleInfo is final so the Runnable can capture it for runOnMainThread.
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				U8Analytics.getInstance().submitRoleInfo(roleInfo);
			}
		});
	}
}
