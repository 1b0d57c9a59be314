/*
 * Holds a single flag for the whole process, and nothing resets it between logins.
 */
package com.u8.sdk.plugin;

/**
 * Keeps what the platform's anti-addiction query last reported of the account's ID-card binding.
 */
public class U8IsBind {

	private static U8IsBind instance;

	/**
	 * Stays false until some query reports the account as bound.
	 */
	private boolean bindIdCard = false;

	public static U8IsBind getInstance() {
		if (instance == null) {
			instance = new U8IsBind();
		}
		return instance;
	}

	public boolean isBindIdCard() {
		return bindIdCard;
	}

	public void setBindIdCard(boolean bindIdCard) {
		this.bindIdCard = bindIdCard;
	}
}
