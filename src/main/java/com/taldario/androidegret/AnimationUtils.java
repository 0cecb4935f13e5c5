/*
 * Alpha-animation helpers for views: a one-shot fade in or out that sets visibility at its start
 * and end, and a blink that never stops on its own.
 */
package com.taldario.androidegret;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    /**
     * Fades the view in or out over duration ms; a hidden view ends GONE.
     */
    public static void showAndHiddenAnimation(final View view, final AnimationState state, long duration) {
        // Showing fades from 0 to 1 and hiding fades from 1 to 0, both over the same duration.
        float from = state == AnimationState.STATE_SHOW ? 0f : 1f;
        float to = state == AnimationState.STATE_SHOW ? 1f : 0f;
        AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible at the start even when hiding, so the fade-out can be
                // seen on a view that was hidden.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only hiding changes the final visibility. GONE also gives up the view's layout
                // space.
                view.setVisibility(state == AnimationState.STATE_SHOW ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Clearing first stops any running fade or blink, so the new fade replaces it instead of
        // joining it.
        view.clearAnimation();
        view.startAnimation(animation);
    }

    /**
     * Blinks the view, one fade every duration ms, until its animation is cleared.
     */
    public static void flashAnimation(View view, long duration) {
        // REVERSE with INFINITE repeats makes alpha go from 1 to 0.2 and back, each leg lasting
        // duration ms. For example, 500 gives one full blink per second.
        AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);
        animation.setDuration(duration);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
