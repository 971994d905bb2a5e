/*
 * Starts one of three entrance animations on a view, each built to end at the view's normal look
 * and to run for half a second through one shared helper.
 */
package com.dornetor.banner.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/** Short entrance animations for a new ad. */
public final class AdAnimator {
	public static void scaleIn(View view) {
		start(view, new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
	}

	public static void slideIn(View view) {
		// Starts one full view width to the right and slides into place.
		start(view, new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
	}

	public static void fadeIn(View view) {
		start(view, new AlphaAnimation(0, 1));
	}

	private static void start(View view, Animation animation) {
		animation.setDuration(500);
		view.startAnimation(animation);
	}
}
