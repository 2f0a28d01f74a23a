/*
 * List adapter that shows each screenshot URL as an ImageView sized by the given Rect. Images load
 * through Universal Image Loader, with one placeholder shared by the loading, empty and failed
 * states.
 */
package com.tellelix.newsapp.ui.adapter.apprecommend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.utils.BaseUtil;

import java.util.List;

/**
 * 应用截图，一张图片一项
 */
public class AppRecommendImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<String> imageUrls;
	private final BaseUtil.Rect rect;
	/**
	 * Caches in memory and on disk, so repeated scrolling reuses downloaded images.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_appimg).showImageForEmptyUri(R.drawable.default_appimg)
			.showImageOnFail(R.drawable.default_appimg).cacheInMemory(true).cacheOnDisk(true).build();

	public AppRecommendImageAdapter(Context context, List<String> imageUrls, BaseUtil.Rect rect) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.rect = rect;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public String getItem(int position) {
		return imageUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled view only when it is already an ImageView; the layout params are
		// reset every time because width and height come from rect.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rect.getWidth(), rect.getHeight());
		// A 10 dp gap to the right of each image, converted to pixels for the screen density.
		lp.rightMargin = (int) BaseUtil.dip2px(context, 10);
		image.setLayoutParams(lp);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		String url = getItem(position);
		// A null or empty URL is passed as null so the empty-URI placeholder shows; otherwise the
		// suffix is added as a query after '?'.
		ImageLoader.getInstance().displayImage(url == null || url.length() == 0 ? null
				: url + "?" + BaseUtil.getUrlSuffix(context), image, options);
		return image;
	}
}
