/*
 * Dash model built with false, and it does not use its bundle. load() runs the base load and then
 * starts FetchTopStoresTask with a fixed label. The carousel shows a campaign looked up by name.
 */
package com.jalvator.model

import android.os.Bundle
import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.responses.PrimaryCampaignResponse
import com.jalvator.task.FetchTopStoresTask
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.BackpressureStrategy
import rx.Observable

class TravelModel(bundle: Bundle?) : DashModel(false) {

    override fun load(vararg args: String) {
        super.load(*args)
        serviceTask = FetchTopStoresTask("Homepage Top Travel Brands")
        serviceTask.execute()
    }

    protected override fun getCarouselCampaign(): Observable<out PrimaryCampaignResponse?> {
        // Converts the RxJava 2 tuner API call into the RxJava 1 Observable the base class
        // expects, keeping only the latest item under backpressure.
        return RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC()
                .campaignStoreByNameRx("Travel Page - Hero Banner"), BackpressureStrategy.LATEST)
    }
}
