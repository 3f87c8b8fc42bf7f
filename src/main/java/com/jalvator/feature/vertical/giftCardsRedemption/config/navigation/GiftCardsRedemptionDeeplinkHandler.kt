package com.jalvator.feature.vertical.giftCardsRedemption.config.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jalvator.activity.DrawerActivity
import com.jalvator.feature.vertical.giftCardsRedemption.catalog.GiftCardsRedemptionFragment
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig

import javax.inject.Singleton

@Singleton
class GiftCardsRedemptionDeeplinkHandler(private val featureConfig: GiftCardsRedemptionFeatureConfig) {

    /**
     * Creates an intent that represents a deeplink to the gift cards redemption screen.
     *
     * The "fragment_to_launch" and "fragment_to_launch_args" extras tell DrawerActivity which screen to show.
     */
    companion object {
        @JvmStatic
        fun createDeeplinkIntent(context: Context) = Intent(context, DrawerActivity::class.java).apply {
            // The fragment class goes in as a Serializable extra under the key that DrawerActivity
            // reads.
            putExtra("fragment_to_launch", GiftCardsRedemptionFragment::class.java)
            val args = Bundle().apply {
                putBoolean("isDeeplink", true)
                // A null redemption context means the deeplinked flow starts without caller
                // options, such as custom finish button text.
                putParcelable("extra_launch_model", GiftCardsRedemptionLaunchModel(null))
            }
            putExtra("fragment_to_launch_args", args)
        }
    }
}
