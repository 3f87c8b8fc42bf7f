/*
 * Loads details for one gift card product as a Flow that emits Loading and then exactly one
 * Success or Failure. The request's catalog and product ids, plus the region id from the feature
 * config, go to the redemption API. A successful response with details is mapped by toModel into
 * GiftCardProductDetailsModel. Every other response ends as a Failure, with the status, message
 * and code chosen by a fixed precedence. Whether the task is supported follows the feature config.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.api

import com.jalvator.feature.vertical.giftCardsRedemption.api.request.GiftCardProductDetailsRequestModel
import com.jalvator.feature.vertical.giftCardsRedemption.api.response.ProductDetails
import com.jalvator.feature.vertical.giftCardsRedemption.api.response.ProductDisplayImage
import com.jalvator.feature.vertical.giftCardsRedemption.config.GiftCardsRedemptionFeatureConfig
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductDetailsModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductLinkModel
import com.jalvator.feature.vertical.giftCardsRedemption.model.GiftCardProductValueModel
import com.valvilio.corebase.network.base.ApiResponse
import com.valvilio.corebase.network.base.ApiResult
import com.valvilio.corebase.network.base.FlowApiServiceTask
import com.valvilio.corebase.network.bridge.NetworkErrorHandler
import com.valvilio.corebase.network.bridge.NetworkEventTracker
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Deprecated("Replaced by UseCase Ex: GetGiftCardProductsDetailsUseCase or GetGiftCardProductsDetailsJsonBridgeUseCase")
class GetGiftCardProductDetailsTask @Inject constructor(
    errorHandler: NetworkErrorHandler,
    eventTracker: NetworkEventTracker,
    private val featureConfig: GiftCardsRedemptionFeatureConfig
) : FlowApiServiceTask<GiftCardProductDetailsRequestModel, GiftCardProductDetailsModel>(errorHandler, eventTracker) {

    /**
     * The flow is cold, so each collection makes a new network call. Loading is emitted before the
     * call, so collectors always see it first.
     */
    override fun executeTask(request: GiftCardProductDetailsRequestModel): Flow<ApiResult<GiftCardProductDetailsModel>> = flow {
        emit(ApiResult.Loading())

        // The numeric ids are sent as strings. The response itself may be null, which is why every
        // later access uses safe calls.
        val response = featureConfig.getGiftCardRedemptionApi().getGiftCardCatalogProductDetails(
            regionId = featureConfig.getRegionId(),
            catalogId = request.catalogId.toString(),
            productId = request.productId.toString(),
        )

        if (response?.body()?.details != null && response.isSuccessful) {
            // Details can be present yet still incomplete. If toModel returns null, the failure
            // message is emitted instead of a Success.
            response.body()?.details?.toModel()?.also {
                emit(ApiResult.Success(it))
            } ?: emitFailure(message = "Invalid or missing resource")
        } else {
            // The failure branches are tried in order: meta status, then error body, then
            // fallback. For example, a 200 response with no details, no meta and no error body
            // falls through to the fallback branch with code 200 and the response message.
            when {
                // A meta status wins even when the HTTP call succeeded. Its message is shown, or
                // "No response received" when the status has no message.
                response?.body()?.meta?.status != null -> {
                    emit(ApiResult.Failure(ApiResponse.Error(
                        code = response.code(),
                        displayMessage = response.body()?.meta?.status?.message ?: "No response received"
                    )))
                }

                // The raw error-body text becomes the failure message, together with the HTTP
                // code.
                response?.errorBody() != null -> emitFailure(response.code(), response.errorBody()?.string())

                else -> emitFailure(response?.code() ?: 404, response?.message() ?: "No response received")
            }
        }
    }

    /**
     * Yields a model only when id, name and the URL of the first FACEPLATE image are all non-null,
     * and null otherwise. Both price models are always built, so a missing denomination gives them
     * all-null fields. Each link's type is resolved from its raw value through Type.from.
     */
    private fun ProductDetails.toModel(): GiftCardProductDetailsModel? {
        // Only the FACEPLATE image is used
        val imageUrl = images?.find { it.type == ProductDisplayImage.Type.FACEPLATE }?.url
        return when {
            id != null && name != null && imageUrl != null -> {
                GiftCardProductDetailsModel(
                    id = id,
                    name = name,
                    imageUrl = imageUrl,
                    minPrice = GiftCardProductValueModel(
                        this.denomination?.minValue?.currency,
                        this.denomination?.minValue?.amount,
                        this.denomination?.minValue?.scale
                    ),
                    maxPrice = GiftCardProductValueModel(
                        this.denomination?.maxValue?.currency,
                        this.denomination?.maxValue?.amount,
                        this.denomination?.maxValue?.scale
                    ),
                    status = this.status?.value,
                    terms = this.terms,
                    links = this.links?.map { GiftCardProductLinkModel(type = GiftCardProductLinkModel.Type.from(it.type?.value), url = it.url) }
                )
            }

            else -> null
        }
    }

    /**
     * When the gift card feature config is unsupported, this task is reported as unsupported too.
     */
    override fun isApiTaskSupported(): Boolean {
        return featureConfig.isFeatureSupported()
    }
}
