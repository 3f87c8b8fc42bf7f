/*
 * Adds a credit card to the vault in up to three chained asynchronous calls. request() posts the
 * card and reads back a key. getCreditCardId() turns that key into a numeric id.
 * makeDefaultIfSet() marks the card as default when it is flagged that way. Each step starts only
 * from the previous step's success callback, and the task's creditCard is updated along the way.
 * Each branch ends by posting either a success event with the card or a failure event with a
 * string resource, and never both.
 */
package com.jalvator.feature.vertical.wallet.oldNative.network.vault.task

import android.text.TextUtils
import androidx.annotation.StringRes
import com.jalvator.R
import com.jalvator.analytics.TrackingHelper
import com.jalvator.feature.vertical.wallet.config.WalletFeatureConfig
import com.jalvator.feature.vertical.wallet.oldNative.model.CreditCard
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.JalvatorVaultApi
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.VaultAuthenticationManager
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.params.CreateCreditCardParams
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.params.MakeCardDefaultParams
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.response.CreditCardResponse
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.response.GetCreditCardIdResponse
import com.jalvator.feature.vertical.wallet.oldNative.network.vault.response.UscErrorResponse
import com.jalvator.feature.vertical.wallet.webPayVault.event.CreditCardCreationFailedEvent
import com.jalvator.feature.vertical.wallet.webPayVault.event.CreditCardCreationSuccessfulEvent
import com.jalvator.feature.vertical.wallet.webPayVault.network.ResponseUtils
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.network.api.BaseCallBack
import com.valvilio.corebase.utils.RxEventBus
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Response
import timber.log.Timber

/**
 * The card is shared by every callback below and modified by them: the pan-only flag, number and
 * id are written, and resetDefault is called on it.
 */
open class AddCreditCardTask(protected val creditCard: CreditCard) :
    UscBaseTask<Void>() {
    /**
     * Second step, run only after creation returned a non-empty key; asks for the numeric id that
     * belongs to that key.
     */
    private fun getCreditCardId(key: String) {
        WalletFeatureConfig.vaultApi()
            .getCreditCardId(
                VaultAuthenticationManager.getBearerAccessTokenHeader(),
                key
            )
            .enqueue(object : BaseCallBack<GetCreditCardIdResponse>() {
                override fun onCallBackFailure(
                    call: Call<GetCreditCardIdResponse>,
                    response: Response<GetCreditCardIdResponse>?,
                    t: Throwable
                ) {
                    onError(R.string.error_create_card_retrieve_id)
                }

                override fun onCallBackSuccess(
                    call: Call<GetCreditCardIdResponse>,
                    response: Response<GetCreditCardIdResponse>
                ) {
                    val getCreditCardIdResponse = response.body()!!
                    if (getCreditCardIdResponse.isValid) {
                        val creditCardId = getCreditCardIdResponse.creditCardId
                        creditCard.creditCardId = creditCardId
                        // A cancelled call or a non-positive id counts as failure, after the id
                        // has already been stored on the card.
                        if (!call.isCanceled && creditCardId > 0) {
                            // A false return means a default call is now in flight and will post
                            // the result itself, so onSuccess must not fire here as well.
                            if (makeDefaultIfSet(creditCardId)) {
                                onSuccess()
                            }
                            return
                        }
                    }
                    // This point is reached on an invalid response, a cancelled call, or an id of
                    // zero or below.
                    onError(R.string.error_create_card_retrieve_id)
                }
            })
    }

    /**
     * Returns true when no further call is needed because the card isn't default. It returns false
     * after enqueuing the default call, whose callbacks then post the final success or failure.
     */
    private fun makeDefaultIfSet(creditCardId: Long): Boolean {
        if (!creditCard.isDefault) {
            return true
        }
        WalletFeatureConfig.vaultApi()
            .makeCreditCardDefault(
                VaultAuthenticationManager.getBearerAccessTokenHeader(),
                MakeCardDefaultParams(creditCardId)
            )
            .enqueue(object : BaseCallBack<CreditCard>() {
                override fun onCallBackFailure(
                    call: Call<CreditCard>,
                    response: Response<CreditCard>?,
                    t: Throwable
                ) {
                    // Logs the request URL together with the throwable before the card is reverted
                    // and the failure is posted.
                    TrackingHelper.logError(call.request().url().toString(), t)
                    creditCard.resetDefault()
                    onError(R.string.usc_error_create_card_default)
                }

                override fun onCallBackSuccess(call: Call<CreditCard>, response: Response<CreditCard>) {
                    // This local shadows the task's card, which is why the task's own card is
                    // reached below through this@AddCreditCardTask.
                    val creditCard = response.body()
                    // Success needs the returned card to carry the same id that was requested; for
                    // example, asking for 42 and getting back 41 counts as a failure.
                    if (creditCard != null && creditCard.creditCardId == creditCardId) {
                        onSuccess()
                        return
                    }
                    // On a mismatch or an empty body, resetDefault is called on the task's card
                    // before the failure event.
                    this@AddCreditCardTask.creditCard.resetDefault()
                    onError(R.string.usc_error_create_card_default)
                }
            })
        return false
    }

    /**
     * Entry point of the chain; the result arrives only through the events posted on RxEventBus,
     * not through a return value.
     */
    override fun request() {
        // The vault client is built once and cached in WalletFeatureConfig; later tasks reuse it.
        if (WalletFeatureConfig.cachedVaultApi == null) {
            WalletFeatureConfig.cachedVaultApi = JalvatorUpdatedApis.getRetrofitBuilder(
                "https://wallet.example",
                false
            )
                .build()
                .create(
                    JalvatorVaultApi::class.java
                )
        }
        // Non-null here, because the block just above assigns it when it is missing.
        WalletFeatureConfig.cachedVaultApi!!.createCreditCard(
            VaultAuthenticationManager.getBearerAccessTokenHeader(),
            CreateCreditCardParams(creditCard)
        ).enqueue(object : BaseCallBack<CreditCardResponse>() {
            override fun onCallBackFailure(
                call: Call<CreditCardResponse>,
                response: Response<CreditCardResponse>?,
                t: Throwable
            ) {
                // Stays null when there is no response at all or its error body can't be parsed,
                // which leads to the generic error at the end.
                var uscErrorResponse: UscErrorResponse? = null
                if (response != null) {
                    uscErrorResponse = try {
                        // A null error body throws a NullPointerException here, which the
                        // RuntimeException branch below catches, giving a null result.
                        val errorBody = response.errorBody()!!.string()
                        ResponseUtils.parseUscError(JSONObject(errorBody))
                    } catch (e: JSONException) {
                        Timber.e(e, "ResponseUtils", "JSONException: ")
                        null
                    } catch (e: IOException) {
                        Timber.e(e, "ResponseUtils", "No body in the response")
                        null
                    } catch (e: RuntimeException) {
                        Timber.e(e, "ResponseUtils", e.message)
                        null
                    }
                }
                if (uscErrorResponse != null) {
                    // An authentication error is checked before the duplicate check, so it wins
                    // when both could apply.
                    if (isAuthenticationError(uscErrorResponse)) {
                        onError(R.string.error_authentication_error)
                        return
                    }
                    // With the constant on the left, a null errorString simply fails the
                    // comparison.
                    if (ERROR_DUPLICATE == uscErrorResponse.errorString) {
                        onError(R.string.error_create_card_duplicate)
                        return
                    }
                }
                // Any unrecognised or unparsed error falls back to the generic creation message.
                onError(R.string.error_create_card)
            }

            override fun onCallBackSuccess(
                call: Call<CreditCardResponse>,
                response: Response<CreditCardResponse>
            ) {
                var key: String? = null
                val creditCardResponse = response.body()
                if (creditCardResponse != null && creditCardResponse.isValid) {
                    key = creditCardResponse.key
                    // The server's pan-only flag and number are copied onto the card before the id
                    // lookup, so the success event later carries them.
                    creditCard.isPanOnly = creditCardResponse.isPanOnly
                    creditCard.setNumber(creditCardResponse.number)
                }
                // A null or empty key, including from an invalid response, ends the flow with a
                // failure event.
                if (!TextUtils.isEmpty(key)) {
                    // The key is non-null here, because isEmpty is true for null.
                    getCreditCardId(key!!)
                } else {
                    onError(R.string.error_create_card)
                }
            }
        })
    }

    /**
     * Sends the task's card, which by now holds the id and any server-side updates.
     */
    private fun onSuccess() {
        RxEventBus.send(CreditCardCreationSuccessfulEvent(creditCard))
    }

    /**
     * Every failure path ends here; it posts an event and throws nothing, so callers learn of
     * errors only from the bus.
     */
    override fun onError(@StringRes messageRes: Int) {
        RxEventBus.send(CreditCardCreationFailedEvent(messageRes))
    }

    companion object {

        /**
         * Compared with errorString from the parsed error body to pick the duplicate-card message.
         */
        private const val ERROR_DUPLICATE = "DUPLICATE_CREDITCARD"

    }
}
