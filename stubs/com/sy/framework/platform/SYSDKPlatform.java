/*
 * Stand-in for the channel platform SDK's sign-in and billing service, which cannot be had here.
 * Sign-in makes a local account; the ID card is unbound and a pay is answered unpaid unless a
 * test's own call says otherwise. Every answer is reported at once to the listener.
 */
package com.sy.framework.platform;

import android.util.Log;

import com.sy.framework.SYSDKListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SYSDKPlatform {

	private static SYSDKPlatform instance;
	private static int accounts = 0;

	private SYSDKListener listener;
	private Map<String, String> user;
	private boolean idCardBound = false;
	private boolean payPaid = false;
	private Map<String, String> roleInfo;
	private int roleLevel;
	private String roleName;
	private Map<String, String> lastPay;

	public static SYSDKPlatform getInstance() {
		if (instance == null) {
			instance = new SYSDKPlatform();
		}
		return instance;
	}

	public void setListener(SYSDKListener listener) {
		this.listener = listener;
	}

	/** Reports to the listener, as the platform's callbacks do. */
	public void report(int id, Map<String, String> result) {
		Log.d("SYSDKPlatform", "callback " + id + " " + result);
		listener.onCallBack(id, result);
	}

	public void doLogin() {
		accounts++;
		user = new HashMap<String, String>();
		user.put("userId", String.valueOf(accounts));
		user.put("platformUserId", "sy" + accounts);
		user.put("token", UUID.randomUUID().toString());
		report(3, getUser());
	}

	public boolean isLogined() {
		return user != null;
	}

	public Map<String, String> getUser() {
		return user == null ? null : new HashMap<String, String>(user);
	}

	public void doAccountSwitch() {
		user = null;
		report(5, new HashMap<String, String>());
	}

	public void doAntiAddictionQuery() {
		Map<String, String> result = new HashMap<String, String>();
		result.put("isBindIdCard", idCardBound ? "1" : "0");
		report(13, result);
	}

	public void doPay(Map<String, String> product) {
		lastPay = product;
		report(payPaid ? 7 : 8, product);
	}

	public void doExit() {
		report(10, null);
	}

	public void setRoleInfo(Map<String, String> roleInfo) {
		this.roleInfo = roleInfo;
	}

	public void onRoleLevelUpgrade(int level) {
		this.roleLevel = level;
	}

	public void onRoleNameUpdate(String name) {
		this.roleName = name;
	}

	/** For a test's own call only: the account's ID card counts as bound. */
	public void setIdCardBound(boolean bound) {
		this.idCardBound = bound;
	}

	/** For a test's own call only: the next pays are answered paid. */
	public void setPayPaid(boolean paid) {
		this.payPaid = paid;
	}

	public Map<String, String> getRoleInfo() {
		return roleInfo;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public Map<String, String> getLastPay() {
		return lastPay;
	}
}
