/*
 * Declares the search contract: one keyword request on the Presenter and a success or failure
 * callback on the View.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.common.form.HotMoreJson;

import java.util.List;

public interface SearchContract {

    interface View<T> extends BaseView<T> {
        /**
         * There is no refresh flag, because paging is tracked by the presenter.
         */
        void reqSearchListSuccess(boolean isLastPage, List<HotMoreJson> data);

        void reqSearchListFailure();
    }


    interface Presenter extends BasePresenter {
        void requestSearchListData(String key);
    }
}
