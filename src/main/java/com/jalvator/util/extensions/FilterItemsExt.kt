package com.jalvator.util.extensions

/**
 * The labels of a topic's filter options, in the order the feed gives them: each option is a
 * design-system node whose label is its "text" (an option without one is left out).
 */
fun List<Map<String, Any?>>.toFilterItems(): List<String> = mapNotNull { it["text"] as? String }
