package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding type for the MyJalvator fragment layout.
 */
public final class FragmentMyJalvatorBinding implements ViewBinding {
  @Override
  public final View getRoot() {
    return null;
  }
}
