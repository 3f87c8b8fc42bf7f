/*
 * Sends a user's subscription changes to the backend through one of two endpoints and reports the
 * outcome as a one-item Flow of ApiResult. updateUserSubscription chooses the V3 path when the
 * feature config reports US or UK support, and the V2 path otherwise. Each handler keeps only its
 * own element type from the mixed list, wraps it in a request body and turns the Retrofit response
 * into Success with the body or Error with the error body text. V3 sends the user id and access
 * token, while V2 sends the user token.
 */
package com.jalvator.feature.onboarding.postSignup

import com.jalvator.AppSessionHelper
import com.jalvator.api.responses.SubscriptionFEC
import com.jalvator.api.responses.SubscriptionResponseFEC
import com.jalvator.api.responses.V3Subscription
import com.jalvator.api.responses.V3SubscriptionResponse
import com.jalvator.data.UserAccount
import com.jalvator.feature.onboarding.postSignup.api.RakutenPostSignUpApi
import com.jalvator.feature.settings.config.SubscriptionFeatureConfig
import com.jalvator.network.model.ApiResult
import com.jalvator.util.SharedPreferencesHelper
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.HttpException
import retrofit2.Response

internal class SubscriptionRepository(
    private val api: RakutenPostSignUpApi,
    private val featureConfig: SubscriptionFeatureConfig
) {

    // Function to handle V3 subscription update
    private suspend fun handleV3SubscriptionUpdate(subscriptions: List<Any>): ApiResult<*> {
        // Elements of any other type are dropped; if none remain, a request with an empty list is
        // still sent.
        val v3Subscriptions = subscriptions.filterIsInstance<V3Subscription>()
        val userId: String = SharedPreferencesHelper.getUserId()
        val accessToken = AppSessionHelper.getAccessToken()
        val subscriptionRequest = V3SubscriptionResponse(ArrayList(v3Subscriptions))

        val response = api.fetchSubscriptionList(
            userId,
            accessToken,
            subscriptionRequest
        )
        return if (response.isSuccessful) {
            ApiResult.Success(response.body())
        } else {
            // If there is no error body, string interpolation makes the message the literal text
            // "null".
            ApiResult.Error("${response.errorBody()?.string()}")
        }
    }

    // Function to handle V2 subscription update
    private suspend fun handleV2SubscriptionUpdate(subscriptions: List<Any>): ApiResult<*> {
        // Only SubscriptionFEC elements are kept, so V3 objects in the same list never reach the
        // V2 endpoint.
        val v2Subscriptions = subscriptions.filterIsInstance<SubscriptionFEC>()
        val subscriptionResponse = SubscriptionResponseFEC(ArrayList(v2Subscriptions))
        UserAccount.getInstance()
        val v2SubscriptionToken: String = UserAccount.getUserToken()

        val response: Response<*> = api.updateSubscriptions(
            subscriptionResponse,
            v2SubscriptionToken
        )
        return if (response.isSuccessful) {
            ApiResult.Success(response.body())
        } else {
            ApiResult.Error("${response.errorBody()?.string()}")
        }
    }

    // Function to update subscriptions (handles both V3 and V2)
    fun updateUserSubscription(subscriptions: ArrayList<Any>): Flow<ApiResult<*>> = flow {
        // Each collection emits exactly one result on the IO dispatcher; any exception becomes
        // ApiResult.Error rather than ending the flow with an error; cancellation is rethrown.
        val result = try {
            when {
                // The branch is chosen on each collection, so a config change applies to the next
                // collect.
                featureConfig.isSupportedInUsOrUk() -> {
                    handleV3SubscriptionUpdate(subscriptions)
                }
                else -> {
                    handleV2SubscriptionUpdate(subscriptions)
                }
            }
        } catch (e: HttpException) {
            // Retrofit's HttpException gives its HTTP status message here, while IOException
            // covers network and stream failures.
            ApiResult.Error(e.message())
        } catch (e: IOException) {
            ApiResult.Error("${e.message}")
        } catch (e: CancellationException) {
            // This catch must come before the general Exception catch, or cancellation would be
            // turned into an Error result.
            throw e
        } catch (e: Exception) {
            ApiResult.Error("${e.message}")
        }
        // Emitting outside the try keeps exceptions thrown by the collector from being caught and
        // turned into an Error.
        emit(result)
    }.flowOn(Dispatchers.IO)
}
