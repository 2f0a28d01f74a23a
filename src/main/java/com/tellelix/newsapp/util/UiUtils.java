/*
 * Reads the display height in pixels once, when an instance is made; getInstance builds a new
 * instance on every call.
 */
package com.tellelix.newsapp.util;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class UiUtils {
    private final int mScreenHeight;

    private UiUtils(Context context) {
        mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    public static UiUtils getInstance(Context context) {
        return new UiUtils(context);
    }

    public int getmScreenHeight() {
        return mScreenHeight;
    }
}
