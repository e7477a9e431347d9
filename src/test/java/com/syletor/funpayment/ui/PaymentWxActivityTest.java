/*
 * Runs the WeChat QR payment, reached by pressing D-pad right on the chooser, against a local
 * PaymentServer. The tests check the order form, the state polling that must survive bad answers,
 * and an order whose signature the server rejects.
 */
package com.syletor.funpayment.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syletor.funpayment.util.CommonUtils;

import host.Host;
import host.PaymentServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WeChat QR payment against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentWxActivityTest {
	private PaymentServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void paidOrderReachesTheGame() throws Exception {
		server = PaymentFlow.paidServer();
		Activity page = PaymentFlow.openWithOrder(server, true);
		assertTrue(page instanceof PaymentWxActivity);
		PaymentFlow.assertPaidReachesTheGame(server, page);
		// PaymentFlow buys at 0.29, so the form is expected to carry the price in hundredths: 0.29
		// × 100 = 29.
		String form = server.bodies.get(server.paths.indexOf("/fbwxpay/nativ.php"));
		assertTrue(form, form.contains("total_fee=29"));
		assertTrue(form, form.contains("payType=1"));
	}

	@Test
	public void stateRequestThatAnswersNoJsonOrCannotBeMadeIsPolledAgain() throws Exception {
		server = PaymentFlow.paidServer();
		Activity page = PaymentFlow.openWithOrder(server, true);
		// A /qr/ path answers with a PNG picture, not JSON; the loop waits until the app has
		// polled it.
		CommonUtils.URL_PUBLIC_PAYMENT_RESULT_CODE_WX = server.url("/qr/state.png");
		assertTrue(Host.runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return server.paths.contains("/qr/state.png");
			}
		}, 10000));
		// An unknown scheme means the state request cannot be made at all.
		CommonUtils.URL_PUBLIC_PAYMENT_RESULT_CODE_WX = "no-such-scheme://queryorder";
		Host.runUntil(Host.receives("cbMsg_5: 12 / "), 6000);
		// Restores the query URL. The paid server answers code 1, so success now shows that
		// polling went on after both failures.
		server.pointAppHere();
		PaymentFlow.assertPaidReachesTheGame(server, page);
	}

	@Test
	public void orderRefusedByTheServerShowsTimeout() throws Exception {
		server = new PaymentServer();
		// The app takes its AES key from otherKeys, which this server never issued. wxOrder finds
		// no matching key, so the answer is 400 "sign error" and no order is stored.
		PaymentServer otherKeys = new PaymentServer();
		server.pointAppHere();
		CommonUtils.URL_PUBLIC_KEY_PATH_WX = otherKeys.url("/fbwxpay/getkey.php");
		Activity page = PaymentFlow.open(true);
		assertTrue(Host.runUntil(Host.shows(page, "订单生成超时"), 10000));
		assertNotNull(Host.button(page, "刷新"));
		assertTrue(server.paths.contains("/fbwxpay/nativ.php"));
		assertTrue(server.orders.isEmpty());
		assertFalse(Host.received("cbMsg_5: 10 / "));
		otherKeys.stop();
	}
}
