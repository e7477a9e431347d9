/*
 * Wraps one Volley JSON request: a subclass gives the body, URL, method and tag, then calls
 * doJsonRequest, and the shared queue from PaymentAppUtils delivers the reply to the subclass's
 * onResponse or onErrorResponse. The listeners built in the constructor sit between Volley and
 * those methods, and they drop callbacks once a cache hit is seen unless cached callbacks were
 * allowed. mCacheHit is reset on each doJsonRequest call. It is then set either by the cache
 * lookup there or by the request's cache-hit marker.
 */
package com.priravel.payment.httputils;

import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixtebex.stat.StatJsonObjectRequest;
import com.priravel.payment.utils.PaymentAppUtils;

import org.json.JSONObject;

public abstract class JsonReqBase {
	private Response.Listener<JSONObject> mResp;
	private Response.ErrorListener mErrResp;
	private JSONObject mReqData;
	private String mReqUrl;
	private int mMethod;
	private String mTag;

	private DefaultRetryPolicy mRetryPolicy;

	private boolean mCacheHit;
	private boolean mShouldCallbackCache; // 为true时，回调缓存，否则不回调
	private final String TAG="JsonReqBase";

	public JsonReqBase(JSONObject reqdata, String requrl, int method, String tag, boolean callbackcache) {
		mReqData = reqdata;
		mReqUrl = requrl;
		mMethod = method;
		mTag = tag;
		mCacheHit = false;
		mShouldCallbackCache = callbackcache;
		// Forwards to the subclass unless the reply came from cache and cached callbacks are off.
		// mCacheHit is read at delivery time, so a hit marked during dispatch suppresses this
		// call.
		mResp = new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (mShouldCallbackCache || !isCacheHit()) {
					JsonReqBase.this.onResponse(response);
				}
			}
		};
		mErrResp = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (mShouldCallbackCache || !isCacheHit()) {
					JsonReqBase.this.onErrorResponse(error);
				}
			}
		};
	}

	public JsonReqBase(JSONObject reqdata, String requrl, int method, String tag) {
		this(reqdata, requrl, method, tag, true);
	}

	public boolean isCacheHit() {
		return mCacheHit;
	}

	/**
	 * Volley's DefaultRetryPolicy adds timeout times the multiplier on each retry, so a multiplier
	 * of 1 doubles it: 1000 ms with 3 retries gives attempts of 1000, 2000, 4000 and 8000 ms. Call
	 * this before doJsonRequest for it to take effect.
	 */
	public void setRetryPolicy(int initialtime, int numofretry) {
		mRetryPolicy = new DefaultRetryPolicy(initialtime, numofretry, 1);
	}

	public void doJsonRequest(boolean shouldcache) {
		mCacheHit = false;
		MyJsonObjectRequest newrequest = new MyJsonObjectRequest(mMethod, mReqUrl, mReqData, mResp, mErrResp);
		PaymentAppUtils appinstance = PaymentAppUtils.getInstance();
		RequestQueue mQueue = appinstance.getRequestQueue();
		// With cached callbacks off, a fresh cache entry means the caller gets no callback at all.
		// Only a background refresh may be queued, and its empty listeners ignore the result while
		// Volley rewrites the cache.
		if (!mShouldCallbackCache) {
			Cache.Entry entry = appinstance.getCache().get(newrequest.getCacheKey());
			if (entry != null && !entry.isExpired()) {
				mCacheHit = true;
				// refresh the cache in the background without calling back
				if (entry.refreshNeeded() && shouldcache) {
						JsonObjectRequest bgrequest = new JsonObjectRequest(mMethod, mReqUrl, mReqData, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject arg0) {
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
						}
					});
					mQueue.add(bgrequest);
					mQueue.start();
				}
				return;
			}
		}
		newrequest.setTag(mTag);
		if (mRetryPolicy != null) {
			newrequest.setRetryPolicy(mRetryPolicy);
		}
		newrequest.setShouldCache(shouldcache);
		mQueue.add(newrequest);
		mQueue.start();
	}

	public void doJsonRequest() {
		doJsonRequest(true);
	}

	public void cancelAll(String tag) {
		RequestQueue mQueue = PaymentAppUtils.getInstance().getRequestQueue();
		mQueue.cancelAll(tag);
	}

	public abstract void onResponse(JSONObject response);

	public abstract void onErrorResponse(VolleyError error);

	public interface FailCallback {
		void onFail(int cmdid, Object fail);
	}

	public interface SuccessCallback {
		void onSuccess(int cmdid, Object success);
	}

	private class MyJsonObjectRequest extends StatJsonObjectRequest {

		public MyJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(url, jsonRequest, listener, errorListener);
		}

		public MyJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener,
				Response.ErrorListener errorListener) {
			super(method, url, jsonRequest, listener, errorListener);
		}

		@Override
		public void addMarker(String tag) {
			super.addMarker(tag);
			Log.d(TAG,"addMarker tag=" + tag);
			// Volley's cache dispatcher adds this marker after parsing a cached response and
			// before delivering it, which lets the listeners see the hit.
			if (tag.equals("cache-hit-parsed")) {
				mCacheHit = true;
			}
		}
	}
}
