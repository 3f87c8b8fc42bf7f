package com.jalvator.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jalvator.model.BaseFeaturedModel;

/**
 * A tab of the dash: an MVP screen over a featured list. Its arguments say whether it shows the dash's headers and
 * the sort options; {@link #model} is the featured model its presenter uses.
 */
public abstract class BaseFeaturedFragment extends BaseFragment {

    public static final String EXTRA_SHOULD_SHOW_DASH_HEADERS = "EXTRA_SHOULD_SHOW_DASH_HEADERS";
    public static final String EXTRA_SHOULD_SHOW_SORT_OPTIONS = "EXTRA_SHOULD_SHOW_SORT_OPTIONS";

    protected BaseFeaturedModel model;
    protected boolean shouldShowDashHeaders;
    protected boolean shouldShowSortOptions;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            shouldShowDashHeaders = args.getBoolean(EXTRA_SHOULD_SHOW_DASH_HEADERS, false);
            shouldShowSortOptions = args.getBoolean(EXTRA_SHOULD_SHOW_SORT_OPTIONS, false);
        }
        super.onCreate(savedInstanceState);
    }

    /** The dash scrolled by dy above this tab (see {@link FeaturedView#onParentScrolled}). */
    public void onParentScrolled(int dy, int stickyOffset) {
        com.jalvator.presenter.BasePresenter basePresenter = getPresenter();
        if (basePresenter != null && basePresenter.baseView instanceof com.jalvator.view.FeaturedView) {
            ((com.jalvator.view.FeaturedView) basePresenter.baseView).onParentScrolled(dy, stickyOffset);
        }
    }

    /** Whether the tab shows the dash's headers above its list. */
    protected boolean getShowDashHeaders() {
        return shouldShowDashHeaders;
    }

    /** A tab's list (a featured list with its empty state); tabs with a layout of their own override it. */
    @Override
    protected int getLayoutId() {
        return com.jalvator.R.layout.fragment_featured;
    }

    /** A tab is part of the dash, not a screen of its own. */
    @Override
    protected boolean isNavigable() {
        return false;
    }

    /** Whether the screen shows its header (its title in the toolbar). */
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public boolean showActionBarTitle() {
        return isHeaderEnabled();
    }
}
