/*
 * Home headline fragment that loads one unpaged list of recommended news beneath an ad header and
 * reloads it on pull-to-refresh. The root view is inflated and initialised once and cached in
 * view. Later onCreateView calls return the same view without a new request, and onDestroyView
 * detaches it from its parent so it can be attached again. readData's callback sends parsed data
 * to builder and failures to loadFailed, and builder starts the ad load only on its first call.
 */
package com.tellelix.newsapp.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.NewsJson;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.ui.adapter.news.NewsAdapter;
import com.tellelix.newsapp.ui.common.AdvViewBuilder;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleFooter;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleHeader;
import com.tellelix.newsapp.view.zrclistview.widget.ZrcListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条首页
 */
public class NewsFragment extends Fragment{
	@ViewInject(R.id.news_fragment_listview)
	ZrcListView news_fragment_listview;
	NewsAdapter adapter;
	AdvViewBuilder m_wAdvViewBuilder = null;
	
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	@ViewInject(R.id.empty_text)
	TextView empty_text;
	
	BitmapUtils bitmapUtils;
	List<NewsJson> jsonDatas;
	List<Json> toplist;
	SimpleHeader header;
	SimpleFooter footer;
	View view, headView;
	private FragmentActivity activity;
	
	@Override
	public void onAttach(Activity activity) {
		// Kept for inflation, BitmapUtils and error strings. onAttach runs before onCreateView, so
		// it is set by the time init uses it.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates, injects and fetches. Later calls reuse the cached view
		// with its loaded rows.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.news_fragment_layout, null);
			ViewUtils.inject(this, view);
			load_more.setVisibility(View.VISIBLE);
			init();
		}
		return view;
	}
	
	private void init(){
		// headView is the container that AdvViewBuilder later fills with the ad content.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.listview_head_adv_layout, null);
		news_fragment_listview.addHeaderView(headView);
		
		jsonDatas = new ArrayList<NewsJson>();
		bitmapUtils = new BitmapUtils(activity, Constants.IMAGECACHEPATH);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_news);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_news);
		
		BaseUtil.Rect rect = BaseUtil.calculateLeftRect(activity,
				R.drawable.default_index_res_adv, 
				0.95f);
		adapter = new NewsAdapter(activity, jsonDatas, bitmapUtils, rect);
		news_fragment_listview.setAdapter(adapter);
	
		// 自定义刷新头样式
		header = new SimpleHeader(getActivity());
		header.setTextSize(14);// 下拉刷新的字体大小
		header.setTextColor(0xffef4c47);// 设置字体颜色
		header.setCircleColor(0xffef4c47);// 设置圆圈颜色
		news_fragment_listview.setHeadable(header);
		news_fragment_listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		readData();
	}

	private void readData(){
		// 获取首页头条信息
		Param p = new Param();
		// The Param is left empty, so this request carries no type or paging values.
		String urlRecommend = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_HOTRECOMMEND_NUM,p);
		BaseUtil.doURLLog("头条首页", urlRecommend);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, urlRecommend, null, new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String result) {
				List<NewsJson> datas;
				try {
					datas = ParseJsonByGson.getListOfClass(result, new TypeToken<List<NewsJson>>() {}.getType());
					builder(datas);
				} catch (Exception e) {
					e.printStackTrace();
					loadFailed();
				}}

			@Override
			public void onGetFaildDataSuccess(String result) {
				loadFailed();
			}

			@Override
			public void onConnectFaild(String result) {
				loadFailed();
			}});
	}

	/** A failed request hides the loading view, shows the list (pull down to try again) and tells the user. */
	private void loadFailed() {
		load_more.setVisibility(View.GONE);
		news_fragment_listview.setVisibility(View.VISIBLE);
		UserUtils.alertNetError(activity, activity.getString(R.string.net_error));
	}
	
	boolean isFirstAddAdv = true;
	private void builder(List<NewsJson> datas){
		// 客户端加载广告列表
		if(isFirstAddAdv){
			Param param = new Param();
			String advUrl = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_ADV_NUM,param);
			m_wAdvViewBuilder = new AdvViewBuilder(activity, headView, true);
			m_wAdvViewBuilder.initAdv(advUrl);
			BaseUtil.doURLLog("头条首页广告", advUrl);
		}
		
		// Rows are appended to the cleared list. An empty response hides the list and shows the
		// empty text instead.
		if(datas.size() > 0){
			jsonDatas.addAll(datas);
			adapter.notifyDataSetChanged();
			news_fragment_listview.setVisibility(View.VISIBLE);
		} else {
			load_more.setVisibility(View.GONE);
			empty_text.setVisibility(View.VISIBLE);
			news_fragment_listview.setVisibility(View.GONE);
		}
		
		// Hides the loading view in both branches.
		load_more.setVisibility(View.GONE);
		isFirstAddAdv = false;
	}
	
	/**
	 * 下拉刷新
	 */
	public void refresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// With no paging, a refresh empties the list and fetches the whole set again.
				jsonDatas.clear();
				adapter.notifyDataSetChanged();
				readData();
				news_fragment_listview.setRefreshSuccess();
			}
		}, 300);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached view is reused by the next onCreateView, and Android refuses to add a view
		// that still has a parent, so it is detached here.
		if (view != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
