/*
 * Shows a white splash screen, then starts the Unity activity and finishes itself so that Back
 * does not return to it.
 */
package com.teldedex.anying.JFYJ;

import android.content.Intent;
import android.graphics.Color;

import com.z9.sdk.XMSplashActivity;

public class SplashActivity extends XMSplashActivity {

	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		Intent intent = new Intent(SplashActivity.this, UnityPlayerNativeActivity.class);
		startActivity(intent);
		finish();
	}
	
	

}
