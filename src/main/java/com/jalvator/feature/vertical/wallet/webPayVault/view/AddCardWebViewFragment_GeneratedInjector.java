/*
 * Entry-point interface for injecting AddCardWebViewFragment: Hilt_AddCardWebViewFragment casts
 * its generated component to this type and calls inject once, on the first attach.
 */
package com.jalvator.feature.vertical.wallet.webPayVault.view;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Generated interface to perform injection.
 */
@InstallIn({})
@OriginatingElement(
    topLevelClass = AddCardWebViewFragment_GeneratedInjector.class
)
@GeneratedEntryPoint
public interface AddCardWebViewFragment_GeneratedInjector {
  void inject(AddCardWebViewFragment addCardWebViewFragment);
}
