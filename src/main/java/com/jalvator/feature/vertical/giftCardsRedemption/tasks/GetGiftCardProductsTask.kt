/*
 * Fetches one page of a catalog's gift card products and streams the outcome as a Flow of
 * ApiResult values. Availability, the API client and the region all come from the feature config.
 * Each run emits Loading, makes one call, then either emits Success with the mapped products or
 * hands a status code and message to handleFailure.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.tasks

import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.ProductDisplayImageDTO
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.model.GiftCardProductsRequestModel
import com.jalvator.network.networkModuleBridge.NetworkEventTrackerBridge
import com.jalvator.network.networkModuleBridge.ToastNetworkErrorHandler
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.FlowApiServiceTask
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetGiftCardProductsTask(
    errorHandler: ToastNetworkErrorHandler,
    networkEventTrackerBridge: NetworkEventTrackerBridge,
    private val featureConfig: GiftCardsRedemptionFeatureConfig
) : FlowApiServiceTask<GiftCardProductsRequestModel, List<GiftCardProductModel>>(errorHandler, networkEventTrackerBridge) {

    override fun isAvailable(): Boolean = featureConfig.isFeatureSupported()

    /**
     * The flow is cold, so each collector sends its own request.
     */
    override fun executeTask(request: GiftCardProductsRequestModel): Flow<ApiResult<List<GiftCardProductModel>>?> = flow {
        emit(ApiResult.Loading())

        val response = featureConfig.getGiftCardRedemptionApi()
            .getGiftCardProducts(
                featureConfig.regionId,
                request.catalogId.toString(),
                null,
                null,
                null,
                request.page,
                request.size
            )
        val isSuccessful = response?.isSuccessful
        val body = response?.body()
        val errorBody = response?.errorBody()

        // Success needs both a successful status and a non-null products list, so a successful
        // response with a null list falls through to the failure branches. A product with no
        // denomination is still kept, with min and max value models whose fields are all null.
        if (body?.products != null && isSuccessful == true) {
            // Products without an id, a name or a faceplate image are skipped
            val productItems = body.products
                ?.mapNotNull { dto ->
                    dto.images?.find { it.type == ProductDisplayImageDTO.Type.FACEPLATE }?.uri?.let { imageUri ->
                        dto.id?.let { productId ->
                            dto.name?.let { productName ->
                                GiftCardProductModel(
                                    id = productId,
                                    name = productName,
                                    imageUrl = imageUri,
                                    minValue = GiftCardProductValueModel(
                                        amount = dto.denomination?.minValue?.amount,
                                        scale = dto.denomination?.minValue?.scale,
                                        currency = dto.denomination?.minValue?.currency
                                    ),
                                    maxValue = GiftCardProductValueModel(
                                        amount = dto.denomination?.maxValue?.amount,
                                        scale = dto.denomination?.maxValue?.scale,
                                        currency = dto.denomination?.maxValue?.currency
                                    )
                                )
                            }
                        }
                    }
                }.orEmpty()

            // The list may be shorter than the page or empty: with three DTOs where one lacks a
            // faceplate image, two products are emitted.
            emit(ApiResult.Success(productItems))
        } else if (errorBody != null) {
            // The non-null assertion holds because errorBody is only set when response is
            // non-null, and the error body text becomes the message.
            handleFailure(response!!.code(), errorBody.string())
        } else {
            // Reached with no response at all, or with a response that had neither usable products
            // nor an error body; the fallbacks apply only to the first case.
            val code = response?.code() ?: NOT_FOUND
            val message = response?.message() ?: "No response received"
            handleFailure(code, message)
        }
    }
}
