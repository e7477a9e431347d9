/*
 * Reads the channel string declared as zte9_channel meta-data in this app's manifest, throwing
 * NameNotFoundException when the package lookup fails.
 */
package com.syletor.funpayment.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class PackageUtil {
	
	public static String getChannelId(Context context) throws PackageManager.NameNotFoundException {
		ApplicationInfo info = context.getPackageManager()
				.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		return info.metaData.getString("zte9_channel");
	}
	
}
