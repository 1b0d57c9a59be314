/*
 * Implements the analytics interface for this channel, with every event method left as an empty
 * body. The exceptions are isSupportMethod, which answers true for any name, and submitRoleInfo,
 * which passes the role JSON string to the shared U8ImplBT singleton.
 */
package com.u8.sdk.BTimpl;

import android.app.Activity;

import com.u8.sdk.IAnalytics;

public class BTAnalytics implements IAnalytics{
	
	private Activity context = null;

	public BTAnalytics(Activity context){
		this.context = context;
	}

	public void levelup(int level) {
		
	}

	public void finishLevel(String mapID) {
		
	}

	public void startTask(String taskID, String taskName) {
		
	}

	public void finishTask(String taskID) {
		
	}

	public void failTask(String taskID) {
		
	}

	public void buy(String item, int number, double price) {
		
	}

	public void use(String item, int number, double price){
		
	}

	public void login(String userId) {
		
	}

	public void logout() {
		
	}

	public void bonus(String item, int number, double price, int bonusType) {
		
	}

	public boolean isSupportMethod(String methodName) {
		return true;
	}

	public void pay(double cash, int coin) {
		
	}

	public void startLevel(String mapID) {
		
	}

	public void failLevel(String mapID) {
		
	}

	@Override
	public void submitRoleInfo(String roleInfo) {
		// The string is parsed as JSON there, and its callType decides which platform role call is
		// made; the parsed object is also kept for later payments.
		U8ImplBT.getInstance().doSdkGetUserInfoByCP(roleInfo);
	}

}
