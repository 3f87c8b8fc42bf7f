/*
 * Drives an indexed, sectioned store list. updateView gives the model's indexed stores to the view
 * and loads stores only once both the store cache and the store-category cache report loaded, and
 * reload repeats that same step. Bus events route a store row tap to a posted store click event
 * and an index tap to a scroll to that section.
 */
package com.jalvator.presenter

import com.jalvator.R
import com.jalvator.adapter.AllStoresAdapter.AllStoresLayoutClickedEvent
import com.jalvator.adapter.IndexedListHeaderAdapter.IndexedListViewLayoutClickedEvent
import com.jalvator.cache.StoreCategoryManager
import com.jalvator.cache.StoreModelManager
import com.jalvator.model.LocalStoreIndexedStoreListModel
import com.jalvator.util.RxEventBus
import com.jalvator.view.LocalStoreIndexedStoreListView

class LocalStoreIndexedStoreListPresenter(
        private val model: LocalStoreIndexedStoreListModel, private val view: LocalStoreIndexedStoreListView
) : BaseFeaturedPresenter<LocalStoreIndexedStoreListModel, LocalStoreIndexedStoreListView>(model, view) {

    override fun updateView() {
        view.setSectionList(model.indexedStores)
        // If either cache is not loaded yet, only the section list is set and loadStores is
        // skipped until a later updateView or reload.
        if (StoreModelManager.isLoaded() && StoreCategoryManager.isLoaded)
            loadStores()
    }

    override fun reload() {
        updateView()
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        subscriptions.add(RxEventBus.observe()
                .subscribe({ event ->
                    when (event) {
                        is AllStoresLayoutClickedEvent -> postStoreLaunch(event)
                        is IndexedListViewLayoutClickedEvent -> displayIndexedItem(event)
                    }
                })
        )
    }

    private fun postStoreLaunch(event: AllStoresLayoutClickedEvent) {
        // The store's detail screen opens, tracked as opened from the all-stores list.
        RxEventBus.post(event.store.createClickEvent(R.string.tracking_event_source_value_all_stores))
    }

    private fun displayIndexedItem(event: IndexedListViewLayoutClickedEvent) {
        view.scrollToSection(event.section)
    }
}
