/*
 * Sees every touch before the views do. It remembers where a press started unless the press began
 * on the forbidden view. On release, a mostly horizontal rightward swipe longer than a third of
 * the window width is handled as the back key.
 */
package com.tellelix.newsapp.view.slidingfinish;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 向右滑动关闭界面：横向滑过三分之一屏宽即按返回键处理；从禁止区域开始的滑动不算
 */
public class SwipeBackActivity extends Activity {
	private View forbidView;
	private float downX = -1;
	private float downY;

	public void setForbidView(View view) {
		forbidView = view;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Rect forbid = new Rect();
				boolean inForbid = forbidView != null && forbidView.getGlobalVisibleRect(forbid)
						&& forbid.contains((int) ev.getRawX(), (int) ev.getRawY());
				// -1 means the press is not eligible for a swipe. Raw coordinates are
				// screen-based, so they compare directly with the forbidden view's global
				// rectangle.
				downX = inForbid ? -1 : ev.getRawX();
				downY = ev.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				float dx = ev.getRawX() - downX;
				// The vertical drift must also be under half the horizontal distance. Example: on
				// a 1080 px window, a 400 px swipe to the right counts with 150 px of drift but
				// not with 250 px.
				if (downX >= 0 && dx > getWindow().getDecorView().getWidth() / 3f
						&& Math.abs(ev.getRawY() - downY) < dx / 2) {
					downX = -1;
					// Sends a full down and up pair through normal key handling, so the activity's
					// back handling runs. The release itself is consumed and never reaches the
					// views.
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
					dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
					return true;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
