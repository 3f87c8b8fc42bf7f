package com.jalvator.feature.pushNotification

import android.text.TextUtils
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.InAppMessageHtmlFull
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import com.jalvator.AppFeatureFlags
import com.jalvator.JalvatorApp
import com.jalvator.JalvatorAppVars
import com.jalvator.app.di.singleton.SingletonEntryPoint
import com.jalvator.cache.MemberBonusModelManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.data.StoreModel
import com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper.MessageType
import com.jalvator.feature.pushNotification.AppboyInAppMessagingHelper.ValidState
import com.jalvator.feature.store.StoreRewardFeatureConfig
import com.jalvator.feature.vertical.inStore.config.InStoreNativeFeatureConfig
import com.jalvator.feature.vertical.inStore.oldInStore.model.InStoreOfferModelManager
import com.jalvator.util.ArrayHelper
import com.jalvator.util.DeepLinkingHelper
import com.jalvator.util.SharedPreferencesHelper
import com.valvilio.corebase.utils.RxEventBus
import dagger.hilt.EntryPoints

/**
 * Gates each in-app message on its appNotifType extra and maps the result to DISPLAY_NOW,
 * DISPLAY_LATER or DISCARD.
 */
class BrazeInAppMessageManagerListener : IInAppMessageManagerListener {

    /**
     * Set by a() and by a VALID result in b(). Only e() clears it.
     */
    var messageDisplayed: Boolean = false

    // Marks the in-app message as displayed
    override fun a() {
        messageDisplayed = true
    }

    // Decides whether the in-app message is displayed now, later or discarded
    override fun b(message: IInAppMessage): InAppMessageOperation {

        //If a web browser is running, we don't want to display the message
        if (SharedPreferencesHelper.getInstance().contains("browser_started_timestamp")) {
            // Only the key's presence is checked, not its stored value. While the key exists,
            // every message is deferred before its type is read.
            return InAppMessageOperation.DISPLAY_LATER
        }

        val messageExtras = message.extras
        val messageState: ValidState
        // A message with no extras is discarded without reading its type. Every path below ends in
        // exactly one ValidState.
        messageState = if (messageExtras != null) {
            //We check the notif type in order to check if the message is valid
            val messageType: MessageType? = MessageType.extractMessageType(DeepLinkingHelper.getStringExtra("appNotifType", messageExtras))
            if (messageType != null) {
                when (messageType) {
                    MessageType.CASH_BACK -> {
                        val extras = message.extras
                        // The title and button copy must both be present and non-empty.
                        // TextUtils.isEmpty treats null and "" alike, so a missing key fails just
                        // as an empty one does.
                        if (extras != null && AppFeatureFlags.isUserLoggedIn() && !TextUtils.isEmpty(extras["title"])
                            && !TextUtils.isEmpty(extras["buttonCopy"]) &&
                            AppboyDeeplinkingHelper.isDeeplinkSupported(extras)
                        ) {
                            ValidState.VALID
                        } else {
                            ValidState.INVALID
                        }
                    }
                    MessageType.INSTANT_CASH_BACK -> {
                        // Only login is checked; no cache state is needed for this type.
                        if (AppFeatureFlags.isUserLoggedIn()) ValidState.VALID else ValidState.INVALID
                    }

                    MessageType.TARGETED_CASH_BACK -> {
                        //If there is no user or the Targeted cash back feature is not enabled ...
                        if (!AppFeatureFlags.isUserLoggedIn() || !StoreRewardFeatureConfig.isTargetedCashBackEnabled()) {
                            //... don't display the message
                            ValidState.INVALID
                        } else {
                            //The message is only valid for users that are not unbranded TCB users
                            val userUnbrandedTCB: Boolean =
                                SharedPreferencesHelper.getInstance().getBoolean("USER_UNBRANDED_TCB", false)
                            // Unbranded TCB users are discarded before the cache is consulted, so
                            // for them the message is never deferred.
                            if (!userUnbrandedTCB) {
                                val extras = message.extras
                                if (extras != null) {
                                    //If we don't have any Store reward information in the cache ...
                                    if (!StoreModelManager.isInitialized) {
                                        //... mark the message as 'not ready'
                                        ValidState.NOT_READY
                                    } else {
                                        //...otherwise, check if the store reward is eligible for the campaign
                                        val rewardByStoreIdModel: StoreModel? =
                                            StoreModelManager.getStoreModel(
                                                BrazeFeatureConfig
                                                    .parseTrimmedLong("storeId", extras)
                                            )
                                        // The cached model must be both eligible and carry a
                                        // targeted cash back. A storeId with no cached model
                                        // discards the message instead of deferring it.
                                        if (rewardByStoreIdModel != null &&
                                            rewardByStoreIdModel.isTargetedCashBackEligible && rewardByStoreIdModel.hasTargetedCashBack()
                                        ) {
                                            ValidState.VALID
                                        } else {
                                            ValidState.INVALID
                                        }
                                    }
                                } else {
                                    ValidState.INVALID
                                }
                            } else {
                                //Unbranded TCB users don't get the message
                                ValidState.INVALID
                            }
                        }
                    }
                    MessageType.CARD_LINKED_OFFER -> {
                        val extras = message.extras
                        //If the InStore Feature is not supported or
                        //the message does not contain any extra information ...
                        if (!InStoreNativeFeatureConfig.instance.isFeatureSupported() || extras == null) {
                            //... don't display the message
                            ValidState.INVALID
                        } else {
                            //If the offer cache is not synced yet....
                            if (!InStoreOfferModelManager.isSynced()) {
                                //... we can't be sure whether the offer exists
                                ValidState.NOT_READY
                            } else {
                                //...otherwise, check if the offer exists on the cache
                                val offerId = DeepLinkingHelper.getStringExtra("offerId", extras)
                                // Once the offer cache is synced, an offer not found here discards
                                // the message.
                                val offerModel = InStoreOfferModelManager.getOffer(offerId)
                                if (offerModel != null) ValidState.VALID else ValidState.INVALID
                            }
                        }
                    }
                    MessageType.MEMBER_BONUS -> {
                        //If the Member bonus Feature is not supported ...
                        if (!EntryPoints.a(SingletonEntryPoint::class.java, JalvatorApp.getApplicationInstance())
                                .memberBonusFeatureConfig()
                                .isFeatureSupported()
                        ) {
                            //... don't display the message
                            ValidState.INVALID
                        } else {
                            //If we don't have any member bonus stores in the cache ...
                            if (!MemberBonusModelManager.getInstance().isLoaded) {
                                //... mark the message as 'not ready'
                                ValidState.NOT_READY
                            } else {
                                //If the member has not activated his campaigns ...
                                if (MemberBonusModelManager.getInstance().hasInactiveCampaigns()) {
                                    //...check if the stores in the push notification matches with any of the
                                    //stores in our MB cache. If there is no matches, the message is invalid
                                    val extras = message.extras
                                    val storeIds =
                                        if (extras != null) ArrayHelper.parseLongArray(extras["storeIds"]) else null
                                    // No storeIds, or an empty list, means no store restriction:
                                    // any member with inactive campaigns gets the message.
                                    if (ArrayHelper.isNullOrEmpty(storeIds)) {
                                        ValidState.VALID
                                    } else {
                                        val gotMatchingStore =
                                            !ArrayHelper.isEmpty(MemberBonusModelManager.getInstance().getMatchingStores(storeIds))
                                        // At least one listed store must match a cached member
                                        // bonus store.
                                        if (gotMatchingStore) ValidState.VALID else ValidState.INVALID
                                    }
                                } else {
                                    //Otherwise, the message is invalid
                                    ValidState.INVALID
                                }
                            }
                        }
                    }
                    MessageType.PROMO -> {
                        //If there is a deep link extra and the deep linking leads to any of the allowed areas...
                        //... mark the message as VALID, otherwise ... mark it as INVALID
                        val extras = message.extras
                        if (extras != null && AppboyDeeplinkingHelper.isDeeplinkSupported(extras)) {
                            ValidState.VALID
                        } else {
                            ValidState.INVALID
                        }
                    }
                    MessageType.BFCREFERRAL -> {
                        //If there is no ABCampaignId or UDID return invalid, else return valid
                        val extras = message.extras
                        if (extras != null) {
                            val abCampaignId = DeepLinkingHelper.getStringExtra("abCampaignId", extras)
                            val udid = JalvatorAppVars.getInstance().udid
                            (if (abCampaignId == null || udid == null || abCampaignId.isEmpty() || udid.isEmpty()) {
                                ValidState.INVALID
                            } else {
                                ValidState.VALID
                            })
                        } else {
                            ValidState.INVALID
                        }
                    }
                    MessageType.HTML -> {
                        // This type is accepted only for full-screen HTML messages. Any other
                        // message format with this type is discarded.
                        if (message is InAppMessageHtmlFull)
                            ValidState.VALID
                        else
                            ValidState.INVALID
                    }
                    MessageType.VERSION_UPGRADE -> {
                        // Shown with no login, feature or cache check.
                        ValidState.VALID
                    }
                    else -> {
                        //We handle all possible other cases
                        ValidState.INVALID
                    }
                }
            } else {
                //If the notification type is null, don't display the message
                ValidState.INVALID
            }
        } else {
            //If the message does not contain any extra information, don't display the message
            ValidState.INVALID
        }
        // Only VALID sets messageDisplayed here. NOT_READY posts a BrazeDisplayLaterEvent on every
        // deferral, so a message deferred repeatedly posts one event each time.
        return when (messageState) {
            ValidState.VALID -> {
                messageDisplayed = true
                //If the message is valid, display it now
                InAppMessageOperation.DISPLAY_NOW
            }
            ValidState.NOT_READY -> {
                //If the message is marked as not ready, set it as 'Display later'
                RxEventBus.a(BrazeDisplayLaterEvent())
                InAppMessageOperation.DISPLAY_LATER
            }
            ValidState.INVALID -> {
                //If the message is marked as invalid, discard it
                InAppMessageOperation.DISCARD
            }
        }
    }

    /**
     * Always true; no message or listener state is consulted.
     */
    override fun c(): Boolean {
        return true
    }

    /**
     * Always true, like c().
     */
    override fun d(): Boolean {
        return true
    }

    // Resets the displayed flag
    override fun e() {
        messageDisplayed = false
    }

    //region InnerClasses
    class BrazeDisplayLaterEvent
    //endregion
}
