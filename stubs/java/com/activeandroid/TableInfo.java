// Part of the ActiveAndroid stand-in (com.michaelpardo:activeandroid is not served by the registry).
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The table of one Model class: its name, its id column and its @Column fields, read by reflection once. */
final class TableInfo {

    private static final Map<Class<?>, TableInfo> INFOS = new ConcurrentHashMap<>();

    final String tableName;
    final String idName;
    final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        tableName = table != null ? table.name() : type.getSimpleName();
        idName = table != null ? table.id() : "Id";
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(Column.class) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
    }

    static TableInfo of(Class<?> type) {
        return INFOS.computeIfAbsent(type, TableInfo::new);
    }

    static String columnName(Field f) {
        String name = f.getAnnotation(Column.class).name();
        return name.isEmpty() ? f.getName() : name;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName)
                .append(" (").append(idName).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields) {
            Column column = f.getAnnotation(Column.class);
            sql.append(", ").append(columnName(f)).append(' ').append(sqlType(f.getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        return sql.append(')').toString();
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class || t.isEnum()) {
            return "TEXT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
            return "REAL";
        }
        if (t == byte[].class) {
            return "BLOB";
        }
        // Any type not named above, such as a Date or another Model, gets a plain INTEGER column
        // and is written as its toString(); the library stores a Date as milliseconds through its
        // serializers and a referenced model as its id with a REFERENCES clause.
        return "INTEGER";
    }

    ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields) {
                String name = columnName(f);
                Object v = f.get(model);
                if (v == null) {
                    values.putNull(name);
                } else if (v instanceof Boolean) {
                    values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Long) {
                    values.put(name, (Long) v);
                } else if (v instanceof Integer) {
                    values.put(name, (Integer) v);
                } else if (v instanceof Short) {
                    values.put(name, (Short) v);
                } else if (v instanceof Byte) {
                    values.put(name, (Byte) v);
                } else if (v instanceof Double) {
                    values.put(name, (Double) v);
                } else if (v instanceof Float) {
                    values.put(name, (Float) v);
                } else if (v instanceof byte[]) {
                    values.put(name, (byte[]) v);
                } else if (v instanceof Enum) {
                    values.put(name, ((Enum<?>) v).name());
                } else {
                    values.put(name, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /** Sets every field whose column the cursor holds; a NULL leaves the field as it is. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void load(Object model, Cursor cursor) {
        try {
            for (Field f : fields) {
                int i = cursor.getColumnIndex(columnName(f));
                if (i < 0 || cursor.isNull(i)) {
                    continue;
                }
                Class<?> t = f.getType();
                Object v;
                if (t == String.class) {
                    v = cursor.getString(i);
                } else if (t == long.class || t == Long.class) {
                    v = cursor.getLong(i);
                } else if (t == int.class || t == Integer.class) {
                    v = cursor.getInt(i);
                } else if (t == short.class || t == Short.class) {
                    v = cursor.getShort(i);
                } else if (t == byte.class || t == Byte.class) {
                    v = (byte) cursor.getInt(i);
                } else if (t == boolean.class || t == Boolean.class) {
                    v = cursor.getInt(i) != 0;
                } else if (t == double.class || t == Double.class) {
                    v = cursor.getDouble(i);
                } else if (t == float.class || t == Float.class) {
                    v = cursor.getFloat(i);
                } else if (t == byte[].class) {
                    v = cursor.getBlob(i);
                } else if (t.isEnum()) {
                    v = Enum.valueOf((Class<Enum>) t, cursor.getString(i));
                } else {
                    // char, Date and Model fields end here and throw when their column is read,
                    // while the library loads them as the first character, through its
                    // serializers, or by the referenced id.
                    throw new IllegalArgumentException("Unsupported column type " + t + " of " + f);
                }
                f.set(model, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
