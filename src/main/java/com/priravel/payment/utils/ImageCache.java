/*
 * Memory cache of bitmaps keyed by URL for Volley's ImageLoader, dropping the least recently used
 * entries once their total size passes the limit.
 */
package com.priravel.payment.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageLoader的内存缓存（最多占用可用内存的1/8）
 */
public class ImageCache implements ImageLoader.ImageCache {

	private final LruCache<String, Bitmap> mCache;

	public ImageCache() {
		// Limit in bytes, one eighth of the heap ceiling; a 256 MB heap gives 32 MB.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mCache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Counts each entry in bytes so entries add up in the same unit as maxSize.
				return bitmap.getByteCount();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return mCache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		mCache.put(url, bitmap);
	}

	/** 页面关闭时释放缓存的图片 */
	public void flush() {
		mCache.evictAll();
	}
}
