package com.tellelix.newsapp.common;

import android.app.Application;
import android.telephony.TelephonyManager;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class NewsApplication extends Application {

    //是否调试模式
    public static boolean debugMode = false;
    //是否检查更新
    public static boolean hasCheckUpdate = false;

    @Override
    public void onCreate() {
        super.onCreate();
        debugMode = false;
        ShareSDK.initSDK(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        Constants.PHONEDID = tm.getDeviceId();
        initImageLoader();
    }

    //程序中只允许使用一个ImageLoader实例，所以我们要在Application中初始化。
    private void initImageLoader() {
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), Constants.IMAGECACHEPATH2);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3) //配置线程池的大小，默认是3，根据业务自行调整
                .discCache( new UnlimitedDiscCache(cacheDir))//自定义缓存路径
                .build();
        ImageLoader.getInstance().init(config);
    }
}
