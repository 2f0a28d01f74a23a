/*
 * Defines what the login view must show, success with the user or failure with a message, and the
 * single login call its presenter provides.
 */
package com.tellelix.newsapp.ui.user.persenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.common.form.UserInfo;

public interface LoginContract {
    interface View<T> extends BaseView<T> {
        void loginSuccess(UserInfo userInfo);

        void loginFailure(String error);
    }

    interface Presenter extends BasePresenter {
        void login(String userName, String pwd);
    }
}
