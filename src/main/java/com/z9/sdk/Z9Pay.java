/*
 * A single lazily created instance forwards payments to a component created in init. Before init,
 * or if the factory returns null, pay does nothing.
 */
package com.z9.sdk;

public class Z9Pay {

	private static Z9Pay instance;
	private IPay payComponent; 
	
	private Z9Pay() {
		
	}
	
	public static Z9Pay getInstance() {
		if (instance == null) {
			instance = new Z9Pay();
		}
		return instance;
	}
	
	public void init() {
		// 2: 支付组件类型
		payComponent = (IPay)ComponentFactory.getInstance().initComponent(2);	
	}
	
	public void pay(PayParams data) {
		if (payComponent != null) {
			payComponent.pay(data);
		}
	}

}
