/*
 * Turns sizes drawn for a 1920-pixel-wide design into screen units, and loads images from assets
 * as bitmaps, image views and focus-aware button backgrounds. Scaling follows screen width only,
 * so screen height has no effect on it.
 */
package com.priravel.payment.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

/**
 * 界面尺寸与图片：设计尺寸是1920x1080屏幕上的像素，图片在assets下（按sw1080dp绘制，只有这一套）
 */
public class ValueUtils {
	private static final String TAG = "ValueUtils";
	private static final float DESIGN_WIDTH = 1920f;

	public static int getValuesswXdp(Context context) {
		return context.getResources().getConfiguration().smallestScreenWidthDp;
	}

	/** 设计尺寸到屏幕像素的比例 */
	public static float getDisplayScale(Context context) {
		// A 1280-pixel-wide screen gives 1280 / 1920 ≈ 0.667, so a 300 px design box becomes 200
		// px.
		return context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/** setTextSize(sp)用：设计像素乘以它得到sp */
	public static float getTextScale(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Dividing by scaledDensity converts pixels to sp. With width 1280 and scaledDensity 1.5
		// this gives 0.667 / 1.5 ≈ 0.444, so 36 design px becomes 16 sp, which renders at 24 px.
		return getDisplayScale(context) / dm.scaledDensity;
	}

	public static Bitmap getAssetsBitmap(Context context, String name) {
		try {
			InputStream in = context.getAssets().open(name);
			// decodeStream returns null for data it cannot decode, and that null is passed on just
			// like the null returned on a read error.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			Log.e(TAG, "can not read " + name, e);
			return null;
		}
	}

	public static Bitmap getAssetsBitmap(Context context, int swXdp, String name) {
		return getAssetsBitmap(context, name);
	}

	public static void readAssets(Context context, ImageView view, String name) {
		view.setImageBitmap(getAssetsBitmap(context, name));
	}

	public static void readAssets(Context context, ImageView view, int swXdp, String name) {
		view.setImageBitmap(getAssetsBitmap(context, swXdp, name));
	}

	/** 按钮背景：获得焦点或按下时用selected图，否则用normal图 */
	public static StateListDrawable getStateListDrawable(Context context, int swXdp, String normal, String selected) {
		StateListDrawable drawable = new StateListDrawable();
		BitmapDrawable selectedDrawable = new BitmapDrawable(context.getResources(), getAssetsBitmap(context, swXdp, selected));
		// StateListDrawable picks the first entry that matches, so the empty state set, which
		// matches every state, has to come last. The focused and pressed states share one selected
		// drawable.
		drawable.addState(new int[] { android.R.attr.state_focused }, selectedDrawable);
		drawable.addState(new int[] { android.R.attr.state_pressed }, selectedDrawable);
		drawable.addState(new int[] {}, new BitmapDrawable(context.getResources(), getAssetsBitmap(context, swXdp, normal)));
		return drawable;
	}
}
