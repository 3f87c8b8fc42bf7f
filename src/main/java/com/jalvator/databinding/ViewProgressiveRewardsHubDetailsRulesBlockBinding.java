/*
 * Implements ViewBinding, but getRoot returns null, so no root view is available from it.
 */
package com.jalvator.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewProgressiveRewardsHubDetailsRulesBlockBinding implements ViewBinding {

    @Override
    public final View getRoot() {
        return null;
    }
}
