/*
 * Splash screen base class: shows a full-window view in the subclass's colour, then calls
 * onSplashStop on the UI thread after one second.
 */
package com.z9.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

/**
 * 闪屏：显示背景色，然后交给子类的onSplashStop
 */
public abstract class XMSplashActivity extends Activity {
	private static final int SPLASH_TIME = 1000;

	public abstract int getBackgroundColor();

	public abstract void onSplashStop();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which locks in the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View splash = new View(this);
		splash.setBackgroundColor(getBackgroundColor());
		setContentView(splash);
		// The Handler binds to the looper of the thread that creates it, the main one in onCreate,
		// so onSplashStop runs on the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_TIME);
	}
}
