/*
 * Activity lifecycle and result callbacks that Z9SDK forwards from the game's Activity to the
 * listener set through setActivityCallback.
 */
package com.z9.sdk;

import android.content.Intent;
import android.os.Bundle;

/**
 * 游戏Activity的生命周期回调，由Z9SDK转发给渠道
 */
public interface IActivityListener {

	public void onCreate(Bundle savedInstanceState);

	public void onBackPressed();

	public void onDestroy();

	public void onPause();

	public void onResume();

	public void onRestart();

	public void onNewIntent(Intent intent);

	public void onStop();

	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
