/*
 * Fetches one gift card product's details for a catalog and region, and streams the outcome as
 * ApiResult values. executeTask emits Loading and then makes the details call through the feature
 * config's api. It then emits a Success, emits a Failure, or passes a code and message to
 * handleFailure. toDetailsModel and toValueModel convert the response DTO into the product details
 * model. The task reports itself available only when the feature config says the feature is
 * supported.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.tasks

import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.CurrencyDisplayValue
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.ProductDetails
import com.jalvator.feature.vertical.giftCardsRedemption.api.dto.ProductDisplayImageDTO
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductLinkModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.jalvator.feature.vertical.giftCardsRedemption.tasks.model.GiftCardProductDetailsRequestModel
import com.jalvator.network.networkModuleBridge.NetworkEventTrackerBridge
import com.jalvator.network.networkModuleBridge.ToastNetworkErrorHandler
import com.valvilio.corebase.network.base.ApiResponse
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.FlowApiServiceTask

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 *
 *  Task for fetching product details from the Gift Cards Api
 *
 * @property handler Handler for handling network errors
 * @property bridge Bridge for handling network event tracking, may be null if not applicable
 * @property featureConfig Configuration for the gift cards redemption feature
 */

class GetGiftCardProductDetailsTask(
    handler: ToastNetworkErrorHandler,
    bridge: NetworkEventTrackerBridge,
    private val featureConfig: GiftCardsRedemptionFeatureConfig
) : FlowApiServiceTask<GiftCardProductDetailsRequestModel, GiftCardProductDetailsModel>(handler, bridge) {

    /**
     * Availability comes entirely from the feature config; nothing about the request is checked.
     */
    override fun isAvailable(): Boolean {
        return featureConfig.isFeatureSupported()
    }

    override fun executeTask(request: GiftCardProductDetailsRequestModel): Flow<ApiResult<GiftCardProductDetailsModel>> {
        return flow {
            // Loading is emitted before the network call, so collectors see it first.
            emit(ApiResult.Loading())
            // Catalog and product ids are sent as strings, the region comes from the config rather
            // than the request, and the response is handled as nullable.
            val response = featureConfig.api().getProductDetails(
                regionId = featureConfig.regionId,
                catalogId = request.catalogId.toString(),
                productId = request.productId.toString()
            )
            val responseBody = response?.body()
            val errorBody = response?.errorBody()
            // Branches are tried in order: valid details, then a meta status, then an error body,
            // then a fallback that uses NOT_FOUND when there is no response at all.
            when {
                // Success needs both a successful response and non-null details; a successful
                // response with null details falls through to the later branches.
                responseBody?.details != null && response?.isSuccessful == true -> {
                    // If details exist but lack an id, a name or a faceplate image, the mapper
                    // returns null and the response code goes to handleFailure as an invalid
                    // response.
                    responseBody.details?.toDetailsModel()?.let { model ->
                        emit(ApiResult.Success(model))
                    } ?: handleFailure(response.code(), "Invalid response")
                }
                // A status in the response meta is reported with its message.
                responseBody?.meta?.status != null -> {
                    val statusMessage = responseBody.meta?.status?.message
                    // responseBody can only be non-null when response is non-null, so the !! holds
                    // here; this branch is taken ahead of any error body.
                    emit(ApiResult.Failure(ApiResponse.Error(response!!.code(), statusMessage ?: "No response received")))
                }
                // errorBody can only be non-null when response is non-null, so the !! holds;
                // string() reads the whole error body.
                errorBody != null -> handleFailure(response!!.code(), errorBody.string())
                else -> handleFailure(response?.code() ?: NOT_FOUND, response?.message() ?: "No response received")
            }
        }
    }

    private fun ProductDetails.toDetailsModel(): GiftCardProductDetailsModel? {
        // Only the first FACEPLATE image is used; for example, images LOGO, FACEPLATE a and
        // FACEPLATE b give a.
        val faceplateUrl = images?.find { it.type == ProductDisplayImageDTO.Type.FACEPLATE }?.uri
        // The !! below rely on this check. Link types are matched to enum values without regard to
        // case; a link whose type matches nothing is kept with a null type.
        return if (id != null && name != null && faceplateUrl != null) {
            GiftCardProductDetailsModel(
                id = id!!,
                name = name!!,
                url = faceplateUrl,
                minDenomination = denomination?.minValue.toValueModel(),
                maxDenomination = denomination?.maxValue.toValueModel(),
                status = status?.value,
                termsAndCondition = this@toDetailsModel.description,
                links = links?.map { link ->
                    GiftCardProductLinkModel(
                        type = GiftCardProductLinkModel.Type.entries.find { type ->
                            type.value.equals(link.type?.value, ignoreCase = true)
                        },
                        uri = link.url
                    )
                }
            )
        } else {
            null
        }
    }

    /**
     * Always returns a model, so a missing min or max value becomes a model with null amount,
     * scale and currency rather than a null model.
     */
    private fun CurrencyDisplayValue?.toValueModel(): GiftCardProductValueModel {
        return GiftCardProductValueModel(
            amount = this?.amount,
            scale = this?.scale,
            currency = this?.currency
        )
    }

}
