/*
 * A centred text row for a list footer; the circle color is applied as the text color.
 */
package com.tellelix.newsapp.view.zrclistview.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

/**
 * 列表底部的加载更多提示
 */
public class SimpleFooter extends TextView {

	public SimpleFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		// Padding is 20 raw pixels above and below, so its physical size depends on screen
		// density.
		setPadding(0, 20, 0, 20);
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
	}

	public void setCircleColor(int color) {
		setTextColor(color);
	}
}
