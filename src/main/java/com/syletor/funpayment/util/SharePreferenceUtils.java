/*
 * Stores and reads a user id in the private preferences file named userid. The constructor assigns
 * a static SharedPreferences, so every instance uses the file opened by the latest construction,
 * and one instance must be built before either method runs.
 */
package com.syletor.funpayment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SharePreferenceUtils {
	public static final String SHARED_DB_COUNT_NAME = "userid";
	public static final String USER_UID = "uid";

	private static  SharedPreferences sp;

	public SharePreferenceUtils(Context context) {
		
		sp = context.getSharedPreferences(SHARED_DB_COUNT_NAME, Context.MODE_PRIVATE);
    }

	public boolean  saveMessageToSharePreferenceFile(String uid) {
		Log.i("SharePreference", "SharePreference  uid =="+ uid);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(USER_UID, uid);
		return edit.commit();
	}
	
	
	/**
	 * Reads any key, but the log line always shows the uid entry.
	 */
	public String getMessageFromSharePreferenceFile(String key) {
		String userId = sp.getString(key, null);
		Log.i("SharePreference", "SharePreference  get  uid =="+ sp.getString(USER_UID, null));
		return userId;
	}
	
}
