package com.jalvator.feature.discovery.categories.presenter

import com.jalvator.feature.discovery.categories.model.CategoriesFeedModel
import com.jalvator.feature.discovery.categories.network.task.FetchCategoriesFeedFailedEvent
import com.jalvator.feature.discovery.categories.view.CategoriesFeedView
import com.jalvator.presenter.FeedPresenter
import com.valvilio.corebase.utils.RxEventBus
import rx.Subscription

/**
 * Categories Feed Presenter class to handle communication between [CategoriesFeedModel] and [CategoriesFeedView]
 */
class CategoriesFeedPresenter(val categoriesFeedModel: CategoriesFeedModel?, view: CategoriesFeedView?) :
    FeedPresenter(categoriesFeedModel, view) {

    /**
     * When the view attaches, we set up all the required behavior
     */
    override fun onAttach() {
        super.onAttach()
        // The bus carries every event type, so only FetchCategoriesFeedFailedEvent is acted on
        // here. Success events are ignored by this subscriber.
        val subscription: Subscription = RxEventBus.toObservable().subscribe { rxEvent ->
            if (rxEvent is FetchCategoriesFeedFailedEvent) {
                onFeedFetchFailed(rxEvent.isRetryable)
            }
        }
        // Stored in subscriptions so the handle is kept and the bus subscription can later be
        // unsubscribed.
        subscriptions.add(subscription)
    }
}
