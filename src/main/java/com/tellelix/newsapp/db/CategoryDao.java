/*
 * greenDAO mapping between Category objects and the CATEGORY table. createTable builds the table,
 * bindValues turns an entity into statement parameters, and the two readEntity methods turn a
 * cursor row back into an entity. Column positions in Properties, bindValues and readEntity must
 * agree with the CREATE TABLE order.
 */
package com.tellelix.newsapp.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.tellelix.newsapp.ui.index.bean.Category;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 未登录用户的栏目频道（按行顺序即标签顺序）：每次插入都取新的行号，保存时的顺序就是读出的顺序
 */
public class CategoryDao extends AbstractDao<Category, Long> {
    public static final String TABLENAME = "CATEGORY";

    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order _id, NID, VCNAME that createTable and the cursor
         * offsets use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Nid = new Property(1, int.class, "nid", false, "NID");
        public final static Property Vcname = new Property(2, String.class, "vcname", false, "VCNAME");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CATEGORY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"NID\" INTEGER NOT NULL,\"VCNAME\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Category entity) {
        // The statement is reused, so it is cleared first; an unbound field is then NULL and not a
        // value left from the previous entity.
        stmt.clearBindings();
        // Parameter 1, the _id column, is never bound, so an insert leaves it NULL and SQLite
        // assigns the next row id.
        stmt.bindLong(2, entity.getNid());
        if (entity.getVcname() != null) {
            stmt.bindString(3, entity.getVcname());
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Category readEntity(Cursor cursor, int offset) {
        // offset points at _id; offset + 1 is NID and offset + 2 is VCNAME, so offset 0 reads
        // columns 0, 1 and 2.
        return new Category(readKey(cursor, offset), cursor.getInt(offset + 1), cursor.getString(offset + 2));
    }

    @Override
    protected void readEntity(Cursor cursor, Category entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setNid(cursor.getInt(offset + 1));
        entity.setVcname(cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // Copies the row id SQLite produced back into the entity so later update or delete calls
        // find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(Category entity) {
        return entity == null ? null : entity.getId();
    }

    @Override
    protected boolean hasKey(Category entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
