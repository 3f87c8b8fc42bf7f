/*
 * The MembersInjector for DebugPrivacyFragment; its injectMembers does nothing, so no fields are
 * set through this path.
 */
package com.jalvator.feature.ccpa;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class DebugPrivacyFragment_MembersInjector implements MembersInjector<DebugPrivacyFragment> {
  @Override
  public void injectMembers(DebugPrivacyFragment instance) {
  }
}
