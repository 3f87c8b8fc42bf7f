/*
 * Shows the news feed screen and records a notification-center visit when it is created. The visit
 * is tagged with the label of the screen that opened it, taken from the "source" argument. The
 * presenter is built lazily, once, from a new NewsFeedModel and a NewsFeedView.
 */
package com.jalvator.fragment.newsfeed;

import android.os.Bundle;

import com.jalvator.R;
import com.jalvator.enums.ScreenName;
import com.jalvator.fragment.BaseFragment;
import com.jalvator.model.NewsFeedModel;
import com.jalvator.presenter.BasePresenter;
import com.jalvator.presenter.NewsFeedPresenter;
import com.jalvator.util.TrackingHelper;
import com.jalvator.view.NewsFeedView;

public class NewsFeedFragment extends BaseFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        String screen = null;
        if (args != null)
        {
            // "source" holds a string resource id, and ScreenName maps it to a label. A missing
            // key reads as 0. Without any arguments, screen stays null and the visit is tracked
            // with a null label.
            int source = args.getInt("source", 0);
            screen = ScreenName.Companion.fromResourceId(source).getLabel();
        }
        TrackingHelper.getInstance().trackVisitNotificationCenter(screen);
    }

    @Override protected BasePresenter createPresenter()
    {
        // Later calls reuse the first presenter instead of building a second one.
        if (presenter == null)
        {
            presenter = new NewsFeedPresenter(new NewsFeedModel(), new NewsFeedView(this));
        }
        return presenter;
    }

    @Override protected int getTitleResId()
    {
        return R.string.more_advertisers_newsfeed;
    }

    @Override protected int getLayoutId()
    {
        return R.layout.fragment_news_feed;
    }
}
