/*
 * Fetches the user's geo-gating status and decides whether the app must block the user.
 * beginServiceTask sends the request asynchronously, and the response callback either takes the
 * blocking path or hands every other outcome to reportFailure. Both paths set the shared
 * geoGatingFlag, set the manager status to 2, post an event on RxEventBus and then notify the
 * optional callback, in that order.
 */
package com.jalvator.task

import com.jalvator.JalvatorAppVars
import com.jalvator.api.responses.GeoGatingStatusResponse
import com.jalvator.data.UserAccount
import com.jalvator.feature.geogating.GeoGatingFeatureConfig
import com.jalvator.api.RakutenGeoGatingApi
import com.jalvator.network.JalvatorUpdatedApis
import com.jalvator.network.api.BaseCallBack
import com.jalvator.network.api.BaseService
import com.jalvator.network.helper.NetworkHelper
import com.jalvator.util.managers.GeoGatingApiManager
import com.jalvator.util.managers.TaskManager
import com.valvilio.corebase.region.featuresSupport.FeatureConfig
import com.valvilio.corebase.utils.RxEventBus
import retrofit2.Call
import retrofit2.Response

@Deprecated(message = LegacyTaskMessages.LEGACY_API_V2)
@Suppress("DEPRECATION_ERROR")
class FetchGeoGatingStatusTask : BaseService<GeoGatingStatusResponse>() {

    /**
     * Optional listener, called only after the flag and event are updated; when null, results
     * reach listeners only through the event bus.
     */
    var callback: FetchGeoGatingStatusCallback? = null

    /**
     * Handles every non-blocking outcome, including a valid response whose status is not blocked,
     * not only request errors.
     */
    fun reportFailure() {
        // Without a connection the task is queued to be run again later
        if (!NetworkHelper.isNetworkAvailable()) {
            // Requeuing returns before the flag, status, event or callback change, so on this path
            // no listener is told anything.
            TaskManager.addTask(this)
            return
        }

        // Cleared before the event is posted, so a subscriber reading the flag sees the
        // non-blocked state.
        JalvatorAppVars.getInstance().geoGatingFlag = false

        GeoGatingApiManager.updateStatus(2)

        RxEventBus.post(NonBlockingGeoGatingStatusEvent())

        callback?.onFailure()
    }

    override fun beginServiceTask(vararg params: Any?) {

        // Set before the feature check, so it happens even when no request follows.
        GeoGatingApiManager.updateStatus(1)

        if (!GeoGatingFeatureConfig.isFeatureSupported()) return

        // Without a signed-in account the request is sent with a null token.
        val token = if (UserAccount.getCurrentAccount() != null) UserAccount.getUserToken() else null

        // The API instance is created once and cached on the feature config
        if (GeoGatingFeatureConfig.geoGatingApi == null) {
            GeoGatingFeatureConfig.geoGatingApi = JalvatorUpdatedApis.getRetrofitBuilder(
                GeoGatingFeatureConfig.getFeatureBaseUrl(FeatureConfig.BaseUrlTag.NEW_FEATURE_BASE_URL),
                false
            ).build().create(RakutenGeoGatingApi::class.java)
        }
        val api = GeoGatingFeatureConfig.geoGatingApi as RakutenGeoGatingApi


        call = api.getGeoGatingStatus(token)
        // Runs asynchronously; results arrive in the callbacks below after this method has
        // returned.
        call.enqueue(object : BaseCallBack<GeoGatingStatusResponse?>() {
            override fun onCallBackFailure(call: Call<GeoGatingStatusResponse?>, response: Response<GeoGatingStatusResponse?>?, e: Throwable?) {
                reportFailure()
            }

            override fun onCallBackSuccess(call: Call<GeoGatingStatusResponse?>, response: Response<GeoGatingStatusResponse?>) {
                // Each check below sends the response to reportFailure; only a body whose status
                // is exactly "BLOCKED" (case-sensitive) and has a non-blank webpage URL reaches
                // the blocking path. For example, "BLOCKED" with a blank URL, or "blocked", is
                // treated as non-blocking.
                val geoBody = response.body() ?: run {
                    reportFailure()
                    return
                }

                val status = geoBody.geoGatingStatus ?: run {
                    reportFailure()
                    return
                }

                if (status.gatingStatus.isNullOrBlank()) {
                    reportFailure()
                    return
                }

                if (status.gatingStatus != "BLOCKED") {
                    reportFailure()
                    return
                }

                if (status.gatingWebpageUrl.isNullOrBlank()) {
                    reportFailure()
                    return
                }

                // Set before the event so subscribers reading the flag see the blocked state; the
                // event carries the full status, including its webpage URL.
                JalvatorAppVars.getInstance().geoGatingFlag = true

                GeoGatingApiManager.updateStatus(2)

                RxEventBus.post(BlockingGeoGatingStatusEvent(status))

                callback?.onSuccess(status)
            }
        })
    }
}
