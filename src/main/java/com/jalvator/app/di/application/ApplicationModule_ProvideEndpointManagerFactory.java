/*
 * Supplies an EndpointManager from an ApplicationModule through Dagger's Factory interface. get()
 * delegates down a chain of calls that ends in the module's provideEndpointManager, and nothing is
 * kept between calls.
 */
package com.jalvator.app.di.application;

import com.jalvator.api.EndpointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEndpointManagerFactory implements Factory<EndpointManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEndpointManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EndpointManager get() {
    return getEndpointManager();
  }

  public EndpointManager getEndpointManager() {
    return provideEndpointManager(module);
  }

  public static EndpointManager provideEndpointManager(ApplicationModule module) {
    return proxyProvideEndpointManager(module);
  }

  public static ApplicationModule_ProvideEndpointManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEndpointManagerFactory(module);
  }

  public static EndpointManager proxyProvideEndpointManager(ApplicationModule instance) {
    // A null from the module is refused here: checkNotNull throws with this message. As a result,
    // get() either returns a non-null EndpointManager or fails.
    return Preconditions.checkNotNull(
        instance.provideEndpointManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
