/*
 * Lays out every adapter item once into a single horizontal row inside a scroll view, with no view
 * recycling. The adapter is read only during setAdapter, so later data changes need another
 * setAdapter call.
 */
package com.tellelix.newsapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：适配器的每一项排成一行
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout row;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each item view is created fresh, with no old view to reuse; the row is passed as the
			// parent.
			row.addView(adapter.getView(i, null, row));
		}
	}
}
