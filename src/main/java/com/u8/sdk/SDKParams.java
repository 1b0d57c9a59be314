/*
 * Wraps the loaded Properties for lookups by key. getString gives null for a missing key.
 */
package com.u8.sdk;

import java.util.Properties;

/**
 * The keys of assets/developer_config.properties.
 */
public class SDKParams {

	private Properties configs;

	public SDKParams(Properties configs) {
		this.configs = configs;
	}

	public boolean contains(String key) {
		return configs.containsKey(key);
	}

	public String getString(String key) {
		return configs.getProperty(key);
	}

	/**
	 * A missing or non-numeric value gives 0.
	 */
	public int getInt(String key) {
		try {
			// The value is trimmed before parsing, so " 456 " gives 456, while "" or "abc" gives
			// 0.
			return Integer.parseInt(configs.getProperty(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
