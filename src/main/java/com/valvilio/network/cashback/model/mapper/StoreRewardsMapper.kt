/*
 * Builds an f_2 value from a store reward response. It first chooses which rewards count as the
 * total and previous reward, then copies the amount, display, description, rangeHigh and currency
 * code of each into f_2. Any of those fields is null when its reward is null. The response's
 * exclusivity flags, tiers and its own totalReward are passed through unchanged.
 */
package com.valvilio.network.cashback.model.mapper

import com.valvilio.network.cashback.model.Tier
import com.valvilio.network.cashback.model.responses.StoreRewardResponse
import com.valvilio.network.model.responses.Reward

import qw.f_2

object StoreRewardsMapper {
    fun mapFromStoreRewardResponse(
        response: StoreRewardResponse<Tier>,
        tenantSupportsRideSharingMerchant: Boolean,
        isCustomMerchantPartnerEnabled: Boolean
    ): f_2 {
        val (totalReward, previousReward) = getTotalAndPreviousReward(
            tenantSupportsRideSharingMerchant,
            isCustomMerchantPartnerEnabled,
            response
        )
        // The third-to-last argument is response.totalReward as is, even when the tier path chose
        // a different reward for the flattened total fields.
        return f_2(
            response.storeId,
            response.status,
            response.detailEtag,
            totalReward?.amount,
            totalReward?.display,
            totalReward?.description,
            totalReward?.rangeHigh,
            totalReward?.amountCurrencyCode,
            previousReward?.amount,
            previousReward?.display,
            previousReward?.description,
            previousReward?.rangeHigh,
            previousReward?.amountCurrencyCode,
            response.hasTargetSetExclusiveCashBack(),
            response.isMobileExclusive,
            response.hasChannelExclusiveCashBack(),
            response.isDailyDouble,
            response.tiers,
            response.totalReward,
            response.attributes?.showLocalMerchant()
        )
    }

    private fun getTotalAndPreviousReward(
        tenantSupportsRideSharingMerchant: Boolean,
        isCustomMerchantPartnerEnabled: Boolean,
        response: StoreRewardResponse<Tier>
    ): Pair<Reward?, Reward?> {
        val storeId = response.storeId
        // 13692 and 16269 are the ride-sharing merchant stores
        return if ((storeId == 13692L || storeId == 16269L) && tenantSupportsRideSharingMerchant || isCustomMerchantPartnerEnabled) {
            // Takes the first tier whose externalCategoryId is "existing" or "existing_user",
            // ignoring case; a null tier list or no match yields null.
            val tier: Tier? = response.tiers?.firstOrNull {
                "existing".equals(it.externalCategoryId, ignoreCase = true) || "existing_user".equals(it.externalCategoryId, ignoreCase = true)
            }
            val reward = tier?.totalReward ?: response.baseReward
            // The same reward fills both slots, so the previous-reward fields in f_2 repeat the
            // total-reward fields.
            reward to reward
        } else {
            response.totalReward to response.previousReward
        }
    }
}
