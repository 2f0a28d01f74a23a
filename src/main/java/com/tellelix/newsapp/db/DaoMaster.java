/*
 * Entry point of the greenDAO schema, version 1, covering the Category, Fav and UserInfo tables.
 * The constructor registers each DAO class so its DaoConfig lands in daoConfigMap, and newSession
 * hands that map to a DaoSession. OpenHelper creates the three tables when the database file is
 * first built.
 */
package com.tellelix.newsapp.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(FavDao.class);
        registerDaoClass(UserInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With no identity scope, each query builds fresh entity objects instead of reusing cached
        // ones.
        return newSession(IdentityScopeType.None);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            CategoryDao.createTable(db);
            FavDao.createTable(db);
            UserInfoDao.createTable(db);
        }
    }
}
