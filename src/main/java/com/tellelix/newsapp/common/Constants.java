/*
 * Shared constants: storage paths, numeric codes, the shared-preferences file name and the keys
 * read and written in it, plus two mutable device fields filled at run time.
 */
package com.tellelix.newsapp.common;

import android.os.Environment;

public class Constants {

    public static final String DBSAVENAME = "newsapp.db";
    //每页条数
    public static final int PAGESIZE = 10;
    /**
     * Computed once when the class loads, from the external storage path at that moment.
     */
    public static final String IMAGECACHEPATH = Environment.getExternalStorageDirectory().getPath() + "/newsapp/imagecache";
    /**
     * Relative, unlike the other paths; NewsApplication passes it to
     * StorageUtils.getOwnCacheDirectory to build the image-loader cache folder.
     */
    public static final String IMAGECACHEPATH2 = "meapp/tellelix/imagecache2";
    public static final String DBSAVEPATH = Environment.getExternalStorageDirectory().getPath() + "/newsapp/tellelix/db";
    public static final String UPDATEAPKDOWNLOADPATH = Environment.getExternalStorageDirectory().getPath() + "/newsapp/tellelix/update/";
    /**
     * The int codes in this group (0, 1 and 5 to 16) are all distinct, so no two share a value.
     */
    public static final int GETONEAPPINFO = 11;
    public static final String NETWORKERROR = "请检查网络连接!";
    public static final int NETWORKERRORNUM = 0;
    public static final int GETDATASUCCESS = 1;
    public static final int OTHERPLATFORMSHARESUCCESS = 7;//分享成功
    public static final int OTHERPLATFORMSHAREFAILD = 8;
    public static final int OTHERPLATFORMSHARECANCLE = 9;
    public static final int OTHERPLATFORMLOGINSUCCESS = 12;
    public static final int OTHERPLATFORMLOGINCANCLE = 13;
    public static final int OTHERPLATFORMLOGINFAILD = 14;
    public static final int GETFINDSTATUS = 16;//检查发现中是否已存在更新信息
    public static final int EDITCHECKERROR = 6;
    public static final int ITEMOPEARSUCCESS = 15;
    public static final int SERVERBACKMESSAGE = 5;//服务器返回消息

    /**
     * Numbered separately from the codes above, so 1 to 4 repeat values such as GETDATASUCCESS.
     */
    public static final int FUNCTION_ZAN = 1;
    public static final int FUNCTION_LOVE = 2;
    public static final int FUNCTION_DINGYUE = 3;//定阅
    public static final int FUNCTION_UPDATEIMG = 4;//更新图片

    /**
     * Not final, so any code can overwrite it at run time.
     */
    public static String USERPHONENUMBER = "0";
    /**
     * File name opened by both AuthService and NewsApplication; changing it loses everything saved
     * under the old name.
     */
    public final static String SPNAME = "newsapp_sp_info";

    public static final String APKINSTALLTIMEKEY = "APKINSTALLTIME";//安装日期

    public static final String DEVICEIMEIKEY = "DEVICEIMEI";//客户端IMEI
    public static final String DEVICETYPEKEY = "DEVICETYPE";//手机型号
    public static final String DEVICESCREENKEY = "DEVICESCREEN";//屏幕信息
    public static final String APPKEY = "82000";//应用注册号
    public static final String DEVICESCREENKEY_W = "DEVICESCREEN_WIDHT";//屏幕宽度
    public static final String DEVICESCREENKEY_H = "DEVICESCREENHEIGHT";//屏幕高度
    public static final String DEVICEOSVERSIONKEY = "DEVICEOSVERSION";//Android操作系统版本

    public static final String UPDATEUSERINFO = "UPDATEUSERINFO";//更新本地用户数据
    public static final int GETADVSUCCESS = 10;
    /**
     * Empty until NewsApplication.onCreate stores the telephony device id here.
     */
    public static String PHONEDID = "";
    public static final String AREA = "JX";
    public static final String OPERATOR = "10010";
    public static final int TYPENEWS = 21;//新闻
    public static final int TYPEAPP = 99;//App应用

    /**
     * These keys are non-final, and each stored value is found only by its exact key string, so
     * reassigning or renaming one orphans data already saved.
     */
    public static String SPKEY_AREA = "SPKEY_AREA";
    public static String SPKEY_OPERATOR = "SPKEY_OPERATOR";
    public static String SPKEY_USERNAME = "SPKEY_USERNAME";
    public static String SPKEY_PASSWORD = "SPKEY_PASSWORD";
    public static String SPKEY_TICKET = "SPKEY_TICKET";
    public static String SPKEY_VCMSG = "SPKEY_VCMSG";
    public static String SPKEY_VCID = "SPKEY_VCID";
    public static String SPKEY_VCMEMBERINFO = "SPKEY_VCMEMBERINFO";
    public static String SPKEY_TIMEOUT = "SPKEY_TIMEOUT";
    public static String SPKEY_PRELOGINTIME_YEAR = "SPKEY_PRELOGINTIME_YEAR";
    /**
     * Its key string is SPKEY_PRELOGINTIME_YEAR_OTHER, not the field name; existing saved data is
     * found only under that exact string.
     */
    public static String SPKEY_PRELOGINTIME_OTHER = "SPKEY_PRELOGINTIME_YEAR_OTHER";
    public static String SPKEY_IMAGEPATH = "SPKEY_IMAGEPATH";
    public static String SPKEY_ISFIRSTINAPP = "SPKEY_ISFIRSTINAPP";//是否第一次进入app
    public static String SPKEY_ISFIRSTINHOME = "SPKEY_ISFIRSTINHOME";//首页是否第一次进入
    public static String SPKEY_ISFIRSTINCOLUMNHOME = "SPKEY_ISFIRSTINCOLUMNHOME";//新闻类首页是否第一次进入
    public static String SPKEY_ISFIRSTINCOLUMNTYPELIST = "SPKEY_ISFIRSTINCOLUMNTYPELIST";//新闻类ListV是否第一次进入
    public static String SPKEY_ISFIRSTINSEARCH = "SPKEY_ISFIRSTINSEARCH";//搜索Home页面是否第一次进入
    public static String isFrist = "isFrist";//是否第一次启动（新版）
    public static String phone_status_count = "phone_status_count";//已申请电话状态权限的次数
    public static final int req_phone_status_count = 0;
    public static final int INVALID_ID = -1;//分页时没有上一条新闻
}
