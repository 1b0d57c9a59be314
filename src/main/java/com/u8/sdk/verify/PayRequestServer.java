/*
 * Asks the SDK's order server for payment order information in the background and reports the
 * reply through a callback. A caller gets the singleton, supplies an Activity through init or the
 * callback variant, then requests; each request method parses data as JSON for the sandbox flag,
 * shows a progress bar and starts a RequestOrderTask with the PAY_Order_URL SDK parameter. The
 * task sends a GET request, then on the UI thread removes the progress bar and calls the callback
 * passed with that request, or else the one set by setRequsetServerCallBack.
 */
package com.u8.sdk.verify;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.Base64;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @describe 支付时向服务器请求请求订单信息类
 */

public class PayRequestServer {
	private static PayRequestServer s_instance;
	public static final String url_sdkServerGetPayInfo_zhifubao = "";
	/**
	 * The request methods only ever set this to true, never back to false.
	 */
	public static boolean s_isSanBox = false;
	public static boolean is_debug = false;

	private Activity m_context;
	/**
	 * Static, so it is shared by every instance and used by each task started without its own
	 * callback.
	 */
	private static PayRequestServerCallBack m_callback;

	public static PayRequestServer getInstance() {
		if (s_instance == null) {
			s_instance = new PayRequestServer();
		}

		return s_instance;
	}

	/**
	 * 订单请求参数
	 */
	public static class RequestServerParams {
		public String data;
		public String out_data;
		public String type;
	}

	public void init(Activity context){
		m_context = context;
	}
	public boolean requsetServerPayInfo(String data, String out_data, String type) {
		Log.d("requsetServerInBackGround", data + " " + out_data + " " + type);

		try {
			// 判断沙盒
			JSONObject jsonobj = new JSONObject(data);
			String sandBox = jsonobj.optString("SanBox");

			if (sandBox != null && sandBox.trim().equalsIgnoreCase("1")) {
				s_isSanBox = true;
			}

		} catch (Exception e) {
			return false;
		}
		Log.d("s_isSanBox", s_isSanBox+"");

		String payOrderUrl = U8SDK.getInstance().getSDKParams().getString("PAY_Order_URL");
		Log.d("PayRequestServer", "payOrderUrl = "+ payOrderUrl);

		U8SDK.getInstance().loadProgressBar(m_context);
		new RequestOrderTask().execute(payOrderUrl, data, out_data, type);

		return true;
	}

	public boolean requsetServerPayInfoWithCallBack(Activity ctx,String data, String out_data, String type,PayRequestServerCallBack payRequestServerCallBack) {
		m_context = ctx;
		Log.d("requsetServerInBackGround", data + " " + out_data + " " + type);

		try {
			// 判断沙盒
			JSONObject jsonobj = new JSONObject(data);
			String sandBox = jsonobj.optString("SanBox");

			if (sandBox != null && sandBox.trim().equalsIgnoreCase("1")) {
				s_isSanBox = true;
			}

		} catch (Exception e) {
			return false;
		}
		Log.d("s_isSanBox", s_isSanBox+"");

		String payOrderUrl = U8SDK.getInstance().getSDKParams().getString("PAY_Order_URL");
		Log.d("PayRequestServer", "payOrderUrl = "+ payOrderUrl);

		U8SDK.getInstance().loadProgressBar(m_context);
		new RequestOrderTask().execute(payOrderUrl, data, out_data, type,payRequestServerCallBack);

		return true;
	}

	class RequestOrderTask extends AsyncTask<Object, Void, String> {
		/**
		 * Taken from the fifth execute argument when present; null makes onPostExecute fall back
		 * to the shared m_callback.
		 */
		private PayRequestServerCallBack m_innerCallback = null;

		@Override
		protected String doInBackground(Object... arg) {
			String url = (String) arg[0];
			String data = (String) arg[1];
			String out_data = (String) arg[2];
			String type = (String) arg[3];

			if(arg.length>4&&arg[4]!=null){
				m_innerCallback = (PayRequestServerCallBack)arg[4];
			}

			Map<String, String> requsetParams = new HashMap<String, String>();

			// getBytes uses the platform default charset before Base64.encode; type is sent as-is.
			requsetParams.put("data", Base64.encode(data.getBytes()));
			requsetParams.put("out_data", Base64.encode(out_data.getBytes()));
			requsetParams.put("type", type);

			return U8HttpUtils.httpGet(url, requsetParams);
		}

		@Override
		protected void onPostExecute(String json) {
			Log.d("RequestOrderTask", "onPostExecute json" + json);
			U8SDK.getInstance().removeProgressBar();

			if (m_innerCallback != null) {
				// A null reply means the HTTP call failed, reported as code "1"; otherwise code
				// "0" carries the raw response.
				if (json == null) {
					m_innerCallback.onCallBack("1", "请求不到sdk服务器", json);
				} else {
					m_innerCallback.onCallBack("0", "", json);
				}
			} else {
				if (json == null) {
					m_callback.onCallBack("1", "请求不到sdk服务器", json);
				} else {
					m_callback.onCallBack("0", "", json);
				}
			}

		}
    }

	public void setRequsetServerCallBack(PayRequestServerCallBack callback) {
		PayRequestServer.m_callback = callback;

	}

	public interface PayRequestServerCallBack {
		public void onCallBack(String code, String mes, String json);
	}

}
