/*
 * Presents a topic-focused sub-feed and configures its search header from the view model's
 * DsTopicData. The header is set up twice: once when the presenter is built and again when the
 * fragment is created. A tap on the header asks the view model to refresh its filter data, and the
 * parent presenters still handle clear-all and the feed events.
 */
package com.jalvator.presenter

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvator.api.model.feed.dls.DsTopicData
import com.jalvator.enums.TopicType
import com.jalvator.model.TopicFocusViewModel
import com.jalvator.util.extensions.toFilterOptions
import com.jalvator.view.TopicFocusFeedView
import com.valvilio.corebase.utils.RxEventBus

class TopicFocusFeedPresenter(
    val viewModel: TopicFocusViewModel,
    val viewTopic: TopicFocusFeedView
) : SubFeedPresenter(viewModel, viewTopic) {

    init {
        // Every header write uses searchHeader?., so if the header does not exist yet this call
        // changes nothing, and the call in onFragmentCreated fills it in later.
        updateFilterHeader()
    }

    fun updateFilterHeader() {
        // Topic data of any other type leaves the header untouched.
        val dsParam =  viewModel.topicData as? DsTopicData ?: return

        // update visibility
        val dsFilterHeaderVisible = when {
            dsParam.topicType == TopicType.DS_VERTICAL_FILTERABLE_STORE_MARK_LIST_TOPIC -> false
            dsParam.filterItems == null && dsParam.sortItems == null -> false
            else -> true
        }
        viewTopic.searchHeader?.filterHeaderTitleText = dsParam.header
        viewTopic.searchHeader?.searchbarHintText = dsParam.header
        viewTopic.searchHeader?.filterHeaderVisibility = dsFilterHeaderVisible
        viewTopic.searchHeader?.filterOptions = dsParam.filterItems?.toFilterOptions()
        viewTopic.searchHeader?.sortButtonVisibility = dsParam.sortItems != null
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        subscriptions.add(
            RxEventBus.toObservable().subscribe { event ->
                if (event is TopicFocusFragmentDsHeaderTapEvent) {
                    viewModel.updateFilterData()
                }
            }
        )

    }

    /**
     * Runs the header setup again after the parent has handled fragment creation, when the view's
     * header can exist.
     */
    override fun onFragmentCreated(fragment: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fragment, savedInstanceState)
        updateFilterHeader()
    }

}
