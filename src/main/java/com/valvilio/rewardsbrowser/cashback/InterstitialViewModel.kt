/*
 * Holds the cash-back state for an interstitial screen and turns reward, tier and cash-back data
 * into display text. Callers set cashBackResponse and cashBackInfo, and the formatting and
 * visibility methods read them. Rewards go to the text formatter first, with the info's upper
 * limit as the fallback. Reward, loading and dialog state are exposed as state flows, and one-shot
 * events as a shared flow that replays the latest one.
 */
package com.valvilio.rewardsbrowser.cashback

import android.text.TextUtils
import androidx.lifecycle.ViewModel
import com.valvilio.network.cashback.model.Tier
import com.valvilio.network.cashback.model.USTier
import com.valvilio.network.cashback.model.UscCashBackInfo
import com.valvilio.network.model.responses.Reward
import com.valvilio.rewardsbrowser.cashback.api.interstitial.FetchInterstitialTask
import bridge.RegionManagerBridge
import java.text.NumberFormat
import java.util.Collections
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import rewards.CashBackRepository
import rewards.ConfigProvider
import rewards.RewardFormatter
import rewards.RewardTextFormatter
import rewards.TokenProvider
import cashbackmodel.CashBackInfo
import response.CashBackResponse
import currency.CurrencyFormatter
import category.CashBackCategory
import amount.AmountRange
import region.Region
import comparator.IndexedComparator
import listutil.isNullOrEmptyList

class InterstitialViewModel @Inject constructor(
    val tokenProvider: TokenProvider,
    val rewardFormatter: RewardFormatter,
    val fetchTask: FetchInterstitialTask,
    val configProvider: ConfigProvider,
    val rewardTextFormatter: RewardTextFormatter,
    val cashBackRepository: CashBackRepository,
    private val regionManagerBridge: RegionManagerBridge
) : ViewModel() {

    /**
     * Both are set from outside, and formatReward, buildTierData and shouldShowInterstitial read
     * them, so set them before calling those methods.
     */
    var cashBackResponse : CashBackResponse? = null
    var cashBackInfo : CashBackInfo? = null

    private val mutableRewardState = MutableStateFlow<Reward?>(null)
    val rewardState = mutableRewardState.asStateFlow()

    private val mutableLoadingState = MutableStateFlow(false)
    val loadingState = mutableLoadingState.asStateFlow()

    /**
     * A new collector gets the last event, and emitting never suspends: a new event replaces an
     * unread older one.
     */
    private val mutableEvents = MutableSharedFlow<ViewEvent>(
        replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val events = mutableEvents.asSharedFlow()

    private val mutableDialogState = MutableStateFlow<IDialogState?>(null)
    /**
     * This is the mutable flow itself, so outside code can set the dialog state directly.
     */
    val dialogState: MutableStateFlow<IDialogState?> = mutableDialogState


    /**
     * The token is read on each call, so the map always carries the current token.
     */
    fun buildAuthHeaders(): Map<String, String> {
        val token = tokenProvider.token()
        return mapOf("ebtoken" to token)
    }

    /**
     * A null argument uses the reward from cashBackResponse. If the info needed for the fallback
     * is missing, the result is an empty string.
     */
    fun formatReward(reward: Reward?): String {
        val rewardData: Reward = reward ?: cashBackResponse?.data?.reward as Reward
        // Format the reward first, falling back to the upper limit of the cash back info
        return rewardTextFormatter.format(rewardData) ?: cashBackInfo?.uscCashBackInfo?.let {
            when (it.type) {
                UscCashBackInfo.UscCashBackType.PERCENTAGE -> {
                    // Percent formatting multiplies by 100, so an upper limit of 0.05 prints as
                    // 5.0% and 0.1234 as 12.34% in an English locale.
                    val format = NumberFormat.getPercentInstance(Locale.getDefault()).apply {
                        maximumFractionDigits = 2
                        minimumFractionDigits = 1
                    }
                    format.format(it.amountUpperLimit)
                }
                UscCashBackInfo.UscCashBackType.MONETARY_UNIT -> {
                    val currencyUnit = configProvider.currencyCode()
                    CurrencyFormatter.format(
                        it.amountUpperLimit,
                        currencyUnit,
                        currencyUnit
                    )
                }
                else -> {
                    // Any other type is shown as a percentage, as PERCENTAGE is.
                    val format = NumberFormat.getPercentInstance(Locale.getDefault()).apply {
                        maximumFractionDigits = 2
                        minimumFractionDigits = 1
                    }
                    format.format(it.amountUpperLimit)
                }
            }
        }.orEmpty()
    }

    fun formatTierCashBack(cashBackInfo: CashBackInfo, isRegionJP: Boolean): String {
        val expiry = cashBackInfo.id
        val rate = cashBackInfo.rewardAmount
        val range = AmountRange(cashBackInfo.rangeMin, cashBackInfo.rangeMax)
        val category: CashBackCategory = cashBackInfo.category()
        // A blank or non-numeric tier id becomes 0, so "12" gives 12 and "abc" gives 0, and parse
        // errors do not propagate.
        val tierId = cashBackInfo.tierIdText.run {
            if (!TextUtils.isEmpty(this)) {
                try {
                    java.lang.Long.parseLong(cashBackInfo.tierIdText)
                } catch (e: NumberFormatException) {
                    0L
                }
            } else {
                0L
            }
        }

        val tierName = cashBackInfo.tierName
        val tierDefinition = cashBackInfo.tierDescription
        val usTier = USTier(USTier.TierBuilder(tierId, tierName, tierDefinition))
        // The tier text is built first, then combined with the info's suffix.
        val cashBackText = rewardTextFormatter.formatTier(expiry, isRegionJP, rate, range, category, usTier)

        return rewardTextFormatter.formatCashBackText(cashBackText, cashBackInfo.suffix)
    }

    /**
     * Returns an empty list when there are no tiers. Otherwise it returns one entry per tier, in
     * sorted order when every element is a Tier.
     */
    fun buildTierData(): ArrayList<TierData> {
        val tiers = cashBackResponse?.data?.tiers
        if (isNullOrEmptyList(tiers)){
            return arrayListOf()
        } else {
            tiers?.let { list ->
                if (list.all { it is Tier }) {
                    // Collections.sort reorders the response's own list, so later readers of
                    // cashBackResponse see the sorted order.
                    Collections.sort(list as List<Tier>, IndexedComparator(1))
                }
            }
            val tierList = ArrayList<TierData>()
            tiers?.forEach {
                val tier = it as Tier
                // A tier whose total reward formats to null gets empty text.
                tierList.add(TierData(tier.name, rewardTextFormatter.format(tier.totalReward).orEmpty()))
            }
            return tierList
        }
    }

    /**
     * A null cashBackInfo counts as hidden, so the interstitial shows only when it is enabled in
     * config and the info is present with isHidden false.
     */
    fun shouldShowInterstitial(): Boolean {
        return configProvider.isInterstitialEnabled() && cashBackInfo?.isHidden == false
    }

    internal fun getRegion(): Region{
        return regionManagerBridge.currentRegion()
    }

}
