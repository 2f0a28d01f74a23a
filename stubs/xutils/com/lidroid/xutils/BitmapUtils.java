/*
 * Stand-in for xUtils 2's BitmapUtils (see ViewUtils), handing the work to the served
 * Universal-Image-Loader: memory and disk caches, loading and failed images, main-thread results.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class BitmapUtils {
    private final Context context;
    private final BitmapDisplayConfig config = new BitmapDisplayConfig();

    /**
     * The disk cache path is ignored in this stub, which keeps Universal-Image-Loader's default
     * cache, unlike xUtils, which stores cached bitmaps under that path.
     */
    public BitmapUtils(Context context, String diskCachePath) {
        this.context = context;
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        config.loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        config.loadFailedImage = resId;
        return this;
    }

    private DisplayImageOptions options() {
        return new DisplayImageOptions.Builder().showImageOnLoading(config.loadingImage)
                .showImageOnFail(config.loadFailedImage).showImageForEmptyUri(config.loadFailedImage)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    public <T extends View> void display(T container, String uri) {
        // A container that is not an ImageView fails this cast, unlike xUtils, which shows the
        // bitmap as the view's background.
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware((ImageView) container), options());
    }

    public <T extends View> void display(final T container, String uri, final BitmapLoadCallBack<T> callBack) {
        ImageLoader.getInstance().loadImage(uri, options(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callBack.onLoadCompleted(container, imageUri, loadedImage, config, BitmapLoadFrom.URI);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callBack.onLoadFailed(container, imageUri, config.loadFailedImage == 0 ? null
                        : context.getResources().getDrawable(config.loadFailedImage));
            }
        });
    }

    public void clearMemoryCache() {
        ImageLoader.getInstance().clearMemoryCache();
    }

    public void clearDiskCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().clearDiskCache();
            }
        }).start();
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }
}
