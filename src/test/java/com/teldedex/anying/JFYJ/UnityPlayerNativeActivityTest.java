/*
 * Exercises UnityPlayerNativeActivity the way the Unity game calls it, after Host.launch has run
 * the launcher activity until another activity takes the top. Messages to the game are gathered in
 * UnityPlayer.messages and cleared before each test. The threads alive before launch are recorded
 * so the lifecycle test can single out the timer threads the launch started. Tests that need an
 * SDK that is not inited clear FunSDK's instance by reflection.
 */
package com.teldedex.anying.JFYJ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.input.InputManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;

import com.ixtebex.stat.StatInfo;
import com.syletor.funpayment.ui.Z9PayActivity;
import com.unity3d.player.UnityPlayer;
import com.z9.ixtebex.FunSDK;
import com.z9.sdk.IActivityListener;
import com.z9.sdk.Z9SDK;
import com.z9.sdk.Z9User;

import host.Host;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowToast;

/** The game's activity as the Unity game calls it. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	private UnityPlayerNativeActivity game;
	private Set<Thread> threadsBeforeLaunch;

	@Before
	public void launch() {
		UnityPlayer.messages.clear();
		// A snapshot: any thread missing from it was started by the launch.
		threadsBeforeLaunch = Thread.getAllStackTraces().keySet();
		game = (UnityPlayerNativeActivity) Host.launch();
	}

	@Test
	public void launchRunsTheProxyAndInitsTheSdk() {
		assertTrue(StatInfo.getBN().endsWith("-ixtebex-1-1.0-com.teldedex.anying.JFYJ"));
		assertTrue(FunSDK.getInstance().isInited());
	}

	@Test
	public void setPlatformStatNameSendsTheManifestChannel() {
		game.SetPlatformStatName();
		// The exact order is asserted. Controller messages are filtered out because the controller
		// timer may send them at any moment.
		assertEquals(List.of("MainObject.cbMsg_4: z9tv", "MainObject.SetChannelID: z9tv", "MainObject.GetChannelID: "),
				gameMessagesOtherThanControllers());
	}

	@Test
	public void controllerTimerSendsJoystickNamesAndIds() throws Exception {
		// The first report arrives with no pads attached, so it must not name Pad.
		assertTrue(Host.runUntil(Host.receives("TestDevice: "), 3000));
		assertFalse(Host.received("TestDevice: Pad"));
		InputManager inputs = (InputManager) game.getSystemService(Context.INPUT_SERVICE);
		// Only the joystick/gamepad device, id 7, should be reported; the keyboard-only Remote, id
		// 8, never should.
		shadowOf(inputs).addInputDevice(InputDeviceBuilder.newBuilder().setId(7).setName("Pad")
				.setSources(InputDevice.SOURCE_JOYSTICK | InputDevice.SOURCE_GAMEPAD).build());
		shadowOf(inputs).addInputDevice(InputDeviceBuilder.newBuilder().setId(8).setName("Remote")
				.setSources(InputDevice.SOURCE_KEYBOARD).build());
		assertTrue(Host.runUntil(Host.receives("AndroidUpdateJoy: 7-"), 3000));
		assertTrue(Host.received("TestDevice: Pad-"));
		assertFalse(Host.received("Remote"));
	}

	@Test
	public void smallGameCalls() {
		game.CheckUpdate();
		assertTrue(Host.received("MainObject.AndroidCallback: CheckUpdate"));
		// The first action resolves to an activity in this app and the second does not.
		assertTrue(game.isIntentAvailable(game, new Intent("com.example.payment.activity.PaymentWindowActivity")));
		assertFalse(game.isIntentAvailable(game, new Intent("com.example.unknown")));
	}

	@Test
	public void buyStuffOpensThePaymentWindowWithTheProduct() {
		game.BuyStuff("gem_60", "g", "u", "CP1", "60钻石", 6f, "钻石");
		// Idles the looper instead of calling Host.step, which would take the started intent out
		// of the queue and open it, leaving nothing to peek.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Host.received("MainObject.cbMsg_5: run : pay"));
		Intent started = shadowOf(Host.app()).peekNextStartedActivity();
		assertEquals(Z9PayActivity.class.getName(),
				game.getPackageManager().resolveActivity(started, 0).activityInfo.name);
		assertEquals("gem_60", started.getStringExtra("productId"));
		// The float 6f arrives as its Java string form, "6.0".
		assertEquals("6.0", started.getStringExtra("total_fee"));
		assertEquals("JFYJ", started.getStringExtra("gameName"));
		assertEquals("CP1", started.getStringExtra("partnerOrderId"));
		assertEquals("2001", started.getStringExtra("partnerId"));
	}

	@Test
	public void payBeforeTheSdkIsInitedTellsTheGame() throws Exception {
		resetFunSdk();
		game.BuyStuff("gem_60", "g", "u", "CP1", "60钻石", 6f, "钻石");
		Host.step();
		// With FunSDK reset, BuyStuff reports code 2 to the game instead of opening the window.
		assertTrue(Host.received("MainObject.cbMsg_5: 2 / The sdk is not inited."));
		assertTrue(shadowOf(Host.app()).peekNextStartedActivity() == null);
	}

	@Test
	public void loginInitsTheSdkWhenNotInited() throws Exception {
		resetFunSdk();
		Z9User.getInstance().login();
		assertTrue(FunSDK.getInstance().isInited());
	}

	@Test
	public void backTwiceWithinTwoSecondsClosesTheGame() throws Exception {
		Host.press(game, KeyEvent.KEYCODE_BACK);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(game.isFinishing());
		// 2300 ms of real time passes the two-second window, so the second back counts as a first
		// press again: a second toast appears and the game stays open. The third press falls
		// within the window and finishes the game.
		Thread.sleep(2300);
		Host.press(game, KeyEvent.KEYCODE_BACK);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(game.isFinishing());
		Host.press(game, KeyEvent.KEYCODE_BACK);
		assertTrue(game.isFinishing());
	}

	@Test
	public void lifecycleReachesTheChannelAndDestroyUnregistersItsReceiverAndStopsTheControllerTimer() throws Exception {
		List<Thread> timers = new ArrayList<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-N"; only the ones started after the
			// snapshot count.
			if (thread.getName().startsWith("Timer-") && !threadsBeforeLaunch.contains(thread)) {
				timers.add(thread);
			}
		}
		assertFalse(timers.isEmpty());
		// Before destroy, the activity's receiver passes SEND_ORDER_ID on to the game as "cbMsg_5:
		// 10 / 下单成功".
		Host.app().sendBroadcast(new Intent("SEND_ORDER_ID"));
		Host.step();
		assertTrue(Host.received("cbMsg_5: 10 / 下单成功"));
		// Cleared so the check after destroy sees only new messages.
		UnityPlayer.messages.clear();
		Host.controller(game).pause().stop().destroy();
		Host.app().sendBroadcast(new Intent("SEND_ORDER_ID"));
		Host.step();
		assertFalse(Host.received("cbMsg_5: 10 / "));
		for (Thread timer : timers) {
			// Waits up to a second for each timer thread to end after destroy.
			timer.join(1000);
			assertFalse(timer.getName(), timer.isAlive());
		}
	}

	@Test
	public void pauseAndResumeAreForwarded() {
		final List<String> calls = new ArrayList<>();
		// The listener records only pause, resume, restart and destroy; the other callbacks are
		// empty.
		Z9SDK.getInstance().setActivityCallback(new IActivityListener() {
			public void onCreate(Bundle savedInstanceState) {
			}

			public void onBackPressed() {
			}

			public void onDestroy() {
				calls.add("destroy");
			}

			public void onPause() {
				calls.add("pause");
			}

			public void onResume() {
				calls.add("resume");
			}

			public void onRestart() {
				calls.add("restart");
			}

			public void onNewIntent(Intent intent) {
			}

			public void onStop() {
			}

			public void onActivityResult(int requestCode, int resultCode, Intent data) {
			}
		});
		Host.controller(game).pause().stop().restart().resume().pause().stop().destroy();
		// onStop is not recorded, and the create and resume from launch happened before the
		// listener was set, so the two stop calls and the launch leave no entries.
		assertEquals(List.of("pause", "restart", "resume", "pause", "destroy"), calls);
	}

	private List<String> gameMessagesOtherThanControllers() {
		List<String> messages = new ArrayList<>();
		// Copied first, so the loop does not walk the live list while the controller timer may
		// append to it.
		for (String message : new ArrayList<>(UnityPlayer.messages)) {
			if (!message.contains("TestDevice") && !message.contains("AndroidUpdateJoy")) {
				messages.add(message);
			}
		}
		return messages;
	}

	/** A channel SDK that has not been inited yet. */
	private static void resetFunSdk() throws Exception {
		// setAccessible opens the private field, and a null target sets it statically, so the SDK
		// counts as not inited until something inits it again.
		Field instance = FunSDK.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
