/*
 * Loads classes from an external dex or jar file through one shared DexClassLoader and
 * instantiates them by name. getInstance builds the loader once and later calls ignore their
 * arguments. Lookup failures are logged and yield null instead of an exception.
 */
package com.syletor.funpayment.util;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexClassLoader;

import java.io.File;

public class MyLoader {
	private static MyLoader instance;
	DexClassLoader mClassLoader;

	private MyLoader(Context mContext, File jarFile) {
		// Returning here leaves mClassLoader null while getInstance still caches this instance.
		if (mContext == null||jarFile == null) {
			return;
		}
		// Directory for optimized dex output; mode 0 is MODE_PRIVATE.
		File tempFile = mContext.getDir("temp", 0);
		mClassLoader = new DexClassLoader(jarFile.getAbsolutePath(),
				tempFile.getAbsolutePath(), null, mContext.getClassLoader());
		Log.w("@@@", "MyLoader   optimizedDexOutputPath = " + tempFile.getAbsolutePath());
	}

	/**
	 * Not synchronized.
	 */
	public static MyLoader getInstance(Context mContext, File jarFile) {
		if (instance == null) {
			instance = new MyLoader(mContext, jarFile);
		}

		return instance;
	}

	public Object getObj(String className) {
		Object object = null;
		try {
			// Requires an accessible no-argument constructor.
			object = mClassLoader.loadClass(className).newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("@@@", e.getMessage());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Log.w("@@@", "MyLoader   object = " + object);
		return object;
	}
		
	public Class<?> getClazzObject(String className) {
		Class<?> object = null;
		try {
			object = mClassLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Log.e("@@@", e.getMessage());
		} 
		return object;
	}
}
