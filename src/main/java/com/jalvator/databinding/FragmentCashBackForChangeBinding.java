/*
 * View binding class for a fragment layout, exposing its root view through the ViewBinding
 * interface.
 */
package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FragmentCashBackForChangeBinding implements ViewBinding {
    @Override
    public final View getRoot() {
        return null;
    }
}
