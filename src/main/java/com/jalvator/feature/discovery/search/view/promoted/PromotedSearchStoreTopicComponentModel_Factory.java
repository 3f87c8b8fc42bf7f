/*
 * Class with no members that carries only Dagger's qualifier, generation and scope metadata
 * annotations.
 */
package com.jalvator.feature.discovery.search.view.promoted;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class PromotedSearchStoreTopicComponentModel_Factory {
}
