/*
 * Holds one set of scale parameters and builds a fresh ScaleAnimation from them on each call,
 * pivoting on the view's centre. setAttributes has to come first, or every scale and the duration
 * are 0.
 */
package com.syletor.funpayment.ui.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 可复用的缩放动画参数，以自身中心为轴
 */
public class ScaleAnimEffect {
	private float fromXScale;
	private float toXScale;
	private float fromYScale;
	private float toYScale;
	private long duration;

	public void setAttributes(float fromXScale, float toXScale, float fromYScale, float toYScale, long duration) {
		this.fromXScale = fromXScale;
		this.toXScale = toXScale;
		this.fromYScale = fromYScale;
		this.toYScale = toYScale;
		this.duration = duration;
	}

	public Animation createAnimation() {
		ScaleAnimation anim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Keeps the view at its final scale after the animation ends instead of snapping back.
		anim.setFillAfter(true);
		anim.setDuration(duration);
		return anim;
	}
}
