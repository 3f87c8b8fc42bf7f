/*
 * Pairs a nullable topic id with an optional analytics payload map.
 */
package com.jalvator.tracking

data class TrackingTopicData(
        val topicId: String?,
        val analyticsPayload: Map<Any,Any>?) {
}
