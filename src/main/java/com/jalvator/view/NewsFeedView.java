/*
 * Shows the news feed list, backed by a NewsFeedAdapter whose source comes from the fragment's
 * arguments. Its empty view offers a tutorial through an event. setupViews reads source and
 * creates the adapter, and updateFeedItems and refreshList do nothing while that adapter is null.
 * A banner header can be added once and is never removed here.
 */
package com.jalvator.view;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalvator.R;
import com.jalvator.adapter.NewsFeedAdapter;
import com.jalvator.presenter.NewsFeedPresenter;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.StringHelper;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.managers.DisplayStateManager;
import com.jalvator.widget.EmptyView;
import com.jalvator.widget.RakutenInfoBannerView;

import java.util.List;

public class NewsFeedView extends BaseListRetryView
{
    private RakutenInfoBannerView bannerView;
    private int source;
    private boolean tabletLayout;

    public NewsFeedView(Fragment fragment)
    {
        super(fragment);
    }

    @Override
    protected void setupViews()
    {
        Bundle args = getFragment().getArguments();
        if (args != null)
        {
            // Stays 0 both when the key is missing and when there are no arguments.
            source = args.getInt("source", 0);
        }
        tabletLayout = DisplayStateManager.INSTANCE.isTabletLayout();
        View parentView = getContentView();

        // This createAdapter call is the one that builds the adapter, so source must already be
        // set.
        emptyView = new EmptyView(parentView, R.id.thinman_nofeed_wrapper, createAdapter(), getScreenId());
        emptyView.setEmptyImageView(R.drawable.walking_man_bg_news_feed);
        TenantHelper.tintPrimaryBackground(emptyView.findViewById(R.id.empty_view_image));
        emptyView.setEmptyTitleText(R.string.empty_nofeed_heading);
        emptyView.setEmptyDescriptionText(R.string.empty_nofeed_body);
        emptyView.setSecondaryButton(StringHelper.getText(R.string.empty_nofeed_secondary_btn), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The secondary button only posts the tutorial event to the presenter.
                RxEventBus.post(new NewsFeedPresenter.NewsFeedTutorialEvent());
            }
        });

        emptyView.setTabletLayout(tabletLayout);
        listView = (ListView) parentView.findViewById(R.id.news_feed_list_view);
        // The adapter was created above, after source is set.
        listView.setAdapter(createAdapter());
        listView.setEmptyView(emptyView);
    }

    @Override
    protected BaseAdapter createAdapter()
    {
        View parentView = getContentView();
        if (adapter == null && isAttached())
        {
            // source is passed once at construction, so later changes to it do not reach this
            // adapter; returns null while detached.
            adapter = new NewsFeedAdapter(parentView.getContext(), source);
        }
        return adapter;
    }

    /**
     * Passes the store IDs to the adapter.
     *
     * @param storeIds Store Ids
     */
    public void updateFeedItems(List<Long> storeIds)
    {
        // The cast relies on the adapter being the NewsFeedAdapter built by createAdapter.
        if (adapter != null)
        {
            ((NewsFeedAdapter) adapter).setStoreIds(storeIds);
        }
    }

    /** Binds the rows again, after the caches they read changed. */
    public void refreshList()
    {
        if (adapter != null)
        {
            adapter.notifyDataSetChanged();
        }
    }

    public void showRakutenBanner(boolean show)
    {
        // Passing false never removes a banner already added, and a second true call is ignored.
        if (isAttached() && show && bannerView == null)
        {
            bannerView = new RakutenInfoBannerView(getHostActivity());
            bannerView.setRakutenInfoBannerVisibility(true);
            listView.addHeaderView(bannerView);
        }
    }

    @Override
    public int getScreenId()
    {
        return 224;
    }

}
