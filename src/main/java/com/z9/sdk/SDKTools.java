/*
 * Static helpers: a blank check, reading one application meta-data entry from the manifest, and
 * loading a key=value properties file from assets into a map.
 */
package com.z9.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class SDKTools {
	private static final String TAG = "SDKTools";

	public static boolean isNullOrEmpty(String str) {
		// Whitespace-only strings count as empty, so "  " returns true.
		return str == null || str.trim().length() == 0;
	}

	/** 读取manifest中application的meta-data */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				// Non-string meta-data values are returned through toString; a missing key or an
				// absent meta-data bundle gives null.
				return appInfo.metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 读取assets下的配置文件（key=value） */
	public static Map<String, String> getAssetConfigs(Context context, String fileName) {
		// Returned even when the file is missing or unreadable, so callers get an empty map rather
		// than null.
		Map<String, String> configs = new HashMap<String, String>();
		try {
			InputStream in = context.getAssets().open(fileName);
			Properties properties = new Properties();
			properties.load(in);
			in.close();
			for (String name : properties.stringPropertyNames()) {
				configs.put(name, properties.getProperty(name));
			}
		} catch (Exception e) {
			Log.e(TAG, "can not read " + fileName, e);
		}
		return configs;
	}
}
