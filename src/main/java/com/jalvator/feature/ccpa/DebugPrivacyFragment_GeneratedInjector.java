/*
 * A Hilt entry point on the fragment component for DebugPrivacyFragment. Hilt_DebugPrivacyFragment
 * casts its component to this type and calls inject once, on the first attach.
 */
package com.jalvator.feature.ccpa;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({FragmentComponent.class})
@OriginatingElement(
    topLevelClass = DebugPrivacyFragment.class
)
@GeneratedEntryPoint
public interface DebugPrivacyFragment_GeneratedInjector {
  void inject(DebugPrivacyFragment debugPrivacyFragment);
}
