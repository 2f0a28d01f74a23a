/*
 * Declares the favourites contract: a Presenter that loads, adds, cancels, checks and
 * batch-deletes Fav items, and a View that gets every outcome through callbacks rather than return
 * values.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.ui.index.bean.Fav;

import java.util.List;

public interface FavContract {

    interface View<T> extends BaseView<T> {
        /**
         * The list callbacks carry isFresh and isLastPage beside the data, while the failure
         * callback keeps only isFresh.
         */
        void reqFavListSuccess(boolean isFresh, boolean isLastPage, List<Fav> favList);

        void reqFavListFailure(boolean isFresh);

        void addFavSuccess(Fav data);

        void addFavFailure(Fav data);

        void delFavSuccess(Fav data);

        void delFavFailure(Fav data);

        void checkFav(boolean isAdded);

        void deleteFavListSuccess(List<Fav> favList);

        void deleteFavListFailrue(List<Fav> favList);

        void noSelectDeleteItem();
    }


    interface Presenter extends BasePresenter {
        void getFavList(boolean isRefresh);

        void addFavData(Fav fav);

        void cancelFavData(Fav fav);

        void checkFav(Fav fav);

        void deletFavList(List<Fav> favList);
    }
}
