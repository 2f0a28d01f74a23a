/*
 * Binds news categories to rows. Each row has a heading, a nested list of article entries and a
 * three-point control that opens the category's detail screen. getView ignores convertView,
 * inflates a new row on every call and adds one child view per NewsListJson entry to item_lay.
 * Each child's image loads through BitmapUtils and is then resized to keep the bitmap's aspect
 * ratio. Tapping an image or the three-point control starts a new activity with that item's fields
 * as extras.
 */
package com.tellelix.newsapp.ui.adapter.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.NewsJson;
import com.tellelix.newsapp.common.form.NewsListJson;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.holder.news.NewsItemHolder;
import com.tellelix.newsapp.ui.main.NewsDetailActivity;
import com.tellelix.newsapp.ui.main.NewsInformationActivity;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.common.Constants;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private List<NewsJson> datas;
	private Activity activity;
	private BitmapUtils bitmapUtils;
	private BaseUtil.Rect rect;
	SharedPreferences spfs;
	String resourceId;
	UserInfo userInfo;

	public NewsAdapter(Activity activity, List<NewsJson> datas, BitmapUtils bitmapUtils,
					   BaseUtil.Rect rect) {
		this.activity = activity;
		this.datas = datas;
		this.bitmapUtils = bitmapUtils;
		this.rect = rect;
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// datas must be non-null, because getCount, getItem and getView read it without a check.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsJson nj = datas.get(position);
		// 每次都重新生成视图，子列表按当前数据重新填充
		NewsItemHolder holder = new NewsItemHolder();
		convertView = LayoutInflater.from(activity).inflate(R.layout.news_type_listview_item_layout, null);

		ViewUtils.inject(holder, convertView);

		// The holder is stored as a tag, but the next call still inflates a new row.
		convertView.setTag(holder);

		// 头条
		holder.top_type.setText(nj.getVcname());

		try {
			List<NewsListJson> list = nj.getList();
			// A null or empty sub-list hides the whole all_lay block for this row.
			if(list!=null && list.size()>0){
				int count = holder.item_lay.getChildCount();
				// Children are added only to an empty item_lay, so the entries are never appended
				// twice to the same container.
				if(count == 0)
				{
					for(int i=0;i<list.size();i++)
					{
						NewsListJson njj = list.get(i);

						View lay = LayoutInflater.from(activity).inflate(R.layout.news_type_list_item_list_item, null);

						TextView list_list_item_title = (TextView)lay.findViewById(R.id.list_list_item_title);
						TextView list_list_item_laiyuan = (TextView)lay.findViewById(R.id.list_list_item_laiyuan);
						TextView list_list_item_love = (TextView)lay.findViewById(R.id.list_list_item_love);
						final ImageView list_list_item_img = (ImageView)lay.findViewById(R.id.list_list_item_img);

						list_list_item_title.setText(njj.getVcmemo());
						// String concatenation turns the values into text, and a null value shows
						// as the text "null".
						list_list_item_laiyuan.setText(njj.getVccol02()+"");
						list_list_item_love.setText(njj.getVccol03()+"");

						String url =njj.getVcimage();
						try {
							// Same re-encoding as the other list adapters: each UTF-8 byte becomes
							// one character, and ASCII is unchanged.
							url = new String(url.getBytes("UTF-8"), "ISO8859-1");
						} catch (Exception e) {
							e.printStackTrace();
						}
						url += "?" + BaseUtil.getUrlSuffix(activity);

						bitmapUtils.display(list_list_item_img, url,new BitmapLoadCallBack<ImageView>() {

							// A failed load changes nothing, so the image keeps whatever the
							// layout gave it.
							@Override
							public void onLoadFailed(ImageView imageView, String uri, Drawable drawable) {

							}

							@Override
							public void onLoadCompleted(ImageView imageView, String uri,
									Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from){

								// For example, a 200x100 bitmap in a 600 px wide view gives 600 /
								// 200 * 100 = 300 px of height. Before layout the width is 0, so
								// the list's image width is used.
								Drawable localDrawable = new BitmapDrawable(bitmap);

								// 按图片宽高比计算高度
								int workW = list_list_item_img.getWidth() > 0 ? list_list_item_img.getWidth() : rect.getWidth();
								int workH = (int) ((float) workW / localDrawable.getMinimumWidth() * localDrawable.getMinimumHeight());


								// The width fills the parent and the height is fixed to workH;
								// these params replace the ones from the layout.
								list_list_item_img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, workH));
								list_list_item_img.setImageBitmap(bitmap);
							}
						});

						// Each image gets its own listener bound to its NewsListJson, so a tap
						// opens the matching article.
						list_list_item_img.setOnClickListener(new ClickListener(njj));
						// Inserting at index i keeps the children in list order.
						holder.item_lay.addView(lay,i);
					}
				}
				holder.all_lay.setVisibility(View.VISIBLE);
			}else{
				holder.all_lay.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 三点
		holder.g_w_threepoint_lay.setOnClickListener(
				new ThreePointClickListener(nj));
		return convertView;
	}

	/**
	 * Scales a bitmap by the larger of the two target ratios, keeping its aspect ratio, so the
	 * result covers the target box on both axes and may spill past it on one. For a 100x50 bitmap
	 * and a 200x200 box, widthSc is 2 and hegihtSc is 4, so 4 is used and the result is 400x200. A
	 * null bitmap returns null.
	 */
	public static Bitmap upImageSize(Context context, Bitmap mBitmap, int demension_width, int demension_height) {
		if (mBitmap == null) {
			return null;
		}

		float widthSc = ((float) demension_width / (float) mBitmap.getWidth());
		float hegihtSc = ((float) demension_height / (float) mBitmap.getHeight());

		int toWidth = 0;
		int toHeight = 0;
		if (widthSc > hegihtSc) {
			toWidth = (int) (mBitmap.getWidth() * widthSc);
			toHeight = (int) (mBitmap.getHeight() * widthSc);
		} else if (widthSc <= hegihtSc) {
			toWidth = (int) (mBitmap.getWidth() * hegihtSc);
			toHeight = (int) (mBitmap.getHeight() * hegihtSc);
		}

		Bitmap newBitmap = Bitmap.createScaledBitmap(mBitmap, toWidth, toHeight, true);

		return newBitmap;
	}

	/**
	 * Opens NewsDetailActivity for the whole category, passing its name as TITLE, its id as
	 * NEWSTYPE and false as ISADV.
	 */
	private class ThreePointClickListener implements View.OnClickListener{
		NewsJson item = null;

		public ThreePointClickListener(NewsJson nl){
			item = nl;
		}

		@Override
		public void onClick(View view) {
			Intent intent=new Intent(activity, NewsDetailActivity.class);
			intent.putExtra("TITLE", item.getVcname());
			intent.putExtra("NEWSTYPE", item.getVcid());
			intent.putExtra("ISADV", false);
			activity.startActivity(intent);
		}
	}

	/**
	 * Opens NewsInformationActivity for one article. ZAN and LOVE both carry the same getNproctype
	 * value.
	 */
	private class ClickListener implements View.OnClickListener{
		private NewsListJson nj;

		public ClickListener(NewsListJson njj){
			nj = njj;
		}

		@Override
		public void onClick(View view) {
			Intent intent=new Intent(activity, NewsInformationActivity.class);
			intent.putExtra("CONTENT", nj.getVccol01());
			intent.putExtra("RESIDS", nj.getNresid());
			intent.putExtra("TITLE", "推荐");
			intent.putExtra("SHARE", nj.getVcmemo());
			intent.putExtra("listimg",nj.getVcimage());
			intent.putExtra("ZAN",nj.getNproctype());
			intent.putExtra("LOVE",nj.getNproctype());
			activity.startActivity(intent);
		}
	}
}
