package com.jalvator.presenter;

import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.model.SearchSuggestionsModel;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.SearchSuggestionsView;

/**
 * Searches as the member types: every change of the query runs the search again and shows the stores found,
 * or that nothing was found.
 */
public class SearchSuggestionsPresenter extends BasePresenter {

    private final SearchSuggestionsModel model;
    private final SearchSuggestionsView view;

    public SearchSuggestionsPresenter(SearchSuggestionsModel model, SearchSuggestionsView view) {
        super(model, view);
        this.model = model;
        this.view = view;
    }

    @Override
    protected void onStart() {
        // Nothing loads before the member types: a blank query finds nothing.
        search(model.getQuery());
    }

    @Override
    protected void subscribeEvents() {
        subscriptions.add(RxEventBus.observe().subscribe(event -> {
            if (event instanceof SearchQueryChangedEvent) {
                search(((SearchQueryChangedEvent) event).getQuery());
            }
        }));
    }

    public void search(String query) {
        java.util.List<com.jalvator.data.StoreModel> found = model.search(query);
        view.showStores(model.getQuery(), found);
    }
}
