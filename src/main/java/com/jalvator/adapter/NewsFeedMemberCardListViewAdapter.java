/*
 * Shows a member card's stores as a two-column grid inside a news feed row and stretches the row's
 * parent to fit every grid row. bindRow builds on the base adapter's binding, adding the info text
 * and a one-shot layout listener for the height. getStoreClickListener records the tap, saves the
 * eeid and posts the store's click event.
 */
package com.jalvator.adapter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.jalvator.JalvatorApp;
import com.jalvator.JalvatorAppVars;
import com.jalvator.R;
import com.jalvator.adapter.holder.MultiColumnListViewHolder;
import com.jalvator.adapter.holder.StoreGridViewHolder;
import com.jalvator.data.StoreModel;
import com.jalvator.util.ArrayHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TrackingHelper;
import com.jalvator.util.ViewTreeHelper;

public class NewsFeedMemberCardListViewAdapter extends PrimaryCampaignAdapter
{
    private String trackingCategory;
    private String trackingAction;
    private String abCampaignName;

    /**
     * NewsFeedAdapter passes its eeid as the third argument, and the click listener saves this
     * value as the eeid.
     */
    public NewsFeedMemberCardListViewAdapter(String trackingCategory, String trackingAction, String abCampaignName)
    {
        super(R.layout.top_store_featured_store_list_campaign_grid_row);
        this.trackingCategory = trackingCategory;
        this.trackingAction = trackingAction;
        this.abCampaignName = abCampaignName;
        dropShadowEnabled = true;
    }

    @Override
    protected void bindRow(final ViewGroup parent, int position, MultiColumnListViewHolder viewHolder)
    {
        super.bindRow(parent, position, viewHolder);
        StoreGridViewHolder holder = (StoreGridViewHolder) viewHolder;
        holder.actionView.setClickable(false);
        StoreModel store = getStoreAt(position);
        holder.infoTextView.setText(getDisplayText(store, false));
        final ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        // Bind the height of the parent layout to grow depending on
        // number of rows in grid
        final View containerView = holder.containerView;
        if (containerView != null)
        {
            final ViewTreeObserver observer = containerView.getViewTreeObserver();
            // With no items, no listener is added and the parent keeps its height.
            if (observer != null && observer.isAlive() && !ArrayHelper.isEmpty(this.items))
            {
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // The listener removes itself on its first callback, so each bindRow call
                        // adjusts the height once.
                        ViewTreeHelper.removeOnGlobalLayoutListener(this, containerView.getViewTreeObserver());
                        Resources resources = JalvatorApp.getInstance().getResources();
                        // With five stores, (5 + 1) / 2 gives three rows, and the parent becomes
                        // three times one row's measured height plus the gap.
                        int gridViewHeight = containerView.getHeight();
                        // Two elements per row; a last row holding one element still counts as a row
                        int actualSpanCount = (NewsFeedMemberCardListViewAdapter.this.items.size() + 1) / 2;

                        // expand the view vertically for the number of rows, each including the gap between rows
                        layoutParams.height = actualSpanCount * (gridViewHeight + resources.getDimensionPixelSize(R.dimen.extra_large_gap_height));
                        parent.setLayoutParams(layoutParams);
                        parent.requestLayout();
                    }
                });
            }
        }
    }

    @Override
    protected View.OnClickListener getStoreClickListener(final StoreModel store)
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Records the tap with the campaign values given to the constructor before posting
                // the store's click event.
                TrackingHelper.trackNewsfeedTap(trackingCategory, trackingAction);
                if (!TextUtils.isEmpty(abCampaignName))
                {
                    JalvatorAppVars.getInstance().setEeid(abCampaignName);
                }
                RxEventBus.post(store.createClickEvent(getSourceId()));
            }
        };
    }

    @Override
    protected boolean isGridEnabled()
    {
        return true;
    }

    @Override
    public int getSourceId()
    {
        return R.string.ga_event_label_news_feed;
    }
}
