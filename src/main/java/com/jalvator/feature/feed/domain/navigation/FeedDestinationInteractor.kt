package com.jalvator.feature.feed.domain.navigation

import com.jalvator.feature.feed.domain.ValueRepository

class FeedDestinationInteractor(val destinationRepository: ValueRepository) {

    val valueFlow = destinationRepository.value

    /**
     * valueFlow reads from the same repository this writes to.
     */
    fun publishDestination(destination: FeedDestination) {
        destinationRepository.update(destination)
    }
}
