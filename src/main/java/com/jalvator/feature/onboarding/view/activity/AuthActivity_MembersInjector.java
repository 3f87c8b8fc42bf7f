/*
 * Members injector for AuthActivity; injectMembers leaves the given instance unchanged, so no
 * field is assigned through it.
 */
package com.jalvator.feature.onboarding.view.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  @Override
  public void injectMembers(AuthActivity instance) {
  }
}
