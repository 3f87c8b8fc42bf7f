/*
 * Drives the secondary campaign screen from data the model already holds, not from event payloads.
 * A success event from the fetch task only switches the view to its content. A failure event
 * redraws whatever the model still has and then shows the error. A successful store sync also
 * redraws the model's current data and refreshes the view state.
 */
package com.jalvator.presenter

import com.jalvator.model.SecondaryCampaignModel
import com.jalvator.task.FetchSecondaryCampaignTask
import com.jalvator.util.RxEventBus
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.SecondaryCampaignView
import rx.functions.Action1

class SecondaryCampaignPresenter(private val model: SecondaryCampaignModel, view: SecondaryCampaignView) : BaseFeaturedPresenter<SecondaryCampaignModel, SecondaryCampaignView>(model, view) {

    override val isRefreshable: Boolean
        get() = false

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        subscriptions.add(RxEventBus.observe()
                .subscribe(object : Action1<Any> {
                    override fun call(event: Any) {
                        // The success event carries nothing that is used here; the content comes
                        // from the model.
                        if (event is FetchSecondaryCampaignTask.FetchSecondaryCampaignSuccessEvent) {
                            handleFetchSuccess()
                        } else if (event is FetchSecondaryCampaignTask.FetchSecondaryCampaignFailedEvent) {
                            reloadData()
                        }
                    }
                }))
    }

    override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
        if (event.isSuccessful()) {
            showData(model.getData())
            baseView.updateState(model.getState())
        }
    }

    private fun handleFetchSuccess() {
        showContent()
    }

    /**
     * The model's data is redrawn before showError is called, so the view receives the earlier
     * items ahead of the error.
     */
    private fun reloadData() {
        showData(model.getData())
        showError()
    }
}
