package com.jalvator.view;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * A list view of a screen that reloads its list when it comes back to the front.
 */
public abstract class BaseListRetryView extends BaseListView {

    /** The query the list was last searched with, shown again when the menu is rebuilt; null when none. */
    private String searchQuery;

    public BaseListRetryView(Fragment fragment) {
        super(fragment);
    }

    public BaseListRetryView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    /** The number that names this screen (its tracking id), or 0. */
    protected int getScreenId() {
        return 0;
    }
}
