package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation

import com.jalvator.analytics.feed.TrackingData
import com.jalvator.uikit.compose.shared.core.ParcelableLaunchModel

import kotlinx.parcelize.Parcelize

/**
 * Launch model for navigation to the home screen. It needs to be Parcelable to pass it as an argument of a Fragment.
 */
@Parcelize
class HomeLaunchModel(val trackingData: TrackingData) : ParcelableLaunchModel
