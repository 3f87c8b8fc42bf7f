/*
 * A view binding whose getRoot returns null; it holds no views or other state.
 */
package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FragmentDialogLocationPermissionBinding implements ViewBinding {

    @Override
    public final View getRoot() {
        return null;
    }

}
