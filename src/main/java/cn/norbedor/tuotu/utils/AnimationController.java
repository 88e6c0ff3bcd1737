package cn.norbedor.tuotu.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Simple view animations.
 */
public class AnimationController {

	/**
	 * Shows the view and fades it from transparent to opaque over durationMillis, starting after
	 * delayMillis.
	 */
	public static void fadeIn(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}
}
