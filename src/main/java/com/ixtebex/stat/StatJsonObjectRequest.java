/*
 * Volley JSON request that adds two headers, BN and BT, carrying the encrypted values
 * StatInfo.getEBN and getEBT return at the moment Volley asks for headers. Both constructors pass
 * their arguments straight to JsonObjectRequest.
 */
package com.ixtebex.stat;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 带上StatInfo加密后的设备信息（BN）和固件版本（BT）的JSON请求
 */
public class StatJsonObjectRequest extends JsonObjectRequest {

	public StatJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
	}

	public StatJsonObjectRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Copies the parent headers into a new HashMap, since Volley's default header map is an
		// empty immutable map that would reject put.
		Map<String, String> headers = new HashMap<String, String>(super.getHeaders());
		String ebn = StatInfo.getEBN();
		String ebt = StatInfo.getEBT();
		// A null or empty value leaves its header out instead of sending it blank.
		if (!TextUtils.isEmpty(ebn)) {
			headers.put("BN", ebn);
		}
		if (!TextUtils.isEmpty(ebt)) {
			headers.put("BT", ebt);
		}
		return headers;
	}
}
