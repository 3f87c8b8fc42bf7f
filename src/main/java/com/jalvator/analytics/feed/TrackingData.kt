package com.jalvator.analytics.feed

/**
 * The tracking data of a screen as the newer screens create it; the same data as
 * [com.jalvator.tracking.TrackingData], which it is, so either can be handed where the other is read.
 */
class TrackingData : com.jalvator.tracking.TrackingData {

    constructor() : super(0)

    constructor(previousData: com.jalvator.tracking.TrackingData?, screenId: Int) : super(previousData, screenId)

    constructor(previousData: com.jalvator.tracking.TrackingData?, screenId: Int, timestamp: Long) :
        super(previousData, screenId, timestamp)

    constructor(previousScreenId: Int, screenId: Int) : super(previousScreenId, screenId)

    constructor(previousScreenId: Int, screenId: Int, timestamp: Long) : super(previousScreenId, screenId, timestamp)
}
