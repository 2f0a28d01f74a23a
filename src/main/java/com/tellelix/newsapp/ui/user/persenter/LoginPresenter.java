/*
 * Logs a user in by sending the user name, password and device details as GET query parameters to
 * the SSO endpoint, then reports the parsed UserInfo back to the view. The constructor links
 * presenter and view in both directions. login builds the query with UrlBuilder and hands the
 * request to OkHttpUtils with a JsonCallback. A vcret of "1" makes the application record the user
 * before the view hears loginSuccess, and every other outcome ends in loginFailure. unsubscribe
 * clears the view so a reply that arrives later is dropped.
 */
package com.tellelix.newsapp.ui.user.persenter;

import android.content.Context;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.persenter.contract.LoginContract;
import com.tellelix.newsapp.util.NetUtils;
import com.tellelix.newsapp.util.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View loginView;
    private Context context;

    public LoginPresenter(Context context, LoginContract.View loginView) {
        this.loginView = loginView;
        this.context = context;
        // Registering here means the view can call back into this presenter as soon as
        // construction ends.
        loginView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        // The pending callback still holds this presenter, so the null checks below rely on these
        // fields being cleared here.
        context = null;
        loginView = null;
    }


    @Override
    public void login(String userName, String pwd) {
        String params = new UrlBuilder()
                .addParam("userName", userName)
                .addParam("password", pwd)
                .addParam("appkey", 82000)
                .addParam("thdFlag", "0")
                .addParam("suffix", UrlBuilder.getSuffix())
                .addParam("platform", "android")
                .addParam("netstate", NetUtils.getNetState(NewsApplication.getInstance()))
                .create();
        String url = "http://sso.example/sso//dosso!userLogin_new.htm?" + params;
        // The context serves as the request tag, so requests can be grouped by the screen that
        // started them.
        OkHttpUtils.get().tag(context).url(url)
                .build()
                .execute(new JsonCallback<UserInfo>() {
                    @Override
                    public void onGetDataSuccess(UserInfo data) {
                        if (data != null) {
                            if ("1".equals(data.getVcret())) {
                                // The user is recorded before the view is told, so the view's
                                // success handler already sees a logged-in user.
                                NewsApplication.getInstance().login(data);
                                if (loginView != null) {
                                    loginView.loginSuccess(data);
                                }
                            } else {
                                if (loginView != null) {
                                    loginView.loginFailure(data.getVcmsg());
                                }
                            }
                        } else {
                            // A response that parsed to null is reported with the same generic
                            // message as a transport failure.
                            if (loginView != null) {
                                loginView.loginFailure(NewsApplication.getInstance().getString(R.string.login_failure));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (loginView != null) {
                            loginView.loginFailure(NewsApplication.getInstance().getString(R.string.login_failure));
                        }
                    }
                });
    }
}
