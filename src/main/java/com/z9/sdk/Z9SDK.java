/*
 * Singleton hub between the game and channel components. init stores the game Activity, loads
 * developer settings from a properties file in assets, then creates the user and payment
 * components, which read that Activity back through getContext. Results go to the game's
 * IZ9SDKListener and Activity lifecycle calls go to a single IActivityListener; each call is
 * dropped when nothing is registered.
 */
package com.z9.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 游戏与渠道之间的SDK：参数、回调、生命周期
 */
public class Z9SDK {
	private static final String TAG = "Z9SDK";
	private static final String DEVELOPER_CONFIG = "z9_developer_config.properties";
	private static final String CHANNEL_KEY = "Z9_channel";

	private static Z9SDK instance;

	private Activity context;
	private Handler mainThreadHandler;
	private SDKConfigData sdkParams;
	private IZ9SDKListener listener;
	private IActivityListener activityCallback;

	private Z9SDK() {
		// Bound to the main looper, so runOnMainThread posts to the UI thread whatever thread
		// calls it.
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static Z9SDK getInstance() {
		if (instance == null) {
			instance = new Z9SDK();
		}
		return instance;
	}

	/**
	 * 读取SDK参数，初始化用户和支付组件
	 */
	public void init(Activity context) {
		// Set before the components are built, because ComponentFactory reads it through
		// getContext.
		this.context = context;
		this.sdkParams = new SDKConfigData(SDKTools.getAssetConfigs(context, DEVELOPER_CONFIG));
		Log.i(TAG, "init with " + sdkParams.getConfigs());
		Z9User.getInstance().init();
		Z9Pay.getInstance().init();
	}

	public Activity getContext() {
		return context;
	}

	public SDKConfigData getSDKParams() {
		return sdkParams;
	}

	public String getCurrChannel() {
		// Reads the manifest meta-data entry Z9_channel; needs init first, since the stored
		// Activity is null until then.
		return SDKTools.getMetaData(context, CHANNEL_KEY);
	}

	public void setSDKListener(IZ9SDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(IActivityListener callback) {
		this.activityCallback = callback;
	}

	public void onResult(int code, String message, Intent data) {
		Log.i(TAG, "onResult code=" + code + ", message=" + message);
		if (listener != null) {
			// Delivered on the calling thread; nothing here switches to the main thread.
			listener.onResult(code, message, data);
		}
	}

	public void runOnMainThread(Runnable runnable) {
		mainThreadHandler.post(runnable);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (activityCallback != null) {
			activityCallback.onCreate(savedInstanceState);
		}
	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}
	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}
	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}
	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}
	}

	public void onDestroy() {
		if (activityCallback != null) {
			activityCallback.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}
}
