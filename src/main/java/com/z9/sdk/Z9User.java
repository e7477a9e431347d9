/*
 * Lazily created singleton holding the user component that ComponentFactory builds for type 1;
 * login does nothing when that build returned null.
 */
package com.z9.sdk;

public class Z9User {

	private static Z9User instance;
	private IUser userComponent;

	private Z9User() {

	}

	public static Z9User getInstance() {
		if (instance == null) {
			instance = new Z9User();
		}
		return instance;
	}

	public void init() {
		// 1: 用户组件类型
		userComponent = (IUser) ComponentFactory.getInstance().initComponent(1);
	}

	public void login() {
		if (userComponent != null) {
			userComponent.login();
		}
	}

}
