/*
 * Parcelable toolbar styling. Kotlin evaluates the TenantManager colour defaults each time an
 * instance is built without them, so they reflect the current tenant.
 */
package com.jalvator.feature.feed.core.view.topbar

import android.os.Parcelable
import com.jalvator.R
import com.jalvator.api.TenantManager
import kotlinx.parcelize.Parcelize

@Parcelize
data class ToolbarAppearance(
    // style resource id
    val titleTextAppearance: Int = R.style.RrukToolbarTitleTextStyle,
    val titleTextColor: Int = TenantManager.getInstance().toolbarMenuItemColor,
    val subtitleTextColor: Int = TenantManager.getInstance().toolbarMenuItemColor,
    val backgroundColor: Int = TenantManager.getInstance().toolbarColor,
    val elevation: Float = 0f
) : Parcelable
