/*
 * Declares a paged news-list contract: the Presenter takes a type and fetches pages, and the View
 * gets either the list or a failure with the refresh flag.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.common.form.HotMoreJson;

import java.util.List;

public interface NewsContract {

    interface View<T> extends BaseView<T> {
        void reqNewsListSuccess(boolean isFresh,boolean isLastPage, List<HotMoreJson> newsList);

        void reqNewListFailure(boolean isFresh);
    }


    interface Presenter extends BasePresenter {

        void requestNewsListData(boolean isFresh, int lastId);

        void setNewsType(int type);
    }
}
