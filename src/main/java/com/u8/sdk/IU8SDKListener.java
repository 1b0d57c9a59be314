/*
 * The game gets these calls on whichever thread U8SDK relays them from.
 */
package com.u8.sdk;

/**
 * Set by the game on U8SDK; receives every result that the channel reports.
 */
public interface IU8SDKListener {

	public void onResult(int code, String msg);

	public void onLoginResult(String result);

	public void onLogout();
}
