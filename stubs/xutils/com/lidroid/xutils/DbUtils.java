/*
 * Stand-in for xUtils 2's DbUtils (see ViewUtils), on Android's SQLite: one table per entity class
 * (its name with '.' as '_'), a column per plain field, "id" as the auto-increment key.
 */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
    }

    public static DbUtils create(Context context, String dbDir, String dbName) {
        new File(dbDir).mkdirs();
        return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null));
    }

    private static String table(Class<?> type) {
        return type.getName().replace('.', '_');
    }

    /**
     * Only primitive, String and number fields become columns in this stub, so Boolean, Date and
     * other field types are skipped, unlike xUtils, which converts them.
     */
    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m)
                    && (f.getType().isPrimitive() || f.getType() == String.class || Number.class.isAssignableFrom(f.getType()))) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private boolean tableExists(Class<?> type) {
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{table(type)})) {
            return c.moveToFirst();
        }
    }

    private void createTable(Class<?> type) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table(type) + "\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(type)) {
            if (!f.getName().equals("id")) {
                sql.append(", \"").append(f.getName()).append('"');
            }
        }
        db.execSQL(sql.append(')').toString());
    }

    public void save(Object entity) throws DbException {
        try {
            createTable(entity.getClass());
            ContentValues values = new ContentValues();
            for (Field f : columns(entity.getClass())) {
                Object v = f.get(entity);
                if (!f.getName().equals("id") && v != null) {
                    // Every value is stored as its text form here, unlike xUtils, which binds each
                    // column with the type its column converter gives.
                    values.put(f.getName(), String.valueOf(v));
                }
            }
            long id = db.insertOrThrow(table(entity.getClass()), null, values);
            Field idField = entity.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            idField.set(entity, (int) id);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        try {
            Field idField = entity.getClass().getDeclaredField("id");
            idField.setAccessible(true);
            delete(entity.getClass(), WhereBuilder.b("id", "=", idField.get(entity)));
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (tableExists(entityType)) {
            db.delete(table(entityType), where.getSql(), where.getArgs());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        if (!tableExists(type)) {
            return null;
        }
        WhereBuilder where = selector.getWhere();
        List<T> list = new ArrayList<>();
        // Only the selector's where clause is applied here, unlike xUtils, which also applies its
        // order by, limit and offset.
        try (Cursor c = db.query(table(type), null, where == null ? null : where.getSql(), where == null ? null : where.getArgs(), null, null, null)) {
            while (c.moveToNext()) {
                Object entity = type.newInstance();
                for (Field f : columns(type)) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        Class<?> t = f.getType();
                        f.set(entity, t == String.class ? c.getString(i)
                                : t == int.class || t == Integer.class ? (Object) c.getInt(i)
                                : t == long.class || t == Long.class ? (Object) c.getLong(i)
                                : t == boolean.class ? (Object) Boolean.parseBoolean(c.getString(i)) : (Object) c.getDouble(i));
                    }
                }
                list.add((T) entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return list;
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector);
        return list == null || list.isEmpty() ? null : list.get(0);
    }
}
