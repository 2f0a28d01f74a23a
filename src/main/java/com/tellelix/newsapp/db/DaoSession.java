/*
 * Session over one database that owns a CategoryDao, FavDao and UserInfoDao. Each DAO gets its own
 * copy of the config DaoMaster registered, and registerDao maps each entity class to its DAO so
 * session-level calls can find it.
 */
package com.tellelix.newsapp.db;

import com.tellelix.newsapp.common.form.UserInfo;
import com.tellelix.newsapp.ui.index.bean.Category;
import com.tellelix.newsapp.ui.index.bean.Fav;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private final CategoryDao categoryDao;
    private final FavDao favDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        categoryDao = new CategoryDao(config(daoConfigMap, CategoryDao.class, type), this);
        favDao = new FavDao(config(daoConfigMap, FavDao.class, type), this);
        userInfoDao = new UserInfoDao(config(daoConfigMap, UserInfoDao.class, type), this);
        // The entity-class to DAO mapping must match the DAOs built above.
        registerDao(Category.class, categoryDao);
        registerDao(Fav.class, favDao);
        registerDao(UserInfo.class, userInfoDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map, Class<? extends AbstractDao<?, ?>> dao, IdentityScopeType type) {
        // Cloning confines the identity scope set next to this copy; a DAO class missing from the
        // map makes get return null, and this line then throws.
        DaoConfig config = map.get(dao).clone();
        config.initIdentityScope(type);
        return config;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public FavDao getFavDao() {
        return favDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
