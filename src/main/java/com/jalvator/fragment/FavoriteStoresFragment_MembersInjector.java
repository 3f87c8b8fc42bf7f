/*
 * Dagger-generated injector for FavoriteStoresFragment. It sets the two public @Inject fields from
 * their providers. Each injectMembers call asks the providers again, so whether the fragment gets
 * a shared or a fresh object depends on how those bindings are scoped.
 */
package com.jalvator.fragment;

import com.jalvator.feature.purchase.browser.rewardsBrowserModuleSupport.StoreModelManagerHelperBridge;
import com.valvilio.corebase.data.nonfeedapi.repository.RakutenNonFeedApiStoreRepository;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class FavoriteStoresFragment_MembersInjector implements MembersInjector<FavoriteStoresFragment> {
  private final Provider<RakutenNonFeedApiStoreRepository> storeRepositoryProvider;

  private final Provider<StoreModelManagerHelperBridge> storeModelManagerBridgeProvider;

  public FavoriteStoresFragment_MembersInjector(
      Provider<RakutenNonFeedApiStoreRepository> storeRepositoryProvider,
      Provider<StoreModelManagerHelperBridge> storeModelManagerBridgeProvider) {
    this.storeRepositoryProvider = storeRepositoryProvider;
    this.storeModelManagerBridgeProvider = storeModelManagerBridgeProvider;
  }

  /**
   * Writes straight to the public fields, which is why they cannot be private in the fragment.
   */
  @Override
  public void injectMembers(FavoriteStoresFragment instance) {
    instance.storeRepository = storeRepositoryProvider.get();
    instance.storeModelManagerBridge = storeModelManagerBridgeProvider.get();
  }
}
