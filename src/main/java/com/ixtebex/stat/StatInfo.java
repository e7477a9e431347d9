/*
 * Collects device and build identifiers (a MAC address, the app's version name and code, a channel
 * from manifest meta-data and the firmware display string), then joins or encrypts them with
 * EncryptUtil. init must run first, because it stores the application context that the version,
 * channel and getBN lookups read. The version data, the Ethernet MAC and the two encrypted strings
 * are cached in static fields. Each is filled only once a non-empty value arrives, so a failed
 * lookup is retried on the next call.
 */
package com.ixtebex.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.syletor.funpayment.util.rsa.encrypt.EncryptUtil;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class StatInfo {
	public static final String TAG = "StatInfo";
	private static final String K = "CHANGEME";
	private static Context sAppCtx;
	private static String sEthMac = "";
	
	private static String sVersionName = "";
	private static int sVersionCode = 0;
	private static String sEBN = null;
	private static String sEBT = null;
	
	public static void init(Context ctx){
		sAppCtx = ctx.getApplicationContext();
		
		getEthernetMac();
	}

	public static String getVersionName(){
		ensureVerNameAndVerCode();
		return sVersionName;
	}
	
	public static int getVersionCode(){
		ensureVerNameAndVerCode();
		return sVersionCode;
	}
	
	public static String getFirmwareVersion(){
		return Build.DISPLAY;
	}
	
	public static String getIxtebexChannel(){
		return getStringMetaData(sAppCtx, "IXTEBEX_CHANNEL");
	}
	
	/**
	 * Joins five parts with "-": MAC, channel, version code, version name and package. For
	 * example, code 3 and name "1.0" give "<mac>-<channel>-3-1.0-<package>". A missing MAC is
	 * appended as the text "null", and sAppCtx must already be set by init or the package-name
	 * call throws.
	 */
	public static String getBN(){
		StringBuilder sb = new StringBuilder();
		sb.append(getMacAddress()).append("-")
		.append(getIxtebexChannel()).append("-")
		.append(String.valueOf(getVersionCode())).append("-")
		.append(getVersionName()).append("-")
		.append(sAppCtx.getPackageName());
		
		return sb.toString();
	}
	
	/**
	 * Scans interfaces in enumeration order and stops at the first whose name starts with "eth",
	 * even if that one has no hardware address. Only a non-empty result is cached, so later calls
	 * rescan until one is found.
	 */
	public static String getEthernetMac(){
		if(TextUtils.isEmpty(sEthMac)){
			String macStr = null;
			
			try {
				List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());
					for(NetworkInterface ni : niList){
					if(ni == null){
						continue;
					}
					
					String name = ni.getName();
					if(TextUtils.isEmpty(name)){
						continue;
					}
					
					if(name.startsWith("eth")){
						macStr = macString(ni);
						break;
					}
				}//end of for
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if(!TextUtils.isEmpty(macStr)){
				sEthMac = macStr;
			}
		}
		
		return sEthMac;
	}

	/**
	 * Not cached. Every "wlan" and "eth" interface is visited and the last of each kind wins. An
	 * Ethernet address is preferred over WLAN, and null is returned when neither yields one.
	 */
	public static String getMacAddress() {
		String macStr = null;
		String mWlanMac = null;
		String mEthMac = null;
		try {
			List<NetworkInterface> niList = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : niList) {
				if (ni == null) {
					continue;
				}

				String name = ni.getName();
				if (TextUtils.isEmpty(name)) {
					continue;
				}

				if (name.startsWith("wlan")) {
					mWlanMac = macString(ni);
					continue;
				}
				if (name.startsWith("eth")) {
					mEthMac = macString(ni);
					continue;
				}
			}// end of for
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(mEthMac)) {
			if (!TextUtils.isEmpty(mWlanMac)) {
				macStr = mWlanMac;
			}
		} else {
			macStr = mEthMac;
		}

		return macStr;
	}
	
	/**
	 * Formats the hardware address as upper-case hex pairs joined by colons, and returns null when
	 * there is no address or it has zero bytes.
	 */
	private static String macString(NetworkInterface ni){
		byte[] macBytes = null;
		try {
			macBytes = ni.getHardwareAddress();
		} catch (SocketException e) {
			e.printStackTrace();
		}
		
		if (macBytes != null) {
			int len = macBytes.length;
			String macStr = "";
			for (int i = 0; i < len; i++) {
				// Bytes are signed, so a negative byte widens to eight hex digits: -1 gives
				// "ffffffff", and keeping the last two yields "ff". A value of 10 gives "a", which
				// is padded to "0a".
				String value = Integer.toHexString(macBytes[i]);

				if (value != null) {
					int vlen = value.length();
					if (vlen >= 2) {
						value = value.substring(vlen - 2, vlen);
					} else if (vlen == 1) {
						value = "0" + value;
					} else {
						value = "00";
					}//end of if

					if (i != len - 1) {
						macStr += value + ":";
					} else {
						macStr += value;
					}//end of else

					if (i == len - 1) {
						return macStr.toUpperCase();
					}
				}//end of if
			}//end of for
		}//end of if
		
		return null;
	}
	
	private static void ensureVerNameAndVerCode(){
		// Reloads while either value is missing. A failed lookup, including a null context before
		// init, is caught and leaves the defaults in place.
		if(TextUtils.isEmpty(sVersionName) || sVersionCode <= 0){
			try {
				PackageInfo pkgInfo = sAppCtx.getPackageManager().getPackageInfo(sAppCtx.getPackageName(), 0);
				if(pkgInfo != null){
					sVersionName = pkgInfo.versionName;
					sVersionCode = pkgInfo.versionCode;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static int getIntMetaData(Context context, String key) {
		int result = 0;
		Bundle bundle = getMetaData(context);
		if (bundle != null) {
			result = bundle.getInt(key);
		}
		return result;
	}

	/**
	 * Never returns null: absent meta-data, a missing key or a non-string value all become "".
	 */
	private static String getStringMetaData(Context context, String key) {
		String result = null;
		Bundle bundle = getMetaData(context);
		if (bundle != null) {
			result = bundle.getString(key);
		}
		result = result == null ? "" : result;
		return result;
	}
	
	private  static Bundle getMetaData(Context context) {
		Bundle result = null;
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo ai;
			try {
				ai = pm.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				if (ai != null) {
					result = ai.metaData;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
    
	public static String getEBN(){
		// Encrypts getBN() once and caches it. If encryption yields an empty string nothing is
		// cached, and the next call tries again.
		if(TextUtils.isEmpty(sEBN)){
			String bn = StatInfo.getBN();
			Log.d(TAG, "bn=" + bn);
			String ebn = EncryptUtil.encrypt(bn, K);
			Log.d(TAG, "ebn=" + ebn);
			if(!TextUtils.isEmpty(ebn)){
				Log.d(TAG, "dec ebn=" + EncryptUtil.decrypt(ebn, K));
				sEBN = ebn;
			}
		}//end of if
		return sEBN;
	}
	
	public static String getEBT(){
		// Same caching rule as getEBN, applied to the firmware display string.
		if(TextUtils.isEmpty(sEBT)){
			String bt = StatInfo.getFirmwareVersion();
			Log.d(TAG, "bt=" + bt);
			String ebt = EncryptUtil.encrypt(bt, K);
			Log.d(TAG, "ebt=" + ebt);
			if(!TextUtils.isEmpty(ebt)){
				Log.d(TAG, "dec ebt=" + EncryptUtil.decrypt(ebt, K));
				sEBT = ebt;
			}
		}//end of if
		return sEBT;
	}
    
	public static String getEnc(String text){
		// Empty or null text, or an exception from encryption, gives "" instead.
		if(!TextUtils.isEmpty(text)){
			try {
				return EncryptUtil.encrypt(text, K);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "";
	}
}
