/*
 * Stores and reads StorePromotionModel rows in the StorePromotion table through Room. The
 * constructor builds an insert adapter, an update adapter and a shared delete statement, all bound
 * to the same RoomDatabase, and the DAO methods run them inside transactions. Fields map to
 * columns as promotionId to StoreId, enabled to PrimaryEssential stored as 1, 0 or NULL, and
 * sortOrder to _id. Each write is marked successful only after its statement returns, so an
 * exception rolls it back, and each read closes its cursor and releases its statement in finally.
 */
package com.jalvator.database.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvator.database.room.entity.StorePromotionModel;

import java.util.ArrayList;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StorePromotionDao_Impl extends StorePromotionDao {
  // Database that every adapter, statement and transaction in this class uses.
  public final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that breaks a uniqueness constraint is replaced instead of
  // raising an error.
  public final EntityInsertionAdapter<StorePromotionModel> __insertionAdapterOfStorePromotionModel;

  // Updates the row whose _id matches the entity's sortOrder.
  public final EntityDeletionOrUpdateAdapter<StorePromotionModel> __updateAdapterOfStorePromotionModel;

  // One compiled DELETE reused across calls; each use must acquire and then release it.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StorePromotionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStorePromotionModel = new EntityInsertionAdapter<StorePromotionModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `StorePromotion` (`StoreId`,`PrimaryEssential`,`_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StorePromotionModel value) {
        // A nullable boxed field binds NULL rather than being unboxed, which would throw
        // NullPointerException.
        if (value.promotionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.promotionId);
        }
        final Integer _tmp;
        // Booleans are stored as integers: true binds 1, false binds 0, and null stays NULL, so
        // enabled=false binds placeholder 2 to 0.
        if (value.enabled == null) {
          _tmp = null;
        } else {
          _tmp = value.enabled ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        // Placeholders are 1-based and follow the column order in the query, so sortOrder fills
        // _id.
        if (value.sortOrder == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.sortOrder);
        }
      }
    };
    this.__updateAdapterOfStorePromotionModel = new EntityDeletionOrUpdateAdapter<StorePromotionModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `StorePromotion` SET `StoreId` = ?,`PrimaryEssential` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StorePromotionModel value) {
        if (value.promotionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.promotionId);
        }
        final Integer _tmp;
        if (value.enabled == null) {
          _tmp = null;
        } else {
          _tmp = value.enabled ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.sortOrder == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.sortOrder);
        }
        // The fourth placeholder is the WHERE key. A null sortOrder binds NULL, and because NULL =
        // NULL is not true in SQL, no row matches.
        if (value.sortOrder == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.sortOrder);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM StorePromotion";
        return _query;
      }
    };
  }

  @Override
  public void insert(final StorePromotionModel promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStorePromotionModel.insert(promotion);
      // This is reached only if the insert returns normally; otherwise endTransaction rolls the
      // insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final StorePromotionModel promotion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the prepared UPDATE for this single entity.
      __updateAdapterOfStorePromotionModel.handle(promotion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsertAll(final ArrayList<StorePromotionModel> promotionModelArrayList) {
    __db.beginTransaction();
    try {
      // The inherited logic runs inside this transaction, so its writes through this database
      // commit together or not at all.
      super.upsertAll(promotionModelArrayList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back even if begin or execute throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Long findById(final long storeId) {
    // Only StoreId is selected, so the result is the argument when a matching row exists and null
    // when none does.
    final String _sql = "SELECT StoreId FROM StorePromotion WHERE StoreId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(1, _sql);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, storeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final Long _result;
      // Only the first row is read, and an empty result yields null.
      if(_cursor.moveToFirst()) {
        final Long _tmp;
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ArrayList<StorePromotionModel> getAll() {
    final String _sql = "SELECT * FROM StorePromotion";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(0, _sql);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name, so their order in the table does not matter. A missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "StoreId");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "PrimaryEssential");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is presized to the row count, so it does not grow inside the loop.
      final ArrayList<StorePromotionModel> _result = new ArrayList<StorePromotionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final StorePromotionModel _item;
        final Long _tmpPromotionId;
        if (_cursor.isNull(_cursorIndexOfStoreId)) {
          _tmpPromotionId = null;
        } else {
          _tmpPromotionId = _cursor.getLong(_cursorIndexOfStoreId);
        }
        final Boolean _tmpEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        }
        if (_tmp == null) {
          _tmpEnabled = null;
        } else {
          // Any non-zero value reads as true, matching the 1/0 written on insert.
          _tmpEnabled = _tmp != 0;
        }
        // The constructor takes only the id and the flag, so sortOrder is assigned afterwards.
        _item = new StorePromotionModel(_tmpPromotionId,_tmpEnabled);
        final Integer _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        }
        _item.sortOrder = _tmpSortOrder;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
