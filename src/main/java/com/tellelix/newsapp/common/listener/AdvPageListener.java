/*
 * Runs an advertisement banner. As the adapter view selects items, it moves the highlighted dot
 * indicator. On a click it either opens the ad's link in a browser, or fetches the ad's article
 * list and opens the first article. onItemSelected stores the wrapped index in currentItem, and
 * onItemClick reads that index, so a click acts on the last selected ad rather than on the clicked
 * position. The dot ImageViews are looked up in the content view by ids equal to ad indices.
 * Network results arrive through an HttpDataUtilsCallback, and only its success path does
 * anything.
 */
package com.tellelix.newsapp.common.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tellelix.newsapp.ui.index.bean.Ad;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.ui.main.NewsInformationActivity;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.URLUtil;

import java.util.List;

public class AdvPageListener implements AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	private Context m_wcontext;
	private List<Ad> m_wadvList;
	/**
	 * Container whose child ImageViews have ids 0 to size-1, one dot per ad.
	 */
	private View m_mcontentView;
	/**
	 * Drawable resource ids for an unselected dot and a selected dot.
	 */
	private int m_nnormalsource;
	private int m_nfocusedsource;
	/**
	 * Stays within 0..size-1 because onItemSelected sets it from the wrapped position.
	 */
	int currentItem = 0; // 当前图片的索引号

	public AdvPageListener(Context context, List<Ad> inwadvList,
			View inview, int innormalsource, int infocussource) {
		m_wcontext = context;
		m_wadvList = inwadvList;
		m_mcontentView = inview;
		m_nnormalsource = innormalsource;
		m_nfocusedsource = infocussource;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position is wrapped into the list range, e.g. position 7 with 3 ads gives index
			// 1. An empty list makes the modulo throw ArithmeticException, which the catch below
			// swallows.
			int per = position % m_wadvList.size();
			// The old dot is reset before the new one is lit. If findViewById finds no view, the
			// call throws and currentItem keeps its previous value.
			ImageView dot = ((ImageView) m_mcontentView.findViewById(currentItem));
			dot.setImageDrawable(m_wcontext.getResources().getDrawable(
					m_nnormalsource));
			dot = ((ImageView) m_mcontentView.findViewById(per));
			dot.setImageDrawable(m_wcontext.getResources().getDrawable(
					m_nfocusedsource));
			currentItem = per;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Uses currentItem from onItemSelected, not the clicked position.
		Ad json = m_wadvList.get(currentItem);
		// A null or "0" link means the ad points at in-app content, fetched by its nid. Any other
		// value is treated as a URI and opened with a view intent.
		if (json.getVccol01() == null || json.getVccol01().equals("0")) {
			getNewsData("" + json.getNid(), "0");
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri content_url = Uri.parse(json.getVccol01());
			intent.setData(content_url);
			m_wcontext.startActivity(intent);
		}
	}

	/**
	 * 广告事件进入
	 */
	private void getNewsData(String newsType, String countPage) {
		// The ad's nid goes in as the type id, with count "0" and page size 10, and the URL is
		// built from the ad-list endpoint number.
		Param param = new Param();
		param.setTypeid(newsType);
		param.setCount("" + countPage);
		param.setPageSize("10");
		
		String url = URLUtil.getUrlPathByUrlNum(URLUtil.NEWS_LISTOFADV_NUM, param);
		BaseUtil.doURLLog("广告下的列表", url);
		HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, url, null,
				new HttpDataUtilsCallback<String>() {

					@Override
					public void onGetTrueDataSuccess(String result) {
						try {
							List<HotMoreJson> datas = ParseJsonByGson
									.getListOfClass(
											result,
											new TypeToken<List<HotMoreJson>>() {
											}.getType());

							// Only the first returned article is opened, and a null or empty list
							// does nothing. The TITLE extra is fixed, while SHARE carries the
							// article title.
							if (datas != null && !datas.isEmpty()) {
								HotMoreJson d = datas.get(0);
								Intent intent = new Intent(m_wcontext,
										NewsInformationActivity.class);
								intent.putExtra("CONTENT", d.getContent());
								intent.putExtra("RESIDS", d.getId());
								intent.putExtra("TITLE", "推荐");
								intent.putExtra("SHARE", d.getTitle());
								intent.putExtra("ZAN", d.getNicenum());
								intent.putExtra("LOVE", d.getCollectnum());
								m_wcontext.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					// Server-reported failures and connection failures are both ignored, so a
					// click can end with no visible effect.
					@Override
					public void onGetFaildDataSuccess(String result) {
					}

					@Override
					public void onConnectFaild(String result) {
					}
				});
	}
}
