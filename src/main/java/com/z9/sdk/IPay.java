/*
 * Payment component contract: starts the payment that PayParams describes.
 */
package com.z9.sdk;

/**
 * 支付组件
 */
public interface IPay {

	public void pay(PayParams data);
}
