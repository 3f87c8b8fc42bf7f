/*
 * A home feed model that differs only in its feed key, read from ForYouFeedFeatureConfig; the
 * final id, tasks and failure events stay the home feed's.
 */
package com.jalvator.model

import com.jalvator.feature.forYou.config.ForYouFeedFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig

class ForYouFeedModel(
        featureConfig: GiftCardsRedemptionFeatureConfig?
) : HomeFeedModel(featureConfig) {

    override fun getFeedKey(): String = ForYouFeedFeatureConfig.feedKey
}
