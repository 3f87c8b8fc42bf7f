/*
 * List screen that shows CategoryModel entries and reports taps on them. initList connects an
 * EmptyView with a no-categories message, the CategoryAdapter and a click listener to the list. A
 * tap on a non-null item posts CategoryClickedEvent on RxEventBus for subscribers to handle.
 * getAdapter and initList only build anything while the fragment is attached.
 */
package com.jalvator.feature.discovery.categories.category.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.jalvator.R;
import com.jalvator.feature.discovery.categories.category.model.CategoryModel;
import com.jalvator.view.BaseListRetryView;
import com.jalvator.widget.EmptyView;
import com.valvilio.corebase.utils.RxEventBus;

import java.lang.ref.WeakReference;

public class CategoryView extends BaseListRetryView
{
    public static final class CategoryClickedEvent
    {
        public final CategoryModel category;

        public CategoryClickedEvent(CategoryModel category)
        {
            this.category = category;
        }
    }

    @Override
    public final BaseAdapter getAdapter()
    {
        // The adapter is created lazily and only while attached, so this returns null if called
        // detached before first use. Later calls reuse one instance, so the list and the empty
        // view share the same adapter.
        if (adapter == null && isFragmentAttached())
        {
            adapter = new CategoryAdapter();
        }
        return adapter;
    }

    @Override
    public final int getViewType()
    {
        // This is the same value passed to EmptyView in initList; keep the two in step.
        return 218;
    }

    @Override
    public final void initList()
    {
        if (!isFragmentAttached())
        {
            return;
        }
        View rootView = getRootView();
        EmptyView emptyView = new EmptyView(rootView, getAdapter(), 218);
        // Only a weak reference is kept in the field; setEmptyView below gives the ListView its
        // own reference.
        emptyViewRef = new WeakReference<>(emptyView);
        emptyView.setEmptyDescriptionText(R.string.category_no_categories);
        emptyView.refreshViews();
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CategoryModel category = (CategoryModel) parent.getItemAtPosition(position);
                // A null item posts no event.
                if (category != null)
                {
                    RxEventBus.post(new CategoryClickedEvent(category));
                }
            }
        });
    }

    public CategoryView(Fragment fragment, Bundle savedInstanceState)
    {
        super(fragment, savedInstanceState);
    }
}
