/*
 * Event class with no fields, so it carries no data beyond its type.
 */
package com.jalvator.event.topicevents

class TopicFocusSortClickEvent
