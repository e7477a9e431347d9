package com.syletor.funpayment.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syletor.funpayment.util.CommonUtils;

import host.Host;
import host.PaymentServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WeChat QR payment against the payment server stand-in (J7). */
@RunWith(RobolectricTestRunner.class)
public class PaymentWxActivityTest {
	private PaymentServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void paidOrderReachesTheGame() throws Exception {
		server = new PaymentServer() {
			@Override
			protected boolean isPaid(String outTradeNo) {
				return true;
			}
		};
		Activity page = PaymentFlow.openWithOrder(server, true);
		assertTrue(page instanceof PaymentWxActivity);
		PaymentFlow.assertPaidReachesTheGame(server, page);
		String form = server.bodies.get(server.paths.indexOf("/fbwxpay/nativ.php"));
		assertTrue(form, form.contains("total_fee=600"));
		assertTrue(form, form.contains("payType=1"));
	}

	@Test
	public void orderRefusedByTheServerShowsTimeout() throws Exception {
		server = new PaymentServer();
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
