/*
 * Builds the view of a detail screen for an activity that does not extend the base classes. It
 * inflates the shared header layout and the given content layout, wires the header's side and
 * search areas, and fills the header in the constructor. The caller sets the View returned by
 * creatView as its content.
 */
package com.tellelix.newsapp.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.ui.search.SearchActivity;

public class DetailActivityHelper {
	LinearLayout m_wsidebtnlay;
	ImageView m_wsidebtn;
	TextView m_wtoptitleText;
	LinearLayout m_wsearchbtnlay;
	ImageView m_wsearchbtn;
	
	private String m_vcsearchNtype="";
	
	protected ClickListener m_wclick = null;
	
	private Class<?> m_wgoBackClass = null;
	private Activity context;
	private LayoutInflater inflater;
	private View root;
	private View content;
	private int contentResId;
	
	public DetailActivityHelper(Activity context, int contentResId, int imgSource, boolean isBack, Class goBackClass, String title, int searchType){
		this.context = context;
		this.contentResId = contentResId;
		inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root is only attached once the caller sets it as
		// content.
		root = inflater.inflate(R.layout.all_activity_layout, null);
		content = inflater.inflate(contentResId, null);
		initView();
		setTop(imgSource, isBack, goBackClass, title, searchType);
	}
	
	private void initView(){
		m_wsidebtnlay = (LinearLayout) root.findViewById(R.id.sidebtnlay);
		m_wsidebtn = (ImageView) root.findViewById(R.id.sidebtn);
		m_wtoptitleText = (TextView) root.findViewById(R.id.toptitleText);
		m_wsearchbtnlay = (LinearLayout) root.findViewById(R.id.searchbtnlay);
		m_wsearchbtn = (ImageView) root.findViewById(R.id.searchbtn);
		
		m_wclick = new ClickListener();
		
		m_wsidebtnlay.setOnClickListener(m_wclick);
		m_wsearchbtnlay.setOnClickListener(m_wclick);
		
		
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
	
	
	private void setMethod(int imgSource,boolean isBack,Class<?> backClass,String title,int searchType){
		m_wsidebtn.setImageResource(imgSource);
		m_wtoptitleText.setText(title);
		if(searchType==-1){
			m_wsearchbtnlay.setVisibility(View.INVISIBLE);
		}else if(searchType==-2){//分享、编辑按钮
			m_wsearchbtn.setImageResource(R.drawable.threepoint_h_selector);
		}
		else{
			m_wsearchbtn.setImageResource(R.drawable.searchbtn_selector);
			m_vcsearchNtype = String.valueOf(searchType);
			// Only this branch stores the back class, so for -1 and -2 the side button finishes
			// the activity.
			m_wgoBackClass = backClass;
		}
	}
	
	public View creatView(){
		FrameLayout activityView = (FrameLayout) root.findViewById(R.id.content_fragment);
		// Adds the same content view on every call, so creatView must run once; a second call
		// fails because the view already has a parent.
		activityView.addView(content);
		return root;
	}
	
	private class ClickListener implements View.OnClickListener{
 
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.sidebtnlay:
				
				if(m_wgoBackClass!=null){
					Intent backIntent = new Intent(context,m_wgoBackClass);
					context.startActivity(backIntent);
				}else{
					context.finish();
				}
				
				
				break;
			case R.id.searchbtnlay:
				
					// For -1 no check is needed, since an INVISIBLE layout receives no clicks; for
					// -2 this still opens search with the empty type.
					Intent searchIntent = new Intent(context,SearchActivity.class);
					searchIntent.putExtra("searchNtype", m_vcsearchNtype);
					context.startActivity(searchIntent);
				
				break;
			}
		}
	}
}
