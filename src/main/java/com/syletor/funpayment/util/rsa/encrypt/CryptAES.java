/*
 * Encrypts UTF-8 text with AES in ECB mode and returns it as Base64. The key's UTF-8 bytes must be
 * 16, 24 or 32 long or init throws, and every exception reaches the caller.
 */
package com.syletor.funpayment.util.rsa.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB，PKCS5填充），密钥为服务器给的16位字符串，结果Base64编码
 */
public class CryptAES {

	public static String AES_Encrypt(String keyStr, String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyStr.getBytes("UTF-8"), "AES"));
		return Base64Utils.encode(cipher.doFinal(plainText.getBytes("UTF-8")));
	}
}
