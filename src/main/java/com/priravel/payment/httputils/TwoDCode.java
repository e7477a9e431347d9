/*
 * Requests order data for a payment code, with a single retry starting at a 10000 ms timeout
 * (10000 ms, then 20000 ms). The URL it was built with picks the decoder, and the result or error
 * is reported under GET_DATA.
 */
package com.priravel.payment.httputils;

import android.util.Log;

import com.android.volley.VolleyError;
import com.syletor.funpayment.model.JsonUtils;
import com.syletor.funpayment.model.OrderDetails;
import com.syletor.funpayment.util.CommonUtils;

import org.json.JSONObject;

public class TwoDCode extends JsonReqBase {
	private String TAG = "TwoDCode";
	private JsonReqBase.SuccessCallback mSuccess;
	private JsonReqBase.FailCallback mFail;
	private String privateKey;
	private String url;
	public TwoDCode(JSONObject json, String requesturl, int method,  String privateKey, JsonReqBase.SuccessCallback success,
			JsonReqBase.FailCallback fail) {
		super(json, requesturl, method,null);
		setRetryPolicy(10000, 1);
		this.privateKey = privateKey;
		mSuccess = success;
		mFail = fail;
		url=requesturl;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i(TAG,"------response="+response);
		Log.i(TAG,"payment------response="+response);
		OrderDetails orderDetails;
		// URLs containing the WX order path are decoded without the key. Any other URL goes
		// through get2DCodeMessage with the private key.
		if(url.contains(CommonUtils.URL_PUBLIC_PAYMENT_ORDER_WX)){
			orderDetails = JsonUtils.getOrderDetails(response);
		}else{
			orderDetails = JsonUtils.get2DCodeMessage(response,privateKey);
		}
		mSuccess.onSuccess(CommonUtils.GET_DATA, orderDetails);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// VolleyErrorHelper only supplies a message key for the log here. The finally block keeps
		// the fail callback running even if building the log text throws.
		try {
			String errorStr =  VolleyErrorHelper.getMessage(error, null);
			Log.e(TAG, "error: " + errorStr + "\n" + error.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mFail.onFail(CommonUtils.GET_DATA, error);
		}
	}

}
