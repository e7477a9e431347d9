/*
 * Drives the Alipay payment page, PaymentOttActivity, from the game's BuyStuff call against a
 * local PaymentServer on 127.0.0.1. Each test checks two things: which requests reach the server,
 * as seen in its paths and bodies lists, and which messages reach the game through
 * UnityPlayer.messages. Every test assigns the server field as its first step, because stopServer
 * runs after each test and dereferences that field.
 */
package com.syletor.funpayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.ixtebex.stat.StatInfo;
import com.syletor.funpayment.util.CommonUtils;

import host.Host;
import host.PaymentServer;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Alipay QR payment against the payment server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentOttActivityTest {
	private PaymentServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void paidOrderReachesTheGame() throws Exception {
		// paidServer reports every order as paid, so the app's trade-state poll turns into a
		// success.
		server = PaymentFlow.paidServer();
		Activity page = PaymentFlow.openWithOrder(server, false);
		assertTrue(page instanceof PaymentOttActivity);
		PaymentFlow.assertPaidReachesTheGame(server, page);
		// The server records BN only from requests that carry both the BN and BT headers, so this
		// checks that the app's requests carried the value of StatInfo.getEBN().
		assertEquals(StatInfo.getEBN(), server.lastBN);
		Host.button(page, "确定").performClick();
		assertTrue(page.isFinishing());
	}

	/**
	 * Two visits to the payment page make two orders, but the device should register only once.
	 */
	@Test
	public void deviceIdIsRegisteredOnceAndReused() throws Exception {
		server = new PaymentServer();
		Activity page = PaymentFlow.openWithOrder(server, false);
		// Back finishes the first page; the step lets Host destroy it and bring the game back
		// before the second visit.
		Host.press(page, KeyEvent.KEYCODE_BACK);
		Host.step();
		PaymentFlow.openWithOrder(server, false);
		assertEquals(1, Collections.frequency(server.paths, "/ucenter/device/reg"));
		assertEquals(2, Collections.frequency(server.paths, "/pay/payment/order"));
		// serve appends each request's path and body together, so an index in paths also picks
		// that request's body; with exactly two orders, indexOf and lastIndexOf point to different
		// requests.
		JSONObject first = new JSONObject(server.bodies.get(server.paths.indexOf("/pay/payment/order")));
		JSONObject second = new JSONObject(server.bodies.get(server.paths.lastIndexOf("/pay/payment/order")));
		assertEquals(first.getString("userId"), second.getString("userId"));
	}

	@Test
	public void keyStepUnreachableShowsTimeoutAndRefreshPlacesANewOrder() throws Exception {
		server = new PaymentServer();
		server.pointAppHere();
		// Binding port 0 takes a free port; closing the socket leaves nothing listening there, so
		// the key request is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		// This must follow pointAppHere, which would otherwise overwrite the key URL.
		CommonUtils.URL_PUBLIC_KEY_PATH = "http://127.0.0.1:" + closed.getLocalPort() + "/pay/payment/getkey";
		Activity page = PaymentFlow.open(false);
		assertTrue(Host.runUntil(Host.shows(page, "订单生成超时"), 10000));
		assertNotNull(Host.button(page, "刷新"));
		assertFalse(server.paths.contains("/pay/payment/order"));
		// Restores the key URL, so "刷新" can reach the server this time.
		server.pointAppHere();
		Host.button(page, "刷新").performClick();
		assertTrue(Host.runUntil(Host.receives("cbMsg_5: 10 / 下单成功"), 10000));
		assertTrue(server.paths.contains("/pay/payment/order"));
	}

	@Test
	public void tradeStateWithAWrongSignatureIsNotTakenAsPaid() throws Exception {
		// super.tradeState signs text holding TRADE_WAIT, because isPaid is false; replacing
		// tradeStatus afterwards leaves a signature that no longer matches the fields.
		server = new PaymentServer() {
			@Override
			protected JSONObject tradeState(JSONObject request) throws Exception {
				return super.tradeState(request).put("tradeStatus", "TRADE_SUCCESS");
			}
		};
		Activity page = PaymentFlow.openWithOrder(server, false);
		final String order = server.orders.keySet().iterator().next();
		// Waits until the app has polled the state of this very order, so the altered answer has
		// been requested.
		assertTrue(Host.runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// paths is appended before bodies in serve, so indexing paths up to bodies.size()
				// stays in range while the server thread adds entries.
				synchronized (server.bodies) {
					for (int i = 0; i < server.bodies.size(); i++) {
						if (server.paths.get(i).equals("/pay/client/1/payInfo") && server.bodies.get(i).contains(order)) {
							return true;
						}
					}
				}
				return false;
			}
		}, 10000));
		// The result is ignored on purpose: this only gives a wrongly accepted success one more
		// second to arrive.
		Host.runUntil(Host.receives("cbMsg_5: 12 / "), 1000);
		assertFalse(Host.received("cbMsg_5: 12 / "));
		assertFalse(Host.shows(page, "支付成功").getAsBoolean());
	}

	@Test
	public void backOnThePageTellsTheGameThePaymentFailed() throws Exception {
		server = new PaymentServer();
		Activity page = PaymentFlow.openWithOrder(server, false);
		Host.press(page, KeyEvent.KEYCODE_BACK);
		assertTrue(Host.received("cbMsg_5: 13 / 支付失败"));
		assertTrue(page.isFinishing());
	}
}
