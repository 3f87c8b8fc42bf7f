/*
 * Dagger members injector that fills MyJalvatorFragment's two config fields from providers given
 * at construction. Each injectMembers call invokes both providers' get once, in field order, and
 * assigns the results directly. The target fields therefore cannot be private, and a repeated call
 * fetches again and overwrites them.
 */
package com.jalvator.fragment;

import com.jalvator.feature.bonus.config.MemberBonusFeatureConfig;
import com.jalvator.feature.myAccount.promo.MyAccountPromoFeatureConfig;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class MyJalvatorFragment_MembersInjector implements MembersInjector<MyJalvatorFragment> {
  private final Provider<MyAccountPromoFeatureConfig> myAccountPromoFeatureConfigProvider;

  private final Provider<MemberBonusFeatureConfig> memberBonusFeatureConfigProvider;

  public MyJalvatorFragment_MembersInjector(
      Provider<MyAccountPromoFeatureConfig> myAccountPromoFeatureConfigProvider,
      Provider<MemberBonusFeatureConfig> memberBonusFeatureConfigProvider) {
    this.myAccountPromoFeatureConfigProvider = myAccountPromoFeatureConfigProvider;
    this.memberBonusFeatureConfigProvider = memberBonusFeatureConfigProvider;
  }

  @Override
  public void injectMembers(MyJalvatorFragment instance) {
    instance.myAccountPromoFeatureConfig = myAccountPromoFeatureConfigProvider.get();
    instance.memberBonusFeatureConfig = memberBonusFeatureConfigProvider.get();
  }
}
