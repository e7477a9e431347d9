/*
 * Fetches a user id record. It uses the four-argument base constructor, so both cached and network
 * replies are delivered, and it retries three times from a 1000 ms timeout. Each reply becomes an
 * EntityClass passed to the success callback under GET_USER_ID; errors go to the fail callback.
 */
package com.priravel.payment.httputils;

import com.android.volley.VolleyError;
import com.syletor.funpayment.model.EntityClass;
import com.syletor.funpayment.model.JsonUtils;
import com.syletor.funpayment.util.CommonUtils;

import org.json.JSONObject;

public class PaymentUserIdHttp extends JsonReqBase {
	private JsonReqBase.SuccessCallback mSuccess;
	private JsonReqBase.FailCallback mFail;

	public PaymentUserIdHttp(JSONObject json, String requesturl, int method, String tag,
			JsonReqBase.SuccessCallback success, FailCallback fail) {
		super(json, requesturl, method, tag);
		setRetryPolicy(1000, 3);
		mSuccess = success;
		mFail = fail;
	}

	@Override
	public void onResponse(JSONObject response) {
		EntityClass entityClass = JsonUtils.getEntityClass(response);
		mSuccess.onSuccess(CommonUtils.GET_USER_ID, entityClass);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mFail.onFail(CommonUtils.GET_USER_ID, error);
	}

}
