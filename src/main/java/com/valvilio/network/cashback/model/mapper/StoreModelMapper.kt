/*
 * Turns store detail and store reward responses into model objects. Detail mapping reads the same
 * response twice, once into a details model and once into an images model, and returns both as a
 * pair. Reward mapping first picks the two Reward objects that fill the current and future slots,
 * then copies each one's amount, display, description, range high and currency code. The object
 * keeps no state, so its two methods can be called in any order.
 */
package com.valvilio.network.cashback.model.mapper

import b10.StoreDetailsModel
import b10.StoreImagesModel
import b10.StoreRewardModel
import com.valvilio.network.cashback.model.Tier
import com.valvilio.network.cashback.model.responses.StoreDetailResponse
import com.valvilio.network.cashback.model.responses.StoreRewardResponse
import com.valvilio.network.model.responses.Reward

object StoreModelMapper {

    fun mapFromStoreDetailsResponse(response: StoreDetailResponse): Pair<StoreDetailsModel, StoreImagesModel> {
        val storeDetailsModel: StoreDetailsModel = response.run {
            val conditions = getConditions()

            // The combined trackable argument is true when either device is trackable: phone true
            // and tablet false gives true.
            StoreDetailsModel(
                isIcbEnabled(),
                isInStoreEnabled(),
                isMobileEnabled(),
                isTabletEnabled(),
                isTrackablePhone() || isTrackableTablet(),
                isTrackablePhone(),
                isTrackableTablet(),
                getName(),
                getDescription(),
                getSecondaryDescription(),
                conditions?.getReward(),
                conditions?.getNonReward(),
                getThumbnail(),
                getShoppingUrl(),
                getUrlName(),
                getOrderConfirmationUrlRegex(),
                getOrderConfirmationDomRegex()
            )
        }
        val storeImagesModel: StoreImagesModel = response.run {
            // When the nested images object is null, every image argument read from it is null,
            // but the small and large logos still come straight from the response.
            val images = getImages()

            StoreImagesModel(
                getSmallLogoUrl(),
                images?.getBannerLargeUrl(),
                getLargeLogoUrl(),
                images?.getFeedSquareLogoUrl(),
                images?.getDlsStoreMark(),
                images?.getDlsStoreLogo(),
                images?.getBannerSmallUrl(),
                images?.getBannerStoreDetailUrl(),
                images?.getLogoUrl(),
                images?.getLogoMobileMDPIUrl(),
                images?.getLogoMobileXHDPIUrl(),
                images?.getLogoMobileXXHDPIUrl(),
                images?.getLogoXXHDPIUrl(),
                images?.getLogoXHDPIUrl(),
                images?.getLogoMDPIUrl(),
                images?.getLogoEmail()
            )
        }
        return Pair(storeDetailsModel, storeImagesModel)
    }

    fun mapFromStoreRewardResponse(
        response: StoreRewardResponse<Tier>,
        tenantSupportsRideSharingMerchant: Boolean,
        isCustomMerchantPartnerEnabled: Boolean
    ): StoreRewardModel {

        // For these stores the reward of the existing-user tier (or else the base reward)
        // is used as both the current and the previous reward
        val existingTierId = "existing"
        val existingUserTierId = "existing_user"

        // The store id list counts only when the ride-sharing flag is also on. The custom-partner
        // flag alone takes this branch for any store. For example, store 13692 with both flags off
        // takes the else branch.
        val storeIds = listOf(13692L, 16269L)
        val storeId = response.getStoreId()
        val rewards: Pair<Reward?, Reward?> =
            if ((storeIds.contains(storeId) && tenantSupportsRideSharingMerchant) || isCustomMerchantPartnerEnabled) {
                // The match on external category id ignores case. The base reward is used if tiers
                // are null, if no tier matches, or if the first matching tier has no total reward.
                val reward = response.getTiers()
                    ?.firstOrNull {
                        existingTierId.equals(it.getExternalCategoryId(), true) ||
                                existingUserTierId.equals(it.getExternalCategoryId(), true)
                    }?.getTotalReward() ?: response.getBaseReward()
                Pair(reward, reward)
            } else {
                // Otherwise the response's own total reward fills the current slot and its
                // previous reward fills the future slot.
                Pair(response.getTotalReward(), response.getPreviousReward())
            }

        val currentReward = rewards.first
        val futureReward = rewards.second
        // A null reward makes all five of its copied fields null. Tiers and the response's total
        // reward are passed unchanged whichever branch ran. The local-merchant value is null when
        // attributes are null.
        return StoreRewardModel(
            response.getStoreId(),
            response.getStatus(),
            response.getDetailEtag(),
            currentReward?.getAmount(),
            currentReward?.getDisplay(),
            currentReward?.getDescription(),
            currentReward?.getRangeHigh(),
            currentReward?.getAmountCurrencyCode(),
            futureReward?.getAmount(),
            futureReward?.getDisplay(),
            futureReward?.getDescription(),
            futureReward?.getRangeHigh(),
            futureReward?.getAmountCurrencyCode(),
            response.hasTargetSetExclusiveCashBack(),
            response.isMobileExclusive(),
            response.hasChannelExclusiveCashBack(),
            response.isDailyDouble(),
            response.getTiers(),
            response.getTotalReward(),
            response.getAttributes()?.showLocalMerchant()
        )
    }
}
