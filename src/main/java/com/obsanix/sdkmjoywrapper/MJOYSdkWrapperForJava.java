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

	public static void u8Pay(String paramInfo) {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(paramInfo);

			JSONObject CreateOrderInfo = new JSONObject();

			CreateOrderInfo.put("productId", jsonObject.optString("ItemID"));
			CreateOrderInfo.put("productName", jsonObject.optString("ItemName"));
			CreateOrderInfo.put("productDesc", jsonObject.optString("ItemDesc"));

			CreateOrderInfo.put("price", Integer.valueOf(jsonObject.optString("Money").isEmpty() ? "0" : jsonObject.optString("Money")));
			CreateOrderInfo.put("buyNum", 0);

			CreateOrderInfo.put("coinNum", 0);

			CreateOrderInfo.put("serverId", jsonObject.optString("SID"));
			CreateOrderInfo.put("serverName", jsonObject.optString("serverName"));
			CreateOrderInfo.put("roleId", jsonObject.optString("CharID"));
			CreateOrderInfo.put("roleName", jsonObject.optString("CharName"));
			Log.d("u8Paysswwss", "aaaa" + jsonObject.optString("ChargeType"));

			CreateOrderInfo.put("spendType",
					Integer.valueOf(jsonObject.optString("ChargeType").isEmpty() ? "0" : jsonObject.optString("ChargeType")));
			Log.d("u8Paysswwssqqqqq",
					"aaaa"
							+ Integer.valueOf(
									jsonObject.optString("ChargeType").isEmpty() ? "0" : jsonObject.optString("ChargeType"))
									.intValue());

			CreateOrderInfo.put("roleLevel", Integer.valueOf(jsonObject.optString("CharLevel").isEmpty() ? "0" : jsonObject.optString("CharLevel")));
			CreateOrderInfo.put("vip", "");

			CreateOrderInfo.put("orderID", "");
			CreateOrderInfo.put("extension", paramInfo); // 支付时透传的参数
			CreateOrderInfo.put("userId", jsonObject.optString("UserID"));
			CreateOrderInfo.put("gameId", jsonObject.optString("GameID"));
			CreateOrderInfo.put("isSandBox", jsonObject.optString("SandBox"));

			AppActivity.s_instance.pay(CreateOrderInfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
