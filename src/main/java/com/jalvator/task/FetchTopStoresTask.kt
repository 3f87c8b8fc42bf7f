/*
 * Fetches the store promotions of a named campaign from the tuner API and reports the outcome
 * through two overridable hooks. Every path, whether an empty campaign name, a null body, no
 * stores, a network failure or success, ends in exactly one call to publishSuccess or
 * publishFailure. By default these post FetchTopStoresSuccessEvent or FetchTopStoresFailedEvent on
 * RxEventBus, and subclasses can override them to post other events.
 */
package com.jalvator.task

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.responses.BaseCallBack
import com.jalvator.api.responses.PrimaryCampaignResponseFEC
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.network.api.BaseService
import com.jalvator.util.ArrayHelper
import com.jalvator.util.RxEventBus

import retrofit2.Call
import retrofit2.Response

import timber.log.Timber

/**
 * A service class will fetch the top stores of a campaign and return the stores associated with that campaign on success.
 *
 * @param campaignName name of the campaign to fetch
 */
open class FetchTopStoresTask(private val campaignName: String) : BaseService<PrimaryCampaignResponseFEC>() {

    /**
     * params are ignored, since the campaign name comes from the constructor.
     */
    override fun beginServiceTask(vararg params: Any?) {
        // An empty name fails at once without making a request.
        if (campaignName.isNotEmpty()) {
            call = JalvatorUpdatedApis.getTunerApiFEC().campaignStoresByName(campaignName)
            call.enqueue(object : BaseCallBack<PrimaryCampaignResponseFEC>() {
                override fun onCallBackSuccess(call: Call<PrimaryCampaignResponseFEC>, response: Response<PrimaryCampaignResponseFEC>) {
                    val campaignResponse = response.body()
                    if (campaignResponse == null) {
                        publishFailure()
                        return
                    }
                    val stores = campaignResponse.storePromotions
                    // No stores is reported as failure, so publishSuccess only ever receives a
                    // list that ArrayHelper does not report as empty.
                    if (!ArrayHelper.isCollectionEmpty(stores)) {
                        publishSuccess(stores as List<StorePromotionResponse>)
                    } else {
                        publishFailure()
                    }
                }

                override fun onCallBackFailure(call: Call<PrimaryCampaignResponseFEC>, response: Response<PrimaryCampaignResponseFEC>?, throwable: Throwable?) {
                    // The log shows the HTTP message when a response exists, else the throwable's
                    // message, else an empty string.
                    val message = when {
                        response != null -> response.message()
                        throwable != null -> throwable.message
                        else -> ""
                    }
                    Timber.e("Failed to fetch campaign stores: %s", message)
                    publishFailure()
                }
            })
        } else {
            publishFailure()
        }
    }

    /**
     * This is open so a subclass can route results to its own event types while reusing the fetch
     * logic above.
     */
    open fun publishSuccess(stores: List<StorePromotionResponse>) {
        val event = FetchTopStoresSuccessEvent(stores)
        RxEventBus.post(event)
    }

    /**
     * Called from four places (empty name, null body, no stores and callback failure), so an
     * override must handle all of them the same way.
     */
    open fun publishFailure() {
        val event = FetchTopStoresFailedEvent()
        RxEventBus.post(event)
    }
}
