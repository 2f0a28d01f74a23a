/*
 * Loads three things for the recommend page: a paged hot-news list, a list of ads, and the user's
 * subscriptions. Every request is tagged with the context and answers the view through callbacks
 * that check the view for null, because unsubscribe clears it. The news list keeps a page counter
 * that a refresh resets and each successful reply advances. The subscription list is passed on
 * only when the server's result code is "0", after an extra entry is added at its end.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.bean.Ad;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.tellelix.newsapp.ui.index.bean.UserSubscrbe;
import com.tellelix.newsapp.ui.index.presenter.contract.RecommendContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.List;

/**
 * 推荐页面Presenter
 */

public class RecommendPresenter implements RecommendContract.Presenter {

    private RecommendContract.View recommendView;
    private Context context;
    public static final int PAGE_SIZE = 10;
    /**
     * Index of the next hot-news page. It starts at 0, a refresh resets it, and each successful
     * reply increments it.
     */
    private int pagerNum = 0;

    public RecommendPresenter(Context context, RecommendContract.View recommendView) {
        this.context = context;
        this.recommendView = recommendView;
        recommendView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        recommendView = null;
        context = null;
    }

    @Override
    public void requestRecommendData(final boolean isRefresh, int lastId) {
        if (isRefresh) {
            pagerNum = 0;
        }

        // The page index and the page size go into the URL path, not into query parameters.
        GetBuilder builder = OkHttpUtils.get()
                .tag(context)
                .url("http://app.news.example/doReNews_hot_YOUR_APPKEY_" + pagerNum + "_" + PAGE_SIZE + ".htm");
        // The lastid parameter is sent only for a real id. Constants.INVALID_ID leaves it out.
        if (lastId != Constants.INVALID_ID) {
            builder.addParams("lastid", lastId + "");
        }

        builder.build()
                .execute(new JsonCallback<List<HotMoreJson>>() {
                    @Override
                    public void onGetDataSuccess(List<HotMoreJson> news) {
                        // Increments on every successful reply, including one that answers a
                        // request made before a later refresh reset the counter.
                        pagerNum++;
                        // More data is reported as absent when a reply holds fewer than PAGE_SIZE
                        // items. For example, 10 items gives false, while 3 items or a null list
                        // gives true.
                        if (recommendView != null)
                            recommendView.reqRecommendSuccess(isRefresh,
                                    (news == null ? 0 : news.size()) < PAGE_SIZE,
                                    news);
                    }

                    @Override
                    public void onFailure(String response) {
                        if (recommendView != null)
                            recommendView.reqRecommendFailure(isRefresh);
                    }
                });
    }

    @Override
    public void requestAdData() {

        OkHttpUtils.get()
                .tag(context)
                .url("http://app.news.example/doReNews_adv_YOUR_APPKEY.htm")
                .build()
                .execute(new JsonCallback<List<Ad>>() {
                    @Override
                    public void onGetDataSuccess(List<Ad> ads) {
                        // The ads list goes to the view without any checks.
                        if (recommendView != null)
                            recommendView.reqAdSuccess(ads);
                    }

                    @Override
                    public void onFailure(String response) {
                        if (recommendView != null)
                            recommendView.reqAdFailure();
                    }
                });
    }

    @Override
    public void requestSubscribeData() {
        // The vcid parameter is added only when the uid is not null and is not "0". Otherwise the
        // request is sent without a user id.
        String uid = NewsApplication.getInstance().getUid();
        OkHttpUtils.get().tag(context)
                .url("http://sso.news.example/sso/user_appNew.action?platform=android&appkey=YOUR_APPKEY" + (uid != null && !uid.equals("0") ? "&vcid=" + uid : ""))
                .build()
                .execute(new JsonCallback<UserSubscrbe>() {
                    @Override
                    public void onGetDataSuccess(UserSubscrbe userSubscrbe) {
                        // When the result code is anything other than "0", neither the success nor
                        // the failure view method is called.
                        if ("0".equals(userSubscrbe.getResultCode())) {
                            List<Subscribe> subscribes = userSubscrbe.getResultDesc();
                            // Adds an extra entry at the end of the list the server returned,
                            // built with true and the addApp string, before the view receives it.
                            subscribes.add(new Subscribe(true, NewsApplication.getInstance().getString(R.string.addApp)));
                            if (recommendView != null)
                                recommendView.reqSubscribeSuccess(subscribes);
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        // Only a failed request reaches reqSubscribeFailure. A reply with a
                        // non-zero result code does not.
                        if (recommendView != null)
                            recommendView.reqSubscribeFailure();
                    }
                });
    }
}
