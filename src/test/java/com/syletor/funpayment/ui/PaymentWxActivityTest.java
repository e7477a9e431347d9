package com.syletor.funpayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.syletor.funpayment.util.CommonUtils;
import com.teldedex.anying.JFYJ.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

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
		Activity page = openWeChatPage();
		assertTrue(Host.runUntil(Host.receives("cbMsg_5: 12 / 支付成功"), 20000));
		String order = server.orders.keySet().iterator().next();
		assertTrue(Host.received("cbMsg_5: 10 / 下单成功"));
		assertTrue(Host.received("MainObject.cbTradeNumber: " + order));
		assertTrue(Host.received("MainObject.cbBuyStuff: gem_60"));
		assertTrue(Host.runUntil(Host.shows(page, "支付成功"), 3000));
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
		Activity page = open();
		assertTrue(Host.runUntil(Host.shows(page, "订单生成超时"), 10000));
		assertNotNull(Host.button(page, "刷新"));
		assertTrue(server.paths.contains("/fbwxpay/nativ.php"));
		assertTrue(server.orders.isEmpty());
		assertFalse(Host.received("cbMsg_5: 10 / "));
		otherKeys.stop();
		assertEquals(0, server.orders.size());
	}

	private Activity openWeChatPage() {
		server.pointAppHere();
		Activity page = open();
		assertTrue(Host.runUntil(Host.receives("cbMsg_5: 10 / 下单成功"), 10000));
		return page;
	}

	private Activity open() {
		UnityPlayer.messages.clear();
		UnityPlayerNativeActivity game = (UnityPlayerNativeActivity) Host.launch();
		game.BuyStuff("gem_60", "g", "u", "CP1", "60钻石", 6f, "钻石");
		Host.step();
		Host.press(Host.top(), KeyEvent.KEYCODE_DPAD_RIGHT);
		Host.press(Host.top(), KeyEvent.KEYCODE_ENTER);
		assertTrue(Host.top() instanceof PaymentWxActivity);
		return Host.top();
	}
}
