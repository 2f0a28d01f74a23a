/*
 * Scrolls a list back to its first row. When the list is far down, it first jumps without
 * animation to a nearby row so the smooth scroll stays short.
 */
package com.tellelix.newsapp.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

/**
 * 列表回到顶部：离顶部较远时先跳到附近，再平滑滚动到顶部
 */
public class ScrollTopUtils {
    private static final int JUMP_POSITION = 15;

    public static void scrollTop(SuperRecyclerView recyclerView) {
        scrollTop(recyclerView, JUMP_POSITION);
    }

    public static void scrollTop(SuperRecyclerView recyclerView, int jumpPosition) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only a linear layout manager can report its first visible row; with any other layout the
        // list smooth-scrolls the whole way. Example: with row 80 first visible and a jump
        // position of 15, the list jumps so that row 15 is in view, then animates up from there.
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findFirstVisibleItemPosition() > jumpPosition) {
            recyclerView.scrollToPosition(jumpPosition);
        }
        recyclerView.smoothScrollToPosition(0);
    }
}
