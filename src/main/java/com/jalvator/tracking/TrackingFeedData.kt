/*
 * Nullable feed tile and topic fields that TrackingData carries and prints.
 */
package com.jalvator.tracking

import java.io.Serializable

data class TrackingFeedData(
        val tileId: String?,
        val tileName: String?,
        val topicId: String?,
        val topicName: String?
) : Serializable
