package com.data.api.v3;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new JalvatorSecureApiV3 and resolves the endpoint from its provider at that
 * moment, not when the factory is constructed.
 */
public final class JalvatorSecureApiV3_Factory implements Factory<JalvatorSecureApiV3> {
  private final Provider<JalvatorSecureEndpointV3> endpointProvider;

  @Override
  public JalvatorSecureApiV3 get() {
    return createInstance();
  }

  public JalvatorSecureApiV3_Factory(Provider<JalvatorSecureEndpointV3> endpointProvider) {
    this.endpointProvider = endpointProvider;
  }

  public JalvatorSecureApiV3 createInstance() {
    return newInstance(endpointProvider);
  }

  public static JalvatorSecureApiV3 newInstance(Provider<JalvatorSecureEndpointV3> endpointProvider) {
    return new JalvatorSecureApiV3(endpointProvider.get());
  }

  public static JalvatorSecureApiV3_Factory create(
      Provider<JalvatorSecureEndpointV3> endpointProvider) {
    return new JalvatorSecureApiV3_Factory(endpointProvider);
  }
}
