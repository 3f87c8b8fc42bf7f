package com.data.api.fec;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new JalvatorTunerApiFEC and resolves the endpoint from its provider at that
 * moment, not when the factory is constructed.
 */
public final class JalvatorTunerApiFEC_Factory implements Factory<JalvatorTunerApiFEC> {
  private final Provider<JalvatorTunerEndpointFEC> endpointProvider;

  @Override
  public JalvatorTunerApiFEC get() {
    return createInstance();
  }

  public JalvatorTunerApiFEC_Factory(Provider<JalvatorTunerEndpointFEC> endpointProvider) {
    this.endpointProvider = endpointProvider;
  }

  public JalvatorTunerApiFEC createInstance() {
    return newInstance(endpointProvider);
  }

  public static JalvatorTunerApiFEC newInstance(
      Provider<JalvatorTunerEndpointFEC> endpointProvider) {
    return new JalvatorTunerApiFEC(endpointProvider.get());
  }

  public static JalvatorTunerApiFEC_Factory create(
      Provider<JalvatorTunerEndpointFEC> endpointProvider) {
    return new JalvatorTunerApiFEC_Factory(endpointProvider);
  }
}
