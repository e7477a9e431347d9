/*
 * Lazily created singleton that builds a component by type. It reads a properties file from assets
 * that maps the type number to a class name, then instantiates that class by reflection with the
 * Activity Z9SDK stores.
 */
package com.z9.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/**
 * 按类型创建渠道组件（1 用户，2 支付），类名在assets下的配置文件中
 */
public class ComponentFactory {
	private static final String TAG = "ComponentFactory";
	private static final String PLUGIN_CONFIG = "z9_plugin_config.properties";

	private static ComponentFactory instance;

	private ComponentFactory() {

	}

	public static ComponentFactory getInstance() {
		if (instance == null) {
			instance = new ComponentFactory();
		}
		return instance;
	}

	public Object initComponent(int type) {
		Activity context = Z9SDK.getInstance().getContext();
		Map<String, String> components = SDKTools.getAssetConfigs(context, PLUGIN_CONFIG);
		String name = components.get(String.valueOf(type));
		if (SDKTools.isNullOrEmpty(name)) {
			Log.e(TAG, "no component of type " + type);
			return null;
		}
		try {
			// The class needs a public constructor taking an Activity; a missing class or
			// constructor, or a constructor that throws, is logged and yields null.
			return Class.forName(name).getConstructor(Activity.class).newInstance(context);
		} catch (Exception e) {
			Log.e(TAG, "can not create " + name, e);
			return null;
		}
	}
}
