/*
 * Application lifecycle hooks for a channel proxy: attach with the base context, then create, plus
 * configuration changes.
 */
package com.z9.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 渠道的Application代理，由Z9Application按meta-data加载
 */
public interface IApplicationListener {

	public void onProxyAttachBaseContext(Context base);

	public void onProxyCreate();

	public void onProxyConfigurationChanged(Configuration config);
}
