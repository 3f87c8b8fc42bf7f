/*
 * Records a store id and a timestamp per row of StoreBrowsingHistory; there is no unique
 * constraint, so stores can repeat.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

@Table(id = "_id", name = "StoreBrowsingHistory")
class StoreBrowsingHistoryModel : Model() {

    companion object {}

    @Column(name = "StoreId")
    var storeId: Long = 0

    @Column(name = "Timestamp")
    var timestamp: Long = 0
}
