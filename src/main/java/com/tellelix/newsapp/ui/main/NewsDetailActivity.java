/*
 * Shows a paged list of news items for the type id passed in the NEWSTYPE extra, fetched from the
 * ad-list URL when ISADV is true and from the headline-more URL otherwise. onCreate builds and
 * injects the view, then initListView wires the adapter, the pull-to-refresh header and the
 * load-more footer, and requests page 0. Each response runs through the getNewsData callback into
 * buildListview on success, or into loadFailed on a parse, server or connection failure.
 * countPage, jsonDatas and isFirstIn are shared by these methods and by refresh and loadMore. Item
 * clicks check the user's rank before opening NewsInformationActivity, and the adapter reports
 * love/zan results through handler.
 */
package com.tellelix.newsapp.ui.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.adapter.news.NewsTypeListAdapter;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.AuthUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleFooter;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleHeader;
import com.tellelix.newsapp.view.zrclistview.widget.ZrcListView;
import com.tellelix.newsapp.common.loveAndZan.OpearUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条更多列表页，也用于展示广告下的列表
 */
public class NewsDetailActivity extends SwipeBackActivity  implements ZrcListView.OnItemClickListener{
	@ViewInject(R.id.news_hotmore_listview)
	ZrcListView newsdetail_listview; // 头条列表
	@ViewInject(R.id.empty_text)
	TextView empty_text;// 没有数据时的显示
	NewsTypeListAdapter m_wadapter;
	
	BitmapUtils m_wbitmapUtils_listview = null;
	private String newsType;
	@ViewInject(R.id.news_hotmore_listview_lay)
	LinearLayout news_hotmore_listview_lay;
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	SimpleFooter footer;
	/**
	 * Zero-based page index sent as the request's count value. loadMore raises it, refresh resets
	 * it to 0 and loadFailed steps it back.
	 */
	private int countPage = 0;
	/**
	 * Backing list given to the adapter. It is only ever filled with addAll or emptied with clear,
	 * and onItemClick reads it by click position.
	 */
	List<HotMoreJson> jsonDatas = null;
	
	String titile;
	SharedPreferences spfs;
	UserInfo userInfo;
	
	boolean isFromAdvList = false;
	boolean isAdv = false;
	int advId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		titile = intent.getStringExtra("TITLE");
		newsType = intent.getStringExtra("NEWSTYPE");
		// Chooses which endpoint getNewsData calls.
		isAdv = intent.getBooleanExtra("ISADV", false);	// 是否从广告页面跳转过来的

		DetailActivityHelper viewHelper = new DetailActivityHelper(this,
				R.layout.news_detail_layout, R.drawable.backbtn_selector, false,null, titile,
				21);
		View view = viewHelper.creatView();
		this.setContentView(view);
		// The @ViewInject fields stay null until this runs, so load_more and the list view are
		// only used after it.
		ViewUtils.inject(this, view);
		spfs = SPUtils.getInstance(this, Constants.SPNAME, MODE_PRIVATE);
		load_more.setVisibility(View.VISIBLE);
		// Also sends the first page request.
		initListView();
	}

	private void initListView() {
		jsonDatas = new ArrayList<HotMoreJson>();
		m_wbitmapUtils_listview = new BitmapUtils(this,
				Constants.IMAGECACHEPATH);
		m_wbitmapUtils_listview
				.configDefaultLoadFailedImage(R.drawable.default_news);
		m_wbitmapUtils_listview
				.configDefaultLoadingImage(R.drawable.default_news);
		
		BaseUtil.Rect rect = BaseUtil.calculateLeftRect(this, R.drawable.default_news, 0.36f);
		// The adapter receives handler; its handleMessage shows the love/zan result dialog.
		m_wadapter = new NewsTypeListAdapter(this,jsonDatas,
				m_wbitmapUtils_listview, rect, handler);
		newsdetail_listview.setAdapter(m_wadapter);
		// 自定义下拉刷新样式
		SimpleHeader header = new SimpleHeader(this);
		header.setTextSize(14);// 下拉刷新的字体大小
		header.setTextColor(0xffef4c47);// 设置字体颜色
		header.setCircleColor(0xffef4c47);// 设置圆圈颜色
		newsdetail_listview.setHeadable(header);
		newsdetail_listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				refresh();
			}
		});
		// 自定义加载更多样式
		footer = new SimpleFooter(this);
		footer.setCircleColor(0xffef4c47);
		newsdetail_listview.setFootable(footer);
		newsdetail_listview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

			@Override
			public void onStart() {
				loadMore();
			}
		});
		newsdetail_listview.setOnItemClickListener(this);
		getNewsData();
	}

	/*
	 * 按页获取列表数据
	 */
	private void getNewsData() {
		
		Param param = new Param();
		param.setTypeid(newsType);
		// The page index goes out as a string: after two load-mores, count is "2" and pageSize is
		// Constants.PAGESIZE.
		param.setCount(countPage+"");
		param.setPageSize("" + Constants.PAGESIZE);
		String url = null;
		if(isAdv){
			// 获取广告详情列表信息
			url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_LISTOFADV_NUM,param);
			BaseUtil.doURLLog("广告下的列表", url);
		} else {
			// 获取头条更多详情列表信息
			url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_HOTMORELIST_NUM,param);
			BaseUtil.doURLLog("头条更多列表", url);
		}
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>() {

			@Override
			public void onGetTrueDataSuccess(String result) {
				List<HotMoreJson> datas;
				try {
					// A parse exception is treated like a server or connection failure and goes to
					// loadFailed.
					datas = ParseJsonByGson.getListOfClass(result, new TypeToken<List<HotMoreJson>>() {}.getType());
					buildListview(datas);
				} catch (Exception e) {
					e.printStackTrace();
					loadFailed();
				}
			}

			@Override
			public void onGetFaildDataSuccess(String result) {
				loadFailed();
			}

			@Override
			public void onConnectFaild(String result) {
				loadFailed();
			}});
	}

	/**
	 * A failed request hides the loading view, shows the list (pull down to try again) and tells
	 * the user; a failed later page is asked for again by the next load-more.
	 */
	private void loadFailed() {
		// A failed later page undoes loadMore's increment. If loading page 3 fails, countPage
		// returns to 2 and the footer is re-armed, so the next load-more asks for page 3 again. A
		// failure on page 0 leaves countPage unchanged.
		if (countPage > 0) {
			countPage--;
			newsdetail_listview.startLoadMore();
		}
		load_more.setVisibility(View.GONE);
		news_hotmore_listview_lay.setVisibility(View.VISIBLE);
		UserUtils.alertNetError(this, getString(R.string.net_error));
	}
	
	boolean isFirstIn = true;
	private void buildListview(List<HotMoreJson> datas){
		if(datas.size() > 0){
			jsonDatas.addAll(datas);
			// A full page means more rows may exist, so load-more is re-armed. A page with fewer
			// than PAGESIZE items leaves it off, which ends paging.
			if(datas.size() >= Constants.PAGESIZE){
				newsdetail_listview.startLoadMore();
			}
			m_wadapter.notifyDataSetChanged();
			load_more.setVisibility(View.GONE);
			news_hotmore_listview_lay.setVisibility(View.VISIBLE);
		} else {
			// An empty first page replaces the list with the empty text. An empty later page only
			// stops the footer.
			if(isFirstIn){
				load_more.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
				news_hotmore_listview_lay.setVisibility(View.GONE);
			} else {
				newsdetail_listview.stopLoadMore();
			}
			
		}
		// Cleared after every parsed response, including an empty one. Only refresh sets it back
		// to true.
		isFirstIn = false;
	}

	/**
	 * 点击列表查看动态详情
	 */
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		// Reads the stored user from preferences on each click, so the rank check uses the current
		// login state.
		userInfo = UserUtils.checkUserAuth(spfs);
		
		int rank = AuthUtils.getRankStatu(this, userInfo, 
				Constants.TYPENEWS, "NewsInformationActivity");
		// Any rank other than these three does nothing.
		switch (rank) {
		case AuthUtils.HAVEPOWER:
			Intent intent = new Intent(this,NewsInformationActivity.class);
			// The click position is used directly as an index into jsonDatas.
			intent.putExtra("CONTENT", jsonDatas.get(position).getContent());
			intent.putExtra("RESIDS", jsonDatas.get(position).getId());
			intent.putExtra("TITLE", titile);
			intent.putExtra("SHARE", jsonDatas.get(position).getTitle());	
			intent.putExtra("ZAN", jsonDatas.get(position).getNicenum());
			intent.putExtra("LOVE", jsonDatas.get(position).getCollectnum());
			startActivity(intent);
			break;
		case AuthUtils.NEEDUPVIP:
			UserUtils.alertToUpVip(this);
			break;
		case AuthUtils.NEEDRELOGIN:
			UserUtils.alertToLogin(this);
			break;
		}
	}
	
	/**
	 * 下拉刷新
	 */
	public void refresh() {
		// Runs after a 300 ms delay on a Handler created on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page and rows are reset, and the adapter is notified, before the new request
				// so old rows are not shown with the new page 0. setRefreshSuccess is called right
				// after the request is sent, not when its response arrives.
				countPage = 0;
				jsonDatas.clear();
				m_wadapter.notifyDataSetChanged();
				getNewsData();
				// Lets an empty result after a refresh show the empty text again, as on first
				// entry.
				isFirstIn = true;
				newsdetail_listview.setRefreshSuccess();
			}
		}, 300);
	}

	/**
	 * 加载更多的操作
	 */
	public void loadMore() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Incremented before the request; loadFailed steps it back if the request fails.
				countPage++;
				getNewsData();
				newsdetail_listview.setLoadMoreSuccess();
			}
		}, 300);
	}

	// 接收列表中收藏、点赞的操作结果并弹出提示
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.ITEMOPEARSUCCESS:
				String info = "";
				// arg2 selects love or zan, and arg1 == 1 means the action was set rather than
				// cancelled. Any other arg2 leaves info as an empty string.
				switch (msg.arg2) {
				case OpearUtils.TYPE_LOVE:
					// 收藏：arg1 为 1 表示收藏成功，否则为取消收藏
					if (msg.arg1 == 1) {
						info = getResources().getString(R.string.love_success);
						break;
					}
					info = getResources().getString(R.string.love_cancle);
					break;
				case OpearUtils.TYPE_ZAN:
					// 点赞：arg1 为 1 表示点赞成功，否则为取消点赞
					if (msg.arg1 == 1) {
						info = getResources().getString(R.string.zan_success);
						break;
					}
					info = getResources().getString(R.string.zan_cancle);
					break;
				}
				CustomDialog.Builder customBuilder0 = new CustomDialog.Builder(
						NewsDetailActivity.this);
				customBuilder0.setMessage(info).setAutoHidden(1);
				CustomDialog dialog0 = customBuilder0.create();
				dialog0.setCanceledOnTouchOutside(true);
				dialog0.show();
				break;

			}
		};

	};
}
