/*
 * Binds feature-list records to rows showing a title, a source, an indented introduction, a
 * picture, and collect and like counts with matching state icons. Rows are recycled through a
 * FuncHolder kept in each view's tag. A selection checkbox appears only while FuncListActivity's
 * static isEdit flag is set. updateSelectItem swaps in a new list and rebinds the visible rows.
 */
package com.tellelix.newsapp.ui.adapter.func;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.func.FuncListActivity;
import com.tellelix.newsapp.ui.holder.func.FuncHolder;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.SPUtils;
import com.tellelix.newsapp.common.Constants;

import java.util.List;

public class FuncAdapter extends BaseAdapter {
	private List<HotMoreJson> datas;
	private Activity activity;
	private BitmapUtils bitmapUtils;
	private BaseUtil.Rect rect;
	private Handler handler;
	SharedPreferences spfs;
	String resourceId;
	UserInfo userInfo;

	public FuncAdapter(Activity activity, List<HotMoreJson> datas,
			BitmapUtils bitmapUtils, BaseUtil.Rect rect, Handler handler) {
		this.activity = activity;
		this.datas = datas;
		this.bitmapUtils = bitmapUtils;
		this.rect = rect;
		this.handler = handler;
		spfs = SPUtils.getInstance(activity, Constants.SPNAME, Context.MODE_PRIVATE);
	}
    //填充数据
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
	//刷新列表
	public void updateSelectItem(List<HotMoreJson> datas) {
		// The field now points to the caller's list itself, so later edits the caller makes to
		// that list also reach the adapter.
		this.datas = datas;
		this.notifyDataSetChanged();
	}
	//对列表中的每一项数据进行展现
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a null or empty list, convertView is handed back untouched, and it may be null.
		if (datas != null && !datas.isEmpty()) {
			final HotMoreJson hotmjson = datas.get(position);
			FuncHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				holder = new FuncHolder();
				view = LayoutInflater.from(activity).inflate(
						R.layout.func_list_item, null);
				ViewUtils.inject(holder, view);
				view.setTag(holder);
			} else {
				holder = (FuncHolder) convertView.getTag();
			}
			//设置是否选中
			try {
				// isEdit is read only at bind time, so a change to it shows once rows are rebound,
				// for example after notifyDataSetChanged.
				if (!FuncListActivity.isEdit) {
					holder.selected.setVisibility(View.GONE);
				} else {
					holder.selected.setVisibility(View.VISIBLE);
					// Any exception in this block is swallowed, and the checkbox stays as the
					// recycled row last had it.
					boolean b = hotmjson.getIsSelected();
					if (b) {
						holder.selected.setChecked(true);
					} else {
						holder.selected.setChecked(false);
					}
				}
			} catch (Exception e) {
			}
			holder.func_list_item_title.setText(hotmjson.getTitle());
			holder.func_comeform.setText(hotmjson.getSourcetext());
			holder.func_list_item_text.setText("    "
					+ hotmjson.getIntroduction());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					rect.getWidth(), rect.getHeight());
			holder.func_list_item_image.setLayoutParams(params);
			String url = hotmjson.getListimgurl();
			try {
				// Each UTF-8 byte becomes one ISO8859-1 character, so a two-byte character such as
				// é turns into two characters. ASCII text is unchanged.
				url = new String(url.getBytes("UTF-8"), "ISO8859-1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			url += "?" + BaseUtil.getUrlSuffix(activity);
			bitmapUtils.display(holder.func_list_item_image, url);
			// Adding an empty string turns the number into text. An int passed straight to setText
			// would be taken as a string resource id.
			holder.func_type_list_love.setText(hotmjson.getCollectnum() + "");
			holder.func_type_list_zan.setText(hotmjson.getNicenum() + "");
			// parseBoolean returns true only for the text "true", in any letter case; null or any
			// other text gives false.
			boolean islove = Boolean.parseBoolean(hotmjson.getS001());
			boolean iszan = Boolean.parseBoolean(hotmjson.getS002());
			// Both icons are set on every bind, in both branches, so a recycled row never keeps
			// the previous item's state.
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
			return view;
		} else {
			return convertView;
		}
	}
}
