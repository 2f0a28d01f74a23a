/*
 * Stand-in for SuperRecycleView (com.superrecycleview.superlibrary), which no reachable registry
 * serves: a RecyclerView with pull-to-refresh (a drag down at the top), load-more when the last row
 * is reached, a "no more" state and span sizes given in data indexes.
 */
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

public class SuperRecyclerView extends RecyclerView {
    private static final int PULL_DISTANCE = 120;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private LoadingListener loadingListener;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private float downY = -1;
    private final LinearLayout refreshView;
    private final LinearLayout footerView;
    private final TextView footerText;

    public SuperRecyclerView(Context context) {
        this(context, null);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshView = row(context);
        refreshView.addView(new ProgressBar(context));
        show(refreshView, false);
        footerView = row(context);
        footerView.addView(new ProgressBar(context));
        footerText = new TextView(context);
        footerText.setText("加载中...");
        footerView.addView(footerText);
        show(footerView, false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    private static LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** The rows stay in the list; with their children gone they take no height. */
    private static void show(LinearLayout row, boolean visible) {
        for (int i = 0; i < row.getChildCount(); i++) {
            row.getChildAt(i).setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || refreshing || noMore || loadingListener == null || getAdapter() == null) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 2) {
            loadingMore = true;
            footerText.setText("加载中...");
            show(footerView, true);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                View top = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(0);
                if (downY >= 0 && e.getY() - downY > PULL_DISTANCE && top != null && top.getTop() >= 0) {
                    startRefresh();
                }
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void startRefresh() {
        if (!refreshEnabled || refreshing || loadingListener == null) {
            return;
        }
        refreshing = true;
        noMore = false;
        show(footerView, false);
        show(refreshView, true);
        loadingListener.onRefresh();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof SuperBaseAdapter) {
            ((SuperBaseAdapter) adapter).setSpecialViews(refreshView, footerView);
        }
        super.setAdapter(adapter);
        installSpanSizeLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        installSpanSizeLookup();
    }

    public void setSpanSizeLookup(GridLayoutManager.SpanSizeLookup lookup) {
        spanSizeLookup = lookup;
        installSpanSizeLookup();
    }

    private void installSpanSizeLookup() {
        if (!(getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager grid = (GridLayoutManager) getLayoutManager();
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int index = getAdapter() instanceof SuperBaseAdapter
                        ? ((SuperBaseAdapter) getAdapter()).toDataIndex(position) : position;
                if (index < 0 || spanSizeLookup == null) {
                    return index < 0 ? grid.getSpanCount() : 1;
                }
                return spanSizeLookup.getSpanSize(index);
            }
        });
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * The style is ignored in this stub, unlike the library, where it sets the look of the refresh
     * progress indicator.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * The style is also ignored here, while the library applies it to the load-more progress
     * indicator.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        if (noMore) {
            footerText.setText("没有更多了");
            footerText.setVisibility(VISIBLE);
            footerView.getChildAt(0).setVisibility(GONE);
        }
    }

    public void completeRefresh() {
        refreshing = false;
        show(refreshView, false);
    }

    public void completeLoadMore() {
        loadingMore = false;
        if (!noMore) {
            show(footerView, false);
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
