/*
 * Dash model for the local merchant page: the carousel comes from a hero banner campaign looked up
 * by name, and execute adds a top-stores fetch.
 */
package com.jalvator.model

import android.os.Bundle

import com.jalvator.api.JalvatorUpdatedApis
import com.jalvator.api.responses.PrimaryCampaignResponse
import com.jalvator.task.FetchTopStoresTask

import hu.akarnokd.rxjava.interop.RxJavaInterop

import io.reactivex.BackpressureStrategy

import rx.Observable

class LocalStoreModel(bundle: Bundle?) : DashModel(false) {

    override fun getCarouselCampaign(): Observable<out PrimaryCampaignResponse?> {
        // Converts the RxJava 2 stream to an RxJava 1 Observable, keeping only the latest value
        // under backpressure.
        return RxJavaInterop.toV1Observable(JalvatorUpdatedApis.getTunerApiFEC()
                .campaignStoreByNameRx("Local Merchant - Hero Banner"), BackpressureStrategy.LATEST)
    }

    override fun execute(vararg args: String) {
        super.execute(*args)
        // The task is kept in serviceTask after the base execute has run.
        serviceTask = FetchTopStoresTask("Local Merchant - Top Brands")
        serviceTask.execute()
    }
}
