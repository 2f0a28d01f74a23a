/*
 * Shows a paged list of news items for one category id and opens an item's detail screen when the
 * user's rank allows it. onCreateView inflates and injects the layout only once, then init wires
 * the adapter, the pull-to-refresh header and the load-more footer, and calls readData for page 0.
 * Each response goes to builder, which appends the items and re-arms the footer, or to loadFailed
 * on a network, server or parse error. refresh and loadMore change countPage and call readData
 * after a 300 ms delay. The Handler turns favourite and like results into short auto-hiding
 * dialogs and is handed to the list adapter.
 */
package com.tellelix.newsapp.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.adapter.news.NewsTypeListAdapter;
import com.tellelix.newsapp.utils.AuthUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.view.CustomDialog;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleFooter;
import com.tellelix.newsapp.view.zrclistview.widget.SimpleHeader;
import com.tellelix.newsapp.view.zrclistview.widget.ZrcListView;
import com.tellelix.newsapp.common.loveAndZan.OpearUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: NewsTypeListFragment
 * @Description: 头条新闻列表（省、国内、社会。。。。）
 * 
 */
public class NewsTypeListFragment extends Fragment {
	// 上下文
	private FragmentActivity activity;
	// fragment视图
	View view;

	@ViewInject(R.id.news_fragment_listview)
	ZrcListView news_fragment_listview;

	@ViewInject(R.id.empty_text)
	TextView empty_text;

	@ViewInject(R.id.load_more)
	LinearLayout load_more;

	/**
	 * Zero-based page index sent as the count parameter; loadMore raises it before a request,
	 * refresh resets it to 0, and loadFailed lowers it again when a later page fails.
	 */
	private int countPage = 0;// 当前页面
	int type = 0;// 传入类型ID
	String typename = null;// 传入类型名称

	NewsTypeListAdapter adapter;
	List<HotMoreJson> jsonDatas;
	BitmapUtils bitmapUtils;
	SharedPreferences sp;
	SharedPreferences spfs;
	SimpleFooter footer;
	HotMoreJson toplist;
	
	UserInfo userInfo = null;
	/**
	 * True until a response to the first request or to a refresh is handled; builder uses it to
	 * tell an empty category, which shows the empty text, from an empty later page, which only
	 * stops load-more.
	 */
	boolean isFirstIn = true;

	// 收藏/点赞结果提示
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only ITEMOPEARSUCCESS is handled: arg2 picks favourite or like, and arg1 == 1 means
			// the action was set while any other value means it was undone; an arg2 of neither
			// kind leaves tips_text empty and the dialog still shows.
			switch (msg.what) {
			case Constants.ITEMOPEARSUCCESS:
				String tips_text = "";
				switch (msg.arg2) {
				case OpearUtils.TYPE_LOVE:
					if (msg.arg1 == 1) {
						tips_text = getResources().getString(
								R.string.love_success);
					} else {
						tips_text = getResources().getString(
								R.string.love_cancle);
					}
					break;
				case OpearUtils.TYPE_ZAN:
					if (msg.arg1 == 1) {
						tips_text = getResources().getString(
								R.string.zan_success);
					} else {
						tips_text = getResources().getString(
								R.string.zan_cancle);
					}
					break;
				default:
					break;
				}
				// Built on the host activity kept in onAttach; setAutoHidden(1) lets the dialog
				// close by itself.
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						activity);
				customBuilder.setMessage(tips_text).setAutoHidden(1);
				CustomDialog cdialog = customBuilder.create();
				cdialog.setCanceledOnTouchOutside(true);
				cdialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Lint is silenced because fragments are expected to be recreatable through the public
	 * no-argument constructor; the arguments bundle below carries the values across that.
	 */
	@SuppressLint("ValidFragment")
	/**
	 * @ClassName: NewsTypeListFragment
	 * @Description: NewsTypeListFragment 形参构造
	 * @param type 种类id
	 */
	public NewsTypeListFragment(int type, String typename) {
		super();
		this.type = type;
		this.typename = typename;
		// kept in the arguments too, so a fragment the system rebuilds with the empty
		// constructor loads the same type
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("typename", typename);
		setArguments(args);
	}

	/**
	 * @ClassName: NewsTypeListFragment
	 * @Description: NewsTypeListFragment 空构造方法
	 */
	public NewsTypeListFragment() {
		// Used when the system recreates the fragment; type and typename then come from the
		// arguments read in onCreateView.
		super();
	}

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a FragmentActivity; any other activity throws
		// ClassCastException here.
		this.activity = (FragmentActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 防止重加载
		if (view == null) {
			// Arguments replace the constructor values, so a recreated fragment still knows its
			// category; with no arguments type stays 0 and typename stays null.
			if (getArguments() != null) {
				type = getArguments().getInt("type");
				typename = getArguments().getString("typename");
			}
			// Inflated with no parent because the same view is kept and returned on later calls;
			// onDestroyView detaches it so it can be attached again.
			view = LayoutInflater.from(activity).inflate(
					R.layout.news_fragment_layout, null);
			ViewUtils.inject(this, view);

			spfs = SPUtils.getInstance(activity,
					Constants.SPNAME, Context.MODE_PRIVATE);
			// The loading view stays up until builder or loadFailed hides it.
			load_more.setVisibility(View.VISIBLE);
			init();
		}
		return view;
	}

	/**
	 * @Method: init
	 * @Return void
	 * @Description:初始化操作
	 */
	private void init() {
		sp = SPUtils.getInstance(activity,
				Constants.SPNAME, Context.MODE_PRIVATE);
		jsonDatas = new ArrayList<HotMoreJson>();

		bitmapUtils = new BitmapUtils(activity, Constants.IMAGECACHEPATH);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.default_news);
		bitmapUtils.configDefaultLoadingImage(R.drawable.default_news);
		// Computed once and shared by every row through the adapter.
		BaseUtil.Rect rect = BaseUtil.calculateLeftRect(activity,
				R.drawable.default_news, (float) 0.36);

		adapter = new NewsTypeListAdapter(activity, jsonDatas, bitmapUtils,
				rect, handler);
		news_fragment_listview.setAdapter(adapter);

		SimpleHeader header = new SimpleHeader(activity);
		header.setTextSize(14);
		header.setTextColor(0xffef4c47);
		header.setCircleColor(0xffef4c47);
		news_fragment_listview.setHeadable(header);
		news_fragment_listview
				.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						refresh();
					}
				});

		footer = new SimpleFooter(activity);
		footer.setCircleColor(0xffef4c47); // 定义圆圈的颜色。
		news_fragment_listview.setFootable(footer);
		news_fragment_listview
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {
						loadMore();
					}
				});

		news_fragment_listview
				.setOnItemClickListener(new NewsTypeListItemOnclick());

		// The first request uses countPage 0.
		readData();
	}

	/**
	 * @Method: readData
	 * @Return void
	 * @Description:初始化从网络加载数据
	 */
	private void readData() {
		// 用户认证
		UserInfo user = UserUtils.checkUserAuth(sp);
		// 获取URL
		Param param = new Param();
		param.setTypeid("" + type);
		// 判断登录状态
		param.setUserid(user == null ? "0" : user.getVcid());
		// The page index and page size together pick the slice; after two load-mores count is 2.
		param.setCount(countPage + "");
		param.setPageSize("" + Constants.PAGESIZE);
		String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_TYPELIST_NUM, param);
		BaseUtil.doURLLog("头条分类列表", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {

					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							// A parse exception is treated like a network failure and goes to
							// loadFailed.
							List<HotMoreJson> datas = ParseJsonByGson
									.getListOfClass(
											result,
											new TypeToken<List<HotMoreJson>>() {
											}.getType());

							builder(datas);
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
					}

				});
	}

	/**
	 * A failed request hides the loading view, shows the list (pull down to try again) and tells
	 * the user; a failed later page is asked for again by the next load-more.
	 */
	private void loadFailed() {
		// Example: loadMore moved countPage from 1 to 2 and the request failed; it returns to 1
		// and the footer is re-armed, so the next load-more asks for page 2 again. A failed first
		// page leaves countPage at 0.
		if (countPage > 0) {
			countPage--;
			news_fragment_listview.startLoadMore();
		}
		load_more.setVisibility(View.GONE);
		news_fragment_listview.setVisibility(View.VISIBLE);
		UserUtils.alertNetError(activity, activity.getString(R.string.net_error));
	}

	/**
	 * @Method: builder
	 * @Return void
	 * @Description:填充数据
	 */
	private void builder(List<HotMoreJson> datas) {
		// Only a page with PAGESIZE or more items calls startLoadMore, since a shorter page is
		// taken as the last one.
		if (datas.size() > 0) {
			jsonDatas.addAll(datas);
			if(datas.size() >= Constants.PAGESIZE){
				news_fragment_listview.startLoadMore();
			}
			adapter.notifyDataSetChanged();
			load_more.setVisibility(View.GONE);
			news_fragment_listview.setVisibility(View.VISIBLE);
		}else{
			// An empty first page hides the list and shows the empty text; an empty later page
			// only stops load-more.
			if(isFirstIn) {
				load_more.setVisibility(View.GONE);
				empty_text.setVisibility(View.VISIBLE);
				news_fragment_listview.setVisibility(View.GONE);
			} else {
				news_fragment_listview.stopLoadMore();
			}
		}
		// Cleared after every response, so the empty text can only appear for the first request or
		// the first response after a refresh.
		isFirstIn = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			parent.removeView(view);
		}
	}

	/**
	 * @ClassName: NewsTypeListItemOnclick
	 * @Description: List选项的点击事件处理类
	 * 
	 */
	private class NewsTypeListItemOnclick implements ZrcListView.OnItemClickListener {

		@Override
		public void onItemClick(ZrcListView parent, View view, int position,
				long id) {
			// 用户认证
			userInfo = UserUtils.checkUserAuth(spfs);

			// AuthUtils maps the user to one of three outcomes for this news type; any other value
			// does nothing.
			int rank = AuthUtils.getRankStatu(
					activity, userInfo,
					Constants.TYPENEWS, "NewsTypeListFragment");
			
			switch (rank) {
			case AuthUtils.HAVEPOWER://已登入未过期
				// CONTENT, RESIDS, the title and the counts come from the clicked item, while
				// TITLE carries this fragment's category name.
				HotMoreJson item = (HotMoreJson) adapter.getItem(position);
				Intent intent = new Intent(activity,
						NewsInformationActivity.class);
				intent.putExtra("CONTENT", item.getContent());
				intent.putExtra("RESIDS", item.getId());
				intent.putExtra("TITLE", typename);
				intent.putExtra("SHARE", item.getTitle());
				intent.putExtra("listimg", item.getListimgurl());
				intent.putExtra("ZAN", item.getNicenum());
				intent.putExtra("LOVE", item.getCollectnum());
				activity.startActivity(intent);
				break;
			case AuthUtils.NEEDUPVIP://过期
				UserUtils.alertToUpVip(activity);
				break;
			case AuthUtils.NEEDRELOGIN://未登入
				UserUtils.alertToLogin(activity);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * @Method: refresh
	 * @Return void
	 * @Description: 刷新
	 */
	public void refresh() {
		// A new Handler posts the reset 300 ms later; countPage and the list are cleared before
		// readData asks for page 0, and isFirstIn is set back so an empty result shows the empty
		// text.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 读取数据
				countPage = 0;
				jsonDatas.clear();
				adapter.notifyDataSetChanged();
				readData();
				isFirstIn = true;
				// 刷新成功后重置往上拉的状态。
				news_fragment_listview.setRefreshSuccess();
			}
		}, 300); // 300毫秒延时

	}

	/**
	 * @Method: loadMore
	 * @Return void
	 * @Description: 加载下一页
	 */
	public void loadMore() {
		// countPage is raised before readData so the request asks for the next page; loadFailed
		// lowers it if the request fails.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 读取数据
				countPage++;
				readData();
				// 设置加载成功的状态
				news_fragment_listview.setLoadMoreSuccess();
			}
		}, 300); // 300毫秒延时
	}
}
