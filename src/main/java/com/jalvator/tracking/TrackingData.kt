/*
 * Records the screen an analytics event comes from, along with the screen before it, a timestamp,
 * feed tile and topic details, a campaign id and extra properties. Every secondary constructor
 * funnels into the four-argument one. That constructor is the only path that sets feedData, and it
 * cuts the passed previous object's own link so chains stay one screen deep. Several getters are
 * aliases: sourceId and source return screenId, and parent and precedingTrackingData return
 * previousData.
 */
package com.jalvator.tracking

import com.jalvator.enums.ScreenName
import com.jalvator.util.StringHelper
import java.io.Serializable

open class TrackingData : Serializable {

    private var previousData : TrackingData? // we can only 1-level deep so previousData can't have a previousData

    private val screenId: Int

    private var timestamp: Long = 0

    /**
     * Only the four-argument constructor sets this; every other constructor leaves it null.
     */
    val feedData: TrackingFeedData?

    constructor(previousScreenId: Int, screenId: Int, timestamp: Long)
            : this(
        previousData  = if (previousScreenId != 0) TrackingData(previousScreenId) else null,
        screenId      = screenId,
        timestamp     = timestamp
    )

    /**
     * Example: TrackingData(5, 7) goes through the Int constructor above with timestamp 0. It
     * gives a previous TrackingData(5) without a parent, screen 7 and no feed data. A
     * previousScreenId of 0 gives no previous data at all.
     */
    constructor(previousScreenId: Int, screenId: Int)
            : this(
        previousScreenId = previousScreenId,
        screenId         = screenId,
        timestamp        = 0
    )

    constructor(screenId: Int)
            : this(
        previousData  = null,
        screenId      = screenId,
        timestamp     = 0,
        feedData      = null
    )

    constructor(previousData: TrackingData?, screenId: Int)
            : this(
        previousData  = previousData,
        screenId      = screenId,
        timestamp     = 0
    )

    constructor(previousData: TrackingData?, screenId: Int, timestamp: Long)
            : this(
        previousData  = previousData,
        screenId      = screenId,
        timestamp     = timestamp,
        feedData      = null
    )

    constructor(previousData: TrackingData?,
                screenId: Int,
                timestamp: Long,
                feedData: TrackingFeedData?
    ) {
        // Inside apply, this is the passed object, so its own previousData is cleared. The
        // caller's object is changed too, which keeps the history at most one level deep.
        previousData?.apply { this.previousData = null }
        this.previousData = previousData
        this.screenId = screenId
        this.timestamp = timestamp
        this.feedData = feedData
    }

    fun getPreviousData(): TrackingData? {
        return previousData
    }

    /** The screen the event comes from: the screen id, under the names the newer screens read. */
    val sourceId: Int
        get() = screenId

    val source: Int
        get() = screenId

    /** The screen before, under the names the newer screens read. */
    val parent: TrackingData?
        get() = previousData

    val precedingTrackingData: TrackingData?
        get() = previousData

    /** The campaign the member came through, when a campaign screen opened this one. */
    var campaignId: Long? = null

    /** Extra event properties that travel with the screen's events. */
    val properties: HashMap<String, Any?> = HashMap()

    fun getScreenId(): Int {
        return screenId
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun getScreenName(): ScreenName? {
        // An id of 0 stands for no screen and returns null without a lookup.
        return if (screenId != 0) ScreenName.fromResourceId(screenId) else null
    }

    fun getScreenNameText(): String? =
        getScreenName()?.label

    /**
     * Prints the previous screen, then the current one, with feed lines only where feedData
     * exists; timestamp, campaignId and properties are left out.
     */
    override fun toString(): String {
        val builder: StringBuilder = StringBuilder("TrackingData")
        if (previousData != null) {
            previousData?.let {
                builder.append("\n*** PreviousData")
                builder.append("\n*** *** " +  StringHelper.getString(it.screenId))
                if (it.feedData != null) {
                    builder.append("\n*** *** tileId: ${it.feedData?.tileId}")
                    builder.append("\n*** *** tileName: ${it.feedData?.tileName}")
                    builder.append("\n*** *** topicId: ${it.feedData?.topicId}")
                    builder.append("\n*** *** topicName: ${it.feedData?.topicName}")
                }
            }
        }
        builder.append("\n*** CurrentData")
        builder.append("\n*** *** " +  StringHelper.getString(screenId))
        if (feedData != null) {
            builder.append("\n*** *** tileId: ${feedData.tileId}")
            builder.append("\n*** *** tileName: ${feedData.tileName}")
            builder.append("\n*** *** topicId: ${feedData.topicId}")
            builder.append("\n*** *** topicName: ${feedData.topicName}")
        }
        return builder.toString()
    }
}
