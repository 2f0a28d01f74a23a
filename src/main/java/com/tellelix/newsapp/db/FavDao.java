/*
 * greenDAO mapping between Fav objects and the FAV table. createTable defines five columns,
 * bindValues writes an entity into a prepared statement, and the readEntity methods rebuild
 * entities from cursor rows. Only id, title, url, icon and orgin are stored, so a loaded Fav has
 * nids 0 and isSelect false.
 */
package com.tellelix.newsapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellelix.newsapp.ui.index.bean.Fav;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 未登录用户的收藏
 */
public class FavDao extends AbstractDao<Fav, Long> {
    public static final String TABLENAME = "FAV";

    public static class Properties {
        /**
         * Ordinals 0 to 4 follow the column order used by createTable, bindValues and the cursor
         * offsets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Icon = new Property(3, String.class, "icon", false, "ICON");
        public final static Property Orgin = new Property(4, String.class, "orgin", false, "ORGIN");
    }

    public FavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"FAV\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"TITLE\" TEXT,\"URL\" TEXT,\"ICON\" TEXT,\"ORGIN\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Fav entity) {
        stmt.clearBindings();
        // A null id leaves parameter 1 NULL, so SQLite assigns a new row id on insert.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        // Array position sets the parameter index: title 2, url 3, icon 4, orgin 5; a null entry
        // stays NULL after clearBindings.
        String[] values = {entity.getTitle(), entity.getUrl(), entity.getIcon(), entity.getOrgin()};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Fav entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Fav readEntity(Cursor cursor, int offset) {
        // Columns offset + 1 to offset + 4 feed the constructor as title, url, icon and orgin; the
        // id is set afterwards because this constructor takes none.
        Fav fav = new Fav(cursor.getString(offset + 1), cursor.getString(offset + 2),
                cursor.getString(offset + 3), cursor.getString(offset + 4));
        fav.setId(readKey(cursor, offset));
        return fav;
    }

    @Override
    protected void readEntity(Cursor cursor, Fav entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Fav entity, long rowId) {
        // Stores the new row id so the entity can be updated or deleted later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Fav entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(Fav entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
