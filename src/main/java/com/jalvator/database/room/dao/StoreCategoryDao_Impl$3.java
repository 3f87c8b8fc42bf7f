/*
 * Shared delete statement that removes every StoreCategories row of one store id; deleteById binds
 * that id to its only placeholder.
 */
package com.jalvator.database.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class StoreCategoryDao_Impl$3 extends SharedSQLiteStatement {
    public StoreCategoryDao_Impl$3(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM StoreCategories WHERE StoreId = ?";
    }
}
