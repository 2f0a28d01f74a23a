/*
 * Lists the apps under one advert, whose id arrives as the "advId" Intent extra, and opens an
 * app's detail page when a row is tapped. init creates the backing list and adapter, then readData
 * requests the list for that id. Its callback parses the reply, and build appends the items, sets
 * paging or the no-data state, and swaps the loading view for the list. A tapped row is fetched
 * again by its nid, and the first parsed record is passed to AppDetailActivity. The two failure
 * callbacks of each request are empty, so after a failed list request the loading view stays up.
 */
package com.tellelix.newsapp.ui.apprecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.SysApplication;
import com.tellelix.newsapp.common.form.AppRecommend;
import com.tellelix.newsapp.common.form.Json;
import com.tellelix.newsapp.common.form.Param;
import com.tellelix.newsapp.ui.adapter.apprecommend.AppRecommendAdapter;
import com.tellelix.newsapp.ui.base.DetailActivityHelper;
import com.tellelix.newsapp.utils.BaseUtil;
import com.tellelix.newsapp.utils.HttpDataUtils;
import com.tellelix.newsapp.utils.HttpDataUtilsCallback;
import com.tellelix.newsapp.utils.JsonToDataUtils;
import com.tellelix.newsapp.utils.ParseJsonByGson;
import com.tellelix.newsapp.utils.URLUtil;
import com.tellelix.newsapp.view.slidingfinish.SwipeBackActivity;
import com.tellelix.newsapp.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * APP推荐更多列表Activity
 */
public class AppMoreListActivity extends SwipeBackActivity {
    @ViewInject(R.id.apprecommend_listView)
    private XListView m_wapprecommend_listView;

    @ViewInject(R.id.load_ing)
    LinearLayout load_ing;

    /**
     * Built over m_wlists itself, so the items that build appends land in the list the adapter
     * reads.
     */
    AppRecommendAdapter m_wadapter;

    /**
     * Stays null until init runs. init runs before readData, so build never sees it null.
     */
    List<Json> m_wlists = null;

    String advId = "";

    /**
     * Sent as the request's count parameter. It starts at 0 and is not changed here.
     */
    int count = 0;

    JsonToDataUtils jsonToDataUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        DetailActivityHelper tt = new DetailActivityHelper(this,
                R.layout.app_recommend_layout, R.drawable.backbtn_selector,
                true, null, "应用列表", -1);
        View top_view = tt.creatView();
        setContentView(top_view);
        ViewUtils.inject(AppMoreListActivity.this, top_view);
        init();
    }

    private void readData() {
        // The advert id is read here rather than in onCreate, and is sent as the request's id.
        advId = getIntent().getStringExtra("advId");
        jsonToDataUtils = new JsonToDataUtils(this);
        Param param = new Param();
        param.setId(advId);
        param.setCount(count + "");
        // The endpoint is chosen by its URLUtil number, with the id and count from param filled
        // in.
        String vcurl = URLUtil.getUrlPathByUrlNum(URLUtil.APPRECOMMENDADVLIST_NUM, param);
        BaseUtil.doURLLog("应用推荐列表", vcurl);
        //开始读取数据
        HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, vcurl, new RequestParams(), new HttpDataUtilsCallback<String>() {
            @Override
            public void onGetTrueDataSuccess(String s) {
                // arl is null if the body does not parse; then there is nothing to add
                List<Json> arl = ParseJsonByGson.getListOfClass(s,
                        new TypeToken<List<Json>>() {
                        }.getType());
                if (arl != null) {
                    build(arl);
                }
            }

            // A failure reported by the server and a connection failure are both ignored.
            @Override
            public void onGetFaildDataSuccess(String s) {

            }

            @Override
            public void onConnectFaild(String s) {

            }
        });
    }

    /**
     * @Desc 初始化
     */
    private void init() {
        m_wlists = new ArrayList<>();
        BaseUtil.Rect iconrect = BaseUtil.calculateLeftRect(this,
                R.drawable.default_music2, 0.2f);
        m_wadapter = new AppRecommendAdapter(m_wlists, this, iconrect);
        m_wapprecommend_listView.setAdapter(m_wadapter);
        m_wapprecommend_listView.setPullRefreshEnable(false);
        readData();
    }


    private void build(List<Json> arl) {
        // An empty reply marks the list as having no data instead of adding rows.
        if (arl.size() > 0) {
            for (Json json : arl) {
                m_wlists.add(json);
            }
            // Pull-to-load is offered only when at least 50 items are held. For example, 50 items
            // enable it and 49 disable it.
            if (m_wlists.size() >= 50)
                m_wapprecommend_listView.setPullLoadEnable(true);
            else
                m_wapprecommend_listView.setPullLoadEnable(false);
        } else
            m_wapprecommend_listView.setNodataState();
        // Runs for both a filled and an empty reply, so the loading view is hidden either way.
        load_ing.setVisibility(View.GONE);
        m_wapprecommend_listView.setVisibility(View.VISIBLE);
    }


    @OnItemClick(R.id.apprecommend_listView)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Subtracts 1 for the list's own header row. A header tap gives a negative index, and
            // the catch absorbs the exception.
            Json j = m_wlists.get(position - 1);
            Param param = new Param();
            // The list item's nid is sent as the id for the single-app lookup.
            param.setId("" + j.getNid());
            String vcurl = URLUtil.getUrlPathByUrlNum(URLUtil.APPRECOMMENDFINDBYID_NUM, param);
            BaseUtil.doURLLog("查询一个app--->" + j.getVcname(), vcurl);
            HttpDataUtils.getJsonFromNet(HttpRequest.HttpMethod.GET, vcurl, new RequestParams(), new HttpDataUtilsCallback<String>() {
                @Override
                public void onGetTrueDataSuccess(String s) {
                    // Code 904 answers a one-element list, as AppRecommendActivity reads it.
                    List<AppRecommend> arl = ParseJsonByGson.getListOfClass(s,
                            new TypeToken<List<AppRecommend>>() {
                            }.getType());
                    Intent appdetail = new Intent(AppMoreListActivity.this, AppDetailActivity.class);
                    // The record goes through the Intent as a Serializable extra under the key
                    // that AppDetailActivity reads.
                    appdetail.putExtra("apprecommend", arl.get(0));
                    AppMoreListActivity.this.startActivity(appdetail);
                }

                @Override
                public void onGetFaildDataSuccess(String s) {

                }

                @Override
                public void onConnectFaild(String s) {

                }
            });
        } catch (Exception e) {
            // Covers only exceptions thrown while the request is set up. The callback runs later,
            // outside this try.
            e.printStackTrace();
        }
    }


}
