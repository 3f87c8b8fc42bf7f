/*
 * Stores one favorite store id per row of the FavoriteStores table, using ActiveAndroid.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.jalvator.util.ActiveAndroidHelper

@Table(id = "_id", name = "FavoriteStores")
class FavoriteStoreModel : Model() {

    companion object {
        private const val storeForeignKeyColumn = "StoreForeignKey"
        private const val sortOrderColumn = "SortOrder"

        /**
         * A new instance has storeId 0 until the caller sets it.
         */
        fun findOrCreate(storeId: Long): FavoriteStoreModel {
            return ActiveAndroidHelper.getFavoriteStore(storeId) ?: FavoriteStoreModel()
        }
    }

    /**
     * Saving a second row with the same store id replaces the existing row instead of failing.
     */
    @Column(name = "StoreId", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    var storeId: Long = 0
}
