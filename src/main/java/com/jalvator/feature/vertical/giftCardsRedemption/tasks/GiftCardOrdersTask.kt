/*
 * Places a gift card order with the redemption API as a Flow. It emits Loading, builds the order
 * body from the request and the catalog id, and posts it for the configured region. It then emits
 * Success or passes the failure to handleFailure. The catalogId lambda is read on each execution,
 * so the catalog id in use at that moment goes into the body.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.tasks

import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.CurrencyDisplayValue
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardOrderBodyDTO
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.GiftCardOrderDTO
import com.jalvator.feature.vertical.giftCardsRedemption.api.request.GiftCardOrdersRequestModel
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.jalvator.network.networkModuleBridge.NetworkEventTrackerBridge
import com.jalvator.network.networkModuleBridge.ToastNetworkErrorHandler
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.FlowApiServiceTask
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Orders one gift card paid with the member's cash back. [onOrderPlaced] hears of each order that
 * went through, before its result is emitted.
 */
class GiftCardOrdersTask(
    errorHandler: ToastNetworkErrorHandler,
    networkEventTrackerBridge: NetworkEventTrackerBridge,
    private val featureConfig: GiftCardsRedemptionFeatureConfig,
    private val catalogId: () -> UUID,
    private val onOrderPlaced: (GiftCardOrdersRequestModel, GiftCardOrderDTO) -> Unit
) : FlowApiServiceTask<GiftCardOrdersRequestModel, GiftCardOrderDTO>(errorHandler, networkEventTrackerBridge) {

    override fun isAvailable(): Boolean = featureConfig.isFeatureSupported()

    override fun executeTask(request: GiftCardOrdersRequestModel): Flow<ApiResult<GiftCardOrderDTO>?> = flow {
        // Loading is emitted before the body is built and the network call is made.
        emit(ApiResult.Loading())
        val body = GiftCardOrderBodyDTO(
            requestId = request.requestId,
            email = request.email,
            catalogId = catalogId(),
            productId = request.product.id,
            value = request.value.toDisplayValue(),
            boostValue = request.boostValue?.toDisplayValue()
        )
        // Because this runs inside the flow builder, the request happens only when the flow is
        // collected, in the collector's context.
        val response = featureConfig.getGiftCardRedemptionApi().placeOrder(featureConfig.regionId, body)
        val order = response?.body()?.order
        val errorBody = response?.errorBody()
        // A success needs both a parsed order and a successful status. onOrderPlaced runs before
        // Success is emitted, so its work is done by the time collectors see the order.
        if (order != null && response.isSuccessful) {
            onOrderPlaced(request, order)
            emit(ApiResult.Success(order))
        } else if (errorBody != null) {
            // When the server sent an error body, its text and the HTTP code go to handleFailure.
            // OkHttp lets the body be read only once.
            handleFailure(response.code(), errorBody.string())
        } else {
            // With no response at all, the code falls back to NOT_FOUND and the message to a fixed
            // text. A successful status without an order and without an error body also ends here,
            // with the response's own code and message.
            handleFailure(response?.code() ?: NOT_FOUND, response?.message() ?: "No response received")
        }
    }

    /**
     * Null fields become an empty currency, amount 0 and scale 0. For example,
     * GiftCardProductValueModel(amount = 2550) is sent as amount 2550, scale 0.
     */
    private fun GiftCardProductValueModel.toDisplayValue() =
        CurrencyDisplayValue(currency = currency.orEmpty(), amount = amount ?: 0L, scale = scale ?: 0)
}
