/*
 * Dagger factory type for SubscriptionRepository; calling get() throws a NullPointerException,
 * because throw null does so, rather than returning a repository.
 */
package com.jalvator.feature.onboarding.postSignup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class SubscriptionRepository_Factory implements Factory<SubscriptionRepository> {
  @Override
  public final SubscriptionRepository get() {
    throw null;
  }
}
