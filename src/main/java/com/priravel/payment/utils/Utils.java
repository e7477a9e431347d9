/*
 * Static helpers for the payment flow: order timestamp, network check, a per-order RSA key pair, a
 * two-decimal amount, and device MAC and manifest channel lookups.
 */
package com.priravel.payment.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ixtebex.stat.StatInfo;
import com.syletor.funpayment.model.GameDetails;
import com.syletor.funpayment.util.rsa.encrypt.Base64Utils;
import com.syletor.funpayment.util.rsa.encrypt.RSAUtils;
import com.z9.sdk.SDKTools;

import java.security.KeyPair;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
	private static final String TAG = "Utils";

	/** 下单时间 */
	public static String getTime() {
		// Fixed pattern with Locale.CHINA, so digits and separators do not vary with the device
		// locale; the time zone is the device default.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// Null when no network is active at all, so both checks are needed.
		return networkInfo != null && networkInfo.isConnected();
	}

	/** 为本次订单生成客户端的RSA密钥对 */
	public static void initRSAKey(GameDetails gameDetails) {
		try {
			// Both keys are stored as Base64 text, the public key in X.509 form and the private
			// key in PKCS#8 form, which is what RSAUtils decodes. A failure is only logged, and
			// both keys stay unset.
			KeyPair keyPair = RSAUtils.genKeyPair();
			gameDetails.setPublicKey(Base64Utils.encode(keyPair.getPublic().getEncoded()));
			gameDetails.setPrivateKey(Base64Utils.encode(keyPair.getPrivate().getEncoded()));
		} catch (Exception e) {
			Log.e(TAG, "initRSAKey", e);
		}
	}

	/** 金额保留两位小数 */
	public static String adjustment(String totalFee) {
		// A non-numeric totalFee throws NumberFormatException and a null one throws as well.
		return String.valueOf(GameDetails.adjustment(Float.valueOf(totalFee)));
	}

	/** 设备MAC：与StatInfo读取的相同（有线网卡优先，否则无线网卡） */
	public static String getMacAddress(String name) {
		return StatInfo.getMacAddress();
	}

	public static String getChannelName(Context context, String key) {
		return SDKTools.getMetaData(context, key);
	}
}
