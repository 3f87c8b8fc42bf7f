/*
 * Keeps in-store omni prompt state in one process-wide singleton. Each field is a mutable
 * @JvmField, so Java and Kotlin callers read and write the same values directly. The fields cover
 * the current prompts, their deprecated legacy models, the last prompt key, a shown counter and
 * tracking data. Nothing here resets them, so clearing or updating them is up to the callers.
 */
package com.jalvator.feature.vertical.inStore.omniModal.data

import com.jalvator.analytics.feed.TrackingData
import com.jalvator.feature.feed.domain.action.FeedAction
import com.jalvator.feature.vertical.inStore.omniModal.InStoreOmniLegacyFeedAction
import com.jalvator.feature.vertical.inStore.omniModal.InStoreOmniLegacyFeedCreditCardsAction

object InStoreOmniModalHelper {

    @JvmField
    var inStoreOmniPrompt: FeedAction.Prompt.InStoreOmni? = null

    @JvmField
    var inStoreOmniCreditCardsPrompt: FeedAction.Prompt.InStoreOmniCreditCards? = null

    /**
     * Leagcy [InStoreOmniLegacyFeedAction] model
     */
    @Deprecated("")
    @JvmField
    var legacyFeedAction: InStoreOmniLegacyFeedAction? = null

    /**
     * Leagcy [InStoreOmniLegacyFeedCreditCardsAction] model
     */
    @Deprecated("")
    @JvmField
    var legacyCreditCardsAction: InStoreOmniLegacyFeedCreditCardsAction? = null

    @JvmField
    var lastPromptKey = ""

    @JvmField
    var displayCount = 0

    /**
     * Starts as TrackingData(null, 0) rather than null, so readers never need a null check.
     */
    @JvmField
    var trackingData = TrackingData(null, 0)
}
