/*
 * Game-side callbacks that receive Z9SDK results and login outcomes.
 */
package com.z9.sdk;

import android.content.Intent;

/**
 * SDK回调给游戏的结果
 */
public interface IZ9SDKListener {

	public void onResult(int code, String message, Intent data);

	public void onLoginResult(LoginResult result);
}
