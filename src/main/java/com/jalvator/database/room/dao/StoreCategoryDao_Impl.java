/*
 * Room-backed access to the StoreCategories table, which links store ids to category ids and keeps
 * a sort order in the _id column. Writes go through one insertion adapter and three shared delete
 * statements built once in the constructor. Each write runs inside the same c, q, f bracket with f
 * in a finally block, and each shared statement is released in an outer finally. The two readers
 * map rows to StoreCategoryModel the same way and differ only in their WHERE clause.
 */
package com.jalvator.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvator.database.room.entity.StoreCategoryModel;

import java.util.ArrayList;

public final class StoreCategoryDao_Impl implements StoreCategoryDao {
    public final RoomDatabase database;

    public final EntityInsertionAdapter<StoreCategoryModel> insertionAdapter;

    public final SharedSQLiteStatement deleteByStoreAndCategoryStatement;

    public final SharedSQLiteStatement deleteByStoreStatement;

    public final SharedSQLiteStatement deleteAllStatement;

    /**
     * The four helpers are created once here against the same database; the fields are final, so
     * every call reuses them.
     */
    public StoreCategoryDao_Impl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new StoreCategoryDao_Impl$1(database);
        this.deleteByStoreAndCategoryStatement = new StoreCategoryDao_Impl$2(database);
        this.deleteByStoreStatement = new StoreCategoryDao_Impl$3(database);
        this.deleteAllStatement = new StoreCategoryDao_Impl$4(database);
    }

    @Override
    public final void insertAll(final ArrayList<StoreCategoryModel> models) {
        database.b();
        database.c();
        try {
            // The whole list goes through the adapter in one call inside one bracket, and q is
            // reached only if that call returns without throwing.
            insertionAdapter.e(models);
            database.q();
        } finally {
            database.f();
        }
    }

    /** Deletes the row matching both the store and the category. */
    @Override
    public final void updateSortOrder(final Long categoryId, final long storeId) {
        database.b();
        final SupportSQLiteStatement statement = deleteByStoreAndCategoryStatement.acquire();
        // The parameters arrive as (categoryId, storeId), but the SQL wants StoreId first, so
        // storeId goes to index 1 and categoryId to 2. categoryId is unboxed here, so a null
        // throws NullPointerException before the delete runs.
        statement.bindLong(1, storeId);
        statement.bindLong(2, categoryId);
        try {
            database.c();
            try {
                statement.t();
                database.q();
            } finally {
                database.f();
            }
        } finally {
            deleteByStoreAndCategoryStatement.release(statement);
        }
    }

    /**
     * Removes every category row of one store. Example: store 12 linked to categories 3 and 5
     * loses both rows.
     */
    @Override
    public final void deleteById(final long storeId) {
        database.b();
        final SupportSQLiteStatement statement = deleteByStoreStatement.acquire();
        statement.bindLong(1, storeId);
        try {
            database.c();
            try {
                statement.t();
                database.q();
            } finally {
                database.f();
            }
        } finally {
            deleteByStoreStatement.release(statement);
        }
    }

    @Override
    public final void deleteAll() {
        database.b();
        // Unlike the other deletes, nothing is bound, because this statement has no placeholders.
        final SupportSQLiteStatement statement = deleteAllStatement.acquire();
        try {
            database.c();
            try {
                statement.t();
                database.q();
            } finally {
                database.f();
            }
        } finally {
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public final ArrayList<StoreCategoryModel> getAll() {
        // No ORDER BY, so row order is whatever SQLite returns, and callers must not rely on it.
        final String sql = "SELECT * FROM StoreCategories";
        final RoomSQLiteQuery query = RoomSQLiteQuery.c(0, sql);
        database.b();
        final Cursor cursor = DBUtil.b(database, query, false);
        try {
            final int storeIdColumnIndex = CursorUtil.b(cursor, "StoreId");
            final int categoryIdColumnIndex = CursorUtil.b(cursor, "CategoryId");
            // _id is read into sortOrder, matching how the insertion adapter writes sortOrder to
            // _id.
            final int sortOrderColumnIndex = CursorUtil.b(cursor, "_id");
            ArrayList<StoreCategoryModel> retVal = new ArrayList<StoreCategoryModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                final StoreCategoryModel item;
                final Long storeId;
                if (cursor.isNull(storeIdColumnIndex)) {
                    storeId = null;
                } else {
                    storeId = cursor.getLong(storeIdColumnIndex);
                }
                final Long categoryId;
                if (cursor.isNull(categoryIdColumnIndex)) {
                    categoryId = null;
                } else {
                    categoryId = cursor.getLong(categoryIdColumnIndex);
                }
                // The constructor takes only the two ids; sortOrder is assigned after
                // construction.
                item = new StoreCategoryModel(storeId, categoryId);
                final Integer _tmpSortOrder;
                if (cursor.isNull(sortOrderColumnIndex)) {
                    _tmpSortOrder = null;
                } else {
                    _tmpSortOrder = cursor.getInt(sortOrderColumnIndex);
                }
                item.sortOrder = _tmpSortOrder;
                retVal.add(item);
            }
            return retVal;
        } finally {
            // Cursor close and query release sit in finally, so both run even if reading a row
            // throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public final ArrayList<StoreCategoryModel> getCategoriesByStoreId(final long storeId) {
        final String sql = "SELECT * FROM StoreCategories WHERE StoreId = ?";
        final RoomSQLiteQuery query = RoomSQLiteQuery.c(1, sql);
        // storeId fills the single placeholder before the cursor is opened.
        query.bindLong(1, storeId);
        database.b();
        final Cursor cursor = DBUtil.b(database, query, false);
        try {
            final int storeIdColumnIndex = CursorUtil.b(cursor, "StoreId");
            final int categoryIdColumnIndex = CursorUtil.b(cursor, "CategoryId");
            final int sortOrderColumnIndex = CursorUtil.b(cursor, "_id");
            // Rows are mapped exactly as in getAll, and a store with no categories yields an empty
            // list.
            ArrayList<StoreCategoryModel> retVal = new ArrayList<StoreCategoryModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                final StoreCategoryModel item;
                final Long _tmpStoreId;
                if (cursor.isNull(storeIdColumnIndex)) {
                    _tmpStoreId = null;
                } else {
                    _tmpStoreId = cursor.getLong(storeIdColumnIndex);
                }
                final Long _tmpCategoryId;
                if (cursor.isNull(categoryIdColumnIndex)) {
                    _tmpCategoryId = null;
                } else {
                    _tmpCategoryId = cursor.getLong(categoryIdColumnIndex);
                }
                item = new StoreCategoryModel(_tmpStoreId, _tmpCategoryId);
                final Integer _tmpSortOrder;
                if (cursor.isNull(sortOrderColumnIndex)) {
                    _tmpSortOrder = null;
                } else {
                    _tmpSortOrder = cursor.getInt(sortOrderColumnIndex);
                }
                item.sortOrder = _tmpSortOrder;
                retVal.add(item);
            }
            return retVal;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
