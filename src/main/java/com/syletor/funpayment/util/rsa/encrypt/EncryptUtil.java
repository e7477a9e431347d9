/*
 * DES in ECB mode with PKCS5 padding over UTF-8 text, with the ciphertext Base64 encoded. Encrypt
 * and decrypt share one cipher builder and turn any failure into a logged null.
 */
package com.syletor.funpayment.util.rsa.encrypt;

import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密，密钥为8位字符串，密文Base64编码；失败时返回null
 */
public class EncryptUtil {
	private static final String TAG = "EncryptUtil";

	public static String encrypt(String text, String key) {
		try {
			return Base64Utils.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")));
		} catch (Exception e) {
			Log.e(TAG, "encrypt", e);
			return null;
		}
	}

	public static String decrypt(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64Utils.decode(text)), "UTF-8");
		} catch (Exception e) {
			Log.e(TAG, "decrypt", e);
			return null;
		}
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// DESKeySpec takes the first 8 key bytes and ignores the rest; a key shorter than 8 bytes
		// throws, so both methods return null.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}
}
