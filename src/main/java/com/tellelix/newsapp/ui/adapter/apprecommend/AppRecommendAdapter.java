/*
 * Binds a list of recommended-app records to rows that show an icon, a name, a star rating and a
 * second text line. Each row is inflated once and its views are injected into an
 * AppRecommendHolder kept in the view's tag, so recycled rows reuse that holder. The icon is sized
 * from the rect given at construction and loaded asynchronously through the shared ImageLoader,
 * using the options built in the constructor.
 */
package com.tellelix.newsapp.ui.adapter.apprecommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.ui.holder.app.AppRecommendHolder;
import com.tellelix.newsapp.utils.BaseUtil;

import java.util.List;

//用于显示推荐应用的图标及对应的应用信息
public class AppRecommendAdapter extends BaseAdapter{
	private Context m_wcontext;
	/**
	 * getCount, getItem and getView all read this list without a check, so it must be non-null.
	 * The adapter keeps the caller's list, and changes to it appear only after the list view
	 * rebinds.
	 */
	private List<Json> m_lists=null;
	private BaseUtil.Rect m_imgRect;
	DisplayImageOptions options = null;

	public AppRecommendAdapter(List<Json> lists, Context wcontext,BaseUtil.Rect imgrect) {
		this.m_lists=lists;
		this.m_wcontext=wcontext;
		this.m_imgRect=imgrect;
		// The same drawable is shown while loading, for an empty URI and on failure. RGB_565 uses
		// two bytes per pixel instead of four and has no alpha channel.
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_music2)
			.showImageForEmptyUri(R.drawable.default_music2)
			.showImageOnFail(R.drawable.default_music2)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片展示配置
	}
	
	@Override
	public int getCount() {
		return m_lists.size();
	}

	@Override
	public Object getItem(int position) {
		return m_lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	//通过Position进行区分；holder占位
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AppRecommendHolder holder = null;
		if (convertView == null) {
			holder = new AppRecommendHolder();
			view = LayoutInflater.from(m_wcontext).inflate(R.layout.app_recommend_item_layout, null);
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (AppRecommendHolder) convertView.getTag();
		}
		Json json=m_lists.get(position);
		// These params are applied on every bind, so a recycled icon always gets the configured
		// size.
		LinearLayout.LayoutParams iconparams = new LinearLayout.LayoutParams(m_imgRect.getWidth(), m_imgRect.getHeight());
		holder.g_w_app_recommend_icon.setLayoutParams(iconparams);
		// The suffix is added after a question mark on every request, and the whole string is the
		// URL that ImageLoader loads and caches.
		String imgurl = json.getVcimgurl() + "?" + BaseUtil.getUrlSuffix(m_wcontext);
		ImageLoader.getInstance().displayImage(imgurl, holder.g_w_app_recommend_icon, options);
		holder.g_w_app_recommend_apkname.setText(json.getVcname());
		// A decimal rating such as "4.5" is cut to its whole stars; a missing one shows none.
		holder.g_w_app_recommend_starBar.setProgress(json.getVcrating() == null ? 0 : (int) Double.parseDouble(json.getVcrating()));
		holder.g_w_app_recommend_apktype.setText(json.getVcresurl());
		return view;
	}
	
}
