/*
 * Stand-in for the Unity engine's UnityPlayer (the engine itself is a host program that is not
 * rebuilt here). It is a plain view in the game's place with the members the activity calls;
 * UnitySendMessage keeps each message, so the start and the tests can read what the game would
 * receive, and prints it (a message that repeats the last one of its method unchanged, as the
 * controller check does every second, is kept but not printed again).
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnityPlayer extends FrameLayout {

	/** every message sent to the game, as "object.method: text" */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	private static final Map<String, String> lastPrinted = new HashMap<String, String>();

	private final Bundle settings = new Bundle();

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0x20, 0x30, 0x60));
		setFocusable(true);
	}

	public static void UnitySendMessage(String object, String method, String text) {
		String message = object + "." + method + ": " + text;
		messages.add(message);
		synchronized (lastPrinted) {
			if (!text.equals(lastPrinted.put(object + "." + method, text))) {
				System.out.println("UnitySendMessage " + message);
			}
		}
	}

	public Bundle getSettings() {
		return settings;
	}

	public boolean injectEvent(KeyEvent event) {
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		return true;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	public void configurationChanged(Configuration config) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}
}
