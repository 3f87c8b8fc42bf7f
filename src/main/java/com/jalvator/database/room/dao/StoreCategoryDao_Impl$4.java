/*
 * Shared delete statement that empties the StoreCategories table; deleteAll runs it and releases
 * it after each use.
 */
package com.jalvator.database.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class StoreCategoryDao_Impl$4 extends SharedSQLiteStatement {
    public StoreCategoryDao_Impl$4(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM StoreCategories";
    }
}
