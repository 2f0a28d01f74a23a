/*
 * Declares the category contract: the Presenter loads all categories and the user's categories and
 * edits them through a CategoryAdapter, while the View receives results through success and
 * failure callbacks.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseRecyclerSpanItem;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.ui.index.adapter.CategoryAdapter;
import com.tellelix.newsapp.ui.index.bean.Category;

import java.util.List;

public interface IndexContract {

    interface View<T> extends BaseView<T> {
        /**
         * All categories come back as BaseRecyclerSpanItem entries, and user categories come back
         * as plain Category lists.
         */
        void reqCategorySuccess(List<BaseRecyclerSpanItem> data);

        void reqCategoryFailure();

        void reqUserCategorySuccess(List<Category> data);

        void reqUserCategoryFailure();

        void modifyCategorySuccess(boolean isFresh, List<Category> data);

        void requestCategoryIng();
    }


    interface Presenter extends BasePresenter {

        void requestCategoryData();

        void requestUserCategoryData();

        void modifyCategoryData(CategoryAdapter adapter);

        /**
         * Both positions refer to the given adapter: where the item started and where it ends up.
         */
        void dragCategoryData(CategoryAdapter adapter,int fromPosition,int toPosition);

        void dealChooseCategory(CategoryAdapter adapter, int idx);
    }
}
