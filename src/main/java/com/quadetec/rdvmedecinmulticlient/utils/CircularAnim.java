/*
 * Plays a circular reveal over the whole window before a screen change. fullActivity returns a
 * builder, and colorOrImageRes sets the overlay background. go computes the centre and radius,
 * adds a full-size overlay to the decor view, animates it for 500 ms and then calls the listener.
 * The listener runs either right away, when the reveal cannot play, or when the animation ends.
 */
package com.quadetec.rdvmedecinmulticlient.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/**
 * Full-screen circular reveal from the centre of a view, in a colour (or drawable) resource.
 * The listener runs when the reveal ends; the coloured overlay is removed right after it.
 */
public class CircularAnim {

    private static final long DURATION = 500;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public static FullActivityBuilder fullActivity(Activity activity, View triggerView) {
        return new FullActivityBuilder(activity, triggerView);
    }

    public static class FullActivityBuilder {
        private Activity activity;
        private View triggerView;
        private int colorOrImageRes = android.R.color.white;

        private FullActivityBuilder(Activity activity, View triggerView) {
            this.activity = activity;
            this.triggerView = triggerView;
        }

        public FullActivityBuilder colorOrImageRes(int colorOrImageRes) {
            this.colorOrImageRes = colorOrImageRes;
            return this;
        }

        public void go(final OnAnimationEndListener listener) {
            // Circular reveals need API 21, so on older devices, or when the trigger view is not
            // attached, the listener runs at once with no animation.
            if (Build.VERSION.SDK_INT < 21 || !ViewCompat.isAttachedToWindow(triggerView)) {
                listener.onAnimationEnd();
                return;
            }
            final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            int[] triggerLocation = new int[2];
            int[] decorLocation = new int[2];
            triggerView.getLocationInWindow(triggerLocation);
            decorView.getLocationInWindow(decorLocation);
            // Gives the centre of the trigger in decor-view coordinates. For a trigger of 80 by 40
            // pixels at (100, 200) in the window, with the decor at (0, 0), cx is 140 and cy is
            // 220.
            int cx = triggerLocation[0] - decorLocation[0] + triggerView.getWidth() / 2;
            int cy = triggerLocation[1] - decorLocation[1] + triggerView.getHeight() / 2;
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            // Uses the distance to the farthest corner so the circle covers the whole screen. On a
            // 1080 by 1920 decor with the centre above, hypot(940, 1700) is about 1942.6.
            float finalRadius = (float) Math.hypot(Math.max(cx, width - cx), Math.max(cy, height - cy));

            final View overlay = new View(activity);
            overlay.setBackgroundResource(colorOrImageRes);
            decorView.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Starts at half the trigger's width so the circle grows out of the trigger, and the
            // max keeps the end radius at least 1.
            Animator anim = ViewAnimationUtils.createCircularReveal(overlay, cx, cy,
                    triggerView.getWidth() / 2f, Math.max(finalRadius, 1f));
            anim.setDuration(DURATION);
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener runs before the overlay is removed, so the overlay still covers
                    // the window while the listener starts the next step.
                    listener.onAnimationEnd();
                    decorView.removeView(overlay);
                }
            });
            anim.start();
        }
    }
}
