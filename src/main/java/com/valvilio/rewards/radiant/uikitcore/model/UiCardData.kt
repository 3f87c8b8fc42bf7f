/*
 * Carries a card's optional background color text and click callback, both defaulting to null.
 */
package com.valvilio.rewards.radiant.uikitcore.model

data class UiCardData(
    val backgroundColor: String? = null,
    val onClickListener: (() -> Unit)? = null
)
