/*
 * Dagger members injector that sets SettingsFragment's navigator and subscription config fields
 * from two providers. Each injectMembers call asks both providers once, in that order, and writes
 * the results straight into the fields. Those fields cannot be private, and calling again fetches
 * fresh values and overwrites them.
 */
package com.jalvator.fragment;

import com.jalvator.feature.myAccount.config.MyAccountNavigator;
import com.jalvator.feature.settings.config.SubscriptionFeatureConfig;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<MyAccountNavigator> myAccountNavigatorProvider;

  private final Provider<SubscriptionFeatureConfig> subscriptionFeatureConfigProvider;

  public SettingsFragment_MembersInjector(Provider<MyAccountNavigator> myAccountNavigatorProvider,
      Provider<SubscriptionFeatureConfig> subscriptionFeatureConfigProvider) {
    this.myAccountNavigatorProvider = myAccountNavigatorProvider;
    this.subscriptionFeatureConfigProvider = subscriptionFeatureConfigProvider;
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    instance.myAccountNavigator = myAccountNavigatorProvider.get();
    instance.subscriptionFeatureConfig = subscriptionFeatureConfigProvider.get();
  }
}
