/*
 * Maps plain objects to rows of an Android SQLite database by reflection. Every operation first
 * calls tableOf, which builds a TableInfo listing the class's column fields and key and runs
 * CREATE TABLE IF NOT EXISTS. Writes then turn the entity into ContentValues, and reads turn
 * cursor rows back into new instances. Booleans are stored as 0 or 1 and non-basic objects as JSON
 * text through JsonUtils, and arg() renders key and where values the same way so comparisons
 * match. Instances are shared per database file, and their database methods are synchronized on
 * the instance.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.annotation.Id;
import com.elvano.android.framework.db.annotation.Table;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores objects in Android SQLite, one table per class (@Table name, else the class name), one
 * column per non-static, non-transient field named as the field; the key is the @Id field, else
 * the field "id". Tables are created when first needed. Values always go in as SQL parameters.
 */
public class DbUtils {

    /**
     * Keyed by the absolute database path, so two names that resolve to the same file share one
     * instance; guarded by the static synchronized create.
     */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase database;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * One instance per database file.
     */
    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(path);
        // A cached instance whose database was closed is replaced with a freshly opened one rather
        // than handed back.
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    /**
     * Updates the row with the entity's id, or inserts it (a numeric id left 0 is given by the
     * database and written back to the entity).
     */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            TableInfo table = tableOf(entity.getClass());
            // Only an int or long key that is null or 0 takes this path: an entity with long id 0
            // is inserted without the key column and gets SQLite's new rowid. A short or String
            // key never takes it.
            if (table.isAutoId() && isEmptyId(table.id.get(entity))) {
                long rowId = database.insertOrThrow(table.name, null, table.values(entity, false));
                // insertOrThrow returns the rowid as a long, so an int key is narrowed first;
                // Field.set would not unbox and narrow a Long into an int or Integer field.
                if (table.id.getType() == int.class || table.id.getType() == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            } else {
                // Keys that are already set, and keys of any type other than int or long, are
                // written with the key column included. A row with the same key is replaced as a
                // whole; otherwise a new row is added.
                database.insertWithOnConflict(table.name, null, table.values(entity, true),
                        SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void update(Object entity) throws DbException {
        try {
            TableInfo table = tableOf(entity.getClass());
            Object id = table.id.get(entity);
            if (id == null) {
                throw new DbException("update: id of " + entity.getClass().getName() + " is null");
            }
            // The key column is left out of the SET values and used only in the WHERE clause, with
            // the id bound as a parameter rendered by arg().
            database.update(table.name, table.values(entity, false), '"' + table.id.getName() + "\" = ?",
                    new String[]{arg(id)});
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            TableInfo table = tableOf(entity.getClass());
            Object id = table.id.get(entity);
            if (id != null) {
                database.delete(table.name, '"' + table.id.getName() + "\" = ?", new String[]{arg(id)});
            }
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            TableInfo table = tableOf(entityType);
            // An empty or null builder yields a null WHERE clause, and SQLiteDatabase.delete then
            // removes every row of the table.
            String where = whereBuilder != null && whereBuilder.toSql().length() > 0 ? whereBuilder.toSql() : null;
            database.delete(table.name, where, where == null ? null : args(whereBuilder.getArgs()));
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /**
     * Null when no row matches.
     */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list.isEmpty() ? null : list.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Cursor cursor = null;
        try {
            // tableOf runs before the query, so asking for a class that was never saved finds an
            // empty, newly created table instead of an SQL error.
            TableInfo table = tableOf(selector.getEntityType());
            cursor = database.rawQuery("SELECT * FROM \"" + table.name + '"' + selector.toSqlTail(), args(selector));
            List<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                list.add((T) table.read(cursor));
            }
            return list;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized long count(Selector selector) throws DbException {
        Cursor cursor = null;
        try {
            TableInfo table = tableOf(selector.getEntityType());
            cursor = database.rawQuery("SELECT COUNT(*) FROM \"" + table.name + '"' + selector.toSqlTail(), args(selector));
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } catch (DbException e) {
            throw e;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rebuilds TableInfo by reflection and issues the CREATE statement on every call, with no
     * caching. An existing table is left as it is, so its columns are not altered to follow the
     * class.
     */
    private TableInfo tableOf(Class<?> type) throws DbException {
        TableInfo table = new TableInfo(type);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        for (int i = 0; i < table.columns.size(); i++) {
            Field field = table.columns.get(i);
            sql.append(i > 0 ? ", " : "").append('"').append(field.getName()).append("\" ").append(sqlType(field.getType()));
            if (field == table.id) {
                // AUTOINCREMENT is added only for int and long keys, the same test saveOrUpdate
                // uses to let SQLite assign the key.
                sql.append(table.isAutoId() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        database.execSQL(sql.append(')').toString());
        return table;
    }

    private static String[] args(Selector selector) {
        return selector.getWhereBuilder() == null ? null : args(selector.getWhereBuilder().getArgs());
    }

    private static String[] args(List<Object> values) {
        String[] args = new String[values.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = arg(values.get(i));
        }
        return args;
    }

    private static String arg(Object value) {
        // Booleans become "1" or "0" to match the 0/1 integers values() stores, so a where value
        // on a boolean field compares equal; everything else goes through toString.
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return value.toString();
    }

    private static boolean isEmptyId(Object id) {
        // Only null or numeric zero counts as unset: Long 0 and Integer 0 do, while a String "" or
        // "0" does not.
        return id == null || (id instanceof Number && ((Number) id).longValue() == 0);
    }

    private static boolean isInteger(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class;
    }

    private static String sqlType(Class<?> type) {
        if (isInteger(type) || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return type == byte[].class ? "BLOB" : "TEXT";
    }

    /**
     * Reflective description of one entity class: table name, column fields in
     * subclass-to-superclass order, and the key field; a new one is built by every tableOf call.
     */
    private static class TableInfo {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        final Class<?> type;

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            // An empty @Table name counts as absent; the fallback is the fully qualified class
            // name with dots replaced by underscores, so a.b.User becomes a_b_User.
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
            Field named = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static, transient and synthetic fields are never columns; every other field,
                    // private ones included, is made accessible for get and set.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    // An @Id field is taken whatever its name, and if several are met the last one
                    // seen wins. A field named id or _id is only remembered as a fallback, the
                    // first one found from the subclass upward.
                    if (field.isAnnotationPresent(Id.class)) {
                        id = field;
                    } else if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                        named = field;
                    }
                }
            }
            if (id == null) {
                id = named;
            }
            // A class with neither an @Id field nor an id or _id field cannot be stored; every
            // operation on it fails here with DbException.
            if (id == null) {
                throw new DbException("the primary key of " + type.getName() + " is not defined");
            }
        }

        boolean isAutoId() {
            Class<?> t = id.getType();
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        ContentValues values(Object entity, boolean withId) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (Field field : columns) {
                // withId false leaves the key out, so SQLite assigns it on insert and update does
                // not rewrite it.
                if (field == id && !withId) {
                    continue;
                }
                Object value = field.get(entity);
                String column = field.getName();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Number && isInteger(field.getType())) {
                    values.put(column, ((Number) value).intValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else if (value instanceof CharSequence || value instanceof Character) {
                    values.put(column, value.toString());
                } else {
                    // Any other object is stored as its JSON text, which read() parses back using
                    // the field's generic type, for example a List<String> field.
                    values.put(column, JsonUtils.toJSONString(value));
                }
            }
            return values;
        }

        Object read(Cursor cursor) throws Exception {
            // Needs a no-argument constructor, private allowed; without one getDeclaredConstructor
            // throws and findAll reports it as a DbException.
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (Field field : columns) {
                int index = cursor.getColumnIndex(field.getName());
                // Columns missing from the cursor or NULL in the row leave the field as the
                // constructor set it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    // Cursor has no byte getter, so the int is cut to its low 8 bits: 300 reads as
                    // 44.
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else if (t == String.class || t == CharSequence.class) {
                    field.set(entity, cursor.getString(index));
                } else if (t == char.class || t == Character.class) {
                    // An empty string leaves a char field at its default; otherwise only the first
                    // character is used, so "ab" gives 'a'.
                    String s = cursor.getString(index);
                    if (s.length() > 0) {
                        field.set(entity, s.charAt(0));
                    }
                } else {
                    field.set(entity, JsonUtils.parse(cursor.getString(index), field.getGenericType()));
                }
            }
            return entity;
        }
    }
}
