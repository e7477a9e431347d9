package com.syletor.funpayment.util.network;

public interface OnCallBack {
	
	/**
	 * success operation
	 * @param object callback data
	 */
	public void onSuccess(Object object);
	
	/**
	 * operation failed
	 * @param object callback msg
	 */
	public void onFailed(String object);

}
