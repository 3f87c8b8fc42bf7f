package com.jalvator;

/**
 * The ids of the app's data-binding variables (what the data-binding compiler writes; it does not run here).
 * {@code _all} names every variable of a binding.
 */
public final class BR {
    public static final int _all = 0;
    /** The view model of the debug status binding (the id its setViewModel notifies). */
    public static final int viewModel = 3;

    private BR() {
    }
}
