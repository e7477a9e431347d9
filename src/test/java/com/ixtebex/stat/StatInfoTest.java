/*
 * Checks that StatInfo's encrypted BN and firmware values decrypt back to the plain values under
 * its DES key.
 */
package com.ixtebex.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.syletor.funpayment.util.rsa.encrypt.EncryptUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device and build info that each payment request carries, encrypted. */
@RunWith(RobolectricTestRunner.class)
public class StatInfoTest {

	@Test
	public void encryptedInfoDecryptsUnderItsKeyOnly() throws Exception {
		// Reads the private static field K by reflection; passing null as the target works because
		// the field is static.
		Field field = StatInfo.class.getDeclaredField("K");
		field.setAccessible(true);
		String key = (String) field.get(null);
		assertEquals(StatInfo.getBN(), EncryptUtil.decrypt(StatInfo.getEBN(), key));
		assertEquals(StatInfo.getFirmwareVersion(), EncryptUtil.decrypt(StatInfo.getEBT(), key));
		// A different key must not give back the plain BN, whether EncryptUtil then returns null
		// or other text.
		assertNotEquals(StatInfo.getBN(), EncryptUtil.decrypt(StatInfo.getEBN(), "OTHERKEY"));
	}
}
