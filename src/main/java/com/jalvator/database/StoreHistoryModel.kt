/*
 * Maps the ActiveAndroid "StoreHistory" table, keyed by "_id"; each row pairs a storeId with a
 * Long timestamp.
 */
package com.jalvator.database

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

@Table(id = "_id", name = "StoreHistory")
class StoreHistoryModel : Model() {

    companion object

    @Column(name = "StoreId")
    var storeId: Long = 0
    @Column(name = "Timestamp")
    var timeStamp: Long = 0
}
