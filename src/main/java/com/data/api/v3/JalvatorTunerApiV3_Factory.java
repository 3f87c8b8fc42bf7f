package com.data.api.v3;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new JalvatorTunerApiV3 and resolves the endpoint from its provider at that
 * moment, not when the factory is constructed.
 */
public final class JalvatorTunerApiV3_Factory implements Factory<JalvatorTunerApiV3> {
  private final Provider<JalvatorTunerEndpointV3> endpointProvider;

  @Override
  public JalvatorTunerApiV3 get() {
    return createInstance();
  }

  public JalvatorTunerApiV3_Factory(Provider<JalvatorTunerEndpointV3> endpointProvider) {
    this.endpointProvider = endpointProvider;
  }

  public JalvatorTunerApiV3 createInstance() {
    return newInstance(endpointProvider);
  }

  public static JalvatorTunerApiV3 newInstance(Provider<JalvatorTunerEndpointV3> endpointProvider) {
    return new JalvatorTunerApiV3(endpointProvider.get());
  }

  public static JalvatorTunerApiV3_Factory create(
      Provider<JalvatorTunerEndpointV3> endpointProvider) {
    return new JalvatorTunerApiV3_Factory(endpointProvider);
  }
}
