/*
 * Implements ViewBinding, but its getRoot returns null rather than a root view.
 */
package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewCustomMerchantPartnerDetailsAboutBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
