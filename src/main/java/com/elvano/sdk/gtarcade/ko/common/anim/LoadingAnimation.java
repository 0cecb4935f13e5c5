/*
 * Spins a view a full turn per second, forever, at constant speed.
 */
package com.elvano.sdk.gtarcade.ko.common.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 加载图标绕中心无限旋转
 */
public class LoadingAnimation extends Animation {

    private float mCenterX;
    private float mCenterY;

    public LoadingAnimation(Context context) {
        setDuration(1000);
        setRepeatCount(Animation.INFINITE);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCenterX = width / 2f;
        mCenterY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // interpolatedTime runs linearly from 0 to 1, e.g. 0.25 gives 90 degrees.
        t.getMatrix().setRotate(360 * interpolatedTime, mCenterX, mCenterY);
    }
}
