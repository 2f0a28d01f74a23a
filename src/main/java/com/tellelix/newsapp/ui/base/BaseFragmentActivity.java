/*
 * Base activity for fragment screens that share one header. onCreate installs the header layout
 * and sends clicks on its side and search areas to one listener. Subclasses then call setTop to
 * fill the header, setSlidingMenu when they want a menu, and setFirstFragment to fill the content
 * frame. The side area toggles the sliding menu when one exists; otherwise it opens the configured
 * back screen or finishes. A back press closes an open menu before it finishes the activity.
 */
package com.tellelix.newsapp.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.ui.search.SearchActivity;
import com.tellelix.newsapp.view.slidingmenu.SlidingMenu;
import com.tellelix.newsapp.view.slidingmenu.bridge.SlidingMenuBridge;

public class BaseFragmentActivity extends FragmentActivity{
	public SlidingMenuBridge bridge;
	
	LinearLayout m_wsidebtnlay;
	ImageView m_wsidebtn;
	TextView m_wtoptitleText;
	LinearLayout m_wsearchbtnlay;
	ImageView m_wsearchbtn;
	
	/**
	 * Search type sent to SearchActivity as the "searchNtype" extra; it stays empty until setTop
	 * is given a type other than -1.
	 */
	private String m_vcsearchNtype="";
	
	protected ClickListener m_wclick = null;
	
	private Class<?> m_wgoBackClass = null;
	
	/**
	 * Null unless setSlidingMenu(true) ran, and the click and back-key handlers branch on that
	 * null.
	 */
	public SlidingMenu m_wslidingMenu;
	
	FragmentManager m_wfm = null;
	FragmentTransaction m_wft = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_activity_layout);
		bridge = new SlidingMenuBridge(this);
		
		m_wsidebtnlay = (LinearLayout) findViewById(R.id.sidebtnlay);
		m_wsidebtn = (ImageView) findViewById(R.id.sidebtn);
		m_wtoptitleText = (TextView) findViewById(R.id.toptitleText);
		m_wsearchbtnlay = (LinearLayout) findViewById(R.id.searchbtnlay);
		m_wsearchbtn = (ImageView) findViewById(R.id.searchbtn);
		
		m_wclick = new ClickListener();
		
		m_wsidebtnlay.setOnClickListener(m_wclick);
		m_wsearchbtnlay.setOnClickListener(m_wclick);
		
		
	}
	/**
	 * 左侧滑动栏
	 * @param have
	 */
	protected void setSlidingMenu(boolean have){
		// With false nothing is created, so the side button acts as a back button instead of a
		// menu toggle.
		if(have){
			m_wslidingMenu = bridge.initSlidingMenu();
		}
	}
	/**
	 * 整个页面头部设定 --标题String
	 * @param imgSource 左侧图片来源
	 * @param isBack 是否返回图标
	 * @param title 标题文字
	 */
	protected void setTop(int imgSource,boolean isBack,Class goBackClass,String title,int searchType){
		setMethod(imgSource, isBack, goBackClass, title, searchType);
	}
	/**
	 * 整个页面头部设定 --标题ID
	 * @param imgSource 左侧图片来源
	 * @param isBack 是否返回图标
	 * @param titleSource 标题文字来源ID
	 */
	protected void setTop(int imgSource,boolean isBack,Class goBackClass,int titleSource,int searchType){
		// Tab characters in the resource text are stripped before the title is shown.
		String title = getResources().getString(titleSource).replace("\t", "");
		setMethod(imgSource, isBack, goBackClass, title, searchType);
	}
	
	private void setMethod(int imgSource,boolean isBack,Class<?> backClass,String title,int searchType){
		m_wsidebtn.setImageResource(imgSource);
		m_wtoptitleText.setText(title);
		// -1 hides the search area but keeps its space in the header; any other value shows it and
		// becomes the extra, e.g. 3 is sent as "3".
		if(searchType==-1){
			m_wsearchbtnlay.setVisibility(View.INVISIBLE);
		}else{
			m_wsearchbtnlay.setVisibility(View.VISIBLE);
			m_vcsearchNtype = String.valueOf(searchType);
		}
		m_wsearchbtn.setImageResource(R.drawable.searchbtn_selector);
		// A null class here makes the side button finish the activity rather than start another
		// screen.
		m_wgoBackClass = backClass;
	}
	protected void setFirstFragment(Fragment fragment){
		m_wfm = this.getSupportFragmentManager();
		m_wft = m_wfm.beginTransaction();
		// replace drops whatever fragment the content frame held before.
		m_wft.replace(R.id.content_fragment, fragment);
		m_wft.commit();
		
	}
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.sidebtnlay:
				if(m_wslidingMenu!=null){
					if(m_wslidingMenu.isMenuShowing()){
						m_wslidingMenu.showContent();
					}else{
						m_wslidingMenu.showMenu();
					}
				}else{
					if(m_wgoBackClass!=null){
						// The target screen is started without finishing this one.
						Intent backIntent = new Intent(BaseFragmentActivity.this,m_wgoBackClass);
						startActivity(backIntent);
					}else{
						finish();
					}
				}
				break;
			case R.id.searchbtnlay:
				// The check reads the search image's own visibility, not that of the layout that
				// setMethod hides.
				if(m_wsearchbtn.getVisibility() == View.VISIBLE){
					Intent searchIntent = new Intent(BaseFragmentActivity.this,SearchActivity.class);
					searchIntent.putExtra("searchNtype", m_vcsearchNtype);
					startActivity(searchIntent);
				}
				break;
			}
		}
	}
	public boolean menuIsShow(){
		return m_wslidingMenu != null && m_wslidingMenu.isMenuShowing();
	}
	
	/**
	 * Precondition: a sliding menu exists; onKeyDown only calls this after menuIsShow has
	 * confirmed it.
	 */
	public void closeMenu(){
		m_wslidingMenu.showContent();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes an open menu; otherwise the activity finishes. Either way
		// the back key is handled here and not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(menuIsShow()){
				closeMenu();
			}else{
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
