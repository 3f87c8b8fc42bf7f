/*
 * Extends FeedPresenter and keeps all of the parent's event handling. It adds one reaction: when
 * the filters dialog reports that its clear-all has finished, the model re-applies its filters and
 * sorts to the view.
 */
package com.jalvator.presenter

import com.jalvator.model.SubFeedModel
import com.jalvator.view.FeedView
import com.valvilio.corebase.utils.RxEventBus

open class SubFeedPresenter(val model: SubFeedModel, val view: FeedView): FeedPresenter(model, view) {
    override fun subscribeToEvents() {
        // The parent subscribes first, and this adds one more subscription to the same list.
        super.subscribeToEvents()
        subscriptions.add(RxEventBus.toObservable().subscribe { event ->
            if (event is CustomizableRecyclerViewFiltersDialogClearAllFinishedEvent) {
                model.updateViewByFiltersAndSorts()
            }
        })
    }

}
