package com.syletor.funpayment.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priravel.payment.utils.Utils;
import com.syletor.funpayment.util.rsa.encrypt.Base64Utils;
import com.syletor.funpayment.util.rsa.encrypt.RSAUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signatures the payment rests on. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

	@Test
	public void rsaRoundTripsTextLongerThanOneBlock() throws Exception {
		GameDetails keys = new GameDetails();
		Utils.initRSAKey(keys);
		byte[] text = new byte[300];
		for (int i = 0; i < text.length; i++) {
			text[i] = (byte) ('a' + i % 26);
		}
		byte[] encrypted = RSAUtils.encryptByPublicKey(text, keys.getPublicKey());
		assertEquals(3 * 128, encrypted.length);
		assertArrayEquals(text, RSAUtils.decryptByPrivateKey(encrypted, keys.getPrivateKey()));
	}

	@Test
	public void qrCodeAnswerIsTakenOnlyWhenItsSignatureMatches() throws Exception {
		GameDetails keys = new GameDetails();
		Utils.initRSAKey(keys);
		String signed = "tradeNo=T1&outTradeNo=ZF1&picUrl=http://pay/1.png&smallPicUrl=http://pay/1s.png";
		JSONObject answer = new JSONObject().put("resultCode", "success").put("tradeNo", "T1")
				.put("outTradeNo", "ZF1").put("picUrl", "http://pay/1.png").put("smallPicUrl", "http://pay/1s.png")
				.put("errorDes", "")
				.put("sign", Base64Utils.encode(RSAUtils.encryptByPublicKey(signed.getBytes(), keys.getPublicKey())));
		assertEquals("ZF1", JsonUtils.get2DCodeMessage(answer, keys.getPrivateKey()).getOutTradeNo());
		answer.put("picUrl", "http://elsewhere/1.png");
		assertNull(JsonUtils.get2DCodeMessage(answer, keys.getPrivateKey()));
	}
}
