/*
 * Lazily created singleton holding one Volley request queue, the ImageCache and an ImageLoader
 * built on both. onCreate must run before any getter; until then the getters return null and
 * getCache throws.
 */
package com.priravel.payment.utils;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 支付模块共用的Volley请求队列、缓存和图片加载器
 */
public class PaymentAppUtils {

	private static PaymentAppUtils instance;

	private RequestQueue mRequestQueue;
	private ImageCache mImageCache;
	private ImageLoader mImageLoader;

	private PaymentAppUtils() {

	}

	public static PaymentAppUtils getInstance() {
		if (instance == null) {
			instance = new PaymentAppUtils();
		}
		return instance;
	}

	public void onCreate(Context context) {
		// Guarding on the queue turns repeat calls into no-ops, so the three objects are built
		// once and stay paired.
		if (mRequestQueue == null) {
			// The application context keeps the queue from holding on to the calling Activity.
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
			mImageCache = new ImageCache();
			mImageLoader = new ImageLoader(mRequestQueue, mImageCache);
		}
	}

	public RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public Cache getCache() {
		return mRequestQueue.getCache();
	}

	public ImageCache getImageCache() {
		return mImageCache;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
}
