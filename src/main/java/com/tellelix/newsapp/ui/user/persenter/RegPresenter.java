/*
 * Backs the registration screen: it supplies the address of the registration page and, once the
 * user is registered, logs them in through the same SSO request the login screen uses. The
 * constructor links presenter and view in both directions, and unsubscribe clears the view so late
 * replies are ignored. login builds its query with UrlBuilder, sends it with OkHttpUtils and
 * routes the parsed UserInfo to the view. A vcret of "1" records the user in the application and
 * calls loginSuccess, and every other outcome calls loginFailure.
 */
package com.tellelix.newsapp.ui.user.persenter;

import android.content.Context;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.user.persenter.contract.RegContract;
import com.tellelix.newsapp.util.NetUtils;
import com.tellelix.newsapp.util.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

public class RegPresenter implements RegContract.Presenter {
    private RegContract.View regView;
    private Context context;

    public RegPresenter(Context context, RegContract.View regView) {
        this.regView = regView;
        this.context = context;
        regView.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {
        context = null;
        regView = null;
    }

    /**
     * Builds the registration page URL from the app key, the device suffix and the platform, with
     * no user data; it makes no network call.
     */
    @Override
    public String getRegisterUrl() {
        String params = new UrlBuilder()
                .addParam("appkey", 82000)
                .addParam("suffix", UrlBuilder.getSuffix())
                .addParam("platform", "android")
                .create();
        // No trailing "&" follows the query, because create drops the one the last addParam
        // appended.
        return "http://tt.example/sso_register_new.action?" + params;
    }

    @Override
    public void login(String userName, String pwd) {
        // Same query as the login screen, so a change to either request must be made in both
        // places.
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
        OkHttpUtils.get().tag(context).url(url)
                .build()
                .execute(new JsonCallback<UserInfo>() {
                    @Override
                    public void onGetDataSuccess(UserInfo data) {
                        if (data != null) {
                            // Only the exact string "1" counts as success; a null vcret falls to
                            // loginFailure with the server's vcmsg.
                            if ("1".equals(data.getVcret())) {
                                NewsApplication.getInstance().login(data);
                                if (regView != null) {
                                    regView.loginSuccess(data);
                                }
                            } else {
                                if (regView != null) {
                                    regView.loginFailure(data.getVcmsg());
                                }
                            }
                        } else {
                            if (regView != null) {
                                // A null parse result and onFailure both fall back to the same
                                // localized login_failure string.
                                regView.loginFailure(NewsApplication.getInstance().getString(R.string.login_failure));
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (regView != null) {
                            regView.loginFailure(NewsApplication.getInstance().getString(R.string.login_failure));
                        }
                    }
                });
    }
}
