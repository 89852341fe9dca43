package androidx.ui.core.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A small table store: one table per class, named by its simple name, with a column per field
 * (String, number and boolean fields; other fields are not stored). Rows are read back into
 * instances made with the class's no-argument constructor.
 */
public class SQLite {

    private static final String NAME = "ui_core_sqlite.db";
    private static SQLite administrator;

    private final SQLiteDatabase database;

    private SQLite(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens the app's database; later calls keep it open and only reopen it when the app's
     * database file has changed.
     */
    public static synchronized void initialize(Context context) {
        String path = context.getApplicationContext().getDatabasePath(NAME).getPath();
        if (administrator == null || !administrator.database.isOpen() || !path.equals(administrator.database.getPath())) {
            SQLiteDatabase database = context.getApplicationContext().openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null);
            administrator = new SQLite(database);
        }
    }

    /**
     * The store opened by initialize.
     */
    public static SQLite administrator() {
        return administrator;
    }

    /**
     * Creates the class's table if it does not exist yet.
     */
    public <T> void create(Class<T> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + quote(clazz.getSimpleName()) + " (");
        List<Field> fields = fields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Class<?> type = fields.get(i).getType();
            String column = type == String.class ? "TEXT"
                    : type == double.class || type == Double.class || type == float.class || type == Float.class ? "REAL" : "INTEGER";
            sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName())).append(' ').append(column);
        }
        database.execSQL(sql.append(')').toString());
    }

    /**
     * Deletes every row of the class's table; the table itself stays.
     */
    public void deleteTable(Class<?> clazz) {
        create(clazz);
        database.delete(quote(clazz.getSimpleName()), null, null);
    }

    /**
     * Inserts the entity as a row of its class's table and returns the new row id, or -1.
     */
    public long insert(Object entity) {
        Class<?> clazz = entity.getClass();
        create(clazz);
        List<Field> fields = fields(clazz);
        StringBuilder columns = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            columns.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
            marks.append(i == 0 ? "?" : ", ?");
        }
        SQLiteStatement statement = database.compileStatement("INSERT INTO " + quote(clazz.getSimpleName())
                + " (" + columns + ") VALUES (" + marks + ")");
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(entity);
                if (value == null) {
                    statement.bindNull(i + 1);
                } else if (value instanceof Boolean) {
                    statement.bindLong(i + 1, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    statement.bindDouble(i + 1, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    statement.bindLong(i + 1, ((Number) value).longValue());
                } else {
                    statement.bindString(i + 1, value.toString());
                }
            }
            return statement.executeInsert();
        } catch (IllegalAccessException e) {
            return -1;
        } finally {
            statement.close();
        }
    }

    /**
     * Every row of the class's table, in insertion order.
     */
    public <T> List<T> query(Class<T> clazz) {
        return query(clazz, "SELECT * FROM " + quote(clazz.getSimpleName()));
    }

    /**
     * Runs the given select and maps the columns onto the class's fields by name.
     */
    public <T> List<T> query(Class<T> clazz, String sql) {
        create(clazz);
        List<T> list = new ArrayList<>();
        List<Field> fields = fields(clazz);
        Cursor cursor = database.rawQuery(sql, null);
        try {
            while (cursor.moveToNext()) {
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(item, value(cursor, index, field.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Object value(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) return cursor.getString(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getLong(index) != 0;
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        return cursor.getDouble(index);
    }

    /**
     * The stored fields of the class and its superclasses: instance fields of String, number or
     * boolean type.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Class<?> type = field.getType();
                boolean stored = type == String.class || type == Boolean.class || type.isPrimitive() && type != char.class
                        || Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang.");
                if (stored && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }
}
