/*
 * Application proxy that stores the base context at attach and uses it at create to initialise
 * StatInfo, so attach must come first; configuration changes are ignored.
 */
package com.z9.ixtebex;

import android.content.Context;
import android.content.res.Configuration;

import com.ixtebex.stat.StatInfo;
import com.z9.sdk.IApplicationListener;

/**
 * 渠道的Application代理（manifest的Z9_APPLICATION_PROXY_NAME）
 */
public class FunProxyApplication implements IApplicationListener {
	private Context context;

	@Override
	public void onProxyAttachBaseContext(Context base) {
		this.context = base;
	}

	@Override
	public void onProxyCreate() {
		StatInfo.init(context);
	}

	@Override
	public void onProxyConfigurationChanged(Configuration config) {
	}
}
