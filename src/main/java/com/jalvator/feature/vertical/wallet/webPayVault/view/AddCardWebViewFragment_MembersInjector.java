/*
 * Members injector for AddCardWebViewFragment whose injectMembers body is empty, so calling it
 * changes no field of the fragment.
 */
package com.jalvator.feature.vertical.wallet.webPayVault.view;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class AddCardWebViewFragment_MembersInjector implements MembersInjector<AddCardWebViewFragment> {
  @Override
  public void injectMembers(AddCardWebViewFragment instance) {
  }
}
