/*
 * Tabbed base screen. After the parent wires the header, onCreate swaps in a layout with a
 * scrolling tab strip and a ViewPager, binds the header views again and requests the category list
 * from the server. A signed-in user gets their subscribed columns and anyone else gets the first
 * five of all categories. The subclass turns these into TabViewBeans through initViewList, and
 * each bean yields one tab label and one page at the same index. Tab clicks move the pager, and
 * page changes restyle the tabs and scroll the selected one toward the centre.
 */
package com.tellelix.newsapp.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.adapter.common.FragmentPageAdapter;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.common.Constants;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseTabViewActivity extends BaseFragmentActivity{
	LinearLayout mRadioGroup_content;
	HorizontalScrollView mHorizontalScrollView;
	private ViewPager m_w_pager;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * Kept across rebuilds, so a fresh tab strip highlights the last selected index rather than
	 * resetting to 0.
	 */
	private int columnSelectIndex = 0;
	
	private int mScreenWidth = 0;
	private int mItemWidth = 0;
	
	SharedPreferences spfs;
	
	/**
	 * Only used in the log label of the guest request; create must run before onCreate for its
	 * value to show up there.
	 */
	int type = 0;
	public void create(int ntype){
		type = ntype;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the layout set by the parent's onCreate, so the header views found there no
		// longer belong to this layout and initView looks them up again.
		setContentView(R.layout.all_tabviewpage_fragment);
		mScreenWidth = BaseUtil.getWindowsWidth(this);
		// Five tabs exactly fill the width: on a 1080-pixel screen each tab is 216 pixels wide.
		mItemWidth = mScreenWidth / 5;
		spfs = SPUtils.getInstance(this, Constants.SPNAME,Context.MODE_PRIVATE);
		initView();
		readAllType(type);
	}
	private void initView(){
		m_wsidebtnlay = (LinearLayout) findViewById(R.id.sidebtnlay);
		m_wsidebtn = (ImageView) findViewById(R.id.sidebtn);
		m_wtoptitleText = (TextView) findViewById(R.id.toptitleText);
		m_wsearchbtnlay = (LinearLayout) findViewById(R.id.searchbtnlay);
		m_wsearchbtn = (ImageView) findViewById(R.id.searchbtn);
		
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		m_w_pager = (ViewPager) findViewById(R.id.pager);
		// Reuses the listener created in the parent's onCreate, so the header buttons behave as in
		// the parent.
		m_wsidebtnlay.setOnClickListener(m_wclick);
		m_wsearchbtnlay.setOnClickListener(m_wclick);
	}
	
	public abstract ArrayList<TabViewBeans> initViewList(List<Json> typelist);
	private void init(List<Json> typelist){
		ArrayList<TabViewBeans> tabs = initViewList(typelist);
		// A null or empty list from the subclass leaves the tab strip and pager untouched.
		if(tabs!=null&&tabs.size()>0){
			initTabColumn(tabs);
			initFragment(tabs);
		}
	}
	
	private void initTabColumn(ArrayList<TabViewBeans> tabs){
		mRadioGroup_content.removeAllViews();
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.column_tab_text_unclick);
            columnTextView.setGravity(Gravity.CENTER);
            // The view id and the child index both equal i, and the click handler relies on the
            // child index to pick pager page i.
            columnTextView.setId(i);
            columnTextView.setText(tabs.get(i).getViewTitle());
            if (columnSelectIndex == i) {
                columnTextView.setTextAppearance(this, R.style.column_tab_text_click);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	 for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                         View localView = mRadioGroup_content.getChildAt(i);
                         if (localView != v)
                        	 changeTabStyle(localView, false);
                         else {
                        	 changeTabStyle(localView, true);
                        	 // Setting the pager page also triggers onPageSelected, which calls
                        	 // selectTab to scroll and restyle the strip again.
                        	 m_w_pager.setCurrentItem(i);
                         }
                     }
                }
            });
            mRadioGroup_content.addView(columnTextView, i ,params);
        }
	}
	
	private void initFragment(ArrayList<TabViewBeans> tabs){
		// Cleared so that page i always comes from tab i of the current list.
		fragments.clear();
		int count = tabs.size();
		for(int i = 0; i < count; i++){
            fragments.add(tabs.get(i).getFragView());
        }
		FragmentPageAdapter mAdapetr = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
		m_w_pager.setAdapter(mAdapetr);
		m_w_pager.setOnPageChangeListener(pageListener);
	}
	
	ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			m_w_pager.setCurrentItem(position);
			selectTab(position);
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};
	private void selectTab(int tab_postion) {
		columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount();  i++) {
        	 View checkView = mRadioGroup_content.getChildAt(tab_postion);
             int k = checkView.getMeasuredWidth();
             int l = checkView.getLeft();
             // Offset that centres the tab: on a 1080-pixel screen with 216-pixel tabs, tab 3 has
             // left 648, giving 648 + 108 - 540 = 216.
             int i2 = l + k / 2 - mScreenWidth / 2;
             mHorizontalScrollView.smoothScrollTo(i2, 0);
        }
        for (int j = 0; j < mRadioGroup_content.getChildCount();j++) {
        	View checkView = mRadioGroup_content.getChildAt(j);
        	boolean ischeck;
            if (j == tab_postion) {
            	ischeck = true;
            } else {
            	ischeck = false;
            }
            changeTabStyle(checkView, ischeck);			
        }
	}
	private void changeTabStyle(View v,boolean statu){
		// Every child was added as a TextView in initTabColumn, so the cast holds.
		TextView tv = (TextView)v;
		if (statu) {
			tv.setTextAppearance(this, R.style.column_tab_text_click);
        } else {
        	tv.setTextAppearance(this, R.style.column_tab_text_unclick);
        }
	}
	List<Json> m_walltype;
	private void readAllType(int ntype){
		UserInfo userInfo = UserUtils.checkUserAuth(spfs);
		// A non-null user switches to the subscribed-columns request keyed by that user's id;
		// otherwise all categories are fetched.
		if(userInfo!=null){
			/**
			 * 用户信息已存在
			 * 定义Param 拼接 url
			 * 用户订阅的类目
			 * 查看每请求头条的类别列表
			 */
			Param param = new Param();
			param.setUserid(userInfo.getVcid());
			String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_DINGYUE_NUM, param);
			BaseUtil.doURLLog("头条用户订阅的栏目", url);
			HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>(){

				@Override
				public void onGetTrueDataSuccess(String result) {
					try {
						Gson gson = new Gson();
						List<Json> datas = gson.fromJson(result, new TypeToken<List<Json>>(){}.getType());
						// All subscribed columns are passed on without the cap of five used for
						// guests; a parse failure is caught and leaves the screen without tabs.
						init(datas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Server-side failures and connection errors are ignored in both requests, so the
				// screen simply stays without tabs.
				@Override
				public void onGetFaildDataSuccess(String result) {
					
				}

				@Override
				public void onConnectFaild(String result) {
					
				}});
		}else{
			Param param = new Param();
			String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_ALLTYPE_NUM, param);
			BaseUtil.doURLLog("模块:"+ntype+"所有分类", url);
			HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null, new HttpDataUtilsCallback<String>(){
				
				@Override
				public void onGetTrueDataSuccess(String result) {
					try {
						Gson gson = new Gson();
						m_walltype = gson.fromJson(result, new TypeToken<List<Json>>(){}.getType());
						if(m_walltype!=null&&m_walltype.size()>0){
							// At most five categories become tabs, matching the fifth-of-screen
							// tab width; with 8 categories only indices 0 to 4 are used. subList
							// returns a view over m_walltype.
							List<Json> datas = m_walltype.subList(0, Math.min(5, m_walltype.size()));
							init(datas);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onGetFaildDataSuccess(String result) {
					
				}

				@Override
				public void onConnectFaild(String result) {
					
				}});
		}
	}
}
