/*
 * Event that carries one filter value string as its only data.
 */
package com.jalvator.event.topicevents

class TopicFocusFilterClickEvent(
    val filterValue: String
)
