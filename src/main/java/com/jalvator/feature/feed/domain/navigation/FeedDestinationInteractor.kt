/*
 * Thin wrapper over a nullable destination repository: publishDestination sets the current value,
 * and valueFlow exposes the repository's value to observers.
 */
package com.jalvator.feature.feed.domain.navigation

import com.jalvator.feature.feed.domain.ValueRepository
import javax.inject.Inject

class FeedDestinationInteractor @Inject constructor(val destinationRepository: ValueRepository<FeedDestination?>) {

    val valueFlow = destinationRepository.value

    fun publishDestination(destination: FeedDestination) {
        destinationRepository.setCurrentValue(destination)
    }
}
