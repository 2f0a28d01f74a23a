/*
 * A long press marks the pressed cell as dragged and dims it. While a cell is marked, the grid
 * handles moves itself: each time the finger enters another cell, it asks the adapter to move the
 * item there, and releasing clears the mark. Measuring with a huge at-most height makes the grid
 * take the full height of all its rows.
 */
package com.tellelix.newsapp.view.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按后可拖动排序的栏目网格：手指移到另一格时两格交换位置；按内容撑开高度，放在滚动布局中使用
 */
public class DragGrid extends GridView {
	/**
	 * Current position of the dragged item, or INVALID_POSITION when no drag is in progress; it
	 * follows the item as it moves.
	 */
	private int dragPosition = INVALID_POSITION;

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragPosition = position;
				view.setAlpha(0.5f);
				return true;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE shifted right by two is the largest size a measure spec can hold, so
		// the grid measures every row instead of scrolling.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drag in progress, touches get normal grid handling, including the long press
		// that starts a drag.
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int position = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (position != INVALID_POSITION && position != dragPosition && getAdapter() instanceof DragAdapter) {
					((DragAdapter) getAdapter()).exchange(dragPosition, position);
					// The dragged item now sits at the new cell, so the next move starts from
					// there.
					dragPosition = position;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragPosition = INVALID_POSITION;
				((DragAdapter) getAdapter()).notifyDataSetChanged();
				break;
			default:
				break;
		}
		return true;
	}
}
