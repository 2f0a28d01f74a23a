/*
 * Runs a keyword news search and shows the results in a paged list whose items open the detail
 * screen when the user's rank allows it. onCreate injects the layout and views and builds the list
 * in initListView, and the search button checks that the box is not empty, resets the page and
 * list, and calls getSearchUrl. Each response goes to buildListview, or to loadFailed on a
 * network, server or parse error, while pull-to-refresh and load-more call getSearchUrl again with
 * the page reset or advanced. The keyword is read from the edit box on every request, so refresh
 * and load-more use whatever text is in the box at that moment.
 */
package com.tellelix.newsapp.ui.search;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.adapter.func.FuncAdapter;
import com.tellelix.newsapp.ui.main.NewsInformationActivity;
import com.tellelix.newsapp.utils.AuthUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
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
 * 
 * @ClassName: SearchActivity
 * @Description: 搜索activity
 *
 */
@ContentView(R.layout.search_layout)
public class SearchActivity extends SwipeBackActivity implements ZrcListView.OnItemClickListener{

	/**
	 * Preferences the login state is read from for each request and each click.
	 */
	SharedPreferences spfs;
	UserInfo userInfo;
	// 注入标题控件
	@ViewInject(R.id.toptitleText)
	TextView toptitleText;

	@ViewInject(R.id.searchbtn)
	ImageView searchbtn;
	
	@ViewInject(R.id.sidebtn)
	ImageView sidebtn;
	
	//加载更多
	@ViewInject(R.id.load_more)
	LinearLayout load_more;
	
	/**
	 * Zero-based page index sent as the count parameter; the search button and refresh reset it to
	 * 0, loadMore raises it, and loadFailed lowers it after a failed later page.
	 */
	int page = 0;
	
	@ViewInject(R.id.search_content)
	EditText m_wsearch_content;
 
	@ViewInject(R.id.search_listview_lay)
	LinearLayout search_listview_lay;
	
	@ViewInject(R.id.search_listview)
	ZrcListView m_wsearch_listview;
	
	/**
	 * Backing list shared with the adapter; it is only cleared and appended to, never replaced, so
	 * the adapter always sees the current items.
	 */
	List<HotMoreJson> m_wdatas = null;
	String searchUrl = "";
	FuncAdapter m_wadapter = null;
	
	@ViewInject(R.id.nodata)
	TextView m_wnodata;
	
	BitmapUtils m_wbitmapUtils_listview = null;
	SimpleFooter footer;
	SimpleHeader header;
	
	/**
	 * Set back to true after each parsed response and by refresh, and to false only by an empty
	 * response; buildListview pairs it with an empty-list check to choose between the no-data text
	 * and stopping load-more.
	 */
	boolean isFirstIn = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// With @ContentView this sets the layout and fills the @ViewInject fields, so it must run
		// before any view is touched below.
		ViewUtils.inject(this);

		// 控件配置
		sidebtn.setImageResource(R.drawable.backbtn_selector);
		toptitleText.setText(R.string.search);
		searchbtn.setVisibility(View.INVISIBLE);
		
		m_wsearch_content.setFocusableInTouchMode(true);
		m_wsearch_content.setFocusable(true);
		
		// handler is a field initializer, so it already exists when initListView passes it to the
		// adapter.
		initListView();
		spfs = SPUtils.getInstance(this,
				Constants.SPNAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 初始化搜索列表
	 */
	private void initListView(){
		m_wdatas = new ArrayList<HotMoreJson>();
		m_wbitmapUtils_listview = new BitmapUtils(this, Constants.IMAGECACHEPATH);
		m_wbitmapUtils_listview.configDefaultLoadFailedImage(R.drawable.default_news);
		m_wbitmapUtils_listview.configDefaultLoadingImage(R.drawable.default_news);
		BaseUtil.Rect rect = BaseUtil.calculateLeftRect(this,
				R.drawable.default_news, (float) 0.36);
		// The adapter gets the shared list, image loader, image box and the handler that shows the
		// result dialogs.
		m_wadapter = new FuncAdapter(this, m_wdatas, m_wbitmapUtils_listview,
				rect, handler);
		search_listview_lay.setVisibility(View.VISIBLE);
		m_wnodata.setVisibility(View.GONE);
		m_wsearch_listview.setAdapter(m_wadapter);
		
		SimpleHeader header = new SimpleHeader(this);
		header.setTextSize(14);
		header.setTextColor(0xffef4c47);
		header.setCircleColor(0xffef4c47);
		m_wsearch_listview.setHeadable(header);
		m_wsearch_listview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
					@Override
					public void onStart() {
						refresh();
					}
				});
		footer = new SimpleFooter(this);
		footer.setCircleColor(0xffef4c47); // 定义圆圈的颜色。
		m_wsearch_listview.setFootable(footer);
		m_wsearch_listview
				.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

					@Override
					public void onStart() {
						loadMore();
					}
				});

		//新闻详细日界面跳转
		m_wsearch_listview.setOnItemClickListener(this);
	}
	
	/**
	 * 验证输入框 return: true - 通过 ; 其他 - 提醒文字
	 */
	private String checkEnter() {
		// Returns the literal "true" on success and otherwise the prompt text; only a zero-length
		// box fails, so spaces alone pass.
		String flag = "true";
		if (m_wsearch_content.getText().toString().isEmpty()) {
			flag = "请输入搜索内容~";
		}
		return flag;
	}
	
	/**
	 * 按钮点击
	 * 
	 * @param v
	 */
	@OnClick({ R.id.sidebtnlay, R.id.search })
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.sidebtnlay:
			finish();
			break;
		case R.id.search://查询事件
			// 隐藏虚拟键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					m_wsearch_content.getWindowToken(), 0);
			// 检查输入合法
			String enterCheck = checkEnter();
			// 存在提醒文字
			if (!enterCheck.equals("true")) {
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
				// This prompt auto-hides with setAutoHidden(2), while the like and favourite
				// dialogs use 1.
				customBuilder.setMessage(enterCheck).setAutoHidden(2);
				CustomDialog dialog = customBuilder.create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} else {
				// A new search starts at page 0 with an empty list scrolled to the top, and the
				// loading view replaces the list until the response arrives.
				page = 0;
				m_wdatas.clear();
				m_wadapter.notifyDataSetInvalidated();
				m_wsearch_listview.setSelection(0);
				//网络查询
    			this.getSearchUrl();//网络请求数据
    			load_more.setVisibility(View.VISIBLE);
    			search_listview_lay.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 列表数据的填充
	 */
	private void buildListview(List<HotMoreJson> datas){
		// A null list, which Gson returns for an empty body, is handled like an empty one.
		if(datas !=null && datas.size()>0){
			m_wdatas.addAll(datas);
			//检查有没有下一页,如果有就开启
			if(datas.size() >= Constants.PAGESIZE){
				m_wsearch_listview.startLoadMore();
			}
			m_wadapter.notifyDataSetChanged();//刷新listview
			load_more.setVisibility(View.GONE);
			search_listview_lay.setVisibility(View.VISIBLE);
			m_wsearch_listview.setVisibility(View.VISIBLE);
			m_wnodata.setVisibility(View.GONE);
		}else{
			// Example: a first search with no results has isFirstIn true and an empty list, so the
			// no-data text replaces the list; an empty page 2 finds earlier items in m_wdatas and
			// only stops load-more.
			if(isFirstIn && m_wdatas.size() == 0) {//第一次加载就没有数据
				load_more.setVisibility(View.GONE);
				m_wnodata.setVisibility(View.VISIBLE);
				m_wsearch_listview.setVisibility(View.GONE);
			} else {//需要停止下一页
				m_wsearch_listview.stopLoadMore();
			}
			isFirstIn = false;
		}
				
	}
	
	/**
	 * A failed request hides the loading view, shows the list (pull down to try again) and tells
	 * the user; a failed later page is asked for again by the next load-more.
	 */
	private void loadFailed() {
		// Example: load-more moved page from 0 to 1 and failed; page returns to 0 and load-more is
		// re-armed, so the next pull asks for page 1 again.
		if (page > 0) {
			page--;
			m_wsearch_listview.startLoadMore();
		}
		load_more.setVisibility(View.GONE);
		search_listview_lay.setVisibility(View.VISIBLE);
		m_wsearch_listview.setVisibility(View.VISIBLE);
		UserUtils.alertNetError(this, getString(R.string.net_error));
	}

	/**
	 * 搜索网络请求
	 */
	public void getSearchUrl(){
		UserInfo user = UserUtils.checkUserAuth(spfs);
		Param param = new Param();
		// The keyword is URI-encoded before going into the id parameter, and the user id, or "0"
		// when nobody is logged in, is sent in the typeid field.
		param.setId(Uri.encode(m_wsearch_content.getText().toString()));//关键字
		param.setTypeid(user == null ? "0" : user.getVcid());//用户ID
		param.setCount(page+"");
		param.setPageSize("" + Constants.PAGESIZE);

		// searchUrl keeps the last URL built.
		searchUrl = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_SEARCH_NUM, param);
		BaseUtil.doURLLog("搜索",searchUrl);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, searchUrl, null,
				new HttpDataUtilsCallback<String>() {

					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							Gson gson = new Gson();
							List<HotMoreJson> datas = gson.fromJson(result,
									new TypeToken<List<HotMoreJson>>() {
									}.getType());
							buildListview(datas);
							// Runs after buildListview, so the flag is true again for the next
							// response whatever this one held.
							isFirstIn = true;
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

	
	@Override
	public void onItemClick(ZrcListView parent, View view, int position, long id) {
		//用户认证
		userInfo = UserUtils.checkUserAuth(spfs);
		// Only HAVEPOWER opens the detail screen; the other two outcomes ask the user to upgrade
		// or to log in, and any other value does nothing.
		int rank = AuthUtils.getRankStatu(this, userInfo,
				Constants.TYPENEWS, "NewsInformationActivity");

		switch (rank) {
		case AuthUtils.HAVEPOWER:
			Intent intent = new Intent(this,NewsInformationActivity.class);
			// position indexes m_wdatas directly, and TITLE is a fixed label rather than a
			// category name.
			intent.putExtra("CONTENT", m_wdatas.get(position).getContent());
			intent.putExtra("RESIDS", m_wdatas.get(position).getId());
			intent.putExtra("TITLE", "搜索");
			intent.putExtra("SHARE", m_wdatas.get(position).getTitle());
			intent.putExtra("ZAN", m_wdatas.get(position).getNicenum());
			intent.putExtra("LOVE", m_wdatas.get(position).getCollectnum());
			startActivity(intent);
			break;
		case AuthUtils.NEEDUPVIP:
			UserUtils.alertToUpVip(this);
			break;
		case AuthUtils.NEEDRELOGIN:
			UserUtils.alertToLogin(this);
			break;
		default:
			break;
		}
	}
	
	//定义handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Shows an auto-hiding dialog for like and favourite results sent with
			// ITEMOPEARSUCCESS: arg2 selects the kind and arg1 == 1 means set, anything else
			// undone.
			switch (msg.what) {
			case Constants.ITEMOPEARSUCCESS:
				String tips_text = "";
				switch (msg.arg2) {
				case OpearUtils.TYPE_LOVE:
					if (msg.arg1 == 1) {
						tips_text = getResources()
								.getString(
										R.string.love_success);
					} else {
						tips_text = getResources()
								.getString(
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
				CustomDialog.Builder customBuilder = new CustomDialog.Builder(
						SearchActivity.this);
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
	 * @Method: refresh
	 * @Return void
	 * @Description: 刷新
	 */
	public void refresh() {
		// Posted 300 ms later on a new Handler; page and list are reset before getSearchUrl runs
		// with the current text in the search box.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 0;
				m_wdatas.clear();
				m_wadapter.notifyDataSetChanged();
				getSearchUrl();
				isFirstIn = true;
				// 刷新成功后重置往上拉的状态。
				m_wsearch_listview.setRefreshSuccess();
			}
		}, 300); // 300毫秒延时

	}
	
	/**
	 * @Method: loadMore
	 * @Return void
	 * @Description: 加载下一页
	 */
	public void loadMore() {
		// Each load-more asks for the page after the last one requested, using the keyword
		// currently in the box.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page index advances before the request; a failed request steps it back.
				page++;
				getSearchUrl();
				// 设置加载成功的状态
				m_wsearch_listview.setLoadMoreSuccess();
			}
		}, 300); // 300毫秒延时
	}

}
