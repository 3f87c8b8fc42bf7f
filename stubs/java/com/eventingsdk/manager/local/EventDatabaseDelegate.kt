// Stand-in for the eventing SDK's local buffer (com.eventingsdk, not served): the store the SDK keeps its
// unsent event messages in, which the app hands it.
package com.eventingsdk.manager.local

import java.io.Serializable

/** One buffered message with the row id it is deleted by. */
data class EventBufferModel(val id: Long, val message: String) : Serializable

/** Where the SDK buffers its event messages until they are sent. */
interface EventDatabaseDelegate {

    suspend fun insertEventMessage(message: String)

    suspend fun countEventMessages(): Int

    suspend fun clearEventMessages()

    suspend fun selectEventMessages(limit: Int): Serializable

    suspend fun deleteEventMessages(bufferList: ArrayList<EventBufferModel>)
}
