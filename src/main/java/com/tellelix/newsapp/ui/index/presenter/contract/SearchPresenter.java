/*
 * Runs a paged keyword search over HTTP for a SearchContract.View and registers itself with that
 * view in the constructor. Each request sends a GET whose path holds the URI-encoded key, uid,
 * current page and page size. A successful reply advances the page, and resetPage returns to page
 * 0 for a new key. unsubscribe clears the view, and both callbacks check for that, so late replies
 * are dropped.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import android.content.Context;
import android.net.Uri;

import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class SearchPresenter implements SearchContract.Presenter {

    private Context context;
    private SearchContract.View newsView;
    private int pagerNum = 0;
    private static final int PAGE_SIZE = 10;
    private int uid = 0;

    public SearchPresenter(Context context, SearchContract.View newsView) {
        this.context = context;
        this.newsView = newsView;
        newsView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        newsView = null;
        context = null;
    }

    /** 重新搜索，从第一页开始 */
    public void resetPage() {
        pagerNum = 0;
    }

    @Override
    public void requestSearchListData(String key) {
        OkHttpUtils
                .get()
                .url("http://app.portal.example/doReNews_search2_82000_" + Uri.encode(key) + "_" + uid + "_" + pagerNum + "_" + PAGE_SIZE + ".htm")
                .build()
                .execute(new JsonCallback<List<HotMoreJson>>() {

                    @Override
                    public void onGetDataSuccess(List<HotMoreJson> data) {
                        pagerNum++;
                        int size = data == null ? 0 : data.size();
                        if (newsView != null) {
                            // A short page marks the end: 7 results give isLastPage true, 10 give
                            // false, and a null body counts as 0, which also ends paging.
                            newsView.reqSearchListSuccess(size < PAGE_SIZE, data);
                        }
                    }

                    @Override
                    public void onFailure(String respone) {
                        super.onFailure(respone);
                        // pagerNum is left unchanged, so a retry asks for the same page.
                        if (newsView != null) {
                            newsView.reqSearchListFailure();
                        }
                    }
                });
    }
}
