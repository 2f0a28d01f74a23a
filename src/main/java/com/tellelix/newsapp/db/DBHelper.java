/*
 * Process-wide holder for one greenDAO session over the database file newsapp-db, exposing its
 * three DAOs.
 */
package com.tellelix.newsapp.db;

import android.content.Context;

/**
 * 本地数据库（greenDAO），在 Application 启动时初始化
 */
public class DBHelper {
    private static DBHelper instance;
    private final DaoSession daoSession;

    private DBHelper(Context context) {
        // getWritableDb opens or creates the file; on first creation this runs
        // DaoMaster.OpenHelper.onCreate to build the tables.
        daoSession = new DaoMaster(new DaoMaster.OpenHelper(context, "newsapp-db").getWritableDb()).newSession();
    }

    public static synchronized void init(Context context) {
        instance = new DBHelper(context);
    }

    /**
     * Returns null until init has run; each init call replaces the previous instance.
     */
    public static DBHelper getInstance() {
        return instance;
    }

    public CategoryDao getCategoryDao() {
        return daoSession.getCategoryDao();
    }

    public FavDao getFavDao() {
        return daoSession.getFavDao();
    }

    public UserInfoDao getUserInfoDao() {
        return daoSession.getUserInfoDao();
    }
}
