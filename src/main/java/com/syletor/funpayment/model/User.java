/*
 * Holds a user account record and builds one from a JSON object.
 */
package com.syletor.funpayment.model;

import java.io.Serializable;

import org.json.JSONObject;

public class User implements Serializable {

	public String channelId;
	public String contractNo;

	public double payinTotal;
	public String id;
	public String mac;
	public double maxPay;
	public String unick;
	public double vMoney;
	public String createDateTime;
	public double monthCost;
 
	/**
	 * Missing string keys become empty strings and missing numbers become NaN; vMoney reads the
	 * key totalMoney, and payinTotal, contractNo and monthCost are never set here.
	 */
	public static User parseJson(JSONObject json) {
		User u = new User();
		u.id = json.optString("id");
		u.mac = json.optString("mac");
		u.channelId = json.optString("channelId");
		u.unick = json.optString("unick");
		u.maxPay = json.optDouble("maxPay");
		u.vMoney = json.optDouble("totalMoney");
		u.createDateTime = json.optString("createDateTime");
		return u;
	}
}
