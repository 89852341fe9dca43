package org.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.db.Selector;
import org.xutils.ex.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils3's DbManager (xUtils can't be had here), on Android's SQLite. An entity
 * class is a table named after the class; each instance field is a column, and an int or long
 * field named "id" is the auto-increment key that saveOrUpdate and delete(entity) go by.
 */
public class DbManager {

    private final SQLiteDatabase db;

    DbManager(Context context, DaoConfig config) {
        db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
    }

    public <T> Selector<T> selector(Class<T> type) throws DbException {
        createTable(type);
        return new Selector<>(this, type);
    }

    /**
     * Inserts an entity whose id is unset (0) and stores the new id in it; otherwise updates its row.
     */
    public void saveOrUpdate(Object entity) throws DbException {
        createTable(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            Field id = null;
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (field.getName().equals("id")) {
                    id = field;
                } else if (value != null) {
                    values.put(field.getName(), value.toString());
                }
            }
            long key = id == null ? 0 : ((Number) id.get(entity)).longValue();
            String table = entity.getClass().getSimpleName();
            if (key > 0) {
                db.update(table, values, "id=?", new String[]{String.valueOf(key)});
            } else {
                long row = db.insertOrThrow(table, null, values);
                if (id != null) {
                    id.set(entity, id.getType() == long.class ? (Object) row : (Object) (int) row);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Object entity) throws DbException {
        createTable(entity.getClass());
        try {
            Field id = entity.getClass().getDeclaredField("id");
            id.setAccessible(true);
            db.delete(entity.getClass().getSimpleName(), "id=?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type) throws DbException {
        createTable(type);
        try {
            db.delete(type.getSimpleName(), null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Runs the selector's query; the values are bound as parameters.
     */
    public <T> List<T> findAll(Class<T> type, String where, String[] args, String orderBy, String limit) throws DbException {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.query(type.getSimpleName(), null, where, args, null, null, orderBy, limit)) {
            List<Field> columns = columns(type);
            while (cursor.moveToNext()) {
                T entity = type.getDeclaredConstructor().newInstance();
                for (Field field : columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(entity, read(cursor, index, field.getType()));
                    }
                }
                list.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.parseBoolean(cursor.getString(index));
        }
        return cursor.getString(index);
    }

    private void createTable(Class<?> type) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(type.getSimpleName())
                .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            if (!field.getName().equals("id")) {
                Class<?> t = field.getType();
                boolean integer = t == int.class || t == long.class || t == Integer.class || t == Long.class;
                sql.append(", \"").append(field.getName()).append(integer ? "\" INTEGER" : "\" TEXT");
            }
        }
        try {
            db.execSQL(sql.append(')').toString());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static class DaoConfig {
        private String dbName = "xUtils.db";

        public DaoConfig setDbName(String dbName) {
            this.dbName = dbName;
            return this;
        }

        public String getDbName() {
            return dbName;
        }
    }
}
