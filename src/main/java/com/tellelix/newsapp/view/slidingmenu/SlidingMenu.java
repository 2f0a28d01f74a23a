/*
 * Stacks two frame layers in this view: the menu layer below, hidden while closed, and the content
 * layer above, which takes over the activity's original views in attachToActivity. Opening shifts
 * the content layer right so only behindOffset pixels of it stay visible; closing moves it back.
 * Touch interception decides which gestures the menu takes from the content. setBehindOffsetRes
 * must run before setMenu, because the menu's right margin is read from the offset when the menu
 * is added.
 */
package com.tellelix.newsapp.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 左侧滑动菜单：菜单在界面内容之下，打开时内容右移，只留出 behindOffset 宽度。
 * 从左边缘向右滑动打开，点击或向左滑动留出的内容关闭。
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	/**
	 * Width in pixels of the content strip left visible while the menu is open; it also sets the
	 * edge and swipe thresholds.
	 */
	private int behindOffset;
	private boolean showing;
	/**
	 * X of the last press, in this view's coordinates.
	 */
	private float downX = -1;
	private OnOpenListener openListener;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * 把界面内容放到菜单之上
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// Always takes child 0, since removing it shifts the rest down; the existing content views
		// move to the upper layer in their original order.
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		View menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The right margin keeps the menu out from under the visible content strip.
		lp.rightMargin = behindOffset;
		behind.addView(menu, lp);
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public boolean isMenuShowing() {
		return showing;
	}

	public void showMenu() {
		behind.setVisibility(VISIBLE);
		// Example: on a view 1080 px wide with a 120 px offset, the content moves 960 px to the
		// right.
		above.setTranslationX(getWidth() - behindOffset);
		showing = true;
		if (openListener != null) {
			// The listener is called on every showMenu, even when the menu was already open.
			openListener.onOpen();
		}
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(INVISIBLE);
		showing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// 打开时留出的内容部分由菜单处理；关闭时从左边缘开始的滑动由菜单处理
		if (showing) {
			// While open, every event over the visible strip is taken from the content; for
			// example, with width 1080 and offset 120, that is any x beyond 960.
			return ev.getX() > getWidth() - behindOffset;
		}
		// While closed, only a move that started within half the offset of the left edge and has
		// travelled right more than half the offset is taken. With a 120 px offset, that means a
		// press under 60 px and a drag of more than 60 px.
		return ev.getAction() == MotionEvent.ACTION_MOVE && downX >= 0 && downX < behindOffset / 2f
				&& ev.getX() - downX > behindOffset / 2f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// A release at or to the left of the press point closes the menu, so a plain tap
			// closes it.
			if (showing && ev.getX() - downX <= 0) {
				showContent();
			} else if (!showing && ev.getX() - downX > behindOffset / 2f) {
				showMenu();
			}
		}
		// Consumes everything, so the rest of the press's moves and its release keep arriving
		// here.
		return true;
	}

	public interface OnOpenListener {
		void onOpen();
	}
}
