/*
 * Handles app updates. It asks the server for the newest version, downloads that APK into a fixed
 * folder, and opens the system installer only for a file that matches this app. checkUpdate must
 * succeed before downloadApk, because the download URL and the version number come from the
 * UpdateInfo it stores. unsubscribe clears that UpdateInfo along with the view and the context.
 * The download call is kept so that cancelDownloadApk can stop it. Before installing, the APK must
 * have this app's package name and the same signatures as the installed app.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.bean.UpdateInfo;
import com.tellelix.newsapp.ui.index.presenter.contract.UpdateContract;
import com.tellelix.newsapp.util.NetUtils;
import com.tellelix.newsapp.util.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.Arrays;

import okhttp3.Call;

/**
 * 版本更新实现
 */

public class UpdatePresenter implements UpdateContract.Presenter {

    private UpdateContract.View updateView;
    /**
     * Holds the most recent download request, so that cancelDownloadApk can cancel it. It stays
     * null until downloadApk runs.
     */
    private RequestCall call;
    /**
     * Set by a successful checkUpdate and read by downloadApk. unsubscribe resets it to null.
     */
    private UpdateInfo updateInfo;
    private Context context;

    public UpdatePresenter(UpdateContract.View updateView, Context context) {
        this.updateView = updateView;
        this.context = context;
        updateView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        updateView = null;
        updateInfo = null;
        context = null;
    }

    @Override
    public void checkUpdate() {
        // The network state is sent along with the app suffix and the platform.
        OkHttpUtils
                .get()
                .tag(context)
                .url("http://update.news.example/docheckUpdate_checkupdate2_YOUR_APPKEY_" + NewsApplication.getInstance().getString(R.string.app_name) + ".htm?")
                .addParams("suffix", UrlBuilder.getSuffix())
                .addParams("platform", "android")
                .addParams("netstate", NetUtils.getNetState(NewsApplication.getInstance()))
                .build()
                .execute(new JsonCallback<UpdateInfo>() {

                    @Override
                    public void onGetDataSuccess(UpdateInfo updateInfo) {
                        UpdatePresenter.this.updateInfo = updateInfo;
                        // An update is offered only when the server's version number is strictly
                        // greater than the installed version code. For example, 12 against 11
                        // reports an update, while 11 against 11 reports the latest version.
                        if (updateInfo.getNversion() > UrlBuilder.getVersionCode()) {
                            if (updateView != null)
                                updateView.hasUpdateVersion(updateInfo);
                        } else {
                            if (updateView != null)
                                updateView.isLastVersion();
                        }
                    }
                });
    }

    /**
     * 下载新闻客户端新版本
     */
    @Override
    public void downloadApk() {
        call = OkHttpUtils
                .get()
                .tag(context)
                .url(updateInfo.getVcapkdownpath())
                .build();

        // The file name joins the app name, the new version and the current time in milliseconds,
        // so each download gets a new file name.
        call.execute(new FileCallBack(Constants.UPDATEAPKDOWNLOADPATH, NewsApplication.getInstance().getString(R.string.app_name) + "_" + updateInfo.getNversion() + "_" + System.currentTimeMillis() + ".apk") {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Calls the base implementation before the view is updated.
                super.inProgress(progress, total, id);
                // The progress is a fraction from 0 to 1; the view takes a percentage.
                if (updateView != null)
                    updateView.downloadApkProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (updateView != null)
                    updateView.downloadFailure();
            }

            @Override
            public void onResponse(File response, int id) {
                if (updateView != null)
                    updateView.downloadSuccess(response);
            }
        });
    }

    @Override
    public void installApk(File apk) {
        // An APK that fails the check is silently not installed, and the view is not told.
        if (!isSignedLikeThisApp(apk))
            return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    /**
     * Returns true only when the archive can be read, has at least one signature and declares this
     * app's package name, and when its signature array equals the installed app's array element by
     * element, in the same order.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName))
            return false;
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If the installed package info cannot be found, the file is treated as not matching.
            return false;
        }
    }

    @Override
    public void cancelDownloadApk() {
        // Does nothing if downloadApk has never run. Otherwise it cancels the latest download
        // request.
        if (call != null)
            call.cancel();
    }
}
