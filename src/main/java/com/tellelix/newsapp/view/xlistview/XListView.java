/*
 * A list with a centred text row added at construction as a non-selectable header, and another as
 * the footer. The footer text shows a load-more prompt, nothing, or a no-data message. Because of
 * the header, positions in the list's click callbacks are one higher than adapter positions.
 */
package com.tellelix.newsapp.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带刷新头（自带一个列表头）和加载更多、无数据提示脚的列表
 */
public class XListView extends ListView {
	private final TextView headerView;
	private final TextView footerView;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = row(context);
		footerView = row(context);
		// Added before any adapter is set, which older ListView versions require for header and
		// footer views.
		addHeaderView(headerView, null, false);
		addFooterView(footerView, null, false);
	}

	private static TextView row(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		return row;
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void setPullLoadEnable(boolean enable) {
		// Turning loading off only clears the text; the empty footer row stays in the list.
		footerView.setText(enable ? "查看更多" : "");
	}

	/**
	 * 没有数据时的提示
	 */
	public void setNodataState() {
		footerView.setText("没有数据");
	}
}
