// Stand-in for ActiveAndroid's Model (com.michaelpardo:activeandroid is not served by the registry).
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A row of the table that the subclass's @Table names; its @Column fields are the columns. save() inserts a new row
 * or updates this one, delete() removes it. Values always go to SQLite as parameters.
 */
public abstract class Model {

    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it when it was saved or loaded before; returns its id. */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            long id = db.insert(info.tableName, null, info.values(this));
            mId = id == -1 ? null : id;
        } else {
            db.update(info.tableName, info.values(this), info.idName + "=?", new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.of(getClass());
        ActiveAndroid.getDatabase().delete(info.tableName, info.idName + "=?", new String[]{String.valueOf(mId)});
    }

    final void loadFromCursor(Cursor cursor) {
        TableInfo info = TableInfo.of(getClass());
        int idIndex = cursor.getColumnIndex(info.idName);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            mId = cursor.getLong(idIndex);
        }
        info.load(this, cursor);
    }

    @Override
    public String toString() {
        return TableInfo.of(getClass()).tableName + "@" + mId;
    }
}
