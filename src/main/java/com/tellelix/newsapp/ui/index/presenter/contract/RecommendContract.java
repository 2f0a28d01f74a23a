/*
 * Declares the recommend contract: three presenter requests, for recommended news, subscriptions
 * and ads, each answered by its own success and failure pair on the View.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.ui.index.bean.Ad;
import com.tellelix.newsapp.common.form.HotMoreJson;
import com.tellelix.newsapp.ui.index.bean.Subscribe;

import java.util.List;

public interface RecommendContract {

    interface View<T> extends BaseView<T> {
        /**
         * Only the news list is paged, so it carries isFresh and isLastPage; the other callbacks
         * take plain lists.
         */
        void reqRecommendSuccess(boolean isFresh,boolean isLastPage, List<HotMoreJson> newsList);

        void reqRecommendFailure(boolean isFresh);

        void reqSubscribeSuccess(List<Subscribe> subscribeList);

        void reqSubscribeFailure();

        void reqAdSuccess(List<Ad> adList);

        void reqAdFailure();
    }


    interface Presenter extends BasePresenter {
        void requestRecommendData(boolean isRefresh,int lastId);

        void requestSubscribeData();

        void requestAdData();
    }
}
