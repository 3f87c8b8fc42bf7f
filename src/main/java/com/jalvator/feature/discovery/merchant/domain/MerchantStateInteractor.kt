package com.jalvator.feature.discovery.merchant.domain

import com.jalvator.feature.discovery.merchant.data.StoreModelCacheMerchantStateRepository
import com.jalvator.feature.feed.domain.ValueRepository
import com.jalvator.feature.feed.domain.config.FeedConfig
import kotlinx.coroutines.flow.Flow
import javax.inject.Inject
import kotlinx.coroutines.flow.onEach

/**
 * Exposes a stream of immutable merchant data and pushes the feed config of every
 * successful state to the value repository.
 */
class MerchantStateInteractor @Inject constructor(
    repository: StoreModelCacheMerchantStateRepository,
    private val valueRepository: ValueRepository<FeedConfig?>,
) {

    /**
     * A reactive stream of immutable merchant data.
     */
    val merchantStateFlow: Flow<MerchantState> = repository.stateFlow
        .onEach { uiState ->
            if (uiState is MerchantState.Success) {
                // This runs only while merchantStateFlow is collected. It fires on every Success,
                // even one repeating the same feedId. Error leaves the last pushed config in
                // place.
                valueRepository.setCurrentValue(FeedConfig(uiState.feedId))
            }
        }
}
