/*
 * Tests the payment signatures and request fields: RSA over text longer than one block, accepting
 * a QR code answer only when its sign matches, fee rounding to cents under a comma-decimal locale,
 * and URL encoding of the parameters together with their sign.
 */
package com.syletor.funpayment.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.priravel.payment.utils.Utils;
import com.syletor.funpayment.util.rsa.encrypt.Base64Utils;
import com.syletor.funpayment.util.rsa.encrypt.RSAUtils;

import host.Host;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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
		// The 300 bytes split into 117 + 117 + 66, and each chunk becomes a full 128-byte block,
		// so the result is 384 bytes.
		assertEquals(3 * 128, encrypted.length);
		assertArrayEquals(text, RSAUtils.decryptByPrivateKey(encrypted, keys.getPrivateKey()));
	}

	@Test
	public void qrCodeAnswerIsTakenOnlyWhenItsSignatureMatches() throws Exception {
		GameDetails keys = new GameDetails();
		Utils.initRSAKey(keys);
		// The sign is the public-key encryption of these four fields joined in this order, and the
		// answer must carry the same values.
		String signed = "tradeNo=T1&outTradeNo=ZF1&picUrl=http://pay/1.png&smallPicUrl=http://pay/1s.png";
		JSONObject answer = new JSONObject().put("resultCode", "success").put("tradeNo", "T1")
				.put("outTradeNo", "ZF1").put("picUrl", "http://pay/1.png").put("smallPicUrl", "http://pay/1s.png")
				.put("errorDes", "")
				.put("sign", Base64Utils.encode(RSAUtils.encryptByPublicKey(signed.getBytes(), keys.getPublicKey())));
		assertEquals("ZF1", JsonUtils.get2DCodeMessage(answer, keys.getPrivateKey()).getOutTradeNo());
		// Changing one signed field after signing must make the parser reject the answer with
		// null, and so must removing the sign below.
		answer.put("picUrl", "http://elsewhere/1.png");
		assertNull(JsonUtils.get2DCodeMessage(answer, keys.getPrivateKey()));
		answer.put("picUrl", "http://pay/1.png").remove("sign");
		assertNull(JsonUtils.get2DCodeMessage(answer, keys.getPrivateKey()));
	}

	@Test
	public void feeInCentsIsRoundedAndTwoDecimalsHoldUnderACommaLocale() throws Exception {
		GameDetails game = new GameDetails();
		Utils.initRSAKey(game);
		game.setPayType(1);
		game.setTotal_fee(0.29f);
		// 0.29f is stored slightly below 0.29, so a truncating conversion could yield 28; the test
		// expects 29 cents.
		assertEquals("29", JsonUtils.create2DCodeJson(Host.app(), game, game.getPublicKey(), game.getPublicKey(), "U1")
				.getString("total_fee"));
		assertTrue(JsonUtils.getParamUrl("http://pay/order", game, null, game.getPublicKey(), "U1").contains("&total_fee=29"));
		Locale locale = Locale.getDefault();
		// Germany uses a comma as its decimal separator, and adjustment must still return exactly
		// 0.29f; the finally block restores the default locale so other tests are unaffected.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals(0.29f, GameDetails.adjustment(0.29f), 0f);
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void paramUrlEncodesItsValuesAndSign() throws Exception {
		GameDetails game = new GameDetails();
		Utils.initRSAKey(game);
		game.setPartnerId("2001");
		game.setProductId("gem_60");
		game.setUserId("U1");
		game.setSubject("60 钻石 & 礼包");
		game.setPartnerOrderId("CP=1");
		String url = JsonUtils.getParamUrl("http://pay/order", game, null, game.getPublicKey(), "U1");
		Map<String, String> query = new HashMap<>();
		// Values are URL-encoded, so '&' and '=' inside subject and partnerOrderId must not create
		// extra pairs; the limit of -1 keeps an empty value as a second element.
		for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
			String[] nameValue = pair.split("=", -1);
			assertEquals(pair, 2, nameValue.length);
			query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
		}
		assertEquals("60 钻石 & 礼包", query.get("subject"));
		assertEquals("CP=1", query.get("partnerOrderId"));
		// The sign decrypts to the raw, unencoded values joined in the order userId, subject,
		// partnerId, partnerOrderId, productId.
		assertEquals("userId=U1&subject=60 钻石 & 礼包&partnerId=2001&partnerOrderId=CP=1&productId=gem_60",
				new String(RSAUtils.decryptByPrivateKey(Base64Utils.decode(query.get("sign")), game.getPrivateKey()), "UTF-8"));
	}
}
