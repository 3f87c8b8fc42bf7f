/*
 * Dagger member injector for AuthActivity. Its injectMembers leaves the given instance unchanged.
 */
package com.jalvator.feature.auth;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AuthActivity_MembersInjector
    implements MembersInjector<AuthActivity> {

  @Override
  public void injectMembers(AuthActivity instance) {
  }
}
