/*
 * Advances the gallery one item on a repeating timer while it is attached to a window, by
 * simulating a right key press. The touch handler pauses the timer on finger down and restarts a
 * full interval on release, but only for views it was registered on as a touch listener.
 */
package com.tellelix.newsapp.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

/**
 * 自动轮播的广告图：每隔几秒翻到下一张，手指按住时暂停
 */
@SuppressWarnings("deprecation")
public class RollGallery extends Gallery implements View.OnTouchListener {
	private static final long INTERVAL = 4000;
	private final Handler handler = new Handler();
	private final Runnable roll = new Runnable() {
		@Override
		public void run() {
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			// Reposts itself, so a single post keeps the roll going until the callbacks are
			// removed.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public RollGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void startRoll() {
		// Removing first leaves at most one roll pending, so repeated starts do not speed it up.
		handler.removeCallbacks(roll);
		handler.postDelayed(roll, INTERVAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startRoll();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so the handler does not keep driving a view that has left the window.
		handler.removeCallbacks(roll);
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handler.removeCallbacks(roll);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			startRoll();
		}
		// Returns false so the gallery still receives the touch for its own scrolling and clicks.
		return false;
	}
}
