package com.valvilio.rewards.uikit.data

/** One filter chip of a section header: its label, and the value a selection of it hands on. */
data class FilterOption(val text: String, val value: String = text)
