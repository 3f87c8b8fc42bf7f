/*
 * Builds a ReferralFriendModelMapper for Dagger by pulling a StringProvider from the held provider
 * and passing it to the mapper's constructor.
 */
package com.jalvator.app.mapper;

import com.jalvator.app.util.provider.StringProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReferralFriendModelMapper_Factory implements Factory<ReferralFriendModelMapper> {
  private final Provider<StringProvider> stringProvider;

  public ReferralFriendModelMapper_Factory(Provider<StringProvider> stringProvider) {
    this.stringProvider = stringProvider;
  }

  @Override
  public ReferralFriendModelMapper get() {
    return getReferralFriendModelMapper();
  }

  public ReferralFriendModelMapper getReferralFriendModelMapper() {
    return newInstance(stringProvider);
  }

  public static ReferralFriendModelMapper newInstance(Provider<StringProvider> stringProvider) {
    // The provider is queried on every call, so each call builds a new mapper with whatever
    // StringProvider the provider returns at that moment.
    return new ReferralFriendModelMapper(stringProvider.get());
  }

  public static ReferralFriendModelMapper_Factory create(
      Provider<StringProvider> stringProvider) {
    return new ReferralFriendModelMapper_Factory(stringProvider);
  }
}
