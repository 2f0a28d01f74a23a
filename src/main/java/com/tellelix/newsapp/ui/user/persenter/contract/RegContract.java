/*
 * Pairs the registration view with its presenter, which supplies the registration page URL and
 * performs the login that follows sign-up.
 */
package com.tellelix.newsapp.ui.user.persenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.common.form.UserInfo;

public interface RegContract {
    interface View<T> extends BaseView<T> {

        void registerSuccess(UserInfo userInfo);

        void registerFailure(String error);

        void loginSuccess(UserInfo userInfo);

        void loginFailure(String error);
    }

    interface Presenter extends BasePresenter {
        /**
         * Returns a ready URL with the query attached, for the view to load.
         */
        String getRegisterUrl();

        void login(String userName, String pwd);
    }
}
