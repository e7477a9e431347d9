/*
 * Login outcome from a channel: login type, Z9 id and token, channel name, channel id and token,
 * and extra data, all assigned once in the constructor.
 */
package com.z9.sdk;

/**
 * 登录结果
 */
public class LoginResult {

	private int loginType;
	private String z9Id;
	private String z9Token;
	private String channel;
	private String channelId;
	private String channelToken;
	private String extra;

	public LoginResult(int loginType, String z9Id, String z9Token, String channel,
			String channelId, String channelToken, String extra) {
		this.loginType = loginType;
		this.z9Id = z9Id;
		this.z9Token = z9Token;
		this.channel = channel;
		this.channelId = channelId;
		this.channelToken = channelToken;
		this.extra = extra;
	}
}
