/*
 * Search screen on the list view base. Every edit of the search field is posted on the event bus
 * as a SearchQueryChangedEvent, and results come back through showStores. showStores wraps the
 * stores in one titled group backed by a nested RecyclerView adapter, hands the groups to the
 * multi-list adapter and reports the request as completed. Tapping a store row posts a
 * StoreSuggestionClickedEvent carrying that store, and pausing the screen hides the keyboard.
 */
package com.jalvator.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalvator.R;
import com.jalvator.adapter.data.SearchSuggestionsAdapter;
import com.jalvator.data.StoreModel;
import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.model.SearchSuggestionsMultiListGroupModel;
import com.jalvator.util.KeyboardHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.widget.EmptyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The search screen: a search field and, under it, the groups of suggestions for what was typed. While nothing
 * is found (or nothing is typed) the list shows its empty view.
 */
public class SearchSuggestionsView extends BaseListView {

    /** A suggested store was tapped. */
    public static class StoreSuggestionClickedEvent {
        private final StoreModel store;

        public StoreSuggestionClickedEvent(StoreModel store) {
            this.store = store;
        }

        public StoreModel getStore() {
            return store;
        }
    }

    private EditText searchEditText;

    public SearchSuggestionsView(Fragment fragment, Bundle arguments) {
        super(fragment, arguments);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SearchSuggestionsAdapter();
    }

    @Override
    protected void setupView() {
        super.setupView();
        // The base may have no empty view. When it has one, its title becomes the no-results text.
        if (emptyView != null) {
            emptyView.setEmptyTitleText(R.string.search_no_results_title);
        }
        searchEditText = findView(R.id.searchEditText);
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Posted after every edit, including one that empties the field, so
                    // subscribers see each intermediate query, including "".
                    RxEventBus.post(new SearchQueryChangedEvent(s.toString()));
                }
            });
            searchEditText.requestFocus();
        }
    }

    /** Shows the stores found for the query: one group of them, or the empty view when there are none. */
    public void showStores(String query, List<StoreModel> stores) {
        // Results that arrive after the view is detached are dropped.
        if (!isAttached()) {
            return;
        }
        List<SearchSuggestionsMultiListGroupModel> groups = new ArrayList<>();
        // stores must not be null. An empty list gives no groups, so the list is cleared.
        if (!stores.isEmpty()) {
            // The copy keeps later changes to the caller's list out of the nested adapter.
            groups.add(new SearchSuggestionsMultiListGroupModel(getResources().getString(R.string.search_stores_group_title),
                    new StoreSuggestionsAdapter(new ArrayList<>(stores)), R.layout.item_search_suggestions_group));
        }
        // The suggestions adapter is a multi-list adapter, which takes its rows itself.
        ((SearchSuggestionsAdapter) getAdapter()).setItems(new ArrayList<Object>(groups));
        // Reports the request as completed whether or not any stores were found.
        updateState(EmptyView.ApiRequestStatus.COMPLETED);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (searchEditText != null) {
            // Keeps the keyboard from staying open once the screen is no longer in front.
            KeyboardHelper.hideKeyboard(getActivity());
        }
    }

    /** The stores of the stores group: a row with the store's name and its cash back. */
    static class StoreSuggestionsAdapter extends RecyclerView.Adapter<StoreSuggestionsAdapter.Holder> {

        private final List<StoreModel> stores;

        StoreSuggestionsAdapter(List<StoreModel> stores) {
            // A null list is treated as empty, so getItemCount returns 0.
            this.stores = stores != null ? stores : Collections.<StoreModel>emptyList();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search_suggestion_store, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final StoreModel store = stores.get(position);
            holder.nameTextView.setText(store.getName());
            holder.cashBackTextView.setText(store.getCashBackText());
            // Each bind replaces the row's listener, so a recycled row posts the store it
            // currently shows.
            holder.itemView.setOnClickListener(v -> RxEventBus.post(new StoreSuggestionClickedEvent(store)));
        }

        @Override
        public int getItemCount() {
            return stores.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView nameTextView;
            final TextView cashBackTextView;

            Holder(View itemView) {
                super(itemView);
                nameTextView = itemView.findViewById(R.id.store_name);
                cashBackTextView = itemView.findViewById(R.id.cashback);
            }
        }
    }
}
