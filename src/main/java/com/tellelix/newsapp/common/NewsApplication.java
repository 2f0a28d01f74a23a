/*
 * Process-wide holder for login state and startup setup. onCreate publishes the instance, then
 * initialises the database, ShareSDK, the device id and the image loader. Until initData runs,
 * both the logged-in user and the trial user read as absent. login and logout keep the single-row
 * user table, the older SharedPreferences copy and EventBus subscribers in step, and the getters
 * read only the in-memory fields.
 */
package com.tellelix.newsapp.common;

import android.app.Application;
import android.telephony.TelephonyManager;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.db.DBHelper;
import com.tellelix.newsapp.ui.index.bean.IEvent;
import com.tellelix.newsapp.ui.user.bean.TempUser;
import com.tellelix.newsapp.util.PreferenceUtil;
import com.tellelix.newsapp.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class NewsApplication extends Application {

    //是否调试模式
    public static boolean debugMode = false;
    //是否检查更新
    public static boolean hasCheckUpdate = false;

    private static NewsApplication instance;
    //当前登录用户，未登录为 null
    private UserInfo userInfo;
    //免费体验用户
    private TempUser tempUser;

    public static NewsApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance works for anything the later setup steps reach; before
        // onCreate it returns null.
        instance = this;
        DBHelper.init(this);
        debugMode = false;
        ShareSDK.initSDK(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // getDeviceId requires the phone-state permission; without it Android throws a
        // SecurityException here.
        Constants.PHONEDID = tm.getDeviceId();
        initImageLoader();
    }

    //程序中只允许使用一个ImageLoader实例，所以我们要在Application中初始化。
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), Constants.IMAGECACHEPATH2);
        // UnlimitedDiscCache never evicts files by size, so the cache folder is not bounded.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3) //配置线程池的大小，默认是3，根据业务自行调整
                .discCache( new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 恢复本地保存的登录用户和体验用户
     */
    public void initData() {
        List<UserInfo> users = DBHelper.getInstance().getUserInfoDao().loadAll();
        // Only the first row is used; login deletes all rows before inserting, so the table holds
        // at most that one user.
        userInfo = users.isEmpty() ? null : users.get(0);
        String phone = PreferenceUtil.getString("SP_PHONE");
        int days = PreferenceUtil.getInt("SP_experience_day", 0);
        // A trial user exists only when a phone is stored and the day count is above 0; a missing
        // day count reads as 0.
        tempUser = phone != null && days > 0 ? new TempUser(phone, days) : null;
    }

    public boolean isLogin() {
        return userInfo != null;
    }

    public String getUid() {
        // Returns "0" when nobody is logged in.
        return userInfo != null ? userInfo.getVcid() : "0";
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void login(UserInfo user) {
        DBHelper.getInstance().getUserInfoDao().deleteAll();
        DBHelper.getInstance().getUserInfoDao().insert(user);
        userInfo = user;
        //旧版界面从 SharedPreferences 读取登录用户
        UserUtils.doUserInfo(getSharedPreferences(Constants.SPNAME, MODE_PRIVATE), user, 1);
        // Posted after the fields and stores are updated, so subscribers that call isLogin or
        // getUserInfo already see the new user.
        EventBus.getDefault().post(new IEvent.LoginEvent(user));
    }

    public void logout() {
        DBHelper.getInstance().getUserInfoDao().deleteAll();
        userInfo = null;
        UserUtils.doUserInfo(getSharedPreferences(Constants.SPNAME, MODE_PRIVATE), null, 2);
        // Posted last for the same reason, so subscribers see isLogin return false.
        EventBus.getDefault().post(new IEvent.LogoutEvent());
    }

    public TempUser getTempUser() {
        return tempUser;
    }

    public void setTempUser(TempUser tempUser) {
        this.tempUser = tempUser;
    }

    public boolean isExperience() {
        // False when there is no trial user or its day count is 0 or below.
        return tempUser != null && tempUser.getDay() > 0;
    }
}
