/*
 * Static helpers for two view animations: a one-shot starred effect that shows a view, plays an
 * animation resource and hides it again, and a delayed expand that grows a view from its current
 * height to the height that wraps its content.
 */
package com.norsabex.capsure.views.animations;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.capsure.capsure.R;

public class ViewAnimations
{
	/**
	 * Animates and hides the given view when the animation ends
	 * @param view the view to animate
	 */
	public static void playStarredAnimation(View view)
	{
		Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.animation_starred);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				view.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}
		});
		// Made visible first, since the listener only ever hides it.
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	public static void expandAfterDelay(View view)
	{
		// new Handler() binds to the calling thread's looper, so this must run on a thread that
		// has one; expand runs 50 ms later.
		new Handler().postDelayed(() -> expand(view), 50);
	}

	private static void expand(final View v)
	{
		int measuredHeight = measureWrapContentHeight(v);
		animateHeight(v, v.getHeight(), measuredHeight);
	}

	private static void animateHeight(View v, int start, int end)
	{
		ValueAnimator animator = ValueAnimator.ofInt(start, end);
		animator.addUpdateListener(animation -> applyAnimatedHeight(v, animation));
		animator.setInterpolator(new DecelerateInterpolator());
		animator.setDuration(600);
		animator.start();
	}

	private static void applyAnimatedHeight(View v, ValueAnimator animation)
	{
		// Writes a fixed pixel height on each frame, and requestLayout makes it take effect; the
		// final height stays fixed afterwards.
		v.getLayoutParams().height = (Integer) animation.getAnimatedValue();
		v.requestLayout();
	}

	private static int measureWrapContentHeight(View v)
	{
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(v.getWidth(), View.MeasureSpec.EXACTLY);
		// Exact current width with an unspecified height gives the height the content wants at
		// that width.
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		return v.getMeasuredHeight();
	}
}
