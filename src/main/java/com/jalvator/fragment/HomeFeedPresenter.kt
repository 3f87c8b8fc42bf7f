/*
 * Adapts the generic feed presenter to the home feed. Before the base preparation runs, it stamps
 * the model's feed with the model's feed key. It also adds an event bus subscription that opens
 * the refer-friends screen.
 */
package com.jalvator.fragment

import com.jalvator.model.HomeFeedModel
import com.jalvator.presenter.FeedPresenter
import com.jalvator.view.HomeFeedView
import com.valvilio.corebase.utils.RxEventBus

class HomeFeedPresenter(
    val model: HomeFeedModel,
    val view: HomeFeedView
) : FeedPresenter(model, view) {
    override fun prepareFeed() {
        // When the model has no feed yet, the key step is skipped and the base preparation still
        // runs.
        model.getFeed()?.let { feed ->
            feed.setFeedKey(model.getFeedKey())
        }
        super.prepareFeed()
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()

        //subscribe to RAF click event from dashboard
        compositeSubscription.add(RxEventBus.toObservable().subscribe { event ->
            if (event is HomeFeedRAFMenuItemClickEvent) {
                view.showReferFriendsScreen()
            }
        })
    }
}
