package com.jalvator.model;

import com.jalvator.cache.StoreModelManager;
import com.jalvator.data.StoreModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search screen's data: the stores of the store cache (filled by the store sync from the server) whose name
 * holds the query. A blank query finds nothing.
 */
public class SearchSuggestionsModel extends BaseModel {

    /** How many stores one search suggests at most. */
    public static final int MAX_STORE_SUGGESTIONS = 10;

    private final int sourcePageIndex;
    private String query = "";
    private final List<StoreModel> stores = new ArrayList<>();

    public SearchSuggestionsModel(int sourcePageIndex) {
        this.sourcePageIndex = sourcePageIndex;
    }

    /** The dash page (or other source) the search was opened from. */
    public int getSourcePageIndex() {
        return sourcePageIndex;
    }

    public String getQuery() {
        return query;
    }

    /** Searches the stores for the query and keeps what it found; returns the stores found. */
    public List<StoreModel> search(String newQuery) {
        query = newQuery == null ? "" : newQuery.trim();
        stores.clear();
        if (query.isEmpty()) {
            return stores;
        }
        String needle = query.toLowerCase(Locale.getDefault());
        List<StoreModel> startsWith = new ArrayList<>();
        List<StoreModel> contains = new ArrayList<>();
        for (StoreModel store : StoreModelManager.getStoreModels().values()) {
            String name = store.getName();
            if (name == null) {
                continue;
            }
            String lower = name.toLowerCase(Locale.getDefault());
            if (lower.startsWith(needle)) {
                startsWith.add(store);
            } else if (lower.contains(needle)) {
                contains.add(store);
            }
        }
        // Names that start with the query come first, then the others, each group by name.
        java.util.Comparator<StoreModel> byName = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        startsWith.sort(byName);
        contains.sort(byName);
        stores.addAll(startsWith);
        stores.addAll(contains);
        if (stores.size() > MAX_STORE_SUGGESTIONS) {
            stores.subList(MAX_STORE_SUGGESTIONS, stores.size()).clear();
        }
        return stores;
    }

    public List<StoreModel> getStores() {
        return stores;
    }

    @Override
    public boolean hasData() {
        return !stores.isEmpty();
    }
}
