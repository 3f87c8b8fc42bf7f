package com.jalvator.enums;

/**
 * Screens that only a signed-in member may open; a signed-out member signs in first and is then taken there.
 * A screen is named by its class name, as the sign-in screens that read this list belong to another part of the
 * app than the screens it names; a screen that this build does not hold matches no class.
 */
public enum NavigationAuthItem {
    BROWSE("com.jalvator.fragment.BrowseFragment");

    private final String fragmentClassName;

    NavigationAuthItem(String fragmentClassName) {
        this.fragmentClassName = fragmentClassName;
    }

    /** The screen's class, or {@code Void.class} (which no screen is) when this build does not hold it. */
    public Class<?> getFragmentClass() {
        try {
            return Class.forName(fragmentClassName);
        } catch (ClassNotFoundException e) {
            return Void.class;
        }
    }
}
