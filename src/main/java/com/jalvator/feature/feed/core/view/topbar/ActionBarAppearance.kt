/*
 * A parcelable set of optional action-bar settings in which every field defaults to null, so a
 * default-constructed instance specifies none of them.
 */
package com.jalvator.feature.feed.core.view.topbar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActionBarAppearance(
    val title: String? = null,
    val showHomeAsUpEnabled: Boolean? = null,
    val isHomeButtonEnabled: Boolean? = null,
    val navigationIconColorResId: Int? = null,
    val navigationIconResId: Int? = null,
    val subtitle: String? = null,
    val elevation: Float? = null,
    val logoResId: Int? = null
) : Parcelable
