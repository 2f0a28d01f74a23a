/*
 * Writes error-level messages to the Android log under one shared tag, and only while the
 * application's debug flag is set.
 */
package com.tellelix.newsapp.util;

import android.util.Log;

import com.tellelix.newsapp.common.NewsApplication;

/**
 * 调试日志，仅在调试模式下输出
 */
public class DebugUtils {
    private static final String TAG = "newsapp";

    public static void e(String msg) {
        if (NewsApplication.debugMode) {
            Log.e(TAG, msg);
        }
    }
}
