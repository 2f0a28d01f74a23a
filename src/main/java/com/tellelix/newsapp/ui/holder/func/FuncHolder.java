/*
 * Keeps the views of one list row together: image, title, text, source label, two counters with
 * their icons and containers, a check box and a relative layout. xUtils injection fills each
 * annotated field from its view id.
 */
package com.tellelix.newsapp.ui.holder.func;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;

public class FuncHolder{
	
		@ViewInject(R.id.func_list_item_image)
		public ImageView func_list_item_image;
		@ViewInject(R.id.func_list_item_text)
		public TextView func_list_item_text;
		@ViewInject(R.id.func_list_item_title)
		public TextView func_list_item_title;
		
		@ViewInject(R.id.func_list_zan)
		public TextView func_type_list_zan;
		@ViewInject(R.id.func_list_love)
		public TextView func_type_list_love;
		
		@ViewInject(R.id.func_comeform)
		public TextView func_comeform;
		
		/**
		 * These four ids are also bound by NewsTypeListHolder, so both holders look up the same
		 * counter icons and containers.
		 */
		@ViewInject(R.id.news_type_list_zan_img)
		public ImageView news_type_list_zan_img;
		@ViewInject(R.id.news_type_list_love_img)
		public ImageView news_type_list_love_img;
		
		@ViewInject(R.id.news_type_list_zan_lay)
		public LinearLayout news_type_list_zan_lay;
		@ViewInject(R.id.news_type_list_love_lay)
		public LinearLayout news_type_list_love_lay;
		
		/**
		 * Unlike the rest, this field is package-private, so only code in this package can reach
		 * it.
		 */
		@ViewInject(R.id.func_list_item_rel)
		RelativeLayout relativeLayout;
		
		@ViewInject(R.id.isselected)
		public CheckBox selected;

}
