/*
 * Stand-in for ShareSDK (cn.sharesdk), a share and sign-in service that cannot be had here: its
 * platforms report through the app's own PlatformActionListener.onError that no client is available.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        switch (name) {
            case "SinaWeibo":
                return new SinaWeibo();
            case "QQ":
                return new QQ();
            case "QZone":
                return new QZone();
            case "Wechat":
                return new Wechat();
            default:
                return new WechatMoments();
        }
    }
}
