/*
 * Binds one StoreCategoryModel to the insert-or-replace statement for StoreCategories. storeId,
 * categoryId and sortOrder go to the three placeholders in column order, and SQL NULL is bound for
 * a null field.
 */
package com.jalvator.database.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvator.database.room.entity.StoreCategoryModel;

class StoreCategoryDao_Impl$1 extends EntityInsertionAdapter<StoreCategoryModel> {
    public StoreCategoryDao_Impl$1(RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "INSERT OR REPLACE INTO `StoreCategories` (`StoreId`,`CategoryId`,`_id`) VALUES (?,?,?)";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, StoreCategoryModel entity) {
        if (entity.storeId == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindLong(1, entity.storeId.longValue());
        }
        if (entity.categoryId == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindLong(2, entity.categoryId.longValue());
        }
        if (entity.sortOrder == null) {
            statement.bindNull(3);
        }
        else {
            // sortOrder is stored in the _id column as an int widened to long, and the DAO's
            // readers load _id back into sortOrder.
            statement.bindLong(3, entity.sortOrder.intValue());
        }
    }
}
