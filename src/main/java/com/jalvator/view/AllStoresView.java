/*
 * Builds the all-stores list screen on top of BaseListRetryView. setupView wires an EmptyView and
 * the ListView to one lazily created AllStoresAdapter, and shows a progress state while store data
 * is missing or sync has not finished. setupSearchMenu attaches the search action view and keeps
 * the found menu item so resetSearch can later collapse it. showStores passes a list straight on
 * to setItems.
 */
package com.jalvator.view;

import androidx.fragment.app.Fragment;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalvator.adapter.AllStoresAdapter;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.util.SearchViewHelper;
import com.jalvator.util.StoreSyncHelper;
import com.jalvator.widget.EmptyView;
import com.jalvator.R;

/**
 * View for the all stores list landing page.
 */

public class AllStoresView extends BaseListRetryView {
    /**
     * Null until setupSearchMenu finds the search item; resetSearch does nothing while it is null,
     * so setupSearchMenu must run first for a collapse to happen.
     */
    private MenuItem searchMenuItem;

    public AllStoresView(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void setupView() {
        // Returns before any view lookup, so nothing is built for a detached fragment.
        if (!isFragmentAttached()) {
            return;
        }

        View root = getRootView();
        // The EmptyView gets the same adapter instance the list uses, since getAdapter returns the
        // cached one after the first call.
        emptyView = new EmptyView(root, R.id.list_empty_container, getAdapter(), getEmptyType());
        emptyView.setEmptyDescriptionText(R.string.all_stores_empty_description);
        // Stores are not ready yet, so show the progress state until they are
        if (!StoreModelManager.hasStores() || !StoreSyncHelper.INSTANCE.isSyncComplete()) {
            emptyView.showProgress();
        }
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(getAdapter());
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Creates the adapter only once and only while attached; if the fragment is detached
        // before it exists, this returns null.
        if (isFragmentAttached() && adapter == null) {
            adapter = new AllStoresAdapter();
        }
        return adapter;
    }

    @Override
    public void inflateMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_all_stores, menu);
    }

    @Override
    public void setupSearchMenu(Menu menu) {
        if (isFragmentAttached()) {
            searchMenuItem = menu.findItem(R.id.action_search);

            if (searchMenuItem != null) {
                // The cast assumes the menu item's action view is an appcompat SearchView.
                SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
                // The current query from getSearchQuery is handed over so the search view can show
                // it again after the menu is rebuilt.
                SearchViewHelper.setupSearchMenuItem(searchMenuItem, searchView, getSearchQuery());
                SearchViewHelper.styleSearchView(searchView);
            }
        }
    }

    /** Shows these stores in the list. */
    public void showStores(java.util.List stores) {
        setItems(stores);
    }

    public void resetSearch() {
        if (isFragmentAttached() && searchMenuItem != null) {
            SearchViewHelper.collapseSearchView(searchMenuItem);
        }
    }

    @Override
    public int getEmptyType() {
        // Constant empty-type code that setupView passes to the EmptyView.
        return 214;
    }
}
