/*
 * The start: runs the app under Robolectric as Android would, on a 1920x1080 landscape screen,
 * against the payment server stand-in, and plays the Unity game's and the player's part.
 * Options (system properties): pay=alipay|wechat|back, product, name, price.
 * It prints each activity it opens, every UnitySendMessage, the texts on each screen, and
 * writes a PNG of each screen under target/.
 */
package host;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;

import com.syletor.funpayment.ui.Z9PayActivity;
import com.teldedex.anying.JFYJ.UnityPlayerNativeActivity;
import com.unity3d.player.UnityPlayer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		String pay = System.getProperty("pay", "alipay");
		PaymentServer server = new PaymentServer();
		server.pointAppHere();
		UnityPlayer.messages.clear();

		UnityPlayerNativeActivity game = (UnityPlayerNativeActivity) Host.launch();
		show(game, "1-game");
		game.SetPlatformStatName();
		game.BuyStuff(System.getProperty("product", "gem_60"), "", "", "CP" + System.currentTimeMillis(),
				System.getProperty("name", "60钻石"), Float.parseFloat(System.getProperty("price", "6")),
				System.getProperty("name", "60钻石"));
		Host.runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return Host.top() instanceof Z9PayActivity;
			}
		}, 5000);
		Activity chooser = Host.top();
		show(chooser, "2-chooser");

		if ("back".equals(pay)) {
			Host.press(chooser, KeyEvent.KEYCODE_BACK);
		} else {
			if ("wechat".equals(pay)) {
				Host.press(chooser, KeyEvent.KEYCODE_DPAD_RIGHT);
				show(chooser, "2-chooser-wechat");
			}
			Host.press(chooser, KeyEvent.KEYCODE_ENTER);
			Host.runUntil(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return Host.received("10 / ") || Host.received("13 / ");
				}
			}, 20000);
			final Activity page = Host.top();
			Host.runUntil(Host.shows(page, "扫描二维码完成支付"), 5000);
			for (int i = 0; i < 40; i++) {
				Host.step(); // the picture arrives
			}
			Button details = Host.button(page, "查看详情");
			if (details != null) {
				details.performClick();
				for (int i = 0; i < 10; i++) {
					Host.step(); // the drawer slides in
				}
			}
			show(page, "3-qr");
			System.out.println("StartApp: waiting for the result (the app polls 24 times, 5 s apart)");
			Host.runUntil(new BooleanSupplier() {
				public boolean getAsBoolean() {
					return Host.shows(page, "支付成功").getAsBoolean() || Host.shows(page, "订单生成超时").getAsBoolean();
				}
			}, 200000);
			for (int i = 0; i < 20; i++) {
				Host.step(); // the result page's animation ends
			}
			show(page, "4-result");
		}
		Host.runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return Host.received("12 / ") || Host.received("13 / ");
			}
		}, 5000);
		System.out.println("StartApp: the game received " + UnityPlayer.messages.size() + " messages; ended on "
				+ Host.top().getClass().getSimpleName());
		server.stop();
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("Screen " + activity.getClass().getSimpleName() + " -> " + Host.screenshot(activity, name)
				+ "\n  texts: " + Host.texts(activity));
	}
}
