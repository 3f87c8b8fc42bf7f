/*
 * Implements ViewBinding, whose getRoot method supplies the binding's root view.
 */
package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewTopicFocusSearchHeaderBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
