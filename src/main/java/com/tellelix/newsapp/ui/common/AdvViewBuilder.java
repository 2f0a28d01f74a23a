/*
 * Builds the rotating ad banner at the top of a page and its row of indicator dots. The
 * constructor finds the RollGallery inside the given head view. It sizes the gallery to the screen
 * width at the aspect ratio of a placeholder image, and sets up a BitmapUtils loader that shows
 * that image while loading and on failure. initAdv then fetches a JSON list of Ad objects over
 * HTTP. On a non-empty list, showAdv installs an AdvinAdapter, builds one dot per ad through
 * initAdvPoints, and wires an AdvPageListener for clicks and selection. setHaveMarginBottom only
 * takes effect if it is called before the response reaches showAdv, which is where the flag is
 * read.
 */
package com.tellelix.newsapp.ui.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.ui.index.bean.Ad;
import com.tellelix.newsapp.common.listener.AdvPageListener;
import com.tellelix.newsapp.ui.adapter.common.AdvinAdapter;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.view.RollGallery;

import java.util.List;

/**
 * 构建页面头部的广告轮播图及其指示小点
 */
public class AdvViewBuilder {
	
	private Activity m_wactivity;
	View m_wheadView;
	private RollGallery m_wrollGallery;
	RelativeLayout m_wrollGalleryLay;
	private SharedPreferences m_wsp;
	private LinearLayout m_wpoints;
	AdvinAdapter m_wdapter = null;
	BitmapUtils m_wbitmapUtils = null;
	AdvPageListener advPageListener = null;
	
	/**
	 * Screen width in pixels; it sets the gallery width and is also handed to AdvinAdapter.
	 */
	private int m_ndisplayWidth = 0;
	private int m_ndisplayHeight = 0;
	
	private boolean haveMarginBottom = false;//为true时给轮播布局设置底部边距
	
	private boolean m_bIsScroll = true;
	
	/**
	 * 
	 * @param m_wactivity 当前activity
	 * @param headView 包含轮播图的头部view
	 * @param isScroll 轮播之间是否有滚屏的动画,true表示有滚屏动画
	 * @param type 不传参数使用default_adv默认图,否则使用default_adv2
	 */
	public AdvViewBuilder(Activity m_wactivity, View headView, boolean isScroll,int ... type) {
		this.m_wactivity = m_wactivity;
		this.m_wheadView = headView;
		this.m_bIsScroll = isScroll;
		// Only the presence of the varargs matters: any value picks default_adv2, none picks
		// default_adv, and the values themselves are never read.
		if(type.length==0){
			
			m_wrollGallery = (RollGallery) m_wheadView.findViewById(R.id.rollGallery);
			m_ndisplayWidth = BaseUtil.getScreen(m_wactivity).getWidth();
			m_ndisplayHeight = BaseUtil.getScreen(m_wactivity).getHeight();
			m_wbitmapUtils = new BitmapUtils(m_wactivity, Constants.IMAGECACHEPATH);
			m_wbitmapUtils.configDefaultLoadingImage(R.drawable.default_adv);
			m_wbitmapUtils.configDefaultLoadFailedImage(R.drawable.default_adv);
			// The drawable is decoded only to read its pixel size, so the banner keeps the
			// placeholder's aspect ratio before any ad image loads.
			Bitmap bitmap = BitmapFactory.decodeStream(m_wactivity.getResources().openRawResource(R.drawable.default_adv));
			float width = (float)bitmap.getWidth();
			float hight = (float)bitmap.getHeight();
			float sizeWidth = (float)m_ndisplayWidth;
			// Height scales with width; for example a 640x300 image on a 1080-pixel-wide screen
			// gives 300/640*1080 = 506.25, truncated to 506 below.
			float sizeHight = hight/width*sizeWidth;
			// RelativeLayout.LayoutParams are used, so the gallery's parent in the head view has
			// to be a RelativeLayout.
			this.m_wrollGallery.setLayoutParams(new RelativeLayout.LayoutParams((int)sizeWidth, (int)sizeHight));
			
		}else{
			m_wrollGallery = (RollGallery) m_wheadView.findViewById(R.id.rollGallery);
			m_ndisplayWidth = BaseUtil.getScreen(m_wactivity).getWidth();
			m_ndisplayHeight = BaseUtil.getScreen(m_wactivity).getHeight();
			m_wbitmapUtils = new BitmapUtils(m_wactivity, Constants.IMAGECACHEPATH);
			m_wbitmapUtils.configDefaultLoadingImage(R.drawable.default_adv2);
			m_wbitmapUtils.configDefaultLoadFailedImage(R.drawable.default_adv2);
			Bitmap bitmap = BitmapFactory.decodeStream(m_wactivity.getResources().openRawResource(R.drawable.default_adv2));
			float width = (float)bitmap.getWidth();
			float hight = (float)bitmap.getHeight();
			float sizeWidth = (float)m_ndisplayWidth;
			float sizeHight = hight/width*sizeWidth;
			this.m_wrollGallery.setLayoutParams(new RelativeLayout.LayoutParams((int)sizeWidth, (int)sizeHight));
		}
	}
	
	/**
	 * 加载广告
	 * @param advUrl
	 * @param type 传参数时用vcname和vcimgurl填充vcmemo和vcimage
	 */
	public void initAdv(String advUrl,int ... type){
		
		// A fresh HttpUtils is made for each call, and the request runs asynchronously through the
		// callback below.
		final HttpUtils m_whttpUtil = new HttpUtils();
		
		// The common suffix from BaseUtil is added after a "?", so advUrl is expected to carry no
		// query string of its own.
		String url = advUrl + "?" + BaseUtil.getUrlSuffix(m_wactivity);
		m_whttpUtil.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {  
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					Gson gson = new Gson();
					List<Ad> datas = gson.fromJson(responseInfo.result,
							new TypeToken<List<Ad>>(){}.getType());
					
					// A null or empty list leaves the gallery at its placeholder size with no
					// adapter and no dots.
					if (datas != null && datas.size()>0){
						// As with the constructor, only the presence of type matters: it copies
						// vcname into vcmemo and vcimgurl into vcimage for every ad before
						// display.
						if(type.length!=0){
							for(Ad advVol:datas){
								
								advVol.setVcmemo(advVol.getVcname());
								advVol.setVcimage(advVol.getVcimgurl());
							}
						}
						showAdv(datas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
			}

		});

	}
	
	/**
	 * 显示图片广告
	 * @param advList
	 */
	private void showAdv(List<Ad> advList){
		
		m_wrollGalleryLay = (RelativeLayout) m_wheadView.findViewById(R.id.rollGallery_lay);
		if(haveMarginBottom){
			// LinearLayout.LayoutParams are used here, so rollGallery_lay must sit directly in a
			// LinearLayout; the bottom margin is 5dp converted to pixels.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = (int) BaseUtil.dip2px(m_wactivity,5f);
			m_wrollGalleryLay.setLayoutParams(lp);
		}
		
		
		m_wdapter = new AdvinAdapter(m_wactivity, advList, m_wbitmapUtils, m_ndisplayWidth);
		// The dots must exist before the listener is built, because AdvPageListener receives
		// m_wpoints, which this call assigns.
		initAdvPoints(advList);
		
		m_wrollGallery.setAdapter(m_wdapter);
		advPageListener = new AdvPageListener(m_wactivity, advList, m_wpoints, R.drawable.advinfo_normal,
				R.drawable.advinfo_focused);
		m_wrollGallery.setOnItemClickListener(advPageListener);
		m_wrollGallery.setOnItemSelectedListener(advPageListener);
		// The gallery acts as its own touch listener.
		m_wrollGallery.setOnTouchListener(m_wrollGallery);
	}
	
	/**
	 * 初始化轮播条目
	 * @param advList
	 */
	private void initAdvPoints(List<Ad> advList){
		
		m_wpoints = (LinearLayout) m_wheadView.findViewById(R.id.points);
		// One dot is added per ad, at index i, so dot positions line up with adapter positions.
		for (int i=0;i<advList.size();i++) {
			ImageView localImageView = new ImageView(m_wactivity);
			// Each dot's view id is its index in the ad list.
			localImageView.setId(i);
			ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
			localImageView.setScaleType(localScaleType);
			
			// Dots are 6dp squares with 3dp left and right margins and 6dp top and bottom margins,
			// all converted to pixels.
			float pointSize = BaseUtil.dip2px(m_wactivity, 6f);
			LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams((int)pointSize,
					(int)pointSize);
			localLayoutParams.topMargin = (int) BaseUtil.dip2px(m_wactivity, 6f);
			localLayoutParams.leftMargin = (int) BaseUtil.dip2px(m_wactivity, 3f);
			localLayoutParams.bottomMargin = (int) BaseUtil.dip2px(m_wactivity, 6f);
			localLayoutParams.rightMargin = (int) BaseUtil.dip2px(m_wactivity, 3f);
			localImageView.setLayoutParams(localLayoutParams);
			
			// Every dot starts with the normal drawable; advinfo_focused is only passed to
			// AdvPageListener.
			localImageView.setImageResource(R.drawable.advinfo_normal);
			m_wpoints.addView(localImageView,i);
		}
	}
	public boolean isHaveMarginBottom() {
		return haveMarginBottom;
	}

	public void setHaveMarginBottom(boolean haveMarginBottom) {
		this.haveMarginBottom = haveMarginBottom;
	}
}
