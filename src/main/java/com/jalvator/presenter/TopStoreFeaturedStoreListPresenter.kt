/*
 * Serves as the base for featured store lists that cannot be refreshed. Content is shown from the
 * model when it has data and fetched otherwise. showData converts StorePromotionResponse entries
 * into store models for the featured view. Campaign layout taps received from RxEventBus are
 * posted again as the tapped store's clicked event. A successful store sync reloads content and
 * updates the view state.
 */
package com.jalvator.presenter

import com.jalvator.adapter.PrimaryCampaignAdapter
import com.jalvator.api.responses.StorePromotionResponse
import com.jalvator.model.BaseFeaturedModel
import com.jalvator.util.RxEventBus
import com.jalvator.util.StorePromotionHelper
import com.jalvator.util.StoreSyncServiceHelper
import com.jalvator.view.FeaturedView
import com.jalvator.view.TopStoreFeaturedStoreListView
import rx.functions.Action1

abstract class TopStoreFeaturedStoreListPresenter(protected val model: BaseFeaturedModel, view: TopStoreFeaturedStoreListView) : BaseFeaturedPresenter<BaseFeaturedModel, TopStoreFeaturedStoreListView>(model, view) {

	override val isRefreshable: Boolean
		get() = false

	override fun subscribeToEvents() {
		super.subscribeToEvents()
		subscriptions.add(RxEventBus.observe()
				.subscribe(object : Action1<Any> {
					override fun call(event: Any) {
						// Only layout clicks are handled here; this listener ignores every other
						// event.
						if (event is PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) {
							handleLayoutClick(event)
						}
					}
				}))
	}

	override fun loadContent() {
		if (model.hasData()) {
			showContent()
		} else {
			fetchContent()
		}
	}

	/**
	 * No update happens before the view is ready, and baseView must be a FeaturedView for the cast
	 * to succeed.
	 */
	override fun showData(data: List<*>) {
		if (isViewReady() && model != null) {
			model.setData(data)
			(baseView as FeaturedView).setItems(StorePromotionHelper.getStoreModels(data as List<StorePromotionResponse>?).toMutableList())
		}
	}

	override fun onStoreSyncCompleted(event: StoreSyncServiceHelper.StoreSyncCompletedEvent) {
		if (event.isSuccessful()) {
			loadContent()
			baseView.updateState(model.getState())
		}
	}

	/**
	 * The tapped layout's store model produces the event that is posted back on the bus.
	 */
	private fun handleLayoutClick(event: PrimaryCampaignAdapter.PrimaryCampaignLayoutClickedEvent) {
		RxEventBus.post(event.getStoreModel().getStoreClickedEvent(0))
	}
}
