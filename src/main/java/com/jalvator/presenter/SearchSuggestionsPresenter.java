package com.jalvator.presenter;

import com.jalvator.R;
import com.jalvator.data.StoreModel;
import com.jalvator.event.SearchQueryChangedEvent;
import com.jalvator.model.SearchSuggestionsModel;
import com.jalvator.tracking.TrackingData;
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
            } else if (event instanceof SearchSuggestionsView.StoreSuggestionClickedEvent) {
                // A suggested store opens its detail screen, tracked as opened from the search.
                StoreModel store = ((SearchSuggestionsView.StoreSuggestionClickedEvent) event).getStore();
                RxEventBus.post(store.createClickEvent(new TrackingData(R.string.tracking_event_source_value_search_tray)));
            }
        }));
    }

    public void search(String query) {
        java.util.List<com.jalvator.data.StoreModel> found = model.search(query);
        view.showStores(model.getQuery(), found);
    }
}
