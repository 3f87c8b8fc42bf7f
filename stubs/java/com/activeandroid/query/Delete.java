// Stand-in for ActiveAndroid's Delete (com.michaelpardo:activeandroid is not served by the registry).
package com.activeandroid.query;

import com.activeandroid.Model;

/** Starts "DELETE FROM table". */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, "DELETE FROM ", false);
    }
}
