/*
 * Shows the category list. setupView wires an EmptyView in its progress state and a ListView to
 * one lazily created CategoryAdapter. Each tap on a list item posts a CategoryClickedEvent on
 * RxEventBus carrying the tapped CategoryModel. getEmptyType supplies the empty-type code passed
 * to the EmptyView.
 */
package com.jalvator.view;

import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalvator.adapter.CategoryAdapter;
import com.jalvator.data.CategoryModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.widget.EmptyView;
import com.jalvator.R;

public class CategoryView extends BaseListRetryView {

    public CategoryView(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected void setupView() {
        if (!isFragmentAttached()) {
            return;
        }

        View root = getRootView();
        emptyView = new EmptyView(root, R.id.list_empty_container, getAdapter(), getEmptyType());
        emptyView.setEmptyDescriptionText(R.string.categories_empty_description);
        // Progress is shown every time the view is set up, whatever data is already loaded.
        emptyView.showProgress();
        listView = (ListView) findViewById(R.id.list);
        listView.setEmptyView(emptyView);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the adapter holds CategoryModel items.
                CategoryModel category = (CategoryModel) parent.getItemAtPosition(position);
                // A null item posts no event.
                if (category != null) {
                    RxEventBus.post(new CategoryClickedEvent(category));
                }
            }
        });
    }

    @Override
    protected BaseAdapter getAdapter() {
        // Same lazy creation as on the stores screen; returns null when the fragment is detached
        // before an adapter exists.
        if (adapter == null && isFragmentAttached()) {
            adapter = new CategoryAdapter();
        }
        return adapter;
    }

    @Override
    public int getEmptyType() {
        return 218;
    }

    /**
     * Immutable event; the category is fixed when the event is created.
     */
    public static final class CategoryClickedEvent {

        private final CategoryModel category;

        public CategoryClickedEvent(CategoryModel category) {
            this.category = category;
        }

        public CategoryModel getCategory() {
            return category;
        }
    }
}
