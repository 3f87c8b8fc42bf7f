/*
 * Carries one compile-time int constant named mapKey with value 0, annotated as Dagger-generated
 * and as an identifier name string.
 */
package com.jalvator.feature.vertical.giftCardsRedemption.termsAndConditions.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;

@DaggerGenerated
@IdentifierNameString
public final class TermsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static final int mapKey = 0;
}
