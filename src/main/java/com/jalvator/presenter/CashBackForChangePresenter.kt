package com.jalvator.presenter

import android.os.Bundle
import com.jalvator.FragmentLauncher
import com.jalvator.R
import com.jalvator.api.responses.CashBackForChangeDonationStatus
import com.jalvator.fragment.WebViewFragment
import com.jalvator.model.CashBackForChangeModel
import com.jalvator.util.MobileURLs
import com.jalvator.util.MobileWebHelper
import com.jalvator.util.StringHelper
import com.jalvator.view.CashBackForChangeView
import com.valvilio.corebase.utils.RxEventBus

class CashBackForChangePresenter(
    val mModel: CashBackForChangeModel,
    val mView: CashBackForChangeView
): BasePresenter(mModel, mView) {
    //Current donation Status of USER
    var donationStatus: CashBackForChangeDonationStatus? = null

    override fun subscribeToEvents() {
        // This subscription handles only the learn-more click. Every other event on the shared
        // bus, including the switch and terms-link events, is ignored here.
        subscriptions.add(RxEventBus.toObservable().subscribe { event ->
            if (event is CashBackForChangeLearnMoreButtonClickEvent) {
                openWebView(MobileURLs.CASH_BACK_FOR_CHANGE_WEBVIEW_URL)
            }
        })
    }

    fun openWebView(url: String) {
        val data = Bundle()
        // The raw URL is run through getMobileWebUrl before it is stored, so the fragment gets the
        // mobile web form.
        data.putString("url", MobileWebHelper.getMobileWebUrl(url,null,true,true,true))
        data.putString("title", StringHelper.getString(R.string.cb4c_header_title))
        data.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
        // The bundle keys are plain strings, so whatever reads this bundle has to use the same
        // spellings.
        data.putSerializable("tracking_data", mModel.getTrackingData())
        FragmentLauncher.launch(R.string.tracking_event_source_value_cash_back_for_change, data, WebViewFragment::class.java, 1)
    }

}
