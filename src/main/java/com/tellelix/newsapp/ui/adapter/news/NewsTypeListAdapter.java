/*
 * Binds typed news items to rows showing a title, a source, an indented introduction, a picture,
 * and collect and like counts, and lets the user toggle collect or like from the row. Each bind
 * attaches a fresh ItemClickListener to each button; the listener captures the item, the action
 * and its current state. A click checks the user's rank, then sends the request through OpearUtils
 * together with the listener's own Handler. On success that Handler flips the icon and the
 * listener's state, and forwards an ITEMOPEARSUCCESS message to the Handler given to the adapter.
 */
package com.tellelix.newsapp.ui.adapter.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.common.loveAndZan.LoveZanShare;
import com.tellelix.newsapp.common.loveAndZan.OpearUtils;
import com.tellelix.newsapp.ui.holder.news.NewsTypeListHolder;
import com.tellelix.newsapp.utils.AuthUtils;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.utils.UserUtils;
import com.tellelix.newsapp.common.Constants;

import java.util.List;

public class NewsTypeListAdapter extends BaseAdapter {
	private List<HotMoreJson> datas;
	private Activity activity;
	private BitmapUtils bitmapUtils;
	private BaseUtil.Rect rect;
	/**
	 * After each successful toggle this handler gets ITEMOPEARSUCCESS, with the previous operType
	 * in arg1 and the doType in arg2.
	 */
	Handler handler;
	/**
	 * ItemClickListener reads this on every click to look up the current user.
	 */
	SharedPreferences spfs;
	String resourceId;
	UserInfo userInfo;

	public NewsTypeListAdapter(Activity activity, List<HotMoreJson> datas, BitmapUtils bitmapUtils,
							   BaseUtil.Rect rect,Handler handler) {
		this.activity = activity;
		this.datas = datas;
		this.bitmapUtils = bitmapUtils;
		this.rect = rect;
		this.handler = handler;
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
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
		// With a null or empty list, convertView is returned untouched, and it may be null.
		if (datas != null && !datas.isEmpty()) {
			final HotMoreJson hotmjson = datas.get(position);
			NewsTypeListHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				holder = new NewsTypeListHolder();
				view = LayoutInflater.from(activity).inflate(R.layout.type_list_item2, null);
				ViewUtils.inject(holder, view);
				view.setTag(holder);
			} else {
				holder = (NewsTypeListHolder) convertView.getTag();
			}

			holder.news_type_list_title.setText(hotmjson.getTitle());
			holder.comeform.setText(hotmjson.getSourcetext());
			holder.news_type_list_content_text.setText("    "
					+ hotmjson.getIntroduction());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					rect.getWidth(), rect.getHeight());
			holder.news_type_list_img.setLayoutParams(params);
			String url = hotmjson.getListimgurl();
			try {
				// Each UTF-8 byte becomes one ISO8859-1 character, and ASCII is unchanged.
				url = new String(url.getBytes("UTF-8"), "ISO8859-1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			url += "?" + BaseUtil.getUrlSuffix(activity);
			bitmapUtils.display(holder.news_type_list_img, url);

			holder.news_type_list_love.setText(hotmjson.getCollectnum() + "");
			holder.news_type_list_zan.setText(hotmjson.getNicenum() + "");
			boolean islove = Boolean.parseBoolean(hotmjson.getS001());
			boolean iszan = Boolean.parseBoolean(hotmjson.getS002());
			if (islove) {
				holder.news_type_list_love_img.setImageResource(R.drawable.love_h);
			} else {
				holder.news_type_list_love_img
						.setImageResource(R.drawable.home_fav_btn);
			}
			if (iszan) {
				holder.news_type_list_zan_img.setImageResource(R.drawable.zan_h);
			} else {
				holder.news_type_list_zan_img
						.setImageResource(R.drawable.home_good_btn);
			}
			// doType: 1 收藏, 2 点赞；operType: 已操作为2，否则为1；资源类型21
			holder.news_type_list_love_lay
					.setOnClickListener(new ItemClickListener(1, hotmjson,
							islove ? 2 : 1, 21, holder.news_type_list_love_img));
			holder.news_type_list_zan_lay
					.setOnClickListener(new ItemClickListener(2, hotmjson,
							iszan ? 2 : 1, 21, holder.news_type_list_zan_img));
			return view;
		} else {
			return convertView;
		}
	}
	//view被点击后触发的事件
	class ItemClickListener implements View.OnClickListener {
		private int doType;
		private HotMoreJson json;
		private int operType;
		private int resNtype;
		private ImageView clickview;
		/**
		 * Created without a Looper, so it is tied to the thread that builds the listener, the one
		 * running getView, and it handles replies there.
		 */
		private Handler hh = new Handler() {

			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
					// Only GETDATASUCCESS is handled; any other reply leaves the icon and the
					// state unchanged.
					case Constants.GETDATASUCCESS:
						// 操作成功后切换图标状态，并通知外部刷新
						int oldoperType = operType;
						if (operType == 1) {
							switch (doType) {
								case OpearUtils.TYPE_LOVE:
									clickview.setImageResource(R.drawable.love_h);
									operType = 2;
									break;
								case OpearUtils.TYPE_ZAN:
									clickview.setImageResource(R.drawable.zan_h);
									operType = 2;
									break;
							}
						} else {
							switch (doType) {
								case 1:
									clickview.setImageResource(R.drawable.home_fav_btn);
									operType = 1;
									break;
								case 2:
									clickview.setImageResource(R.drawable.home_good_btn);
									operType = 1;
									break;
							}
						}
						Message m = new Message();
						m.what = Constants.ITEMOPEARSUCCESS;
						m.arg1 = oldoperType;
						m.arg2 = doType;
						handler.sendMessage(m);
						break;
				}
			}
		};

		public ItemClickListener(int doType, HotMoreJson json, int operType,
								 int resNtype, ImageView clickview) {
			this.doType = doType;
			this.json = json;
			this.operType = operType;
			this.resNtype = resNtype;
			this.clickview = clickview;
		}

		@Override
		public void onClick(View v) {
			// 检测用户状态，提示升级、登录
			UserInfo userInfo = UserUtils.checkUserAuth(spfs);
			// Rank 1 sends the request, rank 2 asks the user to upgrade to VIP and rank 3 asks the
			// user to log in. Any other value does nothing.
			int rank = AuthUtils.getRankStatu(activity, userInfo, doType);
			if (rank == 1) {
				LoveZanShare lzs=new LoveZanShare();
				lzs.setUserid(userInfo.getVcid());
				lzs.setRestype(resNtype);
				// The request names the item by its id and title and carries the resource type
				// given at construction, which the adapter sets to 21.
				lzs.setResid(json.getId());
				lzs.setResName(json.getTitle());
				lzs.setDoType(doType);
				// Passes the current operType; the reply goes to hh, which flips that state on
				// success.
				OpearUtils.doNetData(activity, lzs, operType, hh);
			} else if (rank == 2) {
				UserUtils.alertToUpVip(activity);
			} else if (rank == 3) {
				// 提示登录
				UserUtils.alertToLogin(activity);
			}
		}
	}
}
