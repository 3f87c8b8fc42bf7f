package com.jalvator.database.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One message of the eventing SDK's buffer, waiting to be sent. Room numbers the rows, so the
 * order of the ids is the order the messages were buffered in.
 */
@Entity
class EventMessageModel(
    val message: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
