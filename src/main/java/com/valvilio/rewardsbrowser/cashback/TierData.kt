/*
 * Parcelable pair of a tier's name and its formatted cash-back text.
 */
package com.valvilio.rewardsbrowser.cashback

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TierData(
    val tierName: String,
    val tierCashBackText: String
): Parcelable
