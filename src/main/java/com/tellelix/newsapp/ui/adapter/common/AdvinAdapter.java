/*
 * Feeds a Gallery-style banner of ad images that seems to have no end. The count is reported as
 * Integer.MAX_VALUE, and each position is folded back onto the ad list by modulo. Every getView
 * call builds a new LinearLayout around a fresh ImageView, whose image is loaded through the
 * BitmapUtils passed in.
 */
package com.tellelix.newsapp.ui.adapter.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.tellelix.newsapp.ui.index.bean.Ad;
import com.tellelix.newsapp.utils.BaseUtil;

import java.util.List;

/**
 * @see 描述:广告栏实现适配器
 */
public class AdvinAdapter extends BaseAdapter{
	private Context m_wcontext;
	private List<Ad> m_wadvList;
	private BitmapUtils m_wbitmapUtils;
	private int m_ndisplaywidth;

	public AdvinAdapter(Context wcontext, List<Ad> wadvlist, BitmapUtils wbitmaputils, int ndisplaywidth){
		this.m_wcontext=wcontext;
		this.m_wadvList=wadvlist;
		this.m_wbitmapUtils=wbitmaputils;
		this.m_ndisplaywidth=ndisplaywidth;
	}
	
	@Override
	public int getCount() {
		// A count this large lets the user keep scrolling, and the real ads repeat in a cycle.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not an Ad.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call allocates new views.
		LinearLayout wframelayout = new LinearLayout(m_wcontext);
		wframelayout.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		wframelayout.addView(createView(m_wcontext,position));
		return wframelayout;
	}
	
	private View createView(Context wcontext, int position){
		ImageView wimageview=new ImageView(wcontext);
		wimageview.setAdjustViewBounds(true);
		wimageview.setScaleType(ImageView.ScaleType.FIT_XY);
		wimageview.setLayoutParams(new LinearLayout.LayoutParams(m_ndisplaywidth,LinearLayout.LayoutParams.FILL_PARENT));
		String imgurl="";
		// This check keeps the modulo below from dividing by zero when the ad list is empty.
		if(m_wadvList.size()!=0){
			// With three ads, position 7 gives 7 % 3 = 1, which is the second ad.
			imgurl=m_wadvList.get(position%m_wadvList.size()).getVcimage();
			imgurl=imgurl+"?"+ BaseUtil.getUrlSuffix(m_wcontext);
		}
		wimageview.setTag(imgurl);
		m_wbitmapUtils.display(wimageview, imgurl);
		return wimageview;
	}

}
