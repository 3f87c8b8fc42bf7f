package com.jalvator.util.extensions

import com.valvilio.rewards.uikit.data.FilterOption

/** A topic's filter options as a header's chips: each node's "text", and its "value" (else its text). */
fun List<Map<String, Any?>>.toFilterOptions(): List<FilterOption> =
    mapNotNull { node -> (node["text"] as? String)?.let { FilterOption(it, node["value"] as? String ?: it) } }
