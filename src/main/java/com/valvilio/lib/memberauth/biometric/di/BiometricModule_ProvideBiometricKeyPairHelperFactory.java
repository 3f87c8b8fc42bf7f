/*
 * Declares a raw Dagger Factory, marked as generated, for the biometric module, with empty scope
 * and qualifier metadata, meaning an unscoped, unqualified binding.
 */
package com.valvilio.lib.memberauth.biometric.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BiometricModule_ProvideBiometricKeyPairHelperFactory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
