/*
 * Splits an app update flow between a presenter that checks, downloads and installs an APK and a
 * view that receives each stage's result.
 */
package com.tellelix.newsapp.ui.index.presenter.contract;

import com.tellelix.newsapp.base.BasePresenter;
import com.tellelix.newsapp.base.BaseView;
import com.tellelix.newsapp.ui.index.bean.UpdateInfo;

import java.io.File;

public interface UpdateContract {

    interface View<T>extends  BaseView<T>{
        void isLastVersion();
        void hasUpdateVersion(UpdateInfo info);
        void downloadApkProgress(int pro);
        /**
         * The download hands over a File, the argument type installApk takes.
         */
        void downloadSuccess(File file);
        void downloadFailure();
    }

    interface Presenter extends  BasePresenter{
        void checkUpdate();
        void downloadApk();
        void cancelDownloadApk();
        void installApk(File file);
    }
}
