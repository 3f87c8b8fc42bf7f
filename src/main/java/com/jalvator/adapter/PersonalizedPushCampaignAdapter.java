/*
 * Adds one extra row kind, a personalized push campaign entry, to a multi-list adapter, and leaves
 * every other view type to the superclass. A campaign row shows the store logo, name, an optional
 * subtitle and a favorite heart. When details are visible it also shows share and shop-now
 * controls. The adapter changes no data itself: each tap becomes an event on RxEventBus. Favorite
 * and share taps are wrapped in AuthenticatedWrapperEvent together with the pms_tracking_source
 * string id.
 */
package com.jalvator.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvator.JalvatorApp;
import com.jalvator.R;
import com.jalvator.adapter.holder.StoreListViewHolder;
import com.jalvator.cache.FavoriteModelManager;
import com.jalvator.data.StoreModel;
import com.jalvator.event.AuthenticatedWrapperEvent;
import com.jalvator.event.RequestedAddFavoriteStoreEvent;
import com.jalvator.event.RequestedRemoveFavoriteStoreEvent;
import com.jalvator.event.ShowShareDialogEvent;
import com.jalvator.model.MultiListPersonalizedPushCampaignSingleModel;
import com.jalvator.presenter.PersonalizedPushCampaignPresenter;
import com.jalvator.util.ImageHelper;
import com.jalvator.util.RxEventBus;
import com.jalvator.util.TenantHelper;
import com.jalvator.util.TextViewHelper;
import com.jalvator.util.anim.HeartAnimationHelper;

import java.io.Serializable;

public class PersonalizedPushCampaignAdapter extends MultiListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only view type 5 gets the campaign binding; every other type falls through to the
        // superclass.
        switch (getItemViewType(position)) {
            case 5:
                return bindCampaignView(position, convertView, parent);
            default:
                return super.getView(position, convertView, parent);
        }
    }

    private View bindCampaignView(int position, View convertView, ViewGroup parent) {
        // The cast assumes that the item at a type-5 position is a
        // MultiListPersonalizedPushCampaignSingleModel; any other item there throws
        // ClassCastException.
        MultiListPersonalizedPushCampaignSingleModel model = (MultiListPersonalizedPushCampaignSingleModel) getItem(position);
        StoreListViewHolder holder;
        // A new row is inflated from the model's own layout id and tagged with its holder, and a
        // recycled row reuses that tag. The recycled view must come from the same view type, so
        // that its tag is a StoreListViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(model.getLayoutId(), parent, false);
            holder = new StoreListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StoreListViewHolder) convertView.getTag();
        }
        // Both views are set one way or the other on every bind, because a recycled row may still
        // carry the previous row's visibility.
        if (this.detailsVisible) {
            holder.shareView.setVisibility(View.VISIBLE);
            holder.shopNowView.setVisibility(View.VISIBLE);
        } else {
            holder.shareView.setVisibility(View.GONE);
            holder.shopNowView.setVisibility(View.GONE);
        }
        final StoreModel store = model.getStore();
        ImageHelper.loadStoreLogo(holder.logoImageView,
                store,
                R.dimen.logo_default_width,
                R.dimen.logo_default_height);

        boolean tenantStore = store.isTenantStore();

        holder.storeNameTextView.setText(store.getDisplayName());

        // Tenant stores get the tenant primary color and other stores the default cell text color.
        // Both branches set a color so that a recycled row never keeps the previous store's color.
        if (tenantStore) {
            TenantHelper.setPrimaryTextColor(holder.storeNameTextView);
        } else {
            TextViewHelper.setTextColor(holder.storeNameTextView, JalvatorApp.getInstance().getResources().getColor(R.color.initial_cell_text_color));
        }

        // The subtitle shows only when details are visible, the store reports a subtitle and the
        // text itself is non-empty. For example, a store with hasSubtitle() true but an empty
        // subtitle string still ends up GONE.
        if (!this.detailsVisible || !store.hasSubtitle()) {
            holder.subtitleTextView.setVisibility(View.GONE);
        } else {
            String subtitleText = store.getSubtitle();
            holder.subtitleTextView.setText(subtitleText);
            holder.subtitleTextView.setVisibility(!TextUtils.isEmpty(subtitleText) ? View.VISIBLE : View.GONE);
        }

        final long storeId = store.getStoreId();
        // The favorite state is read from FavoriteModelManager when the row is bound, and the
        // click listener below captures this value.
        final boolean isFavorite = FavoriteModelManager.isFavorite(storeId);

        HeartAnimationHelper.updateFavoriteTracker(holder.favoriteTracker, storeId, isFavorite);
        HeartAnimationHelper.updateHeartViews(holder.favoriteImageView,
                holder.favoriteImageContour,
                holder.favoriteTracker.shouldAnimate(),
                isFavorite);
        holder.favoriteTracker.setShouldAnimate(false);

        // A favorite store posts a remove request with its id, and any other store posts an add
        // request with a one-element id array. Either request is wrapped with the tracking source
        // before posting.
        holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Serializable favoriteEvent;
                if (isFavorite) {
                    favoriteEvent = new RequestedRemoveFavoriteStoreEvent(storeId);
                } else {
                    favoriteEvent = new RequestedAddFavoriteStoreEvent(new long[]{storeId});
                }
                RxEventBus.post(new AuthenticatedWrapperEvent(favoriteEvent, R.string.pms_tracking_source));
            }
        });

        // A row tap hands the whole store model to the presenter's event, not just its id.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxEventBus.post(new PersonalizedPushCampaignPresenter.StoreLayoutClickedEvent(store));
            }
        });

        // The listener is replaced on every bind so that the posted event carries this row's store
        // rather than the store of the row before recycling.
        if (holder.shopNowView != null) {
            holder.shopNowView.setStore(store);
            holder.shopNowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxEventBus.post(new PersonalizedPushCampaignPresenter.PersonalizedPushCampaignShopNowClickedEvent(store));
                }
            });
        }

        // Share requests are wrapped the same way as favorite changes, with the same tracking
        // source id.
        if (holder.shareView != null){
            holder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthenticatedWrapperEvent authenticatedWrapperEvent =
                            new AuthenticatedWrapperEvent(new ShowShareDialogEvent(store), R.string.pms_tracking_source);
                    RxEventBus.post(authenticatedWrapperEvent);
                }
            });
        }

        return convertView;
    }

    /**
     * Only stores the flag; rows already on screen change the next time they are bound.
     */
    public void setDetailsVisible(boolean detailsVisible) {
        this.detailsVisible = detailsVisible;
    }

    @Override
    protected int getSectionOffset() {
        return 0;
    }

    /**
     * Uses the same string resource id as the wrapper events' tracking source as the auth request
     * code.
     */
    @Override
    protected int getAuthRequestCode() {
        return R.string.pms_tracking_source;
    }
}
