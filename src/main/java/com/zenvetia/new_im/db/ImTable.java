/*
 * Derives a table layout from a row class by reflection and moves rows between objects and SQLite
 * with it. The constructor collects the instance fields once, and createSql, toValues and
 * fromCursor all walk that same list. Column names are therefore field names, and any change to a
 * row class is a schema change. replace writes one row; query and first read rows back.
 */
package com.zenvetia.new_im.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One table of the IM store: a column for each instance field of its row class (long, int,
 * boolean as 0/1, String), the given columns as primary key.
 */
final class ImTable<T> {

    final Class<T> type;
    final String name;
    private final String[] keyColumns;
    private final List<Field> fields = new ArrayList<>();

    ImTable(Class<T> type, String name, String... keyColumns) {
        this.type = type;
        this.name = name;
        this.keyColumns = keyColumns;
        // Only fields declared by the class itself are seen, not inherited ones. Reflection does
        // not fix their order, which is harmless because columns are always addressed by name.
        for (Field field : type.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
                continue;
            }
            field.setAccessible(true);
            fields.add(field);
        }
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
        for (Field field : fields) {
            Class<?> t = field.getType();
            // Every non-String type, boolean included, becomes INTEGER.
            String sqlType = t == String.class ? "TEXT" : "INTEGER";
            sql.append(field.getName()).append(' ').append(sqlType).append(", ");
        }
        // Each key column must be one of the field names, or the CREATE statement fails.
        sql.append("PRIMARY KEY (");
        for (int i = 0; i < keyColumns.length; i++) {
            sql.append(i > 0 ? ", " : "").append(keyColumns[i]);
        }
        return sql.append("))").toString();
    }

    ContentValues toValues(T row) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Class<?> t = field.getType();
                String column = field.getName();
                if (t == long.class) {
                    values.put(column, field.getLong(row));
                } else if (t == int.class) {
                    values.put(column, field.getInt(row));
                } else if (t == boolean.class) {
                    values.put(column, field.getBoolean(row) ? 1 : 0);
                } else {
                    // Any other field type is cast to String and would throw ClassCastException.
                    values.put(column, (String) field.get(row));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    T fromCursor(Cursor cursor) {
        try {
            // Requires an accessible no-argument constructor; Session's constructor sets status to
            // 1 before the columns are copied.
            T row = type.newInstance();
            for (Field field : fields) {
                int index = cursor.getColumnIndex(field.getName());
                // A column left out of the projection keeps the constructor's value; for example,
                // Session.status stays 1.
                if (index < 0) {
                    continue;
                }
                Class<?> t = field.getType();
                if (t == long.class) {
                    field.setLong(row, cursor.getLong(index));
                } else if (t == int.class) {
                    field.setInt(row, cursor.getInt(index));
                } else if (t == boolean.class) {
                    field.setBoolean(row, cursor.getInt(index) != 0);
                } else {
                    field.set(row, cursor.getString(index));
                }
            }
            return row;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    void replace(SQLiteDatabase db, T row) {
        // On a key clash the old row is deleted and this one inserted, so every column is
        // overwritten and none are merged.
        db.insertWithOnConflict(name, null, toValues(row), SQLiteDatabase.CONFLICT_REPLACE);
    }

    List<T> query(SQLiteDatabase db, String where, String[] args, String orderBy, String limit) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = db.query(name, null, where, args, null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                rows.add(fromCursor(cursor));
            }
        }
        return rows;
    }

    T first(SQLiteDatabase db, String where, String... args) {
        // With no ordering, which matching row comes back is up to SQLite; the result is null when
        // none match.
        List<T> rows = query(db, where, args, null, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }
}
