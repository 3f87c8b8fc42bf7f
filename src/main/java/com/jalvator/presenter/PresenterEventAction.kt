package com.jalvator.presenter

import com.jalvator.cache.StoreModelManager
import com.jalvator.model.StoreDetailModel
import com.jalvator.task.FetchStoreDetailsByIdTask
import com.jalvator.task.FetchStoreRewardsByIdsTask
import rx.functions.Action1

/**
 * A store details presenter's bus events, told apart by the number the presenter gives:
 * 0 the base presenter's load steps (the store's reward, then its details, then the loaded store),
 * 2 the partner presenter's shop button, which follows the store once its data has loaded.
 */
class PresenterEventAction(
    private val presenter: BaseStoreDetailsPresenter,
    private val action: Int
) : Action1<Any?> {

    override fun call(event: Any?) {
        when (action) {
            0 -> onLoadStep(event)
            2 -> if (event is StoreDetailModel.StoreModelLoadedEvent) {
                (presenter as CustomMerchantPartnerDetailPresenter).bindShopButton()
            }
            else -> throw IllegalStateException("No action $action")
        }
    }

    private fun onLoadStep(event: Any?) {
        when (event) {
            is StoreDetailModel.StoreModelLoadedEvent -> presenter.refreshStoreDetails()
            is StoreDetailModel.StoreNotFoundEvent -> presenter.showStoreNotFound()
            is FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskSuccessEvent -> presenter.detailModel?.run {
                // The store (and the cached stores) take their rewards before the details load.
                StoreModelManager.cacheRewards(event.rewards)
                store?.let { s -> event.rewards?.firstOrNull { it.id == s.id }?.let { s.setReward(it) } }
                rewardLoaded = true
                fetchStoreData()
            }
            is FetchStoreRewardsByIdsTask.FetchStoreRewardsTaskFailedEvent -> presenter.detailModel?.run {
                rewardLoaded = true
                fetchStoreData()
            }
            is FetchStoreDetailsByIdTask.FetchStoreDetailsByIdSuccessEvent,
            is FetchStoreDetailsByIdTask.FetchStoreDetailsByIdFailedEvent -> presenter.detailModel?.run {
                detailsLoaded = true
                fetchStoreData()
            }
        }
    }
}
