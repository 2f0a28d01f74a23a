/*
 * Collects query parameters into an "a=b&c=d" string and supplies static device and app values
 * that requests put into their queries. Each addParam appends one "key=value&" pair and returns
 * the builder so calls chain. create then drops the final "&". getSuffix, getVersionName and
 * getVersionCode read the telephony service and package manager through the application instance,
 * and each falls back to a default instead of throwing.
 */
package com.tellelix.newsapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.tellelix.newsapp.R;
import com.tellelix.newsapp.common.Constants;
import com.tellelix.newsapp.common.NewsApplication;

public class UrlBuilder {
    /**
     * Every pair is stored with a trailing "&", so this buffer always ends in "&" unless it is
     * empty.
     */
    private StringBuffer stringBuffer = new StringBuffer();

    /**
     * 获取请求参数 suffix：优先使用 Constants.PHONEDID，否则使用设备 ID
     *
     * @return
     */
    public static String getSuffix() {
        String vcClientcd = "";
        try {
            TelephonyManager tm = (TelephonyManager) NewsApplication.getInstance()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Taken together, the branches return Constants.PHONEDID when it is non-empty and the
            // device ID otherwise.
            if (!tm.getDeviceId().equals(Constants.PHONEDID)) {
                if (Constants.PHONEDID == null || Constants.PHONEDID.equals("")) {
                    vcClientcd = tm.getDeviceId();
                } else {
                    vcClientcd = Constants.PHONEDID;
                }
            } else {
                vcClientcd = tm.getDeviceId();
            }
        } catch (Exception e) {
            DebugUtils.e(" Neither user 10269 nor current process has android.permission.READ_PHONE_STATE");
        }
        return vcClientcd;
    }

    /**
     * 获取当前版本的版本名
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            PackageManager pm = NewsApplication.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(NewsApplication.getInstance().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = NewsApplication.getInstance().getString(R.string.version_unknown);
        }
        return versionName;
    }

    /**
     * 获取当前版本的版本号
     */
    public static int getVersionCode() {
        // Returned unchanged when the package lookup throws.
        int versionCode = 115;
        try {
            PackageManager pm = NewsApplication.getInstance().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(NewsApplication.getInstance().getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public UrlBuilder addParam(String key, String value) {
        // Only the value is encoded, so keys must already be safe for a URL: addParam("a", "x y")
        // appends "a=x%20y&".
        stringBuffer.append(key + "=" + Uri.encode(value) + "&");
        return this;
    }

    public UrlBuilder addParam(String key, int value) {
        stringBuffer.append(key + "=" + value + "&");
        return this;
    }

    public String create() {
        // For example, "a=1&n=5&" becomes "a=1&n=5", and a builder with no parameters yields "".
        return stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1) : "";
    }
}
