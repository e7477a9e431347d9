package com.syletor.funpayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.teldedex.anying.JFYJ.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import host.Host;
import host.PaymentServer;

/** The way to a payment page shared by the Alipay and WeChat tests: the game buys, the player chooses. */
final class PaymentFlow {

	private PaymentFlow() {
	}

	/** The payment server stand-in, made to answer each order paid. */
	static PaymentServer paidServer() throws Exception {
		return new PaymentServer() {
			@Override
			protected boolean isPaid(String outTradeNo) {
				return true;
			}
		};
	}

	static Activity open(boolean wechat) {
		UnityPlayer.messages.clear();
		UnityPlayerNativeActivity game = (UnityPlayerNativeActivity) Host.launch();
		game.BuyStuff("gem_60", "g", "u", "CP1", "60钻石", 0.29f, "钻石");
		Host.step();
		if (wechat) {
			Host.press(Host.top(), KeyEvent.KEYCODE_DPAD_RIGHT);
		}
		Host.press(Host.top(), KeyEvent.KEYCODE_ENTER);
		return Host.top();
	}

	/** Opens the page against the server and waits for the order to be placed. */
	static Activity openWithOrder(PaymentServer server, boolean wechat) {
		server.pointAppHere();
		Activity page = open(wechat);
		assertTrue(Host.runUntil(Host.receives("cbMsg_5: 10 / 下单成功"), 10000));
		return page;
	}

	/** The paid order's number and product reach the game, and the page shows the success; the order goes to the app alone. */
	static void assertPaidReachesTheGame(PaymentServer server, Activity page) {
		assertTrue(Host.runUntil(Host.receives("cbMsg_5: 12 / 支付成功"), 20000));
		String order = server.orders.keySet().iterator().next();
		assertTrue(Host.received("MainObject.cbTradeNumber: " + order));
		assertTrue(Host.received("MainObject.cbBuyStuff: gem_60"));
		assertTrue(Host.runUntil(Host.shows(page, "支付成功"), 3000));
		for (Intent sent : shadowOf(Host.app()).getBroadcastIntents()) {
			if (sent.getAction().equals("SEND_ORDER_ID") || sent.getAction().equals("100012")) {
				assertEquals(sent.getAction(), Host.app().getPackageName(), sent.getPackage());
			}
		}
	}
}
