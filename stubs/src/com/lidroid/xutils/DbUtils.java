/*
 * Stand-in for the database part of xUtils 2 (com.lidroid.xutils.DbUtils), on Android's SQLite.
 * An entity class maps to a table: its name comes from @Table, else the class name with '.' -> '_';
 * each non-static field of a simple type is a column named by @Column, else by the field; the field
 * named "id" is the primary key (auto-increment when it is an int or long, and then left out of an
 * insert while it is 0). Booleans are stored as 0/1, dates as epoch milliseconds; values are bound as
 * parameters. Reads on a table that does not exist yet return null.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DbUtils {
    private static DbUtils instance;

    private final Context context;
    private final SQLiteDatabase database;
    private boolean debug;
    private boolean allowTransaction;

    private DbUtils(Context context) {
        this.context = context;
        database = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
    }

    /** The database "xUtils.db" of the application; every caller shares one instance. */
    public static synchronized DbUtils create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app || !instance.database.isOpen()) {
            instance = new DbUtils(app);
        }
        return instance;
    }

    /** Logs each SQL statement. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Runs the writes of updateAll in one transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public void save(Object entity) throws DbException {
        insert("INSERT", entity);
    }

    /** Inserts the entity, replacing the row with the same primary key (or unique column). */
    public void saveOrUpdate(Object entity) throws DbException {
        // An auto-increment id stays 0 on the entity after this insert. The library's saveOrUpdate
        // instead sets the id from the new row, and it issues an UPDATE when the id is already
        // set.
        insert("INSERT OR REPLACE", entity);
    }

    /** Writes the given columns (all when none are given) to the row with the entity's id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        Field id = idField(entity.getClass());
        update(entity, WhereBuilder.b(columnName(id), "=", get(id, entity)), updateColumnNames);
    }

    /** Writes the given columns (all when none are given) of the entity to the rows that match. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Class<?> type = entity.getClass();
        if (!tableIsExist(type)) {
            return;
        }
        List<String> only = Arrays.asList(updateColumnNames);
        Field id = idField(type);
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName(type))).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Field f : columns(type)) {
            String name = columnName(f);
            if (f.equals(id) || (!only.isEmpty() && !only.contains(name))) {
                continue;
            }
            sql.append(args.isEmpty() ? "" : ", ").append(quote(name)).append(" = ?");
            args.add(toDb(get(f, entity)));
        }
        sql.append(" WHERE ").append(where);
        args.add(toDb(where.getValue()));
        exec(sql.toString(), args.toArray());
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        if (allowTransaction) {
            database.beginTransaction();
        }
        try {
            for (Object entity : entities) {
                update(entity, updateColumnNames);
            }
            if (allowTransaction) {
                database.setTransactionSuccessful();
            }
        } finally {
            if (allowTransaction) {
                database.endTransaction();
            }
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (tableIsExist(entityType)) {
            exec("DELETE FROM " + quote(tableName(entityType)) + " WHERE " + where,
                    new Object[]{toDb(where.getValue())});
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            exec("DELETE FROM " + quote(tableName(entityType)), new Object[0]);
        }
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(columnName(idField(entityType)), "=", idValue));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> rows = query(selector, " LIMIT 1");
        return rows == null || rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAll(Selector selector) throws DbException {
        return query(selector, "");
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(Selector.from(entityType), "");
    }

    public void execNonQuery(String sql) throws DbException {
        exec(sql, new Object[0]);
    }

    private void insert(String verb, Object entity) throws DbException {
        Class<?> type = entity.getClass();
        createTableIfNotExist(type);
        Field id = idField(type);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : columns(type)) {
            Object value = get(f, entity);
            if (f.equals(id) && isAutoIncrement(f) && (value == null || ((Number) value).longValue() == 0)) {
                continue;
            }
            names.append(args.isEmpty() ? "" : ", ").append(quote(columnName(f)));
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(toDb(value));
        }
        exec(verb + " INTO " + quote(tableName(type)) + " (" + names + ") VALUES (" + marks + ")", args.toArray());
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> query(Selector selector, String limit) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        if (!tableIsExist(type)) {
            return null;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(type)));
        String[] args = new String[0];
        if (selector.getWhere() != null) {
            sql.append(" WHERE ").append(selector.getWhere());
            Object value = toDb(selector.getWhere().getValue());
            args = new String[]{value == null ? null : String.valueOf(value)};
        }
        if (selector.getOrderBy() != null) {
            sql.append(" ORDER BY ").append(selector.getOrderBy());
        }
        sql.append(limit);
        log(sql.toString());
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql.toString(), args);
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(type);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(columnName(f));
                    if (index >= 0 && !cursor.isNull(index)) {
                        f.set(entity, fromDb(cursor, index, f.getType()));
                    }
                }
                result.add(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{tableName(entityType)});
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void createTableIfNotExist(Class<?> entityType) throws DbException {
        Field id = idField(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(tableName(entityType))).append(" (");
        String separator = "";
        for (Field f : columns(entityType)) {
            sql.append(separator).append(quote(columnName(f))).append(' ').append(sqlType(f.getType()));
            if (f.equals(id)) {
                sql.append(isAutoIncrement(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            } else if (f.isAnnotationPresent(Unique.class)) {
                // Only @Unique becomes a constraint here, while the library also applies @NotNull,
                // @Check and a @Column default value.
                sql.append(" UNIQUE");
            }
            separator = ", ";
        }
        exec(sql.append(')').toString(), new Object[0]);
    }

    private void exec(String sql, Object[] args) throws DbException {
        log(sql);
        try {
            database.execSQL(sql, args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private void log(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }

    private static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        return table != null ? table.name() : entityType.getName().replace('.', '_');
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** The stored fields of the class and its superclasses. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
                        && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static Field idField(Class<?> entityType) {
        for (Field f : columns(entityType)) {
            // Only a column named id is taken as the key here, while the library also takes a
            // field marked @Id or one named _id.
            if ("id".equals(columnName(f))) {
                return f;
            }
        }
        return null;
    }

    private static boolean isAutoIncrement(Field id) {
        Class<?> t = id.getType();
        // This ignores @NoAutoIncrement, which in the library turns auto-increment off for a
        // numeric id.
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == boolean.class || t == Boolean.class || t == Date.class) {
            return "INTEGER";
        }
        // Fields of other types, such as byte, char, byte arrays and java.sql.Date, get no column
        // here, while the library's converters store them.
        return null;
    }

    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static Object toDb(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static Object fromDb(Cursor cursor, int index, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(index);
        }
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(index);
        }
        if (t == long.class || t == Long.class) {
            return cursor.getLong(index);
        }
        if (t == short.class || t == Short.class) {
            return cursor.getShort(index);
        }
        if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (t == double.class || t == Double.class) {
            return cursor.getDouble(index);
        }
        if (t == float.class || t == Float.class) {
            return cursor.getFloat(index);
        }
        return new Date(cursor.getLong(index));
    }
}
