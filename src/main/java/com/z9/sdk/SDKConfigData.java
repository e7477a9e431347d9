/*
 * Read-only view over key-value SDK settings, with typed getters.
 */
package com.z9.sdk;

import java.util.Map;

/**
 * SDK参数（assets下的配置文件）
 */
public class SDKConfigData {

	private Map<String, String> configs;

	public SDKConfigData(Map<String, String> configs) {
		this.configs = configs;
	}

	public Map<String, String> getConfigs() {
		return configs;
	}

	public String getString(String key) {
		return configs.get(key);
	}

	public Integer getInt(String key) {
		String value = configs.get(key);
		// Returns null for a missing or blank value; the value is trimmed first, and non-numeric
		// text such as "12a" throws NumberFormatException.
		return SDKTools.isNullOrEmpty(value) ? null : Integer.valueOf(value.trim());
	}

	public Boolean getBoolean(String key) {
		String value = configs.get(key);
		// Only "true", in any letter case, gives true; any other non-blank text gives false.
		return SDKTools.isNullOrEmpty(value) ? null : Boolean.valueOf(value.trim());
	}
}
