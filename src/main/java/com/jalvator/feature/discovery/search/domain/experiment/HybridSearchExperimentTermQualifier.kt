/*
 * Reports whether a search term falls in the hybrid search experiment. The result is true only
 * when the experiment is enabled and the repository's terms contain the term.
 */
package com.jalvator.feature.discovery.search.domain.experiment

import com.jalvator.feature.discovery.search.data.InMemoryAssetsQualifiedSearchTermsRepository
import java.util.Locale

class HybridSearchExperimentTermQualifier(
    private val termsRepository: InMemoryAssetsQualifiedSearchTermsRepository,
    private val experimentEnabled: Boolean
) {
    fun containsSearchTerm(searchTerm: String): Boolean {
        // Lowercasing with Locale.ROOT ignores the device locale, so only lowercase stored terms
        // can match.
        return experimentEnabled
                && termsRepository.terms.contains(searchTerm.lowercase(Locale.ROOT))
    }
}
