/*
 * Sets up the all-stores list screen: the search menu item, the list view with its empty state,
 * and a single AllStoresAdapter. Each setup step is skipped when the view is not attached. The
 * search menu item is kept so the fragment can collapse it on pause.
 */
package com.jalvator.feature.canada.allStores.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.cache.StoreModelManager;
import com.jalvator.util.SearchViewHelper;
import com.jalvator.util.StoreSyncHelper;
import com.jalvator.view.BaseListRetryView;
import com.jalvator.widget.EmptyView;

import java.lang.ref.WeakReference;
import java.util.TreeMap;

public class AllStoresView extends BaseListRetryView
{

    public MenuItem searchMenuItem;

    public AllStoresView(Fragment fragment, Bundle savedInstanceState)
    {
        super(fragment, savedInstanceState);
    }

    @Override
    public final int getScreenId()
    {
        return 214;
    }

    @Override
    public final void inflateMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_all_stores, menu);
    }

    @Override
    public final void setupSearchView(Menu menu)
    {
        if (isAttached())
        {
            searchMenuItem = menu.findItem(R.id.menu_search);
            if (searchMenuItem != null)
            {
                SearchView searchView = (SearchView) searchMenuItem.getActionView();
                SearchViewHelper.setUp(searchMenuItem, searchView, getActivity());
                SearchViewHelper.applyStyle(searchView);
            }
        }
    }

    @Override
    public final void setupListView()
    {
        if (!isAttached()) return;
        View view = getRootView();
        // The empty view and the list share one adapter instance, because the second createAdapter
        // call returns the cached one.
        EmptyView emptyView = new EmptyView(view, createAdapter(), 214);
        // The field holds the empty view only weakly; the list view keeps the strong reference
        // through setEmptyView.
        WeakReference<EmptyView> weakReference = new WeakReference<>(emptyView);
        emptyViewReference = weakReference;
        emptyView.setEmptyDescriptionText(R.string.all_stores_no_stores_found);
        // Loading stays on until both the store cache and the store sync report done.
        if (!StoreModelManager.storesLoaded || !StoreSyncHelper.Companion.isSyncCompleted())
        {
            emptyView.showLoading();
        }
        listView = (ListView) findView(R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(createAdapter());
    }

    @Override
    public final BaseAdapter createAdapter()
    {
        // Created once while attached; the section map starts empty and updateSections runs before
        // any items arrive, so sectionTitles is set before the first row is drawn.
        if (isAttached() && adapter == null)
        {
            final SectionalStoreListAdapter allStoresAdapter = new AllStoresAdapter();
            allStoresAdapter.sectionsByPosition = new TreeMap<>();
            allStoresAdapter.updateSections();
            adapter = allStoresAdapter;
        }
        return adapter;
    }
}
