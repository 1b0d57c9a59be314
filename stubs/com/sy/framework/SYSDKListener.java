/*
 * Stand-in for the channel platform SDK (a sign-in and billing service that cannot be had here).
 */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {

	public void onCallBack(int id, Map<String, String> result);
}
