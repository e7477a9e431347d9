/*
 * RSA with 1024-bit keys and PKCS#1 padding; input longer than one block is cut into chunks, each
 * run through the cipher, and the results are concatenated. Keys arrive as Base64 text, the public
 * key in X.509 form and the private key in PKCS#8 form, the encodings that getEncoded gives for
 * the keys genKeyPair creates.
 */
package com.syletor.funpayment.util.rsa.encrypt;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA（1024位密钥，PKCS1填充），超过一块的数据分块处理
 */
public class RSAUtils {
	private static final String KEY_ALGORITHM = "RSA";
	private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
	private static final int KEY_SIZE = 1024;
	/** 加密明文最大块：128 - 11 */
	private static final int MAX_ENCRYPT_BLOCK = 117;
	/** 解密密文最大块 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	public static KeyPair genKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
		generator.initialize(KEY_SIZE);
		return generator.generateKeyPair();
	}

	/** 公钥加密，publicKey为Base64编码的X509公钥 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(
				new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
		return doFinal(Cipher.ENCRYPT_MODE, key, data, MAX_ENCRYPT_BLOCK);
	}

	/** 私钥解密，privateKey为Base64编码的PKCS8私钥 */
	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKey) throws Exception {
		Key key = KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(
				new PKCS8EncodedKeySpec(Base64Utils.decode(privateKey)));
		return doFinal(Cipher.DECRYPT_MODE, key, encryptedData, MAX_DECRYPT_BLOCK);
	}

	/**
	 * Encrypting 300 bytes in chunks of 117 gives 117 + 117 + 66, producing three 128-byte blocks,
	 * 384 bytes in all. Decryption reads 128 bytes at a time, so its input must be a multiple of
	 * 128 bytes. Empty input returns an empty array.
	 */
	private static byte[] doFinal(int mode, Key key, byte[] data, int block) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
		cipher.init(mode, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += block) {
			out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
		}
		return out.toByteArray();
	}
}
