package com.jalvator.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.event.SearchViewCollapsedEvent;
import com.jalvator.event.SearchViewExpandedEvent;

/**
 * Joins a list screen's search menu item to its presenter: the typed query, the expanding and the
 * collapsing of the search box go out on the event bus.
 */
public final class SearchViewHelper {

    private SearchViewHelper() {}

    /** The onboarding favourites search: the box opens and closes with its item, each letter filters. */
    public static void setupSearchItem(MenuItem searchItem, SearchView searchView, Activity activity) {
        if (searchItem == null || searchView == null) {
            return;
        }
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                RxEventBus.post(new SearchViewExpandedEvent());
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                if (activity != null) {
                    KeyboardHelper.hideKeyboard(activity);
                }
                RxEventBus.post(new SearchViewCollapsedEvent());
                return true;
            }
        });
        listenToQuery(searchView);
    }

    /** A list search: a query typed before (kept by the screen) is shown again in the open box. */
    public static void setupSearchMenuItem(MenuItem searchItem, SearchView searchView, String query) {
        if (searchItem == null || searchView == null) {
            return;
        }
        if (!TextUtils.isEmpty(query)) {
            searchItem.expandActionView();
            searchView.setQuery(query, false);
            searchView.clearFocus();
        }
        listenToQuery(searchView);
    }

    /** The box takes the whole width of the toolbar when open. */
    public static void setupSearchView(SearchView searchView) {
        if (searchView != null) {
            searchView.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    public static void styleSearchView(SearchView searchView) {
        setupSearchView(searchView);
    }

    public static void collapseSearchView(MenuItem searchItem) {
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
    }

    private static void listenToQuery(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                RxEventBus.post(new SearchQueryChangedEvent(newText));
                return true;
            }
        });
    }
}
