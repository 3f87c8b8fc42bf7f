// Stand-in for ActiveAndroid's From (com.michaelpardo:activeandroid is not served by the registry).
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.Models;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rest of a query: where clauses (joined with AND, their values bound as parameters) and an order. execute()
 * runs it: a select returns the rows as models, a delete returns an empty list.
 */
public final class From {

    private final Class<? extends Model> type;
    private final String head;
    private final boolean select;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> type, String head, boolean select) {
        this.type = type;
        this.head = head;
        this.select = select;
    }

    public From where(String clause) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        Collections.addAll(arguments, args);
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    private String sql(boolean single) {
        StringBuilder sql = new StringBuilder(head).append(Models.tableName(type));
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        return sql.toString();
    }

    private String[] stringArguments() {
        String[] args = new String[arguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object a = arguments.get(i);
            args[i] = a instanceof Boolean ? ((Boolean) a ? "1" : "0") : a == null ? null : a.toString();
        }
        return args;
    }

    public <T extends Model> List<T> execute() {
        if (!select) {
            // Unlike the library, whose execute() gives null for a delete and notifies content
            // observers of the table, this stub returns an empty list and notifies no one.
            ActiveAndroid.getDatabase().execSQL(sql(false), arguments.toArray());
            return new ArrayList<>();
        }
        return query(false);
    }

    public <T extends Model> T executeSingle() {
        if (!select) {
            ActiveAndroid.getDatabase().execSQL(sql(true), arguments.toArray());
            return null;
        }
        List<T> rows = query(true);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private <T extends Model> List<T> query(boolean single) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql(single), stringArguments())) {
            while (cursor.moveToNext()) {
                // Each row becomes a new instance, while the library reuses the cached instance of
                // a row loaded before.
                rows.add(Models.load(type, cursor));
            }
        }
        return rows;
    }
}
