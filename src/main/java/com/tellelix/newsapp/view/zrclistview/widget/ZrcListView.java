/*
 * Combines a pull-to-refresh gesture, judged on release, with a scroll listener that starts
 * loading more once the last row comes into view. Loading more is turned on by startLoadMore and
 * off by stopLoadMore, and it starts at most once per row count; the footer text shows its state.
 */
package com.tellelix.newsapp.view.zrclistview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的列表。刷新提示不算列表头，点击位置就是数据位置。
 */
public class ZrcListView extends ListView {
	/**
	 * Minimum downward drag, in touch pixels, for a release to start a refresh.
	 */
	private static final int PULL_DISTANCE = 120;
	private SimpleFooter footer;
	private OnStartListener refreshListener;
	private OnStartListener loadMoreListener;
	/**
	 * Set only by startLoadMore and cleared only by stopLoadMore.
	 */
	private boolean loadMoreEnabled;
	/** The row count when load-more last started; it starts again only once rows came or went. */
	private int loadMoreAt = -1;
	private float downY = -1;

	public ZrcListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total includes the footer row, so once new rows arrive the count changes and
				// reaching the end starts again. Example: with 21 items it fires once; further
				// scrolling at the end with 21 does nothing until rows arrive and total becomes
				// 41.
				if (loadMoreEnabled && loadMoreAt != total && loadMoreListener != null && total > 0 && first + visible >= total) {
					loadMoreAt = total;
					if (footer != null) {
						footer.setText("加载中…");
					}
					loadMoreListener.onStart();
				}
			}
		});
	}

	/** 下拉刷新不显示提示，样式不用。 */
	public void setHeadable(SimpleHeader header) {
	}

	public void setFootable(SimpleFooter footer) {
		this.footer = footer;
		// Each call adds another footer row, which is not selectable.
		addFooterView(footer, null, false);
	}

	public void setOnRefreshStartListener(OnStartListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreStartListener(OnStartListener listener) {
		loadMoreListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			// At the top means the first row is visible and its top is not cut off; an empty list
			// also counts as at the top.
			boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
			// Only the press and release positions matter. For example, pressing at y 300 and
			// releasing at 450 with the list at the top starts a refresh, even if the drag itself
			// scrolled the list there.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE && atTop && refreshListener != null) {
				refreshListener.onStart();
			}
			// Reset so that a release with no tracked press cannot start a refresh.
			downY = -1;
		}
		// Always passes the event on, so scrolling and clicks work as usual.
		return super.dispatchTouchEvent(ev);
	}

	/** 刷新结束 */
	public void setRefreshSuccess() {
	}

	/** 打开加载更多 */
	public void startLoadMore() {
		loadMoreEnabled = true;
		// Clearing the marker lets the next reach of the end load again, even if the row count has
		// not changed.
		loadMoreAt = -1;
		if (footer != null) {
			footer.setText("");
		}
	}

	/** 没有更多了 */
	public void stopLoadMore() {
		loadMoreEnabled = false;
		if (footer != null) {
			footer.setText("没有更多了");
		}
	}

	/** 加载更多结束 */
	public void setLoadMoreSuccess() {
		// Leaves the no-more text in place after stopLoadMore.
		if (footer != null && loadMoreEnabled) {
			footer.setText("");
		}
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		// Wraps the listener so it receives this list as the parent; the position is passed
		// through unchanged.
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(ZrcListView.this, view, position, id);
			}
		});
	}

	public interface OnStartListener {
		void onStart();
	}

	public interface OnItemClickListener {
		void onItemClick(ZrcListView parent, View view, int position, long id);
	}
}
