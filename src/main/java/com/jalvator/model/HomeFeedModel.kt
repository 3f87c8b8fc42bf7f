/*
 * Builds the home feed model. It sets its root feed from a key chosen by the user's state, and it
 * makes the feed id, tracking source, fetch tasks and failure events final, so subclasses can
 * change only the key. Failures are reported by posting events on RxEventBus. Each topic load also
 * starts one referral fetch unless a bonus amount is already known.
 */
package com.jalvator.model

import com.jalvator.JalvatorAppVars
import com.jalvator.R
import com.jalvator.data.UserAccount
import com.jalvator.data.Feed
import com.jalvator.feature.discovery.home.config.HomeFeatureConfig
import com.jalvator.feature.onboarding.config.TutorialFeatureConfig
import com.jalvator.feature.onboarding.referAFriend.config.ReferAFriendNativeFeatureConfig
import com.jalvator.feature.onboarding.referAFriend.network.task.FetchReferAFriendInfoTask
import com.jalvator.feature.onboarding.referAFriend.network.task.FetchReferAFriendProgramTask
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.network.api.BaseService
import com.jalvator.task.FetchHomeFeedFailedEvent
import com.jalvator.task.FetchHomeFeedTask
import com.jalvator.task.FetchHomeTopicFailedEvent
import com.jalvator.task.FetchHomeTopicTask
import com.valvilio.corebase.utils.RxEventBus

open class HomeFeedModel(
        featureConfig: GiftCardsRedemptionFeatureConfig?
) : FeedModel(featureConfig = featureConfig) {

    init {
        // getFeedKey runs during construction, so an override must not rely on the subclass's own
        // fields; ForYouFeedModel's override reads only its config object.
        rootFeed = Feed(getFeedKey(), true, null, null, null, null)
    }

    final override fun getFeedId(): Long = 6991003L

    final override fun getTrackingSource(): Int = R.string.tracking_event_source_value_engager_feed

    final override fun createFeedTask(): BaseService<*> = FetchHomeFeedTask(feedRequest, null)

    final override fun createTopicTask(): BaseService<*> = FetchHomeTopicTask(null)

    final override fun onFeedFailed() {
        // Feed failures always post true, while topic failures pass the caller's chooseRetry
        // through.
        RxEventBus.post(FetchHomeFeedFailedEvent(true))
    }

    final override fun onTopicFailed(chooseRetry: Boolean) {
        RxEventBus.post(FetchHomeTopicFailedEvent(chooseRetry))
    }

    /**
     * After the base topic load, referral data is fetched unless referBonusAmount is already set.
     * The program task is used when native refer-a-friend is supported and a member is signed in;
     * otherwise the info task is used.
     */
    final override fun loadTopic() {
        // The base topic load is started before the referral fetch is chosen.
        super.loadTopic()

        with(JalvatorAppVars.getInstance()) {
            when {
                // A non-null amount skips both fetches even when it is empty, although
                // getCurrencySymbol still turns an empty amount into "$25".
                referBonusAmount != null -> { /* no-op */ }
                ReferAFriendNativeFeatureConfig.isFeatureSupported() && UserAccount.getInstance().isLoggedIn() ->
                    FetchReferAFriendProgramTask().beginServiceTask()
                else -> FetchReferAFriendInfoTask().beginServiceTask()
            }
        }
    }

    open fun getFeedKey(): String {
        // A signed-in new user gets "onboarding-home"; any other user, or no user, gets the home
        // feed id.
        return TutorialFeatureConfig.userAccount.getUser()?.let {
            if (it.isNewUser) "onboarding-home"
            else HomeFeatureConfig.getHomeFeedId()
        } ?: HomeFeatureConfig.getHomeFeedId()
    }

    companion object {
        /**
         * Returns "$25" when referBonusAmount is null, empty, "$" or "$/XXX". Any other value is
         * returned unchanged, e.g. "$40" stays "$40".
         */
        fun getCurrencySymbol(): String {
            var currencySymbol: String? = JalvatorAppVars.getInstance().referBonusAmount
            if(currencySymbol.isNullOrEmpty() || currencySymbol == "$" || currencySymbol == "$/XXX") {
                currencySymbol = "$25"
            }
            return currencySymbol
        }
    }
}
