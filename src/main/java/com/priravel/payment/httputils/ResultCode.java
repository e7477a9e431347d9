/*
 * Queries the result of a payment order as a JSON request, retried three times from a 1000 ms
 * timeout. JsonUtils.getResultCode decodes a reply with the supplied private key into an
 * OrderDetails, which goes to the success callback under GET_RESULT. Errors go to the fail
 * callback under the same id, which ResultCodeService's callbacks check for.
 */
package com.priravel.payment.httputils;

import android.util.Log;

import com.android.volley.VolleyError;
import com.syletor.funpayment.model.JsonUtils;
import com.syletor.funpayment.model.OrderDetails;
import com.syletor.funpayment.util.CommonUtils;

import org.json.JSONObject;

public class ResultCode extends JsonReqBase {
	private static final String TAG = "ResultCodeTag";
	private JsonReqBase.SuccessCallback mSuccess;
	private JsonReqBase.FailCallback mFail;
	private String privateKey;
	
	public ResultCode(JSONObject json, String requesturl, int method, String privateKey, JsonReqBase.SuccessCallback success,
			JsonReqBase.FailCallback fail) {
		super(json, requesturl, method, null);
		setRetryPolicy(1000, 3);
		this.privateKey = privateKey;
		mSuccess = success;
		mFail = fail;
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.d(TAG, "onResponse = " + response.toString());
		OrderDetails orderDetails = JsonUtils.getResultCode(response,privateKey);
		mSuccess.onSuccess(CommonUtils.GET_RESULT, orderDetails);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.e(TAG, "onErrorResponse = " + error.toString());
		mFail.onFail(CommonUtils.GET_RESULT, error);		
	}
}
