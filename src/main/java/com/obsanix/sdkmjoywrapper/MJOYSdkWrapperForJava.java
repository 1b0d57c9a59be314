/*
 * Static bridge that forwards login, account switching, channel lookup and payment to the running
 * AppActivity instance, and caches a device ID. initSDK has to run first, because getDeviceUUID
 * returns the cached m_deviceID, which stays empty until then. u8Pay renames the caller's JSON
 * keys to the order field names that AppActivity.pay receives, and passes the whole input string
 * along as the extension.
 */
package com.obsanix.sdkmjoywrapper;

import android.app.Activity;
import android.util.Log;

import com.obsanix.util.UtilDeviceID;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MJOYSdkWrapperForJava {

	// 单列
	private static MJOYSdkWrapperForJava defaultInstance;
	/**
	 * Set only by initSDK, where it is used to compute the device ID.
	 */
	private static Activity m_context = null;
	private static String m_deviceID = "";

	public static void doSwitchAccount() {
		AppActivity.s_instance.switchLogin(new JSONObject());
	}

	public static String getDeviceUUID() {
		return m_deviceID;
	}

	public static MJOYSdkWrapperForJava getInstance() {
		if (defaultInstance == null) {
			synchronized (MJOYSdkWrapperForJava.class) { // 避免不必要的锁定
				if (defaultInstance == null) {
					defaultInstance = new MJOYSdkWrapperForJava();
				}
			}
		}

		return defaultInstance;
	}

	public static String getOpid() {
		// String.valueOf turns the channel value into text, whatever type getCurrChannel returns.
		return String.valueOf(AppActivity.s_instance.getCurrChannel());
	}

	public static void initSDK(Activity context) {
		m_context = context;
		m_deviceID = UtilDeviceID.getInstance().getUniqueID(m_context);
		Log.d("MJOYSdkWrapperForJava", "initSDK m_deviceID" + m_deviceID);

	}

	public static void login() {
		AppActivity.s_instance.login(new JSONObject());
	}

	/**
	 * paramInfo must be a JSON object string; if parsing or a put fails, the JSONException is
	 * printed and pay is never called.
	 */
	public static void u8Pay(String paramInfo) {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramInfo);

			JSONObject orderInfo = new JSONObject();

			orderInfo.put("productId", jsonObject.optString("ItemID"));
			orderInfo.put("productName", jsonObject.optString("ItemName"));
			orderInfo.put("productDesc", jsonObject.optString("ItemDesc"));

			// optString returns an empty string for a missing key, which the check maps to 0, so a
			// missing Money gives price 0 and "600" gives 600. A non-integer value such as "12.5"
			// throws NumberFormatException, which leaves u8Pay because only JSONException is
			// caught.
			orderInfo.put("price", Integer.valueOf(jsonObject.optString("Money").isEmpty() ? "0" : jsonObject.optString("Money")));
			orderInfo.put("buyNum", 0);

			orderInfo.put("coinNum", 0);

			orderInfo.put("serverId", jsonObject.optString("SID"));
			orderInfo.put("serverName", jsonObject.optString("serverName"));
			orderInfo.put("roleId", jsonObject.optString("CharID"));
			orderInfo.put("roleName", jsonObject.optString("CharName"));
			Log.d("u8Paysswwss", "aaaa" + jsonObject.optString("ChargeType"));

			// ChargeType follows the same rule as Money, so a missing ChargeType gives spendType
			// 0.
			orderInfo.put("spendType",
					Integer.valueOf(jsonObject.optString("ChargeType").isEmpty() ? "0" : jsonObject.optString("ChargeType")));
			Log.d("u8Paysswwssqqqqq",
					"aaaa"
							+ Integer.valueOf(
									jsonObject.optString("ChargeType").isEmpty() ? "0" : jsonObject.optString("ChargeType")));

			orderInfo.put("roleLevel", Integer.valueOf(jsonObject.optString("CharLevel").isEmpty() ? "0" : jsonObject.optString("CharLevel")));
			orderInfo.put("vip", "");

			orderInfo.put("orderID", "");
			orderInfo.put("extension", paramInfo); // 支付时透传的参数
			orderInfo.put("userId", jsonObject.optString("UserID"));
			orderInfo.put("gameId", jsonObject.optString("GameID"));
			orderInfo.put("isSandBox", jsonObject.optString("SandBox"));

			AppActivity.s_instance.pay(orderInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
