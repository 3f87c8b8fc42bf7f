package com.jalvator.fragment;

/**
 * The favourite stores opened from My Account, on a screen of their own rather than as a tab of the dash; My Account
 * passes the flags that hide the dash headers and sort options.
 */
public class SecondaryFavoriteStoresFragment extends FavoriteStoresFragment {
}
