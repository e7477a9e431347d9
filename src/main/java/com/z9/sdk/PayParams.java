/*
 * Mutable bean describing one payment request for IPay.pay: product id and name, subject, body,
 * game name, partner order id, notify URL and fee. Every field is a String and starts out null;
 * nothing here checks or converts the values.
 */
package com.z9.sdk;

/**
 * 支付参数
 */
public class PayParams {

	private String productId;
	private String subject;
	/**
	 * The fee stays as text in whatever form it was set; nothing in this class turns it into a
	 * number.
	 */
	private String total_fee;
	private String gameName;
	private String productName;
	private String body;
	private String partnerOrderId;
	private String notifyUrl;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getPartnerOrderId() {
		return partnerOrderId;
	}

	public void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
