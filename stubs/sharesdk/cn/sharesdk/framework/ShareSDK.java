/*
 * Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that cannot be had here.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
