/*
 * Plain bean for a device registration result: error code, uid and error message.
 */
package com.syletor.funpayment.model;

/**
 * 设备注册结果
 */
public class EntityClass {

	private int errcode;
	private String uid;
	private String errormsg;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}
}
