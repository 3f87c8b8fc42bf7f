/*
 * Supplies a BranchHelperWrapper from an ApplicationModule through Dagger's Factory interface.
 * get() passes through getBranchHelper and provideBranchHelper to proxyProvideBranchHelper, which
 * calls the module's provideBranchHelper. Nothing is cached here, so each get() asks the module
 * again.
 */
package com.jalvator.app.di.application;

import com.domain.helper.BranchHelperWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideBranchHelperFactory implements Factory<BranchHelperWrapper> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideBranchHelperFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public BranchHelperWrapper get() {
    return getBranchHelper();
  }

  public BranchHelperWrapper getBranchHelper() {
    return provideBranchHelper(module);
  }

  public static BranchHelperWrapper provideBranchHelper(ApplicationModule module) {
    return proxyProvideBranchHelper(module);
  }

  public static ApplicationModule_ProvideBranchHelperFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideBranchHelperFactory(module);
  }

  public static BranchHelperWrapper proxyProvideBranchHelper(ApplicationModule instance) {
    // If the module returns null, checkNotNull throws with this message. The null is never handed
    // on, so every successful call yields a non-null helper.
    return Preconditions.checkNotNull(
        instance.provideBranchHelper(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
