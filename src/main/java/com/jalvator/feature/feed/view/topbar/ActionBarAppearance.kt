/*
 * Parcelable set of optional action-bar settings in which every field defaults to null. Parcelize
 * generates the parcel writing and reading code from the primary constructor's properties.
 */
package com.jalvator.feature.feed.view.topbar

import android.os.Parcelable

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ActionBarAppearance(
    val title: String? = null,
    val showHomeAsUpEnabled: Boolean? = null,
    val isHomeButtonEnabled: Boolean? = null,
    val showHomeEnabled: Boolean? = null,
    @ColorRes
    val navigationIconColorResId: Int? = null,
    @DrawableRes
    val navigationIconResId: Int? = null,
    val subtitle: String? = null,
    val elevation: Float? = null,
    @DrawableRes
    val logoResId: Int? = null,
) : Parcelable {
    /**
     * Differs from calling the primary constructor with all defaults: title is an empty string
     * instead of null, and showHomeAsUpEnabled is true.
     */
    constructor() : this(title = "", showHomeAsUpEnabled = true)
}
