package com.jalvator.fragment;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.event.LaunchFragmentEvent;
import com.jalvator.model.SearchSuggestionsModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.SearchSuggestionsPresenter;
import com.jalvator.util.RxEventBus;
import com.jalvator.view.SearchSuggestionsView;

/**
 * The search screen that the dash's search action, the campaign tab's search row, the news feed and the search
 * tray open ({@code new LaunchFragmentEvent(SearchSuggestionsFragment.class, source)}): the member types a store's
 * name and sees the stores that match.
 */
public class SearchSuggestionsFragment extends BaseFragment {

    /** The source the search was opened from (the dash page index or a tracking label), as the launch event's source. */
    public static final String ARG_SOURCE = "source";

    /** Opens the search screen over the current one; the source names where it was opened from. */
    public static void launch(int source) {
        LaunchFragmentEvent event = new LaunchFragmentEvent(SearchSuggestionsFragment.class, source);
        event.setLaunchMode(LaunchFragmentEvent.LAUNCH_MODE_ADD);
        RxEventBus.post(event);
    }

    @Override
    protected BasePresenter createPresenter() {
        if (presenter == null) {
            Bundle args = getArguments();
            int source = args != null ? args.getInt(ARG_SOURCE, 0) : 0;
            presenter = new SearchSuggestionsPresenter(new SearchSuggestionsModel(source),
                    new SearchSuggestionsView(this, buildViewArguments()));
        }
        return presenter;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_search_suggestions;
    }

    @Override
    protected int getActionBarTitleResId() {
        return R.string.search_title;
    }
}
