package com.jalvator.fragment;

/**
 * An MVP screen that decides itself how the host's toolbar looks while it is in front (see the toolbar hooks of
 * {@link JalvatorFragment}).
 */
public abstract class BaseToolbarFragment extends BaseFragment {
}
