/*
 * Pairs a subscription view with its presenter: presenter methods start list loading, adding and
 * deleting, and view methods report each outcome back.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.ui.index.bean.Subscribe;

import java.util.List;

public interface SubscribeContract {

    interface View<T> extends BaseView<T> {
        void requestSubscirbeListSuccess(List<Subscribe> data);

        void requestSubscirbeListFailure();

        void addSubscribeSuccess(Subscribe data);

        /**
         * The add and delete failure callbacks receive the same Subscribe as the success
         * callbacks, so the view can tell which item each outcome belongs to.
         */
        void addSubscribeFailure(Subscribe data);

        void delSubscribeSuccess(Subscribe data);

        void delSubscribeFailure(Subscribe data);
    }


    interface Presenter extends BasePresenter {

        void requestSubscirbeListData();

        void addSubscribe(Subscribe subscribe);

        void delSubScribe(Subscribe subscribe);

        void sendSubScribeEvent();

        void updateSubscribe(boolean isAddMore,Subscribe subscribe);
    }
}
