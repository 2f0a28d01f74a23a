/*
 * greenDAO mapping between UserInfo objects and the USER_INFO table: a key plus nine text columns.
 * bindValues writes the nine fields after the key and readEntity reads them back in the same
 * order. The Properties ordinals, the CREATE TABLE column list, the bind array and the cursor
 * offsets must all stay aligned.
 */
package com.tellelix.newsapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellelix.newsapp.common.form.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 当前登录的用户
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {
    public static final String TABLENAME = "USER_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Vcid = new Property(1, String.class, "vcid", false, "VCID");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        /**
         * Separate from Username: the two properties map to the distinct columns USERNAME and
         * USER_NAME.
         */
        public final static Property UserName = new Property(3, String.class, "userName", false, "USER_NAME");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property ImgPath = new Property(5, String.class, "imgPath", false, "IMG_PATH");
        public final static Property Vcmemberinfo = new Property(6, String.class, "vcmemberinfo", false, "VCMEMBERINFO");
        public final static Property Ticket = new Property(7, String.class, "ticket", false, "TICKET");
        public final static Property Timeout = new Property(8, String.class, "timeout", false, "TIMEOUT");
        public final static Property PreLoginTime = new Property(9, String.class, "preLoginTime", false, "PRE_LOGIN_TIME");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // All non-key columns are TEXT with no NOT NULL, so any of them may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"USER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"VCID\" TEXT,\"USERNAME\" TEXT,\"USER_NAME\" TEXT,\"NICKNAME\" TEXT,\"IMG_PATH\" TEXT,"
                + "\"VCMEMBERINFO\" TEXT,\"TICKET\" TEXT,\"TIMEOUT\" TEXT,\"PRE_LOGIN_TIME\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        // With a null id, parameter 1 stays NULL and the insert gets a fresh row id; an id that is
        // set is written as it is.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Index i in this array binds parameter i + 2: vcid at 2, username at 3, and so on up to
        // preLoginTime at 10, matching the CREATE TABLE order.
        String[] values = {entity.getVcid(), entity.getUsername(), entity.getUserName(), entity.getNickname(),
                entity.getImgPath(), entity.getVcmemberinfo(), entity.getTicket(), entity.getTimeout(),
                entity.getPreLoginTime()};
        for (int i = 0; i < values.length; i++) {
            // Null fields are skipped; clearBindings above has already left their parameters NULL.
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected UserInfo readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it through the other readEntity, so both paths share
        // one column mapping.
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // offset is the _id column and offset + 1 through offset + 9 follow the Properties order,
        // so offset 0 reads TICKET from column 7.
        entity.setId(readKey(cursor, offset));
        entity.setVcid(cursor.getString(offset + 1));
        entity.setUsername(cursor.getString(offset + 2));
        entity.setUserName(cursor.getString(offset + 3));
        entity.setNickname(cursor.getString(offset + 4));
        entity.setImgPath(cursor.getString(offset + 5));
        entity.setVcmemberinfo(cursor.getString(offset + 6));
        entity.setTicket(cursor.getString(offset + 7));
        entity.setTimeout(cursor.getString(offset + 8));
        entity.setPreLoginTime(cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Writes the generated row id into the entity so a later update, such as the avatar
        // change, targets this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(UserInfo entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(UserInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
