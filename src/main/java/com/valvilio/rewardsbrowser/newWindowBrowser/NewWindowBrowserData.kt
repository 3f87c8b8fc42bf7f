/*
 * Parcelable data class holding an optional URL and android.os.Message, a host URL defaulting to
 * empty, and a nullable screenHeightPercentage defaulting to 0.6.
 */
package com.valvilio.rewardsbrowser.newWindowBrowser

import android.os.Message
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NewWindowBrowserData(
    val url : String? = null,
    val message : Message? = null,
    val merchantHostUrl : String = "",
    val screenHeightPercentage: Double? = 0.6
)  : Parcelable
