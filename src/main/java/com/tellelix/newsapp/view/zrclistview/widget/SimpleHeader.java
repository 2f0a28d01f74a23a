package com.tellelix.newsapp.view.zrclistview.widget;

import android.content.Context;

/**
 * 下拉刷新的提示样式：文字大小、文字颜色和进度圈颜色
 */
public class SimpleHeader {
	int textSize = 14;
	int textColor = 0xff666666;
	int circleColor = 0xff666666;

	public SimpleHeader(Context context) {
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public void setCircleColor(int circleColor) {
		this.circleColor = circleColor;
	}
}
