/*
 * Pairs a view and presenter for moving to a left or right Fav, where each request gets a Fav
 * callback or a no-news callback.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.ui.index.bean.Fav;

public interface WebConstract {
    interface View<T> extends BaseView<T> {
        void leftNewsCallback(Fav fav);
        void rightNewsCallback(Fav fav);
        void noLeftNews();
        void noRightNews();
    }
    interface Presenter extends BasePresenter{
        void getLeftNews();
        void getRightNews();
        /**
         * Returns a Fav directly instead of through a view callback.
         */
        Fav getCurrentFav();
    }
}
