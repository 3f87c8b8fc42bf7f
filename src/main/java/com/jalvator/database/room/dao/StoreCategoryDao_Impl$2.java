/*
 * Shared delete statement for one store and category pair; updateSortOrder binds the store id to
 * placeholder 1 and the category id to 2.
 */
package com.jalvator.database.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class StoreCategoryDao_Impl$2 extends SharedSQLiteStatement {
    public StoreCategoryDao_Impl$2(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM StoreCategories WHERE StoreId = ? AND CategoryId = ?";
    }
}
