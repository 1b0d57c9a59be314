/*
 * Bridges the U8 framework to the SY platform SDK through one lazily created singleton that the
 * user, pay and analytics wrappers all share. initSDK registers the platform, share,
 * activity-lifecycle and pay-server listeners and starts the platform init. After that, numbered
 * platform callbacks drive state, login results, logout, exit and the ID-card flag. A payment
 * first sends the order to PayRequestServer, and the platform's doPay is called only from that
 * server's callback, when it answers with status 0. The SDKState and PayState fields and the last
 * role JSON from doSdkGetUserInfoByCP are the state these paths share.
 */
package com.u8.sdk.BTimpl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.sy.framework.SPluginWrapper;
import com.sy.framework.SYSDK;
import com.sy.framework.SYSDKListener;
import com.sy.framework.platform.SYSDKPlatform;
import com.sy.framework.share.SYSDKShare;
import com.u8.sdk.ActivityCallbackAdapter;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.U8IsBind;
import com.u8.sdk.utils.BMUtils;
import com.u8.sdk.verify.PayRequestServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class U8ImplBT 
{
	private Activity m_context = null;
	public static boolean is_debug = false;
	
	/**
	 * Comparisons use enum ordinals, so the declaration order in SDKState matters, and any stage
	 * at or past StateInited counts as initialised.
	 */
	private SDKState state = SDKState.StateDefault;
	/**
	 * Set when login is asked for before init; the init-success callback clears it and calls login
	 * once.
	 */
	private boolean loginAfterInit = false;
	/**
	 * Order of the payment in progress; the pay-server callback reads its spendType to choose
	 * productType.
	 */
	private PayParams m_payRequstParams;
	/**
	 * Any value other than Finished makes pay() refuse new payments; the pay-server callback and
	 * platform callbacks 7 and 8 set it back to Finished.
	 */
	private PayState m_payState = PayState.Finished;
	private String appID;
	private String appKey;
	private String appSecret;
	private String orderURL;

	/**
	 * Finished must stay first, because pay() treats any ordinal above it as a payment in
	 * progress.
	 */
	enum PayState{
		Finished,			// 完成支付
		QueryRestBeforeCallSDKPAY,	// 支付前，去查询积分
		SDKPay,				// SDK支付中
		NoticeServerTansferGood,	// 通知CP服务器转发商品
		
	}
	
	enum SDKState{
		StateDefault,		// 初始状态
		StateIniting, 		// 初始化中
		StateInited,		// 初始化完成
		StateLogin,			// 登陆中
		StateLogined		// 登陆成功
	}

	private static U8ImplBT instance = null;
	
	private U8ImplBT(){
	
	}
		
	/**
	 * True for StateInited, StateLogin and StateLogined; false for StateDefault and StateIniting.
	 */
	public boolean isInited(){
		return this.state.ordinal() >= SDKState.StateInited.ordinal();
	}
	
	public void login(final Activity context){
		Log.d("U8ImplBT", "aaaaaaaaaaa");
		// Before init, login only starts init and returns. The login itself begins once init
		// reports success (callback id 1).
		if(state.ordinal() < SDKState.StateInited.ordinal())
		{
			Log.d("U8ImplBT", "< return");
			this.loginAfterInit = true;
			this.initSDK(context);
			return;
		}
		
		// When the platform already holds a session, its user map is reported as a login result
		// without showing the login UI; a null map reports nothing.
		if (SYSDKPlatform.getInstance().isLogined()) {
			Map<String, String> userInfo = SYSDKPlatform.getInstance().getUser();
			Log.d("isLogin=true", "userInfo="+userInfo);
			if (null != userInfo) {
				onLoginResult (userInfo);
				SYSDKPlatform.getInstance().doAntiAddictionQuery();
			} 
		} else {
			// login still goes on when the network looks unavailable
			if(!SDKTools.isNetworkAvailable(context)){
				U8SDK.getInstance().onResult(0, "The network now is unavailable");
				Log.d("U8ImplBT", "isNetworkAvailable return");
				Toast.makeText(m_context, "网络状况可能不好", Toast.LENGTH_LONG).show();
			}
			
			// Login success later arrives as platform callback 3, which calls onLoginResult.
			this.state = SDKState.StateLogin;
			Log.d("U8ImplBdoLoginT", "SYSDKPlatform.getInstance().doLogin");
			SYSDKPlatform.getInstance().doLogin();
		}
	}
	
	/**
	 * Unlike onExit, this neither finishes the Activity nor ends the process itself; it only
	 * releases the SDK and calls the platform's doExit.
	 */
	public void exit(){
		Log.d("exit1111", "The sdk login result is ");
		SYSDK.getInstance().release();
		SYSDKPlatform.getInstance().doExit();
	}
	
	/**
	 * m_context is set only by initSDK, so calling this before init throws NullPointerException at
	 * finish().
	 */
	public void onExit() {
		SYSDK.getInstance().release();
		m_context.finish();
	    System.exit(0);
	}
	
	private void parseSDKParams(SDKParams params){
		this.appID = params.getString("AppID");
		this.appSecret = params.getString("AppSecret");
		this.orderURL = params.getString("PAY_Order_URL");
		Log.d("parseSDKParamsa", this.appID);
	}
	
	private void showFloatView() {
		U8SDK.getInstance().runOnMainThread(new Runnable(){
			@Override
			public void run() {
				
			}
		});
	}
	
	private void closeFloatView() {
		U8SDK.getInstance().runOnMainThread(new Runnable(){
			@Override
			public void run() {
				
			}
		});
	}
	
	/**
	 * Maps the platform user map into JSON, with userId as uid and platformUserId as userid, and
	 * adds the channel id and appID. It then marks the state logged in and reports the result
	 * twice: as code 4 with a "sid=;token=" prefix and as the plain JSON string. JSONObject.put
	 * with a null value drops the key, so missing map entries simply do not appear.
	 */
	public void onLoginResult(Map<String, String> userInfo) {
		JSONObject json = new JSONObject ();
		try {
			json.put("u8sdk_channel_id", U8SDK.getInstance().getCurrChannel());
			json.put("uid", userInfo.get("userId"));
			json.put("userid", userInfo.get("platformUserId"));
			json.put("appid", this.appID);
			json.put("token", userInfo.get("token"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		U8ImplBT.getInstance().setState(SDKState.StateLogined);
		U8SDK.getInstance().onResult(4, "sid=;token=" + json.toString());
		U8SDK.getInstance().onLoginResult(BMUtils.JsonObjectToString(json));
	}
	
	public void initSDK(final Activity ctx) {
		Log.d("initSDaaa", "llllll");
		// Only a call made while init is running is ignored; any other state, including already
		// inited, registers the listeners again and reruns init.
		if(this.state == SDKState.StateIniting)
		{
			return;
		}
		
		Log.d("zzzzzzz", "cccccccc");
		// Kept for the Toasts, the exit dialog, finish() and the login(m_context) calls made from
		// the callbacks below.
		this.m_context = ctx;
		this.state = SDKState.StateIniting;
		m_payState = PayState.Finished;	
		Log.d("U8ImplBT", "initSDK m_context" + this.m_context);
		// Platform events arrive as numeric ids; msg only labels each event for the log line at
		// the end of the handler.
		SYSDKPlatform.getInstance().setListener( new SYSDKListener() {						
			@Override
			public void onCallBack(int id, Map<String, String> result) {
				String msg = null;
				switch (id) {
				case 1:
					msg = "初始化成功回调";
					U8ImplBT.getInstance().setState(SDKState.StateInited);
					U8SDK.getInstance().onResult(1, "初始化成功");
					if (loginAfterInit) {
						loginAfterInit = false;
						login(m_context);
					}
					break;
				case 2:
					msg = "初始化失败回调";
					break;
				case 3:
					msg = "登录成功回调";
					onLoginResult(result);
					SYSDKPlatform.getInstance().doAntiAddictionQuery();
			
					break;
				case 4:
					msg = "登录失败回调";
					break;
				case 5:
					msg = "账号注销成功回调";
					// After a logout callback, U8 is told of the logout and login starts again
					// straight away.
					U8SDK.getInstance().onLogout();
					login(m_context);
					
					break;
				case 6:
					msg = "帐号切换失败回调";
					break;
				case 7:
					msg = "支付成功回调";
					m_payState = PayState.Finished;
					break;
				case 8:
					msg = "支付失败回调";
					m_payState = PayState.Finished;
					break;
				case 9:
					msg = "第三方平台退出，请直接退出游戏";
					SYSDK.getInstance().release();
					SYSDKPlatform.getInstance().doExit();
					// The process ends here, so the break below is never reached.
					m_context.finish();
					System.exit(0);
					break;
				case 10:
					msg = "游戏自己退出，请调起自己的退出框";
					setFrameExit();
					Log.d("aaaaaaa", "bbbbbbb");
					break;
				case 11:
				case 12:
					msg = null;
					break;
				case 13: 
					msg = "防成谜查询成功回调";
					// Only the exact string "1" counts as bound; a missing or different value
					// records false.
					U8IsBind.getInstance().setBindIdCard("1".equals(result.get("isBindIdCard")));
					break;
				case 14:
					msg = "防成谜查询失败回调";
					break;
				default:
					msg = null;
					break;
				}
				String rs = null;
				if(result != null){
					rs = result.toString();
				}
				Log.d("mzws","msg:" + msg + "\t result:" + rs);
			}
		});

		// Share callbacks are only logged; for id 0, social_id is parsed as an int, so a
		// non-numeric value throws NumberFormatException inside the listener.
		SYSDKShare.getInstance().setListener(new SYSDKListener() {						
			@Override
			public void onCallBack(int id, Map<String, String> result) {
				switch (id) {
				case 0:
					Log.d("mzws","social_id:" + Integer.parseInt(result.get("social_id"))+ "\t" + result.toString());
					break;
				case 1:
					Log.e("mzws",result.toString());
					break;
				}
			}
		});
		
		Map<String, String> gameInfo = new HashMap<String, String>();

		gameInfo.put("name", "萌战无双飞升版");
		gameInfo.put("shortName", "mzwsfsb");
		gameInfo.put("direction", "0");
		
		SYSDK.getInstance().setDebug(false);//是否打印log
		SYSDK.getInstance().init(m_context, gameInfo);//sdk初始化
		Log.d("name:", gameInfo.get("name"));
		Log.d("shortName:", gameInfo.get("shortName"));
		Log.d("direction:", gameInfo.get("direction"));

		// The state becomes inited as soon as init() returns, without waiting for callback 1;
		// login and pay check this state.
		this.state = SDKState.StateInited;
		
		 // Every lifecycle event the U8 host reports is forwarded unchanged to the platform plugin
		 // wrapper.
		 U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter(){
		        @Override
		        public void onBackPressed() {
		        	SPluginWrapper.onBackPressed();
		            
		        }

		        @Override
		        public void onConfigurationChanged(Configuration newConfig) {
		        	SPluginWrapper.onConfigurationChanged(newConfig);
		        }

		        @Override
		        public void onDestroy() {
		       	SPluginWrapper.onDestroy();
		        }

		        @Override
		        public void onPause() {
		        	SPluginWrapper.onPause();
		        }

		        @Override
		        public void onRestart() {
		       	SPluginWrapper.onRestart();
		        }

		        @Override
		        public void onResume() {
		        	SPluginWrapper.onResume();
		        }

		        @Override
		        public void onStart() {
		        	SPluginWrapper.onStart();
		        }

		        @Override
		        public void onStop() {
		        	SPluginWrapper.onStop();
		        }

		        	
		    });
		  PayRequestServer.getInstance().init(m_context);
		  PayRequestServer.getInstance().setRequsetServerCallBack(new PayRequestServer.PayRequestServerCallBack(){
			@Override
			public void onCallBack(String code, String data, String dataUtil) {
				// Only code "0", with a dataUtil JSON whose status is 0, leads to doPay; any other
				// code, any other status or a parse error shows a Toast instead.
				if ("0".equals(code))
				{
					try {
						JSONObject jsdata = new JSONObject(dataUtil);
						int status = jsdata.getInt("status");
						String msg = jsdata.getString("msg");
						if (status == 0)
						{
							Map<String, String> product = new HashMap<String, String>();
							product.put("productId", jsdata.getString("productId"));
							product.put("productName", jsdata.getString("productName"));
							product.put("productDesc", jsdata.getString("productDesc"));
							product.put("productPrice", jsdata.getString("productPrice"));
							product.put("productCount", jsdata.getString("productCount"));
							product.put("productType", "0");
							// productType starts as "0", and spendType 1 on the stored order
							// overwrites it with "1".
							if (U8ImplBT.this.m_payRequstParams.spendType == 1)// 消耗类型
							{
								product.put("productType", "1");
							}
							product.put("coinName", "元宝");
							product.put("coinRate", "10");
							product.put("extendInfo", jsdata.getString("extendInfo"));
							// _roleInfo comes from the last doSdkGetUserInfoByCP call. Until one
							// arrives it is empty, so every role field is "".
							product.put("roleId", _roleInfo.optString("roleid"));
							product.put("roleName", _roleInfo.optString("rolename"));
							product.put("zoneId", _roleInfo.optString("zoneid"));
							product.put("zoneName", _roleInfo.optString("zonename"));
							product.put("partyName", _roleInfo.optString("partyname"));
							product.put("roleLevel", _roleInfo.optString("rolelevel"));
							product.put("roleVipLevel", _roleInfo.optString("vip"));
							product.put("balance", _roleInfo.optString("balance"));
							
							SYSDKPlatform.getInstance().doPay(product);
						}
						else
						{
							Toast.makeText(m_context, "服务器扣款异常,可再次点击购买项重试:" + status + msg, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(m_context, "服务器返回数据异常:" + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				}
				else
					Toast.makeText(m_context, "请求sdk服务器失败:" + code + data, Toast.LENGTH_LONG).show();
				// Runs on every path, including right after doPay, so the pay lock is released
				// when the server answers, not when the platform reports the payment result.
				m_payState = PayState.Finished;
			}});
		  
	}  
	
	/**
	 * Params are parsed first so appID is set before onLoginResult and getRequestParams read it.
	 */
	public void initSDK(final Activity ctx, SDKParams params){
		Log.d("initSDKfff", "qqqqqqqqqqqqqq");
		this.parseSDKParams(params);
		this.initSDK(ctx);
	}
	

	
	/**
	 * Only notifies U8; no platform call is made here.
	 */
	public void logout(){
		  U8SDK.getInstance().onLogout();
	}
	
	public void accountSwitch(){
		SYSDKPlatform.getInstance().doAccountSwitch();
	}
	
	public PayState getPayState(){
		return m_payState;
	}
	
	public void setPayState(PayState state){
		m_payState = state;
	}
	
	public SDKState getState(){
		return this.state;
	}
	
	public void setState(SDKState state){
		this.state = state;
	}

	/**
	 * Created on the first call and reused afterwards, so every wrapper sees the same state, pay
	 * lock and role JSON.
	 */
	public static U8ImplBT getInstance(){
		if(instance == null){
			instance = new U8ImplBT();
		}
		
		return instance;
	}
	private String getAppId(){
		
		return this.appID;
	}
	
	private String getAppKey(){
		return this.appKey;
	}
	
	public void pay(Activity context, PayParams params){
		
		Log.d("pay", this.m_payState.toString());
		// Checks run in order: busy, price, init, network. Each failure returns before m_payState
		// changes, so no lock is taken. For example, a price of 0 reports code 11 with "pay param
		// error 0".
		if(this.m_payState.ordinal() > PayState.Finished.ordinal())
		{
			Toast.makeText(context, "正在支付中", Toast.LENGTH_LONG).show();
			return;
		}
		if(params.getPrice() <= 0){
			U8SDK.getInstance().onResult(11, "pay param error " + params.getPrice());
			return;
		}
		
		if(!this.isInited()){
			U8SDK.getInstance().onResult(2, "The sdk is not inited.");
			return;
		}
		
		if(!SDKTools.isNetworkAvailable(context)){
	    	U8SDK.getInstance().onResult(0, "The network now is unavailable");
	    	return;
	    }

		// Stored before the request so the server callback can read spendType from it.
		this.m_payRequstParams = params;
		
		m_payState = PayState.QueryRestBeforeCallSDKPAY;
		// 先请求服务器获取支付信息，再进行支付
		PayRequestServer.RequestServerParams serverJSParams = new PayRequestServer.RequestServerParams();
		// If building the JSON fails, the request below is still sent, with the
		// RequestServerParams fields as they stood.
		try {
			this.getRequestParams(this.m_payRequstParams, serverJSParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PayRequestServer.getInstance().requsetServerPayInfo(serverJSParams.data, serverJSParams.out_data, serverJSParams.type);
	
		return;
	}
	
	/**
	 * Fills serverJSParams in place. data is JSON with appid, extra_data, product_id and serverid;
	 * out_data is empty; type is the channel id as a string. extra_data joins gameId, an empty
	 * slot, roleId and roleName with "|", so gameId 7, roleId "r1" and roleName "Ann" give
	 * "7||r1|Ann".
	 */
	public void getRequestParams(PayParams params, PayRequestServer.RequestServerParams serverJSParams) throws JSONException{
		JSONObject jsonObject = new JSONObject();
	   	jsonObject.put("appid", this.appID);
	   	String extra_data = params.gameId+"|"+"|"+params.getRoleId() +"|"+params.getRoleName();
	   	jsonObject.put("extra_data",extra_data);
	   	jsonObject.put("product_id", params.getProductId());
	   	jsonObject.put("serverid", params.getServerId());
	   
	   	serverJSParams.data = jsonObject.toString();
	   	serverJSParams.out_data = "";
	   	serverJSParams.type = String.valueOf(U8SDK.getInstance().getCurrChannel());
	   	Log.d("pay", "2222 getRequestParams" + jsonObject.toString() + " ");
	}
	
	/**
	 * Starts empty, so until role info arrives every role field copied into a payment is "". It
	 * keeps the previous object when new input fails to parse.
	 */
	JSONObject _roleInfo = new JSONObject();
	/**
	 * Parses roleInfo as JSON and chooses the platform call from callType, matched
	 * case-insensitively. createRole sends the map with isNewRole "1"; enterServer and exitServer
	 * send it with "0"; levelUp sends rolelevel as an int; changeName sends rolename. Any other
	 * callType only replaces _roleInfo.
	 */
	public void doSdkGetUserInfoByCP(String roleInfo) {
		Log.d("U8ImplAnJiuSDK", "doSdkGetUserInfoByCP");
        
   	
        JSONObject object;
		try {
			
			object = new JSONObject(roleInfo);
			_roleInfo = object;
		    // 角色信息 zoneid zonename roleid rolename rolelevel partyname viplevel and so on
			Map<String, String> data = new HashMap<String, String>();
			data.put("roleId", object.optString("roleid"));
			data.put("roleName", object.optString("rolename"));
			data.put("zoneId", object.optString("zoneid"));
			data.put("zoneName", object.optString("zonename"));
			data.put("partyName", object.optString("partyname"));
			data.put("roleLevel", object.optString("rolelevel"));
			data.put("roleVipLevel", object.optString("vip"));
			data.put("balance", object.optString("balance"));
			data.put("isNewRole", "0");
		    String type = object.optString("callType");
		    
		    if(type.equalsIgnoreCase("createRole")) {
		    	data.put("isNewRole", "1");
		    	SYSDKPlatform.getInstance().setRoleInfo(data);
		    } else if (type.equalsIgnoreCase("enterServer")) {
		    	SYSDKPlatform.getInstance().setRoleInfo(data);
		    } else if (type.equalsIgnoreCase("levelUp")) {
		    	// Integer.valueOf throws NumberFormatException for a missing or non-numeric
		    	// rolelevel, and the catch below handles only JSONException.
		    	SYSDKPlatform.getInstance().onRoleLevelUpgrade(Integer.valueOf(object.optString("rolelevel")));
		    } else if (type.equalsIgnoreCase("changeName")) {
		    	Log.d("U8ImplAnJiuSDK", "changeNameaa");
		    	SYSDKPlatform.getInstance().onRoleNameUpdate(object.optString("rolename"));
		    } else if (type.equalsIgnoreCase("exitServer")) {
		    	SYSDKPlatform.getInstance().setRoleInfo(data);
		    }
        } catch (JSONException e) {
			e.printStackTrace();
		}
    
	}

	public void doGetTokenAndSsoid() {
	}

	private void doGetUserInfoByCpClient(String result, String user_id) {
		Log.d("doGetUserInfoByCpClient", "doGetUserInfoByCpClientaaaa");
	}

	/**
	 * Sends a fixed empty name, unlike the changeName path, which sends the role's own name.
	 */
	public void roleNameUpdate() {
		SYSDKPlatform.getInstance().onRoleNameUpdate("");
    }
	
	/**
	 * Sends a fixed level of 1 rather than the role's level.
	 */
	public void roleLevelUpgrade() {
		SYSDKPlatform.getInstance().onRoleLevelUpgrade(1);
	}

	private void getVerifiedInfo() {
	}
	
	
	/**
	 * Shown from platform callback 10. OK releases the SDK, finishes the Activity and ends the
	 * process; Cancel only closes the dialog.
	 */
	private void setFrameExit()
	{
		Log.d("cccccc", "ddddddd");
		new AlertDialog.Builder(m_context).setTitle("提示").setMessage("是否退出游戏?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SYSDK.getInstance().release();
						m_context.finish();
					    System.exit(0);
					}
				}).setNegativeButton("取消", null).show();
		
	}
}
