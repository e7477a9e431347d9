/*
 * Opens the payment chooser, Z9PayActivity, from the game's BuyStuff call at a price of 6.0. The
 * tests check that D-pad left and right swap the focused and normal icon images and sizes, and
 * that back reports failure to the game. @Before needs one Host.step after BuyStuff so Host opens
 * the activity the game started.
 */
package com.syletor.funpayment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.priravel.payment.utils.ValueUtils;
import com.teldedex.anying.JFYJ.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment window: the choice of Alipay or WeChat. */
@RunWith(RobolectricTestRunner.class)
public class Z9PayActivityTest {
	private Activity chooser;

	@Before
	public void openFromTheGame() {
		// Cleared first, so received() sees only this test's messages.
		UnityPlayer.messages.clear();
		UnityPlayerNativeActivity game = (UnityPlayerNativeActivity) Host.launch();
		game.BuyStuff("gem_60", "g", "u", "CP1", "60钻石", 6f, "钻石");
		Host.step();
		chooser = Host.top();
		assertTrue(chooser instanceof Z9PayActivity);
	}

	@Test
	public void dpadSwapsTheFocusedAndNormalIcons() {
		ImageView alipay = chooser.findViewById(77770003);
		ImageView wechat = chooser.findViewById(77770004);
		// Alipay starts focused; each icon is checked by its image and its layout size.
		assertIcon(alipay, "icon_zfb_focus.png", 349, 372);
		assertIcon(wechat, "icon_wx_normal.png", 255, 278);
		Host.press(chooser, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertIcon(alipay, "icon_zfb_normal.png", 255, 278);
		assertIcon(wechat, "icon_wx_focus.png", 349, 372);
		Host.press(chooser, KeyEvent.KEYCODE_DPAD_LEFT);
		assertIcon(alipay, "icon_zfb_focus.png", 349, 372);
		assertIcon(wechat, "icon_wx_normal.png", 255, 278);
	}

	@Test
	public void backTellsTheGameThePaymentFailed() {
		Host.press(chooser, KeyEvent.KEYCODE_BACK);
		assertTrue(Host.received("MainObject.cbMsg_5: 13 / 支付失败"));
		assertTrue(chooser.isFinishing());
	}

	/**
	 * Compares pixels with Bitmap.sameAs against the asset loaded through
	 * ValueUtils.getAssetsBitmap, and compares the layout params rather than the measured size. A
	 * drawable that is not a BitmapDrawable fails the cast.
	 */
	private void assertIcon(ImageView icon, String image, int width, int height) {
		assertTrue(image, ((BitmapDrawable) icon.getDrawable()).getBitmap()
				.sameAs(ValueUtils.getAssetsBitmap(chooser, image)));
		assertEquals(width, icon.getLayoutParams().width);
		assertEquals(height, icon.getLayoutParams().height);
	}
}
