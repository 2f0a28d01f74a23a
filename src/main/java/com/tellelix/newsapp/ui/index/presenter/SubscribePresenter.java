/*
 * Manages the user's subscriptions. It loads the full list, adds or removes a subscription through
 * the server, and keeps a shared event object current so that it can post it on the default
 * EventBus. The list load and each successful add or remove update that event before the view is
 * told. sendSubScribeEvent then adds an addApp entry and posts the event. The view is nulled on
 * unsubscribe and checked before each callback.
 */
package com.tellelix.newsapp.ui.index.presenter;

import android.content.Context;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.NewsApplication;
import com.tellelix.newsapp.http.JsonCallback;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.index.bean.Subscribe;
import com.tellelix.newsapp.ui.index.presenter.contract.SubscribeContract;
import com.tellelix.newsapp.ui.user.bean.UploadMsg;
import com.tellelix.newsapp.util.UrlBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubscribePresenter implements SubscribeContract.Presenter {
    private Context context;
    private SubscribeContract.View mSubscribeView;
    /**
     * A single event object, created in the constructor, that lives as long as the presenter. The
     * list load, addSubscribe, delSubScribe and sendSubScribeEvent all change it.
     */
    private IEvent.SubScribleEvent subScribleEvent;

    public SubscribePresenter(Context context, SubscribeContract.View mSubscribeView) {
        this.context = context;
        this.mSubscribeView = mSubscribeView;
        this.subScribleEvent = new IEvent.SubScribleEvent();
        this.mSubscribeView.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        this.mSubscribeView = null;
        this.context = null;
    }

    /**
     * 获取订阅列表数据
     */
    @Override
    public void requestSubscirbeListData() {
        String uid = NewsApplication.getInstance().getUid();
        // The vcid parameter is added whenever the uid is not null, even if it is "0". The app
        // version name is added too.
        OkHttpUtils.get()
                .tag(context)
                .url("http://sso.news.example/sso/user_appAllNew.action?&platform=android&appkey=YOUR_APPKEY" + (uid != null ? "&vcid=" + uid : "") + "&type=60&version=" + UrlBuilder.getVersionName())
                .build()
                .execute(new JsonCallback<List<Subscribe>>() {

                    @Override
                    public void onGetDataSuccess(final List<Subscribe> data) {
                        // Copies every entry whose status is "9" into the shared event on an io
                        // thread, then calls the view on the main thread with the full, unfiltered
                        // list.
                        Observable.just(data)
                                .map(new Func1<List<Subscribe>, String>() {
                                    @Override
                                    public String call(List<Subscribe> results) {
                                        for (Subscribe s : results) {
                                            if ("9".equals(s.getStatus())) {
                                                subScribleEvent.addSubScrible(s);
                                            }
                                        }
                                        // The null result exists only to trigger the subscriber.
                                        // Its call method ignores the value.
                                        return null;
                                    }
                                }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        if (mSubscribeView != null)
                                            mSubscribeView.requestSubscirbeListSuccess(data);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(String response) {
                        // A failed load leaves the shared event unchanged.
                        if (mSubscribeView != null)
                            mSubscribeView.requestSubscirbeListFailure();
                    }
                });
    }

    @Override
    public void updateSubscribe(boolean isAdd, Subscribe subscribe) {
        // A single entry point that sends true to addSubscribe and false to delSubScribe.
        if (isAdd) {
            addSubscribe(subscribe);
        } else {
            delSubScribe(subscribe);
        }
    }

    /**
     * 添加关注
     */
    @Override
    public void addSubscribe(final Subscribe subscribe) {
        String uid = NewsApplication.getInstance().getUid();
        // Uses the same action URL as delSubScribe with operate=0. The uid and the appid are
        // inserted into the URL as they are.
        OkHttpUtils.get()
                .tag(context)
                .url("http://sso.news.example/sso/user_updateCustomerAppdata.action?platform=android&appkey=YOUR_APPKEY&operate=0&vcid=" + uid + "&appid=" + subscribe.getAppid())
                .build()
                .execute(new JsonCallback<UploadMsg>() {
                    @Override
                    public void onGetDataSuccess(UploadMsg uploadMsg) {
                        // Only a vcret equal to UploadMsg.SUC_CODE counts as success. Any other
                        // code goes to addSubscribeFailure, just as a network error does.
                        if (UploadMsg.SUC_CODE.equals(uploadMsg.getVcret())) {//添加成功
                            // The shared event is updated before the view is told, and only after
                            // the server confirms.
                            subScribleEvent.addSubScrible(subscribe);
                            if (mSubscribeView != null)
                                mSubscribeView.addSubscribeSuccess(subscribe);
                        } else {
                            if (mSubscribeView != null)
                                mSubscribeView.addSubscribeFailure(subscribe);
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (mSubscribeView != null)
                            mSubscribeView.addSubscribeFailure(subscribe);
                    }
                });
    }

    /**
     * 去除关注
     */
    @Override
    public void delSubScribe(final Subscribe subscribe) {
        String uid = NewsApplication.getInstance().getUid();
        // Uses the same action URL as addSubscribe, with operate=1 to remove.
        OkHttpUtils.get()
                .tag(context)
                .url("http://sso.news.example/sso/user_updateCustomerAppdata.action?platform=android&appkey=YOUR_APPKEY&operate=1&vcid=" + uid + "&appid=" + subscribe.getAppid())
                .build()
                .execute(new JsonCallback<UploadMsg>() {
                    @Override
                    public void onGetDataSuccess(UploadMsg uploadMsg) {
                        if (UploadMsg.SUC_CODE.equals(uploadMsg.getVcret())) {//删除成功
                            // Removes the entry from the shared event only after the server
                            // confirms, so a failed removal leaves the event unchanged.
                            subScribleEvent.removeSubScrible(subscribe);
                            if (mSubscribeView != null)
                                mSubscribeView.delSubscribeSuccess(subscribe);
                        } else {
                            if (mSubscribeView != null)
                                mSubscribeView.delSubscribeFailure(subscribe);
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (mSubscribeView != null)
                            mSubscribeView.delSubscribeFailure(subscribe);
                    }
                });
    }

    @Override
    public void sendSubScribeEvent() {
        // Each call passes a new addApp entry to the shared event before posting it, so any
        // EventBus subscriber receives the subscriptions plus that entry.
        subScribleEvent.addSubScrible(new Subscribe(true, NewsApplication.getInstance().getString(R.string.addApp)));
        EventBus.getDefault().post(subScribleEvent);
    }


}
