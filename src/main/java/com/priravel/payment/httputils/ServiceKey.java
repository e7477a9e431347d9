/*
 * Fetches the server key with no request body, retrying three times from a 1000 ms timeout. The
 * result is reported as a GameDetails under GET_SERVER_KEY.
 */
package com.priravel.payment.httputils;

import android.util.Log;

import com.android.volley.VolleyError;
import com.syletor.funpayment.model.GameDetails;
import com.syletor.funpayment.model.JsonUtils;
import com.syletor.funpayment.util.CommonUtils;

import org.json.JSONObject;

public class ServiceKey extends JsonReqBase {
	private static final String TAG=ServiceKey.class.getSimpleName();
	private JsonReqBase.SuccessCallback mSuccess;
	private JsonReqBase.FailCallback mFail;
	private String url;
	public ServiceKey(String requesturl, int method, 
			JsonReqBase.SuccessCallback success,
			JsonReqBase.FailCallback fail) {
		super(null, requesturl, method,null);
		setRetryPolicy(1000, 3);
		mSuccess = success;
		mFail = fail;
		url=requesturl;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i(TAG,"payment------response="+response);
		GameDetails gameDetails=new GameDetails();
		// For the WX key URL the reply is read directly, and the public key is kept only when code
		// is "1". Any other code is still reported as success, with an empty GameDetails.
		if(CommonUtils.URL_PUBLIC_KEY_PATH_WX.equals(url)){
			if(response.optString("code").equals("1")){
				gameDetails.setServicePublicKey(response.optString("publickey")); 
			}
		}else{
			gameDetails = JsonUtils.getServiceKey(response);
		}
		mSuccess.onSuccess(CommonUtils.GET_SERVER_KEY, gameDetails);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// The finally block makes the fail callback run even if logging a null error message
		// throws.
		try {
			Log.e(TAG, error.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			mFail.onFail(CommonUtils.GET_SERVER_KEY, error);
		}
	}

}
