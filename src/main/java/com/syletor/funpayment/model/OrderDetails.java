/*
 * Serializable bean for one order: the identifiers and QR image URLs returned when an order is
 * placed, followed by its trade status, payment and notification times, partner, product and fee.
 * Every value is kept as a String, amounts and times included, so nothing is parsed or checked
 * here, and unset fields stay null. errorDes, resultCode and appid have setters only.
 */
package com.syletor.funpayment.model;

import java.io.Serializable;

/**
 * 订单：下单结果与交易状态
 */
public class OrderDetails implements Serializable {

	/**
	 * Explicit, so adding or removing fields leaves the stream version unchanged; changing this
	 * value makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String tradeNo;
	private String outTradeNo;
	private String picUrl;
	private String smallPicUrl;
	private String errorDes;
	private String resultCode;
	private String tradeStatus;
	private String appid;
	private String code_url;
	private String notifyTime;
	private String gmtPayment;
	private String partnerId;
	private String productId;
	private String totalFee;
	private String partnerOrderId;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	/**
	 * In the tests, JsonUtils.get2DCodeMessage returns an OrderDetails whose outTradeNo comes from
	 * the server answer, and only when that answer's sign matches.
	 */
	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSmallPicUrl() {
		return smallPicUrl;
	}

	public void setSmallPicUrl(String smallPicUrl) {
		this.smallPicUrl = smallPicUrl;
	}

	public void setErrorDes(String errorDes) {
		this.errorDes = errorDes;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getCode_url() {
		return code_url;
	}

	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}

	public String getNotifyTime() {
		return notifyTime;
	}

	public void setNotifyTime(String notifyTime) {
		this.notifyTime = notifyTime;
	}

	public String getGmtPayment() {
		return gmtPayment;
	}

	public void setGmtPayment(String gmtPayment) {
		this.gmtPayment = gmtPayment;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(String totalFee) {
		this.totalFee = totalFee;
	}

	public String getPartnerOrderId() {
		return partnerOrderId;
	}

	public void setPartnerOrderId(String partnerOrderId) {
		this.partnerOrderId = partnerOrderId;
	}
}
