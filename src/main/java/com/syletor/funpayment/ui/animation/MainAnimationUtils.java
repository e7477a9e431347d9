/*
 * Static helpers that start animations on views: scale-and-fade sets that run 250 ms about the
 * view's centre, and grow or shrink animations that are built by a ScaleAnimEffect after its
 * attributes are set. The first overload also swaps the visibility of two views when its animation
 * ends.
 */
package com.syletor.funpayment.ui.animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 动画实现工具类
 * 
 */
public class MainAnimationUtils {

    /**
     * 缩放动画(透明度渐变和缩放组合动画)
     * 
     * @param aFromX 从X轴某坐标缩放
     * @param aToX 到X轴某坐标缩放
     * @param aFromY 从Y轴某坐标缩放
     * @param aToY 到Y轴某坐标缩放
     * @param aViewOne 执行动画并在结束后隐藏的view
     * @param aViewTwo 动画结束后显示的view
     */
    public static void setScaleAnimation(float aFromX, float aToX, float aFromY, float aToY, final View aViewOne, final View aViewTwo) {

        // true makes both child animations share the set's interpolator.
        AnimationSet scaleAnimationSet = new AnimationSet(true);

        // Pivots of 0.5 relative to the view itself scale about the view's centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(aFromX, aToX, aFromY, aToY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(250);

        // Both children last 250 ms, so the fade and the scale finish together.
        scaleAnimationSet.addAnimation(alphaAnimation);
        scaleAnimationSet.addAnimation(scaleAnimation);

        aViewOne.startAnimation(scaleAnimationSet);
        scaleAnimationSet.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {

                // The swap happens only once the set ends. Until then the second view keeps
                // whatever visibility it had.
                aViewOne.setVisibility(View.GONE);
                aViewTwo.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 缩放变大动画
     */
    public static void setLargenAnimation(ScaleAnimEffect aAnimEffect, View aView) {
        // The shrink helper passes the same values with the third and fourth arguments swapped.
        aAnimEffect.setAttributes(1.0f, 1.0f, 1.0f, 1.5f, 150);
        Animation largenAnimation = aAnimEffect.createAnimation();
        aView.startAnimation(largenAnimation);
    }

    /**
     * 缩放变小动画
     */
    public static void setDiminishAnimation(ScaleAnimEffect aAnimEffect, View aView) {
        aAnimEffect.setAttributes(1.0f, 1.0f, 1.5f, 1.0f, 150);
        Animation diminishAnimation = aAnimEffect.createAnimation();
        aView.startAnimation(diminishAnimation);
    }

    /**
     * 缩放变换(同时淡出)
     */
    public static void setScaleAnimation(float fromX, float toX, float fromY, float toY, final View view) {
        // No listener changes visibility here. Because fill-after is not set, the view draws again
        // at normal size and opacity once the set ends.
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation mScaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 设置缩放时间
        mScaleAnimation.setDuration(250);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(1.0f, 0f);
        // 设置透明度动画时间
        mAlphaAnimation.setDuration(250);
        set.addAnimation(mAlphaAnimation);
        set.addAnimation(mScaleAnimation);
        view.startAnimation(set);
    }
}
