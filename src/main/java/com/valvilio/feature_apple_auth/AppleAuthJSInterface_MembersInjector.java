/*
 * A member injector for AppleAuthJSInterface whose injectMembers sets nothing, leaving the
 * instance exactly as it was constructed.
 */
package com.valvilio.feature_apple_auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class AppleAuthJSInterface_MembersInjector implements MembersInjector<AppleAuthJSInterface> {
  @Override
  public void injectMembers(AppleAuthJSInterface instance) {
  }
}
