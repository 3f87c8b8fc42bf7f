/*
 * Supplies a JalvatorTunerEndpointV3 from an EndpointModule through the Factory interface. create
 * builds the factory, and get() descends through getJalvatorTunerEndpointV3 and two static helpers
 * to the module's provide method.
 */
package com.jalvator.app.di.application;

import com.data.api.v3.JalvatorTunerEndpointV3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Each get() calls provideJalvatorTunerEndpointV3 afresh, so one shared endpoint requires a scope
 * around this factory.
 */
public final class EndpointModule_ProvideJalvatorTunerEndpointV3Factory implements Factory<JalvatorTunerEndpointV3> {
  private final EndpointModule module;

  public EndpointModule_ProvideJalvatorTunerEndpointV3Factory(EndpointModule module) {
    this.module = module;
  }

  @Override
  public JalvatorTunerEndpointV3 get() {
    return getJalvatorTunerEndpointV3();
  }

  public JalvatorTunerEndpointV3 getJalvatorTunerEndpointV3() {
    return provideJalvatorTunerEndpointV3(module);
  }

  public static JalvatorTunerEndpointV3 provideJalvatorTunerEndpointV3(EndpointModule module) {
    return proxyProvideJalvatorTunerEndpointV3(module);
  }

  /**
   * create and the constructor do the same thing: both only keep the given module. The module must
   * be non-null by the time get() runs, because the provide method is called on it.
   */
  public static EndpointModule_ProvideJalvatorTunerEndpointV3Factory create(EndpointModule module) {
    return new EndpointModule_ProvideJalvatorTunerEndpointV3Factory(module);
  }

  public static JalvatorTunerEndpointV3 proxyProvideJalvatorTunerEndpointV3(EndpointModule instance) {
    // The static helpers take the module as an argument, so an endpoint can be built without a
    // factory instance. A null result throws with this message.
    return Preconditions.checkNotNull(
        instance.provideJalvatorTunerEndpointV3(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
