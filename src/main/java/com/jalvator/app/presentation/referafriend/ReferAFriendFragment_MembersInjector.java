/*
 * Assigns dependencies straight into a ReferAFriendFragment's viewModel and tenantManager fields.
 * Each static method sets one field, and the two can be called in either order.
 */
package com.jalvator.app.presentation.referafriend;

import com.domain.manager.TenantManager;

public final class ReferAFriendFragment_MembersInjector {
  public static void injectViewModel(ReferAFriendFragment instance,
      ReferAFriendViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectTenantManager(ReferAFriendFragment instance,
      TenantManager tenantManager) {
    instance.tenantManager = tenantManager;
  }
}
