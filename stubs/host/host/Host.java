/*
 * Plays Android's part around the app under Robolectric, which does not start what the app asks
 * for: it launches the launcher activity, opens each activity the app starts (resolving implicit
 * intents through the package manager), starts each service the app starts, closes finished
 * activities, and idles the main looper while Volley and timers work in the background.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public final class Host {
	private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
	private static final List<Activity> stopped = new ArrayList<>();

	private Host() {
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the app as the launcher does and runs until the first activity that stays. */
	public static Activity launch() {
		opened.clear();
		stopped.clear();
		// the device's own id, which Android sets and Robolectric leaves empty
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "7a1c9e3f0b52d846");
		open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
		final Activity splash = top();
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return top() != splash;
			}
		}, 5000);
		return top();
	}

	public static Activity top() {
		return opened.isEmpty() ? null : opened.get(opened.size() - 1).get();
	}

	public static ActivityController<? extends Activity> controller(Activity activity) {
		for (ActivityController<? extends Activity> c : opened) {
			if (c.get() == activity) {
				return c;
			}
		}
		return null;
	}

	/** Opens an activity the app asked for, as the system would. */
	public static Activity open(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = app().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			if (info == null) {
				System.out.println("Host: no activity for " + intent);
				return null;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
			intent = new Intent(intent).setComponent(component);
		}
		Activity previous = top();
		if (previous != null && !previous.isFinishing() && !stopped.contains(previous)) {
			controller(previous).windowFocusChanged(false).pause().stop();
			stopped.add(previous);
		}
		try {
			Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
			opened.add(c);
			c.setup().windowFocusChanged(true);
			System.out.println("Host: opened " + type.getSimpleName());
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** One turn of the host: the main looper runs for a moment, background threads get time, requests are served. */
	public static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
			open(intent);
		}
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			startService(intent);
		}
		for (ActivityController<? extends Activity> c : new ArrayList<>(opened)) {
			if (c.get().isFinishing()) {
				boolean wasTop = c.get() == top();
				if (!stopped.remove(c.get())) {
					c.pause().stop();
				}
				c.destroy();
				opened.remove(c);
				System.out.println("Host: closed " + c.get().getClass().getSimpleName());
				Activity next = top();
				if (wasTop && next != null && stopped.remove(next)) {
					controller(next).restart().resume().windowFocusChanged(true);
				}
			}
		}
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Steps until the condition holds; false when it did not within the time (real milliseconds). */
	public static boolean runUntil(BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			step();
		}
		return true;
	}

	private static void startService(Intent intent) {
		try {
			Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, intent).create().startCommand(0, 1);
			System.out.println("Host: started " + type.getSimpleName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A key press (down and up) through the window, as the remote sends it. */
	public static void press(Activity activity, int keyCode) {
		View root = activity.getWindow().getDecorView();
		root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		root.getViewRootImpl().dispatchInputEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		step();
	}

	/** Whether the game has received a message that contains the text. */
	public static boolean received(String text) {
		synchronized (UnityPlayer.messages) {
			for (String message : UnityPlayer.messages) {
				if (message.contains(text)) {
					return true;
				}
			}
		}
		return false;
	}

	public static BooleanSupplier receives(final String text) {
		return new BooleanSupplier() {
			public boolean getAsBoolean() {
				return received(text);
			}
		};
	}

	public static BooleanSupplier shows(final Activity activity, final String text) {
		return new BooleanSupplier() {
			public boolean getAsBoolean() {
				return texts(activity).contains(text);
			}
		};
	}

	/** The texts shown on the activity's screen. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		for (TextView view : textViews(activity)) {
			if (view.getText().length() > 0) {
				texts.add(view.getText().toString().trim());
			}
		}
		return texts;
	}

	/** The button shown with the text, or null. */
	public static Button button(Activity activity, String text) {
		for (TextView view : textViews(activity)) {
			if (view instanceof Button && text.contentEquals(view.getText())) {
				return (Button) view;
			}
		}
		return null;
	}

	/** The text views shown on the activity's screen. */
	public static List<TextView> textViews(Activity activity) {
		List<TextView> views = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), views);
		return views;
	}

	private static void collect(View view, List<TextView> views) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			views.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}

	/** Draws the activity's window into target/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
