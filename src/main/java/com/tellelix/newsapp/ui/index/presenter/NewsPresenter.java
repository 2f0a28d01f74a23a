/*
 * Fetches one news category as a paged list and passes each page to the view. The constructor
 * registers the presenter with its view. Each request builds a GET URL from the category, the user
 * id, the page index and the page size, and adds a lastid parameter when one is given. A reply
 * reports the items and whether the list has ended. unsubscribe nulls the view, so replies that
 * arrive later are dropped.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;

import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.presenter.contract.NewsContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.List;

/**
 * 新闻列表数据拉取
 */

public class NewsPresenter implements NewsContract.Presenter {

    private NewsContract.View newsView;
    private Context context;
    private int typeId;
    private static final int PAGE_SIZE = 10;
    /**
     * Zero-based index of the next page to ask for. The request code and its callbacks share it,
     * and a refresh resets it to 0.
     */
    private int pagerNum = 0;

    public NewsPresenter(Context context, NewsContract.View newsView, int typeId) {
        this.context = context;
        this.newsView = newsView;
        this.typeId = typeId;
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


    @Override
    public void requestNewsListData(final boolean isRefresh, int lastId) {
        if (isRefresh) {
            pagerNum = 0;
        }
        // Captures the page index this request is for, so the success callback can tell whether a
        // refresh has reset the counter since the request was sent.
        final int page = pagerNum;
        String uid = NewsApplication.getInstance().getUid();
        GetBuilder builder = OkHttpUtils.get()
                .tag(context)
                .url("http://app.news.example/doReNews_typelist2_YOUR_APPKEY_" + typeId + "_" + uid + "_" + pagerNum + "_" + PAGE_SIZE + ".htm");
        // The lastid parameter is added only when the caller passes a real id rather than
        // Constants.INVALID_ID.
        if (lastId != Constants.INVALID_ID) {
            builder.addParams("lastid", lastId + "");
        }

        builder.build()
                .execute(new JsonCallback<List<HotMoreJson>>() {
                    @Override
                    public void onGetDataSuccess(List<HotMoreJson> news) {
                        // The page counter advances only on a successful reply, so a failed
                        // request is retried with the same page number; a reply to a page asked
                        // before a refresh leaves the restarted counter alone.
                        if (page == pagerNum) {
                            pagerNum++;
                        }
                        // The second argument marks the end of the list when a reply holds fewer
                        // items than PAGE_SIZE. For example, 7 items gives 7 < 10, so it is true,
                        // and a null list counts as 0 items.
                        if (newsView != null)
                            newsView.reqNewsListSuccess(isRefresh,
                                    (news == null ? 0 : news.size()) < PAGE_SIZE,
                                    news);
                    }

                    @Override
                    public void onFailure(String response) {
                        if (newsView != null)
                            newsView.reqNewListFailure(isRefresh);
                    }
                });
    }

    @Override
    public void setNewsType(int newsType) {
        // Takes effect only on the next request. It leaves pagerNum unchanged, so the caller
        // should refresh to start the new category at page 0.
        this.typeId = newsType;
    }

}
