package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the sliding menu library: holds a menu view ("behind") and the content view
 * ("above") over it. showMenu moves the content right so the menu shows, leaving the behind
 * offset of content on screen; showContent moves it back. No animation. A right swipe on the
 * content opens the menu when the touch mode allows it; a touch on the shown content strip closes
 * it.
 */
public class SlidingMenu extends ViewGroup {
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public interface OnClosedListener {
		void onClosed();
	}

	private View behind;
	private View above;
	private int behindOffset;
	private boolean menuShowing;
	private int touchMode = TOUCHMODE_MARGIN;
	private OnClosedListener closedListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swipeAllowed;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		if (above != null) {
			removeView(above);
		}
		above = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (behind != null) {
			removeView(behind);
		}
		behind = view;
		view.setVisibility(menuShowing ? VISIBLE : INVISIBLE);
		addView(view, 0);
	}

	public void showMenu() {
		menuShowing = true;
		if (behind != null) {
			behind.setVisibility(VISIBLE);
		}
		requestLayout();
	}

	/** Closes the menu if open and then calls the OnClosedListener. */
	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		if (behind != null) {
			behind.setVisibility(INVISIBLE);
		}
		requestLayout();
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setTouchModeAbove(int mode) {
		touchMode = mode;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	/** The width of content left showing when the menu is open. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** Nothing fades or scrolls without animation, so these three are accepted and ignored. */
	public void setFadeDegree(float degree) {
	}

	public void setFadeEnabled(boolean enabled) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void setBackgroundImage(int resId) {
		setBackgroundResource(resId);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (behind != null) {
			behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
		}
		if (above != null) {
			above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		if (behind != null) {
			behind.layout(0, 0, Math.max(0, width - behindOffset), b - t);
		}
		if (above != null) {
			int x = menuShowing ? Math.max(0, width - behindOffset) : 0;
			above.layout(x, 0, x + width, b - t);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		return true;
	}

	/** True when the event was used to open or close the menu. */
	private boolean handleTouch(MotionEvent ev) {
		if (menuShowing) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN && above != null && ev.getX() >= above.getLeft()) {
				swipeAllowed = false;
				showContent();
				return true;
			}
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			float margin = 32 * getResources().getDisplayMetrics().density;
			swipeAllowed = touchMode == TOUCHMODE_FULLSCREEN || (touchMode == TOUCHMODE_MARGIN && downX < margin);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && swipeAllowed) {
			float dx = ev.getX() - downX;
			if (dx > touchSlop && dx > 2 * Math.abs(ev.getY() - downY)) {
				swipeAllowed = false;
				showMenu();
				return true;
			}
		}
		return false;
	}
}
