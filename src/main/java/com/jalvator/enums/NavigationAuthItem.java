package com.jalvator.enums;

import com.jalvator.fragment.BrowseFragment;

/**
 * Screens that only a signed-in member may open; a signed-out member signs in first and is then taken there.
 */
public enum NavigationAuthItem {
    BROWSE(BrowseFragment.class);

    private final Class<?> fragmentClass;

    NavigationAuthItem(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }
}
