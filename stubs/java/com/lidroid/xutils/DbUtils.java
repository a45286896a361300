/* Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves: written from the app's callers. */
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores beans in one SQLite database shared by every caller. A bean's table is its class name with
 * '.' replaced by '_'; its columns are the fields of a storable type up the superclass chain, leaving
 * out static and @Transient fields. The key is the field "id": an int/long key of 0 is
 * given the next row id on insert and written back to the bean; any other key replaces its row.
 */
public class DbUtils {

    private static final String DB_NAME = "xUtils.db";
    private static DbUtils instance;

    private final Context context;
    private final SQLiteDatabase database;

    private DbUtils(Context context) {
        this.context = context;
        this.database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    private static final class Column {
        final Field field;
        final ColumnConverter converter;

        Column(Field field, ColumnConverter converter) {
            this.field = field;
            this.converter = converter;
        }

        String quoted() {
            return "\"" + field.getName() + "\"";
        }
    }

    private static final class Table {
        final String name;
        final List<Column> columns = new ArrayList<Column>();
        Column key;

        Table(Class<?> type) {
            name = "\"" + type.getName().replace('.', '_') + "\"";
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(Transient.class)) continue;
                    ColumnConverter converter = ColumnConverterFactory.getColumnConverter(f.getType());
                    if (converter == null) continue;
                    f.setAccessible(true);
                    Column column = new Column(f, converter);
                    columns.add(column);
                    // Only a field named id becomes the key in this stub; xUtils 2 also takes a
                    // field named _id or one marked with its Id annotation.
                    if (key == null && "id".equals(f.getName())) key = column;
                }
            }
        }

        boolean autoIncrement() {
            Class<?> t = key == null ? null : key.field.getType();
            // Only primitive int and long keys count as auto-increment here; xUtils 2 treats
            // Integer and Long keys the same way.
            return t == int.class || t == long.class;
        }
    }

    private boolean tableExists(Table table) {
        String bare = table.name.substring(1, table.name.length() - 1);
        try (Cursor c = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{bare})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        }
    }

    private void createTableIfNotExist(Table table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name).append(" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Column col = table.columns.get(i);
            if (i > 0) sql.append(", ");
            sql.append(col.quoted()).append(' ').append(col.converter.getColumnDbType().name());
            if (col == table.key) sql.append(table.autoIncrement() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        database.execSQL(sql.append(')').toString());
    }

    @SuppressWarnings("unchecked")
    private static Object columnValue(Column col, Object entity) throws IllegalAccessException {
        return col.converter.fieldValue2ColumnValue(col.field.get(entity));
    }

    private static void put(ContentValues values, String name, Object value) {
        if (value == null) {
            values.putNull(name);
        } else if (value instanceof Number) {
            values.put(name, ((Number) value).longValue());
        } else {
            values.put(name, value.toString());
        }
    }

    private static boolean isUnsetKey(Table table, Object entity) throws IllegalAccessException {
        if (!table.autoIncrement()) return false;
        return ((Number) table.key.field.get(entity)).longValue() == 0;
    }

    /** Inserts the row; answers the row id, or -1 when the insert failed. */
    private long insert(Table table, Object entity, boolean replace) throws IllegalAccessException {
        boolean bindId = isUnsetKey(table, entity);
        ContentValues values = new ContentValues();
        for (Column col : table.columns) {
            if (bindId && col == table.key) continue;
            put(values, col.quoted(), columnValue(col, entity));
        }
        long rowId = database.insertWithOnConflict(table.name, null, values,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_ABORT);
        if (bindId && rowId != -1) {
            Field f = table.key.field;
            if (f.getType() == int.class) {
                f.set(entity, (int) rowId);
            } else {
                f.set(entity, rowId);
            }
        }
        return rowId;
    }

    private Object read(Table table, Class<?> type, Cursor cursor) throws ReflectiveOperationException {
        Constructor<?> ctor = type.getDeclaredConstructor();
        ctor.setAccessible(true);
        Object entity = ctor.newInstance();
        for (Column col : table.columns) {
            int index = cursor.getColumnIndex(col.field.getName());
            if (index < 0) continue;
            Object value = col.converter.getFieldValue(cursor, index);
            if (value == null && col.field.getType().isPrimitive()) continue;
            col.field.set(entity, value);
        }
        return entity;
    }

    public synchronized void saveOrUpdate(Object entity) throws DbException {
        save(entity, true);
    }

    public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) return;
        database.beginTransaction();
        try {
            for (Object entity : entities) saveOrUpdate(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /** Inserts the bean as a new row and writes the new id back to it. */
    public synchronized boolean saveBindingId(Object entity) throws DbException {
        return save(entity, false) != -1;
    }

    /** Creates the bean's table when absent and inserts it; replace lets a known key replace its row. */
    private long save(Object entity, boolean replace) throws DbException {
        try {
            Table table = new Table(entity.getClass());
            createTableIfNotExist(table);
            return insert(table, entity, replace && table.key != null);
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** The first row, or null when the table is empty or absent. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T findFirst(Class<T> entityType) throws DbException {
        Table table = new Table(entityType);
        try {
            if (!tableExists(table)) return null;
            try (Cursor cursor = database.rawQuery("SELECT * FROM " + table.name + " LIMIT 1", null)) {
                return cursor.moveToFirst() ? (T) read(table, entityType, cursor) : null;
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** The matching rows, or null when the table is absent. */
    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        Table table = new Table(type);
        try {
            if (!tableExists(table)) return null;
            String sql = "SELECT * FROM " + table.name + (selector.getWhere() == null ? "" : " WHERE " + selector.getWhere());
            List<T> result = new ArrayList<T>();
            try (Cursor cursor = database.rawQuery(sql, selector.getWhereArgs())) {
                while (cursor.moveToNext()) result.add((T) read(table, type, cursor));
            }
            return result;
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    /** Deletes the bean's row, found by its key. */
    public synchronized void delete(Object entity) throws DbException {
        Table table = new Table(entity.getClass());
        try {
            if (!tableExists(table)) return;
            Object key = columnValue(table.key, entity);
            database.delete(table.name, table.key.quoted() + " = ?", new String[]{String.valueOf(key)});
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public synchronized void dropTable(Class<?> entityType) throws DbException {
        try {
            database.execSQL("DROP TABLE IF EXISTS " + new Table(entityType).name);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }
}
