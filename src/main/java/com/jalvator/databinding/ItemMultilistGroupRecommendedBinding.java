/*
 * Binding class holding no views, and getRoot returns null instead of any View.
 */
package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ItemMultilistGroupRecommendedBinding implements ViewBinding {

    @Override
    public View getRoot() {
        return null;
    }

}
