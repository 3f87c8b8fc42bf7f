/*
 * Drives the cash-back-for-change screen by reacting to events on the shared RxEventBus, not to
 * direct calls from the view. A switch click starts a SetCashBackForChangeDonationStatusTask. The
 * success events of both the fetch and the set tasks store the returned status in donationStatus
 * and push it to the view, so the displayed status changes only after one of those events arrives.
 * The learn-more click opens a WebViewFragment through FragmentLauncher, using a Bundle that holds
 * the URL, title, local-storage flag and tracking data.
 */
package com.jalvator.presenter

import android.os.Bundle
import com.jalvator.FragmentLauncher
import com.jalvator.R
import com.jalvator.api.responses.CashBackForChangeDonationStatus
import com.jalvator.fragment.WebViewFragment
import com.jalvator.model.CashBackForChangeModel
import com.jalvator.task.FetchCashBackForChangeDonationStatusSuccessEvent
import com.jalvator.task.SetCashBackForChangeDonationStatusSuccessEvent
import com.jalvator.task.SetCashBackForChangeDonationStatusTask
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
        // The learn-more click opens the page; the switch sends the wanted status, and the
        // status fetched or sent back is shown.
        subscriptions.add(RxEventBus.toObservable().subscribe { event ->
            if (event is CashBackForChangeLearnMoreButtonClickEvent) {
                openWebView(MobileURLs.CASH_BACK_FOR_CHANGE_WEBVIEW_URL)
            } else if (event is CashBackForChangeDonationStatusSwitchClickEvent) {
                // The wanted status is not applied here. If the task never posts its success
                // event, both the view and donationStatus keep the previous value.
                SetCashBackForChangeDonationStatusTask(event.checked).beginServiceTask()
            } else if (event is FetchCashBackForChangeDonationStatusSuccessEvent) {
                // Both success branches do the same thing, so whichever answer arrives last
                // decides what is shown.
                donationStatus = event.status
                mView.updateDonationStatus(event.status)
            } else if (event is SetCashBackForChangeDonationStatusSuccessEvent) {
                donationStatus = event.status
                mView.updateDonationStatus(event.status)
            }
        })
    }

    /**
     * Any URL passed in is rewritten by MobileWebHelper before it goes into the bundle. The title
     * is always the cash-back header, whatever URL is passed.
     */
    fun openWebView(url: String) {
        val data = Bundle()
        data.putString("url", MobileWebHelper.getMobileWebUrl(url,null,true,true,true))
        data.putString("title", StringHelper.getString(R.string.cb4c_header_title))
        data.putBoolean("EXTRA_ENABLE_LOCAL_STORAGE", true)
        // The model's tracking data must be Serializable, because it is put into the Bundle with
        // putSerializable.
        data.putSerializable("tracking_data", mModel.getTrackingData())
        FragmentLauncher.launch(R.string.tracking_event_source_value_cash_back_for_change, data, WebViewFragment::class.java, 1)
    }

}
