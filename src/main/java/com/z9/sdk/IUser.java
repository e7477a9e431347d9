/*
 * User component contract; Z9User.login calls login here.
 */
package com.z9.sdk;

/**
 * 用户组件
 */
public interface IUser {

	public void login();
}
