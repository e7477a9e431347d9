/*
 * Forwards application lifecycle events to an optional proxy listener whose class name is read
 * from metadata through SDKTools. The proxy is created in attachBaseContext, which runs before
 * onCreate, so it receives the base context first. If no name is set or loading fails, the
 * listener stays null and each callback is skipped.
 */
package com.z9.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application类
 * 
 */
public class Z9Application extends Application {
	private static final String PROXY_NAME = "Z9_APPLICATION_PROXY_NAME";
	private static final String DEFAULT_PKG_NAME = "com.z9.sdk";
	private IApplicationListener listener;

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		listener = initProxyApplication();
		if (listener != null) {
			listener.onProxyAttachBaseContext(base);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (listener != null) {
			listener.onProxyCreate();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onProxyConfigurationChanged(newConfig);
		}
	}

	private IApplicationListener initProxyApplication() {
		String proxyAppName = SDKTools.getMetaData(this, PROXY_NAME);
		IApplicationListener listener = null;
		if (proxyAppName != null && !SDKTools.isNullOrEmpty(proxyAppName)) {
			// A leading dot makes the name relative to com.z9.sdk, so ".Foo" becomes
			// "com.z9.sdk.Foo".
			if (proxyAppName.startsWith(".")) {
				proxyAppName = DEFAULT_PKG_NAME + proxyAppName;
			}
			// Load Application proxy
			Class<?> clazz;
			try {
				clazz = Class.forName(proxyAppName);
				// newInstance needs an accessible no-argument constructor. The three caught
				// failures are only printed and leave the listener null.
				listener = (IApplicationListener) clazz.newInstance();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return listener;
	}
}
