/*
 * Stores eventing SDK buffer messages in the rewards Room database: each method delegates to the
 * singleton's event message DAO to insert raw message strings, count them, select up to a limit,
 * delete chosen rows by id, or delete all.
 */
package com.jalvator.util.eventing

import com.jalvator.database.RewardsDatabase
import com.jalvator.database.room.entity.EventMessageModel
import com.eventingsdk.manager.local.EventBufferModel
import com.eventingsdk.manager.local.EventDatabaseDelegate
import java.io.Serializable

/**
 * Event database delegate backed by the rewards Room database
 */
internal class RewardsEventDatabaseDelegate : EventDatabaseDelegate {

    override suspend fun insertEventMessage(message: String) {
        RewardsDatabase.rewardsDatabase.eventMessageDao().insert(EventMessageModel(message))
    }

    override suspend fun countEventMessages(): Int {
        return RewardsDatabase.rewardsDatabase.eventMessageDao().count()
    }

    override suspend fun clearEventMessages() {
        RewardsDatabase.rewardsDatabase.eventMessageDao().deleteAll()
    }

    override suspend fun selectEventMessages(limit: Int): Serializable {
        // Rows become id/message EventBufferModel pairs inside an ArrayList, which satisfies the
        // Serializable return type; those ids are what deleteEventMessages later removes.
        return ArrayList(RewardsDatabase.rewardsDatabase.eventMessageDao().select(limit).map { EventBufferModel(it.id, it.message) })
    }

    override suspend fun deleteEventMessages(bufferList: ArrayList<EventBufferModel>) {
        RewardsDatabase.rewardsDatabase.eventMessageDao().deleteByIds(bufferList.map { it.id })
    }
}
