/*
 * Keeps one typed news row's image, title, content text, source label and two counters with their
 * icons and containers. xUtils injection fills each field from the view id in its annotation once
 * a row view is injected into an instance.
 */
package com.tellelix.newsapp.ui.holder.news;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;

public class NewsTypeListHolder {

	@ViewInject(R.id.news_type_list_img)
	public ImageView news_type_list_img;
	@ViewInject(R.id.news_type_list_title)
	public TextView news_type_list_title;
	
	@ViewInject(R.id.news_type_list_zan)
	public TextView news_type_list_zan;
	@ViewInject(R.id.news_type_list_love)
	public TextView news_type_list_love;
	
	@ViewInject(R.id.news_type_list_content_text)
	public TextView news_type_list_content_text;
	@ViewInject(R.id.comeform)
	public TextView comeform;

	
	/**
	 * The counter icons and containers use the same ids that FuncHolder binds.
	 */
	@ViewInject(R.id.news_type_list_zan_img)
	public ImageView news_type_list_zan_img;
	@ViewInject(R.id.news_type_list_love_img)
	public ImageView news_type_list_love_img;
	
	@ViewInject(R.id.news_type_list_zan_lay)
	public LinearLayout news_type_list_zan_lay;
	@ViewInject(R.id.news_type_list_love_lay)
	public LinearLayout news_type_list_love_lay;
	
}
