/*
 * Shows the main list of recommended apps below an advert header and opens an app's detail page on
 * a tap. onCreate injects the views from the ContentView layout, sets the title and back icon, and
 * adds the advert header before init sets the adapter. readData then requests the list, and build
 * appends the parsed items, sets paging or the no-data state, and only then loads the advert into
 * the header. A tapped row is looked up by its nid, and its first parsed record goes to
 * AppDetailActivity as "apprecommend". The back button in the top bar finishes the activity.
 */
package com.tellelix.newsapp.ui.apprecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.AppRecommend;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.ui.adapter.apprecommend.AppRecommendAdapter;
import com.tellelix.newsapp.ui.common.AdvViewBuilder;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.JsonToDataUtils;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;
import com.tellelix.newsapp.view.xlistview.XListView;
import com.tellelix.newsapp.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * APP推荐Adtivity
 */
@ContentView(R.layout.app_recommend_layout)
public class AppRecommendActivity extends SwipeBackActivity {

	@ViewInject(R.id.apprecommend_listView)
	private XListView m_wapprecommend_listView;

	@ViewInject(R.id.load_ing)
	LinearLayout load_ing;

	@ViewInject(R.id.toptitleText)
	TextView toptitleText;

	@ViewInject(R.id.sidebtn)
	ImageView sidebtn;

	/**
	 * Advert header inflated in onCreate. build later gives it to AdvViewBuilder, which fills it.
	 */
	View headView = null;

	AppRecommendAdapter m_wadapter;

	AdvViewBuilder m_wAdvViewBuilder = null;

	List<Json> m_wlists = null;

	/**
	 * Sent as the list request's count parameter. It starts at 0 and is not changed here.
	 */
	int count = 0;

	JsonToDataUtils jsonToDataUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injects from the layout named in ContentView, so the fields are set before the title and
		// icon lines below use them.
		ViewUtils.inject(this);
		toptitleText.setText("应用推荐");
		sidebtn.setImageResource(R.drawable.backbtn_selector);
		headView = LayoutInflater.from(this).inflate(
				R.layout.listview_head_adv_layout, null);
		// The header is added before init calls setAdapter. On older Android versions
		// addHeaderView throws once an adapter is set.
		m_wapprecommend_listView.addHeaderView(headView);
		init();
	}

	private void readData() {
		jsonToDataUtils = new JsonToDataUtils(this);
		Param param = new Param();
		param.setCount(count + "");
		String vcurl = URLUtil.getUrlPathByUrlNum(URLUtil.APPRECOMMENDLIST2_NUM, param);
		BaseUtil.doURLLog("应用推荐列表", vcurl);
		//开始读取数据
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, vcurl, new RequestParams(), new HttpDataUtilsCallback<String>() {
			@Override
			public void onGetTrueDataSuccess(String s) {
				List<Json> arl = ParseJsonByGson.getListOfClass(s,
						new TypeToken<List<Json>>() {
						}.getType());
				// Passed on without a null check, because build tests for null itself.
				build(arl);
			}

			@Override
			public void onGetFaildDataSuccess(String s) {

			}

			@Override
			public void onConnectFaild(String s) {

			}
		});
	}

	/**
	 * @Desc 初始化
	 */
	private void init() {
		m_wlists = new ArrayList<>();
		BaseUtil.Rect iconrect = BaseUtil.calculateLeftRect(this,
				R.drawable.default_music2, 0.2f);
		m_wadapter = new AppRecommendAdapter(m_wlists, this, iconrect);
		m_wapprecommend_listView.setAdapter(m_wadapter);
		m_wapprecommend_listView.setPullRefreshEnable(false);
		readData();
	}

	/**
	 * 创建视图
	 * @param arl
     */
	private void build(List<Json> arl) {
		// A null reply (unparsable) and an empty one are both treated as no data.
		if (arl != null && arl.size() > 0) {
			for (Json json : arl) {
				m_wlists.add(json);//APP推荐列表
			}
			// Pull-to-load is offered only when at least 50 items are held. For example, 50
			// enables it and 49 disables it.
			if (m_wlists.size() >= 50)
				m_wapprecommend_listView.setPullLoadEnable(true);
			else
				m_wapprecommend_listView.setPullLoadEnable(false);

		} else
			m_wapprecommend_listView.setNodataState();
		// The advert loads only after the list request succeeds; Constants.TYPEAPP is passed to both
		// the builder and initAdv.
		String url_MM = URLUtil.getUrlPathByUrlNum(URLUtil.APPRECOMMENDADV_NUM, new Param());
		BaseUtil.doURLLog("应用推荐广告", url_MM);
		// The final argument gives the advert type to the builder, and setHaveMarginBottom must be
		// called before initAdv loads the advert.
		m_wAdvViewBuilder = new AdvViewBuilder(AppRecommendActivity.this, headView, true, Constants.TYPEAPP);
		m_wAdvViewBuilder.setHaveMarginBottom(true);
		m_wAdvViewBuilder.initAdv(url_MM, Constants.TYPEAPP);
		// Runs in both branches, so the list is shown even when it is empty.
		load_ing.setVisibility(View.GONE);
		m_wapprecommend_listView.setVisibility(View.VISIBLE);
	}


	@OnItemClick(R.id.apprecommend_listView)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Subtracts 2: one for headView and one for the list's own header row. Taps on either
			// header give a negative index, which the catch absorbs.
			Json j = m_wlists.get(position - 2);
			Param param = new Param();
			param.setId(""+j.getNid());
			String vcurl = URLUtil.getUrlPathByUrlNum(URLUtil.APPRECOMMENDFINDBYID_NUM, param);
			BaseUtil.doURLLog("查询一个app--->"+j.getVcname(),vcurl);
			HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET,vcurl,new RequestParams(),new HttpDataUtilsCallback<String>(){

				@Override
				public void onGetTrueDataSuccess(String s) {
					// An empty or unparsable answer opens nothing.
					List<AppRecommend> arl = ParseJsonByGson.getListOfClass(s,
							new TypeToken<List<AppRecommend>>() {
							}.getType());
					if (arl == null || arl.isEmpty()) {
						return;
					}
					Intent appdetail = new Intent(AppRecommendActivity.this, AppDetailActivity.class);
					// The first record of the reply is passed as the Serializable extra that
					// AppDetailActivity reads.
					appdetail.putExtra("apprecommend", arl.get(0));
					AppRecommendActivity.this.startActivity(appdetail);
				}

				@Override
				public void onGetFaildDataSuccess(String s) {

				}

				@Override
				public void onConnectFaild(String s) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the top bar's back area is bound here, and it closes this screen.
	 */
	@OnClick({ R.id.sidebtnlay })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sidebtnlay:
			finish();
			break;
		default:
			break;
		}
	}

}
