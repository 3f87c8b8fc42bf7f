// Stand-in for ActiveAndroid's Select (com.michaelpardo:activeandroid is not served by the registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts "SELECT [ALL] columns FROM table"; without columns every column is read. */
public final class Select {

    private final String[] columns;
    private boolean all;

    public Select() {
        this.columns = null;
    }

    public Select(String... columns) {
        this.columns = columns;
    }

    public Select all() {
        all = true;
        return this;
    }

    public From from(Class<? extends Model> table) {
        String cols = columns == null || columns.length == 0 ? "*" : String.join(", ", columns);
        return new From(table, "SELECT " + (all ? "ALL " : "") + cols + " FROM ", true);
    }
}
