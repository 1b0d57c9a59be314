/*
 * Gives the game's role info, as one string, to a channel.
 */
package com.u8.sdk;

public interface IAnalytics {

	public void submitRoleInfo(String roleInfo);
}
