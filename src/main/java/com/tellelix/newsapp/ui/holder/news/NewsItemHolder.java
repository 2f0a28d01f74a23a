/*
 * Keeps a news row's three containers and its top_type label; xUtils injection fills each field
 * from the view id in its annotation.
 */
package com.tellelix.newsapp.ui.holder.news;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;

public class NewsItemHolder{

    @ViewInject(R.id.item_lay)
    public LinearLayout item_lay;
    @ViewInject(R.id.threepoint_lay)
    public LinearLayout g_w_threepoint_lay;
	@ViewInject(R.id.all_lay)
	public LinearLayout all_lay;
	@ViewInject(R.id.top_type)
	public TextView top_type;
}
