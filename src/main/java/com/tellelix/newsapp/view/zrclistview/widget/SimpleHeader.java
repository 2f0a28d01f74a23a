/*
 * Keeps no state: the constructor and every setter ignore their arguments, so they can be called
 * in any order.
 */
package com.tellelix.newsapp.view.zrclistview.widget;

import android.content.Context;

/**
 * 下拉刷新的提示样式。ZrcListView 刷新时不显示提示，所以样式只被接受，不被使用。
 */
public class SimpleHeader {

	public SimpleHeader(Context context) {
	}

	public void setTextSize(int textSize) {
	}

	public void setTextColor(int textColor) {
	}

	public void setCircleColor(int circleColor) {
	}
}
